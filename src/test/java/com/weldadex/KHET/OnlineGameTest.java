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
		for (int i = 0; i < seconds * 10 && shadowOf(manager).getAllNotifications().size() < count; i++) {
			Thread.sleep(100);
			host.run(0.05);
		}
		return shadowOf(manager).getAllNotifications();
	}

	/** The position the friend's reply carries: red's sphinx turned east, its laser to come. */
	String redReply(String myPosition, String me) {
		String pieces = myPosition.split("turn")[0].replace("2,70,180.0,", "2,70,450.0,");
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
		friend.send(me, GameLayer.getData("BASIC_MODES1") + "0,myToken," + me + ",opntTokn," + friend.token + ",**myname**" + inviter[1]
				+ "**opname**" + friend.name + "**opname**0**opname**1", "4,1");

		List<Notification> posted = notifications(1, 10);
		assertEquals(1, posted.size());
		host.tapNotification(posted.get(0)).run(1);
		assertEquals(NotificationRedirect.class, host.top().getClass());
		GameLayer game = (GameLayer) Host.layer();
		assertEquals(2, GameLayer.playingMode);
		assertEquals(friend.token, GameLayer.getData("oponentToken"));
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
	public void aMoveIsPostedAndTheFriendsReplyIsPulledAndReplayed() {
		GameLayer game = acceptedGame();
		String me = GameLayer.getDeviceID();
		host.drag(2, 12).tap("buzzerAction", -1).run(4);

		String[] mine = friend.pull(me).split("\\|");
		assertTrue(mine[1], mine[1].contains("105,12,0.0,") && mine[1].contains("turn0,"));
		friend.send(me, redReply(mine[1], me), "0,1");
		for (int i = 0; i < 50 && game.coinRotationArray[70] != 450f; i++)
			host.run(0.2);
		host.run(3);
		assertEquals(450f, game.coinRotationArray[70], 0);
		// red's laser, replayed here, destroys red's anubis on e8
		assertEquals(0, game.initialPositionArray[74]);
		assertEquals(2, GameLayer.player);
		assertFalse(GameLayer.nextFlag);
	}

	@Test
	public void aMessageAlreadySeenIsNotReplayedAgain() {
		GameLayer game = acceptedGame();
		String me = GameLayer.getDeviceID();
		host.drag(2, 12).tap("buzzerAction", -1).run(4);
		String[] mine = friend.pull(me).split("\\|");
		String id = friend.send(me, redReply(mine[1], me), "0,1");
		GameLayer.updateTable(friend.token + "pull", id);
		host.run(5);
		assertEquals(180f, game.coinRotationArray[70], 0);
		assertEquals(1, GameLayer.player);
	}
}
