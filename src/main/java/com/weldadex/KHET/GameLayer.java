/*
 * Runs the board screen of a laser board game: it lays a grid of invisible cell sprites over a
 * board image, places piece sprites from a comma-separated position string, and turns touches into
 * moves, rotations and a laser shot. Game state lives in parallel structures shared by every
 * method: initialPositionArray maps each of the 80 squares to the tag of the piece on it,
 * coinRotationArray holds each square's angle, and static flags (player, nextFlag, playFlag,
 * rotationFlag) decide which touches are accepted. A shot is traced square by square in
 * checkForBlocksInPath, animated by drawingLaser and indiCatorAxnPlay, and closed by
 * removingLasers, which removes a hit piece, saves position and history strings through
 * getData/updateTable, and hands the turn to the computer, the other local player or the network
 * opponent. A side menu drives settings, replay of earlier positions, resigning and reminders, and
 * network play polls for the opponent's move on a background thread.
 */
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
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCSequence;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.app.AlertDialog;
import android.content.DialogInterface;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import android.view.MotionEvent;
import org.cocos2d.types.CGRect;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;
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

/**
 * Extends a colour layer so touches reach ccTouchesBegan/Moved/Ended once setIsTouchEnabled(true)
 * is called; most children are found again by integer tag through getChild rather than kept in
 * fields, so the tag values used below are part of the contract between methods.
 */
public class GameLayer extends CCColorLayer {

	static CCLabel _label;
	static CCMenu alert_menu;
	static CCMenu alert_menu2;
	static CCSprite bg_alert;
	/**
	 * Copied from the global difficulty setting in the constructor when playing the computer; it
	 * selects the per-level storage keys such as singlePlayer<mode>level<level> and the search
	 * budget in gettingNextSytemMoveFromServer.
	 */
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
	/**
	 * Replay list of position strings, filled by splitting a stored history on
	 * "SchhistorySeperationSch"; fwdBkwdCounter indexes into it and loadingCurrentBoard reads its
	 * length, so it must be filled before that method runs.
	 */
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
	/**
	 * Starting layout tables filled by initializeCoinPositions: each row pairs a square index with
	 * a count of quarter turns; the add* helpers treat the first half of the rows as one side and
	 * the second half as the other.
	 */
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
	/**
	 * Set by checkForBlocksInPath when the beam reaches a pharaoh; removingLasers leaves
	 * conditionCheckinFlag true while it holds, which keeps the replay controls locked after the
	 * game ends.
	 */
	static boolean gameOverFlag;
	/**
	 * Evaluated once per layer when it is constructed; it is sent as the player's name and as the
	 * message field in every network post.
	 */
	String android_name = getLocalDeviceName();

	int speedOfLaser=1;
	int soundEffects=1;
	protected ArrayList<CCSprite> coins_sprites;
	protected ArrayList<CCSprite> coinsPositionSprites;
	int enableOnlineAI;
	String moveString;
	/**
	 * Square index to piece tag, 0 meaning empty; index = row*10 + column in the board's own
	 * coordinates, independent of which side is drawn at the bottom.
	 */
	int[] initialPositionArray=new int[80];
	/**
	 * gameMode 1..3 picks the starting layout and the board name "classic", "dynasty" or "imhotep"
	 * in the AI history header; playingMode is 0 against the computer, 1 for two players on one
	 * device and 2 for network play.
	 */
	static int gameMode;
	static int playingMode;
	/**
	 * Computer move in comma-separated form ("d,3,e,4" or "d,3,R"), handed from systemPlay to
	 * callForNextMove through this static so the scheduled callback can reach it.
	 */
	static String nextMoveString;
	static boolean outOfBoundFlag;
	static boolean destroyFlag;
	static boolean clientFlag;
	CGPoint tempPoint;
	int removeTag;
	boolean tempSideMenuFlag;

	/**
	 * Twenty cell tags: entries 0-9 are checked when player is even and 10-19 when odd;
	 * ccTouchesEnded refuses to drop a piece on any cell in the current side's half.
	 */
	int[] noMoveMentPositions=new int[20];
	String alert_title="KHET 2.0";
	/**
	 * Attempt count for fetching a computer move; callers set it to 1 and systemPlay gives up with
	 * a retry dialog once it reaches 4.
	 */
	static int counter;
	float boardWidth=800f, boardHeight=640f;
	CGSize winSize = CCDirector.sharedDirector().displaySize();

	/**
	 * rowCount (10) is used as the number of squares per row, as in temp % rowCount for the
	 * column; rowCount*columnCount gives the 80 squares.
	 */
	int columnCount=8;
	int rowCount=10;
	/**
	 * Storage key of the current game's saved position, chosen per mode by
	 * settingDefaultSettingsPageValues.
	 */
	static String current_file_name="";
	static String pos_str="";
	/**
	 * Next tag handed out by the add* helpers; it is shared across them, so the order in which
	 * they are called decides which tags each piece type gets.
	 */
	int tagCounter=1;

	CCSprite spAb=null;
	boolean silverBottomFlag=false;

	boolean isMenuOut=false;

	/**
	 * Angle in degrees for each square, indexed like initialPositionArray; angles grow past 360
	 * after rotations and every reader reduces them with /90 % 4.
	 */
	float[] coinRotationArray=new float[81+1];
	/**
	 * Position in moveHistoryArray shown during replay; forwardAction and backWardAction keep it
	 * inside 0..length-1.
	 */
	int fwdBkwdCounter=0;
	
	int showComputerThinking=0;
	
	/**
	 * Board, side frame and laser sprites are scaled by the multiplication factor divided by this,
	 * so artwork sized for twice the base resolution fits.
	 */
	float divisionFactor = 2f;

	String currentPositionAndRotationOfAllCoins="";
	String MoveHistoryString="";
	
	/**
	 * One shared dialog for "Loading..." and "Thinking..."; showIndicator replaces it each time
	 * and removeIndicator/hideIndicator dismiss whichever is current.
	 */
	static Dialog progressDialog;
	
	/**
	 * Background poller for the opponent's move; callingPullNotification and goHome interrupt and
	 * drop the old one before starting or leaving.
	 */
	private NotificationThread myThread;

	/**
	 * Ratios of the window to a 480x320 base; on wide screens both are set to the smaller one so
	 * the board keeps its aspect ratio.
	 */
	float xMultiplicationFactor;
	float yMultiplicationFactor;

	/**
	 * When true, pullNotification neither polls nor reschedules itself; set on leaving the screen
	 * or after a pulled move is accepted, cleared by callingPullNotification.
	 */
	static boolean pullCancelFlag=false;

	static {
		// native AI library
		System.loadLibrary("khet_april16_newai");
		// Static defaults for the first load; the constructor copies the real modes from
		// GlobalClass and resets player before either is used.
		player=0;
		gameMode=1;
	}

	/**
	 * Runs one pullNotification call off the UI thread so the blocking HTTP request does not
	 * freeze rendering; continued polling happens by scheduling a new thread through
	 * pullResultOnUiThread.
	 */
	public class NotificationThread extends Thread{

		@Override
		public void run() {
			// isRunning is cleared again in pullNotification when no new move came back, so it
			// marks a poll in progress.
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

	/**
	 * Construction order matters: scale factors first, then storage, settings and the board (whose
	 * cell tags 1001, 1009, 1039, 1040 and 1079 sideMenu reads), then the side menu and rotation
	 * buttons that are positioned against the board.
	 */
	protected GameLayer(ccColor4B color) {
		super(color);

		setIsTouchEnabled(true);

		try{
			// myThread is a fresh field on a new layer, so this branch only matters if
			// construction is repeated on the same object.
			if(myThread!=null){
				myThread.interrupt();
				myThread = null;
			}
		}catch(Exception e){

		}
		// wide screens get equal x and y multiplication factors
		if(winSize.getWidth()/winSize.getHeight()>= 1.48f && 
				winSize.getWidth()>=480&& winSize.getHeight()>=480){
			// Example: an 800x480 screen has ratio 1.67, so this branch gives
			// xMultiplicationFactor 800/480 = 1.67 and yMultiplicationFactor 480/320 = 1.5, and
			// both end up 1.5 after the comparison below.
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
			// Narrower screens keep separate x and y factors so the board is stretched to fill the
			// window; scale_factor is taken from the width ratio, overwriting the height ratio set
			// just above.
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

		// Opens the database once so the table exists before any getData call below.
		initializeDB();

		// The laser dot sprite is created early so drawingLaser can use movingObject on the first
		// shot.
		addLaserImage();
		freeMemory();

		initializingNMovementPostions();
		// Writes defaults for any missing setting, so later Integer.parseInt reads of those rows
		// find numbers instead of "error".
		settingDefaultSettingsPageValues();

		
		// Against the computer the difficulty is fixed here; in network play the service row is
		// marked and the background service started on the UI thread unless the row reads "error".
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

		// Clears the square map before any position is loaded onto it.
		for(int i=0;i<rowCount*columnCount;i++){
			initialPositionArray[i]=0;
		}

		// Turn and input gates start closed-over: player 0 and nextFlag false let the first touch
		// through until a saved game says otherwise.
		player=0;
		nextFlag=false;

		freeMemory();

		// Example: single player, gameMode 1, difficulty 3 reads key "singlePlayer1level3"; pass
		// and play reads "twoPlayer1". The first field after "turn" is the saved turn number, and
		// anything at or below 0 starts at player 0.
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
			
			// Seeds each missing AI move-history row with a "position <board>  moves" header;
			// updatingContentsOfDB later appends " <move>" to it and
			// changingAllHistoryForFwdAndbkwdActions splits on the word "moves".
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
				// Odd player numbers are the computer's turn against the computer, so input is
				// blocked and the engine is called 0.3 s later.
				if(player%2==1){
					nextFlag=true;
					counter=1;
					schedule("callingSysPlay",0.3f);
				}else{
					nextFlag=false;
					rotationFlag=false;
				}
			}

			// At turn 0 the replay history is restarted with just the starting position followed
			// by the separator.
			if(player == 0){
				String fileNme = "playComputerHistoryForMode"+GlobalClass.GAME_MODE+"AnddifficultyLevel"+GlobalClass.DIFFICULTY_LEVEL;
				if(playingMode == 1){
					fileNme="passNdPlayHistoryForMode"+(GlobalClass.GAME_MODE);
				}
				updateTable(fileNme,getData("BASIC_MODES"+gameMode)+"SchhistorySeperationSch");
			}	
		}else{
			// Network games take turn, roles and tokens from the stored current-position string
			// instead of a per-mode save.
			loadingMuitiplayerIntitalSetUp();
		}
		// sideMenu reads board and cell positions, so it must come after the board is loaded.
		sideMenu();
		addingButtonsAndmenuItems();

		// Selection outline, tag 3131, scaled like a cell and hidden; touch and move handlers
		// retexture it per side and move it under the chosen piece.
		CCSprite sp = CCSprite.sprite("outline0-hd.png");
		sp.setScaleX(((CCSprite)getChild(1001)).getScaleX());
		sp.setScaleY(((CCSprite)getChild(1001)).getScaleY());
		sp.setOpacity(0);
		addChild(sp, 11111, 3131);
	}

	/**
	 * Builds a scene holding one transparent game layer; loadScene and newGame call this to
	 * restart the screen with the modes currently in GlobalClass.
	 */
	public static CCScene scene() {

		CCDirector.sharedDirector().setDeviceOrientation(2);

		CCScene scene = CCScene.node();

		CCColorLayer layer = new GameLayer(ccColor4B.ccc4(0, 0, 0, 0));

		// add layer as a child to scene
		scene.addChild(layer);

		return scene;
	}

	/**
	 * Empty hook; changingButtonsAndMenuPositions still calls it when the side menu is out.
	 */
	public void menuAction(){
	}

	/**
	 * Fills the forbidden drop cells and the list of tags a scarab may swap with; addBoard
	 * rebuilds the same values.
	 */
	public void initializingNMovementPostions(){
		// Entries 0-9 are column 0 of every row (1000, 1010, ... 1070) plus 1008 and 1078; entries
		// 10-19 are column 9 (1009 ... 1079) plus 1001 and 1071.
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
		// Each tag is wrapped in its own commas, ",3,,4,...,11,", so indexOf(","+tag+",") matches
		// whole tags only: tag 3 is found, tag 13 is not. The range covers tags 3-11 and 103-111,
		// the anubis and pyramid tags.
		for (int k=0;k<9;k++){
			stringForAnubisSwap+=","+(startNumber+k)+",";
		}

		startNumber=103;
		for (int k=0;k<9;k++){
			stringForAnubisSwap+=","+(startNumber+k)+",";
		}
	}


