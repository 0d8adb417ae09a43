/*
 * Builds the saved-games chooser as a cocos2d colour layer: a scaled background, three stacked
 * buttons and a home button, with each tap switching scenes behind a loading dialog. Its
 * constructor also seeds a local table of named text rows. The three built-in layouts are written
 * under BASIC_MODES1 to BASIC_MODES3 on every construction. They are then copied into the
 * per-mode, per-difficulty and pass-and-play rows only when those rows are missing. The static
 * helpers saveData, getData and updateTable each open their own dbOperation connection, and
 * getData's "error" result is what lets updateTable choose between insert and update.
 */
package com.weldadex.KHET;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.TextView;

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

public class SavedGamesChoose  extends CCColorLayer
{
	///////////////////////////NODES////////////////////////////////////
	CCSprite movingObject;
	///////////////////////////MENU ITEMS//////////////////////////////////////////////////
	
	CCMenuItemSprite menuItem1;
	CCMenuItemSprite menuItem2;
	CCMenuItemSprite menuItem3;
	CCMenuItemSprite menuItem4;
	
	///////////////////////////MENUS//////////////////////////////////////////////////
	
	CCMenu _menu;
	protected CCLabel _label;
	CCMenu _label_menu;
	CCMenuItemSprite _label_sp;
	
	CCMenuItemSprite _info;
	CCMenu _info_menu;
	///////////////////////////VARIABLES DECLARATION////////////////////////////////////
	
	CGSize winSize=CCDirector.sharedDirector().displaySize();
	/**
	 * Assigned by showIndicator's runnable and read by removeIndicator's runnable; both go through
	 * runOnUiThread, so they run on the UI thread in the order they were requested.
	 */
	Dialog progressDialog;
	/**
	 * Set by openWebsite before its runnable is posted; the runnable reads this field when it
	 * runs, not a copy.
	 */
	String url="";
	int laserCounter=0;
	CGPoint[] blockArray=new CGPoint[7];
	CGPoint tempHomePosition;
	CGPoint startPt;
	/**
	 * Indexed by game mode minus one; each string is stored verbatim as a BASIC_MODES row and is
	 * never parsed in this class.
	 */
	String []basic_moves={
			"105,2,0.000000,103,3,0.000000,101,4,0.000000,104,5,0.000000,102,9,0.000000,109,17,90.000000,11,26,180.000000,5,30,180.000000,106,32,0.000000,112,34,90.000000,113,35,0.000000,10,37,90.000000,110,39,270.000000,6,40,90.000000,107,42,270.000000,12,44,180.000000,13,45,270.000000,9,47,180.000000,111,49,0.000000,108,53,0.000000,7,62,270.000000,2,70,180.000000,3,74,180.000000,1,75,180.000000,4,76,180.000000,8,77,180.000000,turn-1,-1,destroy,",
            "105,3,0.000000,103,4,0.000000,106,5,90.000000,102,9,0.000000,101,14,0.000000,112,23,270.000000,104,24,0.000000,107,25,90.000000,108,29,270.000000,5,33,0.000000,6,35,180.000000,113,37,180.000000,109,39,0.000000,7,40,180.000000,12,42,0.000000,110,44,0.000000,111,46,180.000000,8,50,90.000000,9,54,270.000000,4,55,180.000000,13,56,90.000000,1,65,180.000000,2,70,180.000000,10,74,270.000000,3,75,180.000000,11,76,180.000000,turn-1,-1,destroy,",
            "113,2,90.000000,103,3,0.000000,101,4,0.000000,104,5,0.000000,102,9,0.000000,105,23,270.000000,11,26,180.000000,5,30,180.000000,106,31,0.000000,112,34,90.000000,7,35,0.000000,10,38,90.000000,110,39,270.000000,6,40,90.000000,107,41,270.000000,109,44,180.000000,13,45,270.000000,9,48,180.000000,111,49,0.000000,108,53,0.000000,8,56,90.000000,2,70,180.000000,3,74,180.000000,1,75,180.000000,4,76,180.000000,12,77,270.000000,turn-1,-1,destroy,"
	};
	
