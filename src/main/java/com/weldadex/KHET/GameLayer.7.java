package com.weldadex.KHET;
import android.view.MotionEvent;
import java.util.ArrayList;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GameLayer extends CCColorLayer {

	public void addBoard() {

		addLaserImage();
		CCSprite sp=CCSprite.sprite("board-hd.png");
		sp.setPosition(CGPoint.ccp(winSize.getWidth()/2,winSize.getHeight()/2));
		sp.setScale(GlobalClass.scale_factor);
		addChild(sp);
		for (int i = 0; i < columnCount; i++) {
			for (int j = 0; j < rowCount; j++) {
				CCSprite playerSp= CCSprite.sprite("cell-hd.png");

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
	
	
	static boolean touchFlag = false;
	static boolean moveFlag=false;
	static int player=0;
	static boolean playFlag=false,nextFlag=false;
	static boolean rotationFlag=false;
	CGSize winSize;
	int tagCounter,columnCount,rowCount;
	int [][] pyramidArray,pharaoArray,scarabArray,anubisArray,sphinxArray;
	CCSprite touchedSprite;
	int curntTag,noMoveMentPositions[];
	CGPoint originalPosition;
	boolean fwdAndBackwdMenuFlag,silverBottomFlag,isMenuOut;
	String undoString,stringForAnubisSwap;
	int newRot;
	static boolean scarabFlag=false; 
	float[] coinRotationArray;
	float addingAngle;
	protected ArrayList<CCSprite> coins_sprites;
	protected ArrayList<CCSprite> coinsPositionSprites;
	int [] initialPositionArray;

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

						if (projectile.getTag() == 12 || projectile.getTag() == 13
								|| projectile.getTag() == 112
								|| projectile.getTag() == 113) {       // CHECK WHETHER TOUCHED SPRITE IS SCARAB OR NOT
							scarabFlag = true;

						}
						return true;

					}
				}
			} else {               //  if(rotationFlag == true)
				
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





}