	/**************************************************************************/
	/* This Function Splits the Position String and forms the 3D coins
	/* string is of the format id,square,rotation,id,square,rotation...turn...
	 * 
	 * **************************************************************************/
	public void loadingNew3DCoinsfromPositionString(String positionStr) {
		// An empty, null or missing ("error") string leaves the current board untouched.
		if (positionStr == null || positionStr.equalsIgnoreCase("")
				|| positionStr.equalsIgnoreCase("error")) {
			return;
		}
		// Part before "turn" is the piece list; the first field after it is the turn number.
		String wholeArr[] = positionStr.split("turn");
		String posArray[] = wholeArr[0].split(",");
		String withoutTurnArray[] = wholeArr[1].split(",");
		int tempPlayer = player;
		int i, k;
		int w;
		float a, b;
		
 
			// Which colour sits at the bottom: pass and play flips the board every turn (even
			// player shows silver at the bottom), play against the computer keeps silver at the
			// bottom, and network play shows silver at the bottom on the server side.
			if (playingMode == 1) {
				if (tempPlayer % 2 == 0) {
					silverBottomFlag = true;
					System.out.println("silverBottomFlag trueeeeeeeeeeeeee");
				} else {
					silverBottomFlag = false;
				}

			} else if (playingMode == 0) {
				silverBottomFlag = true;
			} else if (playingMode == 2) {
				if (serverFlag)
					silverBottomFlag = true;
				else
					silverBottomFlag = false;
			}

		
		/******* Removing all the coins and cells *********/
		int q;
		// Removes both piece sets, tags 1-13 and 101-113, before rebuilding so no sprite is left
		// from the previous position.
		for (k = 1; k <= 13; k++) {
			CCSprite spt1 = (CCSprite) this.getChild(k);
			CCSprite spt2 = (CCSprite) this.getChild(k + 100);
			if (spt1 != null)
				removeChild(spt1, true);
			if (spt2 != null)
				removeChild(spt2, true);
		}
		// Removes the 80 cell sprites and empties the square map; cells are recreated below with
		// tags that depend on orientation.
		for (w = 0; w < rowCount * columnCount; w++) {
			initialPositionArray[w] = 0;
			CCSprite spt1 = (CCSprite) this.getChild(w + 1000);
			if (spt1 != null)
				removeChild(spt1, true);
		}
		
		// The board image index comes from settings; its -0 or -1 suffix follows the orientation.
		backGroundColorvalue = Integer.parseInt(getData("backGroundColorvalue"));
		
		String boardImg = null;	
			if (silverBottomFlag)
				boardImg = "Boards and Coins/background" + backGroundColorvalue
						+ "-0-hd.jpg";
			else
				boardImg = "Boards and Coins/background" + backGroundColorvalue
						+ "-1-hd.jpg";
 	
		// Invisible side frame, tag -122112311, recreated on every load; only its scaled width is
		// used to leave room at the right when placing the board.
		CCSprite menuFrame = (CCSprite) this.getChild(-122112311);
		if (menuFrame != null) {
			this.removeChild(menuFrame, true);
		}
			// Side Frame Loading
		menuFrame = CCSprite.sprite("sideBar1-hd.jpg");
			menuFrame.setTag(-122112311);
			menuFrame.setScaleX(xMultiplicationFactor / divisionFactor);
			menuFrame.setScaleY(yMultiplicationFactor / divisionFactor);
			this.addChild(menuFrame);
			menuFrame.setOpacity(0);
 
		// The board, tag -1221123, is removed and rebuilt so its image matches the current
		// orientation and setting.
		CCSprite board = (CCSprite) this.getChild(-1221123);
		if (board != null)
			this.removeChild(board, true);
		//Loading Board
		if (this.getChild(-1221123)==null) {
			board = CCSprite.sprite(boardImg);
			board.setScaleX(xMultiplicationFactor / divisionFactor);
			board.setScaleY(yMultiplicationFactor / divisionFactor);
			board.setTag(-1221123);
			this.addChild(board, 20);
		}
		// Postion Board	
			board.setPosition(CGPoint.ccp(winSize.width
							- menuFrame.getContentSize().width
							* menuFrame.getScaleX()
							- board.getContentSize().width * board.getScaleX()
							/ 2.0f + 9.5f * xMultiplicationFactor, board
							.getContentSize().height
							* board.getScaleY() / 2.0f));
			
			boardPosition = board.getPosition();

			int rowC = 8;
			int columnC = 10;
			// Creating an invisible cell sprite for every square of the board
			for (i = 0; i < rowC; i++) {
				for (k = 0; k < columnC; k++) {
					CCSprite sprite = CCSprite.sprite("cell-hd.png");
					sprite.setScaleX(board.getContentSize().width
							* board.getScaleX() / 10.0f
							/ sprite.getContentSize().width);
					sprite.setScaleY(board.getContentSize().height
							* board.getScaleY() / 8.0f
							/ sprite.getContentSize().height);
					a = k
							* sprite.getContentSize().width
							* sprite.getScaleX()
							+ board.getPosition().x
							- board.getContentSize().width * board.getScaleX()
							/ 2.0f + sprite.getContentSize().width
							* sprite.getScaleX() / 2.0f;
					b = i
							* sprite.getContentSize().height
							* sprite.getScaleY()
							+ board.getPosition().y
							- board.getContentSize().height * board.getScaleY()
							/ 2.0f + sprite.getContentSize().height
							* sprite.getScaleY() / 2.0f;
					sprite.setPosition(CGPoint.ccp(a, b));
				 	 
					sprite.setOpacity(0);
 
					// Silver at the bottom tags cell (i, k) as i*10+k+1000; otherwise the board is
					// turned round as 79-(i*10+k)+1000. Example: the bottom-left cell (0,0) gets
					// 1000 in one orientation and 1079 in the other, so square indices stay the
					// same for both players.
					if (!silverBottomFlag)
						sprite
								.setTag(79
										- (i * columnC + k) + 1000);
					else
						sprite
								.setTag(i * columnC + k + 1000);

					CCLabel label = CCLabel.makeLabel(
							String.valueOf(sprite.getTag() - 1000),
							"Marker Felt", 15);
					label.setPosition(CGPoint.ccp(sprite.getContentSize().width
							/ 2.0f, sprite.getContentSize().height / 2.0f));
 
						this.addChild(sprite, 1000);
				 
				}
			}
			/*************** INSERTING PIECE BASED ON THE STRING ***********/
			/* Based on the input gets the string and preprocess to split into coins */
			int zorderAdding;

			// With red at the bottom every piece image is chosen from the opposite viewpoint (180
			// degrees added), and depth uses the mirrored square number.
			if (!silverBottomFlag) {
				addingAngle = 180;
				zorderAdding = 80;
			} else {
				addingAngle = 0;
				zorderAdding = 0;
			}
			// Outside replay and side-menu browsing the loaded string also sets the turn and joins
			// the fields after the turn number into lastMoveString.
			if (playingMode != 2 && !fwdAndBackwdMenuFlag && !tempSideMenuFlag) {
				String[] turnArray = withoutTurnArray;
				lastMoveString = "";
				for (q = 1; q < turnArray.length; q++) {
					lastMoveString += turnArray[q];

				}
				if (Integer.parseInt(turnArray[0]) <= 0) {
					player = 0;
				} else {
					player = Integer.parseInt(turnArray[0]);
				}
			} else if (playingMode == 2 && player != 0) {
				lastMoveString = "1,1,1,1";
				String tempCur = getData("currentPositionAndRotationOfAllCoins");
				// "**opname**" is swapped for a plain word before splitting because split takes a
				// regular expression and "*" is special there; part [2] is the last move.
				tempCur = tempCur.replace("**opname**", "TESTING");
				String[] arryy = tempCur.split("TESTING");
				tempCur = tempCur.replace("TESTING", "**opname**");

				if (arryy.length >= 3) {
					lastMoveString = arryy[2];
				}
			}

			String posn = null, coinName, color;
			int id;
			// Resetting all the rotations
			for (w = 0; w <= rowCount * columnCount; w++)
				coinRotationArray[w] = 1;
			// Reads the list three fields at a time: tag, square, angle. Tags 1/101 are pharaohs,
			// 2/102 sphinxes, 3-4/103-104 anubis, 5-11/105-111 pyramids and the rest scarabs; 100
			// and above is silver.
			for (k = 0; k < posArray.length - 1; k += 3) {
				CCSprite baseSp;
				if (Integer.parseInt(posArray[k]) == 1
						|| Integer.parseInt(posArray[k]) == 101) {
					coinName = "PHARAOH";

				} else if (Integer.parseInt(posArray[k]) == 2
						|| Integer.parseInt(posArray[k]) == 102) {
					coinName = "SPHINX";
				} else if (Integer.parseInt(posArray[k]) == 3
						|| Integer.parseInt(posArray[k]) == 4
						|| Integer.parseInt(posArray[k]) == 103
						|| Integer.parseInt(posArray[k]) == 104) {
					coinName = "ANUBIS";
				} else if (Integer.parseInt(posArray[k]) >= 5
						&& Integer.parseInt(posArray[k]) <= 11
						|| Integer.parseInt(posArray[k]) >= 105
						&& Integer.parseInt(posArray[k]) <= 111) {
					coinName = "PYRAMID";
				} else
					coinName = "SCARAB";

				// The image is picked by (angle + addingAngle)/90 mod 4. Example: a pyramid at 90
				// degrees with red at the bottom gives (90+180)/90 = 3, "TOP RIGHT".
				if (coinName.equalsIgnoreCase("SCARAB")
						|| coinName.equalsIgnoreCase("PYRAMID")) {
					if (((int) Float.parseFloat(posArray[k + 2]) + (int) addingAngle)
							/ 90 % 4 == 0) {
						posn = "BOTTOM RIGHT";
					} else if (((int) Float.parseFloat(posArray[k + 2])
							+ (int) addingAngle)
							/ 90 % 4 == 1) {
						posn = "BOTTOM LEFT";
					} else if (((int) Float.parseFloat(posArray[k + 2])
							+ (int) addingAngle)
							/ 90 % 4 == 2) {
						posn = "TOP LEFT";
					} else if (((int) Float.parseFloat(posArray[k + 2])
							+ (int) addingAngle)
							/ 90 % 4 == 3) {
						posn = "TOP RIGHT";
					}
				} else {
					if (((int) Float.parseFloat(posArray[k + 2]) + (int) addingAngle)
							/ 90 % 4 == 0) {
						posn = "BACK";
					} else if (((int) Float.parseFloat(posArray[k + 2])
							+ (int) addingAngle)
							/ 90 % 4 == 1) {
						posn = "RIGHT";
					} else if (((int) Float.parseFloat(posArray[k + 2])
							+ (int) addingAngle)
							/ 90 % 4 == 2) {
						posn = "FRONT";
					} else if (((int) Float.parseFloat(posArray[k + 2])
							+ (int) addingAngle)
							/ 90 % 4 == 3) {
						posn = "LEFT";
					}
				} 
				 
				if (Integer.parseInt(posArray[k]) >= 100) {
					color = "SILVER";

				} else {
					color = "RED";
				}

				CCSprite spr = CCSprite.sprite("Boards and Coins/" + coinName
						+ " - " + color + " - " + posn + "-hd.png");
				spr.setScaleX(((CCSprite) this.getChild(1001))
						.getScaleX());
				spr.setScaleY(((CCSprite) this.getChild(1001))
						.getScaleY());
				spr.setTag(Integer.parseInt(posArray[k]));

				// Depth is 20*(100 - square) with silver at the bottom and 20*(20 + square)
				// otherwise, so pieces nearer the bottom of the screen draw over those behind.
				// Example: square 5 gets z 1900 in one orientation and 500 in the other.
				if (!silverBottomFlag) {
					id = 100
							- (zorderAdding - Integer.parseInt(posArray[k + 1]));
					this.addChild(spr, id * 20);
				} else {
					id = 100 - Integer.parseInt(posArray[k + 1]);
					this.addChild(spr, id * 20);
				}
				// The piece is centred horizontally on its cell with its bottom edge on the cell's
				// bottom edge, so taller artwork rises into the row behind.
				baseSp = (CCSprite) this.getChild(Integer
						.parseInt(posArray[k + 1]) + 1000);
				spr.setPosition(CGPoint.ccp(baseSp.getPosition().x + 0
						* baseSp.getContentSize().width / 2.0f, baseSp
						.getPosition().y
						- (baseSp.getContentSize().height * baseSp.getScaleY() / 2.0f)
						+ spr.getContentSize().height * spr.getScaleY()
						/ 2.0f));
				// Records the piece and its angle on its square; checkForBlocksInPath and the
				// touch handlers read the board only through these two arrays.
				initialPositionArray[Integer.parseInt(posArray[k + 1])] = spr
						.getTag();
				coinRotationArray[Integer.parseInt(posArray[k + 1])] = Float
						.parseFloat(posArray[k + 2]);
			}
		
		
		System.out.println("3d coins last");
	
	}
	/**************************************************************************/
	/* This Function changes the UNDO, fire, reminder buttons and the SIDE Menu
	/*
	/*************************************************************************/
	public void changingButtonsAndMenuPositions() {

		// Theme 0 is the silver-bottom artwork and 1 the red-bottom artwork for the side bar and
		// buttons.
		int selectedTheme = 0;

		CCSprite brd = (CCSprite) this.getChild(-1221123);
		CCMenuItemSprite player1;
		CCSprite plyr11, plyr12;
		// Play against the computer keeps silver at the bottom, matching
		// loadingNew3DCoinsfromPositionString.
		if (playingMode == 0)
			silverBottomFlag = true;
		if (!silverBottomFlag) {
			selectedTheme = 1;

		}
		// Old buttons are removed before new ones are built so repeated calls don't stack menus;
		// any failure is ignored.
		try {
			if (buzzerMenu != null)
				this.removeChild(buzzerMenu, true);
			if (undoButton != null)
				this.removeChild(undoButton, true);
			if (reminderButton != null)
				this.removeChild(reminderButton, true);
			if (playingMode == 2 && this.getChild(55556) != null)

				this.removeChild(55556, true);

		} catch (Exception e) {

		}
		// The fire and undo buttons exist only while a move is waiting to be fired (playFlag);
		// their artwork is chosen by whose turn it is.
		if (playFlag) {
			CCSprite sp1 = CCSprite.sprite("fire" + player % 2 + "-hd.png");
			CCSprite sp2 = CCSprite.sprite("fire" + player % 2
					+ "-mouse-hd.png");
			sp1.setScale(brd.getScale());
			sp2.setScale(brd.getScale());
			CCMenuItemSprite buzzer = CCMenuItemSprite.item(sp1, sp2, this,
					"buzzerAction");
			 
			buzzerMenu = CCMenu.menu(buzzer);
			plyr11 = CCSprite.sprite("undo" + player % 2 + "-hd.png");
			plyr12 = CCSprite.sprite("undo" + player % 2 + "-mouse-hd.png");
			plyr11.setScale(brd.getScale());
			plyr12.setScale(brd.getScale());
			                       
			player1 = CCMenuItemSprite.item(plyr11, plyr12, this,
					"undoButtonAction");
			undoButton = CCMenu.menu(player1);
			// Fire goes just right of the board at its bottom corner and undo at its top corner,
			// both offset by 3.5*xMultiplicationFactor from the board edge.
			buzzerMenu.setPosition(CGPoint.ccp(brd.getPosition().x + brd
					.getContentSize().width
					* brd.getScaleX()
					/ 2.0f + 3.5f * xMultiplicationFactor
					+ sp2.getContentSize().width * sp2.getScaleX() / 2.0f, brd
					.getPosition().y
					- brd.getContentSize().height * brd.getScaleY() / 2.0f
					+ xMultiplicationFactor + sp2.getContentSize().height
					* sp2.getScaleY() / 2.0f));
			undoButton.setPosition(CGPoint.ccp(brd.getPosition().x + brd.getContentSize().width
							* brd.getScaleX()
							/ 2.0f + 3.5f * xMultiplicationFactor
							+ sp2.getContentSize().width * sp2.getScaleX()/ 2.0f, brd
							.getPosition().y
							+ brd.getContentSize().height * brd.getScaleY() / 2.0f
							- xMultiplicationFactor - sp2.getContentSize().height
							* sp2.getScaleY() / 2.0f));
			undoButton.setAnchorPoint(0, 0);
			undoButton.setRelativeAnchorPoint(true);

			buzzerMenu.setAnchorPoint(0, 0);
			buzzerMenu.setRelativeAnchorPoint(true);

			buzzerMenu.setScale(brd.getScale());
			undoButton.setScale(brd.getScale());
			this.addChild(undoButton, 111110);
			this.addChild(buzzerMenu, 111110);

			// While the side menu is out these buttons are hidden; moveDone shows them again when
			// it closes.
			if (isMenuOut == true) {
				menuAction();
				undoButton.setVisible(false);
				buzzerMenu.setVisible(false);
			}

		}

		// Network play adds a name bar, tag 55556, left of the board, saying whose turn it is: the
		// server moves on even turns and the client on odd ones.
		if (playingMode == 2) { 
			CCSprite ur = CCSprite.sprite("nameBar" + (selectedTheme + 1) % 2
					+ "-hd.jpg");
			CCMenuItemSprite player2;
			CCSprite plyr21, plyr22;
			CCLabel yu;
			int flag = 0;
			String your;
			if (serverFlag) {
				if (player % 2 == 0) {
					your = "It's Your Turn With " + getData("oponentName");
				} else {
					your = getData("oponentName") + " 's Turn";
					flag = 1;
				}
			} else {
				if (player % 2 != 0) {
					your = "It's Your Turn With " + getData("oponentName");
				} else {
					your = getData("oponentName") + " 's Turn";
					flag = 1;
				}

			}

			// Reminder button while waiting for the opponent
			if (flag == 1) {
				plyr21 = CCSprite.sprite("REMINDER Button-hd.png");
				plyr22 = CCSprite.sprite("REMINDER Button - Mouse-hd.png");
				player2 = CCMenuItemSprite.item(plyr21, plyr22, this,
						"showingReminderAlertAction");
				reminderButton = CCMenu.menu(player2);
				reminderButton.setPosition(CGPoint.ccp(brd.getPosition().x + brd
						.getContentSize().width
						* brd.getScaleX()
						/ 2.0f + 3.5f * xMultiplicationFactor
						+ plyr21.getContentSize().width * plyr21.getScaleX() / 2.0f, brd
						.getPosition().y
						+ brd.getContentSize().height * brd.getScaleY() / 2.0f
						- xMultiplicationFactor - plyr21.getContentSize().height
						* plyr21.getScaleY() / 2.0f));
				reminderButton.setAnchorPoint(0, 0);
				reminderButton.setRelativeAnchorPoint(true);

				reminderButton.setScale(brd.getScale());
				this.addChild(reminderButton, 111110);

				if (isMenuOut) {
					reminderButton.setVisible(false);
				}
				reminderPosition = reminderButton.getPosition();
			}
			yu = CCLabel.makeLabel(your,"khet_font", 40.0f * brd.getScaleX());
			yu.setScaleX(brd.getScaleX());
			yu.setScaleY(brd.getScaleY());
			System.out.println("111 label string is " + "yu.getContentSize().width "
							+ yu.getContentSize().width * yu.getScaleX());
			// The label is scaled so its width equals the board height less 40*scaleY, then turned
			// -90 degrees to run along the vertical bar. Example: a 480 px tall board and a 900 px
			// label give scale (480-30)/900 = 0.5.
			yu.setScaleX((brd.getContentSize().height * brd.getScaleY() - (40.0f * brd.getScaleY()))
							/ (yu.getContentSize().width * yu.getScaleX()));
			yu.setScaleY(yu.getScaleX());
			ur.setTag(55556);
			ur.setScaleX(brd.getScaleX());
			ur.setScaleY(brd.getScaleY());
			ur.setPosition(CGPoint.ccp(brd.getPosition().x - brd.getContentSize().width
						* brd.getScaleX()
						/ 2.0f - (ur.getContentSize().width * ur.getScaleX() / 2.0f)
						+ 10.0f * xMultiplicationFactor, brd.getPosition().y));
			this.addChild(ur, 18);
			ur.addChild(yu);
			float labelX = ur.getContentSize().width * ur.getScaleX()/2.0f
							- 14.0f * brd.getScaleX(), labelY = ur
							.getContentSize().height
							* ur.getScaleY() / 2.0f;
			float cellWidth = ((CCSprite) this.getChild(1001)).getContentSize().width;
			float cellScaleX = ((CCSprite) this.getChild(1001)).getScaleX();
			yu.setPosition(CGPoint.ccp(labelX, labelY - cellScaleX * cellWidth * 3 / 4));
			yu.setPosition(ur.getContentSize().width / 2- 5* ur.getScaleX(),ur.getContentSize().height / 2);
			yu.setRotation(-90); 
		}

		// Loads the side-menu textures into the cache and swaps the visible side bar to the
		// current theme; failures are printed and ignored.
		try {
			// Loading Side Menu
			CCSprite tempSp;
			String spImg = "SIDEMENUIMAGES/sideBar"+selectedTheme+"-hd.jpg";
			String availableImage = "SIDEMENUIMAGES/MENU IN -"
					+ selectedTheme + "-hd.png";
			String availableImageS = "SIDEMENUIMAGES/MENU IN -"
					+ selectedTheme + "mouse-hd.png";

			tempSp = CCSprite.sprite(availableImage);
			tempSp = CCSprite.sprite(availableImageS);

			tempSp = CCSprite.sprite("SIDEMENUIMAGES/menuOut"
					+ selectedTheme + "-hd.png");
			tempSp = CCSprite.sprite("SIDEMENUIMAGES/menuOut"
					+ selectedTheme + "-mouse-hd.png");
			tempSp = CCSprite.sprite("SIDEMENUIMAGES/menuOut"
					+ selectedTheme + "-hd.png");
			tempSp = CCSprite.sprite("SIDEMENUIMAGES/menuOut"
					+ selectedTheme + "-mouse-hd.png");
			System.out.println("55555 changing all");

			tempMenuFrame.setTexture(CCTextureCache.sharedTextureCache().addImage(spImg));
			 
			outMenu.getPosition();

			moveMenuab.getPosition();

			generalBackMenu.getPosition();
		} catch (Exception e) {
			System.out.println("Exception   --------->" + e.getMessage());
		}

	}
 

