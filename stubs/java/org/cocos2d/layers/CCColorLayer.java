// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: a coloured layer
// that receives the touches no menu takes while it is touch enabled.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCNode {
	/**
	 * Only stored here; the engine's layer draws this colour.
	 */
	ccColor4B color;

	protected CCColorLayer(ccColor4B color) {
		this.color = color;
		contentSize = CCDirector.sharedDirector().winSize();
		setAnchorPoint(0.5f, 0.5f);
		setRelativeAnchorPoint(false);
	}

	public void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled = enabled;
	}
}
