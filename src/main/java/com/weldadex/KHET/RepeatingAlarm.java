/*
 * Polls a push server for a pending pairing and turns each new pairing into a tapped-to-open
 * notification and a stored level entry. Each broadcast runs acceptPairing, which posts an
 * encrypted device token built by getDeviceID and splits the pipe-separated reply. It remembers,
 * per opponent token, the highest sequence number seen in a small key-value table, so a reply
 * already handled raises no second notification. getData, saveData and updateTable form that store
 * on top of dbOperation and Khet_table. They reach the database through the shared CCDirector
 * activity rather than the receiver's context.
 */
package com.weldadex.KHET;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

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

public class RepeatingAlarm extends BroadcastReceiver {
	
	String initURL = "http://push-server.example/simplepush_live/pair.php";
	String acceptPairingURL = "http://push-server.example/simplepush_live/pair.php";
	/**
	 * Both fields are filled when the receiver object is constructed, so the device calls run once
	 * per instance, before onReceive.
	 */
	String android_id = getDeviceID();
	
	String android_name = getLocalDeviceName();
	
	private static final int SOCKET_TIMEOUT = 2400;
	CountDownTimer timer;
	private static final int CONNECTION_TIMEOUT = 2400;
	private static final long MCC_TIMEOUT = 2400L;

	NotificationManager mManager;
	Context mContext = null;
	static Context context;
	static Intent intent;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// acceptPairing needs this context for the notification manager and intents, so it must be
		// set before that call.
		mContext = context;