	/**
	 * True on the device that moves on even turns in network play; it decides label wording, who
	 * posts after a shot, and how the end of the game is reported.
	 */
	static boolean serverFlag = false;

	/**
	 * Builds the visible side bar next to the board, the tab that opens the menu, and the
	 * off-screen menu frame holding the option and replay menus.
	 */
	public void sideMenu() {

		int temp = 0;

		// Theme index: 0 when silver is at the bottom, 1 when red is.
		if (silverBottomFlag)
			temp = 0;
		else
			temp = 1;

		winSize = CCDirector.sharedDirector().winSize();
		float addingVal;
		CCSprite brd = (CCSprite) getChild(-1221123);
		addingVal = winSize.height / 2 - (brd.getContentSize().height * brd.getScaleY() / 2);

		CCSprite spa11, spa21, spa1, spa2;
		CCSprite menuFrame1 = CCSprite.sprite("SIDEMENUIMAGES/sideBar" + temp
				+ "-hd.jpg");
		// The bar's reference point is the right edge of the rightmost cell in row 3; that cell is
		// tag 1039 with silver at the bottom and 1040 when turned, which is the same on-screen
		// cell.
		if (silverBottomFlag) {
			float x =((CCSprite) getChild(1039)).getPosition().x + ((CCSprite) getChild(1039)).getContentSize().width  * ((CCSprite) getChild(1039)).getScaleX() / 2;
			tPoint = CGPoint.ccp(x, ((CCSprite) getChild(-1221123)).getPosition().y);
			outPosition = CGPoint.ccp(tPoint.x, ((menuFrame1.getContentSize().height * menuFrame1.getScaleY()) - ((CCSprite) getChild(1001)).getContentSize().height * ((CCSprite) getChild(1001)).getScaleY()/ 2) / 2);
			CGPoint numberHandPosition = CGPoint.ccp(tPoint.x, ((CCSprite) getChild(1079)).getPosition().y - addingVal);
		} else {
			float x =((CCSprite) getChild(1040)).getPosition().x + ((CCSprite) getChild(1040)).getContentSize().width  * ((CCSprite) getChild(1039)).getScaleX() / 2;
			tPoint = CGPoint.ccp(x, ((CCSprite) getChild(-1221123)).getPosition().y);
			outPosition = CGPoint.ccp(tPoint.x, ((menuFrame1.getContentSize().height * menuFrame1.getScaleY()) - ((CCSprite) getChild(1001)).getContentSize().height * ((CCSprite) getChild(1001)).getScaleY()/ 2) / 2);
			CGPoint numberHandPosition = CGPoint.ccp(tPoint.x,((CCSprite) getChild(1009)).getPosition().y - addingVal);
		}
		// Visible side bar, placed so its right edge lies 2.5*xMultiplicationFactor past tPoint.x,
		// vertically centred on the board.
		tempMenuFrame = CCSprite.sprite("SIDEMENUIMAGES/sideBar" + temp
				+ "-hd.jpg");
		tempMenuFrame.setScale(brd.getScale());
		tempMenuFrame.setPosition(CGPoint.ccp(tPoint.x-(tempMenuFrame.getContentSize().width * tempMenuFrame.getScaleX()/2)+(5*xMultiplicationFactor/2), tPoint.y));
		addChild(tempMenuFrame, 18);

		/* Menu inside the background - switching to left and side menu */
		spa11 = CCSprite.sprite("SIDEMENUIMAGES/menuOut" + temp + "-hd.png");
		spa11.setScale(brd.getScale());
		spa11.setTag(1);
		spa21 = CCSprite.sprite("SIDEMENUIMAGES/menuOut" + temp + "-mouse-hd.png");
		spa21.setScale(brd.getScale());
		spa21.setTag(2);
		spa1 = CCSprite.sprite("SIDEMENUIMAGES/menuOut" + temp + "-hd.png");
		spa1.setScale(brd.getScale());
		spa2 = CCSprite.sprite("SIDEMENUIMAGES/menuOut" + temp + "-mouse-hd.png");
		spa2.setScale(brd.getScale());
		
		
		// The tab shown while the menu is closed; both tab items call tempmenuOutAction to slide
		// the menu out.
		CCMenuItemSprite menuInaTemp = CCMenuItemSprite.item(spa11,spa21, this, "tempmenuOutAction");
		outMenu = CCMenu.menu(menuInaTemp);
		outMenu.setScale(brd.getScale());
		outMenu.setAnchorPoint(0, 0);
		outMenu.setRelativeAnchorPoint(true);
		
		menuFrame = CCSprite.sprite("SIDEMENUIMAGES/menuFrameBg-hd.png");
		menuFrame.setScale(brd.getScale());
		
		menuFrame1.setPosition(CGPoint.ccp(menuFrame1.getContentSize().width * menuFrame1.getScaleX()/2 , menuFrame1.getContentSize().height * menuFrame1.getScaleY()/2));
		
		// The tab sits just right of the side bar at 7/16 of the board height. Example: a 480 px
		// board gives y = (480 - 60)/2 = 210.
		outMenu.setPosition(CGPoint.ccp(tempMenuFrame.getPosition().x+(tempMenuFrame.getContentSize().width*tempMenuFrame.getScaleX()/2)+(spa21.getContentSize().width*spa21.getScaleX()/2), ((brd.getContentSize().height * brd.getScaleY()) -  (brd.getContentSize().height * brd.getScaleY())/8.0f) / 2));
		
		addChild(outMenu, 1111);
		// Saved so moveDone can put the tab back after the menu closes.
		sideMenuStrtingPoint = outMenu.getPosition();

		menuIna = CCMenuItemSprite.item(spa1, spa2, this, "tempmenuOutAction");
		moveMenuab = CCMenu.menu(menuIna);
		menuFrame.setPosition(CGPoint.ccp(winSize.width
				- 180
				+ (menuFrame.getContentSize().width * menuFrame.getScaleX() / 2), menuFrame.getContentSize().height * menuFrame.getScaleY() / 2));
		/* Side menu is parked off screen until it is opened */
		sideMenuTempPoint = CGPoint.ccp(-555, -500);
		// menuFrame holds all menu content; moving it slides everything at once, and while closed
		// it is parked here.
		menuFrame.setPosition(sideMenuTempPoint);
		addChild(menuFrame, 19);
		menuFrame1.setTag(11);
		// The background (tag 11) is a child of menuFrame, so other children are positioned in its
		// local coordinates.
		menuFrame.addChild(menuFrame1, 15);

		moveMenuab.setAnchorPoint(0, 0);
		moveMenuab.setRelativeAnchorPoint(true);
		
		moveMenuab.setPosition(CGPoint.ccp(menuFrame1.getPosition().x + (menuFrame1.getContentSize().width*menuFrame1.getScaleX()/2)+(spa2.getContentSize().width*spa2.getScaleX()/2), ((menuFrame1.getContentSize().height * menuFrame1.getScaleY()) - (menuFrame1.getContentSize().height * menuFrame1.getScaleY())/8.0f) / 2));
		
		menuFrame.addChild(moveMenuab, 111);

		/* Back Menu in Side Bar Background */
		
		CCSprite bck1 = CCSprite.sprite("SIDEMENUIMAGES/MENU IN -" + temp + "-hd.png");
		CCSprite bck2 = CCSprite.sprite("SIDEMENUIMAGES/MENU IN -" + temp
				+ "mouse-hd.png");
		CCSprite historySp = CCSprite.sprite("history" + temp + "-hd.png");

		/* Menu inside the background - Options Bar */
		/* first */
		CCSprite sp11 = CCSprite.sprite("SIDEMENUIMAGES/HOME BUTTON - SILVER-hd.png");
		CCSprite sp12 = CCSprite.sprite("SIDEMENUIMAGES/HOME BUTTON - SILVER - Mouse-hd.png");
		/* second */
		CCSprite sp21 = CCSprite.sprite("SIDEMENUIMAGES/BACK SILVER FORWARD RED BUTTON-hd.png");
		CCSprite sp22 = CCSprite.sprite("SIDEMENUIMAGES/BACK SILVER FORWARD RED BUTTON - Mouse-hd.png");
		/* third */
		CCSprite sp31 = CCSprite.sprite("SIDEMENUIMAGES/SETTINGS BUTTON - SILVER-hd.png");
		CCSprite sp32 = CCSprite.sprite("SIDEMENUIMAGES/SETTINGS BUTTON - SILVER - Mouse-hd.png");
		/* forth */
		CCSprite sp41 = CCSprite.sprite("SIDEMENUIMAGES/SMACK TALK BUTTON-hd.png");
		CCSprite sp42 = CCSprite.sprite("SIDEMENUIMAGES/SMACK TALK BUTTON - Mouse-hd.png");

		/* fifth */
		CCSprite sp51 = CCSprite.sprite("SIDEMENUIMAGES/RESIGN BUTTON - SILVER-hd.png");
		CCSprite sp52 = CCSprite.sprite("SIDEMENUIMAGES/RESIGN BUTTON - SILVER - Mouse-hd.png");

		CCMenuItemSprite back = CCMenuItemSprite.item(bck1, bck2, this,
				"menuInAction");

		CCMenuItemSprite home = CCMenuItemSprite.item(sp11, sp12, this,
				"goHome");
		CCMenuItemSprite bnf1 = CCMenuItemSprite.item(sp21, sp22, this,
				"showingfwdAndbkwdMenu");

		CCMenuItemSprite settings = CCMenuItemSprite.item(sp31, sp32, this,
				"settingsButtonAction");
		CCMenuItemSprite smtTalk = CCMenuItemSprite.item(sp41, sp42, this,
				"talkButtonAction");
		CCMenuItemSprite resign = CCMenuItemSprite.item(sp51, sp52, this,
				"resignAction");

		generalBackMenu = CCMenu.menu(back);
		// Two players on one device get no resign button, and with three items the gap is 45 units
		// instead of 22.
		if (playingMode == 1)
			popMenu = CCMenu.menu(bnf1, settings, home);
		else
			popMenu = CCMenu.menu(resign, bnf1,
					settings, home);

		if (playingMode == 1)
			popMenu.alignItemsVertically(45 * yMultiplicationFactor);
		else
			popMenu.alignItemsVertically(22 * yMultiplicationFactor);
		menuFrame.addChild(generalBackMenu, 120);

		menuFrame.addChild(popMenu, 120);

		// "History" caption, tag 12, kept transparent until the replay menu is shown.
		menuFrame.addChild(historySp, 1120);
		historySp.setOpacity(0);
		historySp.setTag(12);
		historySp.setPosition(CGPoint.ccp(menuFrame1.getContentSize().width* menuFrame1.getScaleX()/2 + 1,  (menuFrame1.getContentSize().height * menuFrame1.getScaleY()) - (menuFrame1.getContentSize().height * menuFrame1.getScaleY())/8.0f-(5*menuFrame1.getScaleY())-historySp.getContentSize().height));
		historyPosition = historySp.getPosition();
		
		generalBackMenu.setAnchorPoint(0, 0);
		generalBackMenu.setRelativeAnchorPoint(true);
		
		popMenu.setAnchorPoint(0, 0);
		popMenu.setRelativeAnchorPoint(true);
		
		popMenu.setPosition(CGPoint.ccp(menuFrame1.getContentSize().width* menuFrame1.getScaleX()/2 + 5 * brd.getScaleX(), ((menuFrame1.getContentSize().height * menuFrame1.getScaleY()) - (menuFrame1.getContentSize().height * menuFrame1.getScaleY())/8.0f) / 2));
		generalBackMenu.setPosition(CGPoint.ccp(menuFrame1.getContentSize().width* menuFrame1.getScaleX()/2 + 15 * brd.getScaleX(), menuFrame1.getContentSize().height * menuFrame1.getScaleY() - (menuFrame1.getContentSize().height * menuFrame1.getScaleY())/8.0f / 2));

		/* Menu inside the background - Replay Buttons */

		/* first */
		CCSprite sp111 = CCSprite.sprite("SIDEMENUIMAGES/PREVIOUS MENU - CLOSE MENU BUTTON - RED-hd.png");
		CCSprite sp112 = CCSprite.sprite("SIDEMENUIMAGES/PREVIOUS MENU - CLOSE MENU BUTTON - RED - Mouse-hd.png");

		/* second */
		CCSprite sp121 = CCSprite.sprite("SIDEMENUIMAGES/PLAY BUTTON-hd.png");
		CCSprite sp122 = CCSprite.sprite("SIDEMENUIMAGES/PLAY BUTTON - Mouse-hd.png");

		/* third */
		CCSprite sp131 = CCSprite.sprite("SIDEMENUIMAGES/FORWARD BUTTON - RED-hd.png");
		CCSprite sp132 = CCSprite.sprite("SIDEMENUIMAGES/FORWARD BUTTON - RED - Mouse-hd.png");

		/* fourth */
		CCSprite sp141 = CCSprite.sprite("SIDEMENUIMAGES/HOME BUTTON - SILVER-hd.png");
		CCSprite sp142 = CCSprite.sprite("SIDEMENUIMAGES/HOME BUTTON - SILVER - Mouse-hd.png");

		CCSprite sp151 = CCSprite.sprite("SIDEMENUIMAGES/REWIND BUTTON - SILVER-hd.png");
		CCSprite sp152 = CCSprite
				.sprite("SIDEMENUIMAGES/REWIND BUTTON - SILVER - Mouse-hd.png");
		CCMenuItemSprite backward = CCMenuItemSprite.item(sp111, sp112, this,
				"showingGenenralmenuAction");

		CCMenuItemSprite curMove = CCMenuItemSprite.item(sp121, sp122, this,
				"playCurrentMoveAction");
		CCMenuItemSprite forward = CCMenuItemSprite.item(sp131, sp132, this,
				"forwardAction");

		CCMenuItemSprite home1 = CCMenuItemSprite.item(sp141, sp142, this,
				"goHome");
		CCMenuItemSprite back1 = CCMenuItemSprite.item(sp151, sp152, this,
				"backWardAction");

		// Replay controls: close, rewind, current position, forward and home; hidden until
		// showingfwdAndbkwdMenu swaps them in for popMenu.
		fwdMenu = CCMenu.menu(backward, back1, curMove, forward, home1);
		fwdMenu.alignItemsVertically(10 * yMultiplicationFactor);
		menuFrame.addChild(fwdMenu, 120);
		fwdMenu.setPosition(CGPoint.ccp(popMenu.getPosition().x,((menuFrame1.getContentSize().height * menuFrame1.getScaleY()) - (menuFrame1.getContentSize().height * menuFrame1.getScaleY())/8.0f) / 2));
		fwdMenu.setVisible(false);

		fwdMenu.setAnchorPoint(0, 0);
		fwdMenu.setRelativeAnchorPoint(true);
		
		// Buttons depend on the board and on tempMenuFrame, both built above.
		changingButtonsAndMenuPositions();

	}

	/*----------------------Menu Button Action Calling Function--------------------------*/

	/* Menu In Button */

	public void menuInAction(Object sender) {
		if (!rotationFlag) {
			isMenuOut = false;

			CCSequence seq = CCSequence.actions(
					CCMoveTo.action(
							0.5f,
							CGPoint.ccp(
									tempMenuFrame.getPosition().x
											- (tempMenuFrame.getContentSize().width / 2)
											+ (menuFrame.getContentSize().width / 2),
									tempMenuFrame.getPosition().y)),
					CCCallFuncN.action(this, "moveDone"));
			menuFrame.runAction(seq);
		}
	}

	/*--------Function called from the above function when move menu in action method completed--------*/
	public void moveDone(Object sender) {
		isMenuOut = false;
		if(playFlag){
			undoButton.setVisible(true);
			buzzerMenu.setVisible(true);
		}
		menuFrame.setPosition(sideMenuTempPoint);
 		outMenu.setPosition(sideMenuStrtingPoint);
		if (serverFlag) {
			if (player % 2 == 0) {
			}
		} else {
			if (player % 2 != 0) {
			}
		}
		
			try{
				if(reminderButton!=null){
					reminderButton.setPosition(reminderPosition);
					reminderButton.setVisible(true);
				}
			}catch(Exception e){}
		
	}

	/* Home Button Action */

	public void homeButtonAction(Object sender) {
	}

	/* Replay Menu Button Action */

	public void showingfwdAndbkwdMenu(Object sender) {
		if (!conditionCheckinFlag) {
			try {
				tempSideMenuFlag = true;
				fwdMenu.setVisible(true);
				popMenu.setVisible(false);
				if (menuFrame.getChild(12) != null)
					((CCSprite) menuFrame.getChild(12)).setOpacity(255);
			} catch (Exception e) {
			}
		}
	}

	/* ----Options Bar Menu Button Action--- */

	/* Settings button Action */

	public void settingsButtonAction(Object sender) {
		if (isMenuOut == true) {
			if(playingMode == 0){
			}
			SettingsPage();
		}
	}



