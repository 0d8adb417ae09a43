// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: plays the game's
// R.raw effects through android.media.SoundPool.
package org.cocos2d.sound;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundEngine {
	private static final SoundEngine shared = new SoundEngine();
	private final SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private final Map<Integer, Integer> sounds = new HashMap<Integer, Integer>();

	public static SoundEngine sharedEngine() {
		return shared;
	}

	public synchronized void preloadEffect(Context context, int resId) {
		if (!sounds.containsKey(resId))
			sounds.put(resId, pool.load(context, resId, 1));
	}

	public void playEffect(Context context, int resId) {
		preloadEffect(context, resId);
		pool.play(sounds.get(resId), 1, 1, 0, 0, 1);
	}
}
