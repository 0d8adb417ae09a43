/*
 * Runs the game's home screen as a cocos2d layer: it lays out a scaled menu, logo and background,
 * loops a laser animation across the logo, seeds a key-value SQLite table with default board
 * strings, and pairs with a friend's device over HTTP. The constructor derives the shared
 * GlobalClass scale factors from the display size against a 960x640 layout, then calls addMenu,
 * lasers (which starts the animation), initializeDB and initializeMoves in that order. The
 * animation is a repeat-forever action on movingObject whose callbacks add laser sprites, stretch
 * the newest one every frame, light the end sprite and reset, sharing laserCounter, startPt and
 * fixed tags. Pairing flows from the code dialog through tempFunction and a one-shot scheduled
 * callback into acceptPairing, establishingConnection and postingFunction, which stores opponent
 * data and loads the game scene. All storage goes through getData, saveData and updateTable, keyed
 * by a name, with the string "error" meaning no row.
 */
package com.weldadex.KHET;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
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

/**
 * Layer whose background colour comes from the ccColor4B passed in; scene() passes opaque white.
 */
public class Home extends CCColorLayer {
	
	CCMenu _menu;
	CCMenuItemSprite menuItem1,menuItem2,menuItem3,menuItem4;
	CCMenuItemSprite _info;
	CCMenuItemSprite _label_sp;
	/**
	 * Captured once when the layer is built; every position and scale factor below is derived from
	 * it.
	 */
	CGSize winSize =  CCDirector.sharedDirector().displaySize();
	CCMenu _info_menu;
	CCMenu _label_menu;
	/**
	 * Written by openWebsite on the calling thread and read later by its UI-thread runnable, so it
	 * must be set before the runnable is posted.
	 */
	String url="";
	/**
	 * Number of laser sprites added in the current animation cycle; laser tags are laserCounter +
	 * 11111, so the first laser is 11112 and removingLasers removes 11112 up to 11111 +
	 * laserCounter.
	 */
	int laserCounter=0;
	/**
	 * Filled in scaled screen coordinates by addDrawingImages; index 0 is where the dot starts,
	 * index 1 the end of the path it walks, and index 6 where the light sprite is placed.
	 */
	CGPoint[] blockArray = new CGPoint[7];
	 protected CCLabel _label;
	 /**
	  * Dot that walks the laser path; it is added with opacity 0 and only becomes visible when
	  * addDrawingImages starts its action.
	  */
	 CCSprite movingObject;
	 /**
	  * Replaced on each showIndicator call; removeIndicator and hideIndicator dismiss whatever
	  * dialog it holds when their runnable runs.
	  */
	 Dialog progressDialog;
	 /**
	  * Default board strings for game modes 1 to 3, at index mode - 1, stored as BASIC_MODES1..3
	  * by initializeMoves. Each ends with a comma, which establishingConnection relies on when it
	  * appends more comma-separated fields.
	  */
	 String basic_moves[]={"105,2,0.000000,103,3,0.000000,101,4,0.000000,104,5,0.000000,102,9,0.000000,109,17,90.000000,11,26,180.000000,5,30,180.000000,106,32,0.000000,112,34,90.000000,113,35,0.000000,10,37,90.000000,110,39,270.000000,6,40,90.000000,107,42,270.000000,12,44,180.000000,13,45,270.000000,9,47,180.000000,111,49,0.000000,108,53,0.000000,7,62,270.000000,2,70,180.000000,3,74,180.000000,1,75,180.000000,4,76,180.000000,8,77,180.000000,turn-1,-1,destroy,"
		,"105,3,0.000000,103,4,0.000000,106,5,90.000000,102,9,0.000000,101,14,0.000000,112,23,270.000000,104,24,0.000000,107,25,90.000000,108,29,270.000000,5,33,0.000000,6,35,180.000000,113,37,180.000000,109,39,0.000000,7,40,180.000000,12,42,0.000000,110,44,0.000000,111,46,180.000000,8,50,90.000000,9,54,270.000000,4,55,180.000000,13,56,90.000000,1,65,180.000000,2,70,180.000000,10,74,270.000000,3,75,180.000000,11,76,180.000000,turn-1,-1,destroy,"
		,"113,2,90.000000,103,3,0.000000,101,4,0.000000,104,5,0.000000,102,9,0.000000,105,23,270.000000,11,26,180.000000,5,30,180.000000,106,31,0.000000,112,34,90.000000,7,35,0.000000,10,38,90.000000,110,39,270.000000,6,40,90.000000,107,41,270.000000,109,44,180.000000,13,45,270.000000,9,48,180.000000,111,49,0.000000,108,53,0.000000,8,56,90.000000,2,70,180.000000,3,74,180.000000,1,75,180.000000,4,76,180.000000,12,77,270.000000,turn-1,-1,destroy,"};
	 /**
	  * Computed once per layer at field initialisation and sent as this player's name in the
	  * pairing and push requests.
	  */
	 String android_name=getLocalDeviceName();
	  
	 
	protected Home(ccColor4B color){
		super(color);
		setIsTouchEnabled(true);
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
		System.out.println("System name is "+getLocalDeviceName());
		 // Layout units are 960x640. Example: a 1280x800 display gives x 1.333 and y 1.25, and
		 // scale_factor becomes 800/320/2 = 1.25. addMenu runs next while scale_factor still holds
		 // this halved value; lasers later sets it to height/320 without halving.
		 GlobalClass.x_scale_factor=winSize.getWidth()/960;
		 GlobalClass.y_scale_factor=winSize.getHeight()/640;
		 GlobalClass.scale_factor=winSize.getHeight()/320;
		 GlobalClass.scale_factor=GlobalClass.scale_factor/2;
		 addMenu();
		 movingObject = CCSprite.sprite("dot-hd.png");
		 movingObject.setScaleX(GlobalClass.x_scale_factor);
		 movingObject.setScaleY(GlobalClass.y_scale_factor);
		 // The dot is drawn at z 1011 until indiCatorAxnPlay reorders it just above each laser.
		 addChild(movingObject,1011);
		 movingObject.setOpacity(0);
		 // Must follow the creation of movingObject, since lasers ends by calling
		 // addDrawingImages, which positions the dot and runs its action.
		 lasers();
		 
		 // The table is prepared before initializeMoves reads and writes it.
		 initializeDB();
		 initializeMoves();
		 System.runFinalization();
			Runtime.getRuntime().gc();
			System.gc();
	}
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		ccColor4B c = ccColor4B.ccc4(255, 255, 255,255);
		Home layer = new Home(c);
		scene.addChild(layer);
		return scene;
	}
	
	/**
	 * Dialogs must be built on the Android UI thread, so the work is posted there and this returns
	 * before the dialog exists; the font is loaded from the assets on every call.
	 */
	public void showIndicator(final String msg) {
		try {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					progressDialog = new Dialog(CCDirector.sharedDirector().getActivity(), android.R.style.Theme_Light_Panel);
					progressDialog.setContentView(R.layout.custom_progress);
					progressDialog.setCancelable(false);
					TextView t = (TextView) progressDialog.findViewById(R.id.textView1);
					t.setText(msg);
					Typeface tf = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), "fonts/khet_font.otf");
					t.setTextColor(Color.WHITE);
					t.setTypeface(tf);
					progressDialog.show();
				}
			});
		} catch (Exception e) {
			System.out.println("ERR in showIndicator " + e.getMessage());
		}
	}
	/**
	 * When this and showIndicator are called from the same non-UI thread, the runnables run in
	 * posting order, so the dismissal follows the show.
	 */
	public void removeIndicator() {
		try {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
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
	 * BASIC_MODES1..3 are overwritten on every start, while the 12 computer-play keys (3 modes x 4
	 * difficulty levels) and the 3 pass-and-play keys are only seeded when getData returns
	 * "error", so saved games survive. Example: a missing
	 * PLAY_COMPUTER_POSTSTRING_GAME-MODE2_DIFLEVEL3 receives basic_moves[1].
	 */
	public void initializeMoves(){
		String cur_pos;
		for(int k=0;k<3;k++){
			cur_pos=basic_moves[k];
			updateTable("BASIC_MODES"+(k+1),cur_pos);
		}
		for(int game_mode=1;game_mode<=3;game_mode++)
		for(int dif_level=1;dif_level<=4;dif_level++)
			if(getData("PLAY_COMPUTER_POSTSTRING_GAME-MODE"+(game_mode)+"_DIFLEVEL"+(dif_level)).equalsIgnoreCase("error")){
				updateTable("PLAY_COMPUTER_POSTSTRING_GAME-MODE"+(game_mode)+"_DIFLEVEL"+(dif_level),getData("BASIC_MODES"+game_mode));
		
			}
		for(int game_mode=1;game_mode<=3;game_mode++)
			if(getData("PLAY_PASS_AND_PLAY-MODEGAME-MODE"+game_mode).equalsIgnoreCase("error")){
				updateTable("PLAY_PASS_AND_PLAY-MODEGAME-MODE"+game_mode,getData("BASIC_MODES"+game_mode));
		
			}
		
	}
	/**
	 * Each of the four stacked buttons pairs a normal and a pressed sprite; the selector strings
	 * are resolved by cocos2d to methods of this class that take one Object sender. The two link
	 * buttons share openWebsite and are told apart by tags 1 and 2.
	 */
	public void addMenu()
	{
		CCSprite sp1_ok = CCSprite.sprite("Home/NEW GAME - Button.png");
		sp1_ok.setScaleX(GlobalClass.x_scale_factor);
		sp1_ok.setScaleY(GlobalClass.y_scale_factor);
		CCSprite sp1_ok2 = CCSprite.sprite("Home/NEW GAME - Button - Mouse.png");
		sp1_ok2.setScaleX(GlobalClass.x_scale_factor);
		sp1_ok2.setScaleY(GlobalClass.y_scale_factor);
		
		CCSprite sp1_cancel = CCSprite.sprite("Home/SAVED GAMES - Button.png");
		sp1_cancel.setScaleX(GlobalClass.x_scale_factor);
		sp1_cancel.setScaleY(GlobalClass.y_scale_factor);
		CCSprite sp1_cancel2 = CCSprite.sprite("Home/SAVED GAMES - Button - Mouse.png");
		sp1_cancel2.setScaleX(GlobalClass.x_scale_factor);
		sp1_cancel2.setScaleY(GlobalClass.y_scale_factor);
		
		CCSprite sp2_cancel = CCSprite.sprite("Home/HOW TO PLAY - Button.png");
		sp2_cancel.setScaleX(GlobalClass.x_scale_factor);
		sp2_cancel.setScaleY(GlobalClass.y_scale_factor);
		CCSprite sp2_cancel2 = CCSprite.sprite("Home/HOW TO PLAY - Button - Mouse.png");
		sp2_cancel2.setScaleX(GlobalClass.x_scale_factor);
		sp2_cancel2.setScaleY(GlobalClass.y_scale_factor);
		
		CCSprite sp3_cancel = CCSprite.sprite("Home/ENTER FRIEND LINK CODE - Button.png");
		sp3_cancel.setScaleX(GlobalClass.x_scale_factor);
		sp3_cancel.setScaleY(GlobalClass.y_scale_factor);
		CCSprite sp3_cancel2 = CCSprite.sprite("Home/ENTER FRIEND LINK CODE - Button - Mouse.png");
		sp3_cancel2.setScaleX(GlobalClass.x_scale_factor);
		sp3_cancel2.setScaleY(GlobalClass.y_scale_factor);
		
		menuItem1 = CCMenuItemSprite.item(sp1_ok, sp1_ok2, this, "goToScene");
		menuItem2 = CCMenuItemSprite.item(sp1_cancel, sp1_cancel2, this, "goToSavedGames");
		menuItem3 = CCMenuItemSprite.item(sp2_cancel, sp2_cancel2, this, "goToInstructions");
		menuItem4 = CCMenuItemSprite.item(sp3_cancel, sp3_cancel2, this, "showInsertCodeAlert");
		_menu = CCMenu.menu(menuItem1, menuItem2,menuItem3,menuItem4);
		menuItem1.setTag(1);
		_menu.alignItemsVertically(10);   
		_menu.setAnchorPoint(0,0);
		_menu.setRelativeAnchorPoint(true);
		addChild(_menu,11);
		_menu.setScaleX(GlobalClass.x_scale_factor);
		_menu.setScaleY(GlobalClass.y_scale_factor);
		// Centred horizontally, 60 layout units below the vertical centre.
		_menu.setPosition(CGPoint.ccp(winSize.getWidth()/2,winSize.getHeight()/2-60*GlobalClass.y_scale_factor));
		
		CCSprite info1=CCSprite.sprite("Home/KHET LINK - Button.png");
		info1.setScale(GlobalClass.scale_factor);
		CCSprite info2=CCSprite.sprite("Home/KHET LINK - Button - Mouse.png");
		info2.setScale(GlobalClass.scale_factor);
		_info=CCMenuItemSprite.item(info1, info2, this, "openWebsite");
		_info_menu=CCMenu.menu(_info);
		_info.setTag(1);
		// One-ninth of the menu's content width in from the right edge, 100 layout units up.
		_info_menu.setPosition(CGPoint.ccp(winSize.getWidth()-_info_menu.getContentSize().width /9,100*GlobalClass.y_scale_factor));
		_info_menu.setAnchorPoint(0,0);
		_info_menu.setRelativeAnchorPoint(true);
		_info_menu.setScaleX(GlobalClass.x_scale_factor);
		_info_menu.setScaleY(GlobalClass.y_scale_factor);
		addChild(_info_menu,12);
		
		CCSprite develpd1=CCSprite.sprite("Home/WELDADEX LINK - Button.png");
		develpd1.setScale(GlobalClass.scale_factor);
		CCSprite develpd2=CCSprite.sprite("Home/WELDADEX LINK - Button - Mouse.png");
		develpd2.setScale(GlobalClass.scale_factor);
		_label_sp=CCMenuItemSprite.item(develpd1, develpd2, this, "openWebsite");
		_label_sp.setTag(2);
		_label_menu=CCMenu.menu(_label_sp);
		_label_menu.setAnchorPoint(0,0);
		_label_menu.setRelativeAnchorPoint(true);
		_label_menu.setScaleX(GlobalClass.x_scale_factor);
		_label_menu.setScaleY(GlobalClass.y_scale_factor);
		addChild(_label_menu,12);
		// Same x as the first link button and 70 layout units below it.
		_label_menu.setPosition(CGPoint.ccp(winSize.getWidth()-_info_menu.getContentSize().width /9,_info_menu.getPosition().y-70*GlobalClass.y_scale_factor));
	}
	/**
	 * The indicator calls only post to the UI thread, so the scene replacement happens on the
	 * calling thread between them.
	 */
	public void goToInstructions(Object sender){
		showIndicator("Loading...");
		CCDirector.sharedDirector().replaceScene(HowToPlay.scene());
		removeIndicator();
	}
	
	public void addDrawingImages()
	{
		// Reset so laser tags of the new cycle start again at 11112.
		laserCounter=0;
		
		CCSequence seq = null;
		float totTime=0,dist,dx,dy,rotat;
		// Each y is 640 minus a top-down layout y, and both axes are doubled after scaling.
		// Example: on a 960x640 display both factors are 1.0, so point 0 is (156, 578) and point 1
		// is (970, 578).
		blockArray[0] = CGPoint.make(78.0f*GlobalClass.x_scale_factor*2,(640-351.0f)*GlobalClass.y_scale_factor*2);
		blockArray[1] = CGPoint.make(485.0f*GlobalClass.x_scale_factor*2, (640-351.0f)*GlobalClass.y_scale_factor*2);
		blockArray[2] = CGPoint.make(243.0f*GlobalClass.x_scale_factor*2, (640-593.0f)*GlobalClass.y_scale_factor*2);
		blockArray[3] = CGPoint.make(84.0f*GlobalClass.x_scale_factor*2, (640-514.0f)*GlobalClass.y_scale_factor*2);
		blockArray[4] = CGPoint.make(135.0f*GlobalClass.x_scale_factor*2, (640-492.0f)*GlobalClass.y_scale_factor*2);
		blockArray[5] = CGPoint.make(227.0f*GlobalClass.x_scale_factor*2, (640-521.0f)*GlobalClass.y_scale_factor*2);
		blockArray[6] = CGPoint.make(298.0f*GlobalClass.x_scale_factor*2, (640-486.0f)*GlobalClass.y_scale_factor*2);
		movingObject.setPosition(blockArray[0]);
		// Runs only for i = 0, so the path is a single segment from point 0 to point 1; each
		// segment would contribute a call that starts a new laser followed by a move.
		for (int i = 0; i < 1; i++) { 		
			
			dist = ccpDistance(blockArray[i], blockArray[i+1]);
			// Undoes the horizontal scale so the speed below is measured in layout units.
			dist = dist/GlobalClass.x_scale_factor;
			dx = blockArray[i].x  - blockArray[i+1].x;
			dy = blockArray[i].y - blockArray[i+1].y;
			// Converts the segment's slope angle from radians to approximately degrees; for points
			// 0 and 1, dy is 0, so the beam rotation is 0 and the laser lies horizontally.
			rotat =(float) (-Math.atan(dy/dx)*57.324840764331206);
			// indiCatorAxnPlay splits this on commas and reads only index 1 as the rotation.
			String st="1,"+rotat ;
			
			// A speed of 450 layout units per second. Example: points 0 and 1 lie 814 units apart,
			// giving a move of about 1.81 s.
			dist = dist/450.0f;
			
			totTime += dist;
			
			CCCallFuncND call = CCCallFuncND.action(this, "indiCatorAxnPlay", st);
			
			CCMoveTo rt = CCMoveTo.action(dist,
							CGPoint.ccp(blockArray[i+1].x , blockArray[i+1].y));
			
			
			CCSequence leftGo = CCSequence.actions(call, rt);
		
			if (seq == null){
				seq = leftGo;
			}
			else{
				seq = CCSequence.actions(seq, leftGo);
			}
				
		} 
		// Tag 1122 is how lightingSprite and removingLasers find this sprite; if the large texture
		// exhausts memory, a smaller image scaled twice as large is used instead.
		try
		{
			CCSprite spt = CCSprite.sprite("LIGHT-hd.png");
			spt.setScaleX(GlobalClass.x_scale_factor);
			spt.setScaleY(GlobalClass.y_scale_factor);
			spt.setPosition(blockArray[6]);
			spt.setTag(1122);
			spt.setOpacity(0);
			addChild(spt,1111);
		}
		catch (OutOfMemoryError e) {
			CCSprite spt = CCSprite.sprite("LIGHT-hd1.png");
			spt.setScaleX(GlobalClass.x_scale_factor*2);
			spt.setScaleY(GlobalClass.y_scale_factor*2);
			spt.setPosition(blockArray[6]);
			spt.setTag(1122);
			spt.setOpacity(0);
			addChild(spt,2222);		
		}
		
		
		if(seq != null){
			CCCallFuncN call1 = CCCallFuncN.action(this, "tracingUnschedule");
			CCDelayTime delay = CCDelayTime.action((float)0.3) ;		
			CCDelayTime delay2 = CCDelayTime.action((float)0.1) ;		
			CCFadeOut fad1 = CCFadeOut.action(1);
			CCCallFuncN bright = CCCallFuncN.action(this, "lightingSprite");
			CCCallFuncN rem = CCCallFuncN.action(this, "removingLasers");
			// One cycle moves the dot along the path, stops the laser stretching, shows the light
			// and hides the dot, waits 0.3 s, runs a one-second fade on the dot, waits 0.1 s and
			// resets through removingLasers, then repeats forever.
			CCRepeatForever rep = CCRepeatForever.action(CCSequence.actions(seq, call1, bright, delay, fad1, delay2, rem));
			movingObject.runAction(rep);
			movingObject.setOpacity(255);
		}	
	}
	
	/**
	 * Sets scale_factor to height/320, overwriting the halved value the constructor computed. If
	 * the high-resolution logo or background runs out of memory, smaller assets are loaded, with
	 * the background scaled twice as large. Example: on a 960x640 display the logo sits at (402,
	 * 550).
	 */
	public void lasers(){
		GlobalClass.scale_factor=winSize.getHeight()/320;
		try
		{
			CCSprite logo = CCSprite.sprite("Khet Logo - no laser-hd.png");			
			logo.setPosition(CGPoint.ccp(winSize.getWidth()/2-(GlobalClass.x_scale_factor*39.0f*2),GlobalClass.y_scale_factor*275.0f*2));
			logo.setScaleX(GlobalClass.x_scale_factor);
			logo.setScaleY(GlobalClass.y_scale_factor);
			addChild(logo,12);
			
			CCSprite bg =CCSprite.sprite("HOME SCREEN - Background no logo-hd.jpg");
			bg.setPosition(CGPoint.ccp(winSize.getWidth()/2, winSize.getHeight()/2));
			bg.setScaleX(GlobalClass.x_scale_factor*1);
			bg.setScaleY(GlobalClass.y_scale_factor*1);
			addChild(bg,1);
		} catch (OutOfMemoryError e) {
			CCSprite logo = CCSprite.sprite("Khet Logo - no laser.png");			
			logo.setPosition(CGPoint.ccp(winSize.getWidth()/2-(80*GlobalClass.x_scale_factor),(winSize.getHeight()+10)*GlobalClass.y_scale_factor));
			logo.setPosition(CGPoint.ccp(winSize.getWidth()/2-(GlobalClass.x_scale_factor*39.0f*2),GlobalClass.y_scale_factor*275.0f*2));
			logo.setScaleX(GlobalClass.x_scale_factor);
			logo.setScaleY(GlobalClass.y_scale_factor);
			addChild(logo,2);
			
			CCSprite bg =CCSprite.sprite("HOME SCREEN - Background no logo.jpg");
			bg.setPosition(CGPoint.ccp(winSize.getWidth()/2, winSize.getHeight()/2));
			bg.setScaleX(GlobalClass.x_scale_factor*2);
			bg.setScaleY(GlobalClass.y_scale_factor*2);
			addChild(bg,1);		
		}
		// Runs last so the animation sprites are created after the background they are drawn over.
		addDrawingImages();
	}
	
	/**
	 * Last callback of each cycle: it hides the dot and light, removes every laser added in the
	 * cycle by tag, and returns the dot to point 0. Example: after one segment laserCounter is 1,
	 * so only tag 11112 is removed.
	 */
	public void removingLasers(Object sender)
	{
		
		movingObject.setOpacity(0);
		final CCSprite sp = (CCSprite)getChild(1122);
		sp.setOpacity(0);
		int i;
		for ( i = 1; i <= laserCounter; i++) {
			removeChild(i+11111, true);
		}
		movingObject.setPosition(blockArray[0]);
		movingObject.setOpacity(255);
		laserCounter = 0;
	}
	/**
	 * Called when the dot reaches the end of the path: shows the light sprite by tag 1122 and
	 * hides the dot.
	 */
	public void lightingSprite(Object sender)
	{
		final CCSprite sp = (CCSprite)getChild(1122);
		sp.setOpacity(255);
		movingObject.setOpacity(0);
	}
	/**
	 * Dot position when the current segment began, the fixed end of the beam that
	 * addingTracingSprite stretches.
	 */
	CGPoint startPt;
	/**
	 * Called through CCCallFuncND with the "1,<degrees>" string as data. It records the start
	 * point, adds a laser under the dot (z 118 versus 119), tags it with the incremented counter
	 * and restarts the per-frame stretching so only one schedule is active.
	 */
	public void indiCatorAxnPlay(Object sender, Object st){
		
		String str = st.toString();
		String[] arr = str.split(",");
		
		startPt = movingObject.getPosition();
		movingObject.setOpacity(255);
		CCSprite drawSp = CCSprite.sprite("LASER-hd.png");
		drawSp.setScaleX(GlobalClass.x_scale_factor);
		drawSp.setScaleY(GlobalClass.y_scale_factor);
		if (laserCounter >= 4) {
			 addChild(drawSp,118);
			 reorderChild(movingObject, 119);
		}
		else{
			 addChild(drawSp,118);
			 reorderChild(movingObject, 119);
		}
		laserCounter++;
		drawSp.setTag(laserCounter+11111);
		drawSp.setRotation(Float.parseFloat(arr[1]));
	
		unschedule("addingTracingSprite");
		schedule("addingTracingSprite");
	}
	/**
	 * Runs every frame while scheduled. It stretches the newest laser so its width spans startPt
	 * to the dot and centres it between them, replacing the x scale set when it was added.
	 * Example: with the dot 200 units from start and a 100-wide texture, scaleX becomes 2.
	 */
	public void addingTracingSprite(float dt)
	{
		CCSprite drawSp = (CCSprite)getChild(laserCounter+11111);
		if (drawSp != null) {
			float dist = ccpDistance(movingObject.getPosition(), startPt);
			drawSp.setScaleX(dist/drawSp.getContentSize().getWidth());
			drawSp.setPosition(ccpMidpoint(movingObject.getPosition(), startPt));
		}		
	}
	/**
	 * Stops the stretching before the light shows, so the last laser keeps its full length.
	 */
	public void tracingUnschedule(Object sender)
	{
		unschedule("addingTracingSprite");
	}
	private CGPoint ccpMidpoint(CGPoint p1,CGPoint p2) {
		float x,y;
		 x = (p1.x + p2.x) / 2;
		 y = (p1.y + p2.y) / 2;
		 CGPoint p = CGPoint.ccp(x,y);
		return p;
	}
	
/**
 * Euclidean distance between two points; addDrawingImages uses it for timing, addingTracingSprite
 * for laser length.
 */
private float ccpDistance(CGPoint p1,CGPoint p2) {
	float x1,x2;
	float y1,y2;
	x1 = p1.x;
	x2 = p2.x;
	y1 = p1.y;
	y2 = p2.y;
	float dist = (float)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	return dist;
	}
	
	/**
	 * Acts only for the item tagged 1; any other sender does nothing.
	 */
	public void goToScene(Object sender){
		CCMenuItemSprite sp =(CCMenuItemSprite) sender;
		if(sp.getTag()==1){
			showIndicator("Loading...");			
			CCDirector.sharedDirector().replaceScene(SelectLevels.scene());
			removeIndicator();
		}
		
	}
	
	public void goToSavedGames(Object sender){
		showIndicator("Loading...");
		CCDirector.sharedDirector().replaceScene(SavedGamesChoose.scene());
		removeIndicator();
	}
	/**
	 * Tags 1 and 2 choose the link; any other tag leaves the url from an earlier click. The
	 * browser intent must be started on the UI thread, which reads url when the runnable runs.
	 */
	public void openWebsite(Object sender){
		CCMenuItemSprite sp=(CCMenuItemSprite)sender;
		int cur_tag=sp.getTag();
		if(cur_tag==1)
			url="http://www.game-site.example/";
		if(cur_tag==2)
			url="http://www.developer-site.example/";
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){
			 public void run() {
				Intent  i = new Intent(Intent.ACTION_VIEW);
				 i.setData(Uri.parse(url));
				    CCDirector.sharedDirector().getActivity().startActivity(i);
					
			 }
			});
		
	}
	/**
	 * Uses the Bluetooth adapter's name, or its address if the name is null. Any exception, such
	 * as getDefaultAdapter returning null on a device without Bluetooth, falls back to
	 * Build.MODEL, which is also used if the result is still null.
	 */
	public String getLocalDeviceName() {
		String name;
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
           
            name = mBluetoothAdapter.getName();
            if(name == null) {
                    System.out.println("Name is null!");
                    name = mBluetoothAdapter.getAddress();
            }
		} catch(Exception e) {
			name = android.os.Build.MODEL;
		}
        if(name == null) {
            try {
                    System.out.println("Name is null!");
                    name = android.os.Build.MODEL;
                    System.out.println("Orig name  is !"+ name);
            } catch(Exception e) {
                    
            }
        }
       
        return name;
	}
	/**
	 * Menu selector that only forwards to showAlertDialog, which needs no sender.
	 */
	public void showInsertCodeAlert(Object sender){
		showAlertDialog();
	}
	/**
	 * Built on the UI thread with one single-line, phone-type input. Pair with a non-empty trimmed
	 * code hands it to tempFunction; an empty code shows an alert instead. Cancel has no action of
	 * its own beyond the builder's default dismissal.
	 */
	public void showAlertDialog()
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {		
				public void run(){
				AlertDialog.Builder alert = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
				alert.setTitle("KHET 2.0");
				alert.setIcon(R.drawable.alert_icon);
				LinearLayout L1 = new LinearLayout(CCDirector.sharedDirector().getActivity());
				L1.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams layoutParams = new  LinearLayout. LayoutParams (LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(10,0,10,0);		
				final EditText input = new EditText(CCDirector.sharedDirector().getActivity());
				L1.addView(input,layoutParams);

				alert.setView(L1);	
								
				input.setPadding(10, 0, 10, 0);
				input.setMaxLines(1);
				input.setText("");
				input.setHint("ENTER CODE");
				input.setInputType(InputType.TYPE_CLASS_PHONE);
				input.setFocusable(true);
				Typeface tf = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), "fonts/khet_font.otf");
				input.setTypeface(tf);				
				alert.setPositiveButton("Pair", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String value = input.getText().toString().trim();
						if(!value.equalsIgnoreCase("")){	
							dialog.dismiss();
							tempFunction(input.getText().toString().trim());
						}
						else
							showAlertOK("KHET 2.0","Please Enter a valid pair code.");
					}
				});
				

				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

				
					}
				});
				 alert.show();
			 }
			 });
	}
	/**
	 * Holds the pairing code from the UI-thread click until callingacceptPairing reads it on the
	 * cocos2d scheduler.
	 */
	String inputString;
	/**
	 * The click handler does not pair directly; it stores the code and schedules
	 * callingacceptPairing, so the blocking request runs from the cocos2d scheduler instead of
	 * inside the UI-thread click handler.
	 */
	public void tempFunction(String inputStrng){
		inputString="";
		inputString=inputStrng;
		schedule("callingacceptPairing",0.01f);
	}
	/**
	 * Runs once: it shows the indicator, performs the whole blocking pairing exchange, then
	 * unschedules itself so it does not fire again.
	 */
	public void callingacceptPairing(float dt){
		showIndicator("Pairing...");
		acceptPairing(inputString);
		unschedule("callingacceptPairing");
	}
	/**
	 * Concatenates the IMEI, a digit string built as "35" plus each Build field's length mod 10,
	 * the Android ID, the Wi-Fi MAC and the Bluetooth MAC, then returns the MD5 of that as 32
	 * uppercase hex characters. Each source has its own try, so a failure leaves that part as its
	 * initial empty string. If hashing fails, the empty string is returned. Example: a Build.BOARD
	 * of length 12 contributes the digit 2.
	 */
	public static String getDeviceID() {
	        String m_szAndroidID = "";
            String m_szUniqueID = new String();
            String m_szDevIDShort = "", m_szBTMAC = "", m_szWLANMAC = "";
            String m_szImei = "";
            try {
				TelephonyManager TelephonyMgr = (TelephonyManager)(CCDirector.sharedDirector().getActivity()).getSystemService(Context.TELEPHONY_SERVICE);
            m_szImei = TelephonyMgr.getDeviceId();
			} catch (Exception e) {
			}
            
            try {
                m_szDevIDShort = "35" + Build.BOARD.length()%10+ Build.BRAND.length()%10 + Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 + Build.DISPLAY.length()%10 + Build.HOST.length()%10 + Build.ID.length()%10 + Build.MANUFACTURER.length()%10 + Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + Build.TAGS.length()%10 + Build.TYPE.length()%10 + Build.USER.length()%10 ;
                m_szAndroidID = Secure.getString((CCDirector.sharedDirector().getActivity()).getContentResolver(),Secure.ANDROID_ID);
			} catch (Exception e) {
			}
           
            
            try {
                WifiManager wm = (WifiManager) (CCDirector.sharedDirector().getActivity()).getSystemService(Context.WIFI_SERVICE);
                m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
			} catch (Exception e) {
			}
              
            
            
            try {
                    m_szBTMAC = BluetoothAdapter.getDefaultAdapter().getAddress();
			} catch (Exception e) {
			}
           
            
            String m_szLongID;
            MessageDigest m = null;
             
			try {
				m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID+ m_szWLANMAC + m_szBTMAC;
				try {
					m = MessageDigest.getInstance("MD5");
				} catch (NoSuchAlgorithmException e1) {
					e1.printStackTrace();
				}
				try {
	            m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
	            	            
	            byte p_md5Data[] = m.digest();
	            	            
	            
	            
	            // Each byte is masked to 0..255 and written as two hex digits. Example: 0x0A gives
	            // "0" plus "a", which becomes "0A" after upper-casing.
	            for (int i=0;i<p_md5Data.length;i++) {
	                    int b =  (0xFF & p_md5Data[i]);
	                    // if it is a single digit, make sure it have 0 in front (proper padding)
	                    if (b <= 0xF) m_szUniqueID+="0";
	                    // add number to string
	                    m_szUniqueID+=Integer.toHexString(b); }
	            
	            // hex string to uppercase
	            m_szUniqueID = m_szUniqueID.toUpperCase();
				} catch (Exception e) {
				}
			} catch (Exception e) {
				System.out.println("last");
			}
            
            System.out.println("m_szUniqueID home "+ m_szUniqueID);
            
            return m_szUniqueID;
	}
	/**
	 * Blocking POST to the pairing endpoint with the device ID, request "0", device name and
	 * pairing code each encrypted by StringEncrypt, plus a plain android=1. The reply is decrypted
	 * with EncyptDecrypt and trimmed. NOMATCH in any case shows an alert; anything else goes to
	 * establishingConnection. Any exception, including a non-2xx status that BasicResponseHandler
	 * throws on or a short reply, hides the indicator and shows the connection alert.
	 */
	public void acceptPairing(String pairingCode){
		String token=getDeviceID();
		String device_name=android_name;
		String request="0";
		String pairing_code=pairingCode;
		String response_str="";
		
		HttpClient	httpclient = new DefaultHttpClient();	
		HttpPost httppost;	
		httppost = new HttpPost("http://push-server.example/simplepush_live/pair.php");
		StringEncrypt mcrypt=new StringEncrypt();
		  try
          {
			// Add your data
              List nameValuePairs = new ArrayList(5);     
              nameValuePairs.add(new BasicNameValuePair("token", mcrypt.EncryptString(token)));
              nameValuePairs.add(new BasicNameValuePair("request", mcrypt.EncryptString(request)));
              nameValuePairs.add(new BasicNameValuePair("name", mcrypt.EncryptString(device_name)));
              nameValuePairs.add(new BasicNameValuePair("pairing_code", mcrypt.EncryptString(pairing_code)));
              nameValuePairs.add(new BasicNameValuePair("android", "1"));
              httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
              
              //Execute HTTP Post Request
              ResponseHandler<String> responseHandler = new BasicResponseHandler();             
              response_str = httpclient.execute(httppost, responseHandler);
              httpclient.getConnectionManager().shutdown();
              EncyptDecrypt mcrypt1=new EncyptDecrypt();
              String decrypted=new String(mcrypt1.decrypt(response_str));
              decrypted=decrypted.trim();
              if (decrypted.equalsIgnoreCase("NOMATCH")){			
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
						public void run() {
							showAlertOK("KHET 2.0 Alert!" , "Code already used by another player or " + "is invalid! Try new code.");
						}
					});
			}
			else{
				establishingConnection(decrypted,pairingCode);
			
			}	
              // Reached after establishingConnection has already loaded the game scene on success,
              // so the indicator is hidden afterwards here too.
              hideIndicator();
          }
		  catch (Exception e)
          {
			  hideIndicator();
			  CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					showAlertOK("KHET 2.0 Alert!" , "Please check your internet connection.");
				}
			});
        	  
			System.out.println("HTTP Error"+e.getLocalizedMessage());
        	  
          }
		    
	}
	/**
	 * Same dismissal as removeIndicator, used on the pairing paths.
	 */
	public void hideIndicator() {
		try {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				});
		} catch (Exception e) {
			System.out.println("<showAlertOK> Exception : " + e.getMessage());			
		}

	}
	/**
	 * Passes the table's create statement to dbOperation and opens then closes it; no rows are
	 * read or written here.
	 */
	public static void initializeDB(){
		Khet_table user= new Khet_table();
		String dbCreate = user.getDatabaseCreateQuery();
		String[] dbStringArray={dbCreate};
		dbOperation operation;    	
    	operation = new dbOperation(CCDirector.sharedDirector().getActivity(), dbStringArray);
        operation.open();
        operation.close();
	}
	
