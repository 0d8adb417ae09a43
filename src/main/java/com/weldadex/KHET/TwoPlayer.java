/*
 * Builds the friend-invite screen of the game as a cocos2d colour layer with a scaled background,
 * an invite button and back and home buttons. Pressing invite shows a blocking progress dialog,
 * then `initPairing` posts an identifier built from hashed device data and the device name to a
 * pairing server. A reply other than the no-match marker is treated as a pairing code and offered
 * for sharing by email or SMS. A small key/value table persisted through `dbOperation` records
 * that the multiplayer service should run, and that service is started before the share dialog
 * appears. Android dialogs are always created inside `runOnUiThread`, because cocos2d callbacks do
 * not run on the UI thread.
 */
package com.weldadex.KHET;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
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
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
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

/**
 * Scene layer for the invite screen; `scene()` builds it on a white background.
 */
public class TwoPlayer extends CCColorLayer{
	protected CCLabel _label;
	/**
	 * Read once when the layer is created; every position and scale factor below derives from this
	 * size.
	 */
	CGSize winSize=CCDirector.sharedDirector().displaySize();
	String android_id=getDeviceID();
	CCMenuItemSprite menuItem1,menuItem2,menuItem3,menuItem4;
	CCMenu _menu;
	String android_name=getLocalDeviceName();

	/**
	 * Shared by `showIndicator` and `hideIndicator`; it stays null until the first `showIndicator`
	 * runnable has run on the UI thread.
	 */
	Dialog progressDialog;
	/**
	 * Setup order matters: `setUpBackground` writes the `GlobalClass` scale factors that `addMenu`
	 * then reads to size and place the buttons.
	 */
	protected TwoPlayer(ccColor4B color){
		super(color);
		setIsTouchEnabled(true);
		// Ensures the key/value table exists before `showParingOptionDialog` later reads and
		// writes it.
		initializeDB();
		
		System.out.println("TwoPlayer-------------------");
		setUpBackground();

		System.out.println("1111TwoPlayer-------------------");
		addMenu();
		System.out.println("2222TwoPlayer-------------------");


		
	}
	/**
	 * Wraps a new layer in a scene so callers can pass it to `CCDirector.replaceScene`.
	 */
	public static CCScene scene(){
		CCScene scene=CCScene.node();
		TwoPlayer layer=new TwoPlayer(ccColor4B.ccc4(255,255, 255, 255));
		scene.addChild(layer);
		System.out.println("two player scene");
		return scene;
	}
	public void setUpBackground(){


		// Scale factors relative to a 960x640 design size; for example, a 1280x800 display gives
		// 1.333 horizontally and 1.25 vertically.
		GlobalClass.x_scale_factor=winSize.getWidth()/960.0f;
		GlobalClass.y_scale_factor=winSize.getHeight()/640.0f;

		// The background is stretched to fill the screen exactly, so its aspect ratio follows the
		// display rather than the image.
		CCSprite bg=CCSprite.sprite("PLAY-FRIENDS-BACKGROUND1-hd.jpg");
		bg.setPosition(CGPoint.ccp(winSize.getWidth()/2,winSize.getHeight()/2));
		bg.setScaleX(GlobalClass.x_scale_factor);
		bg.setScaleY(GlobalClass.y_scale_factor);
		
		// Z order 10 keeps the background below the menus, which are added at 11.
		addChild(bg,10);
		
	}
	// Combines several device identifiers and returns their MD5 hash as upper-case hex
	public static String getDeviceID() {      
		// Each part starts as an empty string, so any source that throws simply drops out of the
		// concatenated input.
		String m_szImei ="";
		String m_szDevIDShort = "";
		String m_szAndroidID ="";
		String m_szWLANMAC ="";
		String m_szBTMAC ="";
		String m_szLongID ="";
		String m_szUniqueID= new String();
		MessageDigest m=null;
		try {
	
			// The device id is read through the activity held by the cocos2d director; any failure
			// here, including a missing telephony service, leaves the string empty.
			Activity gameActivity = CCDirector.sharedDirector().getActivity();
			TelephonyManager TelephonyMgr = (TelephonyManager)gameActivity.getSystemService(gameActivity.TELEPHONY_SERVICE);
			m_szImei = TelephonyMgr.getDeviceId(); 
		} catch (Exception e) {
		}
		try {
	
			// Builds "35" followed by 13 digits, each the last digit of a build field's length;
			// for example, a MODEL of "Nexus 5" (7 characters) contributes 7.
			m_szDevIDShort = "35" + 
					(Build.BOARD.length()%10)+ (Build.BRAND.length()%10) + 
					(Build.CPU_ABI.length()%10) + (Build.DEVICE.length()%10) + 
					(Build.DISPLAY.length()%10) + (Build.HOST.length()%10) + 
					(Build.ID.length()%10) + (Build.MANUFACTURER.length()%10) + 
					(Build.MODEL.length()%10) + (Build.PRODUCT.length()%10) + 
					(Build.TAGS.length()%10) + (Build.TYPE.length()%10) + 
					(Build.USER.length()%10) ; //13 digits
			m_szAndroidID = Secure.getString(CCDirector.sharedDirector().getActivity().getContentResolver(), 
					Secure.ANDROID_ID); 
		} catch (Exception e) {
		}
		try {
			// Reads the Wi-Fi MAC from the current connection info.
			WifiManager wm=(WifiManager)CCDirector.sharedDirector().getActivity().getSystemService(Context.WIFI_SERVICE);
			m_szWLANMAC=wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		}
		try {
			// Any exception, such as no Bluetooth adapter, leaves this part empty.
			m_szBTMAC = BluetoothAdapter.getDefaultAdapter().getAddress();
		} catch (Exception e) {
		}
		try {
			// The order of concatenation fixes the hash, so reordering the parts changes the
			// identifier for the same device.
			m_szLongID =  m_szImei + m_szDevIDShort + m_szAndroidID+ m_szWLANMAC + m_szBTMAC;
			try {
				m = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
	
				e.printStackTrace();
			}
		} catch (Exception e) {
		// Returns the empty identifier if building the input string fails.
		System.out.println("last");
		return m_szUniqueID;
		}
		try {
			// The resulting hex string is sent as the `token` field in `initPairing`.
			m.update(m_szLongID.getBytes(),0,m_szLongID.length());
			byte p_md5Data[] = m.digest();
	
			m_szUniqueID = new String();
			// Two hex characters per byte; an MD5 digest has 16 bytes, which gives 32 characters.
			for (int i=0;i<p_md5Data.length;i++) {
				int b =  (0xFF & p_md5Data[i]);
				// Pads single-digit values so every byte has the same width; byte 0x0A becomes
				// "0a" and, after upper-casing, "0A".
				if (b <= 0xF)
					m_szUniqueID+="0";
				m_szUniqueID+=Integer.toHexString(b);
			} 
			m_szUniqueID = m_szUniqueID.toUpperCase();
			
		} catch (Exception e) {
		}
		
		
		
		return m_szUniqueID; 
	}
	


