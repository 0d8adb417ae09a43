package com.weldadex.KHET;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the host's part for the app under Robolectric: launches the manifest's launcher activity, builds each
 * activity and service the app starts, advances the main looper's clock, prints each screen it reaches and
 * touches the engine view the way a player does.
 */
class Host {
	/**
	 * Kept in the order built; top() walks backwards to find the newest one not finishing.
	 */
	final List<Activity> activities = new ArrayList<Activity>();
	final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();
	final List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();
	final List<Intent> outside = new ArrayList<Intent>();
	private String screen = "";

	static Host launch() {
		Host host = new Host();
		Application app = RuntimeEnvironment.getApplication();
		// Starts from the launcher intent the manifest declares, as the home screen would.
		host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return host;
	}

	private void start(Intent intent) {
		try {
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			if (Activity.class.isAssignableFrom(cls)) {
				// the activity on top is paused when another one comes over it
				Activity top = top();
				for (ActivityController<? extends Activity> c : controllers)
					if (c.get() == top)
						c.pause();
				// setup() drives the new activity through create, start and resume before it is
				// recorded.
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup();
				controllers.add(controller);
				activities.add(controller.get());
			} else {
				// a running service is not created again: it gets the new start
				for (ServiceController<? extends Service> running : services)
					if (running.get().getClass() == cls) {
						// startId grows with the service count: with one service running, a second
						// start gets id 2.
						running.withIntent(intent).startCommand(0, services.size() + 1);
						return;
					}
				// A service's first start is created and then given onStartCommand with startId 1.
				services.add(Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1));
			}
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Stops the services the app started, as the system does when the app goes. */
	void stop() {
		// The online tests call this after each test so a polling service does not run into the
		// next one.
		for (ServiceController<? extends Service> service : services)
			service.destroy();
	}

	/** Taps a notification the app posted: the system sends its PendingIntent. */
	Host tapNotification(android.app.Notification notification) {
		try {
			notification.contentIntent.send();
		} catch (android.app.PendingIntent.CanceledException e) {
			throw new RuntimeException(e);
		}
		return run(0.5);
	}

	/** Advances the app's clock by seconds, in the engine's frames, starting what the app asks the host for. */
	Host run(double seconds) {
		// Steps are 50 ms: run(0.5) is 10 steps, run(0.05) one, and run(0) none.
		for (long ms = 0; ms < seconds * 1000; ms += 50) {
			// the app's own threads (HTTP, MyService) run in real time beside the looper's clock
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			Application app = RuntimeEnvironment.getApplication();
			Intent next;
			// Activities started this step are drained before services, and both before the screen
			// report.
			while ((next = shadowOf(app).getNextStartedActivity()) != null)
				handOn(next);
			while ((next = shadowOf(app).getNextStartedService()) != null)
				handOn(next);
			report();
		}
		return this;
	}

	private void handOn(Intent intent) {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Intents with no component, or another package's, go to outside instead of being started.
		if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(pkg)) {
			System.out.println("HOST starts " + intent.getComponent().getShortClassName());
			start(intent);
		} else {
			System.out.println("HOST hands on " + intent);
			outside.add(intent);
		}
	}

	private void report() {
		Activity top = top();
		Object layer = layer();
		String now = (top == null ? "-" : top.getClass().getSimpleName()) + (layer == null ? "" : " / " + layer.getClass().getSimpleName());
		// Prints only on change, so the log names each screen once.
		if (!now.equals(screen)) {
			screen = now;
			System.out.println("SCREEN " + now);
		}
	}

	/** The newest activity that has not finished. */
	Activity top() {
		for (int i = activities.size() - 1; i >= 0; i--)
			if (!activities.get(i).isFinishing())
				return activities.get(i);
		return null;
	}

	/** The first layer of the director's running scene. */
	static Object layer() {
		// Engine internals are read by field name, so renaming those fields breaks every test.
		Object scene = field(CCDirector.sharedDirector(), "runningScene");
		List<?> children = scene == null ? null : (List<?>) field(scene, "children");
		return children == null || children.isEmpty() ? null : children.get(0);
	}

