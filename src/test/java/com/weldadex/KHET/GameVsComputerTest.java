package com.weldadex.KHET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameVsComputerTest {

	/** Home NEW GAME -> SelectLevels PLAY COMPUTER -> DifficultyLevels level 1 -> LevelSelections CLASSIC. */
	static GameLayer newClassicGame(Host host) {
		// Each run lets the replaced scene become the running one before the next tap searches it
		// for items.
		host.tap("goToScene", 1).run(0.5).tap("goToScene", 0).run(0.5).tap("goToScene", 1).run(0.5).tap("goToScene", 1).run(1);
		return (GameLayer) Host.layer();
	}

	/** Resumes the stored game of classic level 1 with this position, the way the game loads a saved one. */
	static GameLayer resume(Host host, String pieces) {
		// Pieces are piece,cell,rotation triples, stored under the classic level 1 key that
		// newClassicGame opened.
		GameLayer.updateTable("singlePlayer1level1", pieces + "turn-1,-1,destroy,");
		CCDirector.sharedDirector().replaceScene(GameLayer.scene());
		host.run(0.5);
		return (GameLayer) Host.layer();
	}

	/** Fires the laser of the side to move and runs the clock until the shot is over and the other side is to move. */
	static Host fire(Host host) {
		// Stops once player changes, or after 50 steps of 0.1 s (5 s), so a shot that never hands
		// over the turn still returns.
		int before = GameLayer.player;
		host.tap("buzzerAction", -1);
		for (int i = 0; i < 50 && GameLayer.player == before; i++)
			host.run(0.1);
		return host;
	}

	static final String SPHINXES_AND_PHARAOHS = "102,9,0,2,70,180,101,4,0,1,65,180,";

	@Test
	public void playerMovesAndFiresThenTheComputerAnswersAndFires() {
		Host host = Host.launch().run(8);
		GameLayer game = newClassicGame(host);
		assertEquals(105, game.initialPositionArray[2]);

		// Cell index is column + 10 * row, so 2 to 12 moves one row forward. The 6 seconds cover
		// both shots and the computer's reply.
		host.drag(2, 12).tap("buzzerAction", -1).run(6);

		assertEquals(0, game.initialPositionArray[2]);
		assertEquals(105, game.initialPositionArray[12]);
		// red's answer from the AI turns its sphinx east; its laser destroys red's own anubis on e8 from the side
		assertEquals(450f, game.coinRotationArray[70], 0);
		assertEquals(0, game.initialPositionArray[74]);
		assertNull(game.getChild(3));
		assertEquals("position classic  moves c1c2 a8L", GameLayer.getData("DonAIMoveHistory1level1"));
		String saved = GameLayer.getData("singlePlayer1level1");
		assertEquals(true, saved.contains("105,12,0.0,") && saved.contains("2,70,450.0,") && !saved.contains(",74,"));
		assertEquals(0, GameLayer.player % 2);
	}

	@Test
	public void movesFollowTheRulesAndUndoTakesThemBack() {
		Host host = Host.launch().run(8);
		GameLayer game = newClassicGame(host);

		// a silver piece may not enter a cell barred to silver (i1): it stays and the rotation pop-up opens
		host.drag(17, 8).run(0.5);
		assertEquals(109, game.initialPositionArray[17]);
		assertEquals(0, game.initialPositionArray[8]);
		assertEquals(255, ((org.cocos2d.nodes.CCSprite) game.getChild(13113)).getOpacity());
		host.touch(100, 600, 100, 600).run(0.5);

		// rotation through the pop-up, then UNDO
		float[] scarab = Host.cell(game, 34);
		// Touching a piece without moving it opens the rotation pop-up; rotationClock then turns
		// it a quarter turn, 90 to 180.
		host.touch(scarab[0], scarab[1], scarab[0], scarab[1]).run(0.5).tap("rotationClock", -1).run(0.5);
		assertEquals(180f, game.coinRotationArray[34], 0);
		host.tap("undoButtonAction", -1).run(0.5);
		assertEquals(90f, game.coinRotationArray[34], 0);

		// a scarab swaps with a neighbouring pyramid, then UNDO
		host.drag(35, 26).run(0.5);
		assertEquals(11, game.initialPositionArray[35]);
		assertEquals(113, game.initialPositionArray[26]);
		host.tap("undoButtonAction", -1).run(0.5);
		assertEquals(113, game.initialPositionArray[35]);
		assertEquals(11, game.initialPositionArray[26]);

		// but not with another scarab
		host.drag(35, 34).run(0.5);
		assertEquals(113, game.initialPositionArray[35]);
		assertEquals(112, game.initialPositionArray[34]);
	}

	@Test
	public void theLaserReflectsDestroysOrPassesAsThePieceItHits() {
		Host host = Host.launch().run(8);
		newClassicGame(host);
		String[] pieces = {
				"105,29,270,", // pyramid hit on its mirror: reflects west and leaves the board
				"105,29,0,", // pyramid hit on its back: destroyed
				"112,29,0,", // scarab: reflects
				"103,29,180,106,49,0,", // anubis hit on its front: survives and stops the beam
				"103,29,0,", // anubis hit on its back: destroyed
				"105,79,270," }; // the beam turned west along row 8 passes red's sphinx on a8 and leaves the board
		// One row per case: pairs of cell and expected piece value after the shot, where 0 means
		// the cell is empty.
		int[][] after = { { 29, 105 }, { 29, 0 }, { 29, 112 }, { 29, 103, 49, 106 }, { 29, 0 }, { 79, 105, 70, 2 } };
		for (int c = 0; c < pieces.length; c++) {
			GameLayer game = resume(host, SPHINXES_AND_PHARAOHS + pieces[c]);
			// Every case first moves the piece on cell 4 to cell 14 so the shot follows a move.
			host.drag(4, 14);
			fire(host);
			for (int k = 0; k < after[c].length; k += 2)
				assertEquals("case " + c, after[c][k + 1], game.initialPositionArray[after[c][k]]);
			assertFalse("case " + c, GameLayer.gameOverFlag);
			// No alert means no game-over message was raised.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
	}

	@Test
	public void aShotOnAPharaohEndsTheGameAndOkStartsANewBoard() {
		Host host = Host.launch().run(8);
		newClassicGame(host);

		// silver's laser on red's pharaoh
		resume(host, "102,9,0,2,70,180,101,4,0,1,29,0,");
		host.drag(4, 14);
		fire(host);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Congrats You Won !!", shadowOf(alert).getMessage().toString());
		// OK on the win alert starts a fresh board: 105 is back on cell 2 and cell 29 is empty.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(1);
		GameLayer game = (GameLayer) Host.layer();
		assertEquals(105, game.initialPositionArray[2]);
		assertEquals(0, game.initialPositionArray[29]);

		// red's answer fires east along row 8 onto silver's pharaoh
		resume(host, "102,9,0,2,70,180,101,73,0,1,65,180,105,2,0,");
		host.drag(2, 12);
		fire(host);
		host.run(3);
		assertEquals("You Lost. Try Again !!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
