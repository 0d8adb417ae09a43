package com.weldadex.KHET;

import android.view.MotionEvent;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GameLayer extends CCColorLayer
{
	static boolean touchFlag;
	static boolean scarabFlag;
	static boolean rotationFlag;
	static boolean moveFlag;
	static boolean playFlag;
	static boolean nextFlag;
	
	CCSprite touchedSprite;
	CGPoint originalPosition;
	static int player;
	CGPoint tempPoint;
	
	boolean isMenuOut;
	
	int curntTag;
	
	int clockWiseRotation;
	float addingAngle;
	
	String stringForAnubisSwap;

	CGSize winSize;
	
	int initialPositionArray[];

	int noMoveMentPositions[];

	int columnCount;
	int rowCount;
	boolean silverBottomFlag;
	
	float[] coinRotationArray;
	
	String undoString;

	@Override
	public boolean ccTouchesEnded(MotionEvent event) 
	{
		System.out.println("touch ended");
		
		boolean popUpFlag=false;
		
		float touch_x=( (MotionEvent) event).getX();
		float touch_y=( (MotionEvent) event).getY();
		CGPoint locationBegin = CGPoint.make(touch_x,winSize.height-touch_y);
		
		if((!nextFlag)&&(touchFlag))
		{
			int num=0;
			
			if((player%2)==0)
				num=0;
			else if((player%2)==1)
				num=10;
			
			if(moveFlag)
			{
				System.out.println("*************moveFlag");
				
				reorderChild(touchedSprite, 99);
				
				boolean noMoveFlag=false;
				
				for(int slot=0;slot<10;slot++)
				{
					int tg=noMoveMentPositions[num+slot];
					
					CCSprite spr=(CCSprite)getChild(tg);
					CGRect sprRect = CGRect.make(spr.getPosition().x-(spr.getContentSize().width*spr.getScaleX()/2),
							spr.getPosition().y-(spr.getContentSize().height*spr.getScaleY()/2),
							(spr.getContentSize().width*spr.getScaleX()), 
							(spr.getContentSize().height*spr.getScaleY()));
				
					if (CGRect.containsPoint(sprRect, locationBegin))
					{
						noMoveFlag=true;
						break;
					}
				}
				
				int level=10;
				
				for(int i=1000;i<((columnCount*rowCount)+1000);i++)
				{
					CCSprite spr=(CCSprite)getChild(i);
					CGRect sprRect = CGRect.make(spr.getPosition().x-(spr.getContentSize().width*spr.getScaleX()/2),
							spr.getPosition().y-(spr.getContentSize().height*spr.getScaleY()/2),
							(spr.getContentSize().width*spr.getScaleX()), 
							(spr.getContentSize().height*spr.getScaleY()));
				
					if (CGRect.containsPoint(sprRect, locationBegin)&&(initialPositionArray[i-1000]<=0)&&(!noMoveFlag))
					{
						boolean neighBourFlg=false;
						
						int curntPos=(i-1000);
						
						if((Math.abs(curntPos - curntTag))==(1))
						{
							if((curntPos/level)==(curntTag/level))
								neighBourFlg=true;
						}
						else if((Math.abs(curntPos - curntTag))==(9)||(Math.abs(curntPos - curntTag))==(10)||(Math.abs(curntPos - curntTag))==(11))
						{
							int x1=(curntPos / level);
							int y1=(curntTag / level);
							
							if(Math.abs(x1 - y1)==1)
							{
								neighBourFlg=true;
							}
						}
						
						
						if(neighBourFlg)
						{
							nextFlag=true;
							
							undoString=touchedSprite.getTag()+","+curntTag+","+initialPositionArray[curntPos]+","+curntPos;		/*******for undo move*********/
							
							initialPositionArray[curntTag]=0;
							initialPositionArray[i-1000]=touchedSprite.getTag();
							
							float swp=coinRotationArray[curntTag];
							coinRotationArray[curntTag]=coinRotationArray[i-1000];
							coinRotationArray[i-1000]=swp;
							
							touchedSprite.setPosition(spr.getPosition());
							
							touchedSprite.setPosition(CGPoint.ccp(spr.getPosition().x, spr.getPosition().y-(spr.getContentSize().height*spr.getScaleY()/2)+(touchedSprite.getContentSize().height*touchedSprite.getScaleY()/2)));
							
							if(!silverBottomFlag)
								reorderChild(touchedSprite, (100-(80-(i-1000)))*20);
							else
								reorderChild(touchedSprite, (100-(i-1000))*20);
							
							try
							{
								CCSprite spt1=(CCSprite)getChild(3131);
								spt1.setOpacity(255);
								String nameOut="outline"+(player%2)+"-hd.png";
								((CCSprite)getChild(3131)).setTexture(CCTextureCache.sharedTextureCache().addImage(nameOut));
								spt1.setPosition(touchedSprite.getPosition());
								reorderChild(touchedSprite,touchedSprite.getZOrder()-1);
							}
							catch (Exception e) {
							}
							
							playFlag=true;
							nextFlag=true;
							
							if(isMenuOut)
							{
								tempmenuInAction();
							}
							
							changingButtonsAndMenuPositions();
							
							return true;
						}
						else 
						{
							playFlag=false;
							popUpFlag=true;
							
							nextFlag=false;
						}
						
						touchedSprite.setPosition(originalPosition);
						
						if(!silverBottomFlag)
							reorderChild(touchedSprite, (100-(80-curntTag))*20);
						else
							reorderChild(touchedSprite, (100-curntTag)*20);
						
						try {
							CCSprite spt=(CCSprite)getChild(3131);
							spt.setOpacity(0);
							spt.setPosition(touchedSprite.getPosition());
						} catch (Exception e) {
						}
						
						changingButtonsAndMenuPositions();
					}
					
					/*****************else if to check for switching of Anubis and Scarab*************/
					
					else if((CGRect.containsPoint(sprRect, locationBegin))&&(!noMoveFlag)&&scarabFlag&&(stringForAnubisSwap.indexOf(","+initialPositionArray[i-1000]+",")>-1)&&(initialPositionArray[i-1000]!=curntTag))
					{
						System.out.println("stringForAnubisSwap else if ****** "+stringForAnubisSwap);
						
						boolean neighBourFlg=false;
						
						int curntPos=(i-1000);
						
						if((Math.abs(curntPos - curntTag))==(1))
						{
							if((curntPos/level)==(curntTag/level))
								neighBourFlg=true;
						}
						else if((Math.abs(curntPos - curntTag))==(9)||(Math.abs(curntPos - curntTag))==(10)||(Math.abs(curntPos - curntTag))==(11))
						{
							int x1=(curntPos / level);
							int y1=(curntTag / level);
							
							if(Math.abs(x1 - y1)==1)
							{
								neighBourFlg=true;
							}
						}
						
						
						if(neighBourFlg)
						{
							undoString=touchedSprite.getTag()+","+curntTag+","+initialPositionArray[i-1000]+","+curntPos;		/*******for undo move*********/
							
							int swap=i-1000;
							int sp1=initialPositionArray[swap];

							CCSprite sp2=(CCSprite)getChild(sp1);
							
							touchedSprite.setPosition(CGPoint.ccp(sp2.getPosition().x, sp2.getPosition().y-(sp2.getContentSize().height*sp2.getScaleY()/2)+(touchedSprite.getContentSize().height*touchedSprite.getScaleY()/2)));
							
							if(!silverBottomFlag)
								reorderChild(touchedSprite, (100-(80-(i-1000)))*20);
							else
								reorderChild(touchedSprite, (100-(i-1000))*20);
							
							sp2.setPosition(originalPosition);
							
							CCSprite sp3=(CCSprite)getChild(curntTag+1000);
							try 
							{
								if(!silverBottomFlag)
									reorderChild(sp2, (100-(80-curntTag))*20);
								else
									reorderChild(sp2, (100-curntTag)*20);
							} 
							catch (Exception e) 
							{
							}
							
							sp2.setPosition(sp3.getPosition().x, sp3.getPosition().y-(sp3.getContentSize().height*sp3.getScaleY()/2)+(sp2.getContentSize().height * sp2.getScaleY()/2));
							
							int temp=initialPositionArray[swap];
							initialPositionArray[swap]=initialPositionArray[curntTag];
							initialPositionArray[curntTag] =temp;
							
							nextFlag=true;
							playFlag=true;
							
							try
							{
								CCSprite spt=(CCSprite)getChild(3131);
								spt.setOpacity(255);
								String nameOut="outline"+(player%2)+"-hd.png";
								((CCSprite)getChild(3131)).setTexture(CCTextureCache.sharedTextureCache().addImage(nameOut));
								spt.setPosition(touchedSprite.getPosition());
							}
							catch (Exception e) {
							}
							
							float swp=coinRotationArray[curntTag];
							coinRotationArray[curntTag]=coinRotationArray[i-1000];
							coinRotationArray[i-1000]=swp;
							
							if(isMenuOut)
							{
								tempmenuInAction();
							}
							
							changingButtonsAndMenuPositions();
							return true;
						}
						else 
						{
							System.out.println("222222222 touch ended juhi ");
							
							playFlag=false;
							popUpFlag=true;
							touchFlag=false;
							nextFlag=false;
						}
						
						touchedSprite.setPosition(originalPosition);
						
						if(!silverBottomFlag)
							reorderChild(touchedSprite, (100-(80-curntTag))*20);
						else
							reorderChild(touchedSprite, (100-curntTag)*20);
						
						try 
						{
							CCSprite spt=(CCSprite)getChild(3131);
							spt.setOpacity(0);
							spt.setPosition(touchedSprite.getPosition());
						} 
						catch (Exception e) 
						{
						}
					}
					else
					{
						playFlag=false;
						touchFlag=false;
						nextFlag=false;
						popUpFlag=true;
						
						touchedSprite.setPosition(originalPosition);
						
						if(!silverBottomFlag)
							reorderChild(touchedSprite, (100-(80-curntTag))*20);
						else
							reorderChild(touchedSprite, (100-curntTag)*20);
						
						try 
						{
							CCSprite spt=(CCSprite)getChild(3131);
							spt.setOpacity(0);
							spt.setPosition(touchedSprite.getPosition());
						} 
						catch (Exception e) 
						{
						}
					}
				}
			}
			else
			{
				System.out.println("touch end last");
				if(rotationFlag)
				{
					try
					{
						rotationMenuPopUp();
					}
					catch (Exception e) {
					}
					
					System.out.println("rotation flag =true");
				}
				else
				{
					System.out.println("rotation flag =false");
				}
			}
			
			if(popUpFlag)
			{
				System.out.println("2222 touch ended juhi flaggggggggggggg");
				rotationMenuPopUp();
			}
		}
		else
		{
			System.out.println("nextFlag||!touchFlag");
		}
		
		return true;
	}

	public void rotationMenuPopUp()
	{
		rotationFlag=true;
		
		touchedSprite.setPosition(originalPosition);
		
		try {
			CCSprite spt=(CCSprite)getChild(3131);
			spt.setOpacity(255);
			String nameOut="outline"+(player%2)+"-hd.png";
			((CCSprite)getChild(3131)).setTexture(CCTextureCache.sharedTextureCache().addImage(nameOut));
			spt.setPosition(touchedSprite.getPosition());
		} catch (Exception e) {
		}
		
		CCSprite sp=(CCSprite)getChild(13113);
		sp.setOpacity(255);
		
		float wid=(sp.getContentSize().width* GlobalClass.scale_factor)/2;
		float hei=(sp.getContentSize().height* GlobalClass.scale_factor)/2;
		
		CGPoint tempPoint1=CGPoint.make(0, 0);
		
		if(((touchedSprite.getPosition().x-wid)>0)&&((touchedSprite.getPosition().y+(2*hei))<( GlobalClass.scale_factor*320)))
		{
			tempPoint1.x=touchedSprite.getPosition().x;
			tempPoint1.y=touchedSprite.getPosition().y+(2*hei);
		}
		else if(((touchedSprite.getPosition().x+wid)<( GlobalClass.scale_factor*480))&&((touchedSprite.getPosition().y+(2*hei))<( GlobalClass.scale_factor*320)))
		{
			tempPoint1.x=touchedSprite.getPosition().x;
			tempPoint1.y=touchedSprite.getPosition().y+(2*hei);
		}
		else if(((touchedSprite.getPosition().x-wid)>0)&&((touchedSprite.getPosition().y-(2*hei))>(0)))
		{
			tempPoint1.x=touchedSprite.getPosition().x;
			tempPoint1.y=touchedSprite.getPosition().y-(2*hei);
		}
		else if(((touchedSprite.getPosition().x+wid)<( GlobalClass.scale_factor*480))&&((touchedSprite.getPosition().y-(2*hei))>(0)))
		{
			tempPoint1.x=touchedSprite.getPosition().x;
			tempPoint1.y=touchedSprite.getPosition().y-(2*hei);
		}
		
		sp.setPosition(tempPoint1);
		
		sp.setScale((float) 0.01);
		
		CCScaleTo scal = CCScaleTo.action((float)0.2, GlobalClass.scale_factor);
		sp.runAction(scal);
		
	}
	
	public void rotationClock(Object sender)
	{
		clockWiseRotation=1;
		
		nextFlag=true;
		playFlag=true;
		
		undoString="";
		undoString="rotation"+initialPositionArray[curntTag]+","+coinRotationArray[curntTag]+",";
	
		rotationFlag=false;
		
		addingAngle=0;
		if(!silverBottomFlag)
			addingAngle=180;
		
		int tg=touchedSprite.getTag();
		
		int ang=((int)coinRotationArray[curntTag]+90);
		int pos=curntTag;
		
		coinRotationArray[pos]=ang;
		
		undoString+=coinRotationArray[pos]+","+pos;
		
		String coinName="";
		if((tg==1)||(tg==101))
			coinName="PHARAOH";
		else if((tg==2)||(tg==102))
			coinName="SPHINX";
		else if((tg==3)||(tg==4)||(tg==103)||(tg==104))
			coinName="ANUBIS";
		else if(((tg>=5)&&(tg<=11))||((tg>=105)&&(tg<=111)))
			coinName="PYRAMID";
		else
			coinName="SCARAB";
		
		String posn=null;
		
		if(coinName.equalsIgnoreCase("SCARAB")||coinName.equalsIgnoreCase("PYRAMID"))
		{
			if(((int)(ang+addingAngle)/90)%4==0)
				posn="BOTTOM RIGHT";
			else if(((int)(ang+addingAngle)/90)%4==1)
				posn="BOTTOM LEFT";
			else if(((int)(ang+addingAngle)/90)%4==2)
				posn="TOP LEFT";
			else if(((int)(ang+addingAngle)/90)%4==3)
				posn="TOP RIGHT";
		}
		else
		{
			if(((int)(ang+addingAngle)/90)%4==0)
				posn="BACK";
			else if(((int)(ang+addingAngle)/90)%4==1)
				posn="RIGHT";
			else if(((int)(ang+addingAngle)/90)%4==2)
				posn="FRONT";
			else if(((int)(ang+addingAngle)/90)%4==3)
				posn="LEFT";
		}

		String color="";
		if((tg>=100))
			color="SILVER";
		else
			color="RED";
		
		String name = "Boards and Coins/"+coinName+" - "+color+" - "+posn+"-hd.png";

	    ((CCSprite)getChild(tg)).setTexture(CCTextureCache.sharedTextureCache().addImage(name));

	    if(!(silverBottomFlag))
		{
			reorderChild((CCSprite)getChild(tg), (100-(80-pos))*20);
		}
		else
			reorderChild((CCSprite)getChild(tg), (100-pos)*20);

		changingButtonsAndMenuPositions();

		if(isMenuOut)
		{
			tempmenuInAction();
		}

		remSprite();
	}

	public void rotationAntiClock(Object sender)
	{
		nextFlag=true;
		playFlag=true;

		rotationFlag=false;

		undoString="rotation"+initialPositionArray[curntTag]+","+coinRotationArray[curntTag]+",";

		addingAngle=0;
		if(!silverBottomFlag)
			addingAngle=180;

		int tg=touchedSprite.getTag();
		
		int ang=((int)coinRotationArray[curntTag]+270);
		int pos=curntTag;
	
		coinRotationArray[pos]=ang;

		undoString+=coinRotationArray[pos]+","+pos;
		
		String coinName="";
		if((tg==1)||(tg==101))
			coinName="PHARAOH";
		else if((tg==2)||(tg==102))
			coinName="SPHINX";
		else if((tg==3)||(tg==4)||(tg==103)||(tg==104))
			coinName="ANUBIS";
		else if(((tg>=5)&&(tg<=11))||((tg>=105)&&(tg<=111)))
			coinName="PYRAMID";
		else
			coinName="SCARAB";
		
		String posn=null;
		if(coinName.equalsIgnoreCase("SCARAB")||coinName.equalsIgnoreCase("PYRAMID"))
		{
			if(((int)(ang+addingAngle)/90)%4==0)
				posn="BOTTOM RIGHT";
			else if(((int)(ang+addingAngle)/90)%4==1)
				posn="BOTTOM LEFT";
			else if(((int)(ang+addingAngle)/90)%4==2)
				posn="TOP LEFT";
			else if(((int)(ang+addingAngle)/90)%4==3)
				posn="TOP RIGHT";
		}
		else
		{
			if(((int)(ang+addingAngle)/90)%4==0)
				posn="BACK";
			else if(((int)(ang+addingAngle)/90)%4==1)
				posn="RIGHT";
			else if(((int)(ang+addingAngle)/90)%4==2)
				posn="FRONT";
			else if(((int)(ang+addingAngle)/90)%4==3)
				posn="LEFT";
		}
		
		String color="";
		if((tg>=100))
			color="SILVER";
		else
			color="RED";
			
		String name = "Boards and Coins/"+coinName+" - "+color+" - "+posn+"-hd.png";
		
	    ((CCSprite)getChild(tg)).setTexture(CCTextureCache.sharedTextureCache().addImage(name));
		
	    if(!(silverBottomFlag))
		{
			reorderChild((CCSprite)getChild(tg), (100-(80-pos))*20);
		}
		else
			reorderChild((CCSprite)getChild(tg), (100-pos)*20);

		changingButtonsAndMenuPositions();
		
		if(isMenuOut)
		{
			tempmenuInAction();
		}

		remSprite();
	}
	
	public void remSprite()
	{
		rotationFlag=false;
		
		CCSprite sp=(CCSprite)getChild(13113);
		System.out.println("remSprite is "+sp);
		
		if(sp!=null)
		{
			CCScaleTo scal = CCScaleTo.action((float)0.2, 0.01f);
			
			CCCallFuncN cal = CCCallFuncN.action_2(this, "remSp");
			CCSequence seq = CCSequence.actions(scal,cal);
			
			sp.runAction(seq);
		}
	}
	
	public void remSp(Object sender)
	{
		CCSprite nd=(CCSprite)getChild(13113);
		nd.setPosition(this.tempPoint);
		nd.setOpacity(0);
	}
	
	public void buzzerAction(Object sender)
	{
		conditionChecking();
		
	}

	public void lastMoveButtonAction(Object sender)
	{
		lastMoveAction();
	}

	public void undoButtonAction(Object sender)
	{
		undoAction();
	}
}
