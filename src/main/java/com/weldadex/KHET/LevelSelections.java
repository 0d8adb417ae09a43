/*
 * Shows the game-mode selection screen as a cocos2d layer, and also holds the friend-pairing flow
 * and a small name/value store over the app's SQLite helper. Pressing a mode button stores its tag
 * as GlobalClass.GAME_MODE and then, depending on PLAY_MODE, opens the two-player setup or seeds
 * saved positions and opens the game layer. For friend play, initPairing fetches a code that
 * showParingOptionDialog shares; showAlertDialog takes a code that acceptPairing,
 * establishingConnection and postingFunction redeem, store and turn into a game. Android dialogs
 * are built inside runOnUiThread, and progressDialog is the UI state those callbacks share.
 */
package com.weldadex.KHET;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class LevelSelections extends CCColorLayer{

	/**
	 * These are the mode buttons. addMenu gives them tags 1 to 3, and goToScene copies that tag
	 * into GlobalClass.GAME_MODE.
	 */
	CCMenuItemSprite menuItem1;
	CCMenuItemSprite menuItem2;
	CCMenuItemSprite menuItem3;
	CCMenuItemSprite menuItem4;
	
	/**
	 * Read once per instance as a field initializer, which runs before the constructor body, so
	 * every position and scale factor in this layer uses the display size at construction time.
	 */
	CGSize winSize = CCDirector.sharedDirector().displaySize();
	protected CCLabel _label;
	CCMenu _menu;
	CCMenu code_menu;
	/**
	 * showIndicator creates and shows this dialog and reassigns the field on every call.
	 * hideIndicator and initPairing's error path dismiss whichever instance it currently holds.
	 */
	Dialog progressDialog;
	
	protected LevelSelections(ccColor4B color) 
	{
		super(color);
		
		setIsTouchEnabled(true);
		
		//Store the scaling factor
        GlobalClass.x_scale_factor = winSize.getWidth()/960;
        // Assets are laid out for a 960 by 640 design, so the x and y factors stretch them to the
        // display. scale_factor works out to height/640, the same value as y_scale_factor. For a
        // 1920 by 1280 display: x = 2, y = 2, and 1280/320 = 4, halved to 2.
        GlobalClass.y_scale_factor = winSize.getHeight()/640;
        GlobalClass.scale_factor   = winSize.getHeight()/320;
        GlobalClass.scale_factor = GlobalClass.scale_factor/2;
		
		// The background is added first at z-order 10, and addMenu puts every menu at 11, so the
		// buttons draw above it.
		setUpBackground();
		
		addMenu();
	}
	
	/**
	 * Wraps a white-backed instance in a new scene so other screens can pass it to
	 * CCDirector.replaceScene.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		LevelSelections layer = new LevelSelections(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		return scene;
	}
	
	public void setUpBackground()
	{
		freeMemory();
		CCSprite bg = CCSprite.sprite("Level Selections/BOARD SETUP -BACKGROUND-hd.jpg");
		bg.setPosition(CGPoint.ccp(winSize.getWidth()/2, winSize.getHeight()/2));
		bg.setScaleX(GlobalClass.x_scale_factor);
		bg.setScaleY(GlobalClass.y_scale_factor);
		addChild(bg, 10);
	}
	
	/**
	 * Runs pending finalizers and requests garbage collection. It is called before loading the
	 * large background, after building the menus, and when leaving for the home scene.
	 */
	public void freeMemory() {
		 System.runFinalization();
		 Runtime.getRuntime().gc();
		 System.gc();
	 }

	
	/**
	 * Calls initPairing on the calling thread, so it blocks for the whole HTTP round trip before
	 * anything appears. A returned code other than NOMATCH opens a dialog that shows the code with
	 * email and SMS share buttons. NOMATCH, which initPairing also returns after any network
	 * failure, shows the invalid-code alert instead.
	 */
	public void showParingOptionDialog()
	{
		final String retParam = initPairing();
		if(!retParam.equals("NOMATCH"))
		{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			    public void run() {
					// Sets the multiplayer service flag to TRUE in the store, then reads it back.
					// Only when a row exists (getData did not return "error") is StartMyService
					// started. This code already runs on the UI thread, so the nested
					// runOnUiThread executes immediately.
					String tableName = "multiPlayerService";
					String tmpValue = "TRUE";
					LevelSelections.updateTable(tableName,tmpValue);
					String serviceName = getData(tableName);
					if(!serviceName.equalsIgnoreCase("error"))
					{
						CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
							public void run() {
								StartMyService st = new StartMyService();
								st.start(CCDirector.sharedDirector().getActivity());
							}
						});
					}
					AlertDialog.Builder alert; 
			    	alert = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
			    	alert.setTitle("KHET 2.0");
			    	
			    	//Create a linear layout
			    	LinearLayout L1 = new LinearLayout(CCDirector.sharedDirector().getActivity());
			    	L1.setOrientation(LinearLayout.VERTICAL);
			    	
			    	LinearLayout.LayoutParams layoutParams =	new LinearLayout.LayoutParams(
		    		LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    		layoutParams.setMargins(10, 0, 10, 0);
			    			    			    	
			    	final TextView tvPairingString = new TextView(CCDirector.sharedDirector().getActivity());
			    	// retParam is final so the anonymous listeners below can put the same code
			    	// into their share text.
			    	String pairingMsg = "Please tell this KHET code - "+retParam+" - to your friend!";
			    	tvPairingString.setPadding(10, 0, 10, 10);
			    	tvPairingString.setText(pairingMsg);
			    			    			    	
			    	final Button btnSendViaEmail = new Button(CCDirector.sharedDirector().getActivity());
			    	btnSendViaEmail.setText("Send Via Email");
			    	btnSendViaEmail.setFocusable(true);
			    	
			    	btnSendViaEmail.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							// Both share buttons build the same message. Email goes through a
							// chooser with an empty recipient; SMS opens the sms: scheme with the
							// text in the sms_body extra.
							String smsMessage = "Hi, Use this KHET code - "+retParam+" - and let's start playing the Laser ";
		    				smsMessage += "Game! Go to 'Play Friends', click 'Accept Code' and enter this code! Let's start rocking!";
		    				smsMessage += "Don't have the KHET 2.0 The Laser Game in your Phone yet?";
		    				
		    				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		    				emailIntent.setType("text/plain");
		    				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
		    				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Let's Start Playing KHET - The Laser Game!");
		    				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, smsMessage);
		    				CCDirector.sharedDirector().getActivity().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
						}
					});
			    	
			    	final Button btnSendViaSMS = new Button(CCDirector.sharedDirector().getActivity());
			    	btnSendViaSMS.setText("Send Via SMS");
			    	btnSendViaSMS.setFocusable(true);
			    	
			    	btnSendViaSMS.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
		    				String smsMessage = "Hi, Use this KHET code - "+retParam+" - and let's start playing the Laser ";
		    				smsMessage += "Game! Go to 'Play Friends', click 'Accept Code' and enter this code! Let's start rocking!";
		    				smsMessage += "Don't have the KHET 2.0 The Laser Game in your Phone yet?";
		    				
		    				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
		            		intent.putExtra("sms_body", smsMessage);
		            		CCDirector.sharedDirector().getActivity().startActivity(intent);
						}
					});
			    	
			    	L1.addView(tvPairingString, layoutParams);
			    	L1.addView(btnSendViaEmail, layoutParams);
			    	L1.addView(btnSendViaSMS, layoutParams);
			    	
			    	alert.setView(L1);
			    	btnSendViaEmail.setPadding(10, 0, 10, 0);
			    	
			    	// Cancel has an empty handler because an AlertDialog dismisses itself when any
			    	// of its own buttons is pressed.
			    	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int whichButton) {
	      		    }
	      		 });
			    	
			    	alert.show();
					
				}
			});
		}
		else
		{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			    public void run() {
			    	showAlertOK("KHET 2.0 Alert!","Code already used by another player or is invalid! Try new code.");
				}
			});
			
		}
	}
	
	/**
	 * Both identifiers are computed once during construction. The pairing and posting requests
	 * send android_name as the device name, but they call getDeviceID again for the token.
	 */
	String android_id = getDeviceID();
	String android_name = getLocalDeviceName();
	String dir = "Level Selections";
	/**
	 * Creates a pairing on the server. It posts request 1 with the encrypted device token, name
	 * and game mode plus an unencrypted android flag, then decrypts and trims the response body
	 * and returns it as the code. It runs on the caller's thread.
	 */
	public String initPairing()
	{
		String response_str = null;
		String token  = getDeviceID();
		String device_name = android_name;
		String game_mode = "1";
		String request = "1";// create pairing
		String paringCode = "";
		String android = "1";
		
		 // Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
	    HttpPost httppost = new HttpPost("http://khetserver.example/simplepush_live/pair.php");
	    StringEncrypt mcrypt = new StringEncrypt();
		try 
		{
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
			nameValuePairs.add(new BasicNameValuePair("token", mcrypt.EncryptString(token)));
			nameValuePairs.add(new BasicNameValuePair("request", mcrypt.EncryptString(request)));
			nameValuePairs.add(new BasicNameValuePair("name", mcrypt.EncryptString(device_name)));
			nameValuePairs.add(new BasicNameValuePair("game_mode", mcrypt.EncryptString(game_mode)));
			nameValuePairs.add(new BasicNameValuePair("android", android));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// BasicResponseHandler returns the body as a string and throws for any status of 300
			// or higher, which lands in the catch below like any other failure.
			response_str = httpclient.execute(httppost, responseHandler);
			httpclient.getConnectionManager().shutdown();
			
			EncyptDecrypt  mcrypt1=new EncyptDecrypt();
			// The reply is decrypted with EncyptDecrypt, a different helper from the StringEncrypt
			// used for the request fields. trim drops surrounding whitespace so the code compares
			// and displays cleanly.
			String decrypted = new String(mcrypt1.decrypt(response_str)).trim();
			paringCode = decrypted;
			
			if(decrypted.equalsIgnoreCase("NOMATCH"))
			{
			}

		} 
		catch (Exception e) 
		{
			System.out.println("HTTP Error");
			// Any exception, including a failed decrypt, becomes NOMATCH so that
			// showParingOptionDialog takes its failure branch. The user also gets the connection
			// alert queued here.
			paringCode = "NOMATCH";
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			    public void run() {
					progressDialog.dismiss();
					showAlertOK("KHET 2.0 Alert!","Please check your internet connection.");
				}
			});
		}
		
		return paringCode;
	}
	
	/**
	 * Each mode button pairs a normal sprite with a pressed sprite, both stretched by the x and y
	 * factors. Every button calls goToScene, and the tags set below tell the modes apart.
	 */
	public void addMenu()
	{
		
		CCSprite sp1_ok = CCSprite.sprite("Level Selections/CLASSIC BUTTON-hd.png");
		sp1_ok.setScaleX(GlobalClass.x_scale_factor);
		sp1_ok.setScaleY(GlobalClass.y_scale_factor);
		
		CCSprite sp1_ok2 = CCSprite.sprite("Level Selections/CLASSIC BUTTON - mouse-hd.png");
		sp1_ok2.setScaleX(GlobalClass.x_scale_factor);
		sp1_ok2.setScaleY(GlobalClass.y_scale_factor);
		
		CCSprite sp1_cancel = CCSprite.sprite("Level Selections/DYNASTY BUTTON-hd.png");
		sp1_cancel.setScaleX(GlobalClass.x_scale_factor);
		sp1_cancel.setScaleY(GlobalClass.y_scale_factor);
		
		CCSprite sp1_cancel2 = CCSprite.sprite("Level Selections/DYNASTY BUTTON - mouse-hd.png");
		sp1_cancel2.setScaleX(GlobalClass.x_scale_factor);
		sp1_cancel2.setScaleY(GlobalClass.y_scale_factor);
		
		CCSprite sp2_cancel = CCSprite.sprite("Level Selections/IMHOTEP BUTTON-hd.png");
		sp2_cancel.setScaleX(GlobalClass.x_scale_factor);
		sp2_cancel.setScaleY(GlobalClass.y_scale_factor);
		
		CCSprite sp2_cancel2 = CCSprite.sprite("Level Selections/IMHOTEP BUTTON - mouse-hd.png");
		sp2_cancel2.setScaleY(GlobalClass.y_scale_factor);
		sp2_cancel2.setScaleX(GlobalClass.x_scale_factor);
		
		menuItem1 = CCMenuItemSprite.item(sp1_ok, sp1_ok2, this, "goToScene");
		menuItem2 = CCMenuItemSprite.item(sp1_cancel, sp1_cancel2,  this, "goToScene");
		menuItem3 = CCMenuItemSprite.item(sp2_cancel, sp2_cancel2, this, "goToScene");
		
		//Create Menu
		_menu = CCMenu.menu(menuItem1, menuItem2, menuItem3);
		// Buttons are spaced 20 design pixels apart, scaled to the display height. The menu is
		// centered horizontally, 340 design pixels up.
		_menu.alignItemsVertically(20*GlobalClass.y_scale_factor);
		_menu.setAnchorPoint(0.0f, 0.0f);
		_menu.setRelativeAnchorPoint(true);
		_menu.setScaleX(GlobalClass.x_scale_factor);
		_menu.setScaleY(GlobalClass.y_scale_factor);
		_menu.setPosition(CGPoint.ccp(winSize.getWidth()/2, 340*GlobalClass.y_scale_factor));
		addChild(_menu, 11);
		
		// Tags follow menu order. goToScene copies the tag straight into GlobalClass.GAME_MODE,
		// and gotogamelayer maps 1, 2 and 3 to classic, dynasty and imhotep.
		menuItem1.setTag(1);
		menuItem2.setTag(2);
		menuItem3.setTag(3);
		
		//add back button
		CCSprite info1 = CCSprite.sprite("BACK ARROW BUTTON-hd.png");
		info1.setScale(GlobalClass.scale_factor);
		CCSprite info2 = CCSprite.sprite("BACK ARROW BUTTON - mouse-hd.png");
		info2.setScale(GlobalClass.scale_factor);
		CCMenuItemSprite home = CCMenuItemSprite.item(info1,info2, this, "goBack");

		CCMenu home_menu = CCMenu.menu(home);
		home_menu.setAnchorPoint(0.0f, 0.0f);
		home_menu.setRelativeAnchorPoint(true);
		// The back button sits 45 design pixels in from the bottom-left corner. Its sprites use
		// scale_factor, and the menu is then scaled again by x_scale_factor on both axes.
		home_menu.setPosition(45*GlobalClass.x_scale_factor, 45*GlobalClass.y_scale_factor);
		addChild(home_menu, 11);
		home_menu.setScaleX(GlobalClass.x_scale_factor);
		home_menu.setScaleY(GlobalClass.x_scale_factor);
		
		//add Home button
		CCSprite info_home1 = CCSprite.sprite("HOME BUTTON-hd.png");
		info_home1.setScale(GlobalClass.scale_factor);
		CCSprite info_home2 = CCSprite.sprite("HOME BUTTON - mouse-hd.png");
		info_home2.setScale(GlobalClass.scale_factor);
		CCMenuItemSprite home_2 = CCMenuItemSprite.item(info_home1,info_home2, this, "goHome");

		CCMenu home_menu2 = CCMenu.menu(home_2);
		home_menu2.setAnchorPoint(0.0f, 0.0f);
		home_menu2.setRelativeAnchorPoint(true);
		// The home button mirrors the back button from the top-right corner: 45 design pixels in
		// from the right edge and 55 down from the top.
		home_menu2.setPosition(winSize.getWidth()-45*GlobalClass.x_scale_factor
				, winSize.getHeight()-55*GlobalClass.y_scale_factor);
		addChild(home_menu2, 11);
		home_menu2.setScaleX(GlobalClass.x_scale_factor);
		home_menu2.setScaleY(GlobalClass.x_scale_factor);
		
		//Free Memory
		freeMemory();
	}
	
	/**
	 * PLAY_MODE 0 returns to DifficultyLevels. Every other mode, including the friend-play mode 2
	 * set by establishingConnection, returns to SelectLevels.
	 */
	public void goBack(Object sender)
	{
		// Load the play computer and play friends section.
		if(GlobalClass.PLAY_MODE == 0)
		{
			CCScene scene = DifficultyLevels.scene();
			CCDirector.sharedDirector().replaceScene(scene);
		}
		else
		{
			CCScene scene = SelectLevels.scene();
			CCDirector.sharedDirector().replaceScene(scene);
		}
	}
	
	/**
	 * Menu-callback form that takes a sender and forwards to showAlertDialog.
	 */
	public void showInsertCodeAlert(Object sender)
	{
		showAlertDialog();
	}
	// code to show alert dialog for entering code
	public void showAlertDialog()
	{
		
		// Builds the enter-code dialog on the UI thread. A blank entry only shows a warning.
		// Otherwise the trimmed code is redeemed by acceptPairing on a new thread, keeping the
		// network call off the UI thread, while a Pairing... indicator stays up until
		// acceptPairing hides it.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
		    public void run() {
		    	AlertDialog.Builder alert; 
		    	alert = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());

		    	alert.setTitle("KHET 2.0");
		    	alert.setIcon(R.drawable.alert_icon);
		    	
		    	//Create a linear layout
		    	LinearLayout L1 = new LinearLayout(CCDirector.sharedDirector().getActivity());
		    	L1.setOrientation(LinearLayout.VERTICAL);
		    	
		    	LinearLayout.LayoutParams layoutParams =	new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    		layoutParams.setMargins(10, 0, 10, 0);
		   		    			    			    	
	    		final EditText input = new EditText(CCDirector.sharedDirector().getActivity());
		    	L1.addView(input, layoutParams);
		    	alert.setView(L1);

		    	input.setPadding(10, 0, 10, 0);
		    	input.setMaxLines(1);
		    	input.setText("");
		    	input.setHint("ENTER CODE");
		    	// Input is a single line on the phone keypad. The custom font is loaded from
		    	// assets each time the dialog opens.
		    	input.setInputType(InputType.TYPE_CLASS_PHONE);// Phone keypad
		    	input.setFocusable(true);
		    	Typeface tf = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(),"fonts/khet_font.otf"); // Load font
		    	input.setTypeface(tf);// Set the font
		    			
		    	alert.setPositiveButton("Pair", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		//Read the input value
		    		if(input.getText().toString().trim().equalsIgnoreCase(""))
		    		{
		    			showAlertOK("KHET 2.0","Please Enter a valid pair code.");
		    		}
		    		else
		    		{
		    			// check if the code is valid, then the game starts
				    	showIndicator("Pairing...");
		    			final String code = input.getText().toString().trim();
		    			new Thread() {
		    				public void run() {
		    					acceptPairing(code);
		    				}
		    			}.start();
		    		}
		       }
	    	});

		    	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		      		}
		      	});
		      	alert.show();
				}
			});
		
		
	}

	/**
	 * Builds a device token from five sources: telephony device ID, a digit string from Build
	 * field lengths, ANDROID_ID, Wi-Fi MAC and Bluetooth MAC. Each is read in its own try, so a
	 * missing service or permission leaves that part empty instead of aborting. The joined string
	 * is hashed with MD5 and returned as 32 uppercase hex characters. If a step after collection
	 * throws, the partly built or empty string is returned.
	 */
	public static String getDeviceID()
	{
	    String m_szAndroidID = "";
	    
	    String m_szUniqueID = new String();
	    
	    String m_szDevIDShort = "";
	    String m_szBTMAC = "";
	    String m_szWLANMAC = "";
	    String m_szImei = "";
	    
        try 
        {
        	TelephonyManager TelephonyMgr = (TelephonyManager)CCDirector.sharedDirector().getActivity().getSystemService(CCDirector.sharedDirector().getActivity().TELEPHONY_SERVICE); 
        	m_szImei = TelephonyMgr.getDeviceId(); 
        } 
	    catch (Exception e)
	    {
        }
	    
	    // Pseudo-Unique ID
	    try
	    {
	        // The expression starts with a string, so each + concatenates a digit rather than
	        // adding. Each term is a field length modulo 10: a BOARD of length 12 and a BRAND of
	        // length 7 give "3527" so far.
	        m_szDevIDShort = "35" + 
	        (Build.BOARD.length() % 10)+ (Build.BRAND.length() % 10) + 
	        (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + 
	        (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + 
	        (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + 
	        (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + 
	        (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + 
	        (Build.USER.length() % 10); //13 digits
	         
	        m_szAndroidID = Secure.getString(CCDirector.sharedDirector().getActivity().getContentResolver(), Secure.ANDROID_ID);
	    } 
	    catch (Exception e)
	    {
	    }
	    
	    // WLAN MAC Address
	    try
	    {
	        WifiManager wm = (WifiManager) CCDirector.sharedDirector().getActivity().getSystemService(CCDirector.sharedDirector().getActivity().WIFI_SERVICE);
	        m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
	    } 
	    catch (Exception e)
	    {
	    }
	    
	    // BT MAC Address
	    try
	    {
	        m_szBTMAC = BluetoothAdapter.getDefaultAdapter().getAddress();
	    } 
	    catch (Exception e) 
	    {
	    }
	    
	    String m_szLongID;
	    MessageDigest messageDigest;
	    try
	    {
	        // Parts that failed stay empty strings, but a null returned by a service, such as a
	        // missing device ID, is appended as the text null.
	        m_szLongID = m_szImei + m_szDevIDShort 
	                      + m_szAndroidID + m_szWLANMAC + m_szBTMAC;
	        
	        // compute md5
	        messageDigest = null;
			try {
				messageDigest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
	        
	    } 
	    catch (Exception e) 
	    {
	    	System.out.println("last");
	    	return m_szUniqueID;
	    }
        
        try
        {
	        messageDigest.update(m_szLongID.getBytes(),0, m_szLongID.length());
	        // get md5 bytes
	        byte p_md5Data[] = messageDigest.digest();
	         
	        // create a hex string
	        for (int i=0;i<p_md5Data.length;i++) {
	                // Masking with 0xFF turns the signed byte into a value from 0 to 255. Byte -1
	                // becomes 255 and is written ff. Byte 10 is at most 0xF, so a 0 is prefixed,
	                // giving 0a rather than a.
	                int b =  (0xFF & p_md5Data[i]);
	                
	                // if it is a single digit, make sure it have 0 in front (proper padding)
	                if (b <= 0xF) m_szUniqueID+="0";
	                // add number to string
	                m_szUniqueID+=Integer.toHexString(b); 
	           }   // hex string to uppercase 
	        // Upper-casing turns the ff and 0a of the example above into FF and 0A.
	        m_szUniqueID = m_szUniqueID.toUpperCase();  
	        return m_szUniqueID;
    	}
        catch(Exception e)
        {
        	
	    }
        
        
		return m_szUniqueID;
	
	}
	
	/**
	 * Prefers the Bluetooth adapter's friendly name, then its address when the name is null. Any
	 * exception, such as having no adapter, falls back to Build.MODEL. The second null check
	 * covers the address also being null.
	 */
	public String getLocalDeviceName() 
	{
		String name = "";
		try
		{
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			name = mBluetoothAdapter.getName();
			if(name == null)
			{
				System.out.println("Name is null!");
				name = mBluetoothAdapter.getAddress();
			}
		}
		catch(Exception e)
		{
			name = Build.MODEL;
		}
		
		if(name == null)
		{
			try
			{
				System.out.println("Name is null!");
				name = Build.MODEL;
				System.out.println("Orig name  is !"+name);
			}
			catch(Exception e)
			{
				
			}
		}
		
		
		return name;
	}
	
	/**
	 * Redeems a code the user entered; it runs on the thread started from showAlertDialog. It
	 * sends the same fields as initPairing, but with request 0 and an encrypted pairing_code. A
	 * decrypted NOMATCH shows the invalid-code alert, and any other reply goes to
	 * establishingConnection. On success the indicator is hidden only after that chain returns.
	 */
	public void acceptPairing(String pairingCode)
	{
		String token  = getDeviceID();
		String device_name = android_name;
		String game_mode = "1";
		String request = "0";
		String pairing_code = pairingCode;
		
		 // Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
	    HttpPost httppost = new HttpPost("http://khetserver.example/simplepush_live/pair.php");
	    StringEncrypt mcrypt = new StringEncrypt();
		try 
		{
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
			nameValuePairs.add(new BasicNameValuePair("token", mcrypt.EncryptString(token)));
			nameValuePairs.add(new BasicNameValuePair("request", mcrypt.EncryptString(request)));
			nameValuePairs.add(new BasicNameValuePair("name", mcrypt.EncryptString(device_name)));
			nameValuePairs.add(new BasicNameValuePair("game_mode", mcrypt.EncryptString(game_mode)));
			nameValuePairs.add(new BasicNameValuePair("pairing_code", mcrypt.EncryptString(pairing_code)));
			nameValuePairs.add(new BasicNameValuePair("android", "1"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String response_str = httpclient.execute(httppost, responseHandler);
			httpclient.getConnectionManager().shutdown();
			EncyptDecrypt  mcrypt1=new EncyptDecrypt();
			String decrypted = new String(mcrypt1.decrypt(response_str)).trim();
			if(decrypted.equalsIgnoreCase("NOMATCH"))
			{
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				    public void run() {
				    	showAlertOK("KHET 2.0 Alert!","Code already used by another player or is invalid! Try new code.");
					}
				});
			}
			else
			{
				// response holds opponent token|device name|game mode
				establishingConnection(decrypted, pairingCode);
			}
			hideIndicator();

		} 
		catch (Exception e) 
		{
			// Network errors, HTTP status errors and decrypt failures end here. So does a
			// malformed reply that makes establishingConnection throw while parsing.
			System.out.println("HTTP Error"+e.getLocalizedMessage());
			hideIndicator();
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			    public void run() {
					showAlertOK("KHET 2.0 Alert!","Please check your internet connection.");
				}
			});
		}
	}
	
	/**
	 * Creates a fresh, non-cancelable dialog from the custom_progress layout and stores it in
	 * progressDialog. runOnUiThread queues the work when called from another thread, so a later
	 * hideIndicator from that same thread runs after it.
	 */
	public void showIndicator(final String msg)
	{
		try
		{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			    public void run() {
			    	progressDialog = new Dialog(CCDirector.sharedDirector().getActivity(), android.R.style.Theme_Light_Panel);
			    	progressDialog.setContentView(R.layout.custom_progress);
			    	progressDialog.setCancelable(false);
			    	
			    	TextView t = (TextView) progressDialog.findViewById(R.id.textView1);
			    	t.setText(msg);
			    	Typeface tf = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(),"fonts/khet_font.otf");
			    	t.setTextColor(Color.WHITE);
			    	t.setTypeface(tf);
			    	progressDialog.show();
			   }
			});
		}
		catch(Exception e)
		{
			System.out.println("ERR in showIndicator "+e.getMessage());
		}
									 
	}
								 
	public void hideIndicator()
	{
		try
		{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			    public void run() {
		    	// Dismisses only while the dialog is showing, so a repeated call, or one made
		    	// after a dismissal, does nothing more.
		    	if(progressDialog.isShowing())
		    	{
		    			progressDialog.dismiss();
		    	}
			   }
			});
		}
		catch(Exception e)
		{
			System.out.println("<showAlertOK> Exception : "+e.getMessage());
		}	
	}
	
	/**
	 * Constructs dbOperation with a one-element array holding Khet_table's create statement, then
	 * opens and closes it straight away. No rows are read or written here.
	 */
	public static void initializeDB()
	{
		// Declare internal DB Managers
		dbOperation operation;
		
		// Create an array of the table schemas
		Khet_table user = new Khet_table();
		
		final String table[] = new String[1];
        table[0] = user.getDatabaseCreateQuery();
        		
		// Initialize DB managers
		operation = new dbOperation(CCDirector.sharedDirector().getActivity(),table);
		
		//Open the database
		operation.open();
		
		//Close the sqlite connection
		operation.close();
	}
	
	/** Method to save data */
	public static void saveData(String filename,String data)
	{
		
		// Always inserts a new row, even when one with this filename already exists; updateTable
		// is the caller that checks first.
		dbOperation operationObj;
    	
		// Open an internal DB Connection	
		operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		//open the database
		operationObj.open();
		
		// Insert a row into the table
		Khet_table Fields = new Khet_table(); 
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(Fields.getFileName(), filename);
		initialValues.put(Fields.getFileData(), data);
		
		operationObj.insertTableData(Fields.getTableName(),initialValues);
			
		// Close database
		operationObj.close();
	}
	
	/** Method to load data */
	public static String getData(String filename)
	{
		String file_data="";
		
		dbOperation operationObj;
    	
		// Declare DB classes objects
		operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		//open the database
		operationObj.open();
		
		// Get content values of the the table
		Khet_table Fields=new Khet_table();
		
		// Single quotes in the filename are doubled so that a name containing an apostrophe still
		// forms one SQL string literal. Rows are ordered by ID ascending.
		String condition2 = Fields.getFileName()+" = '" + filename.replace("'", "''")+"'";
		final String []dbFields4={Fields.getFileData()};
		final Cursor cursor2 = operationObj.getTableRow(Fields.getTableName(), dbFields4,condition2,Fields.getID()+" ASC ","1");
        						            	
		// If the cursor returns several rows, the loop keeps the last row's data. With no row the
		// result is the sentinel "error", which callers in this class test for, so a stored value
		// of "error" reads the same as a missing one.
		if(cursor2.getCount()>0)
		{
	    	// Move to the first row
	    	cursor2.moveToFirst();
	    	 // Get the data
			do
			{
			     // Get data from the first column
			     file_data=cursor2.getString(0);
			} while (cursor2.moveToNext());  
		}
		else
		{
			file_data="error";	
		}
		// Destroy all cursors
		cursor2.close();
		cursor2.deactivate();
		// Close database
		operationObj.close();
		
		return file_data;
	}
	
	/** Method to update data */
	public static void updateTable(String filename,String updt_data)
	{
		// Upserts by filename: getData decides whether saveData inserts a row or this connection
		// updates every row with a matching filename. getData and saveData each open and close
		// their own dbOperation while this one is open.
		dbOperation operationObj;
    	
		// Open an internal DB Connection	
		operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		//open the database
		operationObj.open();
		
		Khet_table Fields = new Khet_table(); 
		
		String temp_str=getData(filename);
		if(temp_str.equals("error"))
		{
			saveData(filename, updt_data);
		}
		else
		{
			// Update the table records with new values
		
			//Condition:- filename = "filename"		    
			String condition=Fields.getFileName()+" = '" + filename.replace("'", "''")+"'" ;
						   									
			// Pass the content values to the update function
			ContentValues initialValues = new ContentValues();
					
			initialValues.put(Fields.getFileName(), filename);
			initialValues.put(Fields.getFileData(), updt_data);
					
			operationObj.updateTable(Fields.getTableName(), initialValues, condition);
		}
					
		operationObj.close();
	}
	
	/**
	 * Receives a reply of the form token|name|mode, split on the pipe character; the pipe is
	 * escaped because split takes a regex. For example, abc|Tab|2 gives opponent token abc,
	 * opponent name Tab and GAME_MODE 2. A reply with fewer than three parts, or with a
	 * non-numeric mode, throws back into acceptPairing's catch.
	 */
	public void establishingConnection(String response_str, String pairingCode)
	{
		initializeDB();
		
		/* . . . . . . . . . . . . . . . . . CREATE THE MATCH . . . . . . . . . . . . . . . . . . . . */
		
		String mydevice_id = getDeviceID();// instance of your device
		String[] arrAcceptPairing = response_str.split("\\|");
        String opntTokn = arrAcceptPairing[0];// instance of opponent device
        String pairingDevice = arrAcceptPairing[1];
        GlobalClass.GAME_MODE = Integer.parseInt(arrAcceptPairing[2]); 
        // PLAY_MODE 2 marks friend play; goToScene and goBack both branch on it.
        GlobalClass.PLAY_MODE = 2;
        
        //Initial setup
        String cur_pos = getData("BASIC_MODES"+GlobalClass.GAME_MODE);
        
        // Starts from the stored board for this mode (the key is BASIC_MODES followed by the mode
        // number). It then appends both tokens, both names between the **myname** and **opname**
        // markers, and the mode. If no board is stored, getData's "error" becomes the prefix.
        cur_pos += "0,myToken,"+opntTokn+",opntTokn,"+mydevice_id+",**myname**"+pairingDevice+ 
        "**opname**"+android_name+"**opname**0**opname**"+GlobalClass.GAME_MODE;
        
        // Right single quotation marks (U+2019) become ASCII apostrophes before the string is
        // sent.
        cur_pos  = cur_pos.replace("\u2019", "'");
        postingFunction(cur_pos, opntTokn, pairingDevice, pairingCode);
    }

	/**
	 * Sends the opening position to the opponent through the push endpoint, then records the match
	 * locally. Every field except the android flag is encrypted, and the resign field carries 4
	 * and the game mode joined by a comma. An empty body or any exception shows the
	 * connection-lost alert and stores nothing; any other body stores the match and loads the
	 * game.
	 */
	public void postingFunction(String post_str,String opntTokn, String pairingDevice,String pairingCode)
	{
		String token = getDeviceID();
        String device_name = android_name;
		String response_str = "";

		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://khetserver.example/simplepush_live/push_message.php?live=1&");

		StringEncrypt mcrypt = new StringEncrypt();
		try 
		{
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
			nameValuePairs.add(new BasicNameValuePair("from_token", mcrypt.EncryptString(token)));
			nameValuePairs.add(new BasicNameValuePair("android", "1"));
			nameValuePairs.add(new BasicNameValuePair("to_token", mcrypt.EncryptString(opntTokn)));
			nameValuePairs.add(new BasicNameValuePair("position_string", mcrypt.EncryptString(post_str)));
			nameValuePairs.add(new BasicNameValuePair("message", mcrypt.EncryptString(device_name)));
			nameValuePairs.add(new BasicNameValuePair("resign", mcrypt.EncryptString("4"+","+GlobalClass.GAME_MODE)));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			response_str = httpclient.execute(httppost, responseHandler);
			if(response_str.equalsIgnoreCase("")){
				showAlertOK("KHET 2.0","Connection With Opponent Lost.Please Try Again !! ");
			}else {
				response_str = response_str.replace("\u2019", "'");
				// These keys hold the live game: the board string, the opponent's name and token,
				// and the pairing code stored under the opponent token followed by pull.
				updateTable("currentPositionAndRotationOfAllCoins", post_str);
				updateTable("oponentName",pairingDevice);
				updateTable("oponentToken",opntTokn);
				updateTable(opntTokn+"pull", pairingCode);
				// userCreatedLevelsLatest is a list of matches joined by ||nextSection||. The key
				// is created when missing. Otherwise an entry is appended only when none exists
				// for this pair with the tokens in either order, so pairing with the same opponent
				// again adds no duplicate.
				if(getData("userCreatedLevelsLatest").equalsIgnoreCase("error"))
				{
					updateTable("userCreatedLevelsLatest","myToken,"+token+",opntTokn,"+
							opntTokn+"**myname**"+device_name+"**opname**"+pairingDevice+
							","+GlobalClass.GAME_MODE+"||nextSection||");
				}else if(!getData("userCreatedLevelsLatest").contains("myToken,"+token+",opntTokn,"+opntTokn+"**myname**")&&
						!getData("userCreatedLevelsLatest").contains("myToken,"+opntTokn+",opntTokn,"+token+"**myname**")){
					String d =getData("userCreatedLevelsLatest") ;
					updateTable("userCreatedLevelsLatest",d+"myToken,"+token+",opntTokn,"+
							opntTokn+"**myname**"+device_name+"**opname**"+pairingDevice+
							","+GlobalClass.GAME_MODE+"||nextSection||");
				}
					
				// Still on the pairing thread: loadScene shows an indicator, swaps to GameLayer,
				// and queues the hide.
				loadScene();
			}

		} catch (Exception e) {
			showAlertOK("KHET 2.0","Connection With Opponent Lost.Please Try Again !! ");
			System.out.println("HTTP Error"+e.getMessage());
		}
	}

	public void loadScene()
	{
		
		showIndicator("Loading Game...");
		CCDirector.sharedDirector().replaceScene(GameLayer.scene());
		hideIndicator();
	}

	/**
	 * Static, so static callers and background threads can raise a one-button alert. The builder
	 * is created inside the posted runnable because Android dialogs are built on the UI thread.
	 */
	public static void showAlertOK(final String title,final String msg)
	{
		try
		{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			    public void run() {
			    	AlertDialog.Builder alert; 
			    	alert = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
	
			    	alert.setTitle(title);
			    	alert.setMessage(msg);
			    	alert.setIcon(R.drawable.alert_icon);
			    	alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {       	  
			    	public void onClick(DialogInterface dialog, int whichButton) {
			      		}
			      	});       
			      	alert.show();
			   }
			});
		}
		catch(Exception e)
		{
			System.out.println("<showAlertOK> Exception : "+e.getMessage());
		}	
	}
	
	/**
	 * Mode buttons pass themselves as sender, and their tag (1 to 3) becomes GAME_MODE. In
	 * friend-play mode 2 the TwoPlayer scene opens; otherwise gotogamelayer seeds the stored
	 * positions and opens GameLayer.
	 */
	public void goToScene(Object sender) 
	{
		CCMenuItemSprite sp = (CCMenuItemSprite)sender;
		System.out.println("GAME_MODE >> "+sp.getTag());
		GlobalClass.GAME_MODE = sp.getTag();
		showIndicator("Loading Game...");
		//Load a new scene based on the mode selected.
		if(GlobalClass.PLAY_MODE == 2)
		{
			CCDirector.sharedDirector().replaceScene(TwoPlayer.scene());
		}
		else
		{
			gotogamelayer();
		}
		hideIndicator();
	}
	
	public void gotogamelayer(){
		String level = "";// Identifies the level being played
		int gameMode = GlobalClass.GAME_MODE;// Current Game Mode
		// With GAME_MODE 2 and DIFFICULTY_LEVEL 3, this key is
		// playComputerHistoryForMode2AnddifficultyLevel3.
		String fileNme = "playComputerHistoryForMode"+GlobalClass.GAME_MODE+"AnddifficultyLevel"+GlobalClass.DIFFICULTY_LEVEL;// Store the current level under this category
		// Against the computer (PLAY_MODE 0), the AI move history, the single-player position and
		// the history key are all reset from this mode's BASIC_MODES board. A mode outside 1 to 3
		// leaves level empty in the move-history text.
		if(GlobalClass.PLAY_MODE == 0)
		{
			if(gameMode ==1)
			{
				level = "classic";
			}
			else if(gameMode == 2)
			{
				level = "dynasty";
			}
			else if(gameMode == 3)
			{
				level = "imhotep";
			}

			updateTable("DonAIMoveHistory"+gameMode+"level"+GlobalClass.DIFFICULTY_LEVEL, "position "+level+"  moves");
			updateTable("singlePlayer"+gameMode+"level"+GlobalClass.DIFFICULTY_LEVEL,getData("BASIC_MODES"+gameMode));
			updateTable(fileNme,getData("BASIC_MODES"+gameMode)+"SchhistorySeperationSch");// Hist
		}
		else if(GlobalClass.PLAY_MODE == 1)
		{
			// Pass-and-play (PLAY_MODE 1) resets the two-player position and its own history key.
			// The history string is the starting board followed by the SchhistorySeperationSch
			// marker.
			updateTable("twoPlayer"+gameMode, getData("BASIC_MODES"+gameMode));
			fileNme = "passNdPlayHistoryForMode"+GlobalClass.GAME_MODE;// Stores level under this category
			updateTable(fileNme,getData("BASIC_MODES"+gameMode)+"SchhistorySeperationSch");// Hist
		}


		// Other PLAY_MODE values skip every reset and open GameLayer directly.
		CCDirector.sharedDirector().replaceScene(GameLayer.scene());
	}
	
	/**
	 * Frees memory, then swaps to the Home scene between showing the loading indicator and queuing
	 * its hide.
	 */
	public void goHome(Object sender)
	{
		freeMemory();
		showIndicator("Loading...");
		CCScene scene = Home.scene();
		CCDirector.sharedDirector().replaceScene(scene);
		hideIndicator();
	}
}
