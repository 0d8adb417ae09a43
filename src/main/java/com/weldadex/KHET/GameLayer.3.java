package com.weldadex.KHET;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class GameLayer extends CCColorLayer {
	CCMenuItemSprite menuIna;
	/* Menu for showing replay buttons and Back Menu */
	CCMenu fwdMenu;
	CGPoint historyPosition;
	CGPoint reminderPosition;
	boolean conditionCheckinFlag;
	boolean tempSideMenuFlag;
	CGPoint tPoint;
	boolean isMenuOut;
	CCSprite tempMenuFrame;
	CGPoint sideMenuStrtingPoint, sideMenuTempPoint;
	CCSprite menuFrame;
	CCMenu outMenu, moveMenuab, generalBackMenu;
	CCMenu buzzerMenu;
	CGPoint outPosition;
	CCMenu popMenu;
	CCMenu undoButton;
	CCMenu reminderButton;
	boolean silverBottomFlag;
	float xMultiplicationFactor, yMultiplicationFactor;
	static int playingMode;
	static boolean playFlag;
	CGSize winSize;
	static int player;
	static boolean rotationFlag;
	static boolean serverFlag = false;

	public void sideMenu() {

		int temp = 0;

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
		
		
		CCMenuItemSprite menuInaTemp = CCMenuItemSprite.item(spa11,spa21, this, "tempmenuOutAction");
		outMenu = CCMenu.menu(menuInaTemp);
		outMenu.setScale(brd.getScale());
		outMenu.setAnchorPoint(0, 0);
		outMenu.setRelativeAnchorPoint(true);
		
		menuFrame = CCSprite.sprite("SIDEMENUIMAGES/menuFrameBg-hd.png");
		menuFrame.setScale(brd.getScale());
		
		menuFrame1.setPosition(CGPoint.ccp(menuFrame1.getContentSize().width * menuFrame1.getScaleX()/2 , menuFrame1.getContentSize().height * menuFrame1.getScaleY()/2));
		
		outMenu.setPosition(CGPoint.ccp(tempMenuFrame.getPosition().x+(tempMenuFrame.getContentSize().width*tempMenuFrame.getScaleX()/2)+(spa21.getContentSize().width*spa21.getScaleX()/2), ((brd.getContentSize().height * brd.getScaleY()) -  (brd.getContentSize().height * brd.getScaleY())/8.0f) / 2));
		
		addChild(outMenu, 1111);
		sideMenuStrtingPoint = outMenu.getPosition();

		menuIna = CCMenuItemSprite.item(spa1, spa2, this, "tempmenuOutAction");
		moveMenuab = CCMenu.menu(menuIna);
		menuFrame.setPosition(CGPoint.ccp(winSize.width
				- 180
				+ (menuFrame.getContentSize().width * menuFrame.getScaleX() / 2), menuFrame.getContentSize().height * menuFrame.getScaleY() / 2));
		/* Side menu is parked off screen until it is opened */
		sideMenuTempPoint = CGPoint.ccp(-555, -500);
		menuFrame.setPosition(sideMenuTempPoint);
		addChild(menuFrame, 19);
		menuFrame1.setTag(11);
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

		fwdMenu = CCMenu.menu(backward, back1, curMove, forward, home1);
		fwdMenu.alignItemsVertically(10 * yMultiplicationFactor);
		menuFrame.addChild(fwdMenu, 120);
		fwdMenu.setPosition(CGPoint.ccp(popMenu.getPosition().x,((menuFrame1.getContentSize().height * menuFrame1.getScaleY()) - (menuFrame1.getContentSize().height * menuFrame1.getScaleY())/8.0f) / 2));
		fwdMenu.setVisible(false);

		fwdMenu.setAnchorPoint(0, 0);
		fwdMenu.setRelativeAnchorPoint(true);
		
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
					CCCallFuncN.action_2(this, "moveDone"));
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
				if ((CCSprite) menuFrame.getChild(12) != null)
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

}
