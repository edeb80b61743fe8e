/*
 * Two tests of the splash screen. On a first run it starts the tab menu only when the main
 * looper's clock reaches four seconds, finishes itself and stores false under "showSplashImage".
 * When that preference is already false, it starts the menu at once.
 */
package miraria.online;

import static miraria.online.TestSupport.idle;
import static miraria.online.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import miraria.online.Activity.MainActivity;
import miraria.online.Activity.TabsActivity;
import miraria.online.Common.CommonUtility;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashHandsOverToTheMenuAfterFourSeconds() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// At 3.9 seconds nothing may have started yet; the next 100 ms bring the total to exactly
		// 4000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(3900, TimeUnit.MILLISECONDS);
		assertNull(nextStarted(splash));

		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		Intent next = nextStarted(splash);
		assertEquals(TabsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertFalse(CommonUtility.loadPreferences("showSplashImage", true, splash));

		// The menu is built from the very intent the splash sent, then idled so its page is laid
		// out before its texts are read.
		TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, next).setup().get();
		idle();
		assertEquals("Single player", tabs.getSupportActionBar().getTabAt(0).getText());
		assertEquals(Arrays.asList("Classic", "Challenge", "Arcade", "High scores"),
				TestSupport.texts((ViewGroup) tabs.findViewById(R.id.lyMain)));
	}

	@Test
	public void splashAlreadyShownSkipsTheWait() {
		// This activity is only built, not created, so it serves as a context for writing the
		// preference before any splash runs.
		CommonUtility.savePreferences("showSplashImage", false, Robolectric.buildActivity(MainActivity.class).get());
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(TabsActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

}
