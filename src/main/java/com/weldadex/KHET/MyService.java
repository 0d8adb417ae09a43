/*
 * Runs a background poller that, every 3.5 seconds, posts this device's hashed identifier to a
 * pairing endpoint. When the reply has no "|error|" marker, it raises a notification and stores
 * the pairing in a local table. onStart launches one KHETThread, which calls acceptPairing in a
 * loop until an exception clears isRunning, as the interrupt from onDestroy does. The static
 * getData, saveData and updateTable helpers keep one text value per name, and acceptPairing
 * appends pairing records under "userCreatedLevelsLatest".
 */
package com.weldadex.KHET;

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
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.cocos2d.nodes.CCDirector;

public class MyService extends Service {

	static Context context;
	static Intent intent;
	/**
	 * Computed when the service object is built, so every identifier source must already be
	 * reachable through the cocos2d director's activity; a source that is not reachable only drops
	 * its own piece.
	 */
	String android_id = getDeviceID();
	String android_name = Build.MODEL;
	NotificationManager mManager;
	String initURL             = "http://push.example/simplepush_live/pair.php";
	String acceptPairingURL    = "http://push.example/simplepush_live/pair.php";
	/**
	 * setTimeouts applies these to each request, so a silent server stalls one poll for about 2.5
	 * s to connect and 2.5 s per read before the call throws.
	 */
	private static final int SOCKET_TIMEOUT = 2500; // in milliseconds
	private static final int CONNECTION_TIMEOUT = 2500; // in milliseconds
	private static final long MCC_TIMEOUT = 2600; // in milliseconds
	private static final String TAG = "MyService";
	private KHETThread the_thread;

