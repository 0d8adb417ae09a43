// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: a menu item drawn
// with a sprite; its press calls the target's public selector(Object sender) with the item.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCNode {
	private final Object target;
	private final String selector;

	protected CCMenuItemSprite(CCSprite normal, CCSprite selected, Object target, String selector) {
		this.target = target;
		this.selector = selector;
		contentSize = normal.getContentSize();
		setAnchorPoint(0.5f, 0.5f);
		normal.setAnchorPoint(0, 0);
		addChild(normal);
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target, String selector) {
		return new CCMenuItemSprite(normal, selected, target, selector);
	}

	@Override
	protected void activate() {
		call(target, selector, new Class<?>[] { Object.class }, this);
	}
}
