/*
 * Builds a white layer that draws stacked background images, moves a dot along six straight
 * segments while stretching a laser sprite behind it, then fades in a corner image and a light
 * sprite and switches to the Home scene about one second later. Before any of that runs, the
 * constructor sets the global scale factors, ensures the database table exists and seeds the
 * stored move strings. The static database helpers implement insert, lookup and insert-or-update
 * on a single key/data table. Further handlers open mail, a web page, other scenes and a busy
 * indicator, each posted to the activity's UI thread.
 */
package com.weldadex.KHET;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class NewSplashScreen  extends CCColorLayer{
	protected CCLabel _label ;
	CCSprite movingObject;
	/**
	 * Read in the field initializer, which runs before the constructor body, so the scale factors
	 * computed there can already divide by it.
	 */
	CGSize winSize = CCDirector.sharedDirector().displaySize();
	CCMenuItemSprite 	_feedback,_info,_label_sp;
	CCMenu				_feedback_menu,_menu,_info_menu,_label_menu;
	String url = "";
	int laserCounter = 0;
	/**
	 * Seven waypoints give six segments; index 6 is also where the light sprite with tag 1122
	 * sits.
	 */
	CGPoint[] blockArray = new CGPoint[7];	
	CGPoint tempHomePosition,startPt;
	CCMenuItemSprite menuItem1,feedback2, menuItem2, menuItem3, menuItem4;
	float divisionFactor = 2;
	/**
	 * Three seed strings, written under the keys BASIC_MODES1 to BASIC_MODES3 by initializeMoves.
	 */
	String[] basic_moves = {"105,2,0.000000,103,3,0.000000,101,4,0.000000,104,5,0.000000,102,9,0.000000,109,17,90.000000,11,26,180.000000,5,30,180.000000,106,32,0.000000,112,34,90.000000,113,35,0.000000,10,37,90.000000,110,39,270.000000,6,40,90.000000,107,42,270.000000,12,44,180.000000,13,45,270.000000,9,47,180.000000,111,49,0.000000,108,53,0.000000,7,62,270.000000,2,70,180.000000,3,74,180.000000,1,75,180.000000,4,76,180.000000,8,77,180.000000,turn-1,-1,destroy," ,"105,3,0.000000,103,4,0.000000,106,5,90.000000,102,9,0.000000,101,14,0.000000,112,23,270.000000,104,24,0.000000,107,25,90.000000,108,29,270.000000,5,33,0.000000,6,35,180.000000,113,37,180.000000,109,39,0.000000,7,40,180.000000,12,42,0.000000,110,44,0.000000,111,46,180.000000,8,50,90.000000,9,54,270.000000,4,55,180.000000,13,56,90.000000,1,65,180.000000,2,70,180.000000,10,74,270.000000,3,75,180.000000,11,76,180.000000,turn-1,-1,destroy," ,"113,2,90.000000,103,3,0.000000,101,4,0.000000,104,5,0.000000,102,9,0.000000,105,23,270.000000,11,26,180.000000,5,30,180.000000,106,31,0.000000,112,34,90.000000,7,35,0.000000,10,38,90.000000,110,39,270.000000,6,40,90.000000,107,41,270.000000,109,44,180.000000,13,45,270.000000,9,48,180.000000,111,49,0.000000,108,53,0.000000,8,56,90.000000,2,70,180.000000,3,74,180.000000,1,75,180.000000,4,76,180.000000,12,77,270.000000,turn-1,-1,destroy,"};
	/**
	 * Static, so showIndicator and removeIndicator share one dialog across instances and threads.
	 */
	static ProgressDialog progressDialog;
 	protected NewSplashScreen(ccColor4B color) {
		super(color);
		setIsTouchEnabled(true);
		freeMemory();
		  // Scales are relative to a 960x640 layout; for example, a 1920x1280 display gives x and
		  // y factors of 2 and scale_factor 1280/320/2 = 2.
		  GlobalClass.x_scale_factor = winSize.getWidth()/960;
		  GlobalClass.y_scale_factor = winSize.getHeight()/640;
		  GlobalClass.scale_factor = winSize.getHeight()/320;
		  GlobalClass.scale_factor = GlobalClass.scale_factor/2;
   		// The dot must exist before lasers(), which positions it and runs the action sequence on
   		// it; it starts transparent until the first segment shows it.
   		movingObject = CCSprite.sprite("dot-hd.png");
   		movingObject.setScaleX(GlobalClass.x_scale_factor);
   		movingObject.setScaleY(GlobalClass.y_scale_factor);
   		this.addChild(movingObject,1011);   		
   		movingObject.setOpacity(0);
   		// lasers() reads the scale factors set above, so this order is required.
   		lasers();
		// Creating the table must come before initializeMoves, which reads and writes it.
		initializeDB();
		initializeMoves();
		
		freeMemory();
	}
 	public static CCScene scene(){
		
		CCScene scene = CCScene.node();
		NewSplashScreen layer = new NewSplashScreen(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);		
		return scene;
	}
	public void showingWeldadexImage(Object sender){
		System.out.println("showingWeldadexImageshowingWeldadexImage");	
		// The callback fires once because homeAction unschedules itself, so the scene changes
		// about 0.5 s after the previous step.
		schedule("homeAction",0.5f);
		
	}
	public void homeAction(float dt){
		unschedule("homeAction");			
		CCDirector.sharedDirector().replaceScene(Home.scene());
	}
	public void lightingSprite(Object sender){
		System.out.println("lightingSpritelightingSpritelightingSprite");
		// Lookups of tag 1122 need the light sprite that lasers() created; this callback is only
		// queued by that sequence, after the sprite is added.
		CCSprite sc = CCSprite.sprite("SplashImages/Developed By Weldadex-hd.png");
		sc.setScaleX(GlobalClass.x_scale_factor);
  		sc.setScaleY(GlobalClass.y_scale_factor);
		this.addChild(sc,20);
		CGSize screen = CCDirector.sharedDirector().winSize();
		sc.setOpacity(0);
		// Puts the image in the bottom-right corner, inset 7 and 5 scaled units; at scale 1 on
		// 960x640, a 200x40 image lands at (960-100-7, 20+5) = (853, 25).
		sc.setPosition(CGPoint.ccp(screen.width-((sc.getContentSize().width*sc.getScaleX())/2)-(7*GlobalClass.x_scale_factor), ((sc.getContentSize().height*sc.getScaleY())/2+5*GlobalClass.y_scale_factor)));
		CCFadeIn fad= CCFadeIn.action(1);
		sc.runAction(fad);	
		CCFadeIn fad1= CCFadeIn.action(1);
		CCSprite sp = (CCSprite) this.getChild(1122);
		sp.runAction(fad1);	
		
	}
	public void showIndicator(final String msg) {	
		
		try {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){	
				public void run() {
					// Dialogs must be created on the UI thread, which is why the call is posted
					// through runOnUiThread.
					progressDialog = ProgressDialog.show(CCDirector.sharedDirector().getActivity(), "", msg, true);
				}
			});
		} catch (Exception e) {			
			System.out.println("<showIndicator> Exception : "+e.getMessage());
		}
		
	}
	public void removeIndicator(){
		
		try {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){	
				public void run() {
					// Only dismisses when the dialog is showing; because the dismissal is posted
					// after the matching show, callers can show and remove back to back.
					if (progressDialog.isShowing())
						progressDialog.dismiss();
				}
			});
		} catch (Exception e) {			
			System.out.println("<removeIndicator> Exception : "+e.getMessage());
		}
	
	}
    public static void initializeDB(){
		
		Khet_table user = new Khet_table();
		
		/** Array of table creation queries used by the DB utility functions **/
		String[] query = { user.getDatabaseCreateQuery() };	

		/** Opening the database creates the tables ****/
		dbOperation dbAdapter = new dbOperation(CCDirector.sharedDirector().getActivity(),query);
		dbAdapter.open();
		dbAdapter.close();
	}
    /**
     * Adds a new row unconditionally; updateTable calls it only when no row exists for the key.
     */
    public static void saveData(String filename,String data){
		
		dbOperation dbAdapterObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		dbAdapterObj.open();
		
		Khet_table Fields = new Khet_table();
		
		/** Creating the contentvalues which is used for inserting a record **/
		ContentValues updateValues = new ContentValues();
		
		updateValues.put(Fields.getFileName(), filename);
		updateValues.put(Fields.getFileData(), data);
		
		/** Inserting the record	 **/
		dbAdapterObj.insertTableData(Fields.getTableName(), updateValues);
		
		dbAdapterObj.close();
	}
    
    public static String getData(String filename){
		
		String file_data;
		
		dbOperation dbAdapterObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		dbAdapterObj.open();		
		
		Khet_table Fields = new Khet_table();
		
		/** Creating Conditional string for retrieving record **/
		String selection = "" + Fields.getFileName() +" = '" + filename.replace("'", "''")+"'"; 
		
		String[] fields = { Fields.getFileData() };	
		
		/** Retrieving the record with limit 1 **/
		Cursor myCursor = dbAdapterObj.getTableRow(Fields.getTableName(), fields, selection, Fields.getID()+" ASC ","1");
		
		if(myCursor.getCount() > 0){
			myCursor.moveToFirst();
			
			do{
				file_data = myCursor.getString(0);				

			} while(myCursor.moveToNext());
		}
		else
		{
			// The text error is the sentinel that callers compare against to detect a missing key.
			file_data = "error";
		}
		myCursor.close();
		myCursor.deactivate();
		dbAdapterObj.close();
		
		return file_data;
	}
    public static void updateTable(String filename,String updt_data){
		
		dbOperation dbAdapterObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		dbAdapterObj.open();
		
		Khet_table Fields = new Khet_table();
		// Insert-or-update: a missing key goes through saveData with its own connection, otherwise
		// the row matching the escaped key is rewritten.
		if(getData(filename).equals("error"))
			saveData(filename,updt_data);
		else
		{
			/** Creating Conditional string for updating record **/
			String selection = "" + Fields.getFileName() +" = '" + filename.replace("'", "''")+"'"; 
			
		
			/** Creating the contentvalues which is used in update table and updating the record based on the conditional string **/
			ContentValues updateValues = new ContentValues();
			
			updateValues.put(Fields.getFileName(), filename);
			updateValues.put(Fields.getFileData(), updt_data);
			
			/** Updating the record	 **/
			dbAdapterObj.updateTable(Fields.getTableName(), updateValues, selection);
		}
			
		dbAdapterObj.close();
		
	}
    
    public void initializeMoves(){
    	
    	// The three base strings are rewritten on every construction, so they always match the
    	// array above.
    	for(int k=0;k<3;k++)
			updateTable("BASIC_MODES"+(k+1),basic_moves[k]);
    	
    		
		// Twelve keys, 3 modes by 4 levels, are seeded only when absent, so values already stored
		// survive; for example, GAME-MODE2_DIFLEVEL3 is copied from BASIC_MODES2.
		for(int game_mode=1;game_mode<=3;game_mode++)
		{
			for(int dif_level=1;dif_level<=4;dif_level++)
			if(getData("PLAY_COMPUTER_POSTSTRING_GAME-MODE"+game_mode+"_DIFLEVEL"+dif_level).equalsIgnoreCase("error"))
				updateTable("PLAY_COMPUTER_POSTSTRING_GAME-MODE"+game_mode+"_DIFLEVEL"+dif_level,getData("BASIC_MODES"+game_mode));
		}
		
		// Same copy-if-missing rule for the three pass-and-play keys, one per mode.
		for(int game_mode=1;game_mode<=3;game_mode++)
		{
			if(getData("PLAY_PASS_AND_PLAY-MODEGAME-MODE"+game_mode).equalsIgnoreCase("error"))
				updateTable("PLAY_PASS_AND_PLAY-MODEGAME-MODE"+game_mode,getData("BASIC_MODES"+game_mode));
		}
    }
	
    public void setUpBackground(){
		  CCSprite bg = CCSprite.sprite("tbg-hd.png");
		  bg.setPosition(CGPoint.ccp(winSize.getWidth()/2, winSize.getHeight()/2)); 
		  bg.setScaleX(GlobalClass.x_scale_factor);
		  bg.setScaleY(GlobalClass.y_scale_factor);
		  this.addChild(bg, 10);
	  }

	
	public void openMail(Object sender){
		System.out.println("openMail");
		
		// The indicator is shown before the thread starts, and the thread removes it once the
		// chooser has been started.
		this.showIndicator("Opening Mail....");
		try {
			
			Thread t1 = new Thread(){
				public void run(){					
				
					String smsMessage ="";
		    			
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("plain/text");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@studio.example"});
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "KHET Feedback");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, smsMessage);
					 // Starts a chooser for an ACTION_SEND intent carrying a recipient, a subject
					 // and an empty body.
					 CCDirector.sharedDirector().getActivity().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
					
					removeIndicator();
				
				}
			};
			t1.start();			
			
			
		} catch (Exception e2) {
			// Only failures while creating or starting the thread reach this handler; errors
			// inside run() do not.
			removeIndicator();
			showAlertOK("Error","Unexpected error occured. Please try again");
		}
	
	}

	
	public void goToInstructions(Object sender){
		showIndicator("Loading...");
		// The scene is replaced between the show and remove posts, so the dialog is dismissed
		// right after it appears.
		CCDirector.sharedDirector().replaceScene(HowToPlay.scene());
		removeIndicator();
		
	}
	public void showAlertOK(final String title,final String msg) {
		
		try {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){
				
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
					builder.setTitle(title);
					builder.setIcon(R.drawable.alert_icon);
					// Not cancelable, so the dialog only closes through the OK button.
					builder.setMessage(msg).setCancelable(false)
					       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.dismiss();
					           }
					       });
	
					AlertDialog alert = builder.create();
					alert.show();
				}
			});

		} catch (Exception e) {
			System.out.println("<showAlertOK> Exception : "+e.getMessage());
		}		

	}
	public void lasers (){	
		
		try{
			// Overwrites the value the constructor halved; at a height of 640 the constructor
			// leaves 1 and this sets 2.
			GlobalClass.scale_factor = winSize.getHeight()/320;
			freeMemory();
			try{
				CCSprite bg = CCSprite.sprite("SplashImages/bg1-hd.png");
				bg.setPosition(CGPoint.ccp(winSize.getWidth()/2, winSize.getHeight()/2)); 				 
				  
				bg.setScaleX(GlobalClass.x_scale_factor);
				bg.setScaleY(GlobalClass.y_scale_factor);
				this.addChild(bg, 1);
				  
			}catch(OutOfMemoryError e){			
					CCSprite bg = CCSprite.sprite("SplashImages/bg1.png");
					bg.setPosition(CGPoint.ccp(winSize.getWidth()/2, winSize.getHeight()/2)); 				 
					bg.setScaleX((GlobalClass.x_scale_factor*2));
					bg.setScaleY((GlobalClass.y_scale_factor*2));
					this.addChild(bg, 1);
					
				
			}
			try {
				CCSprite	bg = CCSprite.sprite("SplashImages/sc-hd.png");
				bg.setPosition(CGPoint.ccp(winSize.getWidth()/2, winSize.getHeight()/2)); 
				bg.setScaleX((GlobalClass.x_scale_factor));
				bg.setScaleY(GlobalClass.y_scale_factor);
				this.addChild(bg, 9);
			} catch (OutOfMemoryError e2) {
				CCSprite	bg = CCSprite.sprite("SplashImages/sc.png");
				bg.setPosition(CGPoint.ccp(winSize.getWidth()/2, winSize.getHeight()/2)); 
				bg.setScaleX((GlobalClass.x_scale_factor*2));
				bg.setScaleY(GlobalClass.y_scale_factor*2);
				this.addChild(bg, 9);
			}
			try {
				CCSprite	bg = CCSprite.sprite("SplashImages/pyr-hd.png");
				bg.setPosition(CGPoint.ccp(winSize.getWidth()/2, winSize.getHeight()/2)); 
				bg.setScaleX((GlobalClass.x_scale_factor));
				bg.setScaleY(GlobalClass.y_scale_factor);
				this.addChild(bg, 11);
			} catch (OutOfMemoryError e2) {
				CCSprite	bg = CCSprite.sprite("SplashImages/pyr.png");
				bg.setPosition(CGPoint.ccp(winSize.getWidth()/2, winSize.getHeight()/2)); 
				bg.setScaleX((GlobalClass.x_scale_factor*2));
				bg.setScaleY(GlobalClass.y_scale_factor*2);
				this.addChild(bg, 11);
			}
			try {
				CCSprite	bg = CCSprite.sprite("SplashImages/anu-hd.png");
				bg.setPosition(CGPoint.ccp(winSize.getWidth()/2, winSize.getHeight()/2)); 
				bg.setScaleX((GlobalClass.x_scale_factor));
				bg.setScaleY(GlobalClass.y_scale_factor);
				this.addChild(bg, 11);
			} catch (OutOfMemoryError e2) {
				CCSprite	bg = CCSprite.sprite("SplashImages/anu.png");
				bg.setPosition(CGPoint.ccp(winSize.getWidth()/2, winSize.getHeight()/2)); 
				bg.setScaleX((GlobalClass.x_scale_factor*2));
				bg.setScaleY(GlobalClass.y_scale_factor*2);
				this.addChild(bg, 11);
			}
			
			laserCounter = 0;
			CCSequence seq = null;
			CCCallFuncND  call;
			CCCallFuncN call1,bright,rem;
			CCDelayTime delay;
			CCMoveTo rt;
			CCSequence leftGo;
			float totTime = 0;
			// Layout coordinates are on a 480x320 grid, hence the extra factor 2; at scale 1,
			// point 0 is (142, 564) and point 1 is (862, 564).
			blockArray[0] = CGPoint.make(71*GlobalClass.x_scale_factor*2, 282*GlobalClass.y_scale_factor*2);
			blockArray[1] = CGPoint.make(431*GlobalClass.x_scale_factor*2, 282*GlobalClass.y_scale_factor*2);			
			blockArray[2] = CGPoint.make(243*GlobalClass.x_scale_factor*2, 47*GlobalClass.y_scale_factor*2);
			blockArray[3] = CGPoint.make(84*GlobalClass.x_scale_factor*2, 126*GlobalClass.y_scale_factor*2);
			blockArray[4] = CGPoint.make(135*GlobalClass.x_scale_factor*2, 148*GlobalClass.y_scale_factor*2);
			blockArray[5] = CGPoint.make(227*GlobalClass.x_scale_factor*2, 119*GlobalClass.y_scale_factor*2);
			blockArray[6] = CGPoint.make(298*GlobalClass.x_scale_factor*2, 154*GlobalClass.y_scale_factor*2);
			movingObject.setPosition(blockArray[0]);			
			
			
			for (int i=0;i<6;i++){
				
				// Distance is divided by the x scale and then by 450 to give seconds; 0 to 1 at
				// scale 1 is 720 px, so 720/450 = 1.6 s.
				float dist = this.ccpDistance(blockArray[i],blockArray[i+1]);
				dist = (dist/GlobalClass.x_scale_factor);
				float dx = blockArray[i].x-blockArray[i+1].x;
				float dy = blockArray[i].y-blockArray[i+1].y;			
				// segment angle in degrees
				float rotat = (float) (-Math.atan(dy/dx)*180/3.14);
				// Packed as a comma string because indiCatorAxnPlay receives a single Object and
				// reads field 1 as the rotation.
				String st = ""+1+","+rotat;
				
				dist = dist/450.0f;
				totTime += dist;
				call = CCCallFuncND.action(this, "indiCatorAxnPlay", st);
				rt = CCMoveTo.action(dist, CGPoint.ccp(blockArray[i+1].x, blockArray[i+1].y));				
				// Each segment first calls indiCatorAxnPlay to start a new laser from the current
				// position, then moves; the pairs are nested into one sequence in order.
				leftGo = CCSequence.actions(call,rt);
				
				if(seq == null)
					seq = leftGo;
				else
					seq = CCSequence.actions(seq,leftGo);
			}
			try {
			CCSprite spt = CCSprite.sprite("LIGHT-hd.png");
			spt.setScaleX(GlobalClass.x_scale_factor);
			spt.setScaleY(GlobalClass.y_scale_factor);
			spt.setPosition(blockArray[6]);
			// Tag 1122 is how lightingSprite and removingLasers find this sprite; it starts
			// transparent until lightingSprite fades it in.
			spt.setTag(1122);
			spt.setOpacity(0);
			this.addChild(spt, 10);
			} catch (OutOfMemoryError e2) {
				CCSprite spt = CCSprite.sprite("LIGHT-hd1.png");
				spt.setScaleX((GlobalClass.x_scale_factor*2));
				spt.setScaleY(GlobalClass.y_scale_factor*2);
				spt.setPosition(blockArray[6]);
				spt.setTag(1122);
				spt.setOpacity(0);
				this.addChild(spt, 10);
			}
			if(seq != null){
				call1 = CCCallFuncN.action(this, "tracingUnschedule");
				float del = 0.5f;
				delay = CCDelayTime.action(del);
				bright = CCCallFuncN.action(this, "lightingSprite");
				rem = CCCallFuncN.action(this, "showingWeldadexImage");
				// After the six moves: stop stretching the last laser, fade in the images, wait
				// 0.5 s, then schedule the scene change.
				seq = CCSequence.actions(seq,call1,bright, delay,rem);	
				movingObject.runAction(seq);
				movingObject.setOpacity(255);
			}
		
		}catch(OutOfMemoryError e){			
			showAlertOK("Sorry","Your device may be running on low memory. Please free some memory and try again");
		}
		catch(Exception e){			
			showAlertOK("Sorry","Your device may be running on low memory. Please free some memory and try again");
		}
		
	}
	public void freeMemory(){
		// These calls only ask the runtime to finalize and collect; they do not guarantee any
		// memory is freed.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();		
	}
	public void removingLasers(Object sender){
		movingObject.setOpacity(0);
		CCSprite sp = (CCSprite) this.getChild(1122);
		sp.setOpacity(0);
		// Laser tags run from 11112 up to 11111 plus laserCounter, matching the tags given in
		// indiCatorAxnPlay.
		for (int i=1;i<=laserCounter;i++)
		{
			this.removeChild(i+11111, true);
		}
		
		movingObject.setPosition(blockArray[0]);
		laserCounter = 0;
	}
	
	public void indiCatorAxnPlay(Object sender,Object st){
		String[] arr = st.toString().split(",");
		// The start point is saved so addingTracingSprite can measure from here to the moving dot
		// each frame.
		startPt = movingObject.getPosition();
		movingObject.setOpacity(255);
		CCSprite drawSp = CCSprite.sprite("LASER-hd.png");		
		drawSp.setScaleX(GlobalClass.x_scale_factor);
		drawSp.setScaleY(GlobalClass.y_scale_factor);
		// The fifth and later lasers, together with the dot, drop to z 8, behind the image drawn
		// at z 9; the first four stay at z 10.
		if(laserCounter >= 4){
			this.addChild(drawSp, 8);
			this.reorderChild(movingObject, 8);
			this.reorderChild(drawSp, 8);
		}
		else{
			this.addChild(drawSp, 10);
			this.reorderChild(movingObject, 10);
		}
		laserCounter++;
		// Incrementing before tagging makes the first laser 11112, the tag addingTracingSprite
		// looks up with the current counter.
		drawSp.setTag(laserCounter+11111);
		
		  drawSp.setRotation(Float.parseFloat(arr[1]));
		  // Unscheduling first keeps one per-frame registration, which now follows the newly added
		  // laser.
		  unschedule("addingTracingSprite");
		  schedule("addingTracingSprite");
		  freeMemory();
		  
	}
	public void addingTracingSprite(float dt){
		CCSprite drawSp;
		 drawSp = (CCSprite) this.getChild(laserCounter+11111);	
		 
		  if(drawSp != null){
			  float dist = this.ccpDistance(movingObject.getPosition(), startPt);
					  // Stretching from the saved start to the dot and centring on their midpoint
					  // makes the line grow behind the dot; this replaces the x scale set earlier.
					  drawSp.setScaleX((dist/drawSp.getContentSize().getWidth()));
					  drawSp.setPosition(this.ccpMidpoint(movingObject.getPosition(),startPt));
			  }
	}
	public void tracingUnschedule(Object sender){
		unschedule("addingTracingSprite");
	}
	private CGPoint ccpMidpoint(CGPoint p0, CGPoint p1) {
	    // For example, (0,0) and (3,4) give midpoint (1.5, 2).
	    float x = (p0.x + p1.x) / 2.0f;
	    float y = (p0.y + p1.y) / 2.0f;
	    CGPoint p = CGPoint.ccp(x,y);
	    return p;
	}
	private float ccpDistance( CGPoint p1, CGPoint p2) {
	    float x1 = p1.x;
	    float x2 = p2.x;
	    float y1 = p1.y;
	    float y2 = p2.y;
	    // Plain Euclidean distance; (0,0) to (3,4) gives 5.
	    float dist = (float) Math.sqrt((x1-x2)*(x1-x2) + (y1-y2)*(y1-y2));
	    return dist;
	}
	public void goToScene(Object sender){
		CCMenuItemSprite sp = (CCMenuItemSprite)sender;
		int cur_tag = sp.getTag();
		// Only the menu item tagged 1 leads anywhere; other tags do nothing.
		if (cur_tag == 1){	
			showIndicator("Loading...");
			CCDirector.sharedDirector().replaceScene(SelectLevels.scene());
			removeIndicator();
			
		}
		
	}
	public void goToSavedGames(Object sender){
		showIndicator("Loading...");
		CCDirector.sharedDirector().replaceScene(SavedGames.scene());
		removeIndicator();
		
	}
	public void openWebsite(Object sender){
		CCMenuItemSprite sp = (CCMenuItemSprite)sender;
		int cur_tag = sp.getTag();
		
		// A tag other than 1 or 2 leaves url holding whatever it held before.
		if(cur_tag == 1)
			url = "http://www.boardgame.example/"; 		
		if(cur_tag == 2)
			url = "http://www.studio.example/";
		
		// The runnable reads the url field when it runs on the UI thread, not a value copied at
		// this point.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){
			
	        public void run() {		           
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				CCDirector.sharedDirector().getActivity().startActivity(i);	            
	        }
	    });
	}
	public String getLocalDeviceName()
	{

		String name;
		try {
			// getDefaultAdapter returns null when the device has no Bluetooth, and the resulting
			// exception falls through to the model name.
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			name = mBluetoothAdapter.getName(); // read the name of the device

			if (name == null) {
				System.out.println("Name is null!");
				name = mBluetoothAdapter.getAddress();// no name available, fall back to the MAC address
			}
		} catch (Exception e) {
			name = Build.MODEL;
		}
		// Covers a null address as well as a null name, so the model name is the final fallback.
		if(name == null)
		{
			try {
				System.out.println("Name is null!");
				name = Build.MODEL;  
				System.out.println("Orig name  is !"+name);
			} catch (Exception e) {

			}
		}

		return name;
	}

}
