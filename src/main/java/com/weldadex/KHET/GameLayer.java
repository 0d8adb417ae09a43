package com.weldadex.KHET;
import android.app.Dialog;
import android.widget.Spinner;
import android.widget.ToggleButton;

import java.util.ArrayList;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class GameLayer extends CCColorLayer {

	static CCLabel _label;
	static CCMenu alert_menu;
	static CCMenu alert_menu2;
	static CCSprite bg_alert;
	static boolean scarabFlag;
	static int cur_dif_level=0;
	CCMenu _menuAbort;
	float addingAngle;
	CCMoveTo alert_move;
	CCMoveTo alert_move2;
	CCMoveTo alert_move3;
	int backGroundColorvalue;
	CGPoint boardPosition;
	CCMenu buzzerMenu;
	CCMenu cancelButton;
	int clockWiseRotation;
	String computerMoveString;
	int curntTag;
	CCMenu fireButton;
	boolean fwdAndBackwdMenuFlag;
	CCMenu fwdMenu;
	CCMenu generalBackMenu;
	CGPoint historyPosition;
	CCMenu homeMenuButton;
	int laserCounter;
	CCMenu lastMoveButton;
	String lastMoveString;
	CCSprite menuFrame;
	CCMenu menuIn;
	CCMenuItemSprite menuIna;
	CCMenuItemSprite menuItem1;
	CCMenuItemSprite menuItem2;
	CCMenuItemSprite menuItem3;
	CCMenuItemSprite menuItem4;
	CCMenu menuItemL;
	CCMenu menuOut;
	CCMenu menuOutb;
	String[] moveHistoryArray;
	CCMenu moveMenuab;
	CCMenu movesBackMenu;
	CCSprite movingObject;
	int newRot;
	CCMenu okButton;
	boolean onlineAIFlag;
	int opponentPharao;
	CGPoint originalPosition;
	CCMenu outMenu;
	CGPoint outPosition;
	CCMenu popMenu;
	CCMenu popUpMenu;
	String positionString;
	boolean receivedRandom;
	CCMenu reminderButton;
	CGPoint reminderPosition;
	CCMenu resignButton;
	CGPoint sideMenuStrtingPoint;
	CGPoint sideMenuTempPoint;
	Spinner spinner1;
	Spinner spinner2;
	CGPoint startPt;
	String stringForAnubisSwap;
	CGPoint tPoint;
	CGPoint tempHomePosition;
	CCSprite tempMenuFrame;
	ToggleButton tgbutton;
	ToggleButton tgbutton2;
	ToggleButton tgbutton3;
	CCSprite touchedSprite;
	CCMenu undoButton;
	String undoString;
	int wonOrLoseFlag;
	public Boolean isRunning = false;
	int[][] sphinxArray=new int[2][2];
	int[][] pharaoArray=new int[2][2];
	int[][] anubisArray=new int[4][2];
	int[][] scarabArray=new int[4][2];
	int[][] pyramidArray=new int[14][2];

	CGPoint[] homePosition=new CGPoint[3];
	CGPoint[] resignPosition=new CGPoint[3];
	CGPoint[] buzzerPosition=new CGPoint[3];
	CGPoint[] undoPosition=new CGPoint[3];
	String[] effects={"Slow","Medium","Blazin"};
	String[] boardTexture={"Default","Wood","Sand","Metal","Carbon"};
	boolean conditionCheckinFlag=false;
	static boolean gameOverFlag;
	String android_name = getLocalDeviceName();

	int speedOfLaser=1;
	int soundEffects=1;
	protected ArrayList<CCSprite> coins_sprites;
	protected ArrayList<CCSprite> coinsPositionSprites;
	int enableOnlineAI;
	String moveString;
	int[] initialPositionArray=new int[80];
	static int gameMode;
	static int playingMode;
	static int player;
	static boolean moveFlag;
	static boolean rotationFlag;
	static String nextMoveString;
	static boolean outOfBoundFlag;
	static boolean destroyFlag;
	static boolean touchFlag;
	static boolean serverFlag;
	static boolean clientFlag;
	CGPoint tempPoint;
	int removeTag;
	boolean tempSideMenuFlag;

	int[] noMoveMentPositions=new int[20];
	static boolean playFlag;
	String alert_title="KHET 2.0";
	static boolean nextFlag;
	static int counter;
	float boardWidth=800f, boardHeight=640f;
	CGSize winSize = CCDirector.sharedDirector().displaySize();

	int columnCount=8;
	int rowCount=10;
	static String current_file_name="";
	static String pos_str="";
	int tagCounter=1;

	CCSprite spAb=null;
	boolean silverBottomFlag=false;

	boolean isMenuOut=false;

	float[] coinRotationArray=new float[81+1];
	int fwdBkwdCounter=0;
	
	int showComputerThinking=0;
	
	float divisionFactor = 2f;

	String currentPositionAndRotationOfAllCoins="";
	String MoveHistoryString="";
	
	static Dialog progressDialog;
	
	private NotificationThread myThread;

	float xMultiplicationFactor;
	float yMultiplicationFactor;

	static boolean pullCancelFlag=false;

	static {
		// native AI library
		System.loadLibrary("khet_april16_newai");
		player=0;
		gameMode=1;
	}

	public class NotificationThread extends Thread{

		@Override
		public void run() {
			isRunning = true;
			try{	
				freeMemory();		
				pullNotification();
			}
			catch (Exception e) {
				isRunning = false;
				e.printStackTrace();
			}
		}
	}

	protected GameLayer(ccColor4B color) {
		super(color);

		setIsTouchEnabled(true);

		try{
			if(myThread!=null){
				myThread.interrupt();
				myThread = null;
			}
		}catch(Exception e){

		}
		// wide screens get equal x and y multiplication factors
		if(winSize.getWidth()/winSize.getHeight()>= 1.48f && 
				winSize.getWidth()>=480&& winSize.getHeight()>=480){
			GlobalClass.x_scale_factor = winSize.getWidth()/960;
			GlobalClass.y_scale_factor = winSize.getHeight()/640;
			GlobalClass.scale_factor = winSize.getHeight()/320;
			
			GlobalClass.scale_factor/=2;

			xMultiplicationFactor = (float)(winSize.width/480.0);
			yMultiplicationFactor = (float)(winSize.height/320.0);
			
			if(xMultiplicationFactor>yMultiplicationFactor){
				xMultiplicationFactor = yMultiplicationFactor;
			}else if(xMultiplicationFactor < yMultiplicationFactor){
				yMultiplicationFactor = xMultiplicationFactor;
			}
			
		}else{
			GlobalClass.x_scale_factor = winSize.getWidth()/960;
			GlobalClass.y_scale_factor = winSize.getHeight()/640;
			GlobalClass.scale_factor = winSize.getHeight()/320;
			GlobalClass.scale_factor = winSize.getWidth()/480;
			
			GlobalClass.scale_factor/=2;

			xMultiplicationFactor = (float)(winSize.width/480.0);
			yMultiplicationFactor = (float)(winSize.height/320.0);
		}

		gameMode = GlobalClass.GAME_MODE;
		playingMode=GlobalClass.PLAY_MODE;

		initializeDB();

		addLaserImage();
		freeMemory();

		initializingNMovementPostions();
		settingDefaultSettingsPageValues();

		
		if(playingMode == 0){
			cur_dif_level=GlobalClass.DIFFICULTY_LEVEL;
		}else if(playingMode == 2){
			updateTable("multiPlayerService","true");
			if(!(getData("multiPlayerService").equalsIgnoreCase("error"))){
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){
					@Override
					public void run() {
						StartMyService st=new StartMyService();
						st.start(CCDirector.sharedDirector().getActivity());	
					}	
				});
			}
		}

		coins_sprites = new ArrayList<CCSprite>();
		coinsPositionSprites=new ArrayList<CCSprite>();

		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.laser);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.expo);

		for(int i=0;i<rowCount*columnCount;i++){
			initialPositionArray[i]=0;
		}

		player=0;
		nextFlag=false;

		freeMemory();

		if(playingMode != 2){
			String fileName="singlePlayer"+gameMode+"level"+GlobalClass.DIFFICULTY_LEVEL;
			if(playingMode == 1){
				fileName = "twoPlayer"+gameMode;
			}
			String[] turnArray = (getData(fileName).split("turn"))[1].split(",");
			
			if(Integer.parseInt(turnArray[0])<=0){
				player=0;	
			}else{
				player=Integer.parseInt(turnArray[0]);
			}

			loadingNew3DCoinsfromPositionString(getData(fileName));
			
			if(playingMode == 0){
				String level="";
				for(int gm=1;gm<=5;gm++){
					for(int diff=1;diff<=5;diff++){
						if(gm==1){
							level="classic";
						}else if(gm==2){
							level="dynasty";
						}else if(gm==3){
							level="imhotep";
						}
						if(getData("DonAIMoveHistory"+gm+"level"+diff).equalsIgnoreCase("error")){
							updateTable("DonAIMoveHistory"+gm+"level"+diff,"position "+level+"  moves");	
						}
					}
				}
				if(player%2==1){
					nextFlag=true;
					counter=1;
					schedule("callingSysPlay",0.3f);
				}else{
					nextFlag=false;
					rotationFlag=false;
				}
			}

			if(player == 0){
				String fileNme = "playComputerHistoryForMode"+GlobalClass.GAME_MODE+"AnddifficultyLevel"+GlobalClass.DIFFICULTY_LEVEL;
				if(playingMode == 1){
					fileNme="passNdPlayHistoryForMode"+(GlobalClass.GAME_MODE);
				}
				updateTable(fileNme,getData("BASIC_MODES"+gameMode)+"SchhistorySeperationSch");
			}	
		}else{
			loadingMuitiplayerIntitalSetUp();
		}
		sideMenu();
		addingButtonsAndmenuItems();

		CCSprite sp = CCSprite.sprite("outline0-hd.png");
		sp.setScaleX(((CCSprite)getChild(1001)).getScaleX());
		sp.setScaleY(((CCSprite)getChild(1001)).getScaleY());
		sp.setOpacity(0);
		addChild(sp, 11111, 3131);
	}

	public static CCScene scene() {

		CCDirector.sharedDirector().setDeviceOrientation(2);

		CCScene scene = CCScene.node_2();

		CCColorLayer layer = new GameLayer(ccColor4B.ccc4(0, 0, 0, 0));

		// add layer as a child to scene
		scene.addChild(layer);

		return scene;
	}

	public void menuAction(){
	}

	public void initializingNMovementPostions(){
		for(int i=0;i<8;i++){
			noMoveMentPositions[i]=1000+(i*10);
		}
		noMoveMentPositions[8]=1008;
		noMoveMentPositions[9]=1078;
		for(int j=0;j<8;j++){
			noMoveMentPositions[10+j]=1009+(j*10);
		}
		noMoveMentPositions[18]=1001;
		noMoveMentPositions[19]=1071;

		stringForAnubisSwap="";

		int startNumber=3;
		for (int k=0;k<9;k++){
			stringForAnubisSwap+=","+(startNumber+k)+",";
		}

		startNumber=103;
		for (int k=0;k<9;k++){
			stringForAnubisSwap+=","+(startNumber+k)+",";
		}
	}

}
