/*
 * One test walks the More screen. Its lyMore layout shows Help, Share and Rate in that order, and
 * each button starts the expected intent. Back finishes the screen at once, with no dialog in
 * between.
 */
package miraria.online;

import static miraria.online.TestSupport.click;
import static miraria.online.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import miraria.online.Activity.HelpActivity;
import miraria.online.Activity.MoreActivity;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Test
	public void moreOpensHelpSharesRatesAndBackFinishes() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		ViewGroup buttons = (ViewGroup) more.findViewById(R.id.lyMore);
		assertEquals(Arrays.asList("Help", "Share", "Rate"), TestSupport.texts(buttons));

		click(buttons, "Help");
		assertEquals(HelpActivity.class.getName(), nextStarted(more).getComponent().getClassName());

		click(buttons, "Share");
		// The started intent only wraps the share; the text is read from the intent it carries
		// under EXTRA_INTENT.
		Intent share = nextStarted(more).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(more.getString(R.string.shareMsgContentGooglePlay), share.getStringExtra(Intent.EXTRA_TEXT));

		click(buttons, "Rate");
		Intent rate = nextStarted(more);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=miraria.online", rate.getDataString());

		// Back must report the key as handled and leave the activity finishing.
		assertTrue(more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(more.isFinishing());
	}

}
