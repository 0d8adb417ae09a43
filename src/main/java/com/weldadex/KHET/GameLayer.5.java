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
import org.cocos2d.nodes.CCDirector;

public class GameLayer extends CCColorLayer {

    public Boolean isRunning = false;

    static boolean serverFlag;

    static boolean nextFlag;
    static int playingMode;
    static Dialog progressDialog;

    static int gameMode, player;
    String android_name;

    int showComputerThinking;
    int soundEffects;
    int enableOnlineAI;
    int backGroundColorvalue;
    int speedOfLaser;

    String currentPositionAndRotationOfAllCoins;   //history string which containes current game layer history data

    String lastMoveString;
    static String current_file_name;
    static String pos_str;

    static boolean pullCancelFlag;
    static int cur_dif_level;

    public void settingDefaultSettingsPageValues() {

        if (playingMode == 0) {
            current_file_name = "singlePlayer" + gameMode + "level" + cur_dif_level;
        } else if (playingMode == 1) {
            current_file_name = "twoPlayer" + gameMode;
        } else if (playingMode == 2) {
            current_file_name = "currentPositionAndRotationOfAllCoins";
        }

        if (getData("showComputerThinking").equalsIgnoreCase("error")) {
            showComputerThinking = 0;
            updateTable("showComputerThinking", "0");
        } else
            showComputerThinking = Integer.parseInt(getData("showComputerThinking"));

        if (getData("soundEffects").equalsIgnoreCase("error")) {

            soundEffects = 1;
            updateTable("soundEffects", "1");
        } else {
            soundEffects = Integer.parseInt(getData("soundEffects"));

        }

        if (getData("enableOnlineAI").equalsIgnoreCase("error")) {


            enableOnlineAI = 0;
            updateTable("enableOnlineAI", "0");
        } else {
            enableOnlineAI = Integer.parseInt(getData("enableOnlineAI"));
        }

        if (getData("backGroundColorvalue").equalsIgnoreCase("error")) {


            backGroundColorvalue = 0;
            updateTable("backGroundColorvalue", "0");
        } else {
            backGroundColorvalue = Integer.parseInt(getData("backGroundColorvalue"));
        }


        if (getData("laserSpeedvalue").equalsIgnoreCase("error")) {


            speedOfLaser = 1;
            updateTable("laserSpeedvalue", "1");
        } else {
            speedOfLaser = Integer.parseInt(getData("laserSpeedvalue"));
        }

    }


    public void checkToResumeOrNot() {

        if (playingMode != 2) {

            String to_resume_string = "";

            String[] data;

            data = to_resume_string.split("turn");

            // the turn part after the position is needed below
            if (data.length > 1) {
                String str2[] = data[1].split(",");

                pos_str = data[0];

                player = Integer.parseInt(new StringBuilder(String.valueOf(str2[0])).toString()) + 1;

                System.out.println("PLayer : " + player);

                if (player != 0) {
                    data = to_resume_string.split("lastMoveString");
                    lastMoveString = data[1];
                    showAlertOKCancel("KHET 2.0", "Do you want to play the previous game?");
                }

            }

            freeMemory();
        }

    }

