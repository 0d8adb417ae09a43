// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: a texture, by name and size.
package org.cocos2d.opengl;

public class CCTexture2D {
	public final String name;
	public final float width, height;

	public CCTexture2D(String name, float width, float height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}
}