//Inserts a new row holding data under filename
	public static void saveData(String filename,String data){
		// Opens its own connection for each call and inserts without checking for an existing row
		// of the same name; updateTable does that check first.
		dbOperation operationObj;		
		operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
        operationObj.open();

		Khet_table Fields= new Khet_table();
		ContentValues initialValues = new ContentValues();
		initialValues.put(Fields.getFileName(),filename);
		initialValues.put(Fields.getFileData(),data);
		operationObj.insertTableData(Fields.getTableName(), initialValues);
		operationObj.close();
	}
	
	/**
	 * Returns the data of the lowest-ID row with this name, or "error" when none exists, so a
	 * stored value of "error" cannot be told from a missing row. The limit "1" means the loop
	 * reads one row. Single quotes are doubled to keep the literal valid: O'Neil becomes
	 * 'O''Neil'.
	 */
	public static String getData(String filename){
		dbOperation operationObj;		
		operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
        operationObj.open();
        String file_data;/*   filename:- name by which data is stored.*/
        Khet_table fields= new Khet_table();
        String condition2 = fields.getFileName()+" = '"+String.valueOf(filename).replace("'", "''")+"'";
		String dbFields4[]={fields.getFileData()};
		Cursor cursor2 = operationObj.getTableRow(fields.getTableName(),dbFields4, condition2, fields.getID()+" ASC ", "1");
		if(cursor2.getCount()>0){
			cursor2.moveToFirst();
			do{
				file_data = cursor2.getString(0);
			}while (cursor2.moveToNext());
		}
		else
		{
			file_data="error";
		}
		cursor2.close();
		cursor2.deactivate();
		operationObj.close();
		return file_data;
	}
	
