/*
 * An Activity opened with a "response" extra that carries a game-pairing message. It sets up a
 * full-screen cocos2d GL view, parses that message and stores the opponent's name, token and board
 * state in a local SQLite key/value table. It then either fetches the board position from a server
 * or uses the position inside the message, and switches the director to GameLayer's scene.
 * processIntent runs only after the director is attached to this activity's view, and the static
 * helpers below get their Context through CCDirector.sharedDirector().getActivity(). Any failure
 * ends in a dialog that returns the player to the Home scene.
 */
package com.weldadex.KHET;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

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
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class NotificationRedirect extends Activity
{
	
	protected CCGLSurfaceView _glSurfaceView;
	 /**
	  * Shared by showIndicator and hideIndicator; it is assigned and dismissed only inside
	  * Runnables run on the UI thread.
	  */
	 ProgressDialog progressDialog ;;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
			    super.onCreate(savedInstanceState);
			    freeMemory();
			    // requestWindowFeature has to be called before setContentView, or Android throws,
			    // so the window flags come first.
			    requestWindowFeature(Window.FEATURE_NO_TITLE);
		        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		         // initialize director
		        _glSurfaceView = new CCGLSurfaceView(this);
		        setContentView(_glSurfaceView);
				CCDirector.sharedDirector().setDeviceOrientation(2);
		        CCDirector.sharedDirector().attachInView(_glSurfaceView);
		        CCDirector.sharedDirector().setDisplayFPS(false);
		        // The interval is in seconds per frame, so 1/60 gives about 16.7 ms per frame,
		        // which is 60 frames per second.
		        CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);
		        // Parsing the intent comes last because it switches scenes and shows dialogs, and
		        // both need the director attached to this view.
		        processIntent();
	}
	
			   /**
			    * This only asks the runtime to run pending finalizers and collect garbage; the VM
			    * may ignore the request.
			    */
			   public void freeMemory()
				   {	
					   System.runFinalization();
					   Runtime.getRuntime().gc();
					   System.gc();
				   }
	
	/**
	 * Left empty, so an intent sent to an instance that is already running is dropped, and
	 * getIntent() still returns the one that created the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
	}
	
	
	/**
	 * The payload is split on '|' (escaped because split takes a regex). Field 1 is the board
	 * string, field 2 the opponent name, field 3 the opponent token, and the last field is a comma
	 * list. With "x|POS|NAME|TOK|1,2", resignArr is ["1","2"], the code "1" sets GAME_MODE to 2,
	 * and the position is fetched from the server. At least four fields are required.
	 */
	private void processIntent()
	{
		// Creates the table before the updateTable calls below read or write it.
		initializeDB();
				freeMemory();
			  Bundle extras = getIntent().getExtras();
			  String res=null;
			  String[] resignArr=null;
			  // Without extras nothing is stored or loaded, and the activity keeps showing an
			  // empty GL view.
			  if (extras != null) 
			  {
				     res = extras.getString("response");	
					if(res!=null)
					{
					String[] arrAcceptPairing =  res.split("\\|");
					
					resignArr  = arrAcceptPairing[arrAcceptPairing.length-1].split(",");
					
					updateTable("oponentName", arrAcceptPairing[2] );
					// Stored before postingFunction runs, which reads this key back as token2.
					updateTable("oponentToken", arrAcceptPairing[3] );

					GlobalClass.PLAY_MODE = 2;
					
					
					if(resignArr[0].equals("1") || resignArr[0].equals("3"))
					{
						
                       GlobalClass.GAME_MODE = Integer.parseInt(resignArr[1]);
                       
                    
                       postingFunction();
					}
					else
					{
						
						// The "**opname**" markers become a plain delimiter, and piece 3 holds the
						// game mode. "a**opname**b**opname**c**opname**2" splits into [a,b,c,2],
						// which gives GAME_MODE 2.
						String StrReplace =  arrAcceptPairing[1].replace("**opname**", "TESTING");
						String[]  splitArr1 = StrReplace.split("TESTING");
						GlobalClass.PLAY_MODE = 2;
						GlobalClass.GAME_MODE = Integer.parseInt(splitArr1[3]);
						// The raw field, markers included, is saved as the board state for
						// GameLayer to load.
						updateTable("currentPositionAndRotationOfAllCoins", arrAcceptPairing[1] );
						// Called here from onCreate on the UI thread, so runOnUiThread shows the
						// dialog at once, and the hide below also runs at once after the scene is
						// replaced.
						showIndicator("Loading...");
						CCDirector.sharedDirector().replaceScene(GameLayer.scene());
						hideIndicator();
					}
					}					   
			  }
			  else
			  {
				  System.out.println("NULL ");
			  }
			
	     
	}
	
	
	  
	/**
	 * Shows an indeterminate, untitled progress dialog. If called from a background thread, it is
	 * queued on the UI thread.
	 */
	public void showIndicator(String msg)
	{
		try{
			final String tmpmsg = msg; 
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
		  @Override
		  public void run() {
			  progressDialog = ProgressDialog.show(CCDirector.sharedDirector().getActivity(), "", tmpmsg, true);
		      
		  }
		});
		}catch(Exception ex)
		{
			System.out.println("<showAlertOK> Exception : "+ex.getMessage());
			
		}
	}
	
	//Will hide the progress bar
		public void hideIndicator()
		{
			try{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
			      // The isShowing check lets a second hide call do nothing harmful once the dialog
			      // is already dismissed.
			      if(progressDialog.isShowing()==true)
					  progressDialog.dismiss();
			  }
			});
		}catch(Exception ex)
		{
			System.out.println("<showAlertOK> Exception : "+ex.getMessage());
			
		}
		}

	
	
	/**
	 * This runs synchronously on the calling thread, which is the UI thread when reached from
	 * processIntent. It sends the encrypted local device ID and the encrypted stored opponent
	 * token, then decrypts and trims the reply. An empty reply shows the lost-connection alert.
	 * Otherwise the reply is saved as the board state and the game scene is loaded.
	 */
	public void postingFunction(){
		
		 HttpClient httpclient = new DefaultHttpClient();
		   StringEncrypt mcrypt = new StringEncrypt();
		  
	     HttpPost httppost = new HttpPost(
	             "http://khet-push.example/simplepush_live/get_position_string.php");
	     try 
	     {
	     
	         // The capacity of 3 matches the three form fields added below.
	         List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
	         nameValuePairs.add(new BasicNameValuePair("token1",
	                 mcrypt.EncryptString( getDeviceID() )));
	         
	         nameValuePairs.add(new BasicNameValuePair("token2",
	                 mcrypt.EncryptString(getData("oponentToken") ))); 
	         
	         
	         nameValuePairs.add(new BasicNameValuePair("android",  "1" ));
	    
	         httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	         
	         // Create a response handler
	         ResponseHandler<String> responseHandler = new BasicResponseHandler();
	            // BasicResponseHandler returns the body as a string and throws on a status of 300
	            // or above, so such replies end up in the catch and show the same alert as a
	            // network error.
	            String response_str = httpclient.execute(httppost, responseHandler);
	        
	            EncyptDecrypt  mcrypt1 = new EncyptDecrypt();
	              response_str =  new String(mcrypt1.decrypt(response_str));
	              response_str=response_str.trim();
	            freeMemory();
	          	if(response_str.equalsIgnoreCase(""))
	         	{
	     			    showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");
	         	}
	          	else
	          	{	
	          	
       			// Typographic right quotes in the reply are turned into ASCII apostrophes before
       			// the board string is stored.
       			response_str=response_str.replace("’", "'");
	       
	          	updateTable("currentPositionAndRotationOfAllCoins", response_str);
           		GlobalClass.PLAY_MODE= 2;
	        	loadScene();
	         	}
         
	   		}
	       		   catch (Exception e) 
	          		{
	    			   // Every exception, whether from the network, decryption or the database, is
	    			   // treated as a lost connection.
	    			   showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");
	          		}
	       
		
	}
	
	public void loadScene()
	{
	
		showIndicator("Loading Game..");
		CCDirector.sharedDirector().replaceScene(GameLayer.scene());
		hideIndicator();
		
		 
	}
	
	
	
	
	
	  
	/**
	 * A non-cancelable dialog whose only button replaces the current scene with Home's scene. The
	 * player can leave it only by going back home.
	 */
	public static void showAlertOK(final String title,final String msg)
	{
		try{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
		  @Override
		  public void run() {
		    AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		    builder.setTitle(title);
		    builder.setIcon(R.drawable.not_icon);
		   
		    builder.setMessage(msg)
		   	       .setCancelable(false)
		   	       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		   	           public void onClick(DialogInterface dialog, int id) 
		   	           { 
		   	        	CCDirector.sharedDirector().replaceScene(Home.scene());
		   	           }
		   	       });
		    AlertDialog alert = builder.create();
		   alert.show();
		    
		  }
		});
		}catch(Exception ex)
		{
			System.out.println("<showAlertOK> Exception : "+ex.getMessage());
			
		}
	}
	
	  
	  /**
	   * Joins the IMEI, a 15-character "35" pseudo ID, ANDROID_ID, the Wi-Fi MAC and the Bluetooth
	   * MAC, then hashes the result with MD5 into 32 uppercase hex characters. Each source is read
	   * in its own try, so one that fails adds nothing. A source that returns null adds the text
	   * "null" through string concatenation.
	   */
	  public static String getDeviceID()
	  	{
		  
			String m_szAndroidID = "";
			String m_szUniqueID = new String();
			String m_szDevIDShort="";
			String m_szBTMAC="";
			String m_szWLANMAC="";
			String m_szImei ="";
			
			try
			{	
			TelephonyManager TelephonyMgr = (TelephonyManager) CCDirector.sharedDirector().getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			 m_szImei = TelephonyMgr.getDeviceId(); // Requires READ_PHONE_STATE
			}catch(Exception ex){}
			try
			{
				   // Each term is a field length mod 10, so it is one digit. A BOARD name of 12
				   // characters adds "2". That makes 13 digits after the "35".
				   m_szDevIDShort = "35" + (Build.BOARD.length()%10)+ (Build.BRAND.length()%10) + 
			         (Build.CPU_ABI.length()%10) + (Build.DEVICE.length()%10) + 
			         (Build.DISPLAY.length()%10) + (Build.HOST.length()%10) + 
			         (Build.ID.length()%10) + (Build.MANUFACTURER.length()%10) + 
			         (Build.MODEL.length()%10) + (Build.PRODUCT.length()%10) + 
			         (Build.TAGS.length()%10) + (Build.TYPE.length()%10) + 
			         (Build.USER.length()%10) ; // 13 digits
			        m_szAndroidID = Secure.getString(CCDirector.sharedDirector().getActivity().getContentResolver(),
			            Secure.ANDROID_ID); 
			   
			}catch(Exception ex){}
			try
			{
			WifiManager wm = (WifiManager) CCDirector.sharedDirector().getActivity().getSystemService(Context.WIFI_SERVICE);
			 m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
			}catch(Exception ex){}
			
			try
			{
				BluetoothAdapter m_BluetoothAdapter = null; // Local Bluetooth
			// adapter
			m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			 m_szBTMAC = m_BluetoothAdapter.getAddress();
			}catch(Exception ex){}
			   try
			   {
			String m_szLongID = m_szImei+ m_szDevIDShort 
			           + m_szAndroidID+ m_szWLANMAC +m_szBTMAC;
			// compute md5
			MessageDigest m = null;
			try
			{
			 m = MessageDigest.getInstance("MD5");
			}catch (NoSuchAlgorithmException e){e.printStackTrace();}
			m.update(m_szLongID.getBytes(),0,m_szLongID.length());
			// get md5 bytes
			byte p_md5Data[] = m.digest();
			// create a hex string
			
			for (int i=0;i<p_md5Data.length;i++) 
			{
					// Masking with 0xFF turns the signed byte into a value from 0 to 255. The byte
					// -1 becomes 255, or "ff", and 0x0A becomes 10, which is padded to "0a" and
					// then uppercased.
					int b =  (0xFF & p_md5Data[i]);
					// if it is a single digit, make sure it have 0 in front (proper padding)
			  
					if (b <= 0xF)
						m_szUniqueID+="0";
					// add number to string
					m_szUniqueID+=Integer.toHexString(b); 
			   } // hex string to uppercase
			   m_szUniqueID = m_szUniqueID.toUpperCase();
			   // The log prints ANDROID_ID, not the hash that is returned.
			   System.out.println(" ID IIIIIII >> "+m_szAndroidID);
			   }catch(Exception ex){ System.out.println("last");}
			   
			// If hashing throws, this returns whatever hex was built before the exception, or ""
			// if it failed before the loop.
			return m_szUniqueID;
		  
	  }
	  
	 //DB operation Starts
	public static void initializeDB()
	 {
		 try{
		GlobalClass.DBNAME="KHET_MOVES.db";
		GlobalClass.TABLE_NAME="KEHT_MOVES";
		Khet_table user = new Khet_table(); 
		String[] tableCreateArray={user.getDatabaseCreateQuery()};
		dbOperation operation = new dbOperation(CCDirector.sharedDirector().getActivity(),tableCreateArray);
		
			operation.open();
		operation.close();
		}catch(Exception ex){  System.out.println("ERR DBBBB : "+ex.getMessage());	 }
		
		
	 }
	  	
	  
	  /**
	   * Always inserts a new row and never checks for an existing key; updateTable is the caller
	   * that avoids duplicates.
	   */
	  public static void saveData(String filename,String data)
		{
			dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
			operationObj.open();
			Khet_table Fields  = new Khet_table();
			ContentValues initialValues = new ContentValues();
			initialValues.put(Fields.getFileName(), filename);
			initialValues.put(Fields.getFileData(),data);
			operationObj.insertTableData(Fields.getTableName(),initialValues);
			operationObj.close();
		}
	  
	/**
	 * Looks up a value by key, limited to one row and ordered by ID ascending, so the earliest
	 * matching row wins. When no row matches it returns the string "error", which updateTable
	 * treats as a missing key.
	 */
	public static  String getData(String filename)
	{
		
	   String dbFields4[]=null,file_data="";
		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table fields  = new Khet_table();
		String condition2 =fields.getFileName()+ " = '"+filename+"'";
		 dbFields4=new String[]{fields.getFileData()};
		Cursor cursor2 = operationObj.getTableRow(fields.getTableName(),  dbFields4,
		condition2,fields.getID()+" ASC ", "1");
		if(cursor2.getCount()>0)
		{
		    cursor2.moveToFirst();
			do
			{
				
			file_data = cursor2.getString(0);
			}while(cursor2.moveToNext());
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
	
	//UPDATING DATABASE
	  public static void updateTable(String filename,String updt_data)
	    {
	    	dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
			operationObj.open();	
			Khet_table Fields  = new Khet_table();
			if(getData(filename).equals("error"))
			{
				saveData(filename,updt_data);
				
			}
			else
			{
				
				String condition = Fields.getFileName()+" = '"+filename+"'";
				ContentValues  updObj = new ContentValues();
				updObj.put(Fields.getFileName(),filename);
				updObj.put(Fields.getFileData(), updt_data );
			operationObj.updateTable(Fields.getTableName(),updObj,condition);
			}
			operationObj.close();
			
			
			
	    }
	  
	  //DB Operation Ends
	
	
	
	@Override
	protected void onPause()
	{
	super.onPause();
	// Pausing the director stops rendering while the activity is in the background; onResume
	// restarts it.
	CCDirector.sharedDirector().onPause();
	}
	
	@Override
	protected void onResume()
	{
	super.onResume();
	CCDirector.sharedDirector().onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	
	/**
	 * Uses the Bluetooth adapter's name, then its address if the name is null. It falls back to
	 * Build.MODEL if the adapter throws or both are null.
	 */
	public String getLocalDeviceName() {
	    /*
	    * Returns the consumer friendly device name
	    */
	    // This name we get from the device
	    String deviceName;
	    try
	    {
	    	BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	        deviceName = mBluetoothAdapter.getName();
	        if(deviceName == null)
	        {
	              System.out.println("Name is null!");
	              deviceName = mBluetoothAdapter.getAddress();
	        }
	    }
	    	catch(Exception ex)
	    	{
	    		deviceName = android.os.Build.MODEL;
	    	}
	    if(deviceName == null)
	    {
	    	try
	    	{
	    		System.out.println("Name is null!");
	    		deviceName = android.os.Build.MODEL;
	    		System.out.println("Orig name  is !"+deviceName);
	    	}catch(Exception ex){}
	    }
	    return deviceName;

	}

	
	
	
	


	    
}
