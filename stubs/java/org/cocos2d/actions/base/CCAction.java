// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: an action run on a node,
// advanced by the director's frames; update(t) gets the part done, 0 to 1.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;
	protected float duration, elapsed;

	protected CCAction(float duration) {
		this.duration = duration;
	}

	public void startWithTarget(CCNode node) {
		target = node;
		elapsed = 0;
	}

	/** Advances the action by dt seconds; true once it is done. */
	public boolean step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
		return elapsed >= duration;
	}

	protected abstract void update(float t);
}