	public String folder_name="Saved Games Menu/";
	/////////////////////////////////////////////////////////////////////////////////////////
	
	protected SavedGamesChoose(ccColor4B color)
	{
		super(color);
		setIsTouchEnabled(true); 
		System.runFinalization();
	 	Runtime.getRuntime().gc();
	 	System.gc();

	 	System.out.println("System name is "+getLocalDeviceName());
	 	// The x and y factors are measured against a 960x640 layout, and scale_factor works out to
	 	// height/640; for an 800-pixel-high screen, 800/320 = 2.5, halved to 1.25.
	 	GlobalClass.x_scale_factor=winSize.getWidth()/960;
	 	GlobalClass.y_scale_factor=winSize.getHeight()/640;
	 	GlobalClass.scale_factor = winSize.getHeight()/320;
	 	GlobalClass.scale_factor = GlobalClass.scale_factor/2;

 		// addMenu reads the scale factors, so they must be set first.
 		addMenu();
 		
		// Z-order 1011 puts the dot above the menus (11) and background (10); opacity 0 keeps it
		// invisible.
		movingObject=CCSprite.sprite("dot-hd.png");
		movingObject.setScaleX(GlobalClass.x_scale_factor);
		movingObject.setScaleY(GlobalClass.y_scale_factor);
		addChild(movingObject,1011);
		
		movingObject.setOpacity(0);
			
		// initializeDB runs first so the table has been set up before initializeMoves queries it.
		initializeDB();
		initializeMoves();
		
		System.runFinalization();
	 	Runtime.getRuntime().gc();
	 	System.gc();
		
	}
	
