/*
 * Shows the game-mode menu: a full-screen background, three mode buttons stacked vertically and a
 * home button in the top-right corner. Everything is sized from scale factors that compare the
 * display to a 960x640 design. Pressing a mode button runs goToScene, which stores the button's
 * tag in GlobalClass.PLAY_MODE and replaces the running scene; the home button does the same
 * through goHome. showIndicator and hideIndicator post dialog work to the activity's UI thread and
 * share the progressDialog field: the runnable in showIndicator assigns it, and the one in
 * hideIndicator reads it.
 */
package com.weldadex.KHET;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class SelectLevels  extends CCColorLayer {

	/**
	 * Read once, when the instance is created; every centred or edge-relative position below comes
	 * from this size.
	 */
	CGSize winSize = CCDirector.sharedDirector().displaySize();
	CCMenu _menu;
	CCMenuItemSprite menuItem1,menuItem2,menuItem3,menuItem4;
	protected CCLabel _label;
	
	Dialog progressDialog;
	/**
	 * Path prefix for the background and mode-button assets; the home-button sprites are loaded
	 * without it.
	 */
	public String	folder_name				= "New Game Menu/";
	protected SelectLevels(ccColor4B color) {
		super(color);
		
		this.setIsTouchEnabled(true);
		// Scale factors against a 960x640 design, e.g. a 1920x1080 display gives x 2.0 and y
		// 1.6875. They are written to GlobalClass statics before setUpBackground and addMenu run,
		// because both methods read them.
		GlobalClass.x_scale_factor=winSize.getWidth() / 960.0f;
		GlobalClass.y_scale_factor=winSize.getHeight() / 640.0f;
		
		setUpBackground();
		addMenu();
	}
	
	/**
	 * Factory that puts an opaque white instance of this layer into a new scene, ready to pass to
	 * the director.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		SelectLevels layer = new SelectLevels(ccColor4B.ccc4(255, 255, 255,
				255));
		scene.addChild(layer);
		return scene;
	}
	
	public void  setUpBackground() {
		CCSprite bg = CCSprite.sprite(this.folder_name
				+ "NEW GAME MENU SCREEN - Background.jpg");
		bg.setPosition(CGPoint.ccp(winSize.getWidth() / 2,
				winSize.getHeight() / 2));
		bg.setScaleX(GlobalClass.x_scale_factor);
		bg.setScaleY(GlobalClass.y_scale_factor);
		// Z order 10 keeps the background behind both menus, which are added at 11.
		addChild(bg, 10);
	}
	
	public void addMenu() {
		
		CCSprite sp1_ok = CCSprite.sprite(this.folder_name
				+ "PLAY COMPUTER - Button.png");
		sp1_ok.setScaleX(GlobalClass.x_scale_factor);
		sp1_ok.setScaleY(GlobalClass.y_scale_factor);

		CCSprite sp1_ok2 = CCSprite.sprite(this.folder_name
				+ "PLAY COMPUTER - Button - Mouse.png");
		sp1_ok2.setScaleX(GlobalClass.x_scale_factor);
		sp1_ok2.setScaleY(GlobalClass.y_scale_factor);
		
		CCSprite sp1_cancel = CCSprite.sprite(this.folder_name
				+ "PASS N' PLAY - Button.png");
		sp1_cancel.setScaleX(GlobalClass.x_scale_factor);
		sp1_cancel.setScaleY(GlobalClass.y_scale_factor);

		CCSprite sp1_cancel2 = CCSprite.sprite(this.folder_name
				+ "PASS N' PLAY - Button - Mouse.png");
		sp1_cancel2.setScaleX(GlobalClass.x_scale_factor);
		sp1_cancel2.setScaleY(GlobalClass.y_scale_factor);

		CCSprite sp2_cancel = CCSprite.sprite(this.folder_name
				+ "PLAY FRIENDS - Button.png");
		sp2_cancel.setScaleX(GlobalClass.x_scale_factor);
		sp2_cancel.setScaleY(GlobalClass.y_scale_factor);

		CCSprite sp2_cancel2 = CCSprite.sprite(this.folder_name
				+ "PLAY FRIENDS - Button - Mouse.png");
		sp2_cancel2.setScaleY(GlobalClass.y_scale_factor);
		sp2_cancel2.setScaleX(GlobalClass.x_scale_factor);
		
		
		// All three items call the same selector; the tags set below are what tell goToScene which
		// button was pressed.
		menuItem1 = CCMenuItemSprite.item(sp1_ok, sp1_ok2, this,
				"goToScene");
		
		menuItem2 = CCMenuItemSprite.item(sp1_cancel, sp1_cancel2, this,
				"goToScene");
		
		menuItem3 = CCMenuItemSprite.item(sp2_cancel, sp2_cancel2, this,
				"goToScene");

		_menu = CCMenu.menu(menuItem1, menuItem2, menuItem3);

		// The 20-pixel design gap is scaled by the vertical factor so spacing stays in proportion.
		_menu.alignItemsVertically( 20 * GlobalClass.y_scale_factor);
		
		// These tags become PLAY_MODE values: 0 for the first button, 1 for the second, 2 for the
		// third.
		menuItem1.setTag(0);
		menuItem2.setTag(1);
		menuItem3.setTag(2);
		_menu.setAnchorPoint(0, 0);
		_menu.setRelativeAnchorPoint(true);

		addChild(_menu, 11);
		_menu.setScaleX(GlobalClass.x_scale_factor);
		_menu.setScaleY(GlobalClass.y_scale_factor);

		// The menu is centred horizontally at a height of 330 design pixels (165 * 2), e.g. 330 px
		// up on a 640-high display.
		_menu.setPosition(CGPoint.ccp(winSize.getWidth() / 2, 165 * GlobalClass.y_scale_factor * 2));
		
		
		
		//HOME MENU
		
			CCSprite sp1_home = CCSprite.sprite("HOME - Button.png");
			sp1_home.setScaleX(GlobalClass.x_scale_factor);
			sp1_home.setScaleY(GlobalClass.y_scale_factor);

			CCSprite sp2_home = CCSprite.sprite("HOME - Button - Mouse.png");
			sp2_home.setScaleX(GlobalClass.x_scale_factor);
			sp2_home.setScaleY(GlobalClass.y_scale_factor);
			
			CCMenuItemSprite home = CCMenuItemSprite.item(sp1_home, sp2_home, this,
					"goHome");
			
			
			CCMenu home_menu = CCMenu.menu(home);

			home_menu.setAnchorPoint(0, 0);
			home_menu.setRelativeAnchorPoint(true);

			// Places the home menu 45 scaled pixels in from the right edge and 55 down from the
			// top.
			home_menu.setPosition(winSize.getWidth() - 45 * GlobalClass.x_scale_factor,winSize.getHeight() - 55 * GlobalClass.y_scale_factor);
			addChild(home_menu, 11);
			home_menu.setScaleX(GlobalClass.x_scale_factor);
			home_menu.setScaleY(GlobalClass.x_scale_factor);
		
		
	}
	/**
	 * Builds a non-cancelable dialog from the custom_progress layout and shows msg in white, in a
	 * font loaded from assets. The try block only covers posting the runnable; exceptions thrown
	 * inside run are not caught here.
	 */
	public void showIndicator(final String msg) {
		try {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog = new Dialog(CCDirector
							.sharedDirector().getActivity(),
							android.R.style.Theme_Light_Panel);
					progressDialog.setContentView(R.layout.custom_progress);
					progressDialog.setCancelable(false);

					TextView t = (TextView) progressDialog
							.findViewById(R.id.textView1);
					t.setText(msg);
					Typeface tf  = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), "fonts/khet_font.otf");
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
	 * Dismisses the dialog only if it is currently showing, using the instance that
	 * showIndicator's runnable stored.
	 */
	public void hideIndicator() {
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
			System.out.println("<showAlertOK> Exception : " + e.getMessage());
		}
	}
	
	/**
	 * Picks the next scene from the tag. Tag 0 goes to DifficultyLevels, tag 1 to LevelSelections,
	 * and tag 2 sets PLAY_FRIENDS to 1 and also goes to LevelSelections. In every case PLAY_MODE
	 * has already been set to the tag.
	 */
	public void goToScene(Object sender) {
		
		CCMenuItemSprite sp=(CCMenuItemSprite) sender;
		System.out.println("PLAY_MODE >> "+sp.getTag());
		GlobalClass.PLAY_MODE=sp.getTag();
		
		showIndicator("Loading...");
		
		if(sp.getTag()==2){
			GlobalClass.PLAY_FRIENDS=1;
			CCDirector.sharedDirector().replaceScene(LevelSelections.scene());
		}else{
			
			if(sp.getTag()==0){
				CCDirector.sharedDirector().replaceScene(DifficultyLevels.scene());
			}else{
				CCDirector.sharedDirector().replaceScene(LevelSelections.scene());
			}
		}
		hideIndicator();
		
	}
	/**
	 * Replaces the current scene with Home's scene, with the same indicator show and hide around
	 * the switch.
	 */
	public void goHome(Object sender) {
		System.out.println("HOME PRESSED*****************");
		showIndicator("Loading..");
		CCScene scene =Home.scene(); // The new scene which we want to replace to
		CCDirector.sharedDirector().replaceScene(scene);
	
		
		hideIndicator();
		

	}	

}
