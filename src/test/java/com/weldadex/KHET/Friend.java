package com.weldadex.KHET;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/** A friend on another device, acting through the game server's stand-in under a token of its own. */
class Friend {
	/**
	 * The token is how the server tells this friend apart; the name is what the other player sees.
	 */
	final String token, name;

	Friend(String token, String name) {
		this.token = token;
		this.name = name;
	}

	/**
	 * Arguments come as name/value pairs, and every value is encrypted before posting. An odd
	 * count runs past the array and surfaces as a RuntimeException.
	 */
	String post(String page, String... plainAndEncrypted) {
		try {
			HttpPost post = new HttpPost("http://push.example/simplepush_live/" + page);
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			// The "android" flag goes in plain text, ahead of the encrypted pairs.
			form.add(new BasicNameValuePair("android", "1"));
			for (int i = 0; i < plainAndEncrypted.length; i += 2)
				form.add(new BasicNameValuePair(plainAndEncrypted[i], new StringEncrypt().EncryptString(plainAndEncrypted[i + 1])));
			post.setEntity(new UrlEncodedFormEntity(form));
			return new DefaultHttpClient().execute(post, new BasicResponseHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * String.trim drops leading and trailing characters up to a space, including NULs, from the
	 * decrypted text.
	 */
	static String decrypt(String hex) {
		try {
			return new String(new EncyptDecrypt().decrypt(hex)).trim();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Invites: the pairing code the server gives. */
	String invite(int gameMode) {
		return decrypt(post("pair.php", "token", token, "request", "1", "name", name, "game_mode", "" + gameMode));
	}

	/** Accepts a code: "inviterToken|inviterName|gameMode", or NOMATCH. */
	String accept(String code) {
		return decrypt(post("pair.php", "token", token, "request", "0", "name", name, "pairing_code", code));
	}

	/** Sends a position to another player, with its resign code (0 a move, 4 an accepted code ...). */
	String send(String to, String position, String resign) {
		return post("push_message.php", "from_token", token, "to_token", to, "position_string", position, "message", name, "resign", resign);
	}

	/** What this friend's MyService would be told next: "id|position|senderName|senderToken|text|resignCode,gameMode", or "|error|". */
	String news() {
		try {
			// Unlike post(), this form carries the "service" flag, and only the token is
			// encrypted.
			HttpPost post = new HttpPost("http://push.example/simplepush_live/push_message.php");
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			form.add(new BasicNameValuePair("from_token", new StringEncrypt().EncryptString(token)));
			form.add(new BasicNameValuePair("service", "1"));
			form.add(new BasicNameValuePair("android", "1"));
			post.setEntity(new UrlEncodedFormEntity(form));
			return new DefaultHttpClient().execute(post, new BasicResponseHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The newest message from another player: "id|position|senderName|senderToken", or "error". */
	String pull(String from) {
		// An "empty" position with "get" set to 1 asks for the newest message instead of sending
		// one.
		return post("push_message.php", "from_token", token, "to_token", from, "position_string", "empty", "message", name, "resign", "-1110,1", "get", "1");
	}
}
