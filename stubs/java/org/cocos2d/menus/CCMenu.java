// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: a menu of items.
// The director hands it the touches that hit one of its items.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

/**
 * A plain node here that takes no touches itself, unlike the engine's CCMenu, a touch-enabled
 * CCLayer; here the director finds the menu's items under the finger.
 */
public class CCMenu extends CCNode {
	private CCMenuItemSprite[] items;

	protected CCMenu(CCMenuItemSprite[] items) {
		this.items = items;
		CGSize s = CCDirector.sharedDirector().winSize();
		contentSize = s;
		setAnchorPoint(0.5f, 0.5f);
		setRelativeAnchorPoint(false);
		setPosition(s.width / 2, s.height / 2);
		for (int i = 0; i < items.length; i++)
			addChild(items[i], i);
	}

	public static CCMenu menu(CCMenuItemSprite... items) {
		return new CCMenu(items);
	}

	public void alignItemsVertically(float padding) {
		float height = -padding;
		for (CCMenuItemSprite item : items)
			height += item.getContentSize().height * item.getScaleY() + padding;
		float y = height / 2;
		for (CCMenuItemSprite item : items) {
			float h = item.getContentSize().height * item.getScaleY();
			item.setPosition(0, y - h / 2);
			y -= h + padding;
		}
	}

	public void alignItemsHorizontally(float padding) {
		float width = -padding;
		for (CCMenuItemSprite item : items)
			width += item.getContentSize().width * item.getScaleX() + padding;
		float x = -width / 2;
		for (CCMenuItemSprite item : items) {
			float w = item.getContentSize().width * item.getScaleX();
			item.setPosition(x + w / 2, 0);
			x += w + padding;
		}
	}
}
