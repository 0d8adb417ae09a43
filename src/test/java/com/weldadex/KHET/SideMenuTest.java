/*
 * Checks the in-game side menu through the app's menus in Robolectric. Replay steps back and
 * forward through the moves, PLAY cuts the history at the shown move and lets red answer again,
 * and HOME leaves the game. Settings chosen in the dialog are written to the data table, change
 * the background and the laser sound, and are read back into the dialog by a later game.
 */
package com.weldadex.KHET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.SoundPool;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	@Test
	public void replayWalksTheHistoryAndHomeLeavesTheGame() {
		Host host = Host.launch().run(8);
		GameLayer game = GameVsComputerTest.newClassicGame(host);
		// After the move and the buzzer, six seconds give red time to answer; its a8L turn leaves
		// coinRotationArray[70] at 450, which is 270 past the 180 it starts from.
		host.drag(2, 12).tap("buzzerAction", -1).run(6);
		assertEquals(450f, game.coinRotationArray[70], 0);

		host.tap("tempmenuOutAction", -1).run(1).tap("showingfwdAndbkwdMenu", -1).run(1);
		host.tap("backWardAction", -1).run(0.5);
		assertEquals(105, game.initialPositionArray[12]);
		assertEquals(180f, game.coinRotationArray[70], 0);
		// A second step back undoes the first move as well, so 105 is back in cell 2; two steps
		// forward then redo both moves.
		host.tap("backWardAction", -1).run(0.5);
		assertEquals(105, game.initialPositionArray[2]);
		host.tap("forwardAction", -1).run(0.5).tap("forwardAction", -1).run(0.5);
		assertEquals(450f, game.coinRotationArray[70], 0);
		// PLAY goes on from the move shown: the history is cut there and red, to move, answers again
		host.tap("backWardAction", -1).run(0.5).tap("playCurrentMoveAction", -1).run(0.5);
		// The history now ends at the shown move, c1c2, without red's a8L.
		assertEquals("position classic  moves c1c2", GameLayer.getData("DonAIMoveHistory1level1"));
		host.run(6);
		assertEquals(450f, game.coinRotationArray[70], 0);
		assertEquals("position classic  moves c1c2 a8L", GameLayer.getData("DonAIMoveHistory1level1"));

		host.tap("tempmenuOutAction", -1).run(1).tap("goHome", -1).run(1);
		assertEquals(Home.class, Host.layer().getClass());
	}

	@Test
	public void replayBeforeAnyMoveKeepsTheNewGame() {
		Host host = Host.launch().run(8);
		GameLayer game = GameVsComputerTest.newClassicGame(host);
		host.tap("tempmenuOutAction", -1).run(1).tap("showingfwdAndbkwdMenu", -1).run(1);
		host.tap("backWardAction", -1).run(0.5).tap("forwardAction", -1).run(0.5);
		assertEquals(105, game.initialPositionArray[2]);
		// With no move made, stepping back and then forward leaves the board and the empty move
		// list as they were.
		assertEquals("position classic  moves", GameLayer.getData("DonAIMoveHistory1level1"));
	}

	static Dialog openSettings(Host host) {
		host.tap("tempmenuOutAction", -1).run(1).tap("settingsButtonAction", -1).run(0.5);
		return ShadowDialog.getLatestDialog();
	}

	static boolean laserSounded(Host host) {
		SoundPool pool = (SoundPool) Host.field(SoundEngine.sharedEngine(), "pool");
		// The played list is cleared first, so only sounds from this one move and buzzer are
		// counted.
		shadowOf(pool).clearPlayed();
		host.drag(2, 12).tap("buzzerAction", -1).run(1);
		return shadowOf(pool).wasResourcePlayed(R.raw.laser);
	}

	@Test
	public void settingsAreStoredUsedByTheGameAndReadBackLater() {
		Host host = Host.launch().run(8);
		GameLayer game = GameVsComputerTest.newClassicGame(host);
		Dialog settings = openSettings(host);
		((Spinner) settings.findViewById(R.id.function_spinner)).setSelection(3);
		((Spinner) settings.findViewById(R.id.speed_spinner)).setSelection(2);
		host.run(0.5);
		assertEquals(R.drawable.preview3_hd, shadowOf(((ImageView) settings.findViewById(R.id.preview)).getBackground()).getCreatedFromResId());
		settings.findViewById(R.id.toggleButton1).performClick();
		settings.findViewById(R.id.toggleButton3).performClick();
		// Speed position 2 is stored as 3, while background position 3 is stored as 3; sound is
		// stored as off and online AI as on.
		assertEquals("3", GameLayer.getData("backGroundColorvalue"));
		assertEquals("3", GameLayer.getData("laserSpeedvalue"));
		assertEquals("0", GameLayer.getData("soundEffects"));
		assertEquals("1", GameLayer.getData("enableOnlineAI"));
		settings.findViewById(R.id.toggleButton3).performClick();
		settings.findViewById(R.id.back).performClick();
		host.run(1);
		// The node tagged -1221123 now uses background 3, and with sound effects off the laser is
		// not heard.
		assertEquals("Boards and Coins/background3-0-hd.jpg", ((org.cocos2d.opengl.CCTexture2D) Host.field(game.getChild(-1221123), "texture")).name);
		assertFalse(laserSounded(host));

		// a new game reads them back from the table
		host.run(6).tap("tempmenuOutAction", -1).run(1).tap("goHome", -1).run(1);
		game = GameVsComputerTest.newClassicGame(host);
		settings = openSettings(host);
		// A fresh game's dialog shows the stored spinner positions and sound still off; switching
		// sound on makes the laser heard again.
		assertEquals(3, ((Spinner) settings.findViewById(R.id.function_spinner)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) settings.findViewById(R.id.speed_spinner)).getSelectedItemPosition());
		ToggleButton sound = (ToggleButton) settings.findViewById(R.id.toggleButton1);
		assertFalse(sound.isChecked());
		sound.performClick();
		settings.findViewById(R.id.back).performClick();
		host.run(1);
		assertTrue(laserSounded(host));
	}
}