	/**
	 * Creates the dialog on the UI thread; because it is not cancelable, only `hideIndicator`
	 * removes it.
	 */
	public void showIndicator(final String msg)
		{
		try
		{
			// Posting is required because Android views must be built on the UI thread, while this
			// is reached from a cocos2d menu callback.
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				
				public void run()
			{
				progressDialog = new Dialog(CCDirector.sharedDirector().getActivity(),android.R.style.Theme_Light_Panel);
				progressDialog.setContentView(R.layout.custom_progress);
				progressDialog.setCancelable(false);
				TextView t=(TextView)progressDialog.findViewById(R.id.textView1);
				t.setText(msg);
				
				Typeface tf = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(),
						  "fonts/khet_font.otf");
				t.setTextColor(Color.WHITE);
				t.setTypeface(tf);
				progressDialog.show();
			}
		});
		}catch(Exception e)
		{
			System.out.println("ERR in showIndicator "+e.getMessage());
		}

		

}

/**
 * Dismisses the dialog only if it is showing, so repeated calls, as happen on the success path of
 * `initPairing`, do nothing extra.
 */
public void hideIndicator() {
try
{
	CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
		
		
		public void run()
	{
		// Runs after the runnable posted by `showIndicator` when both are posted from another
		// thread, because the UI thread handles posted runnables in order.
		if(progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}

		
	}
});
}catch(Exception e)
{
	System.out.println("<showAlertOK> Exception : "+e.getMessage());
}
}
	  
	
	/**
	 * Performs a blocking HTTP POST on the calling thread, then either shows a no-match alert or
	 * hands the reply to `showParingOptionDialog`; the progress dialog is hidden on every path.
	 */
	public void initPairing(){

		final String token = getDeviceID();
 		final String device_name=getLocalDeviceName();
 		final String game_mode=GlobalClass.GAME_MODE+"";
 		String request="1";
 		String android="1";
		final HttpClient httpclient = new DefaultHttpClient();
		final HttpPost httppost = new HttpPost("http://game-server.example/simplepush_live/pair.php");
		StringEncrypt mcrypt=new StringEncrypt();

		  try {
		   List nameValuePairs = new ArrayList(5);
		   // Each value except the `android` flag is passed through `StringEncrypt.EncryptString`
		   // before being form-encoded.
		   nameValuePairs.add(new BasicNameValuePair("token", mcrypt.EncryptString(token)));
		   nameValuePairs.add(new BasicNameValuePair("request", mcrypt.EncryptString(request)));
		   nameValuePairs.add(new BasicNameValuePair("name", mcrypt.EncryptString(device_name)));
		   nameValuePairs.add(new BasicNameValuePair("game_mode", mcrypt.EncryptString(game_mode)));
		   nameValuePairs.add(new BasicNameValuePair("android", android));
		   httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		   ResponseHandler responseHandler = new BasicResponseHandler();
		   // `BasicResponseHandler` returns the body as a string and throws for non-2xx statuses,
		   // which lands in the catch below.
		   String response_str= (String) httpclient.execute(httppost, responseHandler);
		   httpclient.getConnectionManager().shutdown();
		   EncyptDecrypt mcrypt1 = new EncyptDecrypt();

		   // The reply is decrypted with a different helper class and trimmed, so trailing padding
		   // or whitespace does not affect the comparison.
		   String decrypted = new String(mcrypt1.decrypt(response_str)).trim();
		   // The comparison ignores case, so "nomatch" is treated the same way; any other reply is
		   // taken as the pairing code.
		   if (decrypted.equalsIgnoreCase("NOMATCH"))
		   {
			   hideIndicator();
			   TwoPlayer.showAlertOK("KHET 2.0", "Code already used by another player or is invalid. Try new code.");
		   }
		   else
		   {
			   
					showParingOptionDialog(decrypted);
				hideIndicator();
				
				
		   }

		  } catch (Exception e) {
		   // Any failure here (network, HTTP status, decryption or UI errors from the calls above)
		   // produces the same connection alert.
		   System.out.println("HTTP Error");
		  	  hideIndicator();
			  CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
	              public void run() {
	            	  TwoPlayer.showAlertOK("KHET 2.0 Alert!","Please check your internet connection.");
	            	  
	              	}
	              });
		  	
		  	
		  }

		  

		}
	

	
	
