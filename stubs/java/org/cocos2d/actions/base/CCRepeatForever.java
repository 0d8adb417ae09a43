// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: repeats an action for ever.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCAction inner;

	protected CCRepeatForever(CCAction action) {
		super(0);
		inner = action;
	}

	public static CCRepeatForever action(CCAction action) {
		return new CCRepeatForever(action);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		inner.startWithTarget(node);
	}

	@Override
	public boolean step(float dt) {
		// Time past the inner action's end is dropped at each restart; cocos2d carries it into the
		// next run.
		if (inner.step(dt))
			inner.startWithTarget(target);
		return false;
	}

	@Override
	protected void update(float t) {
	}
}
