package com.weldadex.KHET;

import android.app.AlertDialog;
import android.content.DialogInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class GameLayer extends CCColorLayer {
	static int playingMode;
	static boolean serverFlag;
	static int player;
	static int gameMode;
	static boolean pullCancelFlag;
	String lastMoveString;
	CGPoint tempPoint;
	int sphinxArray[][], pharaoArray[][], anubisArray[][], scarabArray[][], pyramidArray[][];
	String android_name;
	int initialPositionArray[];
	int columnCount;
	int rowCount;
	float coinRotationArray[];
	private NotificationThread myThread;
	float xMultiplicationFactor;

	public void addingButtonsAndmenuItems() {
		freeMemory();// calling freeMemory
		tempPoint = CGPoint.make(-500, -100);
		CCSprite sp = CCSprite
				.sprite("RotationImages/QUARTER TURN - Button-hd.png");
		sp.setScale(xMultiplicationFactor);
		this.addChild(sp, 11111, 13113);
		sp.setPosition(this.tempPoint);

		/**
		 * Code Snippet For Menu Items For Rotation And Anti Rotation
		 */

		CCSprite sp1 = CCSprite.sprite("RotationImages/leftRot-hd.png");
		CCSprite sp2 = CCSprite.sprite("RotationImages/leftRot1-hd.png");
		CCMenuItemSprite menuItem1 = CCMenuItemSprite.item(sp1, sp2, this,
				"rotationAntiClock");
		CCSprite sp11 = CCSprite.sprite("RotationImages/rightRot-hd.png");
		sp11.setScale(GlobalClass.scale_factor);
		CCSprite sp21 = CCSprite.sprite("RotationImages/rightRot1-hd.png");
		sp21.setScale(GlobalClass.scale_factor);
		CCMenuItemSprite menuItem2 = CCMenuItemSprite.item(sp11, sp21, this,
				"rotationClock");
		menuItem1.setTag(2);
		menuItem2.setTag(1);
		CCMenu menu = CCMenu.menu(menuItem1, menuItem2);
		menu.alignItemsHorizontally(8);
		menu.setPosition((sp.getContentSize().width / 2) - 3,
				sp.getContentSize().height / 1.7f);
		sp.addChild(menu);
	}

	public void showingReminderAlertAction(Object sender) {
		int remaining = -1;
		int numberOfAlerts = 3;
		if (getData(getData("oponentToken") + "reminder").equalsIgnoreCase(
				"error")) {
			remaining = 0;
		} else {
			String[] datAr = getData(getData("oponentToken") + "reminder")
					.split("next");

			String[] splitAr = datAr[0].split("/");
			Calendar thatDay = Calendar.getInstance();
			thatDay.set(Calendar.DAY_OF_MONTH, Integer.parseInt(splitAr[2]));
			thatDay.set(Calendar.MONTH, Integer.parseInt(splitAr[1]) - 1);
			thatDay.set(Calendar.YEAR, Integer.parseInt(splitAr[0]));
			Calendar today = Calendar.getInstance();

			if ((today.getTimeInMillis() - thatDay.getTimeInMillis()) > 86395) {
				remaining = 0;
			} else if (Integer.parseInt(datAr[1]) < numberOfAlerts) {
				remaining = Integer.parseInt(datAr[1]);
			}
		}
		String message;
		if (remaining == -1) {
			message = "You have no more alerts available to " + getData("oponentName") + "  today";
			showAlertOKReminder("KHET 2.0", message);
		} else {
			message = "Do You Want To Send A Move Reminder To "
					+ getData("oponentName") + " !! \n"
					+ (numberOfAlerts - remaining) + "  of " + numberOfAlerts
					+ " Remaining Today";
			showAlertReminder("KHET 2.0", message);
		}
	}

	public void showAlertOKReminder(final String title, final String msg) {
		try {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
					builder.setTitle(title);
					builder.setIcon(R.drawable.alert_icon);
					builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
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

	public void showAlertReminder(final String title, final String msg) {
		try {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
					builder.setTitle(title);
					builder.setIcon(R.drawable.alert_icon);
					builder.setMessage(msg).setCancelable(false).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							sendingReminderAction();

						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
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

	public void resignAction(Object sender) {
		showAlertResign("KHET 2.0", "Are you sure you want to resign?");
	}

	public void showAlertResign(final String title, final String msg) {
		try {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
					builder.setTitle(title);
					builder.setIcon(R.drawable.alert_icon);
					builder.setMessage(msg).setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							resigningGameAction();

						}
					}).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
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

	public void resigningGameAction() {
		String opntTokn = getData("oponentToken");
		String oponentName = getData("oponentName");
		String pos_str = getData("BASIC_MODES" + gameMode);
		pos_str += "0,myToken," + getDeviceID() + ",opntTokn," + opntTokn + ",**myname**" + android_name + "**opname**" + oponentName + "**opname**0**opname**"
				+ gameMode;
		pos_str = pos_str.replace('\u2019', '\'');
		String token = getDeviceID();
		String device_name = android_name;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://khetpush.example/simplepush_live/push_message.php");
		StringEncrypt mcrypt = new StringEncrypt();
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
			nameValuePairs.add(new BasicNameValuePair("android", "1"));
			nameValuePairs.add(new BasicNameValuePair("live", mcrypt.EncryptString("1")));
			nameValuePairs.add(new BasicNameValuePair("from_token", mcrypt.EncryptString(token)));
			nameValuePairs.add(new BasicNameValuePair("to_token", mcrypt.EncryptString(getData("oponentToken"))));
			nameValuePairs.add(new BasicNameValuePair("position_string", mcrypt.EncryptString(pos_str)));
			nameValuePairs.add(new BasicNameValuePair("message", mcrypt.EncryptString(device_name)));
			nameValuePairs.add(new BasicNameValuePair("resign", mcrypt.EncryptString("1," + gameMode)));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String response_str = httpclient.execute(httppost, responseHandler);
			freeMemory();
			if (response_str.equalsIgnoreCase("")) {
				showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");
			} else {
				updateTable("currentPositionAndRotationOfAllCoins", pos_str);
				playingMode = 2;
				GlobalClass.GAME_MODE = gameMode;
				GlobalClass.PLAY_MODE = 2;
				schedule("loadScene", .2f);
			}
		} catch (Exception e) {
			freeMemory();
			showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");
			System.out.println("HTTP Error" + e.getMessage());
		}
	}

	public void sendingReminderAction() {
		String pos_str = "";
		for (int i = 0; i < (rowCount * columnCount); i++) {
			if (initialPositionArray[i] != 0) {
				CCSprite child = (CCSprite) this.getChild(initialPositionArray[i]);
				pos_str += initialPositionArray[i] + "," + i + "," + coinRotationArray[i] + ",";
			}
		}
		pos_str += "turn" + (player - 1) + ",-1,destroy,";
		if (serverFlag) {
			pos_str += "1,";
		} else {
			pos_str += "0,";
		}

		pos_str += "myToken," + getDeviceID() + ",opntTokn," + getData("oponentToken") + ",**myname**" + android_name + "**opname**"
				+ getData("oponentName") + "**opname**" + lastMoveString + "**opname**" + gameMode;
		String token = getDeviceID();
		String device_name = android_name;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://khetpush.example/simplepush_live/push_message.php");
		StringEncrypt mcrypt = new StringEncrypt();
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
			nameValuePairs.add(new BasicNameValuePair("android", "1"));
			nameValuePairs.add(new BasicNameValuePair("live", mcrypt.EncryptString("1")));
			nameValuePairs.add(new BasicNameValuePair("from_token", mcrypt.EncryptString(token)));
			nameValuePairs.add(new BasicNameValuePair("to_token", mcrypt.EncryptString(getData("oponentToken"))));
			nameValuePairs.add(new BasicNameValuePair("position_string", mcrypt.EncryptString(pos_str)));
			nameValuePairs.add(new BasicNameValuePair("message", mcrypt.EncryptString(device_name)));
			nameValuePairs.add(new BasicNameValuePair("resign", mcrypt.EncryptString("3," + gameMode)));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String response_str = httpclient.execute(httppost, responseHandler);
			freeMemory();
			if (response_str.equalsIgnoreCase("")) {
				showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				String data = sdf.format(new Date());
				if (getData(getData("oponentToken") + "reminder").equalsIgnoreCase("error")) {
					data += "next1next" + player;
				} else {
					String[] datAr = getData(getData("oponentToken") + "reminder").split("next");
					data += "next" + ((Integer.parseInt(datAr[1])) + 1) + "next" + player;
				}
				updateTable(getData("oponentToken") + "reminder", data);
			}
		} catch (Exception e) {
			freeMemory();
			showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");
			System.out.println("HTTP Error" + e.getMessage());
		}
	}

	public void goHome(Object sender) {
		try {
			if (myThread != null) {
				myThread.interrupt();
				myThread = null;
			}
		} catch (Exception e) {

		}
		pullCancelFlag = true;
		showIndicator("Loading...");
		CCDirector.sharedDirector().replaceScene(Home.scene());
		removeIndicator();
	}

	// Initializing Coins.
	public void initializeCoinPositions() {
		freeMemory();
		if (gameMode == 1) {
			System.out.println("gameMode==1");

			sphinxArray[0][0] = 70;
			sphinxArray[0][1] = 2;
			sphinxArray[1][0] = 9;
			sphinxArray[1][1] = 0;
			// ////////////PHARO////////////
			pharaoArray[0][0] = 75;
			pharaoArray[0][1] = 2;
			pharaoArray[1][0] = 4;
			pharaoArray[1][1] = 0;
			// //////////////ANUBIS//////////
			anubisArray[0][0] = 74;
			anubisArray[1][0] = 76;
			anubisArray[0][1] = 2;
			anubisArray[1][1] = 2;
			anubisArray[2][0] = 3;
			anubisArray[3][0] = 5;
			anubisArray[2][1] = 0;
			anubisArray[3][1] = 0;
			// ////////////SCAREB//////////
			scarabArray[0][0] = 44;
			scarabArray[1][0] = 45;
			scarabArray[0][1] = 2;
			scarabArray[1][1] = 3;
			scarabArray[2][0] = 34;
			scarabArray[3][0] = 35;
			scarabArray[2][1] = 1;
			scarabArray[3][1] = 0;
			// //////////PYRAMID//////////////
			pyramidArray[0][0] = 30;
			pyramidArray[1][0] = 40;
			pyramidArray[2][0] = 62;
			pyramidArray[3][0] = 77;
			pyramidArray[4][0] = 47;
			pyramidArray[5][0] = 37;
			pyramidArray[6][0] = 26;

			pyramidArray[0][1] = 2;
			pyramidArray[1][1] = 1;
			pyramidArray[2][1] = 3;
			pyramidArray[3][1] = 2;
			pyramidArray[4][1] = 2;
			pyramidArray[5][1] = 1;
			pyramidArray[6][1] = 2;

			pyramidArray[7][0] = 2;
			pyramidArray[8][0] = 32;
			pyramidArray[9][0] = 42;
			pyramidArray[10][0] = 53;
			pyramidArray[11][0] = 17;
			pyramidArray[12][0] = 39;
			pyramidArray[13][0] = 49;
			pyramidArray[7][1] = 0;
			pyramidArray[8][1] = 0;
			pyramidArray[9][1] = 3;
			pyramidArray[10][1] = 0;

			pyramidArray[11][1] = 1;
			pyramidArray[12][1] = 3;
			pyramidArray[13][1] = 0;
		} else if (gameMode == 2) {
			// ////////////SPHINX////////////
			sphinxArray[0][0] = 70;
			sphinxArray[0][1] = 2;
			sphinxArray[1][0] = 9;
			sphinxArray[1][1] = 0;
			// ////////////PHARO////////////
			pharaoArray[0][0] = 65;
			pharaoArray[0][1] = 2;
			pharaoArray[1][0] = 14;
			pharaoArray[1][1] = 0;
			// //////////////ANUBIS//////////
			anubisArray[0][0] = 75;
			anubisArray[1][0] = 55;
			anubisArray[0][1] = 2;
			anubisArray[1][1] = 2;
			anubisArray[2][0] = 4;
			anubisArray[3][0] = 24;
			anubisArray[2][1] = 0;
			anubisArray[3][1] = 0;
			// ////////////SCAREB//////////
			scarabArray[0][0] = 42;
			scarabArray[1][0] = 56;
			scarabArray[0][1] = 0;
			scarabArray[1][1] = 1;
			scarabArray[2][0] = 23;
			scarabArray[3][0] = 37;
			scarabArray[2][1] = 3;
			scarabArray[3][1] = 2;
			// //////////PYRAMID//////////////
			pyramidArray[0][0] = 33;
			pyramidArray[1][0] = 35;
			pyramidArray[2][0] = 40;
			pyramidArray[3][0] = 50;
			pyramidArray[4][0] = 54;
			pyramidArray[5][0] = 74;
			pyramidArray[6][0] = 76;

			pyramidArray[0][1] = 0;
			pyramidArray[1][1] = 2;
			pyramidArray[2][1] = 2;
			pyramidArray[3][1] = 1;
			pyramidArray[4][1] = 3;
			pyramidArray[5][1] = 3;
			pyramidArray[6][1] = 2;

			pyramidArray[7][0] = 3;
			pyramidArray[8][0] = 5;
			pyramidArray[9][0] = 25;
			pyramidArray[10][0] = 29;
			pyramidArray[11][0] = 39;
			pyramidArray[12][0] = 44;
			pyramidArray[13][0] = 46;
			pyramidArray[7][1] = 0;
			pyramidArray[8][1] = 1;
			pyramidArray[9][1] = 1;
			pyramidArray[10][1] = 3;

			pyramidArray[11][1] = 0;
			pyramidArray[12][1] = 0;
			pyramidArray[13][1] = 2;
		} else if (gameMode == 3) {
			System.out.println("gameMode==3");
			// ////////////SPHINX////////////
			sphinxArray[0][0] = 70;
			sphinxArray[0][1] = 2;
			sphinxArray[1][0] = 9;
			sphinxArray[1][1] = 0;
			// ////////////PHARO////////////
			pharaoArray[0][0] = 75;
			pharaoArray[0][1] = 2;
			pharaoArray[1][0] = 4;
			pharaoArray[1][1] = 0;
			// //////////////ANUBIS//////////
			anubisArray[0][0] = 74;
			anubisArray[1][0] = 76;
			anubisArray[0][1] = 2;
			anubisArray[1][1] = 2;
			anubisArray[2][0] = 3;
			anubisArray[3][0] = 5;
			anubisArray[2][1] = 0;
			anubisArray[3][1] = 0;
			// ////////////SCAREB//////////
			scarabArray[0][0] = 77;
			scarabArray[1][0] = 45;
			scarabArray[0][1] = 3;
			scarabArray[1][1] = 3;
			scarabArray[2][0] = 34;
			scarabArray[3][0] = 2;
			scarabArray[2][1] = 1;
			scarabArray[3][1] = 1;
			// //////////PYRAMID//////////////
			pyramidArray[0][0] = 30;
			pyramidArray[1][0] = 40;
			pyramidArray[2][0] = 35;
			pyramidArray[3][0] = 56;
			pyramidArray[4][0] = 48;
			pyramidArray[5][0] = 38;
			pyramidArray[6][0] = 26;

			pyramidArray[0][1] = 2;
			pyramidArray[1][1] = 1;
			pyramidArray[2][1] = 0;
			pyramidArray[3][1] = 1;
			pyramidArray[4][1] = 2;
			pyramidArray[5][1] = 1;
			pyramidArray[6][1] = 2;

			pyramidArray[7][0] = 23;
			pyramidArray[8][0] = 31;
			pyramidArray[9][0] = 41;
			pyramidArray[10][0] = 53;
			pyramidArray[11][0] = 44;
			pyramidArray[12][0] = 39;
			pyramidArray[13][0] = 49;
			pyramidArray[7][1] = 3;
			pyramidArray[8][1] = 0;
			pyramidArray[9][1] = 3;
			pyramidArray[10][1] = 0;

			pyramidArray[11][1] = 2;
			pyramidArray[12][1] = 3;
			pyramidArray[13][1] = 0;
		}
		freeMemory();// calling freeMemory
	}

}
