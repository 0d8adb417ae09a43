/*
 * Builds a cocos2d layer that lists the player's saved games against friends, taken from one local
 * database record, and resumes the chosen game from a remote server. On construction it draws a
 * background and parses the record into parallel static lists of display names, opponent tokens
 * and game modes, then shows them in a full-screen Android dialog, or an alert when there are
 * none. Choosing a row posts encrypted device and opponent tokens over HTTP and decrypts the
 * reply. It then writes board state and opponent details back through updateTable, sets global
 * play and game modes, and switches to the game scene. Android dialogs are built inside runnables
 * posted with runOnUiThread, while scene changes go through the shared director.
 */
package com.weldadex.KHET;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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

public class SavedGames extends CCColorLayer{
	protected CCLabel _label;
	static String android_name = Build.MODEL;
	static myAdapter adapter;
	/**
	 * Parallel lists filled by supplyData: index i of name_arr, token_arr and game_mode all
	 * describe the same saved game, and the list row position is used directly as that index.
	 */
	protected static ArrayList<Integer> game_mode;
	protected static ArrayList<String> name_arr;
	protected static ArrayList<String> saved_arr;
	protected static ArrayList<String> token_arr;
	CCMenu _menu;
	CCMenuItemSprite menuItem1;
	CCMenuItemSprite menuItem2;
	CCMenuItemSprite menuItem3;
	CCMenuItemSprite menuItem4;
	/**
	 * Shared by showIndicator and hideIndicator; each show replaces the reference, so a hide
	 * dismisses whichever dialog was assigned last.
	 */
	Dialog progressDialog;
	CGSize winSize = CCDirector.sharedDirector().displaySize();
	protected SavedGames(ccColor4B color) {
		super(color);
		this.setIsTouchEnabled(true);
		setUpBackground();
	}


	public static CCScene scene(){
		CCScene scene = CCScene.node();
		// Alpha 0 makes the colour layer itself invisible, so only the background sprite is seen.
		SavedGames layer = new SavedGames(ccColor4B.ccc4(0, 0, 0, 0));
		scene.addChild(layer);
		return scene;
	}

	public void setUpBackground(){
		// Background for saved games screen
		CCSprite bg;
		bg = CCSprite.sprite("sbg-hd.png");       
		bg.setPosition(CGPoint.ccp(winSize.getWidth()/2, winSize.getHeight()/2));
		bg.setScaleX(GlobalClass.x_scale_factor);
		bg.setScaleY(GlobalClass.y_scale_factor);		
		addChild(bg,200);
		// Show, list and hide are each queued to the UI thread in call order, so the indicator is
		// dismissed after the list dialog has been built.
		showIndicator("Loading Saved Games");
		showSavedGamesList("Saved Games","");
		hideIndicator();
	}

