/*
 * Shows the difficulty screen: a full-screen background, a vertical menu of five level buttons and
 * a home button in the top-right corner, all scaled from a 960 by 640 layout to the display.
 * Choosing a level stores its number in GlobalClass.DIFFICULTY_LEVEL and moves to the
 * LevelSelections scene, while home goes back to Home. The constructor writes the shared
 * GlobalClass scale factors before building any sprite, because every sprite reads them.
 */
package com.weldadex.KHET;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class DifficultyLevels extends CCColorLayer {

	CGSize winSize = CCDirector.sharedDirector().displaySize();
	CCMenu _menu;
	public String folder_name = "Difficulty Levels/";

	protected DifficultyLevels(ccColor4B color) {
		super(color);

		this.setIsTouchEnabled(true);
		// Scale factors are relative to the 960 by 640 layout, so a 1920 by 1280 display gives 2.0
		// for each; they are static and shared, so the screen built last sets them for all.
		GlobalClass.x_scale_factor = winSize.getWidth() / 960.0f;
		GlobalClass.y_scale_factor = winSize.getHeight() / 640.0f;

		setUpBackground();
		addMenu();
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		DifficultyLevels layer = new DifficultyLevels(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		return scene;
	}

	public void setUpBackground() {
		CCSprite bg = CCSprite.sprite(this.folder_name + "DIFFICULTY LEVELS - Background.jpg");
		bg.setPosition(CGPoint.ccp(winSize.getWidth() / 2, winSize.getHeight() / 2));
		bg.setScaleX(GlobalClass.x_scale_factor);
		bg.setScaleY(GlobalClass.y_scale_factor);
		// Z-order 10 keeps the background under the menus, which are added at 11.
		addChild(bg, 10);
	}

	public void addMenu() {
		CCMenuItemSprite[] items = new CCMenuItemSprite[5];
		for (int level = 1; level <= 5; level++) {
			CCSprite sp = CCSprite.sprite(this.folder_name + "LEVEL " + level + " - Button.png");
			sp.setScaleX(GlobalClass.x_scale_factor);
			sp.setScaleY(GlobalClass.y_scale_factor);

			CCSprite sp2 = CCSprite.sprite(this.folder_name + "LEVEL " + level + " - Button - Mouse.png");
			sp2.setScaleX(GlobalClass.x_scale_factor);
			sp2.setScaleY(GlobalClass.y_scale_factor);

			// Each item calls goToScene on this layer, and the tag set next, 1 for the first
			// button through 5 for the last, is the level number that goToScene reads.
			items[level - 1] = CCMenuItemSprite.item(sp, sp2, this, "goToScene");
			items[level - 1].setTag(level);
		}
		_menu = CCMenu.menu(items);
		_menu.alignItemsVertically(10 * GlobalClass.y_scale_factor);
		_menu.setAnchorPoint(0, 0);
		_menu.setRelativeAnchorPoint(true);
		addChild(_menu, 11);
		_menu.setScaleX(GlobalClass.x_scale_factor);
		_menu.setScaleY(GlobalClass.y_scale_factor);
		_menu.setPosition(CGPoint.ccp(winSize.getWidth() / 2, winSize.getHeight() / 2));

		//HOME MENU
		CCSprite sp1_home = CCSprite.sprite("HOME - Button.png");
		sp1_home.setScaleX(GlobalClass.x_scale_factor);
		sp1_home.setScaleY(GlobalClass.y_scale_factor);

		CCSprite sp2_home = CCSprite.sprite("HOME - Button - Mouse.png");
		sp2_home.setScaleX(GlobalClass.x_scale_factor);
		sp2_home.setScaleY(GlobalClass.y_scale_factor);

		CCMenu home_menu = CCMenu.menu(CCMenuItemSprite.item(sp1_home, sp2_home, this, "goHome"));
		home_menu.setAnchorPoint(0, 0);
		home_menu.setRelativeAnchorPoint(true);
		// Top-right corner, inset 45 by 55 layout units: on a 960 by 640 display the home menu
		// sits at (915, 585).
		home_menu.setPosition(winSize.getWidth() - 45 * GlobalClass.x_scale_factor, winSize.getHeight() - 55 * GlobalClass.y_scale_factor);
		addChild(home_menu, 11);
		home_menu.setScaleX(GlobalClass.x_scale_factor);
		home_menu.setScaleY(GlobalClass.x_scale_factor);
	}

	public void goToScene(Object sender) {
		CCMenuItemSprite sp = (CCMenuItemSprite) sender;
		System.out.println("DIFFICULTY_LEVEL >> " + sp.getTag());
		GlobalClass.DIFFICULTY_LEVEL = sp.getTag();
		CCDirector.sharedDirector().replaceScene(LevelSelections.scene());
	}

	public void goHome(Object sender) {
		System.out.println("HOME PRESSED*****************");
		CCDirector.sharedDirector().replaceScene(Home.scene());
	}
}
