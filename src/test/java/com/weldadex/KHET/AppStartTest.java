/*
 * Checks that a cold launch, after 8 seconds of engine time, lands on the Home layer inside
 * SimpleGame and has stored the three basic mode positions.
 */
package com.weldadex.KHET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void launcherReachesHomeWithTheBasicModesStored() {
		Host host = Host.launch().run(8);
		assertEquals(SimpleGame.class, host.top().getClass());
		assertEquals(Home.class, Host.layer().getClass());
		String[] firstPieces = { "105,2,0.000000,103,3,", "105,3,0.000000,103,4,", "113,2,90.000000,103,3," };
		// Each of BASIC_MODES1 to 3 must begin with its own first pieces and end with the turn
		// suffix.
		for (int mode = 1; mode <= 3; mode++) {
			String stored = SimpleGame.getData("BASIC_MODES" + mode);
			assertTrue(stored, stored.startsWith(firstPieces[mode - 1]) && stored.endsWith("turn-1,-1,destroy,"));
		}
	}
}