/**
 * Static, so it can be called without a layer; the dialog cannot be cancelled by back or an
 * outside touch and closes only through its OK button.
 */
public static void showAlertOK(final String title,final String msg)
{
	try
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			
			public void run()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
			builder.setTitle(title);
			builder.setIcon(R.drawable.not_icon);
			builder.setMessage(msg)
				   .setCancelable(false)
				   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.dismiss();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
						
		}
	});
	}catch(Exception e)
	{
		System.out.println("<showAlertOK> Exception : "+e.getMessage());
}

}
/**
 * Marks the multiplayer service as wanted in the table, starts it if that key reads back, then
 * shows a dialog with the code and a choice between email and SMS sharing.
 */
public void showParingOptionDialog(final String retParam)
{
	hideIndicator();
	// Inserts the key if it is missing or updates it otherwise, so after this call `getData`
	// returns "TRUE" unless the database write failed.
	updateTable( "multiPlayerService","TRUE");
        

		// `getData` returns "error" only when no row matches, so the service is started whenever
		// the row was written.
		if(!getData("multiPlayerService").equalsIgnoreCase("error"))
		{
			
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
	              public void run() {
	            	  
	            	  StartMyService st=new StartMyService();
	            	  st.start(CCDirector.sharedDirector().getActivity());
	              	}
	              });
			
		}
		
	CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
		
		
		public void run()
	{
		
		Typeface tf = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(),
				  "fonts/khet_font.otf");
		
		 String test[] = {"Send Via Email", "Send Via SMS"};
		

		AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		builder.setTitle("KHET 2.0");
		builder.setIcon(R.drawable.alert_icon);
		
		TextView t = new TextView(CCDirector.sharedDirector().getActivity());
	    builder.setView(t);
		t.setTypeface(tf);
		
        
		// `Html.fromHtml` removes the font tag and keeps the red colour as a span, so the
		// displayed text has no markup.
		String txt="Please tell this KHET code  '<font color='#FF0000'>"+retParam+"</font>' to your friend!"; 
		  SpannableString ss1=  new SpannableString(Html.fromHtml(txt));
		// Finds the quote marks around the code in the rendered text; for code "AB12", ind1 is the
		// opening quote and ind2 the closing one.
		int ind1=ss1.toString().indexOf("'");
		int ind2=ss1.toString().lastIndexOf("'");
		
		  // Because the end is exclusive, bold-italic covers the opening quote and the code but
		  // not the closing quote.
		  ss1.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), ind1, ind2, 
	                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		

	
		
		t.setText(ss1);
		t.setPadding(10, 0, 0, 0);
		t.setTextColor(Color.WHITE);
		
		
		builder.setCancelable(true);
		builder.setInverseBackgroundForced(false);
		// Item positions match the `test` array: 0 is email, and any other index is SMS.
		builder.setItems(test, new DialogInterface.OnClickListener() {
			
			
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("onClick "+which);
				if(which==0)
				{
					
					String smsMessage = "I challenge you to a khet LASER duel! "+"\n";
					smsMessage+="I have challenged you to play the greatest game ever created: The Laser Game: Khet 2.0.  To accept this challenge:\n1 ) Go to 'Play Friends' ";
					smsMessage+="\n2) Click 'Accept Code' ";
					smsMessage+="\n3) Enter KHET code - "+retParam;
					smsMessage+="\n4) Prepare yourself for mind blowing Laser Action! ";
					smsMessage+="\nDon't have the KHET 2.0 The Laser Game in your Phone yet?";
					smsMessage+="Get with the times! Download Link -";
					smsMessage+="\nANDROID VERSION -http://goo.gl/6fsY7";
					smsMessage+="\niPhone VERSION -http://goo.gl/gxIhU";
					


					// A plain-text `ACTION_SEND` shown through a chooser lets the user pick any
					// app that accepts it; the recipient list is left blank for the user to fill
					// in.
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {""}); 
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"I challenge you to a Khet LASER duel!"); 
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, smsMessage);

					CCDirector.sharedDirector().getActivity().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
					
				}
				
				else
				{
					
					String smsMessage = "I challenge you to a khet LASER duel! "+"\n";
					smsMessage+="I have challenged you to play the greatest game ever created: The Laser Game: Khet 2.0.  To accept this challenge:\n1 ) Go to 'Play Friends' ";
					smsMessage+="\n2) Click 'Accept Code' ";
					smsMessage+="\n3) Enter KHET code - "+retParam;
					smsMessage+="\n4) Prepare yourself for mind blowing Laser Action! ";
					smsMessage+="\nDon't have the KHET 2.0 The Laser Game in your Phone yet?";
					smsMessage+="Get with the times! Download Link -";
					smsMessage+="\nANDROID VERSION -http://goo.gl/6fsY7";
					smsMessage+="\niPhone VERSION -http://goo.gl/gxIhU";
					
					
					
					// An `sms:` URI with no number opens the messaging app with the body
					// pre-filled through the `sms_body` extra.
					final Intent intent = new Intent(Intent.ACTION_VIEW);
				    intent.setData(Uri.parse("sms:"));
				    intent.putExtra("sms_body", smsMessage);
				    
					CCDirector.sharedDirector().getActivity().startActivity(intent);


					
				
					}
				
			}
		});
		builder.show();
	}
});

}
/**
 * Builds three menus on z order 11: the centred invite button, a back button at the bottom left
 * and a home button at the top right, each scaled from the factors set in `setUpBackground`.
 */
