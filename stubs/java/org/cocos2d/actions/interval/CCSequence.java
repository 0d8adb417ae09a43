// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: runs actions one after another;
// the instant ones that follow a finished action run in the same frame.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
	private final CCAction[] actions;
	private int current;

	protected CCSequence(CCAction[] actions) {
		super(0);
		this.actions = actions;
	}

	public static CCSequence actions(CCAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		current = 0;
		if (actions.length > 0)
			actions[0].startWithTarget(node);
	}

	@Override
	public boolean step(float dt) {
		while (current < actions.length) {
			if (!actions[current].step(dt))
				return false;
			dt = 0;
			if (++current < actions.length)
				actions[current].startWithTarget(target);
		}
		return true;
	}

	/**
	 * Empty in this stub, unlike the engine's sequence, whose update drives its actions.
	 */
	@Override
	protected void update(float t) {
	}
}
