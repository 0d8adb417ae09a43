// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: the texture cache.
// Images are not loaded: every texture has one fixed default content size.
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final CCTextureCache shared = new CCTextureCache();
	private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return shared;
	}

	public synchronized CCTexture2D addImage(String name) {
		CCTexture2D tex = textures.get(name);
		if (tex == null) {
			tex = new CCTexture2D(name, 80, 80);
			textures.put(name, tex);
		}
		return tex;
	}
}
