/*
 * Plays online games against a Friend that talks to a game server started before each test,
 * driving this app through Host. The tests cover pairing codes, posting a move and replaying the
 * friend's reply, skipping a reply already seen, reminders, resigning, a win with play again,
 * resuming a saved friend game, and the computer's move taken from the server. The app's MyService
 * and pull thread run in real time, so the tests wait in loops bounded by a count of host.run
 * steps.
 */
package com.weldadex.KHET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {
	Host host;
	/**
	 * JUnit makes a new instance for each test, so each test's friend gets its own token from
	 * System.nanoTime.
	 */
	final Friend friend = new Friend("FRIEND" + System.nanoTime(), "Friendly");

	@Before
	public void startServer() throws Exception {
		khetserver.GameServer.start();
	}

	@After
	public void stopServices() {
		if (host != null)
			host.stop();
	}

	static String message(AlertDialog alert) {
		return shadowOf(alert).getMessage().toString();
	}

	/** Home ENTER FRIEND LINK CODE, the code typed in, Pair. */
	void enterCode(String code) {
		host.tap("showInsertCodeAlert", -1).run(0.2);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((LinearLayout) shadowOf(alert).getView()).getChildAt(0)).setText(code);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(1);
	}

	/** The friend invites and this player accepts the code: a game where this player is silver and moves first. */
	GameLayer acceptedGame() {
		host = Host.launch().run(8);
		enterCode(friend.invite(1));
		return (GameLayer) Host.layer();
	}

	/** The notifications the app posted, waiting up to seconds of real time for them: MyService polls every 3.5 s. */
	List<Notification> notifications(int count, double seconds) throws InterruptedException {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls in 100 ms sleeps, each followed by 0.05 s of looper time so the app can post. With
		// 10 seconds that is at most 100 rounds, and the loop stops early once count notifications
		// exist.
		for (int i = 0; i < seconds * 10 && shadowOf(manager).getAllNotifications().size() < count; i++) {
			Thread.sleep(100);
			host.run(0.05);
		}
		return shadowOf(manager).getAllNotifications();
	}

	/** The position the friend's reply carries: red's sphinx turned east, its laser to come. */
	String redReply(String myPosition, String me) {
		// Keeps the pieces before "turn" and turns red's sphinx on cell 70 from 180 to 450
		// degrees, the east-facing rotation the computer test also expects.
		String pieces = myPosition.split("turn")[0].replace("2,70,180.0,", "2,70,450.0,");
		// Seen from the friend's side, myToken is the friend and opntTokn is this player; the name
		// fields carry the friend's name, then "me", then the move a8L.
		return pieces + "turn1,-1,destroy,0,myToken," + friend.token + ",opntTokn," + me + ",**myname**" + friend.name + "**opname**me**opname**a8L**opname**1";
	}

	@Test
	public void inviteShowsTheCodeAndTheFriendsAcceptArrivesAsANotificationThatOpensTheGame() throws Exception {
		host = Host.launch().run(8);
		host.tap("goToScene", 1).run(0.5).tap("goToScene", 2).run(0.5).tap("goToScene", 1).run(0.5);
		assertEquals(TwoPlayer.class, Host.layer().getClass());
		host.tap("goToScene", 1).run(1);

		AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[Send Via Email, Send Via SMS]", java.util.Arrays.toString(shadowOf(invite).getItems()));
		String shown = ((TextView) shadowOf(invite).getView()).getText().toString();
		// The code is the digits between single quotes in the shown text; if there are none, the
		// replacement leaves the text unchanged and the next assert fails showing it.
		String code = shown.replaceAll(".*'(\\d+)'.*", "$1");
		assertTrue(shown, code.matches("\\d+"));
		assertEquals(MyService.class, host.services.get(0).get().getClass());
		shadowOf(invite).clickOnItem(1);
		host.run(0.2);
		Intent sms = host.outside.get(host.outside.size() - 1);
		assertEquals("sms:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("Enter KHET code - " + code));

		// the friend accepts as Home does on the other device
		String[] inviter = friend.accept(code).split("\\|");
		String me = inviter[0];
		assertEquals("1", inviter[2]);
		// The friend answers with the stored BASIC_MODES1 board and resign code 4, which marks an
		// accepted code, so MyService has a notification to post.
		friend.send(me, GameLayer.getData("BASIC_MODES1") + "0,myToken," + me + ",opntTokn," + friend.token + ",**myname**" + inviter[1]
				+ "**opname**" + friend.name + "**opname**0**opname**1", "4,1");

		List<Notification> posted = notifications(1, 10);
		assertEquals(1, posted.size());
		// Tapping sends the notification's PendingIntent, which opens NotificationRedirect with
		// the game in playing mode 2.
		host.tapNotification(posted.get(0)).run(1);
		assertEquals(NotificationRedirect.class, host.top().getClass());
		GameLayer game = (GameLayer) Host.layer();
		assertEquals(2, GameLayer.playingMode);
		assertEquals(friend.token, GameLayer.getData("oponentToken"));
		// As the inviter, this player does not get silver at the bottom, unlike the accepting side
		// checked in the next test.
		assertFalse(game.silverBottomFlag);
	}

	@Test
	public void aFriendsCodeOpensTheGameAndAnEmptyOrUnknownCodeIsRefused() {
		host = Host.launch().run(8);
		enterCode("");
		assertEquals("Please Enter a valid pair code.", message(ShadowAlertDialog.getLatestAlertDialog()));
		enterCode("999999");
		assertEquals("Code already used by another player or is invalid! Try new code.", message(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(Home.class, Host.layer().getClass());

		enterCode(friend.invite(1));
		GameLayer game = (GameLayer) Host.layer();
		assertEquals(2, GameLayer.playingMode);
		assertTrue(game.silverBottomFlag);
		assertEquals(friend.name, GameLayer.getData("oponentName"));
		// the friend hears of it
		String accept = friend.pull(GameLayer.getDeviceID());
		assertTrue(accept, accept.contains("0,myToken," + friend.token + ",opntTokn," + GameLayer.getDeviceID()));
	}

	@Test
	public void aMoveIsPostedAndTheFriendsReplyIsPulledAndReplayed() throws InterruptedException {
		GameLayer game = acceptedGame();
		String me = GameLayer.getDeviceID();
		host.drag(2, 12).tap("buzzerAction", -1).run(4);

		String[] mine = friend.pull(me).split("\\|");
		assertTrue(mine[1], mine[1].contains("105,12,0.0,") && mine[1].contains("turn0,"));
		// the saved-games list holds only another game: the reply's game is added to it with the friend's name
		String other = "myToken," + me + ",opntTokn,OTHER**myname**me**opname**Other,2||nextSection||";
		GameLayer.updateTable("userCreatedLevelsLatest", other);
		String id = friend.send(me, redReply(mine[1], me), "0,1");
		// the pull thread reads the reply; the board changes on the UI thread, not on the pull thread
		for (int i = 0; i < 100 && !GameLayer.getData(friend.token + "pull").equals(id); i++) {
			host.run(0.05);
			Thread pull = (Thread) Host.field(game, "myThread");
			if (pull != null)
				pull.join();
		}
		// Right after the pull the sphinx is still at 180; the next loop waits up to 10 s of
		// engine time for 450.
		assertEquals(180f, game.coinRotationArray[70], 0);
		for (int i = 0; i < 50 && game.coinRotationArray[70] != 450f; i++)
			host.run(0.2);
		host.run(3);
		assertEquals(450f, game.coinRotationArray[70], 0);
		// red's laser, replayed here, destroys red's anubis on e8
		assertEquals(0, game.initialPositionArray[74]);
		// player was 1 after this player's move, as the next test shows, and the replayed reply
		// brings it to 2.
		assertEquals(2, GameLayer.player);
		assertFalse(GameLayer.nextFlag);
		assertTrue(GameLayer.getData("userCreatedLevelsLatest").endsWith("**opname**Friendly,1||nextSection||"));
	}

	@Test
	public void aMessageAlreadySeenIsNotReplayedAgain() {
		GameLayer game = acceptedGame();
		String me = GameLayer.getDeviceID();
		host.drag(2, 12).tap("buzzerAction", -1).run(4);
		String[] mine = friend.pull(me).split("\\|");
		String id = friend.send(me, redReply(mine[1], me), "0,1");
		// Storing the id under the friend's pull key marks it as seen, so 5 s of running leaves
		// the sphinx at 180 and player at 1.
		GameLayer.updateTable(friend.token + "pull", id);
		host.run(5);
		assertEquals(180f, game.coinRotationArray[70], 0);
		assertEquals(1, GameLayer.player);
	}

	/** The friend's news up to the last one, whose text and resign code are returned. */
	String lastNews() {
		// Drains the friend's news until |error|. If no news came at all, last stays |error|,
		// which splits into two parts, and parts[4] throws.
		String last = "|error|", next;
		while (!(next = friend.news()).equals("|error|"))
			last = next;
		String[] parts = last.split("\\|");
		// Fields 4 and 5 of id|position|senderName|senderToken|text|resignCode,gameMode are the
		// text and the resign code with its game mode.
		return parts[4] + "|" + parts[5];
	}

	@Test
	public void reminderAndResignReachTheFriend() {
		acceptedGame();
		host.drag(2, 12).tap("buzzerAction", -1).run(4);
		// yesterday's three reminders leave today's three
		String yesterday = new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
		GameLayer.updateTable(friend.token + "reminder", yesterday + "next3next1");

		host.tap("showingReminderAlertAction", -1).run(0.2);
		AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message(reminder), message(reminder).startsWith("Do You Want To Send A Move Reminder To Friendly"));
		reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(0.5);
		// The app sends its device name, DefaultBluetoothDeviceName here, so the expected text
		// swaps it in; resign code 3 marks a reminder.
		assertEquals("Friendly reminds you it is your move|3,1".replace("Friendly", "DefaultBluetoothDeviceName"), lastNews());
		host.tap("showingReminderAlertAction", -1).run(0.2);
		reminder = ShadowAlertDialog.getLatestAlertDialog();
		// One reminder sent today leaves 2 of 3.
		assertTrue(message(reminder), message(reminder).endsWith("2  of 3 Remaining Today"));
		reminder.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		host.tap("tempmenuOutAction", -1).run(1).tap("resignAction", -1).run(0.2);
		AlertDialog resign = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to resign?", message(resign));
		resign.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(1);
		assertEquals("DefaultBluetoothDeviceName resigned the game|1,1", lastNews());
		// After resigning, the board is reset: cell 2 holds piece 105 again, where the opening
		// drag had moved it to 12.
		assertEquals(105, ((GameLayer) Host.layer()).initialPositionArray[2]);
	}

	@Test
	public void aWinIsPostedWithItsResultAndPlayingAgainReachesTheFriend() {
		GameLayer game = acceptedGame();
		String me = GameLayer.getDeviceID();
		host.drag(2, 12).tap("buzzerAction", -1).run(4);
		// the friend's answer leaves red's pharaoh in front of silver's sphinx
		friend.send(me, "102,9,0.0,2,70,180.0,101,4,0.0,1,29,0.0,turn1,-1,destroy,0,myToken," + friend.token + ",opntTokn," + me
				+ ",**myname**" + friend.name + "**opname**me**opname**a1a1**opname**1", "0,1");
		// Waits up to 50 steps of 0.2 s for red's pharaoh, piece 1, to land on cell 29.
		for (int i = 0; i < 50 && game.initialPositionArray[29] != 1; i++)
			host.run(0.2);
		host.run(3);

		host.drag(4, 14).tap("buzzerAction", -1).run(4);
		AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Congrats! You Won Against Friendly Do You Want To Play Again !!", message(over));
		String[] last = friend.pull(me).split("\\|");
		// A finished game is posted with -1000 in place of the usual turn values before destroy.
		assertTrue(last[1], last[1].contains(",-1000,destroy,"));
		over.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(1);
		// Resign code 2 marks the play-again request.
		assertEquals("DefaultBluetoothDeviceName wants to play again|2,1", lastNews());
	}

	@Test
	public void aSavedGameWithTheFriendResumes() {
		GameLayer game = acceptedGame();
		host.drag(2, 12).tap("buzzerAction", -1).run(4);
		host.tap("tempmenuOutAction", -1).run(1).tap("goHome", -1).run(1);

		// Tag 2 opens the saved friend games as a list dialog; populateItems builds its rows so
		// the first row's text can be read.
		host.tap("goToSavedGames", -1).run(0.5).tap("goToSavedGames", 2).run(1);
		android.app.Dialog list = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.list1);
		shadowOf(rows).populateItems();
		assertEquals("DefaultBluetoothDeviceName VS Friendly", ((TextView) rows.getChildAt(0).findViewById(R.id.tv)).getText().toString());
		shadowOf(rows).performItemClick(0);
		host.run(2);
		game = (GameLayer) Host.layer();
		assertEquals(2, GameLayer.playingMode);
		assertEquals(105, game.initialPositionArray[12]);
	}

	@Test
	public void withOnlineAiOnTheComputersMoveComesFromTheServer() {
		host = Host.launch().run(8);
		GameLayer game = GameVsComputerTest.newClassicGame(host);
		android.app.Dialog settings = SideMenuTest.openSettings(host);
		settings.findViewById(R.id.toggleButton3).performClick();
		settings.findViewById(R.id.back).performClick();
		host.run(1);

		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream seen = new java.io.ByteArrayOutputStream();
		// Output is teed, so each byte still reaches the console and is also captured; the finally
		// restores the stream even if the move fails.
		System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
			public void write(int b) {
				out.write(b);
				seen.write(b);
			}
		}, true));
		try {
			host.drag(2, 12).tap("buzzerAction", -1).run(6);
		} finally {
			System.setOut(out);
		}
		// The log line shows the computer's move was fetched from the server, and the recorded
		// history is the same as with the local AI.
		assertTrue(seen.toString().contains("GAME SERVER /khet/bestmove.php -> "));
		assertEquals(450f, game.coinRotationArray[70], 0);
		assertEquals("position classic  moves c1c2 a8L", GameLayer.getData("DonAIMoveHistory1level1"));
	}
}
