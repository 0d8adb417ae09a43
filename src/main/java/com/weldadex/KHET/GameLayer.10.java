package com.weldadex.KHET;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class GameLayer extends CCColorLayer {
	static boolean rotationFlag;
	static boolean gameOverFlag;
	int removeTag;
	String undoString;
	String[] moveHistoryArray;
	int fwdBkwdCounter;
	static Dialog progressDialog;
	static int player;
	static int playingMode;
	static int cur_dif_level;
	static int gameMode;
	static boolean destroyFlag;
	static int counter;
	int wonOrLoseFlag;
	static boolean nextFlag;
	static boolean serverFlag;
	static boolean clientFlag;
	float addingAngle;
	int laserCounter;
	CGPoint startPt;
	String alert_title;
	CCSprite movingObject;
	boolean conditionCheckinFlag;
	String positionString;
	int soundEffects;
	float xMultiplicationFactor;
	float yMultiplicationFactor;
	float divisionFactor;
	int[] initialPositionArray;
	float[] coinRotationArray;
	boolean silverBottomFlag;
	int rowCount;
	int columnCount;

	// Returns "ZOrder,endTag,pyramidTg" for the laser segment between the two board tags
	public String gettingZOrder(String coinName,String fromCoin,int fTag,int sTg) {

		int ZOrder=10;
		int endTag=-1;
		int pyramidTg=-1;
		int f;
		int s;

		if(silverBottomFlag)
		{
			f=fTag;
			s=sTg;
		}
		else
		{
			s=fTag;
			f=sTg;
		}

		if(fromCoin.equalsIgnoreCase("SPHINX"))
		{
			CCSprite endSpt=(CCSprite)getChild(initialPositionArray[fTag-1000]);
			ZOrder=endSpt.getZOrder()-5;
		}
		else
		{

			if(initialPositionArray[fTag-1000]==0)
			{
				
			}
			else
			{
				CCSprite endSpt=(CCSprite)getChild(initialPositionArray[fTag-1000]);
				int curAng=((int)coinRotationArray[(fTag-1000)]+(int)addingAngle)/90;
				curAng=curAng%4;

				if((fTag%1000/10)==(sTg%1000/10))
				{
					// source and target in the same row
					if(f>s)
					{
						if(fromCoin.equalsIgnoreCase("PYRAMID"))
						{
							if(curAng%4==3)
							{
								ZOrder=endSpt.getZOrder()+5;
							}
							else
							{
								ZOrder=endSpt.getZOrder()-5;
							}
						}
						else if(fromCoin.equalsIgnoreCase("SCARAB"))
						{
							if(curAng%4!=2 && curAng%4!=0)
							{
								ZOrder=endSpt.getZOrder()-5;
							}
							else
							{
								ZOrder=endSpt.getZOrder()+5;
							}
						}
					}
					else
					{
						if(fromCoin.equalsIgnoreCase("PYRAMID"))
						{
							if(curAng%4==2)
							{
								ZOrder=endSpt.getZOrder()+5;
							}
							else
							{
								ZOrder=endSpt.getZOrder()-5;
							}
						}
						else if(fromCoin.equalsIgnoreCase("SCARAB"))
						{
							if(curAng%4==1 || curAng%3==0)
							{
								ZOrder=endSpt.getZOrder()+5;
							}
							else
							{
								ZOrder=endSpt.getZOrder()-5;
							}
						}
					}
				}
				else
				{
					// source and target in different rows
					if(f>s)
					{
						if(fromCoin.equalsIgnoreCase("PYRAMID"))
						{
							if(curAng%4==2 || curAng%3==3)
							{
								ZOrder=endSpt.getZOrder()+5;
							}
							else
							{
								ZOrder=endSpt.getZOrder()+5;
							}
						}
						else if(fromCoin.equalsIgnoreCase("SCARAB"))
						{
							ZOrder=endSpt.getZOrder()+5;
						}
					}
					else
					{
						if(fromCoin.equalsIgnoreCase("PYRAMID"))
						{
							ZOrder=endSpt.getZOrder()-5;
						}
						else if(fromCoin.equalsIgnoreCase("SCARAB"))
						{
							ZOrder=endSpt.getZOrder()-5;
						}
					}
				}
			}
		}

		if(!coinName.equalsIgnoreCase("PHARAOH") && !coinName.equalsIgnoreCase("ANUBIS") && !coinName.equalsIgnoreCase("SPHINX"))
		{

			if(initialPositionArray[sTg-1000]==0)
			{

			}
			else
			{
				CCSprite child=(CCSprite)getChild(initialPositionArray[sTg-1000]);
				int curAng=((int)coinRotationArray[(sTg-1000)]+(int)addingAngle)/90;
				curAng=curAng%4;

				if((fTag%1000/10)==(sTg%1000/10))
				{
					if(f>s)
					{
						if(coinName.equalsIgnoreCase("PYRAMID"))
						{
							pyramidTg=curAng%4;
							if(curAng%4!=1)
							{
								endTag=1;
							}
							else
							{
								endTag=-1;
							}
						}
						else if(coinName.equalsIgnoreCase("SCARAB"))
						{
							if(curAng%4==1 || curAng%4==3)
							{
								endTag=1;
							}
							else
							{
								endTag=-1;
							}
						}
					}
					else
					{
						if(coinName.equalsIgnoreCase("PYRAMID"))
						{
							pyramidTg=curAng%4;
							if(curAng%4!=0)
							{
								endTag=1;
							}
							else
							{
								endTag=-1;
							}
						}
						else if(coinName.equalsIgnoreCase("SCARAB"))
						{
							if(curAng%4==0 || curAng%1==0)
							{
								endTag=1;
							}
							else
							{
								endTag=-1;
							}
						}
					}
				}
				else
				{
					if(f>s)
					{
						if(coinName.equalsIgnoreCase("PYRAMID"))
						{
							pyramidTg=curAng%4;
							endTag=-1;
						}
						else if(coinName.equalsIgnoreCase("SCARAB"))
						{
							endTag=-1;
						}
					}
					else
					{
						if(coinName.equalsIgnoreCase("PYRAMID"))
						{
							pyramidTg=curAng%4;
							if(curAng%4!=0)
							{
								endTag=1;
							}
							else
							{
								endTag=-1;
							}
						}
						else if(coinName.equalsIgnoreCase("SCARAB"))
						{
							endTag=1;
						}
					}
				}
			}
		}
		else
		{
			CCSprite child=(CCSprite)getChild(initialPositionArray[sTg-1000]);
			endTag=-1;
		}

		return ZOrder+","+endTag+","+pyramidTg;
	}

	public void indiCatorAxnPlay(Object sender,Object st)
	{
		String[] arr=((String) st).split(",");

		if(soundEffects==1)
		{
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.laser);
		}

		startPt=movingObject.getPosition();
		CCSprite drawSp = CCSprite.sprite("LASER-hd.png");
		drawSp.setScaleX(xMultiplicationFactor/divisionFactor);
		drawSp.setScaleY(yMultiplicationFactor/divisionFactor);

		if(initialPositionArray[(Integer.parseInt(arr[0])-1000)]==0)
		{

		}
		else
		{
			((CCSprite)getChild(initialPositionArray[(Integer.parseInt(arr[0])-1000)])).setOpacity(0);
			if(Integer.parseInt(arr[3])==-1)
			{
				if(Integer.parseInt(arr[4])==0 || Integer.parseInt(arr[4])==1)
				{
					// split the hit pyramid into two halves so the laser can pass between them
					String spN2="Boards and Coins/pyramid-"+(initialPositionArray[(Integer.parseInt(arr[0])-1000)])/100+"-"+arr[4]+"1-hd.png";
					String spN1="Boards and Coins/pyramid-"+(initialPositionArray[(Integer.parseInt(arr[0])-1000)])/100+"-"+arr[4]+"0-hd.png";
					CCSprite cSp1 = CCSprite.sprite(spN1);
					CCSprite cSp2 = CCSprite.sprite(spN2);
					int zOrder1=((((CCSprite)getChild(initialPositionArray[(Integer.parseInt(arr[0])-1000)])).getZOrder())+5);
					if(zOrder1>Integer.parseInt(arr[2]))
					{
					}
					else
					{
						zOrder1=(Integer.parseInt(arr[2])+5);
					}
					cSp1.setPosition(((CCSprite)getChild(initialPositionArray[(Integer.parseInt(arr[0])-1000)])).getPosition());
					cSp2.setPosition(((CCSprite)getChild(initialPositionArray[(Integer.parseInt(arr[0])-1000)])).getPosition());
					addChild(cSp1, zOrder1,2222222);
					addChild(cSp2, Integer.parseInt(arr[2])-5,2222222);
					cSp2.setScaleX(((CCSprite)getChild(1001)).getScaleX());
					cSp2.setScaleY(((CCSprite)getChild(1001)).getScaleY());
					cSp1.setScaleX(((CCSprite)getChild(1001)).getScaleX());
					cSp1.setScaleY(((CCSprite)getChild(1001)).getScaleY());
				}
				else
				{
					((CCSprite)getChild(initialPositionArray[(Integer.parseInt(arr[0])-1000)])).setOpacity(255);
					int zOrder1;
					if((((CCSprite)getChild(initialPositionArray[(Integer.parseInt(arr[0])-1000)])).getZOrder())>Integer.parseInt(arr[2]))
					{
						zOrder1=(((CCSprite)getChild(initialPositionArray[(Integer.parseInt(arr[0])-1000)])).getZOrder());
					}
					else
					{
						zOrder1=(Integer.parseInt(arr[2])+1);
					}
					reorderChild(((CCSprite)getChild(initialPositionArray[(Integer.parseInt(arr[0])-1000)])), zOrder1);
				}

			}
			else
			{
				CCSprite copysprite=((CCSprite)getChild(initialPositionArray[(Integer.parseInt(arr[0])-1000)]));
				((CCSprite)getChild(initialPositionArray[(Integer.parseInt(arr[0])-1000)])).setOpacity(255);
				int zOrder1;
				if((((CCSprite)getChild(initialPositionArray[(Integer.parseInt(arr[0])-1000)])).getZOrder())>Integer.parseInt(arr[2]))
				{
					zOrder1=(Integer.parseInt(arr[2]));
				}
				else
				{
					zOrder1=((((CCSprite)getChild(initialPositionArray[(Integer.parseInt(arr[0])-1000)])).getZOrder())-1);

				}
				copysprite.setPosition(((CCSprite)getChild(initialPositionArray[(Integer.parseInt(arr[0])-1000)])).getPosition());
				reorderChild(((CCSprite)getChild(initialPositionArray[(Integer.parseInt(arr[0])-1000)])), zOrder1);

			}
		}

		addChild(drawSp,Integer.parseInt(arr[2])); 
		reorderChild(movingObject, drawSp.getZOrder()+4);
		laserCounter++;
		drawSp.setTag(laserCounter+11111);
		if(Integer.parseInt(arr[1])==1)
		{
			drawSp.setRotation(90);
		}
		unschedule("addingTracingSprite");
		schedule("addingTracingSprite");
	}

	public void addingTracingSprite(float dt)
	{
		CCSprite drawSp=(CCSprite)getChild(laserCounter+11111);
		if(drawSp!=null)
		{
			// stretch the laser sprite between its start point and the moving object
			float dist=ccpDistance(movingObject.getPosition(), startPt);
			drawSp.setScaleX(dist/drawSp.getContentSize().getWidth());
			drawSp.setPosition(ccpMidpoint(movingObject.getPosition(), startPt));
		}
	}



	public void tracingUnschedule(float dt)
	{
		unschedule("addingTracingSprite");
	}

	public void showIndicator(final String msg )
	{
		try{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){

				public void run() {
					progressDialog = new Dialog(CCDirector.sharedDirector().getActivity(), android.R.style.Theme_Light_Panel);
					progressDialog.setContentView(R.layout.custom_progress); 
					progressDialog.setCancelable(false);
					TextView t = (TextView)progressDialog.findViewById(R.id.textView1);
					t.setText(msg);
					Typeface tf = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), "fonts/khet_font.otf");
					t.setTextColor(Color.WHITE);
					t.setTypeface(tf);
					progressDialog.show();
				}
			}); 
		}catch(Exception e)
		{
			System.out.println("ERR in showIndicator " + e.getMessage());
		}
	}

	public void hideIndicator()
	{
		try{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){
				public void run() 
				{
					if(progressDialog.isShowing()){
						progressDialog.dismiss();	
					}

				}
			}); 
		}catch(Exception e){
			System.out.println("ERR in hideIndicator " + e.getMessage());
		}
	}
	
	public void callingSysPlay(float dt)
	{ 
		showIndicator("Thinking...");
		systemPlay();
		unschedule("callingSysPlay");
	}

	public void callingSystemPlayForKhetMaster(float dt)
	{
		Thread thread = new Thread() {
			@Override
			public void run() {
				systemPlay(); 
			}
		};
		thread.start(); 
		unschedule("callingSystemPlayForKhetMaster");
	}

	public void updatingContentsOfDB()
	{
		if(playingMode==0)
		{

			String movSt="";
			if(undoString.indexOf("rotation")>-1)
			{
				String[] spArr=undoString.split("rotation");
				String[] RotArr=spArr[1].split(",");
				int sec1=(int)Float.parseFloat(RotArr[2]);
				int first1=(int)Float.parseFloat(RotArr[1]);
				sec1=(sec1/90);
				first1=(first1/90);
				movSt=""+(char)(Integer.parseInt(RotArr[3])%10+97)+(Integer.parseInt(RotArr[3])/10+1);
				if(sec1-first1==1)
				{
					movSt=movSt+"R";
				}
				else
				{
					sec1=sec1%4;
					first1=first1%4;
					if((sec1-first1)==1)
					{
						movSt=movSt+"R";
					}
					else
					{
						movSt=movSt+"L";
					}
				}
			}
			else
			{
				String[] spArr=undoString.split(",");
				movSt =""+(char)(Integer.parseInt(spArr[1])%10+97)+(Integer.parseInt(spArr[1])/10+1)+(char)(Integer.parseInt(spArr[3])%10+97)+(Integer.parseInt(spArr[3])/10+1);
			}
			 
			String Fle="DonAIMoveHistory"+gameMode+"level"+cur_dif_level;
			String cBh="";

			cBh=""+getData(Fle);
			updateTable(Fle, cBh+" "+movSt);

			Fle="singlePlayer"+gameMode+"level"+cur_dif_level;
			updateTable(Fle, createPositionString());
			
			Fle="playComputerHistoryForMode"+gameMode+"AnddifficultyLevel"+cur_dif_level;
			cBh=""+getData(Fle);
			updateTable(Fle, cBh+(""+createPositionString())+"SchhistorySeperationSch");
			
			Fle="tempDonAIMoveHistory"+gameMode+"level"+cur_dif_level;
			updateTable(Fle, getData("DonAIMoveHistory"+gameMode+"level"+cur_dif_level));
			
		}
		else if(playingMode==1)
		{
			String Fle="passNdPlayHistoryForMode"+gameMode;
			String cBh=(""+getData(Fle));
			updateTable(Fle, cBh+(""+createPositionString())+"SchhistorySeperationSch");
			Fle="twoPlayer"+gameMode;
			updateTable(Fle, createPositionString());
		}
		else
		{
			String Fle="playFriendsHistoryForMode"+""+getData("oponentToken");
			String cBh="";
			if(getData(Fle).equalsIgnoreCase("error"))
			{

			}
			else
			{
				cBh=(""+getData(Fle));
			}
			updateTable(Fle, cBh+(""+createPositionString())+"SchhistorySeperationSch");

			updateTable("currentPositionAndRotationOfAllCoins", createPositionString());

			String[] mvesArry=getData(Fle).split("SchhistorySeperationSch");
			if(moveHistoryArray==null)
			{
				moveHistoryArray=new String[mvesArry.length];
			}
			else if(moveHistoryArray.length>0)
			{
				moveHistoryArray=null;
			}
			moveHistoryArray = new String[mvesArry.length];
			for(int y=0;y<mvesArry.length;y++)
			{
				moveHistoryArray[y]=mvesArry[y];
			}
			fwdBkwdCounter=(moveHistoryArray.length-1);

		}
	}

	public void removingLasers(float dt)
	{
		if(!gameOverFlag)
		{
			conditionCheckinFlag=false;
		}
		for(int i=1;i<=laserCounter;i++)
		{
			removeChild(i+11111, true);
		}
		try
		{
			while(((CCSprite)getChild(2222222))!=null)
			{
				removeChild(2222222, true);
			}
			for(int i=1;i<=13;i++)
			{
				CCSprite sprt1=(CCSprite)getChild(i);
				CCSprite sprt11=(CCSprite)getChild(i+100);
				try
				{
					sprt1.setOpacity(255);
					sprt11.setOpacity(255);
				}catch(Exception e)
				{

				}	
			}
		}catch(Exception e)
		{

		}
		laserCounter=0;

		if(playingMode==2)
		{
			if(serverFlag)
			{
				if(player%2==0)
				{
					schedule("callingPostingFunction", 0.1f);
				}
			}
			else
			{
				if(player%2==1)
				{
					schedule("callingPostingFunction", 0.1f);
				}
			}
		}

		player++;
		if(destroyFlag)
		{
			if(soundEffects==1)
			{
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.expo);
			}

			CCSprite child=(CCSprite)getChild(removeTag);
			removeChild(removeTag, true);

			for(int i=0;i<rowCount*columnCount;i++)
			{
				if(initialPositionArray[i]==removeTag)
				{
					initialPositionArray[i]=0;
					coinRotationArray[i]=(float) 0;
					break;
				}
			}
			updatingContentsOfDB();
			if(gameOverFlag && playingMode==0)
			{
				nextFlag=true;
				String msg="";
				if(removeTag==1)
				{
					msg="Congrats You Won !!";
				}
				else
				{
					msg="You Lost. Try Again !!";
				}
				showAlertOK(alert_title, msg);
			}
			else if(gameOverFlag && playingMode==1)
			{
				nextFlag=true;
				String msg="";

				if(removeTag==1)
				{
					msg="Congrats Silver Won !!";
				}
				else
				{
					msg="Congrats Red Won !!";
				}
				showAlertOK(alert_title, msg);
			}

			if(playingMode==0 && !gameOverFlag)
			{
				if(player%2==1)
				{
					nextFlag=true;
					counter=1;
					schedule("callingSysPlay", 0.3f);
				}
				else
				{
					nextFlag=false;
					rotationFlag=false;
				}
			}
			else if(playingMode==1 && !gameOverFlag)
			{
				nextFlag=false;
				rotationFlag=false; 
				loadingNew3DCoinsfromPositionString(createPositionString());
			}
		}
		else 
		{
			updatingContentsOfDB();
			if(playingMode==0)
			{
				if(player%2==1)
				{
					nextFlag=true;
					counter=1;
					schedule("callingSysPlay", 0.3f);
				}
				else
				{
					nextFlag=false;
					rotationFlag=false;
				}
			}
			else if(playingMode==1 && !gameOverFlag)
			{
				nextFlag=false;
				rotationFlag=false;
				loadingNew3DCoinsfromPositionString(createPositionString());
			}
		}
		if(playingMode==2)
		{
			if(serverFlag)
			{
				if(player%2==1)
				{
					nextFlag=true;
				}
				else
				{
					nextFlag=false;
				}
			}
			else
			{
				if(player%2==1)
				{
					nextFlag=false;
				}
				else
				{
					nextFlag=true;
				}
			}
		}

		if(gameOverFlag && playingMode==2)
		{
			String oponentName=getData("oponentName");
			String msg="";
			if(removeTag==1)
			{
				if(serverFlag)
				{
					msg="Congrats! You Won Against "+oponentName;  
					wonOrLoseFlag=-1000;
					serverFlag=true;
				}
				else
				{
					msg="Sorry! "+oponentName+" Won!";
					wonOrLoseFlag=1000; 
					serverFlag=false;
					clientFlag=true;
				}
			}
			else
			{
				if(serverFlag)
				{
					msg="Sorry! "+oponentName+" Won!";
					serverFlag=false;
					clientFlag=true;
					wonOrLoseFlag=1000;
				}
				else
				{
					msg="Congrats! You Won Against "+oponentName;
					serverFlag=true;
					clientFlag=false;
					wonOrLoseFlag=-1000;
				}
			}
			nextFlag=true;
			showAlertOKCancelMulti("KHET 2.0", msg + " Do You Want To Play Again !!");
		}
		movingObject.setOpacity(0);
		unschedule("removingLasers");
		if(!gameOverFlag)
		{			
			changingButtonsAndMenuPositions(); 
		}
		else
		{
			gameOverFlag=true;
		}

	}
	
	public void callingPostingFunction(float dt)
	{
		postingFunction(positionString);
		unschedule("callingPostingFunction");
	}
	
}
