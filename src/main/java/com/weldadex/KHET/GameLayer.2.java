package com.weldadex.KHET;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class GameLayer extends CCColorLayer {
	static boolean playFlag;
	static boolean serverFlag;
	static int playingMode;

	static int player;
	CGSize winSize;
	boolean isMenuOut;
	float addingAngle;
	CCSprite tempMenuFrame;
	int[] initialPositionArray;
	float[] coinRotationArray;
	int rowCount;
	int columnCount;
	CCMenu reminderButton;
	CGPoint reminderPosition;
	CCMenu buzzerMenu;
	CCMenu undoButton;
	CCMenu moveMenuab,outMenu,generalBackMenu;
	float divisionFactor;
	float xMultiplicationFactor;
	float yMultiplicationFactor;
 
	CGPoint boardPosition;
	int backGroundColorvalue;
	String lastMoveString;
	boolean silverBottomFlag;
	boolean fwdAndBackwdMenuFlag;
	boolean tempSideMenuFlag;
	/**************************************************************************/
	/* This Function Splits the Position String and forms the 3D coins
	/* string is of the format id,square,rotation,id,square,rotation...turn...
	 * 
	 * **************************************************************************/
	public void loadingNew3DCoinsfromPositionString(String positionStr) {
		if (positionStr == null || positionStr.equalsIgnoreCase("")
				|| positionStr.equalsIgnoreCase("error")) {
			return;
		}
		String wholeArr[] = positionStr.split("turn");
		String posArray[] = wholeArr[0].split(",");
		String withoutTurnArray[] = wholeArr[1].split(",");
		int tempPlayer = player;
		int i, k;
		int w;
		float a, b;
		
 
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
		for (k = 1; k <= 13; k++) {
			CCSprite spt1 = (CCSprite) this.getChild(k);
			CCSprite spt2 = (CCSprite) this.getChild(k + 100);
			if (spt1 != null)
				removeChild(spt1, true);
			if (spt2 != null)
				removeChild(spt2, true);
		}
		for (w = 0; w < rowCount * columnCount; w++) {
			initialPositionArray[w] = 0;
			CCSprite spt1 = (CCSprite) this.getChild(w + 1000);
			if (spt1 != null)
				removeChild(spt1, true);
		}
		
		backGroundColorvalue = Integer.parseInt(getData("backGroundColorvalue"));
		
		String boardImg = null;	
			if (silverBottomFlag)
				boardImg = "Boards and Coins/background" + backGroundColorvalue
						+ "-0-hd.jpg";
			else
				boardImg = "Boards and Coins/background" + backGroundColorvalue
						+ "-1-hd.jpg";
 	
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
 
		CCSprite board = (CCSprite) this.getChild(-1221123);
		if (board != null)
			this.removeChild(board, true);
		//Loading Board
		if ((CCSprite) this.getChild(-1221123)==null) {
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

			if (!silverBottomFlag) {
				addingAngle = 180;
				zorderAdding = 80;
			} else {
				addingAngle = 0;
				zorderAdding = 0;
			}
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

				if (!silverBottomFlag) {
					id = 100
							- (zorderAdding - Integer.parseInt(posArray[k + 1]));
					this.addChild(spr, id * 20);
				} else {
					id = 100 - Integer.parseInt(posArray[k + 1]);
					this.addChild(spr, id * 20);
				}
				baseSp = (CCSprite) this.getChild(Integer
						.parseInt(posArray[k + 1]) + 1000);
				spr.setPosition(CGPoint.ccp(baseSp.getPosition().x + 0
						* baseSp.getContentSize().width / 2.0f, baseSp
						.getPosition().y
						- (baseSp.getContentSize().height * baseSp.getScaleY() / 2.0f)
						+ spr.getContentSize().height * spr.getScaleY()
						/ 2.0f));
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

		int selectedTheme = 0;

		CCSprite brd = (CCSprite) this.getChild(-1221123);
		CCMenuItemSprite player1;
		CCSprite plyr11, plyr12;
		if (playingMode == 0)
			silverBottomFlag = true;
		if (!silverBottomFlag) {
			selectedTheme = 1;

		}
		try {
			if (buzzerMenu != null)
				this.removeChild(buzzerMenu, true);
			if (undoButton != null)
				this.removeChild(undoButton, true);
			if (reminderButton != null)
				this.removeChild(reminderButton, true);
			if (playingMode == 2 && (CCSprite) this.getChild(55556) != null)

				this.removeChild(55556, true);

		} catch (Exception e) {

		}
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

			if (isMenuOut == true) {
				menuAction();
				undoButton.setVisible(false);
				buzzerMenu.setVisible(false);
			}

		}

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
			float f = ur.getContentSize().width * ur.getScaleX()/2.0f
							- 14.0f * brd.getScaleX(), f1 = ur
							.getContentSize().height
							* ur.getScaleY() / 2.0f;
			float f2 = ((CCSprite) this.getChild(1001)).getContentSize().width;
			float f3 = ((CCSprite) this.getChild(1001)).getScaleX();
			yu.setPosition(CGPoint.ccp(f, f1 - f3 * f2 * 3 / 4));
			yu.setPosition(ur.getContentSize().width / 2- 5* ur.getScaleX(),ur.getContentSize().height / 2);
			yu.setRotation(-90); 
		}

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
 
}
