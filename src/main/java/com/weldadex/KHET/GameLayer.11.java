package com.weldadex.KHET;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class GameLayer extends CCColorLayer {
	static int playingMode,player,gameMode,counter,cur_dif_level;
	static boolean playFlag,destroyFlag,nextFlag,serverFlag,gameOverFlag;
	boolean onlineAIFlag;
	static boolean pullCancelFlag;
	private NotificationThread myThread;
	static Dialog progressDialog;
	CCMenu _menuAbort;
	int enableOnlineAI,removeTag;
	public Boolean isRunning = false;
	String lastMoveString,undoString,android_name,currentPositionAndRotationOfAllCoins;
	static String nextMoveString;
	int[] initialPositionArray;
	int wonOrLoseFlag;
	public class NotificationThread extends Thread {
	    @Override 
	    public void run() {
	        isRunning = true;
	        try {
	        	freeMemory();
				pullNotification();
							
			} catch (Exception e) {
				isRunning = false;
				e.printStackTrace();
			}
	    }
	}
	int rowCount,columnCount;
	float[] coinRotationArray;
	public void callingPullNotification(float dt)
	{
		pullCancelFlag = false;
		if(myThread != null){
			myThread.interrupt();
			myThread = null;
		}
		myThread = new NotificationThread();
		myThread.start();
        unschedule("callingPullNotification");
	}
	public void changingCoinsViaWeldadexServer()
	{
		playingMode = 2;
		currentPositionAndRotationOfAllCoins=getData("currentPositionAndRotationOfAllCoins");
		String[] data=currentPositionAndRotationOfAllCoins.split("turn");
		String[] wholeArr=currentPositionAndRotationOfAllCoins.split("myToken");
		String [] tokArray=wholeArr[1].split(",");
		String[] wholeArr1=currentPositionAndRotationOfAllCoins.split("destroy");
		String [] serArr=wholeArr1[1].split(",");
		String [] turnAr=data[1].split(",");
		currentPositionAndRotationOfAllCoins=currentPositionAndRotationOfAllCoins.replace("**opname**", "TESTING");
		String[] splitArr1=currentPositionAndRotationOfAllCoins.split("TESTING");	
		currentPositionAndRotationOfAllCoins=currentPositionAndRotationOfAllCoins.replace("TESTING", "**opname**");
		lastMoveString=splitArr1[2];
		gameMode=Integer.parseInt(splitArr1[3]);
		player=Integer.parseInt(turnAr[0]);
		nextFlag = true;
		if(getDeviceID().equalsIgnoreCase(tokArray[1]))
		{
			if(Integer.parseInt(serArr[1]) == 1){
				System.out.println("serverrrrrr");
				serverFlag = true;
			}
			else {
				System.out.println("cliiiiiient");
				serverFlag = false;
			}
		}
		else{
			nextFlag = false;
			if(Integer.parseInt(serArr[1]) == 0){
				System.out.println("serverrrrrrrrrr");
				serverFlag = true;
			}
			else {
				System.out.println("clienttttttttttt");
				serverFlag = false;
			}
		}
		loadingNew3DCoinsfromPositionString(currentPositionAndRotationOfAllCoins);
		schedule("callconditionChecking", 0.1f);
		
	}
	public void callconditionChecking(float dt)
    {
    	playFlag = true;
		undoString = lastMoveString;
		conditionChecking();
        unschedule("callconditionChecking");
    }
	public void pullNotification()
	{
		if(!pullCancelFlag)
		{
			String token=getDeviceID();
			String device_name=android_name;
			HttpClient httpclient;
			HttpPost httppost;
			
			httpclient = new DefaultHttpClient();
			httppost = new HttpPost("http://push.example/simplepush_live/push_message.php");
			StringEncrypt mcrypt=new StringEncrypt();
			try {
			    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
			    nameValuePairs.add(new BasicNameValuePair("android", "1"));
				nameValuePairs.add(new BasicNameValuePair("live", mcrypt.EncryptString("1")));
				nameValuePairs.add(new BasicNameValuePair("from_token", mcrypt.EncryptString(token)));
			    nameValuePairs.add(new BasicNameValuePair("to_token", mcrypt.EncryptString(getData("oponentToken"))));
			    nameValuePairs.add(new BasicNameValuePair("position_string", mcrypt.EncryptString("empty")));
			    nameValuePairs.add(new BasicNameValuePair("message", mcrypt.EncryptString(device_name)));
			    nameValuePairs.add(new BasicNameValuePair("resign", mcrypt.EncryptString("" + -1110+","+gameMode)));
			    nameValuePairs.add(new BasicNameValuePair("get", mcrypt.EncryptString("1")));
			    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			    ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String response_str = httpclient.execute(httppost, responseHandler);
				if(!response_str.equalsIgnoreCase("") && !response_str.equalsIgnoreCase("error"))
				{
					response_str=response_str.replace("|", "pushSplit");
					String [] pushArray=response_str.split("pushSplit");
					response_str=response_str.replace("pushSplit", "|");
					if(pushArray.length < 4) 
					{
						if(!pullCancelFlag) 
						{	
							isRunning = false;
							schedule("callingPullNotification", 1.0f);
						}
					}
					else if(pushArray[3].equalsIgnoreCase(getData("oponentToken")))
					{
						if(getData(pushArray[3]+"pull").equalsIgnoreCase("error"))
						{
							if(Integer.parseInt(pushArray[1].split("turn")[1].split(",")[0])+1>player)
							{
								updateTable("currentPositionAndRotationOfAllCoins", pushArray[1]);
								updateTable("oponentName", pushArray[2]);
								updateTable(pushArray[3]+"pull", pushArray[0]);
								String opntTokn = getData("oponentToken");
								if (getData("userCreatedLevelsLatest").equalsIgnoreCase("error")) 
								{
									updateTable("userCreatedLevelsLatest", "myToken," + token + ",opntTokn," + opntTokn
											+ "**myname**" + device_name + "**opname**" + pushArray[2] + "," + gameMode
											+ "||nextSection||");
								} else {
									if (!getData("userCreatedLevelsLatest").contains("myToken," + token + ",opntTokn,"
											+ opntTokn + "**myname**")
											&& !getData("userCreatedLevelsLatest").contains("myToken," + opntTokn
													+ ",opntTokn," + token + "**myname**")) {
										updateTable("userCreatedLevelsLatest", getData("userCreatedLevelsLatest")
												+ "myToken," + token + ",opntTokn," + opntTokn + "**myname**" + device_name
												+ "**opname**" + pushArray[2] + "," + gameMode + "||nextSection||");
									}
								}
								pullCancelFlag = true;
								changingCoinsViaWeldadexServer();
							}
							else
							{
								if(!pullCancelFlag) 
								{	
									isRunning = false;
									schedule("callingPullNotification", 1.0f);
								}
							}
						}
						else if(Integer.parseInt(getData(pushArray[3]+"pull"))<Integer.parseInt(pushArray[0]))
						{
							if(Integer.parseInt(pushArray[1].split("turn")[1].split(",")[0])+1>player)
							{
								String opntTokn = getData("oponentToken");
								updateTable("currentPositionAndRotationOfAllCoins", pushArray[1]);
								updateTable("oponentName", pushArray[2]);
								updateTable(pushArray[3]+"pull", pushArray[0]);
								pullCancelFlag = true;
								if (getData("userCreatedLevelsLatest").equalsIgnoreCase("error")) 
								{
									updateTable("userCreatedLevelsLatest", "myToken," + token + ",opntTokn," + opntTokn
											+ "**myname**" + device_name + "**opname**" + GlobalClass.GAME_MODE
											+ "||nextSection||");
								} else {
									if (!getData("userCreatedLevelsLatest").contains("myToken," + token + ",opntTokn,"
											+ opntTokn + "**myname**")
											&& !getData("userCreatedLevelsLatest").contains("myToken," + opntTokn
													+ ",opntTokn," + token + "**myname**")) {
										updateTable("userCreatedLevelsLatest", getData("userCreatedLevelsLatest")
												+ "myToken," + token + ",opntTokn," + opntTokn + "**myname**" + device_name
												+ "**opname**" + GlobalClass.GAME_MODE + "||nextSection||");
									}
									
								}
								changingCoinsViaWeldadexServer();
							}
							else
							{
								if(!pullCancelFlag) 
								{	
									isRunning = false;
									schedule("callingPullNotification", 1.0f);
								}
							}
							
						}
						else
						{
							if(!pullCancelFlag) 
							{	
								isRunning = false;
								schedule("callingPullNotification", 1.0f);
							}
						}
					}
					else
					{
						if(!pullCancelFlag) 
						{	
							isRunning = false;
							schedule("callingPullNotification", 1.0f);
						}
					}
				}
				else
				{
					if(!pullCancelFlag) 
					{	
						isRunning = false;
						schedule("callingPullNotification", 1.0f);
					}
				}
			} catch (Exception e) {
				showAlertRetryPullnotification("Sorry", "Connection With Opponent Lost.Please Try Again !! " );
				System.out.println("HTTP Error" + e.getMessage());
			}catch (OutOfMemoryError e) {
				System.out.println("Connection Error OutOfMemoryError " + e.getMessage());
			}		
		}
	}
	public void showAlertRetryPullnotification(final String title,final String msg)
	{
		try {
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {		
				    @Override
				    public void run() {
				    	AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
				    	builder.setTitle(title);
				    	builder.setIcon(R.drawable.alert_icon);
				    	builder.setMessage(msg).setCancelable(false)
			    		.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {	
							dialog.dismiss();
							pullNotification();
						}
						}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							showIndicator("Loading...");
							CCDirector.sharedDirector().replaceScene(Home.scene());
							removeIndicator();
						}
						});
						AlertDialog alert = builder.create();
						alert.show();
				    }
				});
		} catch (Exception e) {
			System.out.println("<showAlertOK> Exception : " + e.getMessage());
		}
	}
	public void lastMoveAction()
	{
		if(lastMoveString!=null) 
		{
			if(lastMoveString.indexOf("rotation")>-1)
			{
				
				String[] origArr=lastMoveString.split("rotation")[1].split(",");
				((CCSprite)getChild(-2345)).setPosition(((CCSprite)getChild(Integer.parseInt(origArr[3])+1000)).getPosition());
				String[] rotArray1=lastMoveString.split("rotation")[1].split(",");
				int first =(int)Float.parseFloat(rotArray1[1]);
				if(first>=360)
					first=first%360;
				int sec=(int)Float.parseFloat(rotArray1[2]);
				if(sec>=360)
					sec=sec%360;
				String strng;
				int tmpval=(int)Float.parseFloat(rotArray1[2]);
				int prev=(int)Float.parseFloat(rotArray1[1]);
				int tmintpval= tmpval /90;
				int prevval=prev/90;
				
				if(tmintpval-prevval==1){
					strng="ar1-hd.png";
				}   else{
					int tmp1=tmintpval % 4;
					int prev1=prevval % 4;
					if(tmp1-prev1==1){
						strng="ar1-hd.png";
					}else{
						strng="ar3-hd.png";
					}
				}
				removeChild(-2346, true);
				CCSprite sptt = CCSprite.sprite(strng);
				sptt.setScale(GlobalClass.scale_factor);
				addChild( sptt, 1111, -2346);
				
				((CCSprite)getChild(-2346)).setPosition(((CCSprite)getChild(Integer.parseInt(origArr[3])+1000)).getPosition());
				((CCSprite)getChild(-2346)).setRotation(0f);
				if(((CCSprite)getChild(-2345)).getOpacity() == 255){
					((CCSprite)getChild(-2345)).setOpacity(0);
					((CCSprite)getChild(-2346)).setOpacity(0);
				}else{
					((CCSprite)getChild(-2345)).setOpacity(255);
					((CCSprite)getChild(-2346)).setOpacity(255);
				}
			}
			else
			{
				String[] origArr=lastMoveString.split(",");
				String strng = "arrow1-hd.png";
				removeChild(-2346, true);
				CCSprite sptt = CCSprite.sprite(strng);
				sptt.setScale(GlobalClass.scale_factor);
				addChild( sptt, 1111, -2346);
				
				((CCSprite)getChild(-2346)).setPosition(((CCSprite)getChild(Integer.parseInt(origArr[1])+1000)).getPosition());
				((CCSprite)getChild(-2345)).setPosition(((CCSprite)getChild(Integer.parseInt(origArr[3])+1000)).getPosition());
				((CCSprite)getChild(-2346)).setRotation(0f);
				float angle;
				int fnum=Integer.parseInt(origArr[1]),snum=Integer.parseInt(origArr[3]);
				if(fnum-snum==-1){
					angle=0;
				}else if(fnum-snum==-11){
					angle=-45;
				}else if(fnum-snum==-10){
					angle=-90;
				}else if(fnum-snum==-9){
					angle=-135;
				}else if(fnum-snum==1){
					angle=-180;
				}else  if(fnum-snum==9){
					angle=-315;
				}else  if(fnum-snum==10){
					angle=-270;
				}else if(fnum-snum==11){
					angle=-225;
				}else{
					angle=0;
				}
				((CCSprite)getChild(-2346)).setRotation(angle);
				if(((CCSprite)getChild(-2345)).getOpacity() == 255){
					((CCSprite)getChild(-2345)).setOpacity(0);
					((CCSprite)getChild(-2346)).setOpacity(0);
				}else{
					((CCSprite)getChild(-2345)).setOpacity(255);
					((CCSprite)getChild(-2346)).setOpacity(255);
				}
			}
			
			freeMemory();
		}
	}
	public String createPositionString()
	{
		String pos_str="";
		for(int i=0; i<rowCount*columnCount;i++)
		{
			if(initialPositionArray[i] != 0)
			{
				CCSprite child=(CCSprite)getChild(initialPositionArray[i]);
				pos_str+=initialPositionArray[i]+","+i+","+coinRotationArray[i]+",";
			}
		}
		if(playingMode != 0 && playingMode != 1)
		{
			if(gameOverFlag){
				pos_str+="turn"+player+","+wonOrLoseFlag+",destroy,";
			}else{
				if(destroyFlag)
				{
					pos_str+="turn"+player+","+removeTag+",destroy,";
				}
				else
				{
					pos_str+="turn"+player+","+(-1)+",destroy,";
				}
			}
		}
		else
		{
			if(gameOverFlag){
				pos_str+="turn"+player+","+wonOrLoseFlag+",destroy,";
			}else{
				if(destroyFlag)
				{
					pos_str+="turn"+player+","+removeTag+",destroy,";
				}
				else
				{
					pos_str+="turn"+player+","+(-1)+",destroy,";
				}
			}
			pos_str+="lastMoveString"+lastMoveString;
		}
		if(playingMode == 2)
		{
			if(serverFlag)
				pos_str+="1,";
			else
				pos_str+="0,";
			pos_str+="myToken,"+getDeviceID()+",opntTokn,"+getData("oponentToken")+
					",**myname**"+android_name+"**opname**"+getData("oponentName")+"**opname**"+lastMoveString+"**opname**"+gameMode;
		}
		return pos_str;
	}
	public void callForNextMove(float dt)
	{
		makingSystemMove(nextMoveString);
		unschedule("callForNextMove");
	}
	public void systemPlay()
	{
		changingButtonsAndMenuPositions();
		enableOnlineAI = Integer.parseInt(getData("enableOnlineAI"));
		if(enableOnlineAI == 1){
			onlineAIFlag = true;
		    System.out.println("onnnnlien AIIIIIII");
		}else{
			onlineAIFlag = false;
			System.out.println("ofline AIIIIIII");
		}
		
		nextMoveString = gettingNextSytemMoveFromServer(getData("DonAIMoveHistory"+gameMode+"level"+cur_dif_level));
		if(!onlineAIFlag)
		{
			String f=nextMoveString;
		    String res="";
		    for (int k=0;k<f.length();k++){
		    	if(k!=f.length()-1)
		    		res+=f.substring(k, k+1)+",";
		        else
		            res+=f.substring(k, k+1);
		     }
		    nextMoveString=res;
		}
		
		if(nextMoveString!=null)
		{
			if(nextMoveString.indexOf(",")>-1)
			{
			   if(progressDialog.isShowing()) {
					progressDialog.dismiss();
			   }
			   schedule("callForNextMove", 0.2f);
			}
			else
			{
				counter++;
				System.out.println("else  callForNextMove counter "+ counter);
				if(counter >= 4){
					 freeMemory();
					 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showAlertRetry("KHET 2.0","Unable to get next system move. Please check your internet connection");
								if(progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}
						}); 	
				}
				else
					schedule("callingSysPlay", 0.1f);
			}
		    
		}
	    else 
	    {
		   showAlertRetry("KHET 2.0"," Please check your internet connection");
	    }
	}
	public void callingAbortAction(Object sender)
	{
		 System.out.println(" callingAbortAction : ");
		 StringEncrypt mcrypt=new StringEncrypt();
		 try
		 {
			 String url = "http://ai.example/khet/bestmove.php";
		     HttpClient httpclient = new DefaultHttpClient();
			 HttpPost httppost = new HttpPost(url);
			 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
			 nameValuePairs.add(new BasicNameValuePair("android", "1"));
			 nameValuePairs.add(new BasicNameValuePair("level", mcrypt.EncryptString("" + cur_dif_level)));
			 nameValuePairs.add(new BasicNameValuePair("uid", mcrypt.EncryptString(getDeviceID())));
			 nameValuePairs.add(new BasicNameValuePair("stop", "1"));
			 String mode=null;
			 if(gameMode == 1){
				 mode="classic";
			 }else if(gameMode == 2){
				 mode="dynasty";
			 }else if(gameMode == 3){
				 mode="imhotep";
			 }
			 nameValuePairs.add(new BasicNameValuePair("board", mcrypt.EncryptString(""+ mode)));
			 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			 ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// Execute HTTP Post Request
			 String response_str = httpclient.execute(httppost, responseHandler);
			 System.out.println("Response from callingAbortAction : "+response_str);
			 freeMemory();
			 response_str.equalsIgnoreCase("STOPPED");
		 }catch(Exception e){
			 freeMemory();
			 System.out.println("Error in sendRating <callingAbortAction> : " + e.getMessage());
			 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
					    _menuAbort.setPosition(CGPoint.ccp(-500f, 280f * GlobalClass.y_scale_factor * 2f));
						showAlertRetry("KHET 2.0"," Please check your internet connection");
					}
				}); 	
		 }
	}
}
