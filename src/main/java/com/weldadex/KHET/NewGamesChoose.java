/*
 * Builds the white menu layer with three buttons that open the saved games screens or level
 * selection, plus a home button, and also prepares the game database. The constructor sets the
 * shared scale factors first, because addMenu and the sprite setup read them. It then makes sure
 * the table exists and seeds the default move strings. The static helpers share one lookup rule:
 * getData returns the first row for a name, or the text "error" when there is none, and
 * updateTable uses that result to choose between insert and update.
 */
package com.weldadex.KHET;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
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

public class NewGamesChoose extends CCColorLayer 
{
	CCMenuItemSprite menuItem1, menuItem2, menuItem3, menuItem4, _info, _label_sp;
	CCMenu _menu, _info_menu, _label_menu;
	CCSprite movingObject;
	/**
	 * Read when the field is initialised, before the constructor body runs, so the scale factors
	 * below can use it.
	 */
	CGSize winSize = CCDirector.sharedDirector().displaySize() ;

	protected CCLabel _label;
	CGPoint startPt, tempHomePosition;
	/**
	 * Written by openWebsite on the calling thread and read later inside the Runnable it posts to
	 * the UI thread.
	 */
	String url="";
	int laserCounter = 0;
	/**
	 * Shared by showIndicator and removeIndicator; it is only assigned inside the UI-thread
	 * Runnable.
	 */
	Dialog progressDialog;
	CGPoint[] blockArray = new CGPoint[7];
	/**
	 * Three seed strings; initializeMoves stores index i under the name "BASIC_MODES" plus i+1.
	 * Each string is comma-separated and ends with "turn-1,-1,destroy,".
	 */
	String [] basic_moves={"105,2,0.000000,103,3,0.000000,101,4,0.000000,104,5,0.000000,102,9,0.000000,109,17,90.000000,11,26,180.000000,5,30,180.000000,106,32,0.000000,112,34,90.000000,113,35,0.000000,10,37,90.000000,110,39,270.000000,6,40,90.000000,107,42,270.000000,12,44,180.000000,13,45,270.000000,9,47,180.000000,111,49,0.000000,108,53,0.000000,7,62,270.000000,2,70,180.000000,3,74,180.000000,1,75,180.000000,4,76,180.000000,8,77,180.000000,turn-1,-1,destroy,","105,3,0.000000,103,4,0.000000,106,5,90.000000,102,9,0.000000,101,14,0.000000,112,23,270.000000,104,24,0.000000,107,25,90.000000,108,29,270.000000,5,33,0.000000,6,35,180.000000,113,37,180.000000,109,39,0.000000,7,40,180.000000,12,42,0.000000,110,44,0.000000,111,46,180.000000,8,50,90.000000,9,54,270.000000,4,55,180.000000,13,56,90.000000,1,65,180.000000,2,70,180.000000,10,74,270.000000,3,75,180.000000,11,76,180.000000,turn-1,-1,destroy,","113,2,90.000000,103,3,0.000000,101,4,0.000000,104,5,0.000000,102,9,0.000000,105,23,270.000000,11,26,180.000000,5,30,180.000000,106,31,0.000000,112,34,90.000000,7,35,0.000000,10,38,90.000000,110,39,270.000000,6,40,90.000000,107,41,270.000000,109,44,180.000000,13,45,270.000000,9,48,180.000000,111,49,0.000000,108,53,0.000000,8,56,90.000000,2,70,180.000000,3,74,180.000000,1,75,180.000000,4,76,180.000000,12,77,270.000000,turn-1,-1,destroy,",}; 
	
