// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: the engine's view.
// Nothing is rendered; its MotionEvents are handed to the director as touches.
package org.cocos2d.opengl;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Activity activity) {
		super(activity);
		CCDirector.sharedDirector().attachInView(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCDirector.sharedDirector().touch(event);
		return true;
	}
}
