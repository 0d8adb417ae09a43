package com.weldadex.KHET;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host (README: the start command): launches the launcher activity, runs it and
 * prints each screen it reaches. -Dkhet.taps=selector:tag,... taps those menu items one after another;
 * drag:from:to drags the piece on one board cell to another.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// The server starts before the launch so the game's first requests find it.
		khetserver.GameServer.start();
		Host host = Host.launch().run(8);
		String taps = System.getProperty("khet.taps", "");
		// An empty property gives no taps, since splitting "" would give one empty tap.
		for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
			String[] parts = tap.split(":");
			if (parts[0].equals("drag"))
				host.drag(Integer.parseInt(parts[1]), Integer.parseInt(parts[2])).run(1);
			else
				host.tap(parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : -1).run(3);
		}
		host.stop();
	}
}
