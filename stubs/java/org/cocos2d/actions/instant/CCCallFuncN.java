// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: calls the target's
// public selector(Object sender) with the node that runs it.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCAction {
	private final Object callee;
	private final String selector;

	protected CCCallFuncN(Object callee, String selector) {
		super(0);
		this.callee = callee;
		this.selector = selector;
	}

	public static CCCallFuncN action(Object callee, String selector) {
		return new CCCallFuncN(callee, selector);
	}

	@Override
	protected void update(float t) {
		CCNode.call(callee, selector, new Class<?>[] { Object.class }, target);
	}
}