	public static CCScene scene()
	{
		
		CCScene scene=CCScene.node();
		// Every call builds a fresh opaque white layer, so the constructor's database seeding runs
		// again each time this scene is entered.
		SavedGamesChoose layer=new SavedGamesChoose(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		return scene;
	}
	
	/**
	 * The dialog is built inside the runnable because Android views must be created on the UI
	 * thread; setCancelable(false) stops the user from dismissing it, and text colour -1 is opaque
	 * white.
	 */
	public void showIndicator(final String msg)
	{
		try{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
			{
				@Override
				public void run() {
					
					progressDialog =new Dialog(CCDirector.sharedDirector().getActivity(), android.R.style.Theme_Light_Panel);
					progressDialog.setContentView(R.layout.custom_progress);
			        progressDialog.setCancelable(false);  
			        
			        TextView t=(TextView)progressDialog.findViewById(R.id.textView1);
			        t.setText(msg);
			        
			        Typeface tf = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), "fonts/khet_font.otf");
			        t.setTextColor(-1);
			        t.setTypeface(tf);
					
					progressDialog.show();
				}
				
			});
		}
		catch(Exception e)
		{
			// Only failures while posting are caught here; anything thrown inside run() happens
			// later on the UI thread, outside this try.
			System.out.println("ERR in showIndicator "+e.getMessage());
		}
	}
	
	public void removeIndicator()
	{
		try {

			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
			{
				@Override
				public void run() {

					// The isShowing check avoids dismissing a dialog that is already gone.
					if(progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
					
				}
			});
		} catch (Exception e) {
			System.out.println("<removeIndicator> Exception : "+e.getMessage());
		}
	}
	
	/**
	 * Nothing is read or written between open and close; the only thing supplied is the create
	 * query handed to the dbOperation constructor.
	 */
	public static void initializeDB()
	{
	   Khet_table user=new Khet_table();
	   
	   String [] tableCreateArray={user.getDatabaseCreateQuery()};
	   dbOperation dbOp=new dbOperation(CCDirector.sharedDirector().getActivity(), tableCreateArray);
	   dbOp.open();
	   dbOp.close();
	}
	
	/**
	 * Inserts without checking for an existing row; updateTable calls getData first so that a name
	 * gets a single row through that path.
	 */
	public static void saveData(String filename,String data)
	{
		dbOperation operationObj=new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table Fields=new Khet_table();
		ContentValues initialValues=new ContentValues();
		initialValues.put(Fields.getFileName(), filename);
		initialValues.put(Fields.getFileData(), data);
		operationObj.insertTableData(Fields.getTableName(),initialValues);
	    operationObj.close();
	}
	
	public static String getData(String filename)
	{
		dbOperation operationObj=new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table fields=new Khet_table();
		
		// quotes are doubled so the name stays a single SQL string literal
		String wherecondition = fields.getFileName()+" = '"+String.valueOf(filename).replace("'", "''")+"'";
		
		
		String file_data="";
		
		String fieldsList[]={fields.getFileData()};
		// Selects only the data column, ordered by ID with a limit of "1", so at most the
		// lowest-ID row for the name comes back.
		Cursor cursor=operationObj.getTableRow(fields.getTableName(),fieldsList,wherecondition,fields.getID()+" ASC ","1");
		// With the limit of one row, the loop body runs once; a missing name yields the "error"
		// marker that updateTable and initializeMoves test for.
		if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					file_data=cursor.getString(0); //the column number we need data of
				}
				while(cursor.moveToNext());
		}
		else
		{
			file_data="error";
		}
		
		// The cursor is closed before its connection.
		cursor.close();
		cursor.deactivate();
		operationObj.close();
		
		return file_data;
	}
	
	/**
	 * A second connection stays open here while getData and saveData open and close their own.
	 */
	public static void updateTable(String filename,String updt_data)
	{
		
		dbOperation operationObj=new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table Fields=new Khet_table();
		if(getData(filename).equals("error"))
		{
			saveData(filename, updt_data);
		}
		else{
		
		// This uses the same quote doubling as getData, so a name like it's becomes 'it''s' in the
		// condition; the update touches every row carrying that name.
		String wherecondition = Fields.getFileName()+" = '"+String.valueOf(filename).replace("'", "''")+"'";
	    ContentValues initialValues=new ContentValues();
		initialValues.put(Fields.getFileName(), filename);
		initialValues.put(Fields.getFileData(), updt_data);
		operationObj.updateTable(Fields.getTableName(),initialValues,wherecondition);
		}
		
		operationObj.close();
	}
	
	/**
	 * For example, with game_mode 2 and dif_level 3, the key is
	 * PLAY_COMPUTER_POSTSTRING_GAME-MODE2_DIFLEVEL3; if getData returns "error", it receives
	 * BASIC_MODES2, which holds basic_moves[1]. Existing rows are left unchanged.
	 */
	public void initializeMoves()
	{
		for(int k=0;k<3;k++)
		{
			// Overwrites the three base rows with the array contents on every call.
			updateTable("BASIC_MODES"+(k+1),basic_moves[k]);
		}
		for(int game_mode=1;game_mode<=3;game_mode++)
		{
			for(int dif_level=1;dif_level<=4;dif_level++)
			{
				if(getData("PLAY_COMPUTER_POSTSTRING_GAME-MODE"+game_mode+"_DIFLEVEL"+dif_level).equalsIgnoreCase("error"))
					{
					updateTable("PLAY_COMPUTER_POSTSTRING_GAME-MODE"+game_mode+"_DIFLEVEL"+dif_level,getData("BASIC_MODES"+game_mode));
					}
			}
		}
		
		for(int game_mode=1;game_mode<=3;game_mode++)
		{
			// The key joins two literals, giving names such as PLAY_PASS_AND_PLAY-MODEGAME-MODE1.
			if(getData("PLAY_PASS_AND_PLAY-MODE"+"GAME-MODE"+game_mode).equalsIgnoreCase("error"))
			{
				updateTable("PLAY_PASS_AND_PLAY-MODE"+"GAME-MODE"+game_mode,getData("BASIC_MODES"+game_mode));
			}
		}
	}
	
	public void setUpBackground()
	{
		CCSprite sp=CCSprite.sprite(folder_name+"SAVED GAMES MENU SCREEN - Background.jpg");
		sp.setPosition(CGPoint.ccp(winSize.getWidth()/2, winSize.getHeight()/2));
		sp.setScaleX(GlobalClass.x_scale_factor);
		sp.setScaleY(GlobalClass.y_scale_factor);
		// Z-order 10 keeps the background below both menus at 11.
		addChild(sp,10);
	}
	
	public void addMenu()
	{
		setUpBackground();
		//button1
		CCSprite sp1_ok=CCSprite.sprite(folder_name+"VS COMPUTER - Button.png");
		sp1_ok.setScaleX(GlobalClass.x_scale_factor);
		sp1_ok.setScaleY(GlobalClass.y_scale_factor);
		
		CCSprite sp1_ok2=CCSprite.sprite(folder_name+"VS COMPUTER - Button - Mouse.png");
		sp1_ok2.setScaleX(GlobalClass.x_scale_factor);
		sp1_ok2.setScaleY(GlobalClass.y_scale_factor);
		// The pressed sprites use opacity 100 of 255.
		sp1_ok2.setOpacity(100);
		
		//Button 2
		
		CCSprite sp1_cancel=CCSprite.sprite(folder_name+"VS FRIENDS - Button.png");
		sp1_cancel.setScaleX(GlobalClass.x_scale_factor);
		sp1_cancel.setScaleY(GlobalClass.y_scale_factor);
		
		CCSprite sp1_cancel2=CCSprite.sprite(folder_name+"VS FRIENDS - Button - Mouse.png");
		sp1_cancel2.setScaleX(GlobalClass.x_scale_factor);
		sp1_cancel2.setScaleY(GlobalClass.y_scale_factor);
		sp1_cancel2.setOpacity(100);
		
		//Button 3
		
		CCSprite sp2_cancel=CCSprite.sprite(folder_name+"PASS N' PLAY - Button.png");
		sp2_cancel.setScaleX(GlobalClass.x_scale_factor);
		sp2_cancel.setScaleY(GlobalClass.y_scale_factor);
		
		CCSprite sp2_cancel2=CCSprite.sprite(folder_name+"PASS N' PLAY - Button - Mouse.png");
		sp2_cancel2.setScaleX(GlobalClass.x_scale_factor);
		sp2_cancel2.setScaleY(GlobalClass.y_scale_factor);
		sp2_cancel2.setOpacity(100);
    	
    	
        
        // All three items share one selector; the tags set below decide which scene goToSavedGames
        // opens.
        menuItem1=CCMenuItemSprite.item(sp1_ok,sp1_ok2,this,"goToSavedGames");
        
        menuItem2=CCMenuItemSprite.item(sp1_cancel,sp1_cancel2,this,"goToSavedGames");

        menuItem3=CCMenuItemSprite.item(sp2_cancel,sp2_cancel2,this,"goToSavedGames");
       
        _menu=CCMenu.menu(menuItem1,menuItem2,menuItem3);
      
        menuItem1.setTag(1);
        menuItem2.setTag(2);
        menuItem3.setTag(3);
        
        // Items are stacked with 10 units of padding before the menu is scaled, so the gap scales
        // along with the buttons.
        _menu.alignItemsVertically(10);
        
       
        
        _menu.setAnchorPoint(0, 0);
        _menu.setRelativeAnchorPoint(true);
        addChild(_menu,11);
        _menu.setScaleX(GlobalClass.x_scale_factor);
        _menu.setScaleY(GlobalClass.y_scale_factor);
        _menu.setPosition(CGPoint.ccp(winSize.getWidth()/2, winSize.getHeight()/2+10));
        
      CCSprite home1=CCSprite.sprite("HOME - Button.png");
  	  home1.setScaleX(GlobalClass.x_scale_factor);
  	  home1.setScaleY(GlobalClass.y_scale_factor);
  	  
  	  CCSprite home2=CCSprite.sprite("HOME - Button - Mouse.png");
  	  home2.setScaleX(GlobalClass.x_scale_factor);
  	  home2.setScaleY(GlobalClass.y_scale_factor);
  	  
  	  CCMenuItemSprite home_=CCMenuItemSprite.item(home1,home2,this,"goHome");

  	  CCMenu home_menu=CCMenu.menu(home_);
  	  home_menu.setAnchorPoint(0, 0);
  	  home_menu.setRelativeAnchorPoint(true);
  	  // Places the home button 45 scaled units in from the right edge and 55 down from the top.
  	  home_menu.setPosition(winSize.getWidth()-45*GlobalClass.x_scale_factor, winSize.getHeight()-55*GlobalClass.y_scale_factor);
  	 
  	  addChild(home_menu,11);
  	  home_menu.setScaleX(GlobalClass.x_scale_factor);
      home_menu.setScaleY(GlobalClass.x_scale_factor);
	}
	
	/**
	 * The indicator request is posted before the scene swap and the dismissal after it, so the
	 * dialog is created before the dismissal runs on the UI thread.
	 */
	public void goToInstructions(Object sender)
	{
		showIndicator("Loading...");
		CCDirector.sharedDirector().replaceScene(HowToPlay.scene());
		removeIndicator();
	}
	
	public void goHome(Object sender)
	{
		showIndicator("Loading...");
		CCDirector.sharedDirector().replaceScene(Home.scene());
		removeIndicator();
	}
	
	/**
	 * Behaves the same as goHome.
	 */
	public void goBack(Object sender)
	{
		showIndicator("Loading...");
		CCDirector.sharedDirector().replaceScene(Home.scene());
		removeIndicator();
	}
	
	public void goToScene(Object sender)
	{
		CCMenuItemSprite sp=(CCMenuItemSprite) sender;
		// Only tag 1 leads anywhere; any other tag does nothing.
		if(sp.getTag()==1)
		{
			System.out.println("goToScenegoToScenegoToScenegoToScene");
			showIndicator("Loading...");
			CCDirector.sharedDirector().replaceScene(SavedGamesVsComputer.scene());
			removeIndicator();
		}
	}
	
	/**
	 * Tag 1 opens the vs-computer list, tag 2 the vs-friends list and tag 3 pass-and-play. Any
	 * other tag only shows and then removes the indicator.
	 */
	public void goToSavedGames(Object sender)
	{
		showIndicator("Loading...");
		CCMenuItemSprite sp=(CCMenuItemSprite) sender;
		int cur_tag=sp.getTag();
		System.out.println("SAved Games Choose : "+cur_tag);
		if(cur_tag==1){
			CCDirector.sharedDirector().replaceScene(SavedGamesVsComputer.scene());
		}
		if(cur_tag==2){
			CCDirector.sharedDirector().replaceScene(SavedGamesVsFriends.scene());
		}
		if(cur_tag==3){
			CCDirector.sharedDirector().replaceScene(SavedGamesVsPassNPlay.scene());
		}
		removeIndicator();
	}
	
	
	
	public void openWebsite(Object sender)
	{
		CCMenuItemSprite sp=(CCMenuItemSprite) sender;
		int cur_tag=sp.getTag();
		// Any tag other than 1 or 2 leaves url as it was, which starts out as the empty string.
		if(cur_tag==1){url="http://www.boardgame.example/";}
		if(cur_tag==2){url="http://www.studio.example/";
		}
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
    	{
    	    public void run() 
    	    {
    	        //Open website in default android browser
    	    	Intent i = new Intent(Intent.ACTION_VIEW);
    	        i.setData(Uri.parse(url));
    	        CCDirector.sharedDirector().getActivity().startActivity(i);
    	    }
    	});
	}
	
	/**
	 * Tries the Bluetooth adapter's name, then its address when the name is null.
	 * getDefaultAdapter returns null on devices without Bluetooth; the resulting exception, like
	 * any other here, falls back to the device model.
	 */
	public String getLocalDeviceName()
	{
		String name = null;
		try
		{
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			name=mBluetoothAdapter.getName();
			if(name == null)
			{
				System.out.println("Name is null!");
				name = mBluetoothAdapter.getAddress();
			}
		}
		catch(Exception e)
		{
			name=android.os.Build.MODEL;
		}
		
		// A second chance at the model if both Bluetooth values came back null.
		if(name == null)
		{
			try
			{
			System.out.println("Name is null!");
			name=android.os.Build.MODEL;
			System.out.println("Orig name  is !"+name);
			
			}
			catch(Exception e)
			{
				
			}
		}
	
		return name;
	}
}
