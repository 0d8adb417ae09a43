package com.weldadex.KHET;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Build;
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
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

// Starting of game Layer
public class GameLayer extends CCColorLayer {

	//declaring Variable and objects
	static int player;
	static int cur_dif_level;
	float addingAngle;
	boolean onlineAIFlag;
	int[] initialPositionArray;
	boolean silverBottomFlag;
	float[] coinRotationArray;

	public void newGame(){
		CCDirector.sharedDirector().replaceScene(scene());
	}
	private native String givingBestMove(String fromid, String hashFileName, String postString, String timeLimit, String maxDepthLimit);

	//For Finding Next Since Current player is set as system Player so it will find and make Moves from engine  
	public String gettingNextSytemMoveFromServer(String post_string){
		//String variable
		String randoMove = null;
		//if systemPlayer then find the Best Move(Off-Line) Else From online(Server) 
		if(!onlineAIFlag){
			String fromid="first_move";
			String hashFileName="/data/data/com.weldadex.KHET/hash_file.txt";
			String moveHistory = post_string;
			int maxTime = 0;
			int maxDepthMax = 0;
			int timeLimitMax = 0;
			int depthLimitMax = 0;
			//based on Difficulty level it will Update the Search Time and AlphaBeta Depth
			if(cur_dif_level==1){
				maxTime = (int) (1*1*player*1.5);
				maxDepthMax = (int) (1*2*player*1.5 );
				timeLimitMax = 1;
				depthLimitMax = 1;
			
			}
			else if(cur_dif_level==2){
				maxTime = (int) (1*1*player*1.5);
				maxDepthMax =(int)( 1*2*player*1.5 );
				timeLimitMax = 2;
				depthLimitMax = 2;
			}
			else if(cur_dif_level==3){
				maxTime = (int) (2*1*player*1.5);
				maxDepthMax =(int) (2*1*player*1.5 );
				timeLimitMax = 4;
				depthLimitMax = 4;
			}
			else if(cur_dif_level==4){
				maxTime = (int) (3*1*player*1.5);
				maxDepthMax = (int) (3*1*player*1.5);
				timeLimitMax = 8;
				depthLimitMax = 10;
			}
			else if(cur_dif_level==5){
				maxTime =(int) (5*1*player*1.5);
				maxDepthMax =(int) (5*1*player*1.5);
				timeLimitMax = 15;
				depthLimitMax = 25;
			}
			//Limiting the values to the maximum allowed for the level
			if(maxTime > timeLimitMax)
				maxTime = timeLimitMax;
			if(maxDepthMax > depthLimitMax)
				maxDepthMax = depthLimitMax;

			String timeLimitForBestMove = ""+maxTime;
			String depthLimit = ""+maxDepthMax;
			//Passing and Communicating to the NATIVE CODE through CALL and Asking for the BextMove
			randoMove =  givingBestMove(fromid,hashFileName,moveHistory, timeLimitForBestMove,depthLimit );
			System.out.println(" <gettingNextSytemMoveFromServer > MOVE FROM C : "+randoMove);
			//Removing the indicator
			removeIndicator();
		}
		else{
			//Encrypting the values sent to the server
			StringEncrypt mcrypt = new StringEncrypt();
			String url = "http://bestmove.example/khet/bestmove.php";
			try{
				// Create a new HttpClient and Post Header
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(url);
				System.out.println("move history is "+post_string);
				// Add your data  
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
				nameValuePairs.add(new BasicNameValuePair("android", "1"));
				nameValuePairs.add(new BasicNameValuePair("level", mcrypt.EncryptString(cur_dif_level+"")));
				nameValuePairs.add(new BasicNameValuePair("uid", mcrypt.EncryptString(getDeviceID())));
				nameValuePairs.add(new BasicNameValuePair("key", mcrypt.EncryptString(post_string)));
				nameValuePairs.add(new BasicNameValuePair("pos", mcrypt.EncryptString(post_string)));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));     
				// Execute HTTP Post Request
				ResponseHandler<String> responseHandler=new BasicResponseHandler();
				String response_str = httpclient.execute(httppost, responseHandler);
				//Decrypting the String
				freeMemory();
				EncyptDecrypt mcrypt1 = new  EncyptDecrypt();
				try {
					//Decrypting and trimming the string
					String encString = response_str;
					randoMove = new String(mcrypt1.decrypt( encString )).trim();
					//Accepting only moves that point to cells of the board
					if(!isValidMove(randoMove)){
						randoMove = null;
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
			catch (Exception e) {
				System.out.println("Error in sendRating <gettingNextSytemMoveFromServer> : "+e.getMessage());
				freeMemory();
				removeIndicator();
			}
		}
		return randoMove;
	}


	private boolean isValidMove(String move){
		if(move == null)
			return false;
		String parts[] = move.split(",");
		if(parts.length != 3 && parts.length != 4)
			return false;
		try{
			if(!isValidCell(parts[0], parts[1]))
				return false;
			if(parts.length == 4)
				return isValidCell(parts[2], parts[3]);
			return parts[2].length() > 0;
		}
		catch(NumberFormatException e){
			return false;
		}
	}

	private boolean isValidCell(String col, String row){
		if(col.length() == 0)
			return false;
		int colID = col.charAt(0)-'a';
		if(colID < 0 || colID >= 10)
			return false;
		int index = colID + (Integer.parseInt(row)-1)*10;
		return index >= 0 && index < initialPositionArray.length && index < coinRotationArray.length;
	}

	private CGPoint ccpMidpoint(  CGPoint v1,  CGPoint v2)
	{
		float x = (v1.x + v2.x) / 2;
		float y = (v1.y + v2.y) / 2;
		CGPoint p = CGPoint.ccp(x, y);
		return p;
	}

	private float ccpDistance(  CGPoint p1, CGPoint p2)
	{
		float x1 = p1.x;
		float x2 = p2.x;
		float y1 = p1.y;
		float y2 = p2.y;
		float dist = (float) Math.sqrt((x1 - x2)*(x1 - x2) + (y1 - y2)*(y1 - y2));
		return dist;
	}

	static boolean playFlag;
	int clockWiseRotation = 0;
	String undoString;
	//Applying the system's move to the board pieces
	public void makingSystemMove(String data){
		
		String randoMove = data;
		
		String movesArr[] = randoMove.split(",");
		playFlag = true;
		if(movesArr.length == 4){
			
		
			//Selected Robots
			char firs = movesArr[0].charAt(0);
			char sec = movesArr[2].charAt(0);
			int firColID = firs-'a';
			int secColID = sec-'a';
			int frm = firColID + (Integer.parseInt(movesArr[1])-1)*10;
			int to = secColID + (Integer.parseInt(movesArr[3])-1)*10;

			undoString = initialPositionArray[frm]+","+frm+","+initialPositionArray[to]+","+to;
			if(initialPositionArray[frm]!=0){
				CCSprite baseSp = (CCSprite)getChild(to+1000);
				//Applying z order sorting through the position
				if(!silverBottomFlag){
					reorderChild(((CCSprite)getChild(initialPositionArray[frm])), (100-(80-to))*20);
				}
				else{
					reorderChild(((CCSprite)getChild(initialPositionArray[frm])), (100-to)*20);
				}
				CGPoint pont = CGPoint.ccp((baseSp.getPosition().x),
						(baseSp.getPosition().y- baseSp.getContentSize().height*baseSp.getScaleY()/2+((CCSprite)getChild(initialPositionArray[frm])).getContentSize().height*((CCSprite)getChild(initialPositionArray[frm])).getScaleY()/2));
				CCMoveTo mv = CCMoveTo.action((float) 0.25, pont);
				((CCSprite)getChild(initialPositionArray[frm])).runAction(mv);
				//Red Box creation
				try{
				
					String nameOut = "outline"+player%2+"-hd.png";
					CCSprite ssp = (CCSprite)getChild(initialPositionArray[frm]);
					(((CCSprite)getChild(3131))).setOpacity(255);
					((CCSprite)getChild(3131)).setPosition(ssp.getPosition());
					((CCSprite)getChild(3131)).setTexture(CCTextureCache.sharedTextureCache().addImage(nameOut));
					reorderChild(((CCSprite)getChild(3131)),ssp.getZOrder()-1);
					
					CGPoint pont1 = CGPoint.ccp((baseSp.getPosition().x),
							(baseSp.getPosition().y- baseSp.getContentSize().height*baseSp.getScaleY()/2+((CCSprite)getChild(initialPositionArray[frm])).getContentSize().height*((CCSprite)getChild(initialPositionArray[frm])).getScaleY()/2));
					CCMoveTo mv1 = CCMoveTo.action((float) 0.25, pont1);
					((CCSprite)getChild(3131)).runAction(mv1);
					}catch(Exception e){}
			}
			if(initialPositionArray[to]!=0){
				CCSprite baseSp = (CCSprite)getChild(frm+1000);
				((CCSprite)getChild(initialPositionArray[to])).setPosition(baseSp.getPosition().x,
						(baseSp.getPosition().y- baseSp.getContentSize().height*baseSp.getScaleY()/2+((CCSprite)getChild(initialPositionArray[to])).getContentSize().height*((CCSprite)getChild(initialPositionArray[to])).getScaleY()/2));
				//Applying z order sorting through the position
				if(!silverBottomFlag){
					reorderChild(((CCSprite)getChild(initialPositionArray[to])), (100-(80-frm))*20);
				}
				else{
					reorderChild(((CCSprite)getChild(initialPositionArray[to])), (100-frm)*20);
				}
				
				CGPoint pont1 = CGPoint.ccp((baseSp.getPosition().x),
						(baseSp.getPosition().y- baseSp.getContentSize().height*baseSp.getScaleY()/2+((CCSprite)getChild(initialPositionArray[frm])).getContentSize().height*((CCSprite)getChild(initialPositionArray[frm])).getScaleY()/2));
				CCMoveTo mv1 = CCMoveTo.action((float) 0.25, pont1);
				((CCSprite)getChild(initialPositionArray[to])).runAction(mv1);

			}    
			
			//Swapping the cells
			int swap= initialPositionArray[frm];
			initialPositionArray[frm]=  initialPositionArray[to];
			initialPositionArray[to] = swap;
			float swap1= coinRotationArray[frm];
			coinRotationArray[frm]=  coinRotationArray[to];
			coinRotationArray[to] = swap1;  

			schedule("callFormakingSysytemMove",0.3f);
		}
		else{
			char firs = movesArr[0].charAt(0);
			//Selected Robots
			int firColID = firs-'a';
			int frm = firColID + (Integer.parseInt(movesArr[1])-1)*10;
			float prevRot ;
			float rt;


			if(movesArr[2].equalsIgnoreCase("R")){
				clockWiseRotation = 1;
				prevRot=coinRotationArray[frm];
				rt = coinRotationArray[frm]+90;
			}
			else{
				prevRot=coinRotationArray[frm];
				rt = coinRotationArray[frm]+270;
			}
			undoString = "rotation"+initialPositionArray[frm]+","+prevRot+","+rt+","+frm;
			//Rotating the sprite according to Player and angle
			//changing the sprite accordingly as well
			try{
				String nameOut = "outline"+player%2+"-hd.png";
				System.out.println("undoString "+undoString);
				CCSprite ssp = (CCSprite)getChild(initialPositionArray[frm]);
				(((CCSprite)getChild(3131))).setOpacity(255);
				((CCSprite)getChild(3131)).setPosition(ssp.getPosition());
				((CCSprite)getChild(3131)).setTexture(CCTextureCache.sharedTextureCache().addImage(nameOut));
				reorderChild(((CCSprite)getChild(3131)),ssp.getZOrder()-1);

				coinRotationArray[frm]=rt;
				changingSpriteForRotation(ssp, frm);
			}catch(Exception e){}
			schedule("callFormakingSysytemMove",0.2f);


		}
	}

	//For appointing the SPRITE according to the clockwise rotation
	public void changingSpriteForRotation(CCSprite spt, int positin){
		String coinName ; 
		if(spt.getTag()==1||spt.getTag()==101){
			coinName = "PHARAOH";
		}
		else if(spt.getTag()==2||spt.getTag()==102){
			coinName = "SPHINX";
		}
		else if((spt.getTag()==3||spt.getTag()==4)||(spt.getTag()==103||spt.getTag()==104)){
			coinName = "ANUBIS";
		}
		else if((spt.getTag()>=5&&spt.getTag()<=11)||(spt.getTag()>=105&&spt.getTag()<=111)){
			coinName = "PYRAMID";
		}
		else{
			coinName = "SCARAB";
		}

		String posn = null;
		//finding the rotation
		if(coinName.equalsIgnoreCase("SCARAB")||coinName.equalsIgnoreCase("PYRAMID")){
			if((((int)coinRotationArray[positin]+(int)addingAngle)/90%4==0))
				posn= "BOTTOM RIGHT";
			else if((((int)coinRotationArray[positin]+(int)addingAngle)/90%4==1))
				posn= "BOTTOM LEFT";
			else if((((int)coinRotationArray[positin]+(int)addingAngle)/90%4==2))
				posn= "TOP LEFT";
			else if((((int)coinRotationArray[positin]+(int)addingAngle)/90%4==3))
				posn= "TOP RIGHT";
		}
		else{
			if((((int)coinRotationArray[positin]+(int)addingAngle)/90%4==0))
				posn= "BACK";
			else if((((int)coinRotationArray[positin]+(int)addingAngle)/90%4==1))
				posn= "RIGHT";
			else if((((int)coinRotationArray[positin]+(int)addingAngle)/90%4==2))
				posn= "FRONT";
			else if((((int)coinRotationArray[positin]+(int)addingAngle)/90%4==3))
				posn= "LEFT";
		}
		//Checking Color for SILVER and Making the String To change the texture
		String color;
		if(spt.getTag()>=100){
			color = "SILVER";
		}
		else
			color = "RED"; 

		String name = "Boards and Coins/"+coinName+" - "+color+" - "+posn+"-hd.png";
		//reordering the chlid
		if(!silverBottomFlag)
			reorderChild(spt, (100-(80-positin))*20);
		else
			reorderChild(spt, (100-positin)*20);
		float multFactX = 0.0f;
		//Setting Texture to coin After Rotation
		spt.setTexture(CCTextureCache.sharedTextureCache().addImage(name));
		try{
			reorderChild(((CCSprite)getChild(3131)), spt.getZOrder()-1);
		}catch(Exception e){}
		//Placing the coin on its base cell
		CCSprite baseSp = (CCSprite)getChild(positin+1000);
		spt.setPosition(CGPoint.ccp((baseSp.getPosition().x+baseSp.getContentSize().width*multFactX/2),
				(baseSp.getPosition().y- baseSp.getContentSize().height*baseSp.getScaleY()/2+spt.getContentSize().height*spt.getScaleY()/2)));
	}


	public void callFormakingSysytemMove(float dt){
		conditionChecking();
		unschedule("callFormakingSysytemMove");
	}

	public void conditionCheckingTimer(float dt){
		schedule("");
		conditionChecking();
		unschedule("conditionCheckingTimer");
	}


	public static void initializeDB(){

		Khet_table user = new Khet_table();
		String dbCreate[] = {user.getDatabaseCreateQuery()};
		dbOperation operation = new dbOperation(CCDirector.sharedDirector().getActivity(), dbCreate);
		//Opening the DB
		operation.open();  
		operation.close();
	}

	//Saving to the DB
	public static void saveData(String filename, String data){
		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();  
		Khet_table Fields = new Khet_table();

		ContentValues initialValues = new ContentValues();
		initialValues.put(Fields.getFileName(), filename);
		initialValues.put(Fields.getFileData(),data);
		//Inserting Value into Table
		operationObj.insertTableData(Fields.getTableName(), initialValues);
		operationObj.close();
	}


	//Getting Data from the TABLE
	public static String getData(String filename){
		String file_data ="";

		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();  
		Khet_table fields = new Khet_table();
		//String condition2, with quotes in the file name escaped
		String condition2 = fields.getFileName()+" = '"+(filename == null ? null : filename.replace("'", "''"))+"'";
		//String Array
		String dbFields4[] = {fields.getFileData()};
		//Getting Cursor Array fetch all the Values
		Cursor cursor2 = operationObj.getTableRow(fields.getTableName(), dbFields4, condition2, (fields.getID())+" ASC ", "1");
		if (cursor2.getCount() > 0) {
			cursor2.moveToFirst();
			do {
				file_data = cursor2.getString(0);
			} while (cursor2.moveToNext());
		}else{    
			file_data="error";
		}
		cursor2.close();
		cursor2.deactivate();
		operationObj.close();
		return file_data;

	}
	
	
	//Updating the row for the file, or inserting it when missing
	public static void updateTable(String filename, String updt_data){
		
		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();  
		Khet_table Fields = new Khet_table();

		if(getData(filename).equals("error")){
			//Insert
			saveData(filename,updt_data);
		}
		else{
			//Update, with quotes in the file name escaped
			String condition = Fields.getFileName()+" = '"+(filename == null ? null : filename.replace("'", "''"))+"'" ;
			ContentValues initialValues = new ContentValues();
			initialValues.put(Fields.getFileName(), filename);
			initialValues.put(Fields.getFileData(),updt_data);
			operationObj.updateTable(Fields.getTableName(), initialValues, condition);
		}
	

		operationObj.close();

	}

	public static String getDeviceID(){
		String m_szAndroidID = "";
		String m_szWLANMAC = "";
		String m_szBTMAC = "";
		String m_szImei = "";
		String m_szDevIDShort = "";
		String m_szLongID = "";
		String m_szUniqueID = new String();
		try {
			Activity cc = CCDirector.sharedDirector().getActivity();
			TelephonyManager TelephonyMgr = (TelephonyManager)cc.getSystemService(Context.TELEPHONY_SERVICE);
			m_szImei = TelephonyMgr.getDeviceId();
		} catch (Exception e) {
		}
		try {

			m_szDevIDShort = "35" +
					(Build.BOARD.length()%10)+ (Build.BRAND.length()%10) +
					(Build.CPU_ABI.length()%10) + (Build.DEVICE.length()%10) +
					(Build.DISPLAY.length()%10) + (Build.HOST.length()%10) +
					(Build.ID.length()%10) + (Build.MANUFACTURER.length()%10) +
					(Build.MODEL.length()%10) + (Build.PRODUCT.length()%10) +
					(Build.TAGS.length()%10) + (Build.TYPE.length()%10) +
					(Build.USER.length()%10) ;
			m_szAndroidID = android.provider.Settings.Secure.getString(CCDirector.sharedDirector().getActivity().getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);

		} catch (Exception e){
		}
		try {
			WifiManager wm = (WifiManager)CCDirector.sharedDirector().getActivity().getSystemService(Context.WIFI_SERVICE);
			m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {		
		}
		try {
			BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			m_szBTMAC = m_BluetoothAdapter.getAddress();
		} catch (Exception e) {
		}

		MessageDigest m = null;
		try {
			m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID
					+ m_szWLANMAC + m_szBTMAC;
			try {
				m = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			System.out.println("last");
			return m_szUniqueID;
		}
		try {
			m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
			byte p_md5Data[] = m.digest();
			for (int i=0;i<p_md5Data.length;i++) {
				int b =  (0xFF & p_md5Data[i]);
				if (b <= 0xF)
					m_szUniqueID+="0";
				m_szUniqueID+=Integer.toHexString(b); 
			}
			m_szUniqueID = m_szUniqueID.toUpperCase();

		} catch (Exception e) {
		}
		return m_szUniqueID;
	}

	public String getLocalDeviceName(){
		String deviceName = "";
		try{
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			deviceName = mBluetoothAdapter.getName();
			if(deviceName==null)
				deviceName = mBluetoothAdapter.getAddress();
		}
		catch(Exception e){
			deviceName = android.os.Build.MODEL;
		}
		if(deviceName==null){
			try{
				deviceName = android.os.Build.MODEL;
				System.out.println("Orig name  is !"+deviceName);}catch(Exception e){}
		}
		return deviceName;
	}
	public Boolean isRunning = false;
	
public class NotificationThread extends Thread{
		
		public void run (){
			//Changing the flag
			isRunning =true;

			try{
				//Removing the Memories
				freeMemory();
				//Calling the Notification
				pullNotification();
			}
			catch(Exception e){
				//Setting the Running Status to False
				 isRunning=false;
				 e.printStackTrace();
			}
		}
	}
}
