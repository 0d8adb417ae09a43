/*
 * Shows the saved games played against friends and reopens one of them. On construction it reads a
 * stored record string from the local database and parses it into three parallel static lists:
 * display names, opponent tokens and game modes. It then shows those lists in a fullscreen Android
 * list dialog, or an alert when there are none. Picking an entry posts encrypted forms of this
 * device's identifier and the opponent's token to a server, stores the decrypted reply and
 * opponent details back into the database, sets global play and game modes, and switches to the
 * game scene. Dialogs are built through the director's activity on the UI thread, while scene
 * changes go through the cocos2d director.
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
import android.provider.Settings.Secure;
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

public class SavedGamesVsFriends extends CCColorLayer 
{
	/**
	 * Display size read once when the layer is created; used to centre the background sprite.
	 */
	CGSize winSize = CCDirector.sharedDirector().displaySize();
	/**
	 * Progress dialog from the latest showIndicator call; hideIndicator dismisses whatever this
	 * points to when its Runnable runs, so each show should be followed by its own hide.
	 */
	Dialog progressDialog;
	protected CCLabel _label;
	CCMenu _menu;
	CCMenuItemSprite menuItem1,menuItem2,menuItem3,menuItem4;
	protected static ArrayList<String>saved_arr;
	/**
	 * Parallel lists filled by supplyData: index i in name_arr, token_arr and game_mode describes
	 * the same saved game, and the clicked list position is used directly as that index. They are
	 * static, so every instance and the adapter share them.
	 */
	protected static ArrayList<String>name_arr;
	protected static ArrayList<Integer> game_mode;
	static String android_name = android.os.Build.MODEL;
	protected static ArrayList<String> token_arr;

	/**
	 * Adds the background at z-order 200, scaled by the global factors, then shows the loading
	 * indicator before building the list; since both dialogs are posted to the UI thread in order,
	 * the indicator appears first and its dismiss is posted after the list dialog.
	 */
	protected SavedGamesVsFriends(ccColor4B color)
    {
        super(color);
        this.setIsTouchEnabled(true);
        System.out.println("SavedGamesVsFriendsSavedGamesVsFriendsSavedGamesVsFriends");
        
        
        CCSprite play_bg = CCSprite.sprite("Saved Games Friends/saved_frnd_games.jpg");           
		play_bg.setPosition(CGPoint.ccp(winSize.getWidth()/2,winSize.getHeight()/2));                
		play_bg.setScaleX(GlobalClass.x_scale_factor);      
        play_bg.setScaleY(GlobalClass.y_scale_factor);        
		addChild(play_bg,200);
		showIndicator("Loading Saved Games");
		setUpBackground();
        
    }
	
	/**
	 * Wraps a new layer with fully transparent black (alpha 0) in a scene, so only the background
	 * sprite and the dialogs are visible.
	 */
	public static CCScene scene()
    {
        CCScene scene = CCScene.node();
        SavedGamesVsFriends layer = new SavedGamesVsFriends(ccColor4B.ccc4(0, 0, 0, 0));
        scene.addChild(layer);
        return scene;
    }
	
	/**
	 * Builds the list or the empty alert, then hides the indicator shown by the constructor.
	 */
	public void setUpBackground()
	{
		 showSavedGamesList("Saved Games","");
		 hideIndicator();
	}
		 
	 /**
	  * Posts creation of a fresh non-cancelable panel dialog showing msg in the game font; the try
	  * covers only the posting, not the Runnable that runs later on the UI thread.
	  */
	 public void showIndicator(final String msg)
	 {
	         try
	         {    	
	         	CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
	     	    {
	 			public void run() 
	 			{
	 				progressDialog = new Dialog(CCDirector.sharedDirector().getActivity(),android.R.style.Theme_Light_Panel);
	 				progressDialog.setContentView(R.layout.custom_progress);
	 				progressDialog.setCancelable(false);	
	 				TextView t=(TextView) progressDialog.findViewById(R.id.textView1);
	 				t.setText(msg);
	 				Typeface tf = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), "fonts/khet_font.otf");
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
	 
	 
	 
	 /**
	  * Posts a dismiss of the current progressDialog; the isShowing check leaves an already
	  * dismissed dialog alone.
	  */
	 public void hideIndicator()
	    {
	        try{
	        		
	    				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
	    	    		{
	    				public void run() 
	    				{									
	    					if(progressDialog.isShowing())
	    					progressDialog.dismiss();
	    				}
	    	    		});
	        }
	        catch(Exception e) {
	        	System.out.println("<hideIndicator> Exception : "+e.getMessage());
	        }
	         
	    }
	 
	 /**
	  * Reloads the parallel lists from the database; an empty name list, including when no record
	  * is stored, leads to an alert whose OK returns to SavedGamesChoose.
	  */
	 public void showSavedGamesList(String title, String msg)
	    {
	    	try
	    	{
	    		saved_arr=new ArrayList<String>();
	    		supplyData();
	    		if(name_arr.size()!=0)
		    	{
	    			showList();
		    	}
	    		else
	    		{
	    			showAlertOK("Sorry", "You Didn't Play Any Games With Friends.");
	    		}
			    
	    	}
	    	catch(Exception e)
	    	{
	    		hideIndicator();
	    		System.out.println("<showSavedGamesList> Exception : "+e.getMessage());
	    	}
	    }
	 
	 /**
	  * Hands Khet_table's create statement to dbOperation and opens and closes the connection
	  * once; no rows are read or written here.
	  */
	 public static void initializeDB()
	    {
	    	Khet_table user = new Khet_table();
	    	final String[] tableCreateArray = {user.getDatabaseCreateQuery()};
	    	dbOperation operation = new dbOperation(CCDirector.sharedDirector().getActivity(),tableCreateArray);
	    	operation.open();
			operation.close();
	    }
	    
	    /**
	     * Inserts a new row with the given name and data without checking for an existing one;
	     * updateTable calls it only when getData finds no row.
	     */
	    public static void saveData(String filename, String data) 
	    {	    		
	    	dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
	    	operationObj.open();
		    		
			Khet_table Fields = new Khet_table();
	    	final ContentValues initialValues = new ContentValues();
			initialValues.put(Fields.getFileName(), filename);
			initialValues.put(Fields.getFileData(), data);			
			operationObj.insertTableData(Fields.getTableName(), initialValues);
			operationObj.close();
		}
	    
	    
	    /**
	     * Returns the data column of the first row (lowest ID, limit 1) whose file name matches,
	     * or the string "error" when none matches; callers test for that sentinel.
	     */
	    public static String getData(String filename)
	    {
           	 String file_data="error";
           	 dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
           	 operationObj.open();
           	 
           	 Khet_table fields = new Khet_table();
           	 // quotes are doubled so the name stays inside the SQL string literal
           	 String condition  = fields.getFileName()+" = '"+filename.replace("'", "''")+"'";
           	 String[] dbFields = {fields.getFileData()};
           	 String sortOrder = fields.getID()+" ASC ";
           	 Cursor cursor = operationObj.getTableRow(fields.getTableName(), dbFields, condition, sortOrder, "1");
           	
           	 // With the limit of one row, the loop reads at most one value.
           	 if(cursor.getCount() > 0) 
           	 {
           		 cursor.moveToFirst();
           		 do 
           		 {
           			file_data=cursor.getString(0);
           		 } while (cursor.moveToNext());
           	 }  
           	 cursor.close();
           	 cursor.deactivate();
           	 operationObj.close();
           	 return file_data;
        }


         /**
          * Upsert keyed on file name: when getData returns "error" a new row is inserted through
          * saveData, otherwise the existing row's data is replaced. getData and saveData each open
          * their own connection while this one is open.
          */
         public static void updateTable(String filename, String updt_data)
        {
        	
            dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
            operationObj.open();            
            
            Khet_table Fields = new Khet_table();
            if(getData(filename).equals("error")){
            	saveData(filename, updt_data);
            } else {
            	// Same quote doubling as in getData, so a name containing an apostrophe still
            	// matches its row.
            	String condition  = Fields.getFileName()+" = '"+filename.replace("'", "''")+"'";
            	final ContentValues initialValues = new ContentValues();
            	initialValues.put(Fields.getFileName(), filename);
    			initialValues.put(Fields.getFileData(), updt_data);
                
            	operationObj.updateTable(Fields.getTableName(), initialValues, condition);
            }
            operationObj.close();
        }
         
         /**
          * Parses the record stored under userCreatedLevelsLatest into the three lists, which are
          * always reset first, so they stay empty when nothing is stored.
          */
         public static void supplyData()
 	    {
 	    	 String data=getData("userCreatedLevelsLatest");
 	    	 name_arr=new ArrayList<String>();
 	    	 game_mode=new ArrayList<Integer>();
 	    	 token_arr=new ArrayList<String>();
 	    	 if(!data.equals("error"))
 	    	 {
 	    		// Both "**" and "," become the field separator and "||" becomes a marker, so
 	    		// records are split wherever "||nextSection||" appeared. Example:
 	    		// "a**ID1**b**ID2**c**Ann**d**Bob**3||nextSection||..." gives a first record with
 	    		// fields a, ID1, b, ID2, c, Ann, d, Bob, 3; a comma inside any field also splits
 	    		// it.
 	    		String Arr[]=data.replace("**", "ENTRY_SEPERATOR_KHET").replace("||", "QQQQQPPPPP").replace(",", "ENTRY_SEPERATOR_KHET").split("QQQQQPPPPPnextSectionQQQQQPPPPP");
 	    		for(int k=0;k<Arr.length;k++) 
 	    		{
 	    			String new_arr[]=Arr[k].split("ENTRY_SEPERATOR_KHET");
 
 	    			// When field 1 equals this device's ID (case ignored), field 3 is kept as the
 	    			// token and names 5 and 7 keep their order; otherwise field 1 is kept and the
 	    			// names swap. With the example and this device as ID1: "Ann VS Bob", token
 	    			// ID2; otherwise "Bob VS Ann", token ID1.
 	    			if(new_arr[1].equalsIgnoreCase(getDeviceID())){
 	    				name_arr.add(new_arr[5]+" VS "+new_arr[7]);
 	    				token_arr.add(new_arr[3]);
 	    			} else {
 	    				name_arr.add(new_arr[7]+" VS "+new_arr[5]);
 	    				token_arr.add(new_arr[1]);
 	    			}
 	    			
 	    			// Field 8 must parse as an integer; a non-numeric value or a record with fewer
 	    			// than nine fields throws here, leaving the lists partly filled, and
 	    			// showSavedGamesList catches it.
 	    			game_mode.add(Integer.parseInt(new_arr[8]));
 	    			
 	    		}
 	    	 }
 	    }
         
         /**
          * Derives a 32-character uppercase hex ID by MD5-hashing the concatenation of IMEI, a
          * build-based digit string, ANDROID_ID, Wi-Fi MAC and Bluetooth MAC. Each source is read
          * in its own try, so one that throws leaves its part empty, while one returning null adds
          * the text "null" through string concatenation. The same device gives the same ID only
          * while those sources return the same values.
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
         Activity activity = CCDirector.sharedDirector().getActivity();
                 CCDirector.sharedDirector().getActivity();  
                 TelephonyManager TelephonyMgr = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE); 
                 
           m_szImei = TelephonyMgr.getDeviceId(); // Requires READ_PHONE_STATE
             }
             catch(Exception ex)
             {}
             
             try
             {
                 // Each term is one digit, a build field's length modulo 10: a BOARD of 7
                 // characters adds 7, one of 12 characters adds 2.
                 m_szDevIDShort = "35" +
                 Build.BOARD.length()%10+ Build.BRAND.length()%10 +
                 Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
                 Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
                 Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
                 Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
                 Build.TAGS.length()%10 + Build.TYPE.length()%10 +
                 Build.USER.length()%10; //13 digits
                 
                 // Hardware ID for Android
                 m_szAndroidID = Secure.getString(CCDirector.sharedDirector().getActivity().getContentResolver(), Secure.ANDROID_ID);
             }
             catch(Exception ex)
             {}
           
             try
             {
         // WLAN MAC Address for Android
         WifiManager wm = (WifiManager)CCDirector.sharedDirector().getActivity().getSystemService(Context.WIFI_SERVICE);
         m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
             }
             catch(Exception ex)
             {}
           
             try
             {
         // BT MAC Address for Android. 
         m_szBTMAC = BluetoothAdapter.getDefaultAdapter().getAddress();
             }
             catch(Exception ex) 
             {}
             MessageDigest m = null;
             String m_szLongID=null;
             try
             {
         m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID+ m_szWLANMAC + m_szBTMAC;
         
             }
             catch(Exception ex)
             {
            	 System.out.println("last");
            	 return m_szUniqueID;
             }
             
         // If no MD5 provider exists, m stays null and the update below throws inside its try, so
         // the empty string built so far is returned.
         try {
             m = MessageDigest.getInstance("MD5");
             
         } catch (NoSuchAlgorithmException e) {
             e.printStackTrace();
         }
         
         try
         {
         m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
         // get md5 bytes
         byte p_md5Data[] = m.digest();
         // create a hex string
         for (int i=0;i<p_md5Data.length;i++) {
             // Masking turns a signed byte into 0..255, and the padding keeps every byte at two
             // hex digits: byte 10 becomes "0a", then "0A" after upper-casing.
             int b =  (0xFF & p_md5Data[i]);
         // if it is a single digit, make sure it have 0 in front (proper padding)
             if (b <= 0xF)
             m_szUniqueID+="0";
         // add number to string
         m_szUniqueID+=Integer.toHexString(b); 
         }   // hex string to uppercase 
         m_szUniqueID = m_szUniqueID.toUpperCase();
         }
         catch(Exception ex)
         {  		 }
             return m_szUniqueID;
         }
         
         /**
          * Returns to SavedGamesChoose, wrapping the scene change in the indicator.
          */
         public void goBack() 
    	  {  
    	  	showIndicator("Loading...");
    	  	   CCScene scene = SavedGamesChoose.scene();       
               CCDirector.sharedDirector().replaceScene(scene);
               hideIndicator();	
    	  }

	 /**
	  * List adapter whose rows show name_arr entries in the game font on a custom row layout.
	  */
	 static class myAdapter extends ArrayAdapter<String>
	    {
		    View row;
		    Button del_but;
		    TextView label;
		    public myAdapter(Context context,ArrayList<String> ary)
		    {
			     super(context, android.R.layout.simple_list_item_1, ary);

		    }

		    /**
		     * Reads the label from the static name_arr rather than the list given to the
		     * constructor; showList passes that same list. A new row is inflated and the font
		     * loaded on every call, without reusing convertView.
		     */
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent)
		  
		    {
		    	 Typeface tf = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), "fonts/khet_font.otf");
			     row = CCDirector.sharedDirector().getActivity().getLayoutInflater().inflate(R.layout.simple_list_records,parent,false);
			     label = (TextView) row.findViewById(R.id.tv);
			     label.setText(name_arr.get(position));
			     label.setTextColor(Color.WHITE);
			     label.setTypeface(tf);
			     return row;
		    }
		      
	  }
	 /**
	  * Replaced by a new adapter on each showList call.
	  */
	 static myAdapter adapter;
    /**
     * Posts a fullscreen, non-cancelable dialog holding the list plus home and back images, so the
     * user leaves only by picking an entry or tapping an image. Each exit dismisses the dialog
     * before changing scene.
     */
    public void showList()
	{
	   try
	    {    	
	       CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
		{
		   public void run() 
		   {       
			   adapter = new myAdapter(CCDirector.sharedDirector().getActivity(),name_arr);
				   
				   final Dialog dialog = new Dialog(CCDirector.sharedDirector().getActivity(),android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				   dialog.setContentView(R.layout.list);
                   ListView lv = (ListView) dialog.findViewById(R.id.list1);
				   ImageView home =(ImageView)dialog.findViewById(R.id.img1);
				   ImageView back =(ImageView) dialog.findViewById(R.id.img2);
				   

				   lv.setAdapter(adapter);  
				   	   
				   dialog.setCancelable(false);
				  	 lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    		    // arg2 is the clicked position, used as the index into the parallel
			    		    // lists; postingFunction runs inside this click handler and hides the
			    		    // indicator itself.
			    		    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

			    		    	showIndicator("Loading Game...");
						    	dialog.dismiss();
						    	postingFunction(arg2);
						   }
			    		});
		            home.setOnClickListener(new View.OnClickListener() 
		 	    {
						public void onClick(View v)
						{   
							dialog.dismiss();
							showIndicator("Loading...");
							CCScene scene = Home.scene();       
				            CCDirector.sharedDirector().replaceScene(scene);
				            hideIndicator();
						}
		 	    });
		    back.setOnClickListener(new View.OnClickListener() 
		 	    {
						public void onClick(View v)
						{   
							dialog.dismiss();
							showIndicator("Loading...");
							CCScene scene = SavedGamesChoose.scene();        
						    CCDirector.sharedDirector().replaceScene(scene);
						    hideIndicator();
						}
		 	    });
		    dialog.show();
		 }
		   });
		 }
	    catch(Exception e) 
	    {
		 System.out.println("ERR in showList "+e.getMessage());
	    }
	 }
    
    /**
     * Posts a non-cancelable alert whose OK button always replaces the scene with
     * SavedGamesChoose, whatever the message.
     */
    public void showAlertOK(final String title, final String msg)
    {
            try
            {    	
            	CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
	    	    {
				public void run() 
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
					builder.setTitle(title);
					builder.setIcon(R.drawable.alert_icon);
					
					builder.setMessage(msg)
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) 
										{
											showIndicator("Loading...");
											CCDirector.sharedDirector().replaceScene(SavedGamesChoose.scene());
									        hideIndicator();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}				
	    		});
            	
            }
            catch(Exception e) {	
            	
            	System.out.println("<showAlertOK> Exception : "+e.getMessage());
            }
    }
	    
    /**
     * Fetches the saved position for entry i: posts encrypted forms of this device's ID and the
     * stored opponent token with android=1, then decrypts and trims the reply. An empty reply or
     * any exception (network, decryption, index) shows the connection-lost alert; otherwise the
     * reply and opponent details are written to the local table and the game scene loads.
     */
    public void postingFunction(int i)
    {
    	HttpClient httpclient;
    	HttpPost httppost;
    	httpclient = new DefaultHttpClient();
    	httppost = new HttpPost("http://khet-server.example/simplepush_live/get_position_string.php");
    	// The label splits at " VS " into two names; arr[1], the second half, is stored below as
    	// the opponent name.
    	String arr[] = name_arr.get(i).split(" VS ");
    	StringEncrypt mcrypt=new StringEncrypt();
    	
              
    	try {
    		
    		 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
    		  nameValuePairs.add(new BasicNameValuePair("token1", mcrypt.EncryptString(getDeviceID())));
    		  nameValuePairs.add(new BasicNameValuePair("token2", mcrypt.EncryptString(token_arr.get(i))));
    		  nameValuePairs.add(new BasicNameValuePair("android", "1"));
    	     	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
    	     	ResponseHandler<String> responseHandler = new BasicResponseHandler();
    	        String response_str = httpclient.execute(httppost, responseHandler);
    	        EncyptDecrypt mcrypt1 = new EncyptDecrypt();
    			String decrypted = new String(mcrypt1.decrypt(response_str));
    			decrypted=decrypted.trim();
    			hideIndicator();
    			                                                if(decrypted.equalsIgnoreCase(""))
    			                                                {
    			                                                	showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");
    			                                                }
    			                                                else
    			                                                {
    			    			 // Right single quotation marks in the reply become plain
    			    			 // apostrophes before storing.
    			    			 decrypted = decrypted.replace("\u2019","'");
    			updateTable("currentPositionAndRotationOfAllCoins", decrypted);// updates the current position and roatation in the table
    			// Each updateTable inserts or replaces the row for its key, so reopening a game
    			// overwrites the previous values.
    			updateTable("oponentName", arr[1]);
    			updateTable("oponentToken", token_arr.get(i));
    			// Globals are set before loadScene, so the next scene starts with play mode 2 and
    			// the entry's stored game mode.
    			GlobalClass.PLAY_MODE = 2;
     		   GlobalClass.GAME_MODE = game_mode.get(i);	
     		   loadScene();
    			                                                }
    			 		} 
    	catch (Exception e) 
    	{
    		hideIndicator();
    		showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");
    		System.out.println("HTTP Error" + e.getMessage());
    	}
    	
    }
    
    /**
     * Menu callback whose sender must be a CCMenuItemSprite. Its tag becomes PLAY_MODE: tag 2 also
     * sets PLAY_FRIENDS to 1 and opens LevelSelections, tag 0 opens DifficultyLevels, and any
     * other tag opens LevelSelections.
     */
    public void goToScene (Object sender)
    {

    	  	CCMenuItemSprite sp = (CCMenuItemSprite) sender;
    		
    		GlobalClass.PLAY_MODE = sp.getTag();
    		   showIndicator("Loading..");

    		   if(sp.getTag()==2)
    		   {
    			   GlobalClass.PLAY_FRIENDS = 1;
    			   CCDirector.sharedDirector().replaceScene(LevelSelections.scene());
    		   }
    		   else
    		   {
	    		   if(sp.getTag()==0)
	    		   {
	    			   CCDirector.sharedDirector().replaceScene(DifficultyLevels.scene());
	    		   }
	    		   else
	    		   {
	    			  CCDirector.sharedDirector().replaceScene(LevelSelections.scene());  
	    		   }
    		   }
    		   hideIndicator();
    }
    	
   
    
    
    /**
     * Switches to GameLayer once postingFunction has updated the database and globals.
     */
    public void loadScene()
    {
    	showIndicator("Loading Game...");
    	
    	CCDirector.sharedDirector().replaceScene(GameLayer.scene());
    	
    	hideIndicator();
    	
    }
    
    
    /**
     * Returns to the Home scene, wrapping the change in the indicator.
     */
    public void goHome(Object sender) 
	  {  
	  	showIndicator("Loading...");
	  	            CCScene scene = Home.scene();
	  	            
	  	            CCDirector.sharedDirector().replaceScene(scene);
	  	            hideIndicator();
	  	 		    
	  	 		            
	  }
	
    /**
     * Reports every touch end as handled without acting on it.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
    	 
       return true;
    }
	
}