	public void showIndicator(final String msg) {
		try {
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					//UI code goes here
					progressDialog = new Dialog(CCDirector.sharedDirector().getActivity(), android.R.style.Theme_Light_Panel);
					progressDialog.setContentView(R.layout.custom_progress);
					// Not cancelable, so only hideIndicator can remove it.
					progressDialog.setCancelable(false);
					TextView t = (TextView)progressDialog.findViewById(R.id.textView1);
					t.setText(msg);
					Typeface tf=Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(),"fonts/khet_font.otf");
					t.setTextColor(Color.WHITE);
					t.setTypeface(tf);
					progressDialog.show();
				}
			};
			CCDirector.sharedDirector().getActivity().runOnUiThread(runnable);		
		} catch (Exception e) {
			System.out.println("ERR in showIndicator "+e.getMessage());
		}
	}
	public void hideIndicator() { 
		try {                      
			Runnable runnable = new Runnable() {    
				public void run() {
					//UI code goes here 
					if(progressDialog.isShowing()){
						progressDialog.dismiss(); 
					}
				}
			}; 
			CCDirector.sharedDirector().getActivity().runOnUiThread(runnable); 
		} catch (Exception ex) { 
			System.out.println("<hideIndicator> Exception : " + ex.getMessage());
		}              
	}  

	public void showSavedGamesList(final String title, final String msg) {
		try {
			saved_arr=new ArrayList<String>();
			// Rebuilds the lists from the database; they stay empty when no record exists or it
			// holds no sections.
			supplyData();
			if(name_arr.size()!=0)
				showList();				
			else
				showAlertOK("Sorry","You Didn't Play Any Games With Friends.");
		} 
		catch (Exception ex) {
			// A parse failure lands here, so the indicator is removed even though no list or alert
			// is shown.
			hideIndicator();
			System.out.println("<showSavedGamesList> Exception : " + ex.getMessage());
		}
	}			
	/**
	 * Passes the table's create statement to dbOperation and opens and closes it once; no data is
	 * written here.
	 */
	public static void initializeDB(){
		Khet_table user = new Khet_table();
		final String[] tableCreateArray ={user.getDatabaseCreateQuery()};
		final dbOperation operation = new dbOperation(CCDirector.sharedDirector().getActivity(),tableCreateArray);
		operation.open();
		operation.close();
	}
	/**
	 * Always inserts a new row without checking for an existing name; updateTable performs that
	 * check.
	 */
	public static void saveData(String filename,String data) {
		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table Fields = new Khet_table();
		ContentValues initialValues = new ContentValues();
		initialValues.put(Fields.getFileName(), filename);
		initialValues.put(Fields.getFileData(), data);
		operationObj.insertTableData(Fields.getTableName(), initialValues);
		operationObj.close();
	}
	/**
	 * Returns the stored data for a name, or the text "error" when no row matches, so a stored
	 * value of exactly "error" reads the same as a missing one. If more than one row comes back,
	 * the loop keeps the last one read in ascending ID order.
	 */
	public static String getData(String filename) {
		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table fields = new Khet_table();
		// quotes are doubled so the name stays a single SQL literal
		String condition2 = fields.getFileName()+" = '"+filename.replace("'", "''")+"'";
		final String[] dbFields4 = {fields.getFileData()};
		final Cursor cursor2 = operationObj.getTableRow(fields.getTableName(),dbFields4,condition2, fields.getID()+" ASC ", "1");
		String file_data="";
		if(cursor2.getCount() > 0) {
			cursor2.moveToFirst();
			do {
				file_data=(cursor2.getString(0));
			} while(cursor2.moveToNext());
		}
		else
			file_data="error";
		cursor2.close();
		cursor2.deactivate();
		operationObj.close();
		return file_data;
	}
	/**
	 * Insert-or-update by name: getData (which opens its own dbOperation) decides which. The first
	 * write of "oponentName" inserts a row, and later writes replace its data.
	 */
	public static void updateTable(String  filename,String updt_data) {
		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table Fields = new Khet_table();
		if(getData(filename).equals("error"))
			saveData(filename, updt_data);
		else{
			String condition = Fields.getFileName()+" = '"+filename.replace("'", "''")+"'";
			ContentValues initialValues = new ContentValues();
			initialValues.put(Fields.getFileName(), filename);
			initialValues.put(Fields.getFileData(), updt_data);
			operationObj.updateTable(Fields.getTableName(), initialValues, condition);
		}
		operationObj.close();
	}	
	/**
	 * Parses the "userCreatedLevelsLatest" record. Both "**" and "," become field separators, and
	 * sections are split on "||nextSection||". Example section "p,ME,q,FR,r,Ann,s,Bob,3": if ME
	 * equals this device's ID, the row reads "Ann VS Bob" with token FR. Otherwise it reads "Bob
	 * VS Ann" with token ME. The mode is 3 either way. A section with fewer than nine fields
	 * throws, and the exception reaches showSavedGamesList.
	 */
	public static void supplyData(){
		String data=getData("userCreatedLevelsLatest");

		name_arr=new ArrayList<String>();
		game_mode= new ArrayList<Integer>();
		token_arr=new ArrayList<String>();
		if(!data.equals("error")){
			// Separators are swapped for plain-letter markers before splitting because
			// String.split takes a regular expression, in which "*" and "|" are special
			// characters.
			data=data.replace("**","WELDADEX_SEPERATOR_KHET");
			data=data.replace("||", "QQQQQPPPPP");
			data=data.replace(",","WELDADEX_SEPERATOR_KHET");

			String arr1[]=data.split("QQQQQPPPPPnextSectionQQQQQPPPPP");
			for(int k=0;k<arr1.length;k++){
				String new_arr[]=arr1[k].split("WELDADEX_SEPERATOR_KHET");
				// Case-insensitive because getDeviceID returns uppercase hex.
				if(new_arr[1].equalsIgnoreCase(getDeviceID())){
					name_arr.add(new_arr[5]+" VS "+new_arr[7]);
					token_arr.add(new_arr[3]);
				}
				else{
					name_arr.add(new_arr[7]+" VS "+new_arr[5]);
					token_arr.add(new_arr[1]);
				}
				game_mode.add(Integer.parseInt(new_arr[8]));
			}
		}
	}
	/**
	 * Hashes the concatenation of IMEI, a build-derived short ID, Android ID, Wi-Fi MAC and
	 * Bluetooth MAC with MD5 into 32 uppercase hex characters. Each source sits in its own try, so
	 * a failed source contributes "", while a null result is appended as the text "null". The
	 * method returns "" if hashing cannot be done.
	 */
	public static String getDeviceID()
	{
		String m_szAndroidID =	"";
		String m_szUniqueID =	new String();
		String m_szDevIDShort = "";
		String m_szBTMAC =		"";
		String m_szWLANMAC =	"";
		String m_szImei =		"";
		try
		{
			final Activity activity = CCDirector.sharedDirector().getActivity();
			final TelephonyManager TelephonyMgr = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
			m_szImei =	TelephonyMgr.getDeviceId();
		} catch(Exception ex) {}
		try
		{
			// "35" followed by the last digit of the length of each of 13 build strings; for
			// example, a MODEL of 12 characters contributes the digit 2.
			m_szDevIDShort = "35" +
					Build.BOARD.length()%10 + Build.BRAND.length()%10 + Build.CPU_ABI.length()%10 +
					Build.DEVICE.length()%10 + Build.DISPLAY.length()%10	+ Build.HOST.length()%10 +
					Build.ID.length()%10 + Build.MANUFACTURER.length()%10 + Build.MODEL.length()%10 +
					Build.PRODUCT.length()%10 + Build.TAGS.length()%10 + Build.TYPE.length()%10 +
					Build.USER.length()%10 ; // 13 digits

			m_szAndroidID =	android.provider.Settings.Secure.getString(CCDirector.sharedDirector().getActivity().getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);

		} catch (Exception ex) {}
		try
		{
			final WifiManager wm = (WifiManager) CCDirector.sharedDirector().getActivity().getSystemService(Context.WIFI_SERVICE);
			m_szWLANMAC =	wm.getConnectionInfo().getMacAddress();
		} catch (Exception ex) {}
		try
		{
			m_szBTMAC =	BluetoothAdapter.getDefaultAdapter().getAddress();

		} catch (Exception ex) {}

		String m_szLongID;
		MessageDigest m;
		try
		{
			m_szLongID =	m_szImei + m_szDevIDShort + m_szAndroidID + m_szWLANMAC + m_szBTMAC;
			// compute md5
			m = null;
			try {
				m = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException ex) {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			System.out.println("last");
			return m_szUniqueID;
		}
		try
		{
			m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
			// get md5 bytes
			byte p_md5Data[] =	m.digest();
			// create a hex string
			int i;

			for (i=0;i<p_md5Data.length;i++) {
				// Masks the signed byte to 0..255. Values up to 15 get a leading zero, so 0x0A
				// becomes "0a", later "0A", and 16 digest bytes always give 32 characters.
				int b =	(0xFF & p_md5Data[i]);
				// if it is a single digit, make sure it have 0 in front (proper padding)
				if (b <= 0xF)
					m_szUniqueID +=	"0";
				// add number to string
				m_szUniqueID +=	Integer.toHexString(b);
			}

			// hex string to uppercase
			m_szUniqueID =	m_szUniqueID.toUpperCase();
			return m_szUniqueID;
		} catch (Exception ex) {}
		return m_szUniqueID;
	}
	/**
	 * Shows name_arr in a non-cancelable full-screen dialog. A row tap passes its position to
	 * postingFunction, and the home image returns to the Home scene.
	 */
	public void showList(){
		try {
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					//UI code goes here
					adapter = new myAdapter(CCDirector.sharedDirector().getActivity(), name_arr);
					final Dialog dialog = new Dialog(CCDirector.sharedDirector().getActivity(),android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					dialog.setContentView(R.layout.list);
					final ListView lv=(ListView)dialog.findViewById(R.id.list1);
					final ImageView home=(ImageView)dialog.findViewById(R.id.img1);
					lv.setAdapter(adapter);
					dialog.setCancelable(false);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {
							// Shown before the network call; postingFunction hides it on both its
							// success and failure paths.
							showIndicator("Loading Game..");
							dialog.dismiss();
							postingFunction(arg2);
						}
					});
					home.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							showIndicator("Loading...");
							CCDirector.sharedDirector().replaceScene(Home.scene());
							hideIndicator();
						}
					});
					dialog.show();
				}
			};
			CCDirector.sharedDirector().getActivity().runOnUiThread(runnable);
		} catch (Exception e) {
			System.out.println("ERR in showList "+e.getMessage());
		}
	}
	/**
	 * The OK button is the only way out of this non-cancelable alert, and it always returns to the
	 * Home scene whatever the message.
	 */
	public void showAlertOK(final String title, final String msg) {
		try {
			Runnable runnable = new Runnable() {
				public void run() { 
					AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
					builder.setTitle(title); 
					builder.setIcon(R.drawable.alert_icon);
					builder.setMessage(msg).setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							showIndicator("Loading...");
							CCDirector.sharedDirector().replaceScene(Home.scene());
							hideIndicator();
						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				}
			};
			//Get the Current Activity and do the UI Operation
			CCDirector.sharedDirector().getActivity().runOnUiThread(runnable); 
		} catch (Exception ex) {                        
			System.out.println("<showAlertOK> Exception : " + ex.getMessage());
		}               
	}  
	/**
	 * Fetches the selected game's state. It posts this device's ID and the opponent token, each
	 * passed through StringEncrypt, plus android=1, then decrypts the reply with EncyptDecrypt. An
	 * empty reply or any exception shows the "Connection With Opponent Lost" alert instead of
	 * loading.
	 */
	public void postingFunction(int i) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("https://khet-server.example/simplepush_live/get_position_string.php"); // fetch match object
		// Display names are "X VS Y", so arr[1] is the name after " VS ", which is stored as the
		// opponent name.
		String [] arr=name_arr.get(i).split(" VS ");
		StringEncrypt mcrypt = new StringEncrypt(); 
		try {			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("token1", mcrypt.EncryptString(getDeviceID())));
			nameValuePairs.add(new BasicNameValuePair("token2", mcrypt.EncryptString(token_arr.get(i)))); 		   
			nameValuePairs.add(new BasicNameValuePair("android","1"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			ResponseHandler<String> responseHandler=new BasicResponseHandler();
			final String response_str = httpclient.execute(httppost, responseHandler);		       
			EncyptDecrypt mcrypt1 = new EncyptDecrypt();
			String decrypted = new String(mcrypt1.decrypt(response_str));
			decrypted=decrypted.trim();	
			hideIndicator();
			if(decrypted.equalsIgnoreCase("")) {
				showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");				
			}
			else {
				// Curly right quotes in the reply are turned into plain apostrophes before the
				// state is stored.
				decrypted=decrypted.replace("\u2019", "'");
				// All three values are written before loadScene, so they are in the database when
				// the game scene is created.
				updateTable("currentPositionAndRotationOfAllCoins", decrypted);
				updateTable("oponentName", arr[1]);
				updateTable("oponentToken", token_arr.get(i));
				GlobalClass.PLAY_MODE=2;//friends mode	
				// The mode parsed from field 8 of the same section as the chosen row.
				GlobalClass.GAME_MODE=game_mode.get(i);
				loadScene();
			}
		} 
		catch (Exception ex) {
			hideIndicator();
			showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");	
			System.out.println("HTTP Error"+ex.getMessage());			
		} 
	}
	/**
	 * The sender's tag is stored as PLAY_MODE and picks the next scene. Tag 2 also sets
	 * PLAY_FRIENDS and opens level selection, tag 0 opens difficulty selection, and any other tag
	 * opens level selection.
	 */
	public void goToScene(Object sender) {
		CCMenuItemSprite sp = (CCMenuItemSprite)sender;
		GlobalClass.PLAY_MODE=sp.getTag();
		showIndicator("Loading..");
		if(sp.getTag()==2) {
			GlobalClass.PLAY_FRIENDS=1;
			CCDirector.sharedDirector().replaceScene(LevelSelections.scene());	
		}
		else if(sp.getTag()==0)
			CCDirector.sharedDirector().replaceScene(DifficultyLevels.scene());
		else
			CCDirector.sharedDirector().replaceScene(LevelSelections.scene());
		hideIndicator();
	}

	public void loadScene() {
		showIndicator("Loading Game...");
		CCDirector.sharedDirector().replaceScene(GameLayer.scene());
		hideIndicator();
	}

	public void goHome(Object sender) {
		showIndicator("Loading...");
		CCScene scene;
		scene = Home.scene();
		CCDirector.sharedDirector().replaceScene(scene);
		hideIndicator();
	}

	/**
	 * Reports every ended touch as handled without acting on it.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {	
		return true;
	}

	/**
	 * Inflates a fresh row on every call without reusing convertView, and takes each label's text
	 * from the static name_arr. showList passes that same list to the constructor.
	 */
	static class myAdapter extends ArrayAdapter<String> {
		TextView label;
		Button del_but;
		View row;
		public myAdapter(Context context, ArrayList<String> list) {
			super(context, android.R.layout.simple_list_item_1, list);		   
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The custom font is loaded from assets again for each row drawn.
			Typeface tf=Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(),"fonts/khet_font.otf");
 	 	    LayoutInflater my_inflater = CCDirector.sharedDirector().getActivity().getLayoutInflater();
 	 	    row = my_inflater.inflate(R.layout.simple_list_records, parent, false);
 	 	    label = (TextView)row.findViewById(R.id.tv);
 	 	    label.setText(name_arr.get(position));
 	 	    label.setTextColor(Color.WHITE);
 	 	    label.setTypeface(tf);
 	 	    return row;			
		}	
	}

}
