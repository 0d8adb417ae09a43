/*
 * Runs as an Android background service that arms a repeating wake-up alarm and, when
 * acceptPairing is called, posts an encrypted device token to a push server. A reply of
 * pipe-separated fields is turned into a notification and a stored game record. getDeviceID builds
 * that token by hashing several device identifiers, reading system services through the cocos2d
 * director's activity rather than the service's own context. The static helpers getData, saveData
 * and updateTable keep string values keyed by a name in the Khet_table database, and acceptPairing
 * reads and appends the "userCreatedLevelsLatest" entry through them.
 */
package com.weldadex.KHET;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.cocos2d.nodes.CCDirector;

public class KHETServcice extends Service {
	
	CountDownTimer timer;
	NotificationManager mManager;
	
		String initURL = "http://push-server.example/simplepush_live/pair.php";
		String acceptPairingURL = "http://push-server.example/simplepush_live/pair.php";
	
	/**
	 * Evaluated when the instance is constructed, before onCreate runs; acceptPairing does not
	 * read this field and calls getDeviceID again instead.
	 */
	String android_id = getDeviceID();
	String android_name = android.os.Build.MODEL;
	static Context context;
	static Intent intent;
	// HTTP connection timeout in milliseconds
	    private static final int CONNECTION_TIMEOUT = 40*60;

	    // Socket timeout in milliseconds
	    private static final int SOCKET_TIMEOUT=40*60;

