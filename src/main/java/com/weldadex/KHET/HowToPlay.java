/*
 * Builds a white rules screen. The constructor sets the shared x and y scale factors by comparing
 * the display size with a 960x640 design size. It then stacks each rule as a label down the screen
 * and adds a home button whose press calls goHome. scene() wraps a new layer in a scene for the
 * director.
 */
package com.weldadex.KHET;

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

public class HowToPlay extends CCColorLayer {

	CGSize winSize = CCDirector.sharedDirector().displaySize();
	String[] rules = {
			"HOW TO PLAY",
			"Silver and Red each have a sphinx that fires a laser at the end of every turn.",
			"On your turn move one piece to a free neighbouring cell, or turn it by 90 degrees.",
			"A scarab may swap places with a neighbouring pyramid or anubis.",
			"Mirrors reflect the laser; a piece hit on a side without a mirror is destroyed.",
			"An anubis survives a hit on its front. The sphinx cannot be destroyed.",
			"Light up the other side's pharaoh to win." };

	protected HowToPlay(ccColor4B color) {
		super(color);
		setIsTouchEnabled(true);
		GlobalClass.x_scale_factor = winSize.getWidth() / 960;
		GlobalClass.y_scale_factor = winSize.getHeight() / 640;

		for (int i = 0; i < rules.length; i++) {
			// The title at index 0 uses size 40 and every other line uses size 24, both multiplied
			// by the vertical scale factor.
			CCLabel label = CCLabel.makeLabel(rules[i], "khet_font", (i == 0 ? 40.0f : 24.0f) * GlobalClass.y_scale_factor);
			// Rows start 80 design units below the top and are 70 apart, so on a 640-high display
			// row 2 sits at 640 - 220 = 420.
			label.setPosition(CGPoint.ccp(winSize.getWidth() / 2, winSize.getHeight() - (80 + i * 70) * GlobalClass.y_scale_factor));
			addChild(label, 11);
		}

		CCSprite sp1_home = CCSprite.sprite("HOME - Button.png");
		CCSprite sp2_home = CCSprite.sprite("HOME - Button - Mouse.png");
		CCMenu home_menu = CCMenu.menu(CCMenuItemSprite.item(sp1_home, sp2_home, this, "goHome"));
		home_menu.setAnchorPoint(0, 0);
		home_menu.setRelativeAnchorPoint(true);
		// Places the menu 45 scaled units in from the right edge and 55 down from the top.
		home_menu.setPosition(winSize.getWidth() - 45 * GlobalClass.x_scale_factor, winSize.getHeight() - 55 * GlobalClass.y_scale_factor);
		addChild(home_menu, 11);
		home_menu.setScaleX(GlobalClass.x_scale_factor);
		home_menu.setScaleY(GlobalClass.x_scale_factor);
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		HowToPlay layer = new HowToPlay(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		return scene;
	}

	public void goHome(Object sender) {
		System.out.println("HOME PRESSED*****************");
		// The director only stores the new scene here and switches to it at the start of its next
		// frame.
		CCDirector.sharedDirector().replaceScene(Home.scene());
	}
}
