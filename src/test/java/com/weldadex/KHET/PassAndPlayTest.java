/*
 * Drives the app through its menus in Robolectric to check pass-and-play games. After each move
 * the side to move alternates between 2 and 1, silverBottomFlag flips so the board turns for that
 * side, and the board is stored under twoPlayer1. A stored board is then reopened from the
 * saved-games list, where only a slot holding a saved game opens.
 */
package com.weldadex.KHET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PassAndPlayTest {

	/** Home NEW GAME -> SelectLevels PASS N' PLAY -> LevelSelections CLASSIC. */
	static GameLayer newPassAndPlayGame(Host host) {
		// Each tap is followed by a run, so the next goToScene tap reaches the scene that the
		// previous tap opened.
		host.tap("goToScene", 1).run(0.5).tap("goToScene", 1).run(0.5).tap("goToScene", 1).run(1);
		return (GameLayer) Host.layer();
	}

	@Test
	public void theTwoSidesAlternateAndTheBoardTurnsForTheSideToMove() {
		Host host = Host.launch().run(8);
		GameLayer game = newPassAndPlayGame(host);
		assertTrue(game.silverBottomFlag);

		host.drag(2, 12);
		GameVsComputerTest.fire(host).run(0.5);
		assertEquals(1, GameLayer.player);
		assertFalse(game.silverBottomFlag);
		// The stored board lists a value and then its cell, so moving the piece from cell 2 to
		// cell 12 leaves 105,12 in the string.
		assertTrue(GameLayer.getData("twoPlayer1").contains("105,12,"));
		// red's pieces on the turned board
		host.drag(62, 52);
		GameVsComputerTest.fire(host).run(0.5);
		assertEquals(2, GameLayer.player);
		assertTrue(game.silverBottomFlag);
		assertEquals(7, game.initialPositionArray[52]);
		assertTrue(GameLayer.getData("twoPlayer1").contains("7,52,"));
	}

	@Test
	public void aSavedBoardIsLitAndResumesWhereItWasLeft() {
		Host host = Host.launch().run(8);
		newPassAndPlayGame(host);
		host.drag(2, 12);
		GameVsComputerTest.fire(host).run(0.5);
		// Leaving after one move keeps that position stored, so the saved-games list has something
		// to show.
		host.tap("tempmenuOutAction", -1).run(1).tap("goHome", -1).run(1);

		host.tap("goToSavedGames", -1).run(0.5);
		assertEquals(SavedGamesChoose.class, Host.layer().getClass());
		host.tap("goToSavedGames", 3).run(0.5);
		Dialog list = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) list.findViewById(R.id.list1);
		// populateItems lays out the rows so that getChildAt can reach them.
		shadowOf(rows).populateItems();
		// DYNASTY has no saved game: its board stays dark and does not open
		assertEquals(-1, rows.getChildAt(1).getId());
		rows.getChildAt(1).performClick();
		host.run(0.5);
		assertEquals(SavedGamesVsPassNPlay.class, Host.layer().getClass());
		// CLASSIC resumes with red to move
		rows.getChildAt(0).performClick();
		host.run(1);
		GameLayer game = (GameLayer) Host.layer();
		// The resumed game matches the state right after the first move: the piece is on cell 12
		// and it is side 1's turn on the turned board.
		assertEquals(105, game.initialPositionArray[12]);
		assertEquals(1, GameLayer.player);
		assertFalse(game.silverBottomFlag);
	}

	@Test
	public void savedGamesOffersComputerGamesAndGoesHome() {
		Host host = Host.launch().run(8);
		host.tap("goToSavedGames", -1).run(0.5).tap("goToSavedGames", 1).run(0.5);
		assertEquals(SavedGamesVsComputer.class, Host.layer().getClass());
		host.tap("goHome", -1).run(0.5).tap("goToSavedGames", -1).run(0.5).tap("goHome", -1).run(0.5);
		assertEquals(Home.class, Host.layer().getClass());
	}
}