	/**
	 * Shared by onStart, the worker loop and onDestroy; it keeps the single Thread object from
	 * being started twice, which Thread forbids.
	 */
	public Boolean isRunning=false;
	pairingTask pairing;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		// Created here but started only in onStart, so repeated start commands reuse this one
		// thread.
		the_thread = new KHETThread();
		Log.d(TAG, "onCreate!!");
	}

	@Override
	public synchronized void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		Log.d(TAG, "onStart!!");

		if(!isRunning){
			the_thread.start();
			this.isRunning=true;  
		}

	}

	class KHETThread extends Thread {

		@Override
		public void run() {
			// loop forever and periodically check to see 
			// if new events are coming in
			isRunning = true;

			// The loop ends only when isRunning becomes false, which happens only in the catch
			// below.
			while (isRunning) {
				Log.d(TAG, "Running ");
				try {
					freeMemory();
					acceptPairing();
					/*   
					 * We need to send a non-zero, positive chunk of milliseconds
					 * in order to ensure that the Thread really does sleep.
					 * Sending zero should only yield.   
					 */
					Thread.sleep(3500);
				}catch (Exception e) {
					// acceptPairing catches its own failures, so the usual way out is the
					// InterruptedException that sleep throws after onDestroy interrupts the
					// thread; an interrupt that lands during a network call stays pending and
					// fires at the next sleep.
					isRunning = false;
					Log.d(TAG, "Thread  : " + e.getMessage());
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public synchronized void onDestroy() {
		super.onDestroy();
		// Interrupting lets the worker leave through its catch block; without it the loop would
		// keep polling after the service is destroyed.
		if(isRunning)
			the_thread.interrupt();
		the_thread=null;
		Log.d(TAG, "onDestroy!!");
	}

	/**
	 * Each source is read in its own try block, so a missing service or permission empties only
	 * that piece. The pieces are joined in a fixed order and MD5-hashed into 32 uppercase hex
	 * digits, so the token stays the same only while the same pieces stay readable.
	 */
	public static String getDeviceID() { 
		String m_szAndroidID = "";
		String m_szUniqueID = new String();
		String m_szDevIDShort = "";
		String m_szBTMAC = "";
		String m_szWLANMAC = "";
		String m_szImei = "";
		try {
			TelephonyManager TelephonyMgr =  (TelephonyManager)CCDirector.sharedDirector().getActivity().getSystemService(Context.TELEPHONY_SERVICE); 
			m_szImei = TelephonyMgr.getDeviceId();
		}catch (Exception e) {
		} 
		try {
			// Concatenation runs left to right from the string "35", so each length mod 10 is
			// appended as a digit rather than summed. For example, a MODEL length of 13 adds "3",
			// giving "35" plus 13 digits in all.
			m_szDevIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + 
					Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + 
					Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + 
					Build.TYPE.length() % 10 + Build.USER.length() % 10 ;
			m_szAndroidID = Secure.getString(CCDirector.sharedDirector().getActivity().getContentResolver(),  Secure.ANDROID_ID);  
		} catch (Exception e) {}
		try {
			WifiManager wm = (WifiManager) CCDirector.sharedDirector().getActivity().getSystemService(Context.WIFI_SERVICE);
			m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		} 
		try {
			final BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); 
			m_szBTMAC = m_BluetoothAdapter.getAddress(); 
		} catch (Exception e) { 
		} 

		String m_szLongID;
		MessageDigest m = null; 
		try {
			m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID+ m_szWLANMAC + m_szBTMAC;

			// compute md5 
			try {
				// If MD5 is unavailable, m stays null; the update below then throws, and that
				// catch returns m_szUniqueID unchanged.
				m = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}catch (Exception e) { 
			System.out.println("last");
			return m_szUniqueID;
		}

		try {
			m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
			// get md5 bytes
			byte p_md5Data[] = m.digest();

			int i;
			for (i=0;i<p_md5Data.length;i++) { 
				// Masking turns a signed byte such as -1 into 255, so toHexString gives "ff"
				// rather than "ffffffff".
				int b =  (0xFF & p_md5Data[i]); 
				// Pads single-digit values to two characters; byte 0x0A becomes "0a", then "0A"
				// after upper-casing.
				if (b <= 0xF) 
					m_szUniqueID += "0"; 
				m_szUniqueID += Integer.toHexString(b);  
			}
			m_szUniqueID = m_szUniqueID.toUpperCase(); 
		}catch (Exception e) { 
		}    
		return m_szUniqueID; 
	}
	/**
	 * Runs acceptPairing once off the main thread; the returned string is not taken from the
	 * reply, and onPostExecute ignores it.
	 */
	private class pairingTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			String response = "";
			acceptPairing();
			return response;
		}
		@Override
		protected void onPostExecute(String result) { 
		}
	}
	/**
	 * Sets the connect, socket-read and connection-manager wait limits on the given request
	 * parameters.
	 */
	private static void setTimeouts(HttpParams params){ 
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		// added in params for HTTPClient 4
		params.setLongParameter(ConnManagerPNames.TIMEOUT, MCC_TIMEOUT);
	}
	@SuppressWarnings("deprecation")
	public synchronized void attachNotification(){
	}
	
	/**
	 * Polls the server for an incoming pairing request, notifies the user and records the pairing
	 */
	public synchronized void acceptPairing(){
		
		String token = getDeviceID();
		HttpClient httpclient = new DefaultHttpClient();
		// A new client is built on every poll and shut down once the body has been read.
		HttpPost httppost = new HttpPost("http://push.example/simplepush_live/push_message.php");
		httpclient.getConnectionManager().closeExpiredConnections();
        setTimeouts(httppost.getParams());
        StringEncrypt mcrypt = new StringEncrypt(); 
		try {// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("from_token", mcrypt.EncryptString(token)));
			nameValuePairs.add(new BasicNameValuePair("service", "1"));
			nameValuePairs.add(new BasicNameValuePair("android", "1")); 
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// BasicResponseHandler returns the body as a string and throws for any status of 300
			// or above, which the catch below logs.
			String response_str = httpclient.execute(httppost, responseHandler);
			httpclient.getConnectionManager().shutdown();
			freeMemory();
			
			// The reply is split on "|". Field 1 holds the layout string, field 2 the peer's name,
			// field 3 the opponent token, and the second-to-last field the notification text. A
			// reply with fewer than four fields throws an index exception, which is caught below.
			if(!response_str.contains("|error|")){
				String[] arrAcceptPairing = response_str.split("\\|");
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
				int icon = R.drawable.alert_icon;
				CharSequence tickerText = "KHET 2.0"; 
				long when = System.currentTimeMillis();
				// The millisecond clock, truncated to int, becomes both the notification id and
				// the PendingIntent request code. The action and data built from it differ for
				// each poll, because PendingIntent matching ignores extras; without them a new
				// notification could reuse an older intent and its stale response.
				int requestID = (int) System.currentTimeMillis();
				Notification notification = new Notification(icon, tickerText, when);
				Context context = getApplicationContext();
				Intent notificationIntent = new Intent(this, NotificationRedirect.class);
				notificationIntent.putExtra("response", response_str);
				notificationIntent.setAction("mystring"+requestID); 
				notificationIntent.setData(Uri.parse("mystring"+requestID));
				PendingIntent contentIntent = PendingIntent.getActivity(this, requestID, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
				notification.setLatestEventInfo(context, "KHET 2.0", arrAcceptPairing[arrAcceptPairing.length-2], contentIntent);
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_VIBRATE;	
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				mNotificationManager.notify(requestID, notification);
				GlobalClass.PLAY_MODE=2;
				token = getDeviceID();
				String opntTokn=arrAcceptPairing[3];
				String device_name = android_name; 
				String pairingDevice = arrAcceptPairing[2];
				String currentPositionAndRotationOfAllCoins = arrAcceptPairing[1];

				currentPositionAndRotationOfAllCoins = currentPositionAndRotationOfAllCoins.replace("**opname**","TESTING"); 
				// Takes the fourth piece after the split. For example,
				// "a**opname**b**opname**c**opname**4" becomes "aTESTINGbTESTINGcTESTING4", which
				// splits into a, b, c, 4 and gives 4. Text that is not a number throws
				// NumberFormatException, which is caught below.
				GlobalClass.GAME_MODE = Integer.parseInt(currentPositionAndRotationOfAllCoins.split("TESTING")[3]);
				// getData returns "error" when no row exists for the name, so this branch writes
				// the first record.
				if(getData("userCreatedLevelsLatest").equalsIgnoreCase("error")){
					updateTable("userCreatedLevelsLatest", "myToken,"+token+",opntTokn,"+opntTokn+"**myname**"+device_name+"**opname**"+pairingDevice+","+GlobalClass.GAME_MODE+"||nextSection||");
				}else{
					// The record is looked up in both token orders, so a pairing stored from
					// either side is not appended again.
					if(getData("userCreatedLevelsLatest").contains("myToken,"+token+",opntTokn,"+opntTokn+"**myname**")||
							getData("userCreatedLevelsLatest").contains("myToken,"+opntTokn+",opntTokn,"+token+"**myname**")){
						// pairing already recorded
					}else{
						String d = getData("userCreatedLevelsLatest");
						// Records are concatenated, each ending in "||nextSection||", and the
						// whole value is written back in one update.
						updateTable("userCreatedLevelsLatest",d+"myToken,"+token+",opntTokn,"+opntTokn+"**myname**"+device_name+"**opname**"+pairingDevice+","+GlobalClass.GAME_MODE+"||nextSection||");
					}  
				}
			}  
			freeMemory();
			}catch (Exception e) {
				freeMemory();
				System.out.println("Connection KHET sevice nError333 "+e.getMessage()+"");
			}catch (OutOfMemoryError e) {
				freeMemory();
			System.out.println("HTTP Error OutOfMemoryError ");
			System.out.println("Connection Error OutOfMemoryError "+e.getMessage()+"");
		}
	}

	/**
	 * Finalization and collection are only requested; the runtime may ignore either request.
	 */
	public void freeMemory(){
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}
	/**
	 * Opens and at once closes a dbOperation given Khet_table's create query; nothing is read or
	 * written here.
	 */
	public static void initializeDB(){
		dbOperation operation = null;
		Khet_table user = new Khet_table();
		String[] tableCreateArray = { user.getDatabaseCreateQuery()};

		operation = new dbOperation(CCDirector.sharedDirector().getActivity(), tableCreateArray);

		operation.open();
		operation.close();
	}

	/**
	 * Always inserts a new row without looking for an existing one; updateTable checks first, and
	 * that check keeps each name to one row.
	 */
	public static void saveData(String filename, String data){
		dbOperation operationObj=new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table Fields=new Khet_table();
		ContentValues initialValues;
		initialValues = new ContentValues();
		initialValues.put(Fields.getFileName(), filename); 
		initialValues.put(Fields.getFileData(),data);
		operationObj.insertTableData(Fields.getTableName(), initialValues);
		operationObj.close();
	}
	public static String getData(String filename){
		dbOperation operationObj=new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table fields=new Khet_table();
		// quotes are doubled so the name stays a literal in the condition
		String condition2 = fields.getFileName() + " = '"+String.valueOf(filename).replace("'", "''")+"'";
		String [] dbFields4 ={fields.getFileData()};
		// The do/while overwrites file_data on each row, so the row the cursor returns last is the
		// one kept.
		Cursor cursor2 = operationObj.getTableRow(fields.getTableName(), dbFields4, condition2, fields.getID() + " ASC ", "1");
		String file_data ="";
		if(cursor2.getCount()>0)
		{
			cursor2.moveToFirst();
			do {
				file_data = cursor2.getString(0) ;
			} while (cursor2.moveToNext());
		}else{
			// "error" is the marker every caller tests for a missing name, so a stored value equal
			// to "error" reads as missing.
			file_data = "error";
		}
		cursor2.close();
		cursor2.deactivate(); 

		operationObj.close(); 
		return file_data;
	}

	/**
	 * Inserts through saveData when getData reports the name missing; otherwise it rewrites the
	 * data of the rows whose name matches. The quotes in the name are doubled, as in getData.
	 */
	public static void updateTable(String filename, String updt_data){
		dbOperation operationObj=new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		//Selecting it from DB
		Khet_table Fields=new Khet_table();
		if(getData(filename).equals("error")){
			saveData(filename, updt_data);
		}else{
			String condition = Fields.getFileName()+" = '"+String.valueOf(filename).replace("'", "''")+"'";
			ContentValues initialValues = new ContentValues();
			initialValues.put(Fields.getFileName(), filename); 
			initialValues.put(Fields.getFileData(),updt_data);
			operationObj.updateTable(Fields.getTableName(), initialValues, condition);
		}
		operationObj.close();
	} 
}