	/**
	 * Walks from the runtime class up through superclasses; it fails only when no class in the
	 * chain declares the field.
	 */
	static Object field(Object target, String name) {
		try {
			Class<?> cls = target.getClass();
			while (true) {
				try {
					Field f = cls.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(target);
				} catch (NoSuchFieldException e) {
					cls = cls.getSuperclass();
					if (cls == null)
						throw e;
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The menu items below node that call selector with that tag (-1: any tag). */
	static List<CCNode> items(Object node, String selector, int tag, List<CCNode> found) {
		// Depth-first over all children, so items inside nested menus are found too.
		for (Object child : (List<?>) field(node, "children")) {
			CCNode c = (CCNode) child;
			if (c instanceof org.cocos2d.menus.CCMenuItemSprite && selector.equals(field(c, "selector")) && (tag == -1 || c.getTag() == tag))
				found.add(c);
			items(c, selector, tag, found);
		}
		return found;
	}

	/** A point of a node's own space on the screen, in the engine's GL coordinates. */
	static float[] world(CCNode node, float x, float y) {
		try {
			Method toParent = CCNode.class.getDeclaredMethod("toParent");
			toParent.setAccessible(true);
			for (Object n = node; n != null; n = field(n, "parent")) {
				float[] m = (float[]) toParent.invoke(n);
				// m is the affine transform [a, b, c, d, tx, ty]. For example, with a=d=2, b=c=0
				// and tx=ty=10, the point (1,1) becomes (12,12). Applying it up to the root gives
				// GL coordinates.
				float nx = m[0] * x + m[2] * y + m[4], ny = m[1] * x + m[3] * y + m[5];
				x = nx;
				y = ny;
			}
			return new float[] { x, y };
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Taps the menu item that calls selector (tag -1: any tag) where it shows in the running scene. */
	Host tap(String selector, int tag) {
		System.out.println("HOST taps " + selector + (tag == -1 ? "" : " " + tag));
		// the finger goes where the item shows: the first point of it, from its centre out, that no other item covers
		for (CCNode item : items(field(CCDirector.sharedDirector(), "runningScene"), selector, tag, new ArrayList<CCNode>())) {
			float w = item.getContentSize().width, h = item.getContentSize().height;
			// Rings grow from the centre in steps of 1/17 of the size, up to 8 steps. That reaches
			// 8/17, about 47%, of the size from the centre, so points stay inside the item.
			for (int r = 0; r <= 8; r++)
				for (int i = -r; i <= r; i++)
					for (int j = -r; j <= r; j++) {
						float[] p = world(item, w / 2 + i * w / 17, h / 2 + j * h / 17);
						// A point counts only when the engine's own hit test picks this item, so a
						// covered item is never tapped through another.
						if (topItemAt(p[0], p[1]) == item)
							return touch(p[0], p[1], p[0], p[1]);
					}
		}
		throw new AssertionError("no menu item " + selector + " " + tag + " shows on " + screen);
	}

	/** The menu item the engine gives a touch at this GL point to. */
	static CCNode topItemAt(float x, float y) {
		try {
			// Calls the director's private itemAt so the test picks the same item a real touch
			// would.
			Method itemAt = CCDirector.class.getDeclaredMethod("itemAt", CCNode.class, org.cocos2d.types.CGPoint.class);
			itemAt.setAccessible(true);
			return (CCNode) itemAt.invoke(CCDirector.sharedDirector(), field(CCDirector.sharedDirector(), "runningScene"), org.cocos2d.types.CGPoint.ccp(x, y));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The centre of a board cell of the running game, by its index (column + 10 * row). */
	static float[] cell(GameLayer game, int index) {
		// Cells are children tagged 1000 + index, so cell 34 is tag 1034.
		CCNode cell = game.getChild(1000 + index);
		return world(cell, cell.getContentSize().width / 2, cell.getContentSize().height / 2);
	}

	/** Drags the piece on one cell of the running game to another. */
	Host drag(int from, int to) {
		GameLayer game = (GameLayer) layer();
		float[] a = cell(game, from), b = cell(game, to);
		System.out.println("HOST drags " + from + " to " + to);
		return touch(a[0], a[1], b[0], b[1]);
	}

	/** A finger put down at one GL point and lifted at another, on the engine's view. */
	Host touch(float x1, float y1, float x2, float y2) {
		send(MotionEvent.ACTION_DOWN, x1, y1);
		// A plain tap sends only DOWN and UP; MOVE comes only when the points differ.
		if (x1 != x2 || y1 != y2)
			send(MotionEvent.ACTION_MOVE, x2, y2);
		send(MotionEvent.ACTION_UP, x2, y2);
		// The 0.1 s lets the engine handle the touch before the caller goes on.
		return run(0.1);
	}

	private void send(int action, float x, float y) {
		// The engine's view is the first child of the top activity's content frame.
		View view = ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// GL's origin is bottom-left and the view's is top-left. GL y 100 in a 640-high window
		// becomes view y 540.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, CCDirector.sharedDirector().winSize().height - y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
