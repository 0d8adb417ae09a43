package com.weldadex.KHET;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class GameLayer extends CCColorLayer {
	
	//Objects 
	static int player;
	
	
	//variables
	float addingAngle;
	int rowCount,columnCount,curntTag,removeTag;
	int[] initialPositionArray ;
	float [] coinRotationArray; 
	String undoString;
	int speedOfLaser;
	
	
	//for handling the border images changes
	float xMultiplicationFactor,yMultiplicationFactor;
	
	// Flags 
	static boolean playFlag;
	static boolean nextFlag;
	
	static boolean outOfBoundFlag;
	
	static boolean destroyFlag;
	
	static boolean gameOverFlag;
	
	public void undoAction() {
		
		playFlag = false;
		nextFlag = false;
		rotationFlag = false;
		
		try {
			CCSprite spt = (CCSprite) getChild(3131);
			if (spt != null) {
				spt.setOpacity(0);
			}
			
			if (undoString.indexOf("rotation")> -1){	
				
				String[] rotationParts = undoString.split("rotation")[1].split(",");
				
				int targetTag = Integer.parseInt(rotationParts[0]);
				
				int angle = (int) Float.parseFloat(rotationParts[1]);
				int position = curntTag;
				for (int index = 0; index < rowCount*columnCount; index++) {
					if (initialPositionArray[index] == targetTag) {
						position = index;
						break;
					}
				}
				
				coinRotationArray[position] = (float)angle;
									
				//changing the sprite to undo img
				addingAngle = 0.0f;
				
				if (silverBottomFlag) {
					System.out.println("silverBottomFlag true ");
				} else {
					System.out.println("silverBottomFlag false ");
				}
				
				
				if (!silverBottomFlag) {
					addingAngle = 180.0f;
				}
				String coinName = "";
				
				if (targetTag == 1 || targetTag == 101) {
					coinName = "PHARAOH";
				} else if (targetTag == 2 || targetTag == 102) {
					coinName = "SPHINX";
				} else if (targetTag == 3 || targetTag == 4 || targetTag == 103 || targetTag == 104) {
					coinName = "ANUBIS";
				} else if ((targetTag >= 5 && targetTag <= 11) || (targetTag >= 105 && targetTag <= 111)) {
					coinName = "PYRAMID";
				} else {
					coinName = "SCARAB";
				}
				String positionName = null;
				
				if (coinName.equalsIgnoreCase("SCARAB") || coinName.equalsIgnoreCase("PYRAMID")) {
					if((angle+(int)addingAngle)/90%4==0){
						positionName = "BOTTOM RIGHT";
					}else if((angle+(int)addingAngle)/90%4==1){				
						positionName = "BOTTOM LEFT";					
					}else if((angle+(int)addingAngle)/90%4==2){		
						positionName = "TOP LEFT";					
					}else if((angle+(int)addingAngle)/90%4==3){						
						positionName = "TOP RIGHT";					
					}			
				} else {
					if((angle+(int)addingAngle)/90%4==0){
						positionName = "BACK";								
					}else if((angle+(int)addingAngle)/90%4==1){							
						positionName = "RIGHT";						
					}else if((angle+(int)addingAngle)/90%4==2){																
						positionName = "FRONT";							
					}else if((angle+(int)addingAngle)/90%4==3){						
						positionName = "LEFT";
					}					
				}
				String colorName;
				
				
				if (targetTag >= 100) {
					colorName = "SILVER";					
				} else {
					colorName = "RED";					
				}
				
				String imageName = "Boards and Coins/"+coinName + " - " + colorName + " - " + positionName + "-hd.png";
				
				System.out.println("name  ------>" + imageName);
				
				((CCSprite) getChild(targetTag)).setTexture(CCTextureCache.sharedTextureCache().addImage(imageName));
				
				if (!silverBottomFlag) {					
					reorderChild(((CCSprite) getChild(targetTag)), (100 - ((80 - position))) * 20);
				} else {					
					reorderChild(((CCSprite) getChild(targetTag)), (100 - position) * 20);
				}
				
			} else {
				
				String[] parts = undoString.split(",");
				
				int fromIndex = Integer.parseInt(parts[1]);
				int toIndex = Integer.parseInt(parts[3]);
				
				if (initialPositionArray[fromIndex] != 0) {
					
					CCSprite baseSp = (CCSprite) getChild(toIndex + 1000);
					
					CCSprite child = (CCSprite) getChild(initialPositionArray[fromIndex]);
					
					float x = baseSp.getPosition().x;
					float y = baseSp.getPosition().y - ((baseSp.getContentSize().height * baseSp.getScaleY()) / 2);
					
					float height = ((CCSprite) getChild(initialPositionArray[fromIndex])).getContentSize().height;
					child.setPosition(x, y + ((((CCSprite) getChild(initialPositionArray[fromIndex])).getScaleY() * height) / 2));
					if (!silverBottomFlag) {
						
						reorderChild(((CCSprite) getChild(initialPositionArray[fromIndex])), (100 - ((80 - (toIndex)))) * 20);
					} else {						
						reorderChild(((CCSprite) getChild(initialPositionArray[fromIndex])), (100 - (toIndex)) * 20);
					}
				}
				
				if (initialPositionArray[toIndex] != 0) {
					
					CCSprite baseSp = (CCSprite) getChild(fromIndex + 1000);
					CCSprite child = (CCSprite) getChild(initialPositionArray[toIndex]);
					float x = baseSp.getPosition().x;
					float y = baseSp.getPosition().y - ((baseSp.getContentSize().height * baseSp.getScaleY()) / 2);
					float height = ((CCSprite) getChild(initialPositionArray[toIndex])).getContentSize().height;
					
					child.setPosition(x, y + ((((CCSprite) getChild(initialPositionArray[toIndex])).getScaleY() * height) / 2));
					if (!silverBottomFlag) {
						reorderChild(((CCSprite) getChild(initialPositionArray[toIndex])), (100 - ((80 - (fromIndex)))) * 20);
					} else {
						reorderChild(((CCSprite) getChild(initialPositionArray[toIndex])), (100 - (fromIndex)) * 20);
					}
				}
				
				float hk = coinRotationArray[fromIndex];
				
				coinRotationArray[fromIndex] = coinRotationArray[toIndex];
				
				coinRotationArray[toIndex] = hk;
								
				int my = initialPositionArray[fromIndex];
				
				initialPositionArray[fromIndex] = initialPositionArray[toIndex];
				
				initialPositionArray[toIndex] = my;				
				
			}		
		} catch (Exception e) {
		}		
		changingButtonsAndMenuPositions();		
	}
	
	public void conditionChecking() {		
		
		conditionCheckinFlag = true;		
		
		try {
			
			((CCSprite) getChild(-2346)).setOpacity(0);
			
			((CCSprite) getChild(-2345)).setOpacity(0);
			
			((CCSprite) getChild(3131)).setOpacity(0);
			
		} catch (Exception e) {

		}
		if (playFlag) {			
			
			playFlag = false;
			
			int start = 0;
			
			int decr = 0;
			
			if (player % 2 == 0) {				
				start = 9;				
				CCSprite child = (CCSprite) getChild(102);				
				int curRot = (int) coinRotationArray[start] / 90;
				
				curRot = curRot % 4;
				if (curRot == 0) {
					decr = 10;
				} else if (curRot == 3) {
					decr = -1;
				}
			} else if (player % 2 == 1) {
				start = 70;				
				CCSprite child = (CCSprite) getChild(2);				
				int curRot = (int) coinRotationArray[start] / 90;
				
				curRot = curRot % 4;
				if (curRot == 2) {
					decr = -10;
				} else if (curRot == 1) {
					decr = 1;
				}
			}
			
			destroyFlag = false;
			gameOverFlag = false;
			
			checkForBlocksInPath(start, decr);
			
			if (playingMode == 2) {				
				positionString = createPositionString();			
			}
		}
	}
	
	public void checkForBlocksInPath(int starting, int decr) {
		
		playFlag = false;
		String blockingObjects = "";
		
		
		blockingObjects += "" + initialPositionArray[starting] + ",";
	
		
		while (true) {
			outOfBoundFlag = false;
			destroyFlag = false;
			gameOverFlag = false;
			
			int temp = starting;
			starting = starting + decr;
			
			if (starting < 0 || starting >= 80) {
				outOfBoundFlag = true;	
				if (((temp % rowCount) != 9) && ((temp % rowCount) != 0) && (temp >= 10) && (temp >= 80 || temp < 70)
						|| initialPositionArray[temp] <= 0) {
					blockingObjects += "" + (temp + 1000) + ",";
				}
				break;
			} else {
				if (((temp / 10) != (starting / 10)) && (Math.abs(temp - starting) != 10)) {
					outOfBoundFlag = true;	
					if (((temp % rowCount) != 9) && ((temp % rowCount) != 0) && (temp >= 10) && (temp >= 80 || temp < 70)
							|| initialPositionArray[temp] <= 0) {
						blockingObjects += "" + (temp + 1000) + ",";
					}
					break;
				}
			}
			
			if (initialPositionArray[starting] <= 0) 
				continue;
			
			if (((initialPositionArray[starting] >= 5) && (initialPositionArray[starting] <= 11)) || ((initialPositionArray[starting] >= 105) && (initialPositionArray[starting] <= 111))) {
				int rot = (int) coinRotationArray[starting] / 90;
				
				rot = rot % 4;
				
				blockingObjects += "" + initialPositionArray[starting] + ",";
				
				if (decr == 10) {
					if(rot == 3 || rot == 2) {
						if (rot == 3)
							decr = -1;
						else
							decr = 1;
					} else {
						destroyFlag = true;
						break;
					}
				} else if (decr == -1) {
					if(rot == 1 || rot == 2) {
						if (rot == 1)
							decr = 10;
						else
							decr = -10;
					} else {
						destroyFlag = true;
						break;
					}
				} else if (decr == -10) {
					if(rot == 0 || rot == 1) {
						if (rot == 0)
							decr = -1;
						else
							decr = 1;
					} else {
						destroyFlag = true;
						break;
					}
				} else if (decr == 1) {
					if(rot == 0 || rot == 3) {
						if (rot == 0)
							decr = 10;
						else
							decr = -10;
					} else {
						destroyFlag = true;
						break;
					}
				}
			} else if (((initialPositionArray[starting] >= 12) && (initialPositionArray[starting] <= 13)) || ((initialPositionArray[starting] >= 112) && (initialPositionArray[starting] <= 113))) {
				int rot = (int) coinRotationArray[starting] / 90;
				
				rot = rot % 4;
				
				blockingObjects += "" + initialPositionArray[starting] + ",";
				
				
				if (decr == 10) {
					if(rot == 0 || rot == 2) {
						decr = -1;
					} else {
						decr = 1;
					}
				} else if (decr == -1) {
					if(rot == 0 || rot == 2) {
						decr = 10;
					} else {
						decr = -10;
					}
				} else if (decr == -10) {
					if(rot == 0 || rot == 2) {
						decr = 1;
					} else {
						decr = -1;
					}
				} else if (decr == 1) {
					if(rot == 0 || rot == 2) {
						decr = -10;
					} else {
						decr = 10;
					}
				}
			} else if (((initialPositionArray[starting] >= 3) && (initialPositionArray[starting] <= 4)) || ((initialPositionArray[starting] >= 103) && (initialPositionArray[starting] <= 104))) {
				int rot = (int) coinRotationArray[starting] / 90;
				
				rot = rot % 4;
				
				blockingObjects += "" + initialPositionArray[starting] + ",";
				
				if (decr == 10) {
					if (rot == 2) 
						;
					else 
						destroyFlag = true;
				} else if (decr == -1) {
					if (rot == 1) 
						;
					else 
						destroyFlag = true;
				} else if (decr == -10) {
					if (rot == 0) 
						;
					else 
						destroyFlag = true;
				} else if (decr == 1) {
					if (rot == 3) 
						;
					else 
						destroyFlag = true;
				} else {
					continue;
				}
				// the anubis always stops the laser
				break;
			} else if ((initialPositionArray[starting] == 102) || (initialPositionArray[starting] == 2)) {
				blockingObjects += "" + initialPositionArray[starting] + ",";
			} else if (initialPositionArray[starting] < 1 && initialPositionArray[starting] < 101) {
				continue;
			} else {
				blockingObjects += "" + initialPositionArray[starting] + ",";
				gameOverFlag = true;
				break;
			}
		}
		if (gameOverFlag) {
			System.out.println("game over....");
			destroyFlag = true;
		}
		wonOrLoseFlag = 0;
		
		if (gameOverFlag) {
			
			System.out.println("game over....");
			destroyFlag = true;
			
			if(playingMode==2){			
				if(removeTag==1){
					if(serverFlag){				
						wonOrLoseFlag = -1000;
					}else{
						wonOrLoseFlag = 1000;
					}
				}else{
					if(serverFlag){				
						wonOrLoseFlag = 1000;
					}else{
						wonOrLoseFlag = -1000;
					}
				}			
			}		
		}		
		drawingLaser(blockingObjects);		
	}	
	
	CCSprite movingObject;
	
	int laserCounter;
	
	public void addLaserImage() {
		
		movingObject = CCSprite.sprite("dot-hd.png");
		movingObject.setScaleX(xMultiplicationFactor / 2.0f);
		movingObject.setScaleY(xMultiplicationFactor / 2.0f);
		addChild(movingObject, 11101);
		movingObject.setOpacity(0);		
	}
	
	void drawingLaser(String blockingObjects) {
		
		
		String blockArray[] = blockingObjects.split(",");
		
		movingObject.setOpacity(255);
		
		movingObject.setPosition(((CCSprite)getChild(Integer.parseInt(blockArray[0]))).getPosition());		
		
		laserCounter = 0;
		
		CCSequence seq = null;
		
		float totTime = 0;
		
		for (int i = 0; i < blockArray.length - 1; i++) {			
			int fTag = 0;
			int sTg = 0;
			for (int md = 0; md < rowCount * columnCount; md++) {
				if (initialPositionArray[md] == Integer.parseInt(blockArray[i])) {
					fTag = md;
				} else if (initialPositionArray[md] == Integer.parseInt(blockArray[i + 1])) {
					sTg = md;
				}
				if (fTag != 0 && sTg != 0)
					break;
			}
			if (Integer.parseInt(blockArray[i + 1]) >= 1000) {
				if (fTag == 0) {
					fTag = Integer.parseInt(blockArray[i + 1]);
				} else if (sTg == 0) {
					sTg = Integer.parseInt(blockArray[i + 1]);
				}
			} else if (Integer.parseInt(blockArray[i]) >= 1000) {
				if (fTag == 0) {
					fTag = Integer.parseInt(blockArray[i]);
				} else if (sTg == 0) {
					sTg = Integer.parseInt(blockArray[i]);
				}
			}
			if (fTag < 1000)
				fTag += 1000;
			if (sTg < 1000)
				sTg += 1000;
			String fromCoin = null;
			int fromTg = initialPositionArray[fTag - 1000];
			if (fromTg == 1 || fromTg == 101) {
				fromCoin = "PHARAOH";
			} else if (fromTg == 2 || fromTg == 102) {
				fromCoin = "SPHINX";  
			} else if (fromTg == 3 || fromTg == 4 || fromTg == 103 || fromTg == 104) {
				fromCoin = "ANUBIS";
			} else if ((fromTg >= 5 && fromTg <= 11) || (fromTg >= 105 && fromTg <= 111)) {
				fromCoin = "PYRAMID";
			} else if (((fromTg % 100) == 12) || ((fromTg % 100) == 13)) {
				fromCoin = "SCARAB";
			}
			int toTag = initialPositionArray[sTg - 1000];
			String coinName = "BOUNDARY";
			if (toTag == 1 || toTag == 101) {
				coinName = "PHARAOH";
			} else if (toTag == 2 || toTag == 102) {
				coinName = "SPHINX";
			} else if (toTag == 3 || toTag == 4 || toTag == 103 || toTag == 104) {
				coinName = "ANUBIS";
			} else if ((toTag >= 5 && toTag <= 11) || (toTag >= 105 && toTag <= 111)) {
				coinName = "PYRAMID";
			} else if (((toTag % 100) == 12) || ((toTag % 100) == 13)) {
				coinName = "SCARAB";
			}
			String zOrder = gettingZOrder(coinName, fromCoin, fTag, sTg);
			CCSprite sp1 = (CCSprite) getChild(fTag);
			CCSprite sp2 = (CCSprite) getChild(sTg);
			float dist = ccpDistance(sp1.getPosition(), sp2.getPosition());
			dist = dist / xMultiplicationFactor;
			String st = "" + sTg + "," + -1 + "," + zOrder;
			if (java.lang.Math.abs(sp1.getPosition().y - sp2.getPosition().y) > (yMultiplicationFactor * 10)) {
				st = "" + sTg + "," + 1 + "," + zOrder;
			}
			speedOfLaser = Integer.parseInt(getData("laserSpeedvalue"));
			if (speedOfLaser == 1) {
				dist=dist/((220 * speedOfLaser) / 2);
			}else if (speedOfLaser == 2) {
				dist = dist / ((370 * speedOfLaser) / 2);
			} else if (speedOfLaser == 3) {
				dist = dist / ((500 * speedOfLaser * 1.5f) / 2);
			}
			
			
			CCCallFuncND call = CCCallFuncND.action(this, "indiCatorAxnPlay", st);
			CCMoveTo rt = CCMoveTo.action(dist, CGPoint.ccp(sp2.getPosition().x, sp2.getPosition().y));
			
			CCSequence leftGo = CCSequence.actions(call, rt);
			
			if (seq == null) {
				seq = leftGo;
			} else {
				seq = CCSequence.actions(seq, leftGo);
			}
			totTime += 0.02f + dist;
			CCDelayTime del = CCDelayTime.action_3(0.02F);
			
			seq = CCSequence.actions(seq, del);
		}
		
		if (seq != null) {
			CCCallFuncN call1 = CCCallFuncN.action_2(this, "tracingUnschedule");
			seq = CCSequence.actions(seq, call1);
			movingObject.runAction(seq);
		}	
		
		totTime += 0.05f;
		
		removeTag = Integer.parseInt(blockArray[blockArray.length - 1]);
		
		unschedule("removingLasers");
		
		schedule("removingLasers", totTime);
	}
		
	
	boolean conditionCheckinFlag ;
	
	static boolean serverFlag;
	
	static boolean rotationFlag;
	
	int wonOrLoseFlag;
	
	static int playingMode ;	
	
	String positionString;	
	
	boolean silverBottomFlag;
}
