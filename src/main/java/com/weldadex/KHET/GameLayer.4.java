package com.weldadex.KHET;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.ToggleButton;
import java.util.ArrayList;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class GameLayer extends CCColorLayer
{
    CGPoint tPoint, sideMenuTempPoint;
    CCSprite tempMenuFrame, menuFrame;
    CCMenu outMenu, popMenu, reminderButton, undoButton ,buzzerMenu, fwdMenu;
    boolean isMenuOut;
    boolean silverBottomFlag;
    boolean tempSideMenuFlag;
    CGSize winSize;
    
    int backGroundColorvalue,soundEffects,enableOnlineAI,speedOfLaser;

   static boolean playFlag;
   static boolean nextFlag;
   static boolean rotationFlag;

   boolean conditionCheckinFlag;
    Spinner spinner1 , spinner2;

    String boardTexture[];
    String effects[];
    static int player;
    static int gameMode;
    int fwdBkwdCounter;
    boolean fwdAndBackwdMenuFlag;
    static int cur_dif_level;
    String moveHistoryArray[];
    ToggleButton tgbutton,tgbutton3;

   static int playingMode;

    public void talkButtonAction(Object pSender){

    }
    // Shows the settings dialog.
    public void SettingsPage()
    {
        try 
        {
        	CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
        	{
                public void run() 
                {
                		Dialog dialog1=new Dialog(CCDirector.sharedDirector().getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                        dialog1.setContentView(R.layout.settings);
                        spinner1=(Spinner)dialog1.findViewById(R.id.speed_spinner);
                        spinner2=(Spinner)dialog1.findViewById(R.id.function_spinner);
                        ImageView back=(ImageView)dialog1.findViewById(R.id.back);
                        back.setOnClickListener(new View.OnClickListener() 
                        {					
							@Override
							public void onClick(View v) 
							{
								dialog1.dismiss();
								changingValuesAccordingToSettings();
								tempmenuInAction();
							}
						});
                        ImageView preview=(ImageView)dialog1.findViewById(R.id.preview);
                        int imgID = CCDirector.sharedDirector().getActivity().getResources().getIdentifier("preview"+Integer.parseInt(getData("backGroundColorvalue"))+"_hd", "drawable", "com.weldadex.KHET");
                        preview.setBackgroundResource(imgID);
                        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
            			{
            				@Override
            				public void onItemSelected(AdapterView<?> arg0, View v,
            						int position, long arg3)
            				{
            					updateTable("laserSpeedvalue",((Integer)(position+1)).toString());	
            				}

            				@Override
            				public void onNothingSelected(AdapterView<?> arg0)
            				{

            				}
            			});
            			spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
            			{
            				@Override
            				public void onItemSelected(AdapterView<?> arg0, View v, int position,long arg3)
            				{
            					updateTable("backGroundColorvalue",((Integer)position).toString());
            					int imgID = CCDirector.sharedDirector().getActivity().getResources().getIdentifier("preview"+position+"_hd", "drawable", "com.weldadex.KHET");
                                preview.setBackgroundResource(imgID);
            				}
            				@Override
            				public void onNothingSelected(AdapterView<?> arg0)
            				{

            				}
            			});
                        tgbutton = (ToggleButton)dialog1.findViewById(R.id.toggleButton1);
                        tgbutton3 = (ToggleButton)dialog1.findViewById(R.id.toggleButton3);
                     // to check whether the soundEffects is checked or not.
                        if(Integer.parseInt(getData("soundEffects")) == 1)
        				{
        					tgbutton.setChecked(true);
        				}
        				else
        				{
        					tgbutton.setChecked(false);
        				}
        				//enablingOnlineAI
        				if(Integer.parseInt(getData("enableOnlineAI")) == 1)
        				{
        					tgbutton3.setChecked(true);
        				}
        				else
        				{
        					tgbutton3.setChecked(false);
        				}
        				tgbutton.setOnClickListener(new View.OnClickListener() 
        				{
        					   @Override
        					   public void onClick(View v) 
        					   {
        						if(tgbutton.isChecked())
        						{
        							updateTable("soundEffects", "1");
        						}
        						else
        						{
        							updateTable("soundEffects", "0");
        						}
        				    }
        				});
        				tgbutton3.setOnClickListener(new View.OnClickListener() 
        				{
        					   @Override
        					   public void onClick(View v) 
        					   {
        						if(tgbutton3.isChecked())
        						{
        							updateTable("enableOnlineAI", "1");
        						}
        						else
        						{
        							updateTable("enableOnlineAI", "0");
        						}
        				    }
        				});
        				ArrayAdapter aa = new ArrayAdapter(CCDirector.sharedDirector().getActivity(),android.R.layout.simple_spinner_item,effects);
        				aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        				spinner1.setAdapter(aa);
        				spinner1.setSelection((Integer.parseInt(getData("laserSpeedvalue")))-1);
        				ArrayAdapter aa1 = new ArrayAdapter(CCDirector.sharedDirector().getActivity(),android.R.layout.simple_spinner_item,boardTexture);
        				aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        				spinner2.setAdapter(aa1);
        				spinner2.setSelection(Integer.parseInt(getData("backGroundColorvalue")));
        				dialog1.show();
                }
            });
        }
        catch (Exception ex)
        {
            System.out.println("<showIndicator> Exception : " + ex.getMessage());
        }
    }
    
    public void showingGenenralmenuAction(Object pSender)
    {
    	// show the basic action.
    	if(!conditionCheckinFlag)
    	{
    		fwdMenu.setVisible(false);
        	popMenu.setVisible(true);
        	if(menuFrame.getChild(12)!=null)
        	{
        		((CCSprite)menuFrame.getChild(12)).setOpacity(0);
        	}
        	loadingCurrentBoard();
        	tempSideMenuFlag = false;
    	}
    }
    public void loadingCurrentBoard()
    {
    	if(!conditionCheckinFlag)
    	{
    		if(playFlag)
        	{
        		playFlag = false;
        		nextFlag = false;
        		rotationFlag = false;
        	}
        	String fileName = null;
        	if(playingMode == 0)
        	{
        		fileName = "singlePlayer"+gameMode+"level"+cur_dif_level;
        	}
        	else if(playingMode == 1)
        	{
        		fileName = "twoPlayer"+gameMode;
        	}
        	else if(playingMode == 2)
        	{
        		fileName = "currentPositionAndRotationOfAllCoins";
        	}
        	loadingNew3DCoinsfromPositionString(getData(fileName));
        	fwdAndBackwdMenuFlag = false;
        	fwdBkwdCounter = moveHistoryArray.length - 1;
        	if(playingMode == 0)
        	{
        		String fileNme="playComputerHistoryForMode"+gameMode+"AnddifficultyLevel"+cur_dif_level;
        		updateTable("tempplayComputerHistoryForMode"+gameMode+"AnddifficultyLevel"+cur_dif_level,getData("playComputerHistoryForMode"+gameMode+"AnddifficultyLevel"+cur_dif_level));
        		updateTable("tempDonAIMoveHistory"+gameMode+"level"+cur_dif_level,getData("DonAIMoveHistory"+gameMode+"level"+cur_dif_level));
        		updateTable("tempsinglePlayer"+gameMode+"level"+cur_dif_level,getData("singlePlayer"+gameMode+"level"+cur_dif_level));
        		String mvesArry[] = getData(fileNme).split("SchhistorySeperationSch");
				if(moveHistoryArray == null)
				{
					moveHistoryArray = new String[mvesArry.length];
				}
				
				if(moveHistoryArray.length > 0)
				{
					moveHistoryArray = null;
				}
				moveHistoryArray = new String[mvesArry.length];
				for(int y = 0; y < mvesArry.length; y++)
				{
					moveHistoryArray[y]=mvesArry[y];
				}
				fwdBkwdCounter = moveHistoryArray.length - 1;
				System.out.println("fwdBkwdCounter "+fwdBkwdCounter);
        		String posHistory[] = getData("tempplayComputerHistoryForMode"+gameMode+"AnddifficultyLevel"+cur_dif_level).split("SchhistorySeperationSch");
        		if((posHistory.length-2)== player)
        		{
        			updateTable("firstMoveOrNotForMode"+gameMode+"level"+cur_dif_level,"notFirst");
        		}
        		else
        		{
        			updateTable("firstMoveOrNotForMode"+gameMode+"level"+cur_dif_level,"first");
        		}
        		if(player%2==0)
        		{
        			nextFlag = false;
        			rotationFlag = false;
        		}
        		else
        		{
        			nextFlag = true;
        			rotationFlag = true;
        			tempmenuInAction();
        			schedule("schedulerForcallingSysPlay",0.6f);
        		}
        	}
    	}
    }
    public void tempmenuInAction()
    {
    	isMenuOut = false;
    	menuFrame.stopAllActions();
    	// slides the menu frame back in, then calls moveDone.
		CCMoveTo moveMenu = CCMoveTo.action(0.5f, CGPoint.ccp(tempMenuFrame.getPosition().x-(tempMenuFrame.getContentSize().width/2)+(menuFrame.getContentSize().width/2),tempMenuFrame.getPosition().y));
		CCSequence seq = CCSequence.actions(moveMenu,CCCallFuncN.action(this, "moveDone"));
		menuFrame.runAction(seq);
    }
    public void schedulerForcallingSysPlay(float dt)
    {
    	schedule("callingSysPlay",0.0001f);
    	unschedule("schedulerForcallingSysPlay");
    }
    public void playCurrentMoveAction(Object pSender)
    {
    	if(!conditionCheckinFlag)
    	{
    		loadingCurrentBoard();
    	}
    }
    public void forwardAction(Object pSender)
    {
    	if(!conditionCheckinFlag)
    	{
    		fwdBkwdCounter++;
    		fwdAndBackwdMenuFlag = true;
    		int maxmCounter = moveHistoryArray.length;
    		if(fwdBkwdCounter >= maxmCounter)
    		{
    			fwdBkwdCounter = maxmCounter-1;
    			loadingNew3DCoinsfromPositionString(moveHistoryArray[fwdBkwdCounter]);
    			if(playingMode != 2)
    				fwdAndBackwdMenuFlag = false;
    		}
    		else
    		{
    			loadingNew3DCoinsfromPositionString(moveHistoryArray[fwdBkwdCounter]);
    			if(fwdBkwdCounter == maxmCounter && playingMode != 2)
    			{
    				fwdAndBackwdMenuFlag = false;
    			}
    		}
    		if(playingMode == 0)
    		{
    			changingAllHistoryForFwdAndbkwdActions();
    		}
    	}
    }
    public void backWardAction(Object pSender)
    {
    	if(!conditionCheckinFlag)
    	{
    		fwdAndBackwdMenuFlag = true;
    		fwdBkwdCounter--;
    		if(fwdBkwdCounter < 0)
    		{
    			fwdBkwdCounter = 0;
    			if(playingMode == 0)
    			{
    				changingAllHistoryForFwdAndbkwdActions();
    			}
    		}
    		else
    		{
    			if(playingMode == 0)
    			{
    				changingAllHistoryForFwdAndbkwdActions();
    			}
    			loadingNew3DCoinsfromPositionString(moveHistoryArray[fwdBkwdCounter]);
    		}
    	}
    }
    public void tempmenuOutAction(Object pSender)
    {
    	if(!rotationFlag)
    	{
    		try
    		{
    			if(reminderButton!=null)
        		{
    				reminderButton.setPosition(-200, -200);
        		}
    		}
    		catch (Exception e) 
    		{
			}
    		try
    		{
    			((CCSprite)getChild(3131)).setOpacity(0);
        		if(reminderButton!=null)
        		{
            		reminderButton.setPosition(-200, -200);
        		}
        		reminderButton.setVisible(false);
    		}
    		catch (Exception e) 
    		{
			}
    		isMenuOut = true;
        	if(playFlag)
        	{
        		undoButton.setVisible(false);
        		buzzerMenu.setVisible(false);
        	}
        	String fileNme = null;
        	if(playingMode == 0)
        	{
        		fileNme = "playComputerHistoryForMode"+GlobalClass.GAME_MODE+"AnddifficultyLevel"+GlobalClass.DIFFICULTY_LEVEL;
        		updateTable("tempplayComputerHistoryForMode"+GlobalClass.GAME_MODE+"AnddifficultyLevel"+GlobalClass.DIFFICULTY_LEVEL,getData("playComputerHistoryForMode"+GlobalClass.GAME_MODE+"AnddifficultyLevel"+GlobalClass.DIFFICULTY_LEVEL));
        		updateTable("tempDonAIMoveHistory"+GlobalClass.GAME_MODE+"level"+GlobalClass.DIFFICULTY_LEVEL,getData("DonAIMoveHistory"+GlobalClass.GAME_MODE+"level"+GlobalClass.DIFFICULTY_LEVEL));
        		updateTable("tempsinglePlayer"+GlobalClass.GAME_MODE+"level"+GlobalClass.DIFFICULTY_LEVEL,getData("singlePlayer"+GlobalClass.GAME_MODE+"level"+GlobalClass.DIFFICULTY_LEVEL));
        	}
        	else if(playingMode == 1)
        	{
        		fileNme = "passNdPlayHistoryForMode"+GlobalClass.GAME_MODE;
        	}
        	else if(playingMode == 2)
        	{
        		fileNme = "playFriendsHistoryForMode"+getData("oponentToken");
        	}
        	String mvHistory = getData(fileNme);
        	if(!(mvHistory.equalsIgnoreCase("error")))
        	{
        		String mvesArry[] = mvHistory.split("SchhistorySeperationSch");
        		if(moveHistoryArray == null)
    			{
    				moveHistoryArray = new String[mvesArry.length];
    			}
    			if(moveHistoryArray.length > 0)
    			{
    				moveHistoryArray = null;
    			}
    			moveHistoryArray = new String[mvesArry.length];
    			for(int y = 0; y < mvesArry.length; y++)
    			{
    				moveHistoryArray[y]=mvesArry[y];
    			}
    			fwdBkwdCounter = moveHistoryArray.length - 1;
        	}
        	moveBefore();
    	}
    }
    public void menuOutAction(Object pSender)
    {
    	if(!rotationFlag)
    	{
    		try
    		{
    			((CCSprite)getChild(3131)).setOpacity(0);
    		}
    		catch (Exception e) 
    		{
			}
    		isMenuOut = true;
        	if(playFlag)
        	{
        		undoButton.setVisible(false);
        		buzzerMenu.setVisible(false);
        	}
        	String fileNme = null;
        	if(playingMode == 0)
        	{
        		fileNme = "playComputerHistoryForMode"+GlobalClass.GAME_MODE+"AnddifficultyLevel"+GlobalClass.DIFFICULTY_LEVEL;
        		updateTable("tempplayComputerHistoryForMode"+GlobalClass.GAME_MODE+"AnddifficultyLevel"+GlobalClass.DIFFICULTY_LEVEL,getData("playComputerHistoryForMode"+GlobalClass.GAME_MODE+"AnddifficultyLevel"+GlobalClass.DIFFICULTY_LEVEL));
        		updateTable("tempDonAIMoveHistory"+GlobalClass.GAME_MODE+"level"+GlobalClass.DIFFICULTY_LEVEL,getData("DonAIMoveHistory"+GlobalClass.GAME_MODE+"level"+GlobalClass.DIFFICULTY_LEVEL));
        		updateTable("tempsinglePlayer"+GlobalClass.GAME_MODE+"level"+GlobalClass.DIFFICULTY_LEVEL,getData("singlePlayer"+GlobalClass.GAME_MODE+"level"+GlobalClass.DIFFICULTY_LEVEL));
        	}
        	else if(playingMode == 1)
        	{
        		fileNme = "passNdPlayHistoryForMode"+GlobalClass.GAME_MODE;
        	}
        	else if(playingMode == 2)
        	{
        		fileNme = "playFriendsHistoryForMode"+getData("oponentToken");
        	}
        	String mvHistory = getData(fileNme);
        	if(!(mvHistory.equalsIgnoreCase("error")))
        	{
        		String mvesArry[] = mvHistory.split("SchhistorySeperationSch");
        		if(moveHistoryArray == null)
    			{
    				moveHistoryArray = new String[mvesArry.length];
    			}
    			if(moveHistoryArray.length > 0)
    			{
    				moveHistoryArray = null;
    			}
    			moveHistoryArray = new String[mvesArry.length];
    			for(int y = 0; y < mvesArry.length; y++)
    			{
    				moveHistoryArray[y]=mvesArry[y];
    			}
    			fwdBkwdCounter = moveHistoryArray.length - 1;
        	}
        	moveBefore();
    	}
    }
    public void moveBefore()
    {
    	if(isMenuOut)
    	{
    		menuFrame.setPosition(CGPoint.ccp(tempMenuFrame.getPosition().x-(tempMenuFrame.getContentSize().width/2)+(menuFrame.getContentSize().width/2),tempMenuFrame.getPosition().y));
    	    outMenu.setPosition(sideMenuTempPoint);
    	    CCMoveTo move = CCMoveTo.action(0.5f, CGPoint.ccp(winSize.width-(tempMenuFrame.getContentSize().width * tempMenuFrame.getScaleX())+(menuFrame.getContentSize().width * menuFrame.getScaleX())/2, tPoint.y));
    		menuFrame.runAction(move);
    	}
    }
    public void changingAllHistoryForFwdAndbkwdActions()
    {
    	System.out.println("tempplayComputerHistoryForMode"+gameMode+"AnddifficultyLevel"+cur_dif_level);
    	String posHistory[] = getData("tempplayComputerHistoryForMode"+gameMode+"AnddifficultyLevel"+cur_dif_level).split("SchhistorySeperationSch");
    	String neededeHistoryString = "";
    	for(int j = 0; j <= fwdBkwdCounter; j++)
    	{
    		neededeHistoryString = neededeHistoryString+posHistory[j]+"SchhistorySeperationSch";
    	}
    	// changing the FEN strings.
    	String tempFenstringArr[] = getData("tempDonAIMoveHistory"+gameMode+"level"+cur_dif_level).split("moves");
		String fenArray[] = tempFenstringArr[1].split(" ");
		String neededFenstring = tempFenstringArr[0]+"moves";
		ArrayList<String> fenArrayMut = new ArrayList<String>();
		int q = 0;
    	for(q = 0; q < fenArray.length; q++)
    	{
    		fenArrayMut.add(fenArray[q]);
    	}
    	fenArrayMut.remove(0);
    	for(int k = 0; k < fwdBkwdCounter; k++)
    	{
    		neededFenstring=neededFenstring+" "+fenArrayMut.get(k);
    	}
    	// taking the position string.
    	String neededPositionString = posHistory[fwdBkwdCounter];
    	// updating the history and all values at respective files.
    	updateTable("playComputerHistoryForMode"+gameMode+"AnddifficultyLevel"+cur_dif_level,neededeHistoryString);
    	updateTable("DonAIMoveHistory"+gameMode+"level"+cur_dif_level, neededFenstring);
    	updateTable("singlePlayer"+gameMode+"level"+cur_dif_level, neededPositionString);
    	player = fwdBkwdCounter;
    	// making first or not. with static variable.
    	ArrayList<String> tempmoveHistoryArray = new ArrayList<String>();
    	for(q = 0; q < posHistory.length; q++)
    	{
    		tempmoveHistoryArray.add(posHistory[q]);
    	}
    	if((tempmoveHistoryArray.size()-1)== player)
		{
			updateTable("firstMoveOrNotForMode"+gameMode+"level"+cur_dif_level,"notFirst");
		}
		else
		{
			updateTable("firstMoveOrNotForMode"+gameMode+"level"+cur_dif_level,"first");
		}
    	nextFlag = true;
    	fwdAndBackwdMenuFlag=true;
    	rotationFlag = true;
    }
    public void changingValuesAccordingToSettings()
    {
    	backGroundColorvalue = Integer.parseInt(getData("backGroundColorvalue"));
        soundEffects = Integer.parseInt(getData("soundEffects"));
        enableOnlineAI = Integer.parseInt(getData("enableOnlineAI"));
        speedOfLaser = Integer.parseInt(getData("laserSpeedvalue"));
        String boardImg;
        if(silverBottomFlag)
        {
        	boardImg = "Boards and Coins/background"+backGroundColorvalue+"-0-hd.jpg";
        }
        else
        {
        	boardImg = "Boards and Coins/background"+backGroundColorvalue+"-1-hd.jpg";
        }
        // change the texture of the board sprite.
        try
        {
        	((CCSprite)getChild(-1221123)).setTexture(CCTextureCache.sharedTextureCache().addImage(boardImg));
        }
        catch (Exception e) 
        {
		}
        isMenuOut=false;
    }
    void settingsButtonAction()
    {
    	if(!isMenuOut || playingMode != 0)
    	{
    	}
    }
}
