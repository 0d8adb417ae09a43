// Stand-in for the cocos2d-android engine (org.cocos2d), which is not rebuilt here: the scene graph node.
// It keeps what the game reads back (children by tag, z order, position, anchor, scale, rotation,
// visibility, content size) and runs its scheduled selectors and actions on the director's clock.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.view.MotionEvent;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	final List<CCNode> children = new CopyOnWriteArrayList<CCNode>();
	CCNode parent;
	int tag = -1;
	int zOrder;
	CGPoint position = CGPoint.ccp(0, 0);
	CGPoint anchorPoint = CGPoint.ccp(0, 0);
	boolean relativeAnchorPoint = true;
	float scaleX = 1, scaleY = 1, rotation;
	boolean visible = true;
	protected CGSize contentSize = size(0, 0);
	final List<CCAction> actions = new CopyOnWriteArrayList<CCAction>();
	final List<Object[]> timers = new CopyOnWriteArrayList<Object[]>();
	/**
	 * Every node carries this flag here, whereas in the engine touch handling belongs to CCLayer
	 * and its subclasses.
	 */
	protected boolean isTouchEnabled;

	protected static CGSize size(float width, float height) {
		CGSize s = new CGSize();
		s.width = width;
		s.height = height;
		return s;
	}

	public void addChild(CCNode child) {
		addChild(child, child.zOrder, child.tag);
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, child.tag);
	}

	public void addChild(CCNode child, int z, int tag) {
		child.tag = tag;
		child.parent = this;
		insert(child, z);
	}

	private synchronized void insert(CCNode child, int z) {
		child.zOrder = z;
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z)
			i++;
		children.add(i, child);
	}

	public CCNode getChild(int tag) {
		for (CCNode c : children)
			if (c.tag == tag)
				return c;
		return null;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child != null && children.remove(child)) {
			child.parent = null;
			if (cleanup)
				child.cleanup();
		}
	}

	public void removeChild(int tag, boolean cleanup) {
		removeChild(getChild(tag), cleanup);
	}

	public synchronized void reorderChild(CCNode child, int z) {
		if (children.remove(child))
			insert(child, z);
	}

	void cleanup() {
		actions.clear();
		timers.clear();
		for (CCNode c : children)
			c.cleanup();
	}

	public void setPosition(CGPoint p) {
		position = CGPoint.ccp(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.ccp(x, y);
	}

	public void setRelativeAnchorPoint(boolean relative) {
		relativeAnchorPoint = relative;
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public float getScale() {
		return scaleX;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	public void setTag(int t) {
		tag = t;
	}

	public int getTag() {
		return tag;
	}

	public int getZOrder() {
		return zOrder;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public CGSize getContentSize() {
		return size(contentSize.width, contentSize.height);
	}

	public void runAction(CCAction action) {
		action.startWithTarget(this);
		actions.add(action);
	}

	public void stopAllActions() {
		actions.clear();
	}

	public void schedule(String selector) {
		schedule(selector, 0);
	}

	public void schedule(String selector, float interval) {
		unschedule(selector);
		timers.add(new Object[] { selector, interval, 0f });
	}

	public void unschedule(String selector) {
		for (Object[] t : timers)
			if (t[0].equals(selector))
				timers.remove(t);
	}

	protected boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	protected boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	protected boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	/** A menu item's press: it calls the item's selector. */
	protected void activate() {
	}

	/** One frame of this node and its subtree: timers first, then actions. */
	void tick(float dt) {
		for (Object[] t : timers) {
			float elapsed = (Float) t[2] + dt;
			if (elapsed >= (Float) t[1] && timers.contains(t)) {
				t[2] = 0f;
				call(this, (String) t[0], new Class<?>[] { float.class }, elapsed);
			} else {
				t[2] = elapsed;
			}
		}
		for (CCAction a : actions)
			if (a.step(dt))
				actions.remove(a);
		for (CCNode c : new ArrayList<CCNode>(children))
			if (c.parent == this)
				c.tick(dt);
	}

	/** Calls the public method named selector on target, the way the engine calls its selectors. */
	public static void call(Object target, String selector, Class<?>[] types, Object... args) {
		try {
			Method m = target.getClass().getMethod(selector, types);
			m.invoke(target, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("selector " + selector + " not found on " + target.getClass().getName(), e);
		}
	}

	/** The 2D transform of this node into its parent: {a, b, c, d, tx, ty}. */
	float[] toParent() {
		double r = -Math.toRadians(rotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		float ax = relativeAnchorPoint ? anchorPoint.x * contentSize.width : 0;
		float ay = relativeAnchorPoint ? anchorPoint.y * contentSize.height : 0;
		float a = cos * scaleX, b = sin * scaleX, c = -sin * scaleY, d = cos * scaleY;
		return new float[] { a, b, c, d, position.x - a * ax - c * ay, position.y - b * ax - d * ay };
	}

	/** A point of the screen (GL coordinates) in this node's own space. */
	CGPoint toLocal(CGPoint world) {
		CGPoint p = parent == null ? world : parent.toLocal(world);
		float[] m = toParent();
		float det = m[0] * m[3] - m[1] * m[2];
		float x = p.x - m[4], y = p.y - m[5];
		return CGPoint.ccp((m[3] * x - m[2] * y) / det, (-m[1] * x + m[0] * y) / det);
	}

	boolean shown() {
		return visible && (parent == null || parent.shown());
	}
}
