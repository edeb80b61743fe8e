/*
 * One Robolectric test that the help screen shows four heading and text pairs, with Rules,
 * Classic, Arcade and About as headings at even positions.
 */
package miraria.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import miraria.online.Activity.HelpActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void helpShowsEightHeadedBlocks() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		List<String> blocks = TestSupport.texts((ViewGroup) help.findViewById(R.id.lyRules));
		assertEquals(8, blocks.size());
		assertEquals(Arrays.asList("Rules", "Classic", "Arcade", "About"),
				Arrays.asList(blocks.get(0), blocks.get(2), blocks.get(4), blocks.get(6)));
		// startsWith, since a block may hold more than its string resource.
		assertTrue(blocks.get(1).startsWith(help.getString(R.string.tvGameDesc)));
		assertTrue(blocks.get(7).startsWith(help.getString(R.string.tvAboutDesc)));
	}

}
