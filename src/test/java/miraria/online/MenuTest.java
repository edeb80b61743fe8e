/*
 * Tests of the options menu and the back key. A menu is filled through onCreatePanelMenu into a
 * Robolectric menu, and items are chosen through the activity's shadow. Each choice is judged by
 * the intent it starts. Back on the menu or in a game is answered through the alert dialog it
 * raises. One test checks that a destroyed menu screen can be garbage collected.
 */
package miraria.online;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static miraria.online.TestSupport.dialog;
import static miraria.online.TestSupport.idle;
import static miraria.online.TestSupport.nextStarted;
import static miraria.online.TestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.lang.ref.WeakReference;

import miraria.online.Activity.GameActivity;
import miraria.online.Activity.HelpActivity;
import miraria.online.Activity.HighscoresActivity;
import miraria.online.Activity.SettingsActivity;
import miraria.online.Activity.TabsActivity;
import miraria.online.Common.CommonUtility;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Hands a fresh menu to the activity's panel callback, so the returned menu holds the items,
	 * and their visibility, exactly as the activity sets them up.
	 */
	static RoboMenu optionsMenu(SherlockFragmentActivity activity) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	/**
	 * Clicks the item through the shadow and returns whatever intent that click started.
	 */
	private static Intent select(Activity activity, int itemId) {
		shadowOf(activity).clickMenuItem(itemId);
		return nextStarted(activity);
	}

	@Test
	public void menuOpensSettingsAndHelpSharesAndRates() {
		TabsActivity tabs = TestSupport.menu();
		optionsMenu(tabs);
		assertEquals(SettingsActivity.class.getName(), select(tabs, R.id.action_settings).getComponent().getClassName());
		assertEquals(HelpActivity.class.getName(), select(tabs, R.id.action_help).getComponent().getClassName());

		// Share goes through a chooser, so the share intent itself is read from the chooser's
		// EXTRA_INTENT extra.
		Intent chooser = select(tabs, R.id.action_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(tabs.getString(R.string.shareMsgContentGooglePlay), share.getStringExtra(Intent.EXTRA_TEXT));

		Intent rate = select(tabs, R.id.action_rate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=miraria.online", rate.getDataString());
	}

	@Test
	public void paidEditionHidesGetFullVersionOnEveryScreen() {
		assertFalse(optionsMenu(TestSupport.menu()).findItem(R.id.action_get_full_version).isVisible());
		// The screen's class name is the assertion message, so a failure says which screen showed
		// or hid the item.
		for (Class<? extends SherlockFragmentActivity> screen : new Class[] { SettingsActivity.class, HelpActivity.class, HighscoresActivity.class }) {
			RoboMenu menu = optionsMenu(Robolectric.buildActivity(screen).setup().get());
			assertFalse(screen.getName(), menu.findItem(R.id.action_get_full_version).isVisible());
			assertTrue(screen.getName(), menu.findItem(R.id.action_rate).isVisible());
		}
	}

	@Test
	public void backOnTheMenuAsksThenExitsAndTheSplashShowsAgain() {
		ActivityController<TabsActivity> controller = Robolectric.buildActivity(TabsActivity.class).setup();
		TabsActivity tabs = controller.get();
		// The preference is set to false first so the test can see true written back. The load
		// below is given false as its default, so only a stored true passes.
		CommonUtility.savePreferences("showSplashImage", false, tabs);
		// Back must be consumed and only raise the confirm dialog; the negative button leaves the
		// screen running.
		assertTrue(tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		press(dialog(), BUTTON_NEGATIVE);
		assertFalse(tabs.isFinishing());

		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(dialog(), BUTTON_POSITIVE);
		assertTrue(tabs.isFinishing());
		controller.pause().stop().destroy();
		idle();
		assertTrue(CommonUtility.loadPreferences("showSplashImage", false, tabs));
	}

	@Test
	public void destroyedMenuIsReleased() throws InterruptedException {
		ActivityController<TabsActivity> controller = Robolectric.buildActivity(TabsActivity.class).setup();
		idle();
		// Only a weak reference is kept, and the controller is cleared below, so nothing in the
		// test holds the activity after destroy.
		WeakReference<TabsActivity> tabs = new WeakReference<TabsActivity>(controller.get());
		controller.pause().stop().destroy();
		idle();
		controller = null;
		// Up to 20 collections with 50 ms pauses, about a second in all, give the collector time
		// to clear the reference. The assertion fails if anything still reachable holds the
		// activity.
		for (int i = 0; i < 20 && tabs.get() != null; i++) {
			System.gc();
			Thread.sleep(50);
		}
		assertNull(tabs.get());
	}

	@Test
	public void backInAGameAsksToLeave() {
		GameActivity game = TestSupport.game(new Intent().putExtra("isClassicMode", true));
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Leave game", shadowOf(dialog()).getTitle().toString());
		press(dialog(), BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

}
