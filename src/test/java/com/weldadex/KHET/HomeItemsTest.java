/*
 * Tests the Home screen's back-key exit prompt, its two website links and the how-to-play screen,
 * each on a fresh host launch run for 8 seconds.
 */
package com.weldadex.KHET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeItemsTest {

	/**
	 * Sends a back key to the top activity, lets 0.2 s pass, then asserts that the exit prompt is
	 * the latest dialog and returns it so a button can be pressed.
	 */
	static AlertDialog pressBack(Host host) {
		host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.run(0.2);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit", shadowOf(alert).getMessage().toString());
		return alert;
	}

	@Test
	public void backAsksBeforeExitingAndOnlyYesFinishes() {
		Host host = Host.launch().run(8);
		pressBack(host).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.run(0.2);
		// Index 1 is the second activity the host started: pressing No must leave it running,
		// while Yes on a second prompt marks it finishing.
		assertFalse(host.activities.get(1).isFinishing());
		pressBack(host).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(0.2);
		assertTrue(host.activities.get(1).isFinishing());
	}

	@Test
	public void theTwoLinksOpenTheirSitesInABrowser() {
		Host host = Host.launch().run(8);
		host.tap("openWebsite", 1).run(0.2).tap("openWebsite", 2).run(0.2);
		// Links point outside the app's package, so the host records their intents in outside, in
		// tap order, instead of starting them.
		assertEquals(2, host.outside.size());
		for (Intent intent : host.outside)
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.game-site.example/", host.outside.get(0).getDataString());
		assertEquals("http://www.developer-site.example/", host.outside.get(1).getDataString());
	}

	@Test
	public void howToPlayOpensAndItsHomeGoesBack() {
		Host host = Host.launch().run(8);
		host.tap("goToInstructions", -1).run(0.5);
		assertEquals(HowToPlay.class, Host.layer().getClass());
		host.tap("goHome", -1).run(0.5);
		assertEquals(Home.class, Host.layer().getClass());
	}
}