//To update the row in data base according to the input parameters
		public static void updateTable(String filename, String updt_data){
			// Insert-or-update by name: getData and saveData open their own connections while this
			// one is open, and the update changes every row whose name matches.
			dbOperation operationObj;		
			operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
	        operationObj.open();

			Khet_table Fields= new Khet_table();
			String data=getData(filename); 
			if(data.equals("error"))
				saveData(filename,updt_data);
			else{//fields already exists in the table
				String condition = Fields.getFileName()+" = '"+String.valueOf(filename).replace("'", "''")+"'";
				ContentValues initialValues = new ContentValues();
				initialValues.put(Fields.getFileName(),filename);
				initialValues.put(Fields.getFileData(),updt_data);
				operationObj.updateTable(Fields.getTableName(),initialValues, condition);
			}
			operationObj.close();
		}

/**
 * The decrypted reply has the form opponentToken|opponentDevice|gameMode, split on a literal bar.
 * It sets GAME_MODE and PLAY_MODE 2, then appends the pairing fields to the mode's base board.
 * Example: "abc|Phone|2" uses BASIC_MODES2 and adds
 * "0,myToken,abc,opntTokn,<myId>,**myname**Phone**opname**<myName>**opname**0**opname**2". Right
 * single quotation marks are turned into ASCII apostrophes before posting.
 */