				acceptPairing();
		
	}
	
	/**
	 * Builds an MD5 hex token from several device identifiers. Each source sits in its own try, so
	 * a missing service, permission or adapter leaves that part empty while the rest still count.
	 */
	public static String getDeviceID() {
		String m_szAndroidID = "";
		String m_szUniqueID = new String(); // 32 hex digits
		String m_szDevIDShort = "";
		String m_szBTMAC = "";
		String m_szWLANMAC = "";
		String m_szImei = "";
				
		try {
			TelephonyManager TelephonyMgr = (TelephonyManager) CCDirector.sharedDirector().getActivity().getSystemService(CCDirector.sharedDirector().getActivity().TELEPHONY_SERVICE);	
			m_szImei = TelephonyMgr.getDeviceId();	
	    } catch (Exception e) {  
	    }

		try {
			// Each Build field adds one digit, its length modulo 10; for example a BOARD value of
			// seven characters contributes 7.
			String m_szDevID = "35"+
			Build.BOARD.length()%10+ Build.BRAND.length()%10 + 
			Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10  +
			Build.DISPLAY.length()%10 + Build.HOST.length()%10  +
			Build.ID.length()%10 + Build.MANUFACTURER.length()%10  +	
			Build.MODEL.length()%10 + Build.PRODUCT.length()%10  +
			Build.TAGS.length()%10 + Build.TYPE.length()%10  +
			Build.USER.length()%10 ; // 13 digits	

			m_szDevIDShort = m_szDevID;
		} catch (Exception e) {  }
			
		// Android ID
		try {
			m_szAndroidID = Secure.getString(CCDirector.sharedDirector().getActivity().getContentResolver(), Secure.ANDROID_ID);
		} catch (Exception e) {	}
			
		// WLAN MAC ID
		try {
			WifiManager wm = (WifiManager) CCDirector.sharedDirector().getActivity().getSystemService(Context.WIFI_SERVICE);
			m_szWLANMAC = wm.getConnectionInfo().getMacAddress();	
		} catch (Exception e) {  }
			
		// BT MAC
		try {
			BluetoothAdapter m_BluetoothAdapter = null; // Local Bluetooth adapter
			m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();	
			m_szBTMAC = m_BluetoothAdapter.getAddress();	
		} catch (Exception e) {  }
			
		// SUM UP AND CREATE MD5 HASH
		try {
			// The order of concatenation matters, since swapping parts changes the hash.
			String m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID + m_szWLANMAC + m_szBTMAC;	
			MessageDigest m = null;
			try {
				m = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}	
			try {
				m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
				// get md5 bytes
				byte p_md5Data[] = m.digest();
				// create a hex string
				for (int i=0;i<p_md5Data.length;i++) {
					// Masking with 0xFF turns a negative byte into 0–255. For example, byte 0x0A
					// gives b = 10, which is at most 0xF, so "0" is added first and the pair reads
					// "0a". The 16 digest bytes therefore always make 32 hex digits.
					int b =  (0xFF & p_md5Data[i]);
					// if it is a single digit, make sure it have 0 in front (proper padding)
					if (b <= 0xF) m_szUniqueID+="0";
					// add number to string
					m_szUniqueID+=Integer.toHexString(b); }	
				// hex string to uppercase
				m_szUniqueID = m_szUniqueID.toUpperCase();	
			} catch (Exception e) {
			}
		} catch (Exception e) {
			System.out.println("last");
			} 
		System.out.println("device token is ----"+m_szUniqueID);
		return m_szUniqueID;
	}
	
	/**
	 * The connection and socket timeouts are in milliseconds. The connection-manager timeout
	 * bounds the wait for a pooled connection.
	 */
	private static void setTimeouts(HttpParams params) {    HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);    HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);    ConnManagerParams.setTimeout(params, MCC_TIMEOUT);  }

	
	/**
	 * Posts this device's encrypted token and reads the reply. Field [0] is a sequence number, [1]
	 * the game state, [2] the opponent name and [3] the opponent token. The second-to-last field
	 * is the message text. Any failure, including a short reply or a non-numeric field, ends in
	 * the catch blocks below with nothing stored or shown.
	 */
	public void acceptPairing(){
		String from_token = getDeviceID();
		HttpClient httpclient = new DefaultHttpClient();
	    HttpPost httppost = new HttpPost("http://push-server.example/simplepush_live/push_message.php");
	    httpclient.getConnectionManager().closeExpiredConnections();
	    setTimeouts(httppost.getParams());
	    
	    StringEncrypt mcrypt = new StringEncrypt();
	    try {
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
	        nameValuePairs.add(new BasicNameValuePair("from_token", mcrypt.EncryptString(from_token)));
	        nameValuePairs.add(new BasicNameValuePair("service", "1"));
	        nameValuePairs.add(new BasicNameValuePair("android", "1"));
	        
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        ResponseHandler<String> responseHandler = new BasicResponseHandler();
	        String response_str = httpclient.execute(httppost, responseHandler);
	        httpclient.getConnectionManager().shutdown();
	        
	        // A reply containing the error marker is ignored entirely.
	        if(response_str.contains("|error|")){
	        }else{
	        
		        // The pipe is escaped because split takes a regular expression, where a bare |
		        // means alternation.
		        String[] arrAcceptPairing = response_str.split("\\|");
		    				
		    			String ns = Context.NOTIFICATION_SERVICE;
		    			NotificationManager mNotificationManager = (NotificationManager)mContext.getSystemService(ns);
		
		    			int icon = R.drawable.not_icon;
		    			CharSequence tickerText = "KHET 2.0";
		    			long when = System.currentTimeMillis();
		    			// The current time cut to int serves as both the notification id and the
		    			// PendingIntent request code, so separate replies do not replace one
		    			// another.
		    			int requestID = (int) System.currentTimeMillis();
		    			Notification notification = new Notification(icon, tickerText, when);
		
		    			Context context = mContext;
		    			Intent notificationIntent = new Intent(mContext,NotificationRedirect.class);
		    			notificationIntent.putExtra("response",response_str);
		    				// A distinct action and data per request keep the system from merging
		    				// this PendingIntent with an earlier one whose extras differ.
		    				notificationIntent.setAction("mystring"+requestID);
		    	    		
		    	    		//following code makes sure there are no multiple check created levels
		    	    		String myToken = getDeviceID();
		    	    		String opntTokn = arrAcceptPairing[3];
		    	    		String myname = android_name;
		    	    		String opname = arrAcceptPairing[2];
		    	    		Boolean repitedFlag = false;
		    	    		// A stored value below the reply's number means the reply is new. For
		    	    		// example, a stored 3 and an incoming 5 store 5 and notify, but a
		    	    		// repeated 5 does nothing. With no stored key, the number is saved and
		    	    		// the notification always fires.
		    	    		if(getData(opntTokn+"pull").equalsIgnoreCase("error")){
		    	    			updateTable(opntTokn+"pull", arrAcceptPairing[0]);
		    	    			repitedFlag = true;
		    	    		}
		    	    		else{
		    	    			if((Integer.parseInt(getData(opntTokn+"pull")))<Integer.parseInt(arrAcceptPairing[0])){
		    	    				updateTable(opntTokn+"pull", arrAcceptPairing[0]);
		    	    				repitedFlag  = true;
		    	    			}
		    	    		}
		    				if(repitedFlag){
			    				// message
		    				notificationIntent.setData(Uri.parse("mystring"+requestID));
		    				// FLAG_ONE_SHOT lets the intent fire only once. FLAG_AUTO_CANCEL below
		    				// removes the notification when tapped.
		    				PendingIntent contentIntent = PendingIntent.getActivity(mContext, requestID,
		    					notificationIntent, PendingIntent.FLAG_ONE_SHOT);
		    				

		    				notification.setLatestEventInfo(context, "KHET 2.0",
		    				arrAcceptPairing[arrAcceptPairing.length-2], contentIntent);
		    				notification.defaults |= Notification.DEFAULT_SOUND;
		    				notification.defaults |= Notification.DEFAULT_VIBRATE;
		    				notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		    				// after setting, will trigger notification
		    				mNotificationManager.notify(requestID, notification);
		    				
	    					//populate the level
		    					  GlobalClass.PLAY_MODE=2;
		    				    	String currentPositionAndRotationOfAllCoins = arrAcceptPairing[1];
		    				    	
		    				    	// Every placeholder becomes a plain separator before the
		    				    	// split. For example, "a**opname**b**opname**c**opname**4"
		    				    	// splits to a, b, c, 4, and 4 becomes the game mode.
		    				    	currentPositionAndRotationOfAllCoins = currentPositionAndRotationOfAllCoins.replace("**opname**", "TESTING");
		    				    	String[] arrGameModeSwipeAngle = currentPositionAndRotationOfAllCoins.split("TESTING");
		    				    	GlobalClass.GAME_MODE=Integer.parseInt(arrGameModeSwipeAngle[3]);
		    				    	
		    	    			
	    						// The record keeps both tokens, both names and the game mode, and
	    						// each record ends with the section marker. New records are
	    						// appended to one growing string.
	    						if(getData("userCreatedLevelsLatest").equalsIgnoreCase("error")){
	    							updateTable("userCreatedLevelsLatest", "myToken,"+myToken+",opntTokn,"+opntTokn+"**myname**"+myname+"**opname**"+opname+","+GlobalClass.GAME_MODE+"||nextSection||");
	    						}
	    						else{
	    							//level doesn't exist, add new level.
	    							if(!getData("userCreatedLevelsLatest").contains("myToken,"+myToken+",opntTokn,"+opntTokn+"**myname**")
	    									&& !getData("userCreatedLevelsLatest").contains("myToken,"+opntTokn+",opntTokn,"+myToken+"**myname**")){
	    							
	    							// The check above looks for both orientations, so a pairing
	    							// already stored with the roles swapped is not added again.
	    							String oldUserLevelData = getData("userCreatedLevelsLatest");
	    							updateTable("userCreatedLevelsLatest", oldUserLevelData+"myToken,"+myToken+",opntTokn,"+opntTokn+"**myname**"+myname+"**opname**"+opname+","+GlobalClass.GAME_MODE+"||nextSection||");
	    							}
	    						}
		    			}

	        }
	    } catch (Exception e) {
	    	System.out.println("Connection service error "+e.getMessage());
	    }
	    catch(OutOfMemoryError o){
	    	// OutOfMemoryError is an Error, not an Exception, so it needs its own catch.
	    	System.out.println("Connection service  Error OutOfMemoryError "+o.getMessage());
	    }
	}
	

	/***************************************************************
	 * 						Database 												
	 ***************************************************************/

	/** Initializing the database*/
	public static void initializeDB() {
		
		// Opens and then closes a dbOperation built with the table's create statement, without
		// reading or writing any rows.
		Khet_table user = new Khet_table();
		String[] tableCreateArray = new String[] { user.getDatabaseCreateQuery() };
		dbOperation operation = new dbOperation(CCDirector.sharedDirector().getActivity(),tableCreateArray);
		operation.open();
		operation.close();
		
	}//initializeDB
		
	/** Save the data to the DB */
	public static void saveData(String filename, String data) {
		// Always inserts a new row, even if the name exists. updateTable is the path that avoids
		// duplicates.
		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		
		//Saving basic data	 
		Khet_table Fields = new Khet_table();		
		String tableName = Fields.getTableName();
		String field1 = Fields.getFileName();	
		String field2 = Fields.getFileData();	
		/** Initial Entry of field name */
		ContentValues initialValues = new ContentValues();
		initialValues.put(field1, filename);
		initialValues.put(field2, data);
		/** Inserting the value to the table */
		operationObj.insertTableData(tableName, initialValues);
		operationObj.close();
	}//saveData
	
	/** Retrieve the data from the DB */
	public static String getData(String filename) {
	    String file_data = "";
		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table fields = new Khet_table();
		String tableName = fields.getTableName();
		String field1 = fields.getFileName();		
		String field2 = fields.getFileData();
		// sqlEscapeString quotes the name and escapes any quotes inside it, so the name is matched
		// as a literal value.
		String condition2 = field1 + " = " + DatabaseUtils.sqlEscapeString(filename);
		String[] dbFields4 = new String[] { field2 };
		Cursor cursor2 = operationObj.getTableRow(tableName, dbFields4, condition2,fields.getID() + " ASC " ,"1");
		if (cursor2.getCount() > 0) {
			cursor2.moveToFirst();
			// The limit of one makes this loop run exactly once.
			do{
			file_data = cursor2.getString(0);
			} while (cursor2.moveToNext());
		
   		}
		else
		{
			file_data = "error";
		}
		cursor2.close();
		cursor2.deactivate();		
		operationObj.close();
		return file_data;
	}//getData
	
	/** Updates or creates a name and data in the table */
	public static void updateTable(String filename, String updt_data) {
		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		
		String tableName = "";
		Khet_table Fields = new Khet_table();	
		tableName = Fields.getTableName();
		String field1 = Fields.getFileName();		
		String field2 = Fields.getFileData();	
	    String selection = "";		

		// This check, and saveData when the name is missing, each open their own dbOperation while
		// this one is still open.
		if(getData(filename).equals("error")){
			
			saveData(filename, updt_data);
		}
		else{
		    selection = field1 + " = " + DatabaseUtils.sqlEscapeString(filename);	
			
		    ContentValues initialValues = new ContentValues();
			initialValues.put(field1, filename);
			initialValues.put(field2, updt_data);
		    operationObj.updateTable(tableName, initialValues,selection);
		}
		operationObj.close();
	}
	
	
	/**
	 * Prints a fixed marker when run and does nothing else.
	 */
	class connectServerTimerTask extends TimerTask {
	
	    @Override 
	 	public void run() {
	    	System.out.println("***** HELLO *****");
	 	}
	}
	
	public static final int TRIM_MEMORY_COMPLETE = 40;
	
	/**
	 * Prefers the Bluetooth adapter's name, then its address when the name is null. It falls back
	 * to Build.MODEL when the adapter call throws, for example when there is no adapter, or when
	 * both are null.
	 */
	public String getLocalDeviceName(){
		String device_name = "Test Device";
		try{
			final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			device_name = mBluetoothAdapter.getName();
			if(device_name == null){
				device_name = mBluetoothAdapter.getAddress();
			}
		}
		catch(Exception ex){
			device_name = Build.MODEL;;
		}
		if(device_name == null){
			try{
				device_name = Build.MODEL;
			}
			catch(Exception ex){
			}
		}
		return device_name;
	}
	
		
}
