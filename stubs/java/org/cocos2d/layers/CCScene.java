// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: a scene.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
	protected CCScene() {
		contentSize = CCDirector.sharedDirector().winSize();
		setAnchorPoint(0.5f, 0.5f);
		setRelativeAnchorPoint(false);
	}

	public static CCScene node() {
		return new CCScene();
	}
}
