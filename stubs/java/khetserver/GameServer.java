// Stand-in for KHET's game server (pairing, push messages, saved positions and the online AI), which is not
// rebuilt here. It answers the four endpoints the game posts to on 127.0.0.1:80, from their callers' forms,
// keeping pairings and messages in memory. Pairing codes and message ids come from one rising counter.
// What the callers encrypt it decrypts, and what they decrypt it encrypts, with the game's own EncyptDecrypt.
package khetserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weldadex.KHET.EncyptDecrypt;

public class GameServer implements HttpHandler {
	private static HttpServer server;
	private int counter = 1000;
	private final Map<String, String> pairings = new HashMap<String, String>();
	private final List<String[]> messages = new ArrayList<String[]>();
	private final EncyptDecrypt crypt = new EncyptDecrypt();

	/** Starts the server on 127.0.0.1:80 unless it already runs in this process. */
	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException e) {
			System.out.println("GAME SERVER already listening on 127.0.0.1:80");
			return;
		}
		server.createContext("/", new GameServer());
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("GAME SERVER listening on 127.0.0.1:80");
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		InputStream in = exchange.getRequestBody();
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&"))
			if (pair.contains("="))
				form.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), "UTF-8"), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		String path = exchange.getRequestURI().getPath();
		String reply;
		try {
			if (path.endsWith("/pair.php"))
				reply = pair(form);
			else if (path.endsWith("/push_message.php"))
				reply = push(form);
			else if (path.endsWith("/get_position_string.php"))
				reply = position(clear(form, "token1"), clear(form, "token2"));
			else if (path.endsWith("/bestmove.php"))
				reply = encrypt(bestMove(clear(form, "pos")));
			else
				reply = null;
		} catch (Exception e) {
			e.printStackTrace();
			reply = null;
		}
		System.out.println("GAME SERVER " + path + " -> " + reply);
		byte[] out = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private String clear(Map<String, String> form, String name) throws Exception {
		String value = form.get(name);
		return value == null ? null : new String(crypt.decrypt(value), "UTF-8").trim();
	}

	private String encrypt(String text) throws Exception {
		return EncyptDecrypt.bytesToHex(crypt.encrypt(text));
	}

	/** request 1: a new pairing code for the inviter; request 0: the inviter of an unused code, or NOMATCH. */
	private String pair(Map<String, String> form) throws Exception {
		if ("1".equals(clear(form, "request"))) {
			String code = String.valueOf(++counter);
			pairings.put(code, clear(form, "token") + "|" + clear(form, "name") + "|" + clear(form, "game_mode"));
			return encrypt(code);
		}
		String inviter = pairings.remove(clear(form, "pairing_code"));
		return encrypt(inviter == null ? "NOMATCH" : inviter);
	}

	/** A message is {id, from, to, position, sender's name, resign code, delivered by the service}. */
	private String push(Map<String, String> form) throws Exception {
		if ("1".equals(form.get("service"))) {
			String me = clear(form, "from_token");
			for (String[] m : messages)
				if (m[2].equals(me) && m[6] == null) {
					m[6] = "delivered";
					return m[0] + "|" + m[3] + "|" + m[4] + "|" + m[1] + "|" + text(m[4], m[5]) + "|" + m[5];
				}
			return "|error|";
		}
		String from = clear(form, "from_token"), to = clear(form, "to_token");
		if (form.containsKey("get")) {
			for (int i = messages.size() - 1; i >= 0; i--) {
				String[] m = messages.get(i);
				if (m[1].equals(to) && m[2].equals(from))
					return m[0] + "|" + m[3] + "|" + m[4] + "|" + m[1];
			}
			return "error";
		}
		String id = String.valueOf(++counter);
		messages.add(new String[] { id, from, to, clear(form, "position_string"), clear(form, "message"), clear(form, "resign"), null });
		return id;
	}

	/** The notification's text for a message, by the first part of its resign code. */
	private String text(String name, String resign) {
		switch (resign.split(",")[0]) {
		case "1":
			return name + " resigned the game";
		case "2":
			return name + " wants to play again";
		case "3":
			return name + " reminds you it is your move";
		case "4":
			return name + " accepted your KHET code";
		default:
			return name + " made a move";
		}
	}

	/** The newest position between two players. */
	private String position(String token1, String token2) throws Exception {
		for (int i = messages.size() - 1; i >= 0; i--) {
			String[] m = messages.get(i);
			if ((m[1].equals(token1) && m[2].equals(token2)) || (m[1].equals(token2) && m[2].equals(token1)))
				return encrypt(m[3]);
		}
		return encrypt("");
	}

	/** The AI's answer for red, the same as the native AI's stand-in gives, in the comma form. */
	static String bestMove(String history) {
		int facing = 180;
		String moves = history.contains("moves") ? history.substring(history.indexOf("moves")) : history;
		for (int i = moves.indexOf("a8"); i >= 0 && i + 2 < moves.length(); i = moves.indexOf("a8", i + 2)) {
			if (moves.charAt(i + 2) == 'R')
				facing += 90;
			else if (moves.charAt(i + 2) == 'L')
				facing += 270;
		}
		facing %= 360;
		return facing == 180 || facing == 270 ? "a,8,L" : "a,8,R";
	}
}