	/**
	 * Prefix for this screen's asset paths; the home button sprites are loaded without it.
	 */
	public String folder_name = "Saved Games Menu/";
	protected NewGamesChoose(ccColor4B color)
	{
		super(color);
		setIsTouchEnabled(true);
		
		// KILL JUNK MEMORY SPACE
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();

		// The name is only printed here.
		String tempHomeName = getLocalDeviceName();
		
		System.out.println("System name is " + tempHomeName);
		
		// Factors are relative to a 960x640 layout. For example, a 1920x1280 display gives x = 2
		// and y = 2, and scale_factor = 1280 / 320 / 2 = 2, which always equals height / 640.
		GlobalClass.x_scale_factor = winSize.getWidth() / 960;
		GlobalClass.y_scale_factor = winSize.getHeight() / 640;
		GlobalClass.scale_factor = winSize.getHeight() / 320;
		GlobalClass.scale_factor = GlobalClass.scale_factor / 2;
		
		// Must come after the scale factors are set, because every sprite and menu built there
		// scales by them.
		addMenu();		
		movingObject = CCSprite.sprite("dot-hd.png");  
		movingObject.setScaleX(GlobalClass.x_scale_factor);
		movingObject.setScaleY(GlobalClass.y_scale_factor);
		// Placed at z 1011, above the background (10) and the menus (11), but made fully
		// transparent on the next line.
		addChild(movingObject, 1011);
		movingObject.setOpacity(0);
		// The table is set up before initializeMoves reads and writes rows.
		initializeDB();
		initializeMoves ();
		// KILL JUNK MEMORY SPACE ONCE AGAIN
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		// Opaque white (255, 255, 255, 255) is the layer colour behind the background sprite.
		NewGamesChoose layer = new NewGamesChoose(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		return scene;
	}
	
	// PROGRESS INDICATOR
	public void showIndicator(final String msg)
	{
		try
		{
			// The Dialog is created on the Android UI thread. The catch only sees failures in
			// posting the Runnable, because run() executes later on that thread.
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
			{                  
				@Override
				public void run() 
				{	  
					progressDialog = new Dialog(CCDirector.sharedDirector().getActivity(), android.R.style.Theme_Light_Panel);
					progressDialog.setContentView(R.layout.custom_progress);
					progressDialog.setCancelable(false);
					final TextView t = (TextView) progressDialog.findViewById(R.id.textView1);
					t.setText(msg);

					final Typeface myTypeFace = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), "fonts/khet_font.otf");		
					t.setTextColor(Color.WHITE);
					t.setTypeface(myTypeFace);
					progressDialog.show();
				}
			});
		}
		catch(Exception e)
		{
			System.out.println("ERR in showIndicator " + e.getMessage());
		}
	}

	// REMOVE PROGRESS INDICATOR
	public void removeIndicator()
	{
		try
		{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
			{                  
				@Override
				public void run() 
				{	  	
					// The guard skips dismiss when the dialog is not currently visible.
					if (progressDialog.isShowing()) 
					{ 
						progressDialog.dismiss();
					}
				}
			});
		} 
		catch (Exception e) 
		{
			System.out.println("<removeIndicator>" + " Exception : " + e.getMessage());
		} 
	}
	
	/**
	 * Builds a dbOperation with the table's create statement, then opens and closes it at once; no
	 * rows are read or written here.
	 */
	public static void initializeDB()
	{
		Khet_table user = new Khet_table();
		String s1 = user.getDatabaseCreateQuery();
		String[] tableCreateArray = { s1 };
		dbOperation operation = new dbOperation(CCDirector.sharedDirector().getActivity(), tableCreateArray);
		operation.open();
		operation.close();
	}
	
	/**
	 * Always inserts a new row without checking whether the name is already there. updateTable is
	 * the caller that avoids duplicates.
	 */
	public static void saveData(String filename,String data)
	{
		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table Fields = new Khet_table();

		ContentValues initialValues = new ContentValues();

		initialValues.put(Fields.getFileName(), filename);
		initialValues.put(Fields.getFileData(), data);
		
		operationObj.insertTableData(Fields.getTableName(), initialValues);

		operationObj.close();		
	}
	
	/**
	 * Returns the data column of the lowest-ID row whose name matches. The query orders by ID
	 * ascending with a limit of "1", so the loop runs at most once. If no row matches, it returns
	 * "error", so stored data that is literally "error" looks the same as a missing row.
	 */
	public static String getData(String filename)
	{
		String file_data;
		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table fields = new Khet_table();
		// quotes in the name are doubled so it stays a single SQL literal
		String whereClause = fields.getFileName() + " = " + "'" + String.valueOf(filename).replace("'", "''") +"'" ;
		String[] dbFields = new String[] { fields.getFileData()};
		Cursor cursor = operationObj.getTableRow(fields.getTableName(), dbFields, whereClause,fields.getID() + " ASC ", "1");
		if (cursor.getCount() > 0) 
		{
			cursor.moveToFirst();
			do 
			{
				file_data = ( cursor.getString(0));
			} while (cursor.moveToNext());
		} 
		else 
		{
			file_data="error";
		}
		cursor.close();
		// Called after close, as the last cursor step before the connection is closed.
		cursor.deactivate();
		operationObj.close();
		return file_data;
	}
	
	/**
	 * Works as an insert-or-update keyed by file name. getData and saveData each open their own
	 * dbOperation while operationObj stays open.
	 */
	public static void updateTable(String filename,String updt_data)
	{
		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table Fields = new Khet_table();
		String whereClause;
		if(getData(filename).equals("error"))
		{
			saveData(filename, updt_data);
		}
		else
		{
			// quotes in the name are doubled so it stays a single SQL literal
			whereClause = Fields.getFileName() + " = " + "'" + String.valueOf(filename).replace("'", "''") + "'" ;

			ContentValues initialValues = new ContentValues();

			initialValues.put(Fields.getFileName(), filename);
			initialValues.put(Fields.getFileData(), updt_data);
			// The name column is rewritten with the same value, so only the data actually changes.
			operationObj.updateTable(Fields.getTableName(), initialValues, whereClause);
		}
		operationObj.close();
	}

	
	/**
	 * The three base strings are overwritten every time this screen is built. The 12 computer keys
	 * (3 modes x 4 levels) and 3 pass-and-play keys are filled only when absent, so existing saves
	 * are kept.
	 */
	public void initializeMoves ()
	{
		int i,j;
		for(i=0;i<3;i++)
		{
			updateTable("BASIC_MODES"+(i+1), basic_moves[i]);
		}
		for(i=1;i<=3;i++)
		{
			for(j=1;j<=4;j++)
			{
				// For i=2, j=3 the key is "PLAY_COMPUTER_POSTSTRING_GAME-MODE2_DIFLEVEL3". A
				// missing key is filled with a copy of "BASIC_MODES2".
				if(getData("PLAY_COMPUTER_POSTSTRING_GAME-MODE"+i+"_DIFLEVEL"+j).equalsIgnoreCase("error"))
					updateTable("PLAY_COMPUTER_POSTSTRING_GAME-MODE"+i+"_DIFLEVEL"+j, getData("BASIC_MODES"+i));
			}
		}
		for(i=1;i<=3;i++)
		{
			// The pieces join with no separator, giving keys such as
			// "PLAY_PASS_AND_PLAY-MODEGAME-MODE1".
			if(getData("PLAY_PASS_AND_PLAY-MODE"+"GAME-MODE"+i).equalsIgnoreCase("error"))
				updateTable("PLAY_PASS_AND_PLAY-MODE"+"GAME-MODE"+i, getData("BASIC_MODES"+i));
		}
	}

	// SET UP BACKGROUND IMAGE
	public void setUpBackground() 
	{		
		CCSprite bg = CCSprite.sprite(folder_name+"SAVED GAMES MENU SCREEN - Background.jpg");
		bg.setPosition(CGPoint.ccp(winSize.getWidth() / 2, winSize.getHeight() / 2));
		bg.setScaleX(GlobalClass.x_scale_factor);
		bg.setScaleY(GlobalClass.y_scale_factor);

		// z 10 keeps the background under both menus, which are added at 11.
		addChild(bg, 10);
	}


	public void addMenu()
	{
		setUpBackground();

		CCSprite sp1_ok = CCSprite.sprite(folder_name+"VS COMPUTER - Button.png");
		sp1_ok.setScaleX(GlobalClass.x_scale_factor);
		sp1_ok.setScaleY(GlobalClass.y_scale_factor);

		CCSprite sp1_ok2 = CCSprite.sprite(folder_name+"VS COMPUTER - Button - Mouse.png");
		sp1_ok2.setScaleX(GlobalClass.x_scale_factor);
		sp1_ok2.setScaleY(GlobalClass.y_scale_factor);
		// The pressed-state sprite is drawn at 100 of 255 opacity; the same is done for the other
		// two pressed sprites.
		sp1_ok2.setOpacity(100);

		CCSprite sp1_cancel = CCSprite.sprite(folder_name+"VS FRIENDS - Button.png");
		sp1_cancel.setScaleX(GlobalClass.x_scale_factor);
		sp1_cancel.setScaleY(GlobalClass.y_scale_factor);

		CCSprite sp1_cancel2 = CCSprite.sprite(folder_name+"VS FRIENDS - Button - Mouse.png");
		sp1_cancel2.setScaleX(GlobalClass.x_scale_factor);
		sp1_cancel2.setScaleY(GlobalClass.y_scale_factor);
		sp1_cancel2.setOpacity(100);

		CCSprite sp2_cancel = CCSprite.sprite(folder_name+"PASS N' PLAY - Button.png");
		sp2_cancel.setScaleX(GlobalClass.x_scale_factor);
		sp2_cancel.setScaleY(GlobalClass.y_scale_factor);

		CCSprite sp2_cancel2 = CCSprite.sprite(folder_name+"PASS N' PLAY - Button - Mouse.png");
		sp2_cancel2.setScaleX(GlobalClass.x_scale_factor);
		sp2_cancel2.setScaleY(GlobalClass.y_scale_factor);
		sp2_cancel2.setOpacity(100);

		// All three items call the same handler, and the tags set below tell goToSavedGames which
		// one was pressed.
		menuItem1 = CCMenuItemSprite.item(sp1_ok, sp1_ok2, this, "goToSavedGames");
		menuItem2 = CCMenuItemSprite.item(sp1_cancel, sp1_cancel2, this, "goToSavedGames");
		menuItem3 = CCMenuItemSprite.item(sp2_cancel, sp2_cancel2, this, "goToSavedGames");

		_menu = CCMenu.menu(menuItem1, menuItem2, menuItem3);

		menuItem1.setTag(1);
		menuItem2.setTag(2);
		menuItem3.setTag(3);


		// Stacks the items with 10 units between them before the menu is scaled and centred.
		_menu.alignItemsVertically(10f);
		_menu.setAnchorPoint(0, 0);
		_menu.setRelativeAnchorPoint(true);
		addChild(_menu, 11);
		_menu.setScaleX(GlobalClass.x_scale_factor);
		_menu.setScaleY(GlobalClass.y_scale_factor);
		
		_menu.setPosition(CGPoint.ccp(winSize.getWidth() / 2, winSize.getHeight() / 2+10));

		CCSprite home1 = CCSprite.sprite("HOME - Button.png");
		home1.setScaleX(GlobalClass.x_scale_factor);
		home1.setScaleY(GlobalClass.y_scale_factor);
		CCSprite home2 = CCSprite.sprite("HOME - Button - Mouse.png");
		home2.setScaleX(GlobalClass.x_scale_factor);
		home2.setScaleY(GlobalClass.y_scale_factor);
		
		final CCMenuItemSprite home_ = CCMenuItemSprite.item(home1, home2, this, "goHome");
		final CCMenu home_menu = CCMenu.menu(home_);

		home_menu.setAnchorPoint(0, 0);
		home_menu.setRelativeAnchorPoint(true);
        // Places the home menu 45 by 55 design units in from the top-right corner, scaled to the
        // display.
        home_menu.setPosition(winSize.getWidth() - 45*GlobalClass.x_scale_factor,
  		      winSize.getHeight() - 55*GlobalClass.y_scale_factor);
		addChild(home_menu, 11);
		home_menu.setScaleX(GlobalClass.x_scale_factor);
		home_menu.setScaleY(GlobalClass.x_scale_factor);
		
	}


	public void goToInstructions(Object sender)
	{		

		// Both indicator calls post to the UI thread in order, so the dismiss is queued after the
		// dialog is created; the same pattern is used in the handlers below.
		showIndicator("Loading...");

		CCDirector.sharedDirector().replaceScene(HowToPlay.scene());		

		removeIndicator();

	}

	// GO HOME
	public void goHome(Object sender)
	{		

		showIndicator("Loading...");
		CCDirector.sharedDirector().replaceScene(Home.scene());

		removeIndicator();
	}

	// GO BACK
	public void goBack(Object sender)
	{

		showIndicator("Loading...");

		CCDirector.sharedDirector().replaceScene(Home.scene());

		removeIndicator();
	}

	/**
	 * Only tag 1 leads to a scene change (the computer saved games list); any other tag does
	 * nothing.
	 */
	public void goToScene(Object sender) 
	{
		CCMenuItemSprite sp = (CCMenuItemSprite) sender;

		if(sp.getTag() == 1)
		{
			showIndicator("Loading...");
			CCDirector.sharedDirector().replaceScene(SavedGamesVsComputer.scene());				

			removeIndicator();
		}



	}



	/**
	 * Tag 1 opens the saved games against the computer, tag 2 against friends, and tag 3 the level
	 * selection. Any other tag replaces no scene but still shows and removes the indicator.
	 */
	public void goToSavedGames(Object sender) 
	{
		showIndicator("Loading...");
		CCMenuItemSprite sp = (CCMenuItemSprite) sender;

		int cur_tag = sp.getTag();
		System.out.println("SAved Games Choose : " + cur_tag);
		if(cur_tag == 1 )
		{
			CCDirector.sharedDirector().replaceScene(SavedGamesVsComputer.scene());
		}
		if(cur_tag == 2 )
		{
			CCDirector.sharedDirector().replaceScene(SavedGamesVsFriends.scene());
		}
		if(cur_tag == 3 )
		{
			CCDirector.sharedDirector().replaceScene(LevelSelections.scene());
		}
		removeIndicator();
	}

	public void openWebsite(Object sender)
	{    
		CCMenuItemSprite sp = (CCMenuItemSprite) sender;
		int cur_tag = sp.getTag();
		// Only tags 1 and 2 set a new address. Any other tag reuses the last value, or the initial
		// empty string.
		if(cur_tag == 1 )
		{
			url = "http://www.boardgame.example/";
		}
		if(cur_tag == 2 )
		{
			url = "http://www.studio.example/";
		}
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				CCDirector.sharedDirector().getActivity().startActivity(i);
			}
		});                   
	}

	/**
	 * Prefers the Bluetooth adapter name and falls back to its address. If reading the adapter
	 * throws, for example when getDefaultAdapter returns null on a device without Bluetooth,
	 * Build.MODEL is used instead.
	 */
	public String getLocalDeviceName() 
	{
		String name;
		try
		{
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			name = mBluetoothAdapter.getName();

			if (name == null) 
			{
				System.out.println("Name is null!");
				name =  mBluetoothAdapter.getAddress();
			}
		}
		catch(Exception e)
		{
			name = Build.MODEL;
		}
		// Also covers the case where both the adapter name and address came back null without an
		// exception.
		if(name == null)// sometimes device doesn't have Bluetooth
		{
			try
			{
				System.out.println("Name is null!");
				name = Build.MODEL;
				System.out.println("Orig name  is !" + name);
			}
			catch(Exception e)
			{

			}
		}
		return name;
	}
}
