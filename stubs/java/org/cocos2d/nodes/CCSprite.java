// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: a sprite.
// Nothing is drawn; it keeps its texture's name, opacity and the one default content size of every texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSprite extends CCNode {
	CCTexture2D texture;
	int opacity = 255;

	protected CCSprite(String image) {
		setTexture(CCTextureCache.sharedTextureCache().addImage(image));
		setAnchorPoint(0.5f, 0.5f);
	}

	public static CCSprite sprite(String image) {
		return new CCSprite(image);
	}

	public void setTexture(CCTexture2D tex) {
		texture = tex;
		contentSize = size(tex.width, tex.height);
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	public int getOpacity() {
		return opacity;
	}
}