	    /**
	     * Passed to ConnManagerParams.setTimeout, so it bounds how long the client waits to obtain
	     * a connection from its manager, 5000 ms.
	     */
	    private static final long MCC_TIMEOUT=5000;
	   
	    
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service only runs when started.
		return null;
	}
	
	@Override
	public void onTrimMemory(int level) {
		// Memory trim requests are ignored
	}
	public static final int TRIM_MEMORY_COMPLETE = 40;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		Intent intent1 = new Intent(this, RepeatingAlarm.class);
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent1, 0);
	    long firstTime = SystemClock.elapsedRealtime();
	    AlarmManager am=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
	 
	    // The first broadcast fires at once, then every 2500 ms of elapsed time, waking the
	    // device; request code 0 with the same intent is used on each onCreate.
	    am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 2500, pendingIntent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public static String getDeviceID(){

	    // m_szUniqueID starts empty because hex digits are appended to it below; if hashing
	    // throws, this empty value is what gets returned.
	    String m_szAndroidID="",m_szUniqueID = new String();
		String m_szDevIDShort="";
	    String m_szBTMAC="";
	    String m_szWLANMAC="";
	    String m_szImei="";
	
	    
        /** Get the IMEI */
	    try{
	    	Activity activity = CCDirector.sharedDirector().getActivity();
	    	Context context = CCDirector.sharedDirector().getActivity();

        	TelephonyManager TelephonyMgr = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
	        m_szImei = TelephonyMgr.getDeviceId();
        }catch(Exception ex0){}
        
		/** Get the Device ID */
        try{
            // "35" followed by 13 single digits, each a Build string's length mod 10, gives 15
            // characters; for example a BOARD value of length 12 contributes the digit 2.
            m_szDevIDShort = "35" +
            (Build.BOARD.length()%10)+ (Build.BRAND.length()%10) + 
            (Build.CPU_ABI.length()%10) + (Build.DEVICE.length()%10) + 
            (Build.DISPLAY.length()%10) + (Build.HOST.length()%10) + 
            (Build.ID.length()%10) + (Build.MANUFACTURER.length()%10) + 
            (Build.MODEL.length()%10) + (Build.PRODUCT.length()%10) + 
            (Build.TAGS.length()%10) + (Build.TYPE.length()%10) + 
            (Build.USER.length()%10); //13 digits
            
	        Context context = CCDirector.sharedDirector().getActivity();
	        m_szAndroidID = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID); 
            

        }catch(Exception ex1){}
        
        
    	/** Get the WLAN Mac */
        try{
            Context context = CCDirector.sharedDirector().getActivity();
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
        }catch(Exception ex2){} 
        
        
        /** Get the BT Mac */
        try{
        	m_szBTMAC = BluetoothAdapter.getDefaultAdapter().getAddress();
        }catch(Exception ex2){}
        try{
                // Any identifier whose lookup threw above is still empty here, so it adds nothing
                // to the hashed input.
                String m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID+ m_szWLANMAC + m_szBTMAC;
                // compute md5
                MessageDigest m=null;
                try {
                   m = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                   e.printStackTrace();
                }
                m.update(m_szLongID.getBytes(),0,m_szLongID.length());
                // get md5 bytes
                byte p_md5Data[] = m.digest();
                // create a hex string
                for (int i=0;i<p_md5Data.length;i++) {
                    // Masking turns the signed byte into 0..255, so -1 becomes 255 and prints
                    // "ff", while 10 prints "a" and gets a leading "0"; 16 MD5 bytes yield 32 hex
                    // characters.
                    int b =  (0xFF & p_md5Data[i]);
                    // if it is a single digit, make sure it have 0 in front (proper padding)
                    if (b <= 0xF) m_szUniqueID+="0";
                    // add number to string
                    m_szUniqueID+=Integer.toHexString(b);
                }   // hex string to uppercase
            // For example "0a" becomes "0A".
            m_szUniqueID = m_szUniqueID.toUpperCase();
        

        }catch(Exception ex){
        }
        return m_szUniqueID;
	}
	
	/**
	 * CONNECTION_TIMEOUT and SOCKET_TIMEOUT are both 40*60, so connecting and each socket read are
	 * limited to 2400 ms.
	 */
	private static void setTimeouts(HttpParams params) {
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        ConnManagerParams.setTimeout(params,MCC_TIMEOUT);
    }
	
	public void acceptPairing(){
		// The raw hash is never sent; it is passed through StringEncrypt before going into the
		// form.
		String token = getDeviceID();

			// create a new HttpClient and Post Header
			HttpClient  httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://push-server.example/simplepush_live/push_message.php");

			httpclient.getConnectionManager().closeExpiredConnections();
			
			setTimeouts(httppost.getParams());
	
			StringEncrypt mcrypt=new StringEncrypt();
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		    	nameValuePairs.add(new BasicNameValuePair("from_token", mcrypt.EncryptString(token)));
		    	nameValuePairs.add(new BasicNameValuePair("service", "1"));
		    	nameValuePairs.add(new BasicNameValuePair("android", "1"));

		    	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		    	ResponseHandler<String> responseHandler = new BasicResponseHandler();
		    	String  response_str = httpclient.execute(httppost, responseHandler);
		    	// The connection manager is shut down right after the reply is read, so each call
		    	// builds its own client.
		    	httpclient.getConnectionManager().shutdown();
				
		    	// Any reply containing "|error|" skips both the notification and the database
		    	// update.
		    	if(!response_str.contains("|error|")){
		    		// split takes a regular expression, so the pipe is escaped to split on the
		    		// literal character.
		    		String[] arrAcceptPairing = response_str.split("\\|");

		    		
		    		String ns = Context.NOTIFICATION_SERVICE;
		    		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		    		
			    	int icon = R.drawable.not_icon;
					CharSequence tickerText = "KHET 2.0";
					long when = System.currentTimeMillis();

					// Casting the millisecond clock to int keeps its low 32 bits; the value is
					// used both as the notification id and as the PendingIntent request code.
					int requestID = (int)System.currentTimeMillis(); 
					Notification notification = new Notification( icon, tickerText, when);

					Context context = getApplicationContext();
					
					Intent notificationIntent = new Intent( this, NotificationRedirect.class);
					notificationIntent.putExtra("response", response_str);
					// A distinct action and data URI per request keep each PendingIntent separate,
					// so each notification carries its own "response" extra.
					notificationIntent.setAction("mystring"+requestID);
					
					 notificationIntent.setData(Uri.parse("mystring"+requestID));
					 PendingIntent contentIntent = PendingIntent.getActivity(this,requestID, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
				
					// The second-to-last reply field is used as the notification text.
					notification.setLatestEventInfo(context, "KHET 2.0", arrAcceptPairing[arrAcceptPairing.length-2], contentIntent);
				    // Add sound and vibration
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					notification.flags |= Notification.FLAG_AUTO_CANCEL;

					mNotificationManager.notify(requestID, notification);
					
					/**
					 *  Response fields used:
					 *  [1] current position and rotation of all coins
					 *  [2] opponent name
					 *  [3] opponent token
					 */
					
					GlobalClass.PLAY_MODE=2;
			
					String myToken = getDeviceID();
					// Index 3 requires the reply to have at least four pipe-separated fields,
					// otherwise the catch below handles the exception.
					String opntTokn = arrAcceptPairing[3];
					String myName = android_name;
					String opntName = arrAcceptPairing[2];
					
					String myAllPosd = arrAcceptPairing[1];
					// For example "a**opname**b**opname**c**opname**2" becomes
					// "aTESTINGbTESTINGcTESTING2", and splitting on "TESTING" gives four parts, so
					// GAME_MODE is 2.
					myAllPosd = myAllPosd.replace("**opname**", "TESTING");
					GlobalClass.GAME_MODE=Integer.parseInt(myAllPosd.split("TESTING")[3]);
					
					/** Check whether the userCreatedLevelsLatest entry exists */ 
					
					if(getData("userCreatedLevelsLatest").equalsIgnoreCase("error")){
						// No entry exists yet, so the record starts with this one game: both
						// tokens, the two names separated by **myname** and **opname**, the mode,
						// and a ||nextSection|| terminator.
						String data="myToken,"+myToken+",opntTokn,"+opntTokn+"**myname**"+myName+"**opname**"+opntName+","+GlobalClass.GAME_MODE+"||nextSection||";
						updateTable("userCreatedLevelsLatest", data);
					}
					else{
						// The game is treated as already stored if either token order is present,
						// so a pairing seen from the opponent's side is not added twice.
						if((!getData("userCreatedLevelsLatest").contains("myToken,"+myToken+",opntTokn,"+opntTokn+"**myname**"))
						&& (!getData("userCreatedLevelsLatest").contains("myToken,"+opntTokn+",opntTokn,"+myToken+"**myname**"))){
							//Game not found. Lets insert
							String data=getData("userCreatedLevelsLatest");
							// The new record is appended after the existing text, keeping earlier
							// games.
							data+="myToken,"+myToken+",opntTokn,"+opntTokn+"**myname**"+myName+"**opname**"+opntName+","+GlobalClass.GAME_MODE+"||nextSection||";
							updateTable("userCreatedLevelsLatest", data);
						}
					}
					
			    }
			} catch (Exception e) {
				// Network, parse and index errors all end here and are only printed.
				System.out.println("Connection KHET sevice nError333 "+e.getMessage() );
			} catch (OutOfMemoryError  e3) {
				System.out.println("HTTP Error OutOfMemoryError ");
				System.out.println("Connection Error OutOfMemoryError "+e3.getMessage());
			}
	
	}
	
	
	
	// Khet_table helpers
		public static void initializeDB() {
			// Opening a dbOperation with the create query from Khet_table sets up the table, and
			// it is closed straight away.
			Khet_table user = new Khet_table();
			String[] tableCreateArray = {user.getDatabaseCreateQuery()};
			dbOperation operation = new dbOperation(CCDirector.sharedDirector().getActivity(), tableCreateArray);
			operation.open();
			operation.close();
		}
		
		public static void saveData(String filename, String data) {
			dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
			operationObj.open();
			
			Khet_table Fields = new Khet_table();
			
			ContentValues initialValues = new ContentValues();
			initialValues.put(Fields.getFileName(), filename);
			initialValues.put(Fields.getFileData(), data);
			
			// A new row is inserted without checking for an existing name; updateTable only calls
			// this after getData returned "error".
			operationObj.insertTableData(Fields.getTableName(), initialValues);
			
			operationObj.close();
		}
		
		public static String getData(String filename) {
			//File does not exists
			String file_data="error";
			
			dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
			operationObj.open();
			
			Khet_table Fields = new Khet_table();
			
			// Single quotes are doubled inside the SQL literal, so a name like it's becomes
			// 'it''s'.
			String condition = Fields.getFileName()+" = '"+filename.replace("'", "''")+"'";
			
			//list of fields to be selected from database
			String[] dbFields = {Fields.getFileData()};
			
			//order by
			String dbOrderBy =Fields.getID()+" ASC ";
			
			//get file data
			Cursor cursor2 = operationObj.getTableRow(Fields.getTableName(), dbFields, condition, dbOrderBy, "1");
			
			// With no matching row the method returns "error", which callers use to mean the name
			// is absent; otherwise the loop keeps the value of the last row the cursor holds.
			if ((cursor2.getCount()) > 0) {
				cursor2.moveToFirst();
				do {
					file_data=cursor2.getString(0);
				} while (cursor2.moveToNext());
			}

			cursor2.close();
			cursor2.deactivate();
			operationObj.close();
			
			return file_data;
		}
		
		public static void updateTable(String filename, String updt_data) {
			//update data
			dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
			operationObj.open();
			
			Khet_table Fields = new Khet_table();
			
			//get data
			String file_data=getData(filename);

			// A missing entry is created through saveData, and an existing one has its data field
			// overwritten with updt_data.
			if(file_data.equals("error")){
				//file does not exists create the file and insert the data
				saveData(filename, updt_data);
			}
			else{
				//file data exists
				String condition = Fields.getFileName()+" = '"+filename.replace("'", "''")+"'";

				ContentValues initialValues = new ContentValues();
				initialValues.put(Fields.getFileName(), filename);
				initialValues.put(Fields.getFileData(), updt_data);
				
				// All rows whose name matches the condition get the new data.
				operationObj.updateTable(Fields.getTableName(), initialValues, condition);
			}
			operationObj.close();
		}
}
