// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: a text label.
// The text takes the place of the texture's name; nothing is drawn.
package org.cocos2d.nodes;

public class CCLabel extends CCSprite {
	protected CCLabel(String text) {
		super(text);
	}

	public static CCLabel makeLabel(String text, String font, float size) {
		return new CCLabel(text);
	}
}
