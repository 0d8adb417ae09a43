// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: calls the target's
// public selector(Object sender, Object data) with the node that runs it and the data.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFuncND extends CCAction {
	private final Object callee, data;
	private final String selector;

	protected CCCallFuncND(Object callee, String selector, Object data) {
		super(0);
		this.callee = callee;
		this.selector = selector;
		this.data = data;
	}

	public static CCCallFuncND action(Object callee, String selector, Object data) {
		return new CCCallFuncND(callee, selector, data);
	}

	@Override
	protected void update(float t) {
		CCNode.call(callee, selector, new Class<?>[] { Object.class, Object.class }, target, data);
	}
}
