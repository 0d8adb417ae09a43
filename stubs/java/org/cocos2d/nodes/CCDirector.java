// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: the director.
// It runs the scene's frames on the main looper at the animation interval and turns the view's
// MotionEvents into touches: a menu whose item lies under the finger takes the touch and calls the
// item's selector on release; otherwise the running scene's touch-enabled layers get it.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector shared = new CCDirector();
	private static final float WIDTH = 960, HEIGHT = 640;
	Activity activity;
	volatile CCScene runningScene, nextScene;
	private float interval = 1.0f / 60;
	private boolean paused;
	private long lastFrame;
	private Handler handler;
	private CCNode touchedItem;
	private final Runnable frame = new Runnable() {
		public void run() {
			drawFrame();
		}
	};

	public static CCDirector sharedDirector() {
		return shared;
	}

	public Activity getActivity() {
		return activity;
	}

	public CGSize displaySize() {
		return CCNode.size(WIDTH, HEIGHT);
	}

	public CGSize winSize() {
		return displaySize();
	}

	public void setDeviceOrientation(int orientation) {
	}

	public void attachInView(CCGLSurfaceView view) {
		activity = (Activity) view.getContext();
	}

	public void setDisplayFPS(boolean show) {
	}

	public void setAnimationInterval(float seconds) {
		interval = seconds;
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
		nextScene = null;
		startAnimation();
	}

	public void replaceScene(CCScene scene) {
		nextScene = scene;
	}

	public void onPause() {
		paused = true;
		if (handler != null)
			handler.removeCallbacks(frame);
	}

	public void onResume() {
		paused = false;
		startAnimation();
	}

	private void startAnimation() {
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
		handler.removeCallbacks(frame);
		lastFrame = SystemClock.uptimeMillis();
		if (!paused)
			handler.postDelayed(frame, (long) (interval * 1000));
	}

	private void drawFrame() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastFrame) / 1000f;
		lastFrame = now;
		handler.postDelayed(frame, (long) (interval * 1000));
		if (nextScene != null) {
			runningScene = nextScene;
			nextScene = null;
			touchedItem = null;
		}
		if (runningScene != null)
			((CCNode) runningScene).tick(dt);
	}

	/** A MotionEvent of the engine's view, as the engine hands it on. */
	public void touch(MotionEvent event) {
		CCScene scene = runningScene;
		if (scene == null)
			return;
		CGPoint gl = CGPoint.ccp(event.getX(), HEIGHT - event.getY());
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
			touchedItem = itemAt(scene, gl);
		if (touchedItem != null) {
			if (action == MotionEvent.ACTION_UP) {
				CCNode item = itemAt(scene, gl);
				touchedItem = null;
				if (item != null)
					item.activate();
			}
			return;
		}
		for (CCNode layer : new ArrayList<CCNode>(((CCNode) scene).children)) {
			if (!layer.isTouchEnabled)
				continue;
			if (action == MotionEvent.ACTION_DOWN)
				layer.ccTouchesBegan(event);
			else if (action == MotionEvent.ACTION_MOVE)
				layer.ccTouchesMoved(event);
			else if (action == MotionEvent.ACTION_UP)
				layer.ccTouchesEnded(event);
		}
	}

	/** The top-most shown menu item under the point, or null. */
	private CCNode itemAt(CCNode node, CGPoint gl) {
		List<CCNode> kids = new ArrayList<CCNode>(node.children);
		for (int i = kids.size() - 1; i >= 0; i--) {
			CCNode found = itemAt(kids.get(i), gl);
			if (found != null)
				return found;
		}
		if (node instanceof CCMenuItemSprite && node.parent instanceof CCMenu && node.shown()) {
			CGPoint p = node.toLocal(gl);
			if (p.x >= 0 && p.y >= 0 && p.x <= node.contentSize.width && p.y <= node.contentSize.height)
				return node;
		}
		return null;
	}
}