    public void showAlertOK(final String title, final String msg) {
        try {

            CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());

                    builder.setTitle(title);
                    builder.setIcon(R.drawable.alert_icon);

                    builder.setMessage(msg).setCancelable(false).setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();
                                    reloadGame();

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

    public void showAlertRetry(final String title, final String msg) {


        freeMemory();
        try {

            CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());

                    builder.setTitle(title);
                    builder.setIcon(R.drawable.alert_icon);

                    builder.setMessage(msg).setCancelable(false).setPositiveButton("Retry",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();
                                    callForSysPlayAbort();

                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            freeMemory();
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
            freeMemory();
            System.out.println("<showAlertOK> Exception : " + e.getMessage());

        }

    }

    public void freeMemory() {

        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

    }

    public void removeIndicator() {


        try {

            CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (progressDialog.isShowing()) {

                        progressDialog.dismiss();
                    }

                }
            });


        } catch (Exception e) {

            System.out.println("<removeIndicator> Exception : " + e.getMessage());
        }

    }

    public void callForSysPlayAbort() {

        schedule("callingSysPlay", 0.1f);

    }
    public void callingSysplaForResume() {
        schedule("callingSysPlay", 0.2f);

    }


    public void showAlertOKCancel(final String title, final String msg) {
        freeMemory();
        try {

            CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
                    builder.setTitle(title);
                    builder.setIcon(R.drawable.alert_icon);


                    builder.setMessage(msg).setCancelable(false).setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();
                                    loadingNew3DCoinsfromPositionString(pos_str);
                                    if (playingMode == 0) {

                                        if (player % 2 == 0)
                                            nextFlag = false;
                                        else {
                                            nextFlag = true;
                                            callingSysplaForResume();

                                        }

                                        changingButtonsAndMenuPositions();
                                    }

                                    else if (playingMode == 1) {
                                        nextFlag = false;
                                        changingButtonsAndMenuPositions();
                                    }

                                }
                            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            reloadGame();
                        }
                    });


                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });


        } catch (Exception e) {

            System.out.println("<showAlertOKCancel> Exception : " + e.getMessage());
        }

    }

    public void showAlertOKCancelMulti(final String title, final String msg) {
        freeMemory();
        try {

            CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
                    builder.setTitle(title);
                    builder.setIcon(R.drawable.alert_icon);


                    builder.setMessage(msg).setCancelable(false).setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    wonOrLoseAction(1);

                                }
                            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            wonOrLoseAction(0);
                        }
                    });


                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });


        } catch (Exception e) {

            System.out.println("<showAlertOKCancel> Exception : " + e.getMessage());
        }

    }

    public void wonOrLoseAction(int reload) {

        String opntTokn = getData("oponentToken");
        String oponentName = getData("oponentName");

        String cur_pos = getData("BASIC_MODES" + gameMode);

        if (serverFlag)
            cur_pos += "0,myToken," + opntTokn + ",opntTokn," + getDeviceID() + ",**myname**" + oponentName + "**opname**" + android_name + "**opname**0" + "**opname**" + gameMode;
        else
            cur_pos += "0,myToken," + getDeviceID() + ",opntTokn," + opntTokn + ",**myname**" + android_name + "**opname**" + oponentName + "**opname**0" + "**opname**" + gameMode;

        cur_pos = cur_pos.replace("’", "'");
        postingFunctionForWonOrLose(cur_pos, opntTokn, oponentName, reload);

    }

    public void postingFunctionForWonOrLose(String post_str, String opntTokn, String pairingDevice, int reload) {

        String token = getDeviceID();
        String device_name = android_name;

        HttpClient httpclient = new DefaultHttpClient();
        // specify the URL you want to post to
        HttpPost httppost = new HttpPost("http://push.example/simplepush_live/push_message.php?");

        StringEncrypt mcrypt = new StringEncrypt();
        // create a list to store HTTP variables and their values
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
            // add an HTTP variable and value pair
            nameValuePairs.add(new BasicNameValuePair("from_token", mcrypt.EncryptString(token)));
            nameValuePairs.add(new BasicNameValuePair("android", "1"));
            nameValuePairs.add(new BasicNameValuePair("to_token", mcrypt.EncryptString(opntTokn)));
            nameValuePairs.add(new BasicNameValuePair("position_string", mcrypt.EncryptString(post_str)));
            nameValuePairs.add(new BasicNameValuePair("message", mcrypt.EncryptString(device_name)));
            nameValuePairs.add(new BasicNameValuePair("resign", mcrypt.EncryptString("2," + gameMode)));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Create a response handler
            ResponseHandler<String> responseHandler = (ResponseHandler<String>) new BasicResponseHandler();

            String response_str = (String) httpclient.execute(httppost, responseHandler);

            freeMemory();

            if (response_str.equalsIgnoreCase("")) {

                showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");

            } else {

                response_str.replace("’", "'");
                updateTable("currentPositionAndRotationOfAllCoins", post_str);
                updateTable("oponentName", pairingDevice);
                updateTable("oponentToken", opntTokn);

                if (getData("userCreatedLevelsLatest").equalsIgnoreCase("error"))
                    updateTable("userCreatedLevelsLatest", "myToken," + token + ",opntTokn," + opntTokn + "**myname**" + device_name + "**opname**" + pairingDevice + "," + GlobalClass.GAME_MODE + "||nextSection||");
                else if (getData("userCreatedLevelsLatest").contains("myToken," + token + ",opntTokn," + opntTokn + "**myname**") || getData("userCreatedLevelsLatest").contains("myToken," + opntTokn + ",opntTokn," + token + "**myname**")) {

                } else
                    updateTable("userCreatedLevelsLatest", (getData("userCreatedLevelsLatest") + "myToken," + token + ",opntTokn," + opntTokn + "**myname**" + device_name + "**opname**" + pairingDevice + "," + GlobalClass.GAME_MODE + "||nextSection||"));


                if (reload == 1) {
                    playingMode = 2;
                    GlobalClass.GAME_MODE = GameLayer.gameMode;
                    GlobalClass.PLAY_MODE = 2;
                    schedule("loadScene", 0.2f);
                } else {
                    pullCancelFlag = true;
                    showIndicator("Loading...");
                    CCDirector.sharedDirector().replaceScene(Home.scene());
                    removeIndicator();

                }


            }


        } catch (Exception e) {

            freeMemory();
            showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");
            System.out.println("HTTP Error" + e.getMessage());

        }
        freeMemory();


    }

    public void loadScene(float dt) {
        CCDirector.sharedDirector().replaceScene(scene());

    }

    public void reloadGame() {

        String level = "";
        String fileNme = "playComputerHistoryForMode" + GlobalClass.GAME_MODE + "AnddifficultyLevel" + GlobalClass.DIFFICULTY_LEVEL;

        if (playingMode == 1) {
            fileNme = "passNdPlayHistoryForMode" + GlobalClass.GAME_MODE;

        }

        updateTable(fileNme, getData("BASIC_MODES" + gameMode) + "SchhistorySeperationSch");


        if (playingMode == 0) {
            if (gameMode == 1)
                level = "classic";
            else if (gameMode == 2)
                level = "dynasty";
            else if (gameMode == 3)
                level = "imhotep";

            updateTable("DonAIMoveHistory" + gameMode + "level" + cur_dif_level, "position " + level + "  moves");
            updateTable("singlePlayer" + gameMode + "level" + cur_dif_level, getData("BASIC_MODES" + gameMode));
        } else if (playingMode == 1) {
            updateTable("twoPlayer" + gameMode, getData("BASIC_MODES" + gameMode));
        }


        schedule("loadScene", 0.1f);

    }

    public void loadingBoard(String data) {
        loadingNew3DCoinsfromPositionString(data);
    }

    public void postingFunction(String pos_str) {

        String token = getDeviceID();
        String device_name = android_name;

        HttpClient httpclient = new DefaultHttpClient();
        // specify the URL you want to post to

        HttpPost httppost = new HttpPost("http://push.example/simplepush_live/push_message.php");
        StringEncrypt mcrypt = new StringEncrypt();

        // create a list to store HTTP variables and their values
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
            // add an HTTP variable and value pair
            nameValuePairs.add(new BasicNameValuePair("android", "1"));
            nameValuePairs.add(new BasicNameValuePair("live", mcrypt.EncryptString("1")));
            nameValuePairs.add(new BasicNameValuePair("from_token", mcrypt.EncryptString(token)));
            nameValuePairs.add(new BasicNameValuePair("to_token", mcrypt.EncryptString(getData("oponentToken"))));
            nameValuePairs.add(new BasicNameValuePair("position_string", mcrypt.EncryptString(pos_str)));
            nameValuePairs.add(new BasicNameValuePair("message", mcrypt.EncryptString(device_name)));
            nameValuePairs.add(new BasicNameValuePair("resign", mcrypt.EncryptString("0," + gameMode)));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Create a response handler
            ResponseHandler<String> responseHandler = (ResponseHandler<String>) new BasicResponseHandler();

            String response_str = (String) httpclient.execute(httppost, responseHandler);

            freeMemory();

            System.out.println("Response from postingFunction is  : " + response_str);
            if (response_str.equalsIgnoreCase(""))
                showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");
            else {
                isRunning = false;
                schedule("callingPullNotification", 0.2f);

            }

        } catch (Exception e) {

            freeMemory();
            showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");
            System.out.println("HTTP Error" + e.getMessage());
        }

    }

    public void loadingMuitiplayerIntitalSetUp() {
        playingMode = 2;

        try {

            String currentPositionAndRotationOfAllCoins = getData("currentPositionAndRotationOfAllCoins");

            String[] data;

            data = currentPositionAndRotationOfAllCoins.split("turn");

            String tokArray[] = currentPositionAndRotationOfAllCoins.split("myToken")[1].split(",");

            String serArr[] = currentPositionAndRotationOfAllCoins.split("destroy")[1].split(",");
            String turnAr[] = data[1].split(",");

            currentPositionAndRotationOfAllCoins = currentPositionAndRotationOfAllCoins.replace("**opname**", "TESTING");

            String splitArr1[] = currentPositionAndRotationOfAllCoins.split("TESTING");

            lastMoveString = splitArr1[2];
            gameMode = Integer.parseInt(splitArr1[3]);
            player = Integer.parseInt(turnAr[0]) + 1;


            if (getDeviceID().equalsIgnoreCase(tokArray[1])) {
                nextFlag = true;
                System.out.println("equalssssss");

                if (Integer.parseInt(serArr[1]) == 1) {
                    System.out.println("serverrrrrr");
                    serverFlag = true;
                } else {
                    System.out.println("cliiiiiient");
                    serverFlag = false;
                }


                isRunning = false;
                schedule("callingPullNotification", 0.2f);
            } else {
                System.out.println("not equLaaaaaaaaaassssss");

                nextFlag = false;
                if (Integer.parseInt(serArr[1]) == 0) {
                    System.out.println("serverrrrrrrrrr");
                    serverFlag = true;
                } else {
                    System.out.println("clienttttttttttt");
                    serverFlag = false;
                }


            }

            loadingNew3DCoinsfromPositionString(currentPositionAndRotationOfAllCoins);


            /* updating multplayer history*/


            if(player==0){
                updateTable("playFriendsHistoryForMode" + getData("oponentToken"), getData("BASIC_MODES" + gameMode) + "SchhistorySeperationSch");
            }else
            if (player == 1)
                updateTable("playFriendsHistoryForMode" + getData("oponentToken"), getData("BASIC_MODES" + gameMode) + "SchhistorySeperationSch" + getData("currentPositionAndRotationOfAllCoins") + "SchhistorySeperationSch");
            else if (getData("playFriendsHistoryForMode" + getData("oponentToken")).equalsIgnoreCase("error")) {
                String updt_data = getData("BASIC_MODES" + gameMode) + "SchhistorySeperationSch" + getData("currentPositionAndRotationOfAllCoins") + "SchhistorySeperationSch";
                updateTable("playFriendsHistoryForMode" + getData("oponentToken"), updt_data);
            } else if ((getData("playFriendsHistoryForMode" + getData("oponentToken"))).indexOf("turn" + (player - 1)) <= -1)
                updateTable("playFriendsHistoryForMode" + getData("oponentToken"), getData("playFriendsHistoryForMode" + getData("oponentToken")) + getData("currentPositionAndRotationOfAllCoins") + "SchhistorySeperationSch");


        } catch (Exception e) {
            System.out.println("ERRRRRRR " + e.getMessage());
        }


    }

}