public void addMenu()
{
	
	CCSprite sp1_ok=CCSprite.sprite("INVITE BUTTON1-hd.png");
	sp1_ok.setScaleX(GlobalClass.x_scale_factor);
	sp1_ok.setScaleY(GlobalClass.y_scale_factor);
	CCSprite sp1_ok2=CCSprite.sprite("INVITE BUTTON - mouse1-hd.png");
	sp1_ok2.setScaleX(GlobalClass.x_scale_factor);
	sp1_ok2.setScaleY(GlobalClass.y_scale_factor);
	// Opacity 100 of 255 dims the pressed sprite so a press is visible.
	sp1_ok2.setOpacity(100);

	// cocos2d calls the method named by this string on the target, so renaming `goToScene`,
	// `goBack` or `goHome` disconnects its button.
	menuItem1=CCMenuItemSprite.item(sp1_ok,sp1_ok2,this,"goToScene");
	_menu=CCMenu.menu(menuItem1);
	_menu.alignItemsVertically(30*GlobalClass.y_scale_factor);
	_menu.setAnchorPoint(0, 0);
	_menu.setRelativeAnchorPoint(true);
	addChild(_menu,11);
	menuItem1.setTag(1);
	_menu.setScaleX(GlobalClass.x_scale_factor);
	_menu.setScaleY(GlobalClass.y_scale_factor);
	
	// Centres the invite menu, shifted down by 3 design pixels scaled to the screen.
	_menu.setPosition(CGPoint.ccp(winSize.getWidth()/2,winSize.getHeight()/2-3*GlobalClass.y_scale_factor));
	
	
	
	CCSprite info1=CCSprite.sprite("BACK ARROW BUTTON-hd.png");
	info1.setScale(GlobalClass.scale_factor);
	CCSprite info2=CCSprite.sprite("BACK ARROW BUTTON - mouse-hd.png");
	info2.setScale(GlobalClass.scale_factor);
	
	
	CCMenuItemSprite home=CCMenuItemSprite.item(info1, info2, this,"goBack");
	
	CCMenu home_menu=CCMenu.menu(home);
	home_menu.setAnchorPoint(0, 0);

	home_menu.setRelativeAnchorPoint(true);
	home_menu.setPosition(45*GlobalClass.x_scale_factor,45*GlobalClass.y_scale_factor);
	
	addChild(home_menu,11);
	home_menu.setScaleX(GlobalClass.x_scale_factor);
	home_menu.setScaleY(GlobalClass.x_scale_factor);
	
	
	
	
	
	CCSprite info_home1=CCSprite.sprite("HOME BUTTON-hd.png");
	info_home1.setScale(GlobalClass.scale_factor);
	CCSprite info_home2=CCSprite.sprite("HOME BUTTON - mouse-hd.png");
	info_home2.setScale(GlobalClass.scale_factor);
	
	
	CCMenuItemSprite home_2=CCMenuItemSprite.item(info_home1, info_home2, this,"goHome");
	
	CCMenu home_menu2=CCMenu.menu(home_2);
	home_menu2.setAnchorPoint(0, 0);

	home_menu2.setRelativeAnchorPoint(true);
	// Offsets of 45 and 55 design pixels from the top-right corner, scaled like the background.
	home_menu2.setPosition(winSize.getWidth()-45*GlobalClass.x_scale_factor,winSize.getHeight()-55*GlobalClass.y_scale_factor);
	
	addChild(home_menu2,11);
	home_menu2.setScaleX(GlobalClass.x_scale_factor);
	home_menu2.setScaleY(GlobalClass.x_scale_factor);
	
	
	}