    public void talkButtonAction(Object pSender){

    }
    // Shows the settings dialog.
    public void SettingsPage()
    {
        try 
        {
        	// Android views must be created on the UI thread, while this is called from the game's
        	// touch and menu callbacks.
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
								// Closing the dialog applies the stored settings to the running
								// game and slides the side menu back in.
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
            					// Spinner positions 0..2 (Slow, Medium, Blazin) are stored as
            					// 1..3, the values drawingLaser reads as laser speed.
            					updateTable("laserSpeedvalue",""+(position+1));	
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
            					// Board choice 0..4 is stored as-is and the preview image
            					// "preview<index>_hd" is shown at once; the board itself changes
            					// only when the dialog closes.
            					updateTable("backGroundColorvalue",""+position);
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
        						// Toggles store "1" or "0"; soundEffects and enableOnlineAI are
        						// reread from storage when the dialog closes and before each
        						// engine move.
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
        				// Speed is stored 1-based, so one is subtracted to get the spinner row.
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
    
    /**
     * Leaves replay: brings back the option menu, hides the caption and reloads the real current
     * position.
     */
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
    /**
     * Drops any half-made move and shows the saved current position for the mode; the replay list
     * must already be filled because its length sets the counter.
     */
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
        	// Against the computer, snapshots the history, the AI move list and the position into
        	// temp* rows so a later rewind can cut them back, then rebuilds the replay list from
        	// storage.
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
        		// Writes the "firstMoveOrNot" row: "notFirst" when the history holds exactly
        		// player+2 entries, otherwise "first".
        		if((posHistory.length-2)== player)
        		{
        			updateTable("firstMoveOrNotForMode"+gameMode+"level"+cur_dif_level,"notFirst");
        		}
        		else
        		{
        			updateTable("firstMoveOrNotForMode"+gameMode+"level"+cur_dif_level,"first");
        		}
        		// If it is the computer's turn, the menu is closed and the engine is started 0.6 s
        		// later; touches stay blocked through nextFlag and rotationFlag.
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
    /**
     * Closes the menu from code without a sender. Any running slide is stopped first so two moves
     * don't fight over menuFrame's position.
     */
    public void tempmenuInAction()
    {
    	isMenuOut = false;
    	menuFrame.stopAllActions();
    	// slides the menu frame back in, then calls moveDone.
		CCMoveTo moveMenu = CCMoveTo.action(0.5f, CGPoint.ccp(tempMenuFrame.getPosition().x-(tempMenuFrame.getContentSize().width/2)+(menuFrame.getContentSize().width/2),tempMenuFrame.getPosition().y));
		CCSequence seq = CCSequence.actions(moveMenu,CCCallFuncN.action(this, "moveDone"));
		menuFrame.runAction(seq);
    }
    /**
     * One-shot relay: cocos2d repeats scheduled selectors, so it starts callingSysPlay and then
     * unschedules itself.
     */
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
    /**
     * Steps one position forward and clamps at the last entry; at the end, outside network play,
     * normal input is allowed again. Against the computer the saved rows are cut to the shown
     * position.
     */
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
    /**
     * Steps one position back and clamps at 0. Against the computer the saved rows are cut before
     * the position is drawn, so resuming from here continues the game from that point.
     */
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
    /**
     * Opens the menu unless the rotation popup is up: hides the reminder, outline, fire and undo
     * buttons, loads the replay list for the mode and slides the menu out.
     */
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
    		// getChild(3131) or reminderButton may be null here; the try block keeps either case
    		// from stopping the menu from opening.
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
        	// Replay history key per mode: the computer game also snapshots its rows into temp*
        	// copies; pass and play uses passNdPlayHistoryForMode<mode>; network play uses one row
        	// per opponent token.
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
        	// A missing history ("error") leaves the previous replay list in place.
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
    			// The counter starts at the newest position, so forward is a no-op until backward
    			// is pressed.
    			fwdBkwdCounter = moveHistoryArray.length - 1;
        	}
        	moveBefore();
    	}
    }
    /**
     * Same as tempmenuOutAction except that the reminder button is left where it is.
     */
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
    /**
     * Jumps the frame to sit over the side bar, hides the tab, then slides the frame to the right
     * edge of the window over 0.5 s.
     */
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
    /**
     * Rewinds the stored game to fwdBkwdCounter from the temp* snapshots: keeps history entries
     * 0..counter, keeps the first counter moves of the AI list, makes entry counter the current
     * position and sets player to counter so turn parity follows.
     */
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
    	String tempFenstringArr[] = getData("tempDonAIMoveHistory"+gameMode+"level"+cur_dif_level).split("moves", -1);
		String fenArray[] = tempFenstringArr[1].split(" ");
		String neededFenstring = tempFenstringArr[0]+"moves";
		ArrayList<String> fenArrayMut = new ArrayList<String>();
		int q = 0;
    	for(q = 0; q < fenArray.length; q++)
    	{
    		fenArrayMut.add(fenArray[q]);
    	}
    	fenArrayMut.remove(0);
    	// Example: counter 2 keeps "...moves a1b2 d3R", the header plus the first two moves.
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
    	// The firstMoveOrNot row becomes "notFirst" when the shown position is the last one in the
    	// history.
    	if((tempmoveHistoryArray.size()-1)== player)
		{
			updateTable("firstMoveOrNotForMode"+gameMode+"level"+cur_dif_level,"notFirst");
		}
		else
		{
			updateTable("firstMoveOrNotForMode"+gameMode+"level"+cur_dif_level,"first");
		}
    	// Input stays blocked until the player leaves replay or steps forward to the end.
    	nextFlag = true;
    	fwdAndBackwdMenuFlag=true;
    	rotationFlag = true;
    }
    /**
     * Rereads all four settings and swaps the board texture to the chosen image for the current
     * orientation; a missing board sprite is ignored.
     */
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


    /**
     * Reads each setting; a missing row ("error") gets its default written back so later reads
     * elsewhere parse a number.
     */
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


    /**
     * Outside network play, splits a saved string at "turn": the position goes to pos_str, player
     * becomes the stored turn plus one, the text after "lastMoveString" becomes the last move, and
     * the player is asked whether to resume.
     */
    public void checkToResumeOrNot() {

        if (playingMode != 2) {

            String to_resume_string = "";

            String[] data;

            data = to_resume_string.split("turn");

            // the turn part after the position is needed below
            if (data.length > 1) {
                String turnArray[] = data[1].split(",");

                pos_str = data[0];

                player = Integer.parseInt(turnArray[0]) + 1;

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

    /**
     * Message dialog whose only button restarts the game through reloadGame, used for game results
     * and lost connections.
     */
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

    /**
     * Retry asks the engine again through callForSysPlayAbort; Cancel returns to the home scene.
     */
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

    /**
     * Asks the runtime to finalize and collect; called around heavy steps such as loading, posting
     * and engine calls.
     */
    public void freeMemory() {

        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

    }

    /**
     * Runs on the UI thread; when called from the same thread right after showIndicator, the
     * posted tasks run in order, so the dialog exists before it is dismissed.
     */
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

    /**
     * Retries the computer move after 0.1 s.
     */
    public void callForSysPlayAbort() {

        schedule("callingSysPlay", 0.1f);

    }
    public void callingSysplaForResume() {
        schedule("callingSysPlay", 0.2f);

    }


    /**
     * YES resumes from pos_str: against the computer an odd player restarts the engine; NO
     * discards the save through reloadGame.
     */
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

    /**
     * Offered at the end of a network game: YES posts a new game and reopens the board, NO posts
     * it and goes home.
     */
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

    /**
     * Builds the starting position for a new network game. The stored format splits on
     * "**opname**" into [tokens and my name, opponent name, last move "0", game mode]; on the
     * server the token and name pairs are swapped.
     */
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

    /**
     * Posts the new-game string to the push service, all fields encrypted, with resign code
     * "2,<mode>". The call blocks the calling thread, and a non-2xx status makes the response
     * handler throw, which lands in the catch.
     */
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
            ResponseHandler<String> responseHandler = new BasicResponseHandler();

            String response_str = httpclient.execute(httppost, responseHandler);

            freeMemory();

            // An empty reply is treated as a lost connection.
            if (response_str.equalsIgnoreCase("")) {

                showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");

            } else {

                response_str.replace("’", "'");
                // Saves the new game as the current one and records the opponent, then adds the
                // pair to userCreatedLevelsLatest unless it already holds it in either token
                // order.
                updateTable("currentPositionAndRotationOfAllCoins", post_str);
                updateTable("oponentName", pairingDevice);
                updateTable("oponentToken", opntTokn);

                if (getData("userCreatedLevelsLatest").equalsIgnoreCase("error"))
                    updateTable("userCreatedLevelsLatest", "myToken," + token + ",opntTokn," + opntTokn + "**myname**" + device_name + "**opname**" + pairingDevice + "," + GlobalClass.GAME_MODE + "||nextSection||");
                else if (getData("userCreatedLevelsLatest").contains("myToken," + token + ",opntTokn," + opntTokn + "**myname**") || getData("userCreatedLevelsLatest").contains("myToken," + opntTokn + ",opntTokn," + token + "**myname**")) {

                } else
                    updateTable("userCreatedLevelsLatest", (getData("userCreatedLevelsLatest") + "myToken," + token + ",opntTokn," + opntTokn + "**myname**" + device_name + "**opname**" + pairingDevice + "," + GlobalClass.GAME_MODE + "||nextSection||"));


                // reload 1 reopens this screen in network mode 0.2 s later; otherwise
                // pullCancelFlag stops polling and the home scene is shown.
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

    /**
     * Scheduler callback that rebuilds the screen from GlobalClass's modes.
     */
    public void loadScene(float dt) {
        CCDirector.sharedDirector().replaceScene(scene());

    }

    /**
     * Restarts the saved game: the history becomes just the starting position, the AI move list
     * gets a fresh header against the computer, and the per-mode position is reset before
     * reloading.
     */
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

    /**
     * Sends the move just fired to the opponent with resign code "0,<mode>"; on success it starts
     * polling for the reply 0.2 s later.
     */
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
            ResponseHandler<String> responseHandler = new BasicResponseHandler();

            String response_str = httpclient.execute(httppost, responseHandler);

            freeMemory();

            System.out.println("Response from postingFunction is  : " + response_str);
            if (response_str.equalsIgnoreCase(""))
                showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");
            else {
                // Cleared so the new poll counts as a fresh one.
                isRunning = false;
                schedule("callingPullNotification", 0.2f);

            }

        } catch (Exception e) {

            freeMemory();
            showAlertOK("KHET 2.0", "Connection With Opponent Lost.Please Try Again !! ");
            System.out.println("HTTP Error" + e.getMessage());
        }

    }

    /**
     * Sets up a network game from the stored current-position string. Example:
     * "...destroy,1,myToken,ABC,..." split on "destroy" gives ",1,myToken,..." and then ["", "1",
     * ...], so serArr[1] is the role digit; tokArray[1] is the first token in the same way.
     */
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
            // The stored turn is the last one played, so the next move is one more.
            player = Integer.parseInt(turnAr[0]) + 1;


            // If this device sent the string it has just moved: input is blocked and polling
            // starts. Its role digit 1 means server; on the receiving device digit 0 means server.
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



	/**
	 * Builds the rotation popup (tag 13113) parked off screen at tempPoint, with anticlockwise
	 * (tag 2) and clockwise (tag 1) buttons as its children so they move and scale with it.
	 */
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

	/**
	 * Stored value per opponent is "<yyyy/MM/dd>next<count>next<player>". No row, or a date before
	 * today, gives 0 used; a count below 3 is used as-is; otherwise remaining stays -1 and only a
	 * notice is shown.
	 */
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

			// thatDay keeps the current time of day, so the same date gives a difference near 0 ms
			// while an earlier date gives at least about 86,400,000 ms, well above the bound.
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
			// Example: a stored count of 1 today shows "2  of 3 Remaining Today".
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

	/**
	 * Asks for confirmation before resigning.
	 */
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

	/**
	 * Resigns by posting a fresh starting position with resign code "1,<mode>"; on success that
	 * position is stored and the screen reopens in network mode.
	 */
	public void resigningGameAction() {
		String opntTokn = getData("oponentToken");
		String oponentName = getData("oponentName");
		String pos_str = getData("BASIC_MODES" + gameMode);
		pos_str += "0,myToken," + getDeviceID() + ",opntTokn," + opntTokn + ",**myname**" + android_name + "**opname**" + oponentName + "**opname**0**opname**"
				+ gameMode;
		// The right single quotation mark is replaced with an apostrophe, as in wonOrLoseAction.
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

	/**
	 * Sends a reminder carrying the current position (same layout as createPositionString, with
	 * turn player-1) and resign code "3,<mode>", then counts it for today.
	 */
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
				// A row not starting with today's date restarts the count at 1; otherwise the
				// count goes up by one. Example: "<today>next2next7" becomes
				// "<today>next3next<player>".
				if (!getData(getData("oponentToken") + "reminder").startsWith(data + "next")) {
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

	/**
	 * Stops any poll thread and sets pullCancelFlag so a request already in flight won't
	 * reschedule itself, then shows the home scene.
	 */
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



	/**
	 * Builds a board centred in the window using scale_factor, with cell tags row*10 + column +
	 * 1000, and rebuilds the forbidden-cell and swap lists the same way
	 * initializingNMovementPostions does.
	 */
	public void addBoard() {

		addLaserImage();
		CCSprite sp=CCSprite.sprite("board-hd.png");
		sp.setPosition(CGPoint.ccp(winSize.getWidth()/2,winSize.getHeight()/2));
		sp.setScale(GlobalClass.scale_factor);
		addChild(sp);
		for (int i = 0; i < columnCount; i++) {
			for (int j = 0; j < rowCount; j++) {
				CCSprite playerSp= CCSprite.sprite("cell-hd.png");

				// Example: with 30 px cells the ten columns span 300 px, and column j = 0 is
				// centred at (winWidth - 300)/2 + 15.
				float xpos = j * playerSp.getContentSize().width * GlobalClass.scale_factor
						+ (winSize.getWidth() - 10 * playerSp.getContentSize().width * GlobalClass.scale_factor) / 2
						+ playerSp.getContentSize().width / 2 * GlobalClass.scale_factor;
				
				float ypos = i * playerSp.getContentSize().height * GlobalClass.scale_factor
						+ playerSp.getContentSize().height * GlobalClass.scale_factor / 2
						+ (winSize.getHeight() - 8 * playerSp.getContentSize().height * GlobalClass.scale_factor) / 2;

				playerSp.setPosition(CGPoint.ccp(xpos, ypos));
				playerSp.setScale(GlobalClass.scale_factor);
				playerSp.setOpacity(0);
				playerSp.setTag((rowCount * i) + j + 1000);
				addChild(playerSp,1);
				coinsPositionSprites.add(playerSp);
			}
		}
		for (int i = 0; i < 8; i++) {
			noMoveMentPositions[i] = i * 10 + 1000;
		}
		noMoveMentPositions[8] = 1008; 
		noMoveMentPositions[9] = 1078; 
		
		for (int j = 0; j < 8; j++) {
			noMoveMentPositions[j + 10] = j * 10 + 1009;
		}
		noMoveMentPositions[18] = 1001;
		noMoveMentPositions[19] = 1071;
		
		stringForAnubisSwap=""; 
		for(int i=0,num=3;i<9;i++)
			stringForAnubisSwap+=","+(num+i)+",";
		for(int i=0,num=103;i<9;i++)
			stringForAnubisSwap+=","+(num+i)+",";

		freeMemory();
	}
	
	/**
	 * The first half of the table rows gets image "pharao0" and tags from tagCounter; the second
	 * half gets "pharao1" and the same tags plus 100. Example: size 2 with tagCounter 1 gives tags
	 * 1 and 101.
	 */
	public void addPharao(int pyramidSize) {


		int temp=tagCounter;
		for (int i = 0; i < pyramidSize; i++) {
			
			int b;
			b=pyramidSize/2;
			CCSprite sp= CCSprite.sprite("pharao"+(i/b)+"-hd.png");
			sp.setScale(GlobalClass.scale_factor);
			sp.setPosition(((CCSprite)getChild(pharaoArray[i][0]+1000)).getPosition());
			sp.setRotation(pharaoArray[i][1]*90);
			if (i < pyramidSize /2) {
				sp.setTag(tagCounter++);
			} else {
				sp.setTag(temp+100);
				temp++;
			}
			initialPositionArray[pharaoArray[i][0]] = sp.getTag();
			 
			addChild(sp);
			coins_sprites.add(sp);

		}
		freeMemory();
	}
	
	/**
	 * Same scheme as addPharao; each sphinx is then moved to z order 101.
	 */
	public void addSphinx(int pyramidSize) {
		
		int temp=tagCounter;
		for (int i = 0; i < pyramidSize; i++) {
			
			int b;
			b=pyramidSize/2;
			CCSprite sp= CCSprite.sprite("sphinx"+(i/b)+"-hd.png");
			sp.setScale(GlobalClass.scale_factor);
			sp.setPosition(((CCSprite)getChild(sphinxArray[i][0]+1000)).getPosition());
			sp.setRotation(sphinxArray[i][1]*90);
			if (i < pyramidSize /2) {
				sp.setTag(tagCounter++);
			} else {
				sp.setTag(temp+100);
				temp++;
			}
			initialPositionArray[sphinxArray[i][0]] = sp.getTag();
			 
			addChild(sp);
			coins_sprites.add(sp);
			reorderChild(sp, 100
					+ 1);
		}
		
		freeMemory();
	}
	
	/**
	 * Same tag and image scheme as addPharao, from anubisArray.
	 */
	public void addAnubis(int pyramidSize) {
		
		int temp=tagCounter;
		for (int i = 0; i < pyramidSize; i++) {
			
			int b;
			b=pyramidSize/2;
			CCSprite sp= CCSprite.sprite("anubis"+(i/b)+"-hd.png");
			sp.setScale(GlobalClass.scale_factor);
			sp.setPosition(((CCSprite)getChild(anubisArray[i][0]+1000)).getPosition());
			sp.setRotation(anubisArray[i][1]*90);
			if (i < pyramidSize /2) {
				sp.setTag(tagCounter++);
			} else {
				sp.setTag(temp+100);
				temp++;
			}
			initialPositionArray[anubisArray[i][0]] = sp.getTag();
			 
			addChild(sp);
			coins_sprites.add(sp);
			
		}
		freeMemory();
	}
	
	/**
	 * Same tag and image scheme as addPharao, from pyramidArray.
	 */
	public void addPyramid(int pyramidSize) {
		
		int temp=tagCounter;
		for (int i = 0; i < pyramidSize; i++) {
			
			int b;
			b=pyramidSize/2;
			CCSprite sp= CCSprite.sprite("pyramid"+(i/b)+"-hd.png");
			sp.setScale(GlobalClass.scale_factor);
			sp.setPosition(((CCSprite)getChild(pyramidArray[i][0]+1000)).getPosition());
			sp.setRotation(pyramidArray[i][1]*90);
			if (i < pyramidSize /2) {
				sp.setTag(tagCounter++);
			} else {
				sp.setTag(temp+100);
				temp++;
			}
			initialPositionArray[pyramidArray[i][0]] = sp.getTag();
			 
			addChild(sp);
			coins_sprites.add(sp);
		}
		freeMemory();
	}
	/**
	 * Same tag and image scheme as addPharao, from scarabArray.
	 */
	public void addScarab(int pyramidSize) {
		
		int temp=tagCounter;
		for (int i = 0; i < pyramidSize; i++) {
			
			int b;
			b=pyramidSize/2;
			CCSprite sp= CCSprite.sprite("scarab"+(i/b)+"-hd.png");
			sp.setScale(GlobalClass.scale_factor);
			sp.setPosition(((CCSprite)getChild(scarabArray[i][0]+1000)).getPosition());
			sp.setRotation(scarabArray[i][1]*90);
			if (i < pyramidSize /2) {
				sp.setTag(tagCounter++);
			} else {
				sp.setTag(temp+100);
				temp++;
			}
			initialPositionArray[scarabArray[i][0]] = sp.getTag();
			 
			addChild(sp);
			coins_sprites.add(sp);
		}
		freeMemory();
	}
	
	
	/**
	 * Input state shared by the touch handlers: touchFlag a piece is held, moveFlag it was
	 * dragged, playFlag a move waits to be fired, nextFlag touches are blocked, rotationFlag the
	 * rotation popup is up, scarabFlag the held piece is a scarab.
	 */
	static boolean touchFlag = false;
	static boolean moveFlag=false;
	/**
	 * Turns played so far; even means silver (tags 100+) moves, odd means red.
	 */
	static int player=0;
	static boolean playFlag=false,nextFlag=false;
	static boolean rotationFlag=false;
	static boolean scarabFlag=false;

	/**
	 * After a move, touching the mover's own sphinx (102 on even turns, 2 on odd) fires the laser;
	 * the hit box is the sprite's scaled size centred on its position.
	 */
	public void fireFunctionWhenTouchingSphinx(CGPoint location) {
		
		int projectileNumber=2;
		if(player%2==0)
			projectileNumber=102;
		CCSprite projectile=(CCSprite)getChild(projectileNumber);
		if(projectile==null){
			return;
		}
		
		CGRect projectileRect = CGRect.make(projectile.getPosition().x
				- (projectile.getContentSize().width * projectile.getScaleX())/ 2,
				projectile.getPosition().y
				- (projectile.getContentSize().height * projectile.getScaleY())/ 2,
				projectile.getContentSize().width * projectile.getScaleX(),
				projectile.getContentSize().height * projectile.getScaleY());
		
		if (CGRect.containsPoint(projectileRect, location)) {
			
			conditionChecking();

		}
	}

	/**
	 * Android reports y from the top and cocos2d from the bottom, hence winSize.getHeight() -
	 * touch_y below. New selections are taken only when no move is waiting and no replay is shown.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		float touch_x = event.getX();
		float touch_y = event.getY();

		if(nextFlag==false && fwdAndBackwdMenuFlag==false)
		{
			if (rotationFlag == false) {   // WHEN TOUCH BEGAN DEACTIVE FLAGS 
				touchFlag = false;          
				playFlag = false;
				moveFlag = false;
				
				//// for rotating a coin
				
				int status =0;
				// Looks for one of the mover's own thirteen pieces under the finger.
				for (int i = 0; i < 13; i++) {
					
					if (player % 2 == 0) {						
						status = i + 101;
					}
					else if (player % 2 == 1) {
						status = i + 1;
					}
					CCSprite projectile =(CCSprite)getChild(status);
			
					if(projectile==null)
						continue;
					
					CGRect projectileRect = CGRect.make(projectile.getPosition().x
							- (projectile.getContentSize().width * projectile.getScaleX())/ 2,
							projectile.getPosition().y
							- (projectile.getContentSize().height * projectile.getScaleY())/ 2,
							projectile.getContentSize().width * projectile.getScaleX(),
							projectile.getContentSize().height * projectile.getScaleY());
					
					if (CGRect.containsPoint(projectileRect, CGPoint.make(touch_x, winSize.getHeight() - touch_y))) {
						// Touching your own sphinx turns it at once between its two allowed
						// facings. Example: the silver sphinx at 0 goes to 270 and from 270 to 360
						// (0 again); the red one goes from 180 to 450 (90) and back to 180.
						if (projectile.getTag() == 2 || projectile.getTag() == 102) {
							nextFlag = true;
							touchFlag = false;
							scarabFlag = false;
							playFlag = true;
							moveFlag = false;
							
							if (projectile.getTag() == 102)
								curntTag = 9;
							else
								curntTag = 70;
							
							int curRot = (int)coinRotationArray[curntTag]/90;
							curRot = curRot %4;
							// undoString is "rotation<tag>,<old angle>,<new angle>,<square>", the
							// form undoAction and updatingContentsOfDB parse.
							undoString = "rotation"+projectile.getTag()+","+coinRotationArray[curntTag]+",";
							
							
							curRot = curRot %4;
							if (curRot == 0 ) {
								curRot = curRot +3;
								projectile.setRotation(90*curRot);
							}
							else if (curRot == 3) {
								curRot = curRot +1;
								projectile.setRotation(90*curRot);
							}
							else if (curRot == 2) {
								curRot = curRot +3;
								projectile.setRotation(90*curRot);
							}
							else if (curRot == 1) {
								curRot = curRot +1;
								projectile.setRotation(90*curRot);
							}
							
							
							coinRotationArray[curntTag] = projectile.getRotation();
							
							undoString=undoString+coinRotationArray[curntTag]+","+curntTag;
							
							nextFlag=true;
							
							String posn=null;
							if(((int)coinRotationArray[curntTag]+(int)addingAngle)/90%4==0 )
								posn = "BACK";
							else if(((int)coinRotationArray[curntTag]+(int)addingAngle)/90%4==1 )
								posn = "RIGHT";
							else if(((int)coinRotationArray[curntTag]+(int)addingAngle)/90%4==2 )
								posn = "FRONT";
							else if(((int)coinRotationArray[curntTag]+(int)addingAngle)/90%4==3 )
							posn = "LEFT";
							String color=null;
							if (projectile.getTag() >= 100)
								color = "SILVER";
							else
								color = "RED";
							// A new sprite with the same tag and z order replaces the old one so
							// the facing artwork matches the new angle.
							String name = "Boards and Coins/SPHINX - " +color+" - "+ posn + "-hd.png";
							
							
							CCSprite sprt = CCSprite.sprite(name);
							addChild(sprt, projectile.getZOrder(), projectile.getTag());
							sprt.setScaleX(((CCSprite) getChild(1001)).getScaleX());
							sprt.setScaleY(((CCSprite) getChild(1001)).getScaleY());
							sprt.setPosition(projectile.getPosition());
							removeChild(projectile, true);
							projectile=sprt;
							System.out.println("projectile "+projectile);
							
							if(!silverBottomFlag)
								reorderChild(projectile,(100 - (80-curntTag)) * 20);
							else
								reorderChild(projectile,(100 - curntTag) * 20);
							
							if(isMenuOut)
								tempmenuInAction();
							playFlag = true;
							touchFlag = false;
							touchedSprite = projectile;
							try {
								CCSprite spt1 = (CCSprite) getChild(3131);
								if(spt1!=null){
									String nameOut = "outline" + player % 2 + ""
											+ "-hd.png";
									((CCSprite) getChild(3131))
											.setTexture(CCTextureCache.sharedTextureCache()
													.addImage(nameOut));
									spt1.setOpacity(255);
									spt1.setPosition(touchedSprite.getPosition());
									reorderChild(spt1, touchedSprite.getZOrder() - 1);
								}
							} catch (Exception e) {
							}
							nextFlag = true;
							changingButtonsAndMenuPositions();
							
							return true;
						}
						// Any other own piece is picked up: its square is looked up by tag, it is
						// lifted to z 10000 above all pieces, and its start position is remembered
						// for snapping back.
						touchFlag = true;
						touchedSprite = projectile;
						
						for (int j = 0; j < rowCount * columnCount; j++) {
							if (initialPositionArray[j] == projectile.getTag()) {
								curntTag = j;
								break;
							}
						}
						
						int curRot = (int)coinRotationArray[curntTag]/90;
						newRot = curRot%4;
						
						rotationFlag = true;
						reorderChild(touchedSprite, 100 * 100);
						// DISPLAY OUTLINE FOR CURRENT TOUCHED SPRITE
						try{
							
							CCSprite spt1 = (CCSprite) getChild(3131);
							spt1.setOpacity(0xff);
							String nameOut = "outline" + player % 2 + ""
									+ "-hd.png";
							((CCSprite) getChild(3131)).setTexture(CCTextureCache.sharedTextureCache()
									.addImage(nameOut));
							spt1.setPosition(touchedSprite.getPosition());
							reorderChild(spt1,
							touchedSprite.getZOrder() - 1);
						}catch (Exception e) {
							
						}
						originalPosition = projectile.getPosition();

						scarabFlag = false;
						playFlag = false;

						// Scarabs (12, 13, 112, 113) may also swap with neighbouring pyramids or
						// anubis in ccTouchesEnded.
						if (projectile.getTag() == 12 || projectile.getTag() == 13
								|| projectile.getTag() == 112
								|| projectile.getTag() == 113) {       // CHECK WHETHER TOUCHED SPRITE IS SCARAB OR NOT
							scarabFlag = true;

						}
						return true;

					}
				}
			} else {               //  if(rotationFlag == true)
				
				// A touch while the rotation popup is up cancels it and puts the piece back at its
				// normal depth.
				rotationFlag = false;
				touchFlag = false;
				playFlag = false;
				nextFlag = false;
				remSprite();
				try {
					if(!silverBottomFlag)
						reorderChild(touchedSprite,(100 - (80-curntTag)) * 20);
					else
						reorderChild(touchedSprite,(100 - curntTag) * 20);
				} catch (Exception e) {
				}
			
}
		}
		else if(playFlag==true && nextFlag==true){
			CGPoint location = CGPoint.make(touch_x, winSize.getHeight() - touch_y);
			fireFunctionWhenTouchingSphinx(location);	
		}
		return true;
	}
	
	/**
	 * Drags the held piece while the finger stays over its own square or one of the eight around
	 * it (index difference 0, 1, 9, 10 or 11); leaving that area drops the piece back and ends the
	 * drag.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		
		if (touchFlag == true && nextFlag == false) {
			
			float touch_x = event.getX();
			float touch_y = event.getY();
			
			moveFlag=true;
			
			try {
			CCSprite spt1 = (CCSprite) getChild(3131);
			spt1.setOpacity(0xff);
			
			String nameOut = "outline" + player % 2 + ""
			+ "-hd.png";		
			((CCSprite) getChild(3131)).setTexture(CCTextureCache
					.sharedTextureCache().addImage(nameOut));
			
			spt1.setPosition(touchedSprite.getPosition());
			reorderChild(spt1,
					touchedSprite.getZOrder() - 1);
			} catch (Exception e) {
			}
		// Checks all 80 cells for the one under the finger; row wrap-around for differences of 1
		// and 9 is ruled out later in ccTouchesEnded.
		for (int i = 1000; i < rowCount * columnCount + 1000; i++) {
				CCSprite spr =(CCSprite) getChild(i);
				CGRect spRect = CGRect.make(spr.getPosition().x
						- (spr.getContentSize().width * spr.getScaleX()) / 2,
						spr.getPosition().y
								- (spr.getContentSize().height * spr
										.getScaleY()) / 2,
						spr.getContentSize().width * spr.getScaleX(),
						spr.getContentSize().height * spr.getScaleY());
				if (CGRect.containsPoint(spRect, CGPoint.make(touch_x,
						winSize.getHeight() - touch_y))
							) {
					if(Math.abs((curntTag+1000)-i)==10 || 
						Math.abs((curntTag+1000)-i)==1 ||
						Math.abs((curntTag+1000)-i)==9 ||
						Math.abs((curntTag+1000)-i)==11 ||
						Math.abs((curntTag+1000)-i)==0	){			
										
					rotationFlag=false;
					touchedSprite.setPosition(touch_x, winSize.getHeight() - touch_y);
							
					try {
						
						String nameOut = "outline" + player % 2 + ""
						+ "-hd.png";
						((CCSprite) getChild(3131)).setTexture(CCTextureCache
								.sharedTextureCache().addImage(nameOut));
						getChild(3131).setPosition(touchedSprite.getPosition());
					} catch (Exception e) {
					}
					}
					else{						
						touchFlag=false;
						moveFlag=false;
						playFlag=false;
						rotationFlag = false;
						touchedSprite.setPosition(originalPosition);
						
						try {
							if(!silverBottomFlag)
								reorderChild(touchedSprite,(100 - (80-curntTag)) * 20);
							else
								reorderChild(touchedSprite,(100 - curntTag) * 20);
							CCSprite spt1 = (CCSprite) getChild(3131);
							String nameOut = "outline" + player % 2 + ""
									+ "-hd.png";
							((CCSprite) getChild(3131)).setTexture(CCTextureCache
									.sharedTextureCache().addImage(nameOut));
							spt1.setOpacity(0);
						} catch (Exception e) {
						}
						return true;
					}
				}
			}
		}
		return true;
	}







	/**
	 * Finishes a drag or tap. A drag ending on a legal square makes the move and waits for fire;
	 * any other ending returns the piece and opens the rotation popup.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) 
	{
		System.out.println("touch ended");
		
		boolean popUpFlag=false;
		
		float touch_x=event.getX();
		float touch_y=event.getY();
		CGPoint locationBegin = CGPoint.make(touch_x,winSize.height-touch_y);
		
		if((!nextFlag)&&(touchFlag))
		{
			int num=0;
			
			// The mover's forbidden cells start at index 0 for silver and 10 for red.
			if((player%2)==0)
				num=0;
			else if((player%2)==1)
				num=10;
			
			if(moveFlag)
			{
				System.out.println("*************moveFlag");
				
				// Drops the held piece back under the popup and outline while the drop is
				// resolved.
				reorderChild(touchedSprite, 99);
				
				boolean noMoveFlag=false;
				
				for(int slot=0;slot<10;slot++)
				{
					int tg=noMoveMentPositions[num+slot];
					
					CCSprite spr=(CCSprite)getChild(tg);
					CGRect sprRect = CGRect.make(spr.getPosition().x-(spr.getContentSize().width*spr.getScaleX()/2),
							spr.getPosition().y-(spr.getContentSize().height*spr.getScaleY()/2),
							(spr.getContentSize().width*spr.getScaleX()), 
							(spr.getContentSize().height*spr.getScaleY()));
				
					if (CGRect.containsPoint(sprRect, locationBegin))
					{
						noMoveFlag=true;
						break;
					}
				}
				
				int level=10;
				
				// Every cell is tested in turn; cells that are not the drop target also reach the
				// last branch, which returns the piece to its start and asks for the popup.
				for(int i=1000;i<((columnCount*rowCount)+1000);i++)
				{
					CCSprite spr=(CCSprite)getChild(i);
					CGRect sprRect = CGRect.make(spr.getPosition().x-(spr.getContentSize().width*spr.getScaleX()/2),
							spr.getPosition().y-(spr.getContentSize().height*spr.getScaleY()/2),
							(spr.getContentSize().width*spr.getScaleX()), 
							(spr.getContentSize().height*spr.getScaleY()));
				
					if (CGRect.containsPoint(sprRect, locationBegin)&&(initialPositionArray[i-1000]<=0)&&(!noMoveFlag))
					{
						boolean neighBourFlg=false;
						
						int curntPos=(i-1000);
						
						// Neighbour test: a difference of 1 must stay in the same row, and 9, 10
						// or 11 must be one row apart. Example: 19 to 20 is rejected (rows 1 and
						// 2), 19 to 28 is accepted.
						if((Math.abs(curntPos - curntTag))==(1))
						{
							if((curntPos/level)==(curntTag/level))
								neighBourFlg=true;
						}
						else if((Math.abs(curntPos - curntTag))==(9)||(Math.abs(curntPos - curntTag))==(10)||(Math.abs(curntPos - curntTag))==(11))
						{
							int x1=(curntPos / level);
							int y1=(curntTag / level);
							
							if(Math.abs(x1 - y1)==1)
							{
								neighBourFlg=true;
							}
						}
						
						
						if(neighBourFlg)
						{
							nextFlag=true;
							
							// Move undo format "<tag>,<from>,<occupant of to>,<to>", parsed by
							// undoAction and updatingContentsOfDB.
							undoString=touchedSprite.getTag()+","+curntTag+","+initialPositionArray[curntPos]+","+curntPos;		/*******for undo move*********/
							
							initialPositionArray[curntTag]=0;
							initialPositionArray[i-1000]=touchedSprite.getTag();
							
							// Angles swap with the destination square so the piece keeps its angle
							// on its new square.
							float swp=coinRotationArray[curntTag];
							coinRotationArray[curntTag]=coinRotationArray[i-1000];
							coinRotationArray[i-1000]=swp;
							
							touchedSprite.setPosition(spr.getPosition());
							
							touchedSprite.setPosition(CGPoint.ccp(spr.getPosition().x, spr.getPosition().y-(spr.getContentSize().height*spr.getScaleY()/2)+(touchedSprite.getContentSize().height*touchedSprite.getScaleY()/2)));
							
							if(!silverBottomFlag)
								reorderChild(touchedSprite, (100-(80-(i-1000)))*20);
							else
								reorderChild(touchedSprite, (100-(i-1000))*20);
							
							try
							{
								CCSprite spt1=(CCSprite)getChild(3131);
								spt1.setOpacity(255);
								String nameOut="outline"+(player%2)+"-hd.png";
								((CCSprite)getChild(3131)).setTexture(CCTextureCache.sharedTextureCache().addImage(nameOut));
								spt1.setPosition(touchedSprite.getPosition());
								reorderChild(spt1,touchedSprite.getZOrder()-1);
							}
							catch (Exception e) {
							}
							
							playFlag=true;
							nextFlag=true;
							
							if(isMenuOut)
							{
								tempmenuInAction();
							}
							
							changingButtonsAndMenuPositions();
							
							return true;
						}
						else 
						{
							playFlag=false;
							popUpFlag=true;
							
							nextFlag=false;
						}
						
						touchedSprite.setPosition(originalPosition);
						
						if(!silverBottomFlag)
							reorderChild(touchedSprite, (100-(80-curntTag))*20);
						else
							reorderChild(touchedSprite, (100-curntTag)*20);
						
						try {
							CCSprite spt=(CCSprite)getChild(3131);
							spt.setOpacity(0);
							spt.setPosition(touchedSprite.getPosition());
						} catch (Exception e) {
						}
						
						changingButtonsAndMenuPositions();
					}
					
					/*****************else if to check for switching of Anubis and Scarab*************/
					
					else if((CGRect.containsPoint(sprRect, locationBegin))&&(!noMoveFlag)&&scarabFlag&&(stringForAnubisSwap.indexOf(","+initialPositionArray[i-1000]+",")>-1)&&(initialPositionArray[i-1000]!=curntTag))
					{
						System.out.println("stringForAnubisSwap else if ****** "+stringForAnubisSwap);
						
						boolean neighBourFlg=false;
						
						int curntPos=(i-1000);
						
						if((Math.abs(curntPos - curntTag))==(1))
						{
							if((curntPos/level)==(curntTag/level))
								neighBourFlg=true;
						}
						else if((Math.abs(curntPos - curntTag))==(9)||(Math.abs(curntPos - curntTag))==(10)||(Math.abs(curntPos - curntTag))==(11))
						{
							int x1=(curntPos / level);
							int y1=(curntTag / level);
							
							if(Math.abs(x1 - y1)==1)
							{
								neighBourFlg=true;
							}
						}
						
						
						if(neighBourFlg)
						{
							undoString=touchedSprite.getTag()+","+curntTag+","+initialPositionArray[i-1000]+","+curntPos;		/*******for undo move*********/
							
							int swap=i-1000;
							int sp1=initialPositionArray[swap];

							CCSprite sp2=(CCSprite)getChild(sp1);
							
							touchedSprite.setPosition(CGPoint.ccp(sp2.getPosition().x, sp2.getPosition().y-(sp2.getContentSize().height*sp2.getScaleY()/2)+(touchedSprite.getContentSize().height*touchedSprite.getScaleY()/2)));
							
							if(!silverBottomFlag)
								reorderChild(touchedSprite, (100-(80-(i-1000)))*20);
							else
								reorderChild(touchedSprite, (100-(i-1000))*20);
							
							sp2.setPosition(originalPosition);
							
							CCSprite sp3=(CCSprite)getChild(curntTag+1000);
							try 
							{
								if(!silverBottomFlag)
									reorderChild(sp2, (100-(80-curntTag))*20);
								else
									reorderChild(sp2, (100-curntTag)*20);
							} 
							catch (Exception e) 
							{
							}
							
							// The swapped piece is base-aligned on the scarab's old cell, and both
							// depths follow their new squares.
							sp2.setPosition(sp3.getPosition().x, sp3.getPosition().y-(sp3.getContentSize().height*sp3.getScaleY()/2)+(sp2.getContentSize().height * sp2.getScaleY()/2));
							
							int temp=initialPositionArray[swap];
							initialPositionArray[swap]=initialPositionArray[curntTag];
							initialPositionArray[curntTag] =temp;
							
							nextFlag=true;
							playFlag=true;
							
							try
							{
								CCSprite spt=(CCSprite)getChild(3131);
								spt.setOpacity(255);
								String nameOut="outline"+(player%2)+"-hd.png";
								((CCSprite)getChild(3131)).setTexture(CCTextureCache.sharedTextureCache().addImage(nameOut));
								spt.setPosition(touchedSprite.getPosition());
							}
							catch (Exception e) {
							}
							
							float swp=coinRotationArray[curntTag];
							coinRotationArray[curntTag]=coinRotationArray[i-1000];
							coinRotationArray[i-1000]=swp;
							
							if(isMenuOut)
							{
								tempmenuInAction();
							}
							
							changingButtonsAndMenuPositions();
							return true;
						}
						else 
						{
							System.out.println("222222222 touch ended juhi ");
							
							playFlag=false;
							popUpFlag=true;
							touchFlag=false;
							nextFlag=false;
						}
						
						touchedSprite.setPosition(originalPosition);
						
						if(!silverBottomFlag)
							reorderChild(touchedSprite, (100-(80-curntTag))*20);
						else
							reorderChild(touchedSprite, (100-curntTag)*20);
						
						try 
						{
							CCSprite spt=(CCSprite)getChild(3131);
							spt.setOpacity(0);
							spt.setPosition(touchedSprite.getPosition());
						} 
						catch (Exception e) 
						{
						}
					}
					else
					{
						playFlag=false;
						touchFlag=false;
						nextFlag=false;
						popUpFlag=true;
						
						touchedSprite.setPosition(originalPosition);
						
						if(!silverBottomFlag)
							reorderChild(touchedSprite, (100-(80-curntTag))*20);
						else
							reorderChild(touchedSprite, (100-curntTag)*20);
						
						try 
						{
							CCSprite spt=(CCSprite)getChild(3131);
							spt.setOpacity(0);
							spt.setPosition(touchedSprite.getPosition());
						} 
						catch (Exception e) 
						{
						}
					}
				}
			}
			else
			{
				System.out.println("touch end last");
				// A tap without a drag opens the rotation popup when the touch began on one of
				// your pieces.
				if(rotationFlag)
				{
					try
					{
						rotationMenuPopUp();
					}
					catch (Exception e) {
					}
					
					System.out.println("rotation flag =true");
				}
				else
				{
					System.out.println("rotation flag =false");
				}
			}
			
			if(popUpFlag)
			{
				System.out.println("2222 touch ended juhi flaggggggggggggg");
				rotationMenuPopUp();
			}
		}
		else
		{
			System.out.println("nextFlag||!touchFlag");
		}
		
		return true;
	}

	/**
	 * Shows the rotation popup above the held piece when there's room under the 320*scale_factor
	 * top, otherwise below it, then grows it from 0.01 to full size over 0.2 s. Example: a piece
	 * at y 100 with a popup half-height of 40 puts the popup at y 180.
	 */
	public void rotationMenuPopUp()
	{
		rotationFlag=true;
		
		touchedSprite.setPosition(originalPosition);
		
		try {
			CCSprite spt=(CCSprite)getChild(3131);
			spt.setOpacity(255);
			String nameOut="outline"+(player%2)+"-hd.png";
			((CCSprite)getChild(3131)).setTexture(CCTextureCache.sharedTextureCache().addImage(nameOut));
			spt.setPosition(touchedSprite.getPosition());
		} catch (Exception e) {
		}
		
		CCSprite sp=(CCSprite)getChild(13113);
		sp.setOpacity(255);
		
		float wid=(sp.getContentSize().width* GlobalClass.scale_factor)/2;
		float hei=(sp.getContentSize().height* GlobalClass.scale_factor)/2;
		
		CGPoint tempPoint1=CGPoint.make(0, 0);
		
		if(((touchedSprite.getPosition().x-wid)>0)&&((touchedSprite.getPosition().y+(2*hei))<( GlobalClass.scale_factor*320)))
		{
			tempPoint1.x=touchedSprite.getPosition().x;
			tempPoint1.y=touchedSprite.getPosition().y+(2*hei);
		}
		else if(((touchedSprite.getPosition().x+wid)<( GlobalClass.scale_factor*480))&&((touchedSprite.getPosition().y+(2*hei))<( GlobalClass.scale_factor*320)))
		{
			tempPoint1.x=touchedSprite.getPosition().x;
			tempPoint1.y=touchedSprite.getPosition().y+(2*hei);
		}
		else if(((touchedSprite.getPosition().x-wid)>0)&&((touchedSprite.getPosition().y-(2*hei))>(0)))
		{
			tempPoint1.x=touchedSprite.getPosition().x;
			tempPoint1.y=touchedSprite.getPosition().y-(2*hei);
		}
		else if(((touchedSprite.getPosition().x+wid)<( GlobalClass.scale_factor*480))&&((touchedSprite.getPosition().y-(2*hei))>(0)))
		{
			tempPoint1.x=touchedSprite.getPosition().x;
			tempPoint1.y=touchedSprite.getPosition().y-(2*hei);
		}
		
		sp.setPosition(tempPoint1);
		
		sp.setScale((float) 0.01);
		
		CCScaleTo scal = CCScaleTo.action((float)0.2, GlobalClass.scale_factor);
		sp.runAction(scal);
		
	}
	
	/**
	 * Turns the held piece 90 degrees clockwise, records the undo string, swaps in matching
	 * artwork and marks the move as made so the next step is firing.
	 */
	public void rotationClock(Object sender)
	{
		clockWiseRotation=1;
		
		nextFlag=true;
		playFlag=true;
		
		undoString="";
		undoString="rotation"+initialPositionArray[curntTag]+","+coinRotationArray[curntTag]+",";
	
		rotationFlag=false;
		
		addingAngle=0;
		if(!silverBottomFlag)
			addingAngle=180;
		
		int tg=touchedSprite.getTag();
		
		// Angles only grow; the artwork index is taken mod 4. Example: 270 + 90 = 360 picks the
		// same image as 0.
		int ang=((int)coinRotationArray[curntTag]+90);
		int pos=curntTag;
		
		coinRotationArray[pos]=ang;
		
		undoString+=coinRotationArray[pos]+","+pos;
		
		String coinName="";
		if((tg==1)||(tg==101))
			coinName="PHARAOH";
		else if((tg==2)||(tg==102))
			coinName="SPHINX";
		else if((tg==3)||(tg==4)||(tg==103)||(tg==104))
			coinName="ANUBIS";
		else if(((tg>=5)&&(tg<=11))||((tg>=105)&&(tg<=111)))
			coinName="PYRAMID";
		else
			coinName="SCARAB";
		
		String posn=null;
		
		if(coinName.equalsIgnoreCase("SCARAB")||coinName.equalsIgnoreCase("PYRAMID"))
		{
			if(((int)(ang+addingAngle)/90)%4==0)
				posn="BOTTOM RIGHT";
			else if(((int)(ang+addingAngle)/90)%4==1)
				posn="BOTTOM LEFT";
			else if(((int)(ang+addingAngle)/90)%4==2)
				posn="TOP LEFT";
			else if(((int)(ang+addingAngle)/90)%4==3)
				posn="TOP RIGHT";
		}
		else
		{
			if(((int)(ang+addingAngle)/90)%4==0)
				posn="BACK";
			else if(((int)(ang+addingAngle)/90)%4==1)
				posn="RIGHT";
			else if(((int)(ang+addingAngle)/90)%4==2)
				posn="FRONT";
			else if(((int)(ang+addingAngle)/90)%4==3)
				posn="LEFT";
		}

		String color="";
		if((tg>=100))
			color="SILVER";
		else
			color="RED";
		
		String name = "Boards and Coins/"+coinName+" - "+color+" - "+posn+"-hd.png";

	    ((CCSprite)getChild(tg)).setTexture(CCTextureCache.sharedTextureCache().addImage(name));

	    if(!(silverBottomFlag))
		{
			reorderChild((CCSprite)getChild(tg), (100-(80-pos))*20);
		}
		else
			reorderChild((CCSprite)getChild(tg), (100-pos)*20);

		changingButtonsAndMenuPositions();

		if(isMenuOut)
		{
			tempmenuInAction();
		}

		remSprite();
	}

	/**
	 * Turns the held piece the other way by adding 270, which keeps angles non-negative. Example:
	 * 90 + 270 = 360, the same facing as 0.
	 */
	public void rotationAntiClock(Object sender)
	{
		nextFlag=true;
		playFlag=true;

		rotationFlag=false;

		undoString="rotation"+initialPositionArray[curntTag]+","+coinRotationArray[curntTag]+",";

		addingAngle=0;
		if(!silverBottomFlag)
			addingAngle=180;

		int tg=touchedSprite.getTag();
		
		int ang=((int)coinRotationArray[curntTag]+270);
		int pos=curntTag;
	
		coinRotationArray[pos]=ang;

		undoString+=coinRotationArray[pos]+","+pos;
		
		String coinName="";
		if((tg==1)||(tg==101))
			coinName="PHARAOH";
		else if((tg==2)||(tg==102))
			coinName="SPHINX";
		else if((tg==3)||(tg==4)||(tg==103)||(tg==104))
			coinName="ANUBIS";
		else if(((tg>=5)&&(tg<=11))||((tg>=105)&&(tg<=111)))
			coinName="PYRAMID";
		else
			coinName="SCARAB";
		
		String posn=null;
		if(coinName.equalsIgnoreCase("SCARAB")||coinName.equalsIgnoreCase("PYRAMID"))
		{
			if(((int)(ang+addingAngle)/90)%4==0)
				posn="BOTTOM RIGHT";
			else if(((int)(ang+addingAngle)/90)%4==1)
				posn="BOTTOM LEFT";
			else if(((int)(ang+addingAngle)/90)%4==2)
				posn="TOP LEFT";
			else if(((int)(ang+addingAngle)/90)%4==3)
				posn="TOP RIGHT";
		}
		else
		{
			if(((int)(ang+addingAngle)/90)%4==0)
				posn="BACK";
			else if(((int)(ang+addingAngle)/90)%4==1)
				posn="RIGHT";
			else if(((int)(ang+addingAngle)/90)%4==2)
				posn="FRONT";
			else if(((int)(ang+addingAngle)/90)%4==3)
				posn="LEFT";
		}
		
		String color="";
		if((tg>=100))
			color="SILVER";
		else
			color="RED";
			
		String name = "Boards and Coins/"+coinName+" - "+color+" - "+posn+"-hd.png";
		
	    ((CCSprite)getChild(tg)).setTexture(CCTextureCache.sharedTextureCache().addImage(name));
		
	    if(!(silverBottomFlag))
		{
			reorderChild((CCSprite)getChild(tg), (100-(80-pos))*20);
		}
		else
			reorderChild((CCSprite)getChild(tg), (100-pos)*20);

		changingButtonsAndMenuPositions();
		
		if(isMenuOut)
		{
			tempmenuInAction();
		}

		remSprite();
	}
	
	/**
	 * Shrinks the popup over 0.2 s and then parks it through remSp; also clears rotationFlag at
	 * once.
	 */
	public void remSprite()
	{
		rotationFlag=false;
		
		CCSprite sp=(CCSprite)getChild(13113);
		System.out.println("remSprite is "+sp);
		
		if(sp!=null)
		{
			CCScaleTo scal = CCScaleTo.action((float)0.2, 0.01f);
			
			CCCallFuncN cal = CCCallFuncN.action(this, "remSp");
			CCSequence seq = CCSequence.actions(scal,cal);
			
			sp.runAction(seq);
		}
	}
	
	/**
	 * Moves the shrunk popup back to its off-screen park point and hides it.
	 */
	public void remSp(Object sender)
	{
		CCSprite nd=(CCSprite)getChild(13113);
		nd.setPosition(this.tempPoint);
		nd.setOpacity(0);
	}
	
	/**
	 * Fire button: same as tapping the sphinx.
	 */
	public void buzzerAction(Object sender)
	{
		conditionChecking();
		
	}

	public void lastMoveButtonAction(Object sender)
	{
		lastMoveAction();
	}

	public void undoButtonAction(Object sender)
	{
		undoAction();
	}

	
	/**
	 * Reverses the move in undoString and reopens the turn. Rotation undo restores the old angle
	 * on the square now holding the tag; move undo puts whatever sits on each of the two squares
	 * onto the other, which reverses both a step and a scarab swap.
	 */
	public void undoAction() {
		
		playFlag = false;
		nextFlag = false;
		rotationFlag = false;
		
		try {
			CCSprite spt = (CCSprite) getChild(3131);
			if (spt != null) {
				spt.setOpacity(0);
			}
			
			if (undoString.indexOf("rotation")> -1){	
				
				String[] rotationParts = undoString.split("rotation")[1].split(",");
				
				int targetTag = Integer.parseInt(rotationParts[0]);
				
				// The stored angle may be a float string such as "90.0", so it is parsed as float
				// and truncated.
				int angle = (int) Float.parseFloat(rotationParts[1]);
				int position = curntTag;
				for (int index = 0; index < rowCount*columnCount; index++) {
					if (initialPositionArray[index] == targetTag) {
						position = index;
						break;
					}
				}
				
				coinRotationArray[position] = angle;
									
				//changing the sprite to undo img
				addingAngle = 0.0f;
				
				if (silverBottomFlag) {
					System.out.println("silverBottomFlag true ");
				} else {
					System.out.println("silverBottomFlag false ");
				}
				
				
				if (!silverBottomFlag) {
					addingAngle = 180.0f;
				}
				String coinName = "";
				
				if (targetTag == 1 || targetTag == 101) {
					coinName = "PHARAOH";
				} else if (targetTag == 2 || targetTag == 102) {
					coinName = "SPHINX";
				} else if (targetTag == 3 || targetTag == 4 || targetTag == 103 || targetTag == 104) {
					coinName = "ANUBIS";
				} else if ((targetTag >= 5 && targetTag <= 11) || (targetTag >= 105 && targetTag <= 111)) {
					coinName = "PYRAMID";
				} else {
					coinName = "SCARAB";
				}
				String positionName = null;
				
				if (coinName.equalsIgnoreCase("SCARAB") || coinName.equalsIgnoreCase("PYRAMID")) {
					if((angle+(int)addingAngle)/90%4==0){
						positionName = "BOTTOM RIGHT";
					}else if((angle+(int)addingAngle)/90%4==1){				
						positionName = "BOTTOM LEFT";					
					}else if((angle+(int)addingAngle)/90%4==2){		
						positionName = "TOP LEFT";					
					}else if((angle+(int)addingAngle)/90%4==3){						
						positionName = "TOP RIGHT";					
					}			
				} else {
					if((angle+(int)addingAngle)/90%4==0){
						positionName = "BACK";								
					}else if((angle+(int)addingAngle)/90%4==1){							
						positionName = "RIGHT";						
					}else if((angle+(int)addingAngle)/90%4==2){																
						positionName = "FRONT";							
					}else if((angle+(int)addingAngle)/90%4==3){						
						positionName = "LEFT";
					}					
				}
				String colorName;
				
				
				if (targetTag >= 100) {
					colorName = "SILVER";					
				} else {
					colorName = "RED";					
				}
				
				String imageName = "Boards and Coins/"+coinName + " - " + colorName + " - " + positionName + "-hd.png";
				
				System.out.println("name  ------>" + imageName);
				
				((CCSprite) getChild(targetTag)).setTexture(CCTextureCache.sharedTextureCache().addImage(imageName));
				
				if (!silverBottomFlag) {					
					reorderChild(((CCSprite) getChild(targetTag)), (100 - ((80 - position))) * 20);
				} else {					
					reorderChild(((CCSprite) getChild(targetTag)), (100 - position) * 20);
				}
				
			} else {
				
				// Fields [1] and [3] are the two squares in the move undo format.
				String[] parts = undoString.split(",");
				
				int fromIndex = Integer.parseInt(parts[1]);
				int toIndex = Integer.parseInt(parts[3]);
				
				if (initialPositionArray[fromIndex] != 0) {
					
					CCSprite baseSp = (CCSprite) getChild(toIndex + 1000);
					
					CCSprite child = (CCSprite) getChild(initialPositionArray[fromIndex]);
					
					float x = baseSp.getPosition().x;
					float y = baseSp.getPosition().y - ((baseSp.getContentSize().height * baseSp.getScaleY()) / 2);
					
					float height = ((CCSprite) getChild(initialPositionArray[fromIndex])).getContentSize().height;
					child.setPosition(x, y + ((((CCSprite) getChild(initialPositionArray[fromIndex])).getScaleY() * height) / 2));
					if (!silverBottomFlag) {
						
						reorderChild(((CCSprite) getChild(initialPositionArray[fromIndex])), (100 - ((80 - (toIndex)))) * 20);
					} else {						
						reorderChild(((CCSprite) getChild(initialPositionArray[fromIndex])), (100 - (toIndex)) * 20);
					}
				}
				
				if (initialPositionArray[toIndex] != 0) {
					
					CCSprite baseSp = (CCSprite) getChild(fromIndex + 1000);
					CCSprite child = (CCSprite) getChild(initialPositionArray[toIndex]);
					float x = baseSp.getPosition().x;
					float y = baseSp.getPosition().y - ((baseSp.getContentSize().height * baseSp.getScaleY()) / 2);
					float height = ((CCSprite) getChild(initialPositionArray[toIndex])).getContentSize().height;
					
					child.setPosition(x, y + ((((CCSprite) getChild(initialPositionArray[toIndex])).getScaleY() * height) / 2));
					if (!silverBottomFlag) {
						reorderChild(((CCSprite) getChild(initialPositionArray[toIndex])), (100 - ((80 - (fromIndex)))) * 20);
					} else {
						reorderChild(((CCSprite) getChild(initialPositionArray[toIndex])), (100 - (fromIndex)) * 20);
					}
				}
				
				float hk = coinRotationArray[fromIndex];
				
				coinRotationArray[fromIndex] = coinRotationArray[toIndex];
				
				coinRotationArray[toIndex] = hk;
								
				int my = initialPositionArray[fromIndex];
				
				initialPositionArray[fromIndex] = initialPositionArray[toIndex];
				
				initialPositionArray[toIndex] = my;				
				
			}		
		} catch (Exception e) {
		}		
		// Rebuilds the fire and undo buttons; with playFlag now false they are left out.
		changingButtonsAndMenuPositions();		
	}
	
	/**
	 * Starts a shot: conditionCheckinFlag locks replay and menu until removingLasers clears it,
	 * markers and outline are hidden, and the beam starts at the mover's sphinx.
	 */
	public void conditionChecking() {		
		
		conditionCheckinFlag = true;		
		
		try {
			
			((CCSprite) getChild(-2346)).setOpacity(0);
			
			((CCSprite) getChild(-2345)).setOpacity(0);
			
			((CCSprite) getChild(3131)).setOpacity(0);
			
		} catch (Exception e) {

		}
		if (playFlag) {			
			
			playFlag = false;
			
			int start = 0;
			
			int decr = 0;
			
			// Direction from the sphinx's facing: silver at square 9 fires +10 (one row up) at 0
			// degrees or -1 (left) at 270; red at 70 fires -10 at 180 or +1 at 90.
			if (player % 2 == 0) {				
				start = 9;				
				CCSprite child = (CCSprite) getChild(102);				
				int curRot = (int) coinRotationArray[start] / 90;
				
				curRot = curRot % 4;
				if (curRot == 0) {
					decr = 10;
				} else if (curRot == 3) {
					decr = -1;
				}
			} else if (player % 2 == 1) {
				start = 70;				
				CCSprite child = (CCSprite) getChild(2);				
				int curRot = (int) coinRotationArray[start] / 90;
				
				curRot = curRot % 4;
				if (curRot == 2) {
					decr = -10;
				} else if (curRot == 1) {
					decr = 1;
				}
			}
			
			destroyFlag = false;
			gameOverFlag = false;
			
			checkForBlocksInPath(start, decr);
			
			// The string sent to the opponent is built now, before removingLasers removes a hit
			// piece or advances player.
			if (playingMode == 2) {				
				positionString = createPositionString();			
			}
		}
	}
	
	/**
	 * Walks the beam one square at a time by decr and collects a comma list of what it meets: the
	 * sphinx's tag first, then each piece tag, and an edge cell tag (1000 and up) when it leaves
	 * the board. destroyFlag and gameOverFlag report the outcome to removingLasers.
	 */
	public void checkForBlocksInPath(int starting, int decr) {
		
		playFlag = false;
		String blockingObjects = "";
		
		
		blockingObjects += "" + initialPositionArray[starting] + ",";
	
		
		while (true) {
			outOfBoundFlag = false;
			destroyFlag = false;
			gameOverFlag = false;
			
			int temp = starting;
			starting = starting + decr;
			
			// Leaving squares 0..79, or changing row on a sideways step, means the beam left the
			// board; the previous square may then be recorded as the end point.
			if (starting < 0 || starting >= 80) {
				outOfBoundFlag = true;	
				if (((temp % rowCount) != 9) && ((temp % rowCount) != 0) && (temp >= 10) && (temp >= 80 || temp < 70)
						|| initialPositionArray[temp] <= 0) {
					blockingObjects += "" + (temp + 1000) + ",";
				}
				break;
			} else {
				if (((temp / 10) != (starting / 10)) && (Math.abs(temp - starting) != 10)) {
					outOfBoundFlag = true;	
					if (((temp % rowCount) != 9) && ((temp % rowCount) != 0) && (temp >= 10) && (temp >= 80 || temp < 70)
							|| initialPositionArray[temp] <= 0) {
						blockingObjects += "" + (temp + 1000) + ",";
					}
					break;
				}
			}
			
			if (initialPositionArray[starting] <= 0) 
				continue;
			
			// Pyramids reflect from two faces and are hit on the other two. Example: moving up
			// (+10) into a pyramid with quarter turn 3 turns left (-1), with 2 turns right (+1),
			// and with 0 or 1 it is destroyed.
			if (((initialPositionArray[starting] >= 5) && (initialPositionArray[starting] <= 11)) || ((initialPositionArray[starting] >= 105) && (initialPositionArray[starting] <= 111))) {
				int rot = (int) coinRotationArray[starting] / 90;
				
				rot = rot % 4;
				
				blockingObjects += "" + initialPositionArray[starting] + ",";
				
				if (decr == 10) {
					if(rot == 3 || rot == 2) {
						if (rot == 3)
							decr = -1;
						else
							decr = 1;
					} else {
						destroyFlag = true;
						break;
					}
				} else if (decr == -1) {
					if(rot == 1 || rot == 2) {
						if (rot == 1)
							decr = 10;
						else
							decr = -10;
					} else {
						destroyFlag = true;
						break;
					}
				} else if (decr == -10) {
					if(rot == 0 || rot == 1) {
						if (rot == 0)
							decr = -1;
						else
							decr = 1;
					} else {
						destroyFlag = true;
						break;
					}
				} else if (decr == 1) {
					if(rot == 0 || rot == 3) {
						if (rot == 0)
							decr = 10;
						else
							decr = -10;
					} else {
						destroyFlag = true;
						break;
					}
				}
			} else if (((initialPositionArray[starting] >= 12) && (initialPositionArray[starting] <= 13)) || ((initialPositionArray[starting] >= 112) && (initialPositionArray[starting] <= 113))) {
				int rot = (int) coinRotationArray[starting] / 90;
				
				rot = rot % 4;
				
				blockingObjects += "" + initialPositionArray[starting] + ",";
				
				
				if (decr == 10) {
					if(rot == 0 || rot == 2) {
						decr = -1;
					} else {
						decr = 1;
					}
				} else if (decr == -1) {
					if(rot == 0 || rot == 2) {
						decr = 10;
					} else {
						decr = -10;
					}
				} else if (decr == -10) {
					if(rot == 0 || rot == 2) {
						decr = 1;
					} else {
						decr = -1;
					}
				} else if (decr == 1) {
					if(rot == 0 || rot == 2) {
						decr = -10;
					} else {
						decr = 10;
					}
				}
			} else if (((initialPositionArray[starting] >= 3) && (initialPositionArray[starting] <= 4)) || ((initialPositionArray[starting] >= 103) && (initialPositionArray[starting] <= 104))) {
				// Anubis blocks the beam from its front without harm and is destroyed from any
				// other side.
				int rot = (int) coinRotationArray[starting] / 90;
				
				rot = rot % 4;
				
				blockingObjects += "" + initialPositionArray[starting] + ",";
				
				if (decr == 10) {
					if (rot == 2) 
						;
					else 
						destroyFlag = true;
				} else if (decr == -1) {
					if (rot == 1) 
						;
					else 
						destroyFlag = true;
				} else if (decr == -10) {
					if (rot == 0) 
						;
					else 
						destroyFlag = true;
				} else if (decr == 1) {
					if (rot == 3) 
						;
					else 
						destroyFlag = true;
				} else {
					continue;
				}
				// the anubis always stops the laser
				break;
			} else if ((initialPositionArray[starting] == 102) || (initialPositionArray[starting] == 2)) {
				blockingObjects += "" + initialPositionArray[starting] + ",";
			} else if (initialPositionArray[starting] < 1 && initialPositionArray[starting] < 101) {
				continue;
			} else {
				blockingObjects += "" + initialPositionArray[starting] + ",";
				gameOverFlag = true;
				break;
			}
		}
		if (gameOverFlag) {
			System.out.println("game over....");
			destroyFlag = true;
		}
		wonOrLoseFlag = 0;
		
		if (gameOverFlag) {
			
			System.out.println("game over....");
			destroyFlag = true;
			
			// In network play the result is stored as +1000 or -1000 by which pharaoh was hit and
			// this device's role, and createPositionString sends it.
			if(playingMode==2){			
				if(initialPositionArray[starting]==1){
					if(serverFlag){				
						wonOrLoseFlag = -1000;
					}else{
						wonOrLoseFlag = 1000;
					}
				}else{
					if(serverFlag){				
						wonOrLoseFlag = 1000;
					}else{
						wonOrLoseFlag = -1000;
					}
				}			
			}		
		}		
		drawingLaser(blockingObjects);		
	}
	
	/**
	 * Dot sprite that leads the beam; drawingLaser moves it and indiCatorAxnPlay stretches each
	 * segment behind it.
	 */
	public void addLaserImage() {
		
		movingObject = CCSprite.sprite("dot-hd.png");
		movingObject.setScaleX(xMultiplicationFactor / 2.0f);
		movingObject.setScaleY(xMultiplicationFactor / 2.0f);
		addChild(movingObject, 11101);
		movingObject.setOpacity(0);		
	}
	
	/**
	 * Animates the collected path: for each pair of entries it finds both squares, calls
	 * indiCatorAxnPlay to start a segment and moves the dot to the next cell, then schedules
	 * removingLasers for when all segments are done.
	 */
	void drawingLaser(String blockingObjects) {
		
		
		String blockArray[] = blockingObjects.split(",");
		
		movingObject.setOpacity(255);
		
		movingObject.setPosition(((CCSprite)getChild(Integer.parseInt(blockArray[0]))).getPosition());		
		
		laserCounter = 0;
		
		CCSequence seq = null;
		
		float totTime = 0;
		
		for (int i = 0; i < blockArray.length - 1; i++) {			
			int fTag = 0;
			int sTg = 0;
			// Piece tags are turned back into squares by scanning the map; entries of 1000 and
			// above are already cell tags.
			for (int md = 0; md < rowCount * columnCount; md++) {
				if (initialPositionArray[md] == Integer.parseInt(blockArray[i])) {
					fTag = md;
				} else if (initialPositionArray[md] == Integer.parseInt(blockArray[i + 1])) {
					sTg = md;
				}
				if (fTag != 0 && sTg != 0)
					break;
			}
			if (Integer.parseInt(blockArray[i + 1]) >= 1000) {
				if (fTag == 0) {
					fTag = Integer.parseInt(blockArray[i + 1]);
				} else if (sTg == 0) {
					sTg = Integer.parseInt(blockArray[i + 1]);
				}
			} else if (Integer.parseInt(blockArray[i]) >= 1000) {
				if (fTag == 0) {
					fTag = Integer.parseInt(blockArray[i]);
				} else if (sTg == 0) {
					sTg = Integer.parseInt(blockArray[i]);
				}
			}
			if (fTag < 1000)
				fTag += 1000;
			if (sTg < 1000)
				sTg += 1000;
			String fromCoin = null;
			int fromTg = initialPositionArray[fTag - 1000];
			if (fromTg == 1 || fromTg == 101) {
				fromCoin = "PHARAOH";
			} else if (fromTg == 2 || fromTg == 102) {
				fromCoin = "SPHINX";  
			} else if (fromTg == 3 || fromTg == 4 || fromTg == 103 || fromTg == 104) {
				fromCoin = "ANUBIS";
			} else if ((fromTg >= 5 && fromTg <= 11) || (fromTg >= 105 && fromTg <= 111)) {
				fromCoin = "PYRAMID";
			} else if (((fromTg % 100) == 12) || ((fromTg % 100) == 13)) {
				fromCoin = "SCARAB";
			}
			int toTag = initialPositionArray[sTg - 1000];
			String coinName = "BOUNDARY";
			if (toTag == 1 || toTag == 101) {
				coinName = "PHARAOH";
			} else if (toTag == 2 || toTag == 102) {
				coinName = "SPHINX";
			} else if (toTag == 3 || toTag == 4 || toTag == 103 || toTag == 104) {
				coinName = "ANUBIS";
			} else if ((toTag >= 5 && toTag <= 11) || (toTag >= 105 && toTag <= 111)) {
				coinName = "PYRAMID";
			} else if (((toTag % 100) == 12) || ((toTag % 100) == 13)) {
				coinName = "SCARAB";
			}
			// gettingZOrder returns "z,endTag,pyramidTg", so the callback string becomes five
			// fields: target cell, vertical flag, z, endTag and pyramid facing.
			String zOrder = gettingZOrder(coinName, fromCoin, fTag, sTg);
			CCSprite sp1 = (CCSprite) getChild(fTag);
			CCSprite sp2 = (CCSprite) getChild(sTg);
			float dist = ccpDistance(sp1.getPosition(), sp2.getPosition());
			dist = dist / xMultiplicationFactor;
			String st = "" + sTg + "," + -1 + "," + zOrder;
			// A vertical segment (y differs by more than 10*yMultiplicationFactor) gets 1 so the
			// segment sprite is turned 90 degrees.
			if (java.lang.Math.abs(sp1.getPosition().y - sp2.getPosition().y) > (yMultiplicationFactor * 10)) {
				st = "" + sTg + "," + 1 + "," + zOrder;
			}
			speedOfLaser = Integer.parseInt(getData("laserSpeedvalue"));
			// Seconds per segment are distance / xMultiplicationFactor divided by 110, 370 or 1125
			// for speeds 1-3. Example: 300 px at factor 1.5 is 200, which takes 1.82 s at speed 1.
			if (speedOfLaser == 1) {
				dist=dist/((220 * speedOfLaser) / 2);
			}else if (speedOfLaser == 2) {
				dist = dist / ((370 * speedOfLaser) / 2);
			} else if (speedOfLaser == 3) {
				dist = dist / ((500 * speedOfLaser * 1.5f) / 2);
			}
			
			
			CCCallFuncND call = CCCallFuncND.action(this, "indiCatorAxnPlay", st);
			CCMoveTo rt = CCMoveTo.action(dist, CGPoint.ccp(sp2.getPosition().x, sp2.getPosition().y));
			
			CCSequence leftGo = CCSequence.actions(call, rt);
			
			if (seq == null) {
				seq = leftGo;
			} else {
				seq = CCSequence.actions(seq, leftGo);
			}
			// Each segment adds its move time plus a 0.02 s pause, matching the delay appended to
			// the sequence.
			totTime += 0.02f + dist;
			CCDelayTime del = CCDelayTime.action(0.02F);
			
			seq = CCSequence.actions(seq, del);
		}
		
		if (seq != null) {
			CCCallFuncN call1 = CCCallFuncN.action(this, "tracingUnschedule");
			seq = CCSequence.actions(seq, call1);
			movingObject.runAction(seq);
		}	
		
		totTime += 0.05f;
		
		// The last entry is what the beam ended on: a piece tag to remove when destroyFlag is set,
		// or an edge cell tag.
		removeTag = Integer.parseInt(blockArray[blockArray.length - 1]);
		
		// Cancels a pending removal from an earlier shot before scheduling this one.
		unschedule("removingLasers");
		
		schedule("removingLasers", totTime);
	}


	// Returns "ZOrder,endTag,pyramidTg" for the laser segment between the two board tags
	public String gettingZOrder(String coinName,String fromCoin,int fTag,int sTg) {

		int ZOrder=10;
		int endTag=-1;
		int pyramidTg=-1;
		int f;
		int s;

		// With red at the bottom the two cell tags are swapped, so the f>s comparisons below
		// follow screen order for both orientations.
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

		// The z order of a segment leaving a piece is set 5 below or above that piece by its type
		// and facing, so the beam looks as if it passes behind or in front of it.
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

		// For a pyramid or scarab at the target, endTag (1 or -1) and the pyramid's facing index
		// are worked out; indiCatorAxnPlay uses endTag -1 with facing 0 or 1 to split a pyramid
		// around the beam.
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
							if(curAng%4==0 || curAng%4==2)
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

	/**
	 * Starts one beam segment: plays the laser sound if enabled, adds a segment sprite tagged
	 * 11111 plus a count at the segment's z, and arranges the target piece's depth or split halves
	 * so the beam draws correctly.
	 */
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
			// With endTag -1 and facing 0 or 1 the hit pyramid stays hidden and two half images
			// (tag 2222222) are drawn, the front one above and the back one below the beam;
			// removingLasers deletes them and restores opacity.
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
		// The dot is kept just above the newest segment.
		reorderChild(movingObject, drawSp.getZOrder()+4);
		laserCounter++;
		drawSp.setTag(laserCounter+11111);
		if(Integer.parseInt(arr[1])==1)
		{
			drawSp.setRotation(90);
		}
		// addingTracingSprite runs every frame until tracingUnschedule stops it after the last
		// segment.
		unschedule("addingTracingSprite");
		schedule("addingTracingSprite");
	}

	/**
	 * Stretches the newest segment between its start and the moving dot. Example: start (100,100)
	 * and dot (100,300) give length 200, so a 20 px wide sprite gets scaleX 10 and is centred at
	 * (100,200).
	 */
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



	public void tracingUnschedule(Object sender)
	{
		unschedule("addingTracingSprite");
	}

	/**
	 * Shows a non-cancelable dialog with the message in the game font; created on the UI thread
	 * and stored in progressDialog for the dismiss methods.
	 */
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
	
	/**
	 * Asks the engine for a move on the scheduler's thread, so the screen waits until it answers;
	 * the selector is unscheduled so it runs once.
	 */
	public void callingSysPlay(float dt)
	{ 
		showIndicator("Thinking...");
		systemPlay();
		unschedule("callingSysPlay");
	}

	/**
	 * Runs systemPlay on a separate thread so the caller doesn't wait for the engine.
	 */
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

	/**
	 * Saves the move just played. Against the computer the move is written in letter-number
	 * notation: square 23 is "d3", a move 23 to 34 is "d3e4", and a rotation gets R or L.
	 */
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
				// Column letter is 'a' + index % 10 and row number index / 10 + 1.
				movSt=""+(char)(Integer.parseInt(RotArr[3])%10+97)+(Integer.parseInt(RotArr[3])/10+1);
				// Clockwise when the quarter count grows by one, also across 360. Example: 270 to
				// 360 is 3 to 4, "R"; 0 to 270 is 0 to 3, "L".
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
			 
			// The move is appended to the AI move list after a space; the position is saved and
			// added to the replay history, and the temp copy is refreshed.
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
			// Network play appends to the per-opponent history, saves the current position and
			// refreshes the replay list to include this move.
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

	/**
	 * Ends a shot: removes beam segments and pyramid halves, shows hidden pieces again, advances
	 * player, removes a destroyed piece, saves the game and hands the turn on.
	 */
	public void removingLasers(float dt)
	{
		if(!gameOverFlag)
		{
			// After a game over the lock stays on so the replay controls cannot be used.
			conditionCheckinFlag=false;
		}
		for(int i=1;i<=laserCounter;i++)
		{
			removeChild(i+11111, true);
		}
		try
		{
			while(getChild(2222222)!=null)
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

		// The side whose move this was sends it: the server after even turns and the client after
		// odd ones; the post is scheduled, so it runs after player has been advanced.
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

			// removeTag is a piece tag here because destroyFlag is set only when the beam stopped
			// on a piece.
			CCSprite child=(CCSprite)getChild(removeTag);
			removeChild(removeTag, true);

			for(int i=0;i<rowCount*columnCount;i++)
			{
				if(initialPositionArray[i]==removeTag)
				{
					initialPositionArray[i]=0;
					coinRotationArray[i]=0;
					break;
				}
			}
			updatingContentsOfDB();
			if(gameOverFlag && playingMode==0)
			{
				nextFlag=true;
				String msg="";
				// Red's pharaoh (tag 1) hit means the local silver side won.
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

			// Against the computer an odd player means the engine moves next after 0.3 s; in pass
			// and play the board is redrawn so the next player sees their own side at the bottom.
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
		// In network play input opens on this device when it is its turn: the server moves on even
		// turns and the client on odd ones.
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

		// The network result is shown with a play-again question; wonOrLoseFlag and the roles are
		// set from who won.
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
		// Scheduled selectors repeat, so this one is stopped after one run.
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
	
	/**
	 * Scheduler relay so the post happens after removingLasers has finished.
	 */
	public void callingPostingFunction(float dt)
	{
		postingFunction(positionString);
		unschedule("callingPostingFunction");
	}
	

	/**
	 * Replaces any poller with a new thread running one pullNotification; a poll that finds
	 * nothing schedules this again one second later.
	 */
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
	/**
	 * Applies a pulled opponent move: parses roles and turn as loadingMuitiplayerIntitalSetUp
	 * does, but keeps player at the stored turn, draws the position and replays the opponent's
	 * shot 0.1 s later so removingLasers advances the turn.
	 */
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
	/**
	 * Replays the opponent's shot: playFlag must be true for conditionChecking to trace, and the
	 * last move becomes the undo string for the saved history.
	 */
	public void callconditionChecking(float dt)
    {
    	playFlag = true;
		undoString = lastMoveString;
		conditionChecking();
        unschedule("callconditionChecking");
    }
	/**
	 * One poll for the opponent's move, with "get" set and resign code "-1110,<mode>". The reply
	 * is split on "|" into [counter, position string, name, sender token]. "|" is a
	 * regular-expression metacharacter, hence the swap to "pushSplit" before splitting.
	 */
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
				httpclient.getConnectionManager().shutdown();
				if(!response_str.equalsIgnoreCase("") && !response_str.equalsIgnoreCase("error"))
				{
					response_str=response_str.replace("|", "pushSplit");
					String [] pushArray=response_str.split("pushSplit");
					response_str=response_str.replace("pushSplit", "|");
					// Fewer than four fields means no move yet; polling continues unless
					// cancelled.
					if(pushArray.length < 4) 
					{
						if(!pullCancelFlag) 
						{	
							isRunning = false;
							pullResultOnUiThread(false);
						}
					}
					else if(pushArray[3].equalsIgnoreCase(getData("oponentToken")))
					{
						// Accepted when it comes from the current opponent, its counter is new (no
						// stored "<token>pull" row or a larger number), and its turn plus one is
						// above player. Example: stored 4, reply 5, turn 6 with player 6 gives 7 >
						// 6, so it is applied.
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
								// Setting the flag before handing over stops this poller from
								// scheduling another request.
								pullCancelFlag = true;
								pullResultOnUiThread(true);
							}
							else
							{
								if(!pullCancelFlag) 
								{	
									isRunning = false;
									pullResultOnUiThread(false);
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
											+ "**myname**" + device_name + "**opname**" + pushArray[2] + "," + GlobalClass.GAME_MODE
											+ "||nextSection||");
								} else {
									if (!getData("userCreatedLevelsLatest").contains("myToken," + token + ",opntTokn,"
											+ opntTokn + "**myname**")
											&& !getData("userCreatedLevelsLatest").contains("myToken," + opntTokn
													+ ",opntTokn," + token + "**myname**")) {
										updateTable("userCreatedLevelsLatest", getData("userCreatedLevelsLatest")
												+ "myToken," + token + ",opntTokn," + opntTokn + "**myname**" + device_name
												+ "**opname**" + pushArray[2] + "," + GlobalClass.GAME_MODE + "||nextSection||");
									}
									
								}
								pullResultOnUiThread(true);
							}
							else
							{
								if(!pullCancelFlag) 
								{	
									isRunning = false;
									pullResultOnUiThread(false);
								}
							}
							
						}
						else
						{
							if(!pullCancelFlag) 
							{	
								isRunning = false;
								pullResultOnUiThread(false);
							}
						}
					}
					else
					{
						if(!pullCancelFlag) 
						{	
							isRunning = false;
							pullResultOnUiThread(false);
						}
					}
				}
				else
				{
					if(!pullCancelFlag) 
					{	
						isRunning = false;
						pullResultOnUiThread(false);
					}
				}
			} catch (Exception e) {
				// A failed request asks the user to retry or leave.
				showAlertRetryPullnotification("Sorry", "Connection With Opponent Lost.Please Try Again !! " );
				System.out.println("HTTP Error" + e.getMessage());
			}catch (OutOfMemoryError e) {
				System.out.println("Connection Error OutOfMemoryError " + e.getMessage());
			}		
		}
	}
	// the notification thread hands what it pulled to the UI thread, where the scene and the scheduler are changed
	public void pullResultOnUiThread(final boolean moveArrived)
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if(moveArrived)
					changingCoinsViaWeldadexServer();
				else
					schedule("callingPullNotification", 1.0f);
			}
		});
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
	/**
	 * Shows or hides the last-move markers (tags -2345 and -2346) each time it is pressed.
	 */
	public void lastMoveAction()
	{
		if(lastMoveString!=null) 
		{
			// For a rotation the marker is placed on the rotated square, and the arrow shows
			// clockwise when the quarter count grew by one (also across 360), otherwise
			// anticlockwise.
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
				// For a move the arrow sits on the source square and points to the target by index
				// difference. Example: -10 (one row up) gives -90 degrees and +1 gives -180.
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
	/**
	 * Writes the board in the format loadingNew3DCoinsfromPositionString reads:
	 * "tag,square,angle," for each occupied square in index order, then
	 * "turn<player>,<flag>,destroy,", where flag is the game result, the removed tag, or -1.
	 * Example: the silver sphinx on 9 at 0 degrees writes "102,9,0.0,".
	 */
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
			// Local games add the last move after the word "lastMoveString"; network games add the
			// role digit, both tokens and names, the last move and the mode, separated by
			// "**opname**".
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
	/**
	 * Scheduler relay that applies the move saved by systemPlay and runs once.
	 */
	public void callForNextMove(float dt)
	{
		makingSystemMove(nextMoveString);
		unschedule("callForNextMove");
	}
	/**
	 * Gets the computer's move and applies it 0.2 s later. The offline engine returns compact text
	 * such as "d3e4", which is spread into "d,3,e,4"; the online reply is already comma-separated.
	 */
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
			// A reply without a comma counts as a failure: with counter starting at 1 the engine
			// is asked three times in all before the retry dialog appears.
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
	/**
	 * Asks the online engine to stop for this device and board; a failure moves the abort button
	 * away and offers a retry.
	 */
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


	public void newGame(){
		CCDirector.sharedDirector().replaceScene(scene());
	}
	/**
	 * Native search from the library loaded in the static block; returns the best move as text for
	 * the move history it is given.
	 */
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


	/**
	 * Accepts "col,row,R/L" or "col,row,col,row" where each pair is a board cell. Example: "d,3,R"
	 * passes; "k,1,R" fails because k is beyond the ten columns; a non-numeric row returns false.
	 */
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

	/**
	 * Column letters a-j map to 0-9 and the square is column + (row-1)*10. Example: "j,8" is 79
	 * and accepted; "a,9" is 80 and rejected.
	 */
	private boolean isValidCell(String col, String row){
		if(col.length() == 0)
			return false;
		int colID = col.charAt(0)-'a';
		if(colID < 0 || colID >= 10)
			return false;
		int index = colID + (Integer.parseInt(row)-1)*10;
		return index >= 0 && index < initialPositionArray.length && index < coinRotationArray.length;
	}

	/**
	 * Point halfway between two points; used to centre a stretched beam segment.
	 */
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
	int clockWiseRotation = 0;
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

			// Written in the move undo format so updatingContentsOfDB can turn it into notation
			// after the shot.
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
						(baseSp.getPosition().y- baseSp.getContentSize().height*baseSp.getScaleY()/2+((CCSprite)getChild(initialPositionArray[to])).getContentSize().height*((CCSprite)getChild(initialPositionArray[to])).getScaleY()/2));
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


			// "R" adds 90 degrees and anything else adds 270, matching the two manual rotation
			// buttons.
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


	/**
	 * Scheduler relay that fires once after a computer move has settled.
	 */
	public void callFormakingSysytemMove(float dt){
		conditionChecking();
		unschedule("callFormakingSysytemMove");
	}

	public void conditionCheckingTimer(float dt){
		schedule("");
		conditionChecking();
		unschedule("conditionCheckingTimer");
	}


	/**
	 * Opening the database once with the table's create statement makes sure the table exists
	 * before any read.
	 */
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

	/**
	 * Builds a device ID from whichever identifiers can be read (each failure leaves its part
	 * empty), hashes the joined text with MD5 and writes it as 32 upper-case hex digits; it is the
	 * token that identifies this player to the push service.
	 */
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

			// "35" followed by the last digit of the length of each of thirteen build fields, 15
			// digits in all.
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
				// Bytes below 0x10 get a leading zero so every byte is two hex digits. Example:
				// 0x0A becomes "0A", not "A".
				if (b <= 0xF)
					m_szUniqueID+="0";
				m_szUniqueID+=Integer.toHexString(b); 
			}
			m_szUniqueID = m_szUniqueID.toUpperCase();

		} catch (Exception e) {
		}
		return m_szUniqueID;
	}

	/**
	 * Name shown to the opponent: the Bluetooth adapter name, else its address, else the device
	 * model when Bluetooth is unavailable or gives nothing.
	 */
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
}
