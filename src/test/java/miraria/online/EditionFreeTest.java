/*
 * Robolectric tests for the free edition: its splash image and ad banner, the full-version offer
 * reached from Arcade, the menu item and the More screen's Buy button, and the hidden arcade high
 * scores. Every offer is checked the same way, by pressing OK and reading the store intent it
 * starts.
 */
package miraria.online;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static miraria.online.TestSupport.click;
import static miraria.online.TestSupport.dialog;
import static miraria.online.TestSupport.nextStarted;
import static miraria.online.TestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import miraria.online.Activity.HighscoresActivity;
import miraria.online.Activity.MainActivity;
import miraria.online.Activity.MoreActivity;
import miraria.online.Activity.TabsActivity;

/** The free edition (built with -Pfree, package miraria.online.free). */
@RunWith(RobolectricTestRunner.class)
public class EditionFreeTest {

	/**
	 * OK on the offer opens the store page of the full package through ACTION_VIEW.
	 */
	private static void assertFullVersionOffered(Activity activity) {
		AlertDialog offer = dialog();
		assertEquals("Get full version", shadowOf(offer).getTitle().toString());
		press(offer, BUTTON_POSITIVE);
		Intent store = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=miraria.online", store.getDataString());
	}

	@Test
	public void freeSplashAndBannerOnTheMenu() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The free build runs under its own package name.
		assertEquals("miraria.online.free", splash.getPackageName());
		ImageView image = (ImageView) splash.findViewById(R.id.splashscreen);
		assertEquals(R.drawable.splash_image_free, shadowOf(image.getDrawable()).getCreatedFromResId());
		TabsActivity tabs = TestSupport.menu();
		ViewGroup banner = (ViewGroup) tabs.findViewById(R.id.adView);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// The banner strip is a banner's height; the buttons are laid out under it.
		View buttons = tabs.findViewById(R.id.lyMain);
		// At most 50 dp: density turns dp into pixels, so density 2 allows 100 px.
		assertTrue(banner.getHeight() <= 50 * tabs.getResources().getDisplayMetrics().density);
		// The buttons must have height and begin at or below the banner's bottom edge.
		assertTrue(buttons.getHeight() > 0 && buttons.getTop() >= banner.getBottom());
	}

	@Test
	public void arcadeAndTheMenuItemOfferTheFullVersion() {
		TabsActivity tabs = TestSupport.menu();
		click((ViewGroup) tabs.findViewById(R.id.lyMain), "Arcade");
		assertFullVersionOffered(tabs);

		assertTrue(MenuTest.optionsMenu(tabs).findItem(R.id.action_get_full_version).isVisible());
		shadowOf(tabs).clickMenuItem(R.id.action_get_full_version);
		assertFullVersionOffered(tabs);
	}

	@Test
	public void moreOffersTheFullVersionWithItsBuyButton() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		ViewGroup buttons = (ViewGroup) more.findViewById(R.id.lyMore);
		assertEquals(Arrays.asList("Help", "Share", "Rate", "Buy"), TestSupport.texts(buttons));
		click(buttons, "Buy");
		assertFullVersionOffered(more);
	}

	@Test
	public void highScoresHideTheArcadeSection() {
		// A stored arcade record would give a table; here the section stays gone and empty.
		HighscoresTest.recordArcade(RuntimeEnvironment.getApplication(), "EASY", 100, 2);
		View arcade = Robolectric.buildActivity(HighscoresActivity.class).setup().get().findViewById(R.id.lyArcade);
		assertEquals(View.GONE, arcade.getVisibility());
		assertEquals(0, ((ViewGroup) arcade).getChildCount());
	}

}