/**
 * Replaces this scene with the level-selection scene, releasing this layer.
 */
public void goBack(Object sender)
{

	CCScene scene=LevelSelections.scene();
	CCDirector.sharedDirector().replaceScene(scene);
}


/**
 * Shows the indicator before the blocking request; the request itself then runs on the calling
 * thread until a reply or an error.
 */
public void goToScene(Object sender)
{
	
	showIndicator("Generating...");
	initPairing();
	
	

}

public void goHome(Object sender)
{
	CCScene scene=Home.scene();
	
	CCDirector.sharedDirector().replaceScene(scene);
}

/**
 * Returns true for every touch end; the buttons work through the menus, not this handler.
 */
@Override
public boolean ccTouchesEnded(MotionEvent event) {

	return true;
}
	/**
	 * Opens and closes a connection with the table's create statement so the table exists before
	 * `saveData`, `getData` and `updateTable` use it.
	 */
	public static void initializeDB()
	{
		Khet_table user=new Khet_table();
		String[] tableCreateArray={user.getDatabaseCreateQuery()};
		dbOperation operation=new dbOperation(CCDirector.sharedDirector().getActivity(),tableCreateArray);
		operation.open();
		operation.close();
	}
	/**
	 * Always inserts a new row; `updateTable` calls this only when `getData` finds no row for the
	 * name.
	 */
	public static void saveData(final String filename,final String data)
	 {

				dbOperation operationObj=new dbOperation(CCDirector.sharedDirector().getActivity());
				operationObj.open();
				Khet_table Fields=new Khet_table();
				ContentValues initialValues=new ContentValues();
				initialValues.put(Fields.getFileName(), filename); 
				initialValues.put(Fields.getFileData(), data); 
				operationObj.insertTableData(Fields.getTableName(), initialValues);
				operationObj.close();				
	 }

	/**
	 * Returns the data of the lowest-ID row whose name matches, or the literal "error" when none
	 * does; callers use "error" to mean missing.
	 */
	public static String getData(final String filename)
	{
		
					String file_data="error";
					dbOperation operationObj=new dbOperation(CCDirector.sharedDirector().getActivity());
					operationObj.open();
					Khet_table fields=new Khet_table();
					// single quotes are doubled so the name stays inside the SQL literal
					String condition2=fields.getFileName()+" = '"+String.valueOf(filename).replace("'", "''")+"'";
					String[] dbFields4={fields.getFileData()};
					// The last argument limits the query to one row, so the loop below reads at
					// most a single value.
					Cursor cursor2=operationObj.getTableRow(fields.getTableName(),dbFields4,condition2 ,fields.getID()+" ASC ","1");
					if(cursor2.getCount() > 0)
					{
						
						cursor2.moveToFirst();
						do
						{
							file_data=cursor2.getString(0);
						}while(cursor2.moveToNext());

					}
					
					cursor2.close();
					cursor2.deactivate();
					operationObj.close();
					return file_data;
         }
	/**
	 * Upserts by name: it inserts through `saveData` when `getData` reports "error` and otherwise
	 * updates every row with that name.
	 */
	public static void updateTable(final String filename,final String updt_data)
	 {

				dbOperation operationObj=new dbOperation(CCDirector.sharedDirector().getActivity());
				operationObj.open();
				Khet_table Fields=new Khet_table();
				// `getData` and `saveData` open their own connections, separate from the one
				// opened above.
				if(getData(filename).equals("error"))
				{
					saveData(filename, updt_data);
				}
				else
				{
				String condition=Fields.getFileName()+" = '"+String.valueOf(filename).replace("'", "''")+"'";
				ContentValues initialValues=new ContentValues();
				initialValues.put(Fields.getFileName(), filename); 
				initialValues.put(Fields.getFileData(), updt_data); 
				operationObj.updateTable(Fields.getTableName(), initialValues, condition);
				}
				operationObj.close();				
		
	 }
	  /**
	   * Prefers the Bluetooth adapter name, then its address, and falls back to `Build.MODEL` when
	   * Bluetooth fails or both are null.
	   */
	  public String getLocalDeviceName()
	  {
		  String name="";

		  	
		 	try
		 	{
			 	BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			 	name=mBluetoothAdapter.getName();
			 	// A null name means the adapter name was unavailable, so the address is used
			 	// instead.
			 	if(name==null)
			 	{
			 		System.out.println("Name is null!");
			 		name=mBluetoothAdapter.getAddress();
			 	}
			 	
		 	}catch(Exception e)
		 	{
		 		name=Build.MODEL;
		 		

		 	}
		 	// Catches the case where both the name and the address came back null without an
		 	// exception.
		 	if(name==null)
		 	{
		 		try
		 		{
			 		System.out.println("Name is null!");
			 		name=Build.MODEL;

		 		}catch(Exception e)
		 		{
		 			
		 		}

		 	}
		 	System.out.println("Orig name  two player is !"+name);
		 	return name;
	  }
}
