/*
 * Shows a saved-games screen for pass-and-play Khet. The screen is a transparent cocos2d layer
 * with three board rows in a full-screen Android dialog, and each row is lit or dimmed by whether
 * a matching two-player save exists. Saves are text values stored under a file-name key through
 * dbOperation and Khet_table. getData reports a missing key as "error", and checkingForsavedGames,
 * updateTable and the adapter all rely on that marker. The static lists, the static dialog and the
 * adapter are shared between the instance code, the static helpers and the nested adapter.
 * showList must create the dialog before changingScene, goToScene or goHome dismiss it.
 */
package com.weldadex.KHET;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class SavedGamesVsPassNPlay extends CCColorLayer {

	/**
	 * Read once per instance, from the director's current display size.
	 */
	CGSize winSize=CCDirector.sharedDirector().displaySize();		
	protected CCLabel _label;
	CCMenuItemSprite menuItem1,menuItem2,menuItem3,menuItem4;	
	CCMenu _menu;
	Dialog progressDialog;
	/**
	 * These lists are static so the static adapter and static helpers can reach them. name_arr
	 * supplies one label per row.
	 */
	protected static ArrayList<String> name_arr,token_arr,saved_arr;
	protected static ArrayList< Integer> game_mode;
	/**
	 * Assigned only inside showList's UI-thread runnable; scene-changing methods dismiss whichever
	 * dialog was last assigned.
	 */
	static myAdapter adapter;static Dialog dialog;
	static String android_name=Build.MODEL;
	/**
	 * Static and appended to by every constructor call. Rows read only indices 0 to 2, and those
	 * always hold the first three names added.
	 */
	static ArrayList<String> boardArray=new ArrayList<String>();
	public String folder_name = "Saved Games- Pass N' Play/";
	
	protected SavedGamesVsPassNPlay(ccColor4B color) {
		super(color);
		this.setIsTouchEnabled(true);
		// Scale factors are relative to a 960x640 layout; a 1920x1280 display gives 2 on both
		// axes.
		GlobalClass.x_scale_factor=winSize.getWidth()/960;
		GlobalClass.y_scale_factor=winSize.getHeight()/640;
		System.out.println("pass and play");
		// Row position p shows drawable boardArray[p], and that same index later becomes GAME_MODE
		// p+1.
		boardArray.add("saved_games_1_hd");
		boardArray.add("saved_games_2_hd");
		boardArray.add("saved_games_3_hd");
		// The indicator is posted to the UI thread. setUpBackground's hide is posted after it, so
		// it dismisses this same dialog.
		showIndicator("Loading Saved Games");	
		
		setUpBackground();
		
	}

	public static CCScene scene()
	{
		CCScene scene=CCScene.node();
		// An alpha of 0 makes the colour layer itself invisible, so only the Android dialog shows.
		CCColorLayer layer1=new SavedGamesVsPassNPlay(ccColor4B.ccc4(0, 0, 0, 0));
		scene.addChild(layer1);
		return scene;
	}
	/**
	 * Builds a marker string of existing saves by probing fixed keys with getData. For plMode 1 it
	 * probes "twoPlayer1" to "twoPlayer3" and adds ",md*" per hit, so saves 1 and 3 give ",1*,3*".
	 * For plMode 0 it probes "singlePlayer{md}level{level}" for 15 keys and adds "md,level*" with
	 * no leading comma, e.g. "1,2*2,5*". Any other mode returns "".
	 */
	public static String checkingForsavedGames(int plMode){
		String savedModes="";
		if(plMode == 1){
			for(int md=1;md<=3;md++){
				String fileName = "twoPlayer";
				if(!getData(fileName+md).equalsIgnoreCase("error")){		
					savedModes = savedModes+","+md+"*";
			}
		}
		}else if(plMode == 0){
			for(int md=1;md<=3;md++){
				for(int level = 1; level <= 5; level++)	{				
					String fileName = "singlePlayer";
					if(!getData(fileName+md+"level"+level).equalsIgnoreCase("error")){		
						savedModes = savedModes+md+","+level+"*";
				}
					
				}
			}
		}
		System.out.println("saved games are "+savedModes);
		return savedModes;
	}

	public void setUpBackground()
	{
		System.out.println("setUpBackgroundsetUpBackground");
		// The title and message arguments are not used by showSavedGamesList.
		this.showSavedGamesList("Saved Games", "");
		hideIndicator();
		
	}
	public void showIndicator(final String msg){
		try{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					progressDialog= new Dialog(CCDirector.sharedDirector().getActivity(),android.R.style.Theme_Light_Panel);
					progressDialog.setContentView(R.layout.custom_progress);
					progressDialog.setCancelable(false);
					TextView t = (TextView)progressDialog.findViewById(R.id.textView1);
					t.setText(msg);
				    Typeface tf = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(),"fonts/khet_font.otf");
				    t.setTextColor(Color.WHITE);
					t.setTypeface(tf);
					progressDialog.show();	  
				}
			});
		}catch(Exception e){
			System.out.println("ERR in showIndicator "+e.getMessage());
		}
	}
	public void hideIndicator(){
		try{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
			}});
		}catch(Exception e){
			System.out.println("<hideIndicator> Exception : "+e.getMessage());
		}
	}
	public void showSavedGamesList(String title,String msg){		
		try{
			// A fresh list of three empty labels, one per board row. Its size fixes how many rows
			// the adapter shows, and the labels stay blank.
			name_arr = new ArrayList<String>();
			name_arr.add("");
			name_arr.add("");
			name_arr.add("");
			if(name_arr.size()!=0){
				this.showList();
			}else{
				this.showAlertOK("Sorry", "You Didn't Play Any Games With Friends.");	
			}
		}catch(Exception ex){
			hideIndicator();
			System.out.println("<showSavedGamesList> Exception : "+ex.getMessage());
		}
	}

	/**
	 * Passing the create query makes dbOperation's open set up the table. Nothing is read or
	 * written here.
	 */
	public static void initializeDB()
	{
		Khet_table user = new Khet_table();		
		String[] tableCreateArray = {user.getDatabaseCreateQuery()};
		dbOperation operation = new dbOperation(CCDirector.sharedDirector().getActivity(),tableCreateArray);
		operation.open();
		operation.close();
	}

	/**
	 * Inserts a new row unconditionally. Callers that must not create duplicate keys use
	 * updateTable instead.
	 */
	public static void saveData(String filename,String data)
	{
		dbOperation operationObj=new dbOperation(CCDirector.sharedDirector().getActivity());			
		operationObj.open();
		Khet_table Fields=new Khet_table();
		ContentValues initialValues = new ContentValues();
		initialValues.put(Fields.getFileName(),filename);
		initialValues.put(Fields.getFileData(),data);
		operationObj.insertTableData(Fields.getTableName(),initialValues);
		operationObj.close();
	}

	public static String getData(String filename)
	{
		dbOperation operationObj=new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table fields=new Khet_table();		
		// The key is pasted between single quotes into the WHERE clause. A key containing a quote
		// therefore changes the condition text.
		String condition2=fields.getFileName()+" = '"+filename+"'";
		String file_data = "";
		String[] dbFields4={fields.getFileData()};
		// The query is ordered by ID with a limit of "1", so it yields at most the oldest row for
		// the key.
		Cursor cursor2=operationObj.getTableRow(fields.getTableName(), dbFields4,condition2,fields.getID()+" ASC ","1");
		int count=cursor2.getCount();
		// A missing key returns "error". A stored value equal to "error" reads the same way to
		// every caller.
		if(count>0)
		{
			if(cursor2.moveToFirst())
			{
				do 
				{																	
					file_data=cursor2.getString(0);
				}
				while(cursor2.moveToNext());
			}
		}
		else
		{
			file_data="error";
		}
		cursor2.close();
		cursor2.deactivate();
		operationObj.close();
		return file_data;
	}

	/**
	 * Works as an insert-or-update by key. The existence check and the insert each open their own
	 * dbOperation connection.
	 */
	public static void updateTable(String filename,String updt_data)
	{
		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());			
		operationObj.open();
		Khet_table Fields=new Khet_table();

		if(getData(filename).equals("error"))
		{
			saveData(filename, updt_data);
		}
		else
		{
			String condition=Fields.getFileName()+" = '"+filename+"'";
			ContentValues initialValues = new ContentValues();
			// The update rewrites the key column with the same name, so the key stays unchanged.
			initialValues.put(Fields.getFileName(),filename);			
			initialValues.put(Fields.getFileData(),updt_data);
			operationObj.updateTable(Fields.getTableName(), initialValues, condition);
		}
		operationObj.close();		
	}

	// Builds an upper-case MD5 hex id from several device identifiers
	public static String getDeviceID(){        
		// Each source sits in its own try, so a failing lookup leaves that part empty and the rest
		// still contribute.
		String m_szImei  = "",m_szDevIDShort="",m_szAndroidID="",m_szWLANMAC="",m_szBTMAC="";
		String m_szLongID = "",m_szUniqueID = new String();
		try{
			TelephonyManager TelephonyMgr = (TelephonyManager)CCDirector.sharedDirector().getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			m_szImei = TelephonyMgr.getDeviceId();
		}catch(Exception e){}
		try{
			// The digits after the "35" prefix are each a Build field's length mod 10. A MODEL of
			// "Pixel 5" (7 characters) contributes 7.
			m_szDevIDShort ="35" + (Build.BOARD.length() % 10)+ (Build.BRAND.length() % 10)
					+ (Build.CPU_ABI.length() % 10)+ (Build.DEVICE.length() % 10)
					+ (Build.DISPLAY.length() % 10)+ (Build.HOST.length() % 10)
					+ (Build.ID.length() % 10)+ (Build.MANUFACTURER.length() % 10)
					+ (Build.MODEL.length() % 10)+ (Build.PRODUCT.length() % 10)
					+ (Build.TAGS.length() % 10)+ (Build.TYPE.length() % 10)
					+ (Build.USER.length() % 10) ;
			m_szAndroidID = android.provider.Settings.Secure.getString(CCDirector.sharedDirector().getActivity().getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);			
		}catch(Exception e){}
		try{
			WifiManager wm = (WifiManager)CCDirector.sharedDirector().getActivity().getSystemService(Context.WIFI_SERVICE);
			m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		}catch(Exception e){}
		try{
			BluetoothAdapter m_BluetoothAdapter = null; 
			m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			m_szBTMAC = m_BluetoothAdapter.getAddress();				
		}catch(Exception e){}
		MessageDigest m=null;
		try{
			// Concatenating a null identifier inserts the text "null", which still hashes.
			m_szLongID = m_szImei+m_szDevIDShort+m_szAndroidID+ m_szWLANMAC+m_szBTMAC;
			try {
				// If MD5 is unavailable, m stays null, m.update throws, and the method returns the
				// empty m_szUniqueID.
				m = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}catch(Exception ex){
			System.out.println("last");
			return m_szUniqueID;
		}
		try{
			m.update(m_szLongID.getBytes(),0,m_szLongID.length());
			byte p_md5Data[] = m.digest();
			for (int i=0;i<p_md5Data.length;i++) {
				int b =  (0xFF & p_md5Data[i]);
				// Pads single-digit bytes so every byte gives two characters. 0x0A becomes "0a",
				// then "0A", and the 16 MD5 bytes yield 32 characters.
				if (b <= 0xF) m_szUniqueID+="0";
				m_szUniqueID+=Integer.toHexString(b);}
			m_szUniqueID =m_szUniqueID.toUpperCase();
			return m_szUniqueID;
		}catch(Exception ex){

		}
		return m_szUniqueID;
	}
	
	public void showList()
	{	System.out.println("showListshowListshowListshowListshowListshowListshowList");
	try{			
		// All Android views must be built on the UI thread. The runnable also fills the static
		// adapter and dialog fields.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			public void run() {		
				adapter= new myAdapter(CCDirector.sharedDirector().getActivity(),name_arr);
				dialog = new Dialog(CCDirector.sharedDirector().getActivity(),android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				dialog.setContentView(R.layout.pass_n_play_list);
				ListView lv= (ListView)dialog.findViewById(R.id.list1);
				ImageView back= (ImageView)dialog.findViewById(R.id.img1);
				ImageView home= (ImageView)dialog.findViewById(R.id.img2);							
				lv.setAdapter(adapter);
				dialog.setCancelable(false);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						System.out.println("setOnItemClickListenersetOnItemClickListenersetOnItemClickListenersetOnItemClickListener");
						// Shows the tapped row index as a toast, then closes the list.
						Toast.makeText(CCDirector.sharedDirector().getActivity(), ""+position, Toast.LENGTH_LONG).show();
						showIndicator("Loading Game...");
						dialog.dismiss();
					}
				});
				// Home and back both dismiss the list before swapping the cocos2d scene. Otherwise
				// the full-screen dialog would stay over the new scene.
				home.setOnClickListener(new View.OnClickListener() {

		            @Override
		            public void onClick(View v) {
		            	dialog.dismiss();
		        		showIndicator("Loading...");	
		        		CCDirector.sharedDirector().replaceScene(Home.scene());
		    			hideIndicator();  		
		            }
		        });
				back.setOnClickListener(new View.OnClickListener() {

		            @Override
		            public void onClick(View v) {
		            	dialog.dismiss();
		        		showIndicator("Loading...");	
		        		CCDirector.sharedDirector().replaceScene(SavedGamesChoose.scene());
		    			hideIndicator();  		
		            }
		        });
				dialog.show();
			}
		});
	}catch(Exception ex){
		System.out.println("ERR in showList "+ex.getMessage());
	}
	}	
	public void showAlertOK(final String title,final String msg){
		try{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
					builder.setTitle(title); 
					builder.setIcon(R.drawable.alert_icon);
					// Non-cancelable, so the only way out is OK, which returns to the saved-games
					// choice scene.
					builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {	
							showIndicator("Loading...");	
							CCDirector.sharedDirector().replaceScene(SavedGamesChoose.scene());
							hideIndicator();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}catch(Exception e){
			System.out.println("<showAlertOK> Exception : "+e.getMessage());
		}
	}
	/**
	 * Fetches an opponent's board over HTTP for entry i. This needs token_arr and game_mode filled
	 * at index i and a name_arr entry shaped "X VS Y". httpclient.execute blocks until the server
	 * answers.
	 */
	public void postingFunction(final int i)
	{			
		HttpClient httpclient=new DefaultHttpClient(); 
		HttpPost httppost=new HttpPost("http://push.example/simplepush_live/get_position_string.php");
		// arr[1] is the part after " VS " and is saved as the opponent name.
		String arr[] = name_arr.get(i).split(" VS ");
		StringEncrypt mcrypt = new StringEncrypt();
		try
		{				
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("token1",mcrypt.EncryptString(SavedGamesVsPassNPlay.getDeviceID())));
			nameValuePairs.add(new BasicNameValuePair("token2",mcrypt.EncryptString(token_arr.get(i))));
			nameValuePairs.add(new BasicNameValuePair("android","1"));				
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));				
			ResponseHandler<String> responseHandler=new BasicResponseHandler();
			String response_str=httpclient.execute(httppost, responseHandler);								
			EncyptDecrypt mcrypt1 = new EncyptDecrypt();				
			String decrypted  = new String(mcrypt1.decrypt(response_str));
			decrypted = decrypted.trim();
			hideIndicator();
			// An empty decrypted reply is treated like a failed connection.
			if(decrypted.equalsIgnoreCase("")){
				showAlertOK("KHET 2.0", "Connection With Opponent Lost."+"Please Try Again !! ");							
			}else{		
				// Replaces typographic right quotes (U+2019) with ASCII apostrophes before storing
				// the board string.
				decrypted = decrypted.replace("\u2019", "'");				
				updateTable("currentPositionAndRotationOfAllCoins",decrypted);	
				updateTable("oponentName",arr[1]);
				updateTable("oponentToken",token_arr.get(i));
				// Play mode 2 plus the three stored keys give GameLayer the fetched board and the
				// opponent.
				GlobalClass.PLAY_MODE=2;								
				GlobalClass.GAME_MODE=game_mode.get(i);				
				loadScene();				
			}
		}
		catch(Exception e)
		{
			hideIndicator();
			showAlertOK("KHET 2.0", "Connection With Opponent Lost."+"Please Try Again !! ");			
			System.out.println("HTTP Error"+e.getMessage());				
		}

	}

	/**
	 * The menu item's tag becomes PLAY_MODE and picks the next scene: 2 sets PLAY_FRIENDS and
	 * opens level selection, 0 opens difficulty levels, and any other tag opens level selection.
	 */
	public void goToScene(Object obj)
	{			
		dialog.dismiss();
		CCMenuItemSprite sp=(CCMenuItemSprite)obj;
		GlobalClass.PLAY_MODE=sp.getTag();	
		showIndicator("Loading..");				
		if(sp.getTag()==2)
		{
			GlobalClass.PLAY_FRIENDS=1;				
			CCDirector.sharedDirector().replaceScene(LevelSelections.scene());
		}
		else if(sp.getTag()==0)
		{
			CCDirector.sharedDirector().replaceScene(DifficultyLevels.scene());

		}
		else 
		{
			CCDirector.sharedDirector().replaceScene(LevelSelections.scene());
		}
		hideIndicator();
	}

	public void loadScene()
	{
		showIndicator("Loading Game...");
		CCScene scene=GameLayer.scene();
		CCDirector.sharedDirector().replaceScene(scene);
		hideIndicator();
	}

	public void goHome(Object obj)
	{
		showIndicator("Loading...");	
		dialog.dismiss();
		CCScene scene=Home.scene();
		CCDirector.sharedDirector().replaceScene(scene);
		hideIndicator();	
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return true;
	}

	static class myAdapter extends ArrayAdapter<String>{
		Context c;TextView label;Button del_but;View row;
		/**
		 * Computed once when the adapter is built, so saves made later only show after a new
		 * adapter is created.
		 */
		String SavedGamesPass = checkingForsavedGames(1);
		public myAdapter(Context context, ArrayList<String> objects) {
			super(context, android.R.layout.simple_list_item_1, objects);
			c=context;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {

			Typeface tf = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(),"fonts/khet_font.otf");
			// A new row is inflated on every call; convertView is never reused.
			row=CCDirector.sharedDirector().getActivity().getLayoutInflater().inflate(R.layout.pass_n_play_list_records, parent,false);
			label = (TextView)row.findViewById(R.id.tv);
			label.setText(name_arr.get(position));
			label.setTextColor(Color.WHITE);
			label.setTypeface(tf);
			
			System.out.println("position : "+position);
			String image_path  = boardArray.get(position);
			int imgID=0;
			// Saved boards are clickable and opaque, unsaved ones are dimmed and disabled
			if(SavedGamesPass.indexOf(","+(position+1)+"*")>-1){
				// The row id carries the board index to the click handler, and -1 marks a row with
				// no save.
				row.setId(position);
				imgID=c.getResources().getIdentifier(image_path, "drawable", "com.weldadex.KHET");
				c.getResources().getDrawable(imgID).setAlpha(255);
			}else{				
				imgID=c.getResources().getIdentifier(image_path, "drawable", "com.weldadex.KHET");
				c.getResources().getDrawable(imgID).setAlpha(100);
				row.setId(-1);
			}
			System.out.println(row.getId()+" 21111IMAG PATH "+image_path);
			// Both branches look up the same drawable name; the branches set different alpha
			// values and row ids.
			row.setBackgroundResource(imgID);
			row.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	System.out.println("id is --->"+v.getId());
	            	if(v.getId()!=-1){
	            		// Swaps in the "_mouse" variant of the board drawable as pressed feedback
	            		// before the scene changes.
	            		String image_path  = boardArray.get(v.getId())+"_mouse";
	            		int imgID=c.getResources().getIdentifier(image_path, "drawable", "com.weldadex.KHET");            		
	            		System.out.println(imgID+"  Clikd IMAG PATH "+image_path);
		    			v.setBackgroundResource(imgID);
		    			c.getResources().getDrawable(imgID).setAlpha(100);
	            		changingScene(v.getId());
	            	}
		           
	            }
	        });
			
			return row;
		}
	}
	
	public static void changingScene(int imgViewId)
	{
		// GAME_MODE is the row index plus one, so row 0 loads the save stored under "twoPlayer1".
		if(imgViewId!=-1){
		dialog.dismiss();			
		// Play mode 1 selects local pass-and-play, as opposed to the networked mode 2 set in
		// postingFunction.
		GlobalClass.PLAY_MODE=1;								
		GlobalClass.GAME_MODE=imgViewId+1;				
		System.out.println("GlobalClass.GAME_MODE  "+GlobalClass.GAME_MODE);
		CCScene scene1=GameLayer.scene();						
		CCDirector.sharedDirector().replaceScene(scene1);
		}
	}

}
