// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: a size.
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	static CGSize make(float width, float height) {
		CGSize s = new CGSize();
		s.width = width;
		s.height = height;
		return s;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