public void establishingConnection(String response_str,String pairingCode){
		initializeDB();
		String mydevice_id = getDeviceID();
		String[] arrAcceptPairing = response_str.split("\\|");			
		String opntTokn=arrAcceptPairing[0];
		String pairingDevice=arrAcceptPairing[1];
		GlobalClass.GAME_MODE=Integer.parseInt(arrAcceptPairing[2]);
		GlobalClass.PLAY_MODE=2;
		String cur_pos= getData("BASIC_MODES"+GlobalClass.GAME_MODE);
		cur_pos+="0"+","+"myToken"+","+opntTokn+","+"opntTokn"+","+mydevice_id+","+"**myname**"+pairingDevice+"**opname**"+android_name+"**opname**"+"0"+"**opname**"+GlobalClass.GAME_MODE;
		cur_pos=cur_pos.replace("\u2019","'");
		postingFunction(cur_pos, opntTokn, pairingDevice,pairingCode);
}

/**
 * Blocking POST of the encrypted position string, both tokens, the device name and "4,<mode>" to
 * the push endpoint. An empty reply or any exception shows the lost-connection alert. Otherwise it
 * stores the position, opponent name and token, and the pairing code under "<opponentToken>pull",
 * records the pairing, and loads the game scene.
 */
public void postingFunction(String post_str,String opntTokn, String pairingDevice,String pairingCode){		
		String token=getDeviceID();
		String device_name=android_name;
		HttpClient	httpclient = new DefaultHttpClient();
		HttpPost httppost;		
		httppost = new HttpPost("http://push-server.example/simplepush_live/push_message.php?live=1&");
		StringEncrypt mcrypt=new StringEncrypt();
		 try
	        {
				// Add your data
	            List nameValuePairs = new ArrayList(6);     
	            nameValuePairs.add(new BasicNameValuePair("from_token",mcrypt.EncryptString(token)));
	            nameValuePairs.add(new BasicNameValuePair("android", "1"));
	            nameValuePairs.add(new BasicNameValuePair("to_token", mcrypt.EncryptString(opntTokn)));
	            nameValuePairs.add(new BasicNameValuePair("position_string", mcrypt.EncryptString(post_str)));
				nameValuePairs.add(new BasicNameValuePair("message",mcrypt.EncryptString( device_name)));
				nameValuePairs.add(new BasicNameValuePair("resign", mcrypt.EncryptString("4,"+GlobalClass.GAME_MODE)));
	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));	            
	            
	          //Execute HTTP Post Request
	              ResponseHandler<String> responseHandler = new BasicResponseHandler();             
	              String response_str = httpclient.execute(httppost, responseHandler);	              
	              if (response_str.equalsIgnoreCase("")) {					
					showAlertOK("KHET 2.0","Connection With Opponent Lost.Please Try Again !! ");
				}
				else{
				 response_str=response_str.replace("\u2019","'");
				 updateTable("currentPositionAndRotationOfAllCoins",post_str);
				 updateTable("oponentName",pairingDevice);
				 updateTable("oponentToken",opntTokn);
				 updateTable(opntTokn+"pull",pairingCode);
				 // Entries are separated by "||nextSection||"; a new entry is appended only if no
				 // entry already pairs these two tokens in either order, so repeated pairing does
				 // not duplicate it.
				 if(getData("userCreatedLevelsLatest").equalsIgnoreCase("error"))
					updateTable("userCreatedLevelsLatest","myToken,"+token+",opntTokn,"+opntTokn+"**myname**"+device_name+"**opname**"+pairingDevice+","+GlobalClass.GAME_MODE+"||nextSection||");
				 else if(!getData("userCreatedLevelsLatest").contains("myToken,"+token+",opntTokn,"+opntTokn+"**myname**")&&!getData("userCreatedLevelsLatest").contains("myToken,"+opntTokn+",opntTokn,"+token+"**myname**"))	 
					 updateTable("userCreatedLevelsLatest",getData("userCreatedLevelsLatest")+"myToken,"+token+",opntTokn,"+opntTokn+"**myname**"+device_name+"**opname**"+pairingDevice+","+GlobalClass.GAME_MODE+"||nextSection||");
				 loadScene();
				}
	          
		 }
	     catch (Exception e)
	     {
	    	    	 showAlertOK("KHET 2.0","Connection With Opponent Lost.Please Try Again !! ");
	    	 System.out.println("HTTP Error"+e.getMessage());
	     }
		
		
	}

	/**
	 * Hides the indicator both before and after replacing the scene with the game layer.
	 */
	public void loadScene(){
		
		hideIndicator();
		CCDirector.sharedDirector().replaceScene(GameLayer.scene());
		hideIndicator();
	}
	/**
	 * Posts to the UI thread, so it can be called from any thread; the OK button only dismisses
	 * the dialog.
	 */
	public static void showAlertOK(final String title, final String msg) {
		try {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				public void run() {		
					AlertDialog.Builder alert = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
					alert.setTitle(title);
					alert.setMessage(msg);
					alert.setIcon(R.drawable.alert_icon);
										
					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							dialog.dismiss();
						}
					});
					alert.show();
				}
			});
		} catch (Exception e) {
			System.out.println("<showAlertOK> Exception : " + e.getMessage());			
		}
	}
	
	/**
	 * Builds a fresh Home scene, so the constructor, animation and table seeding run again.
	 */
	public void goHome(Object sender) {	
		CCScene scene = Home.scene();
		CCDirector.sharedDirector().replaceScene(scene);
	}
}
