/*
 * Tests that settings reach the rest of the app. The grid size and tile skin picked on the
 * spinners are saved, shape the next classic game, and are shown again when settings reopen. The
 * erase button empties the score files only after its dialog is confirmed.
 */
package miraria.online;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static miraria.online.TestSupport.dialog;
import static miraria.online.TestSupport.game;
import static miraria.online.TestSupport.idle;
import static miraria.online.TestSupport.press;
import static miraria.online.TestSupport.square;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import Others.XmlUtil;
import miraria.online.Activity.GameActivity;
import miraria.online.Activity.SettingsActivity;
import miraria.online.BO.Square;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The application context reads the same preferences and score files that the activities
	 * write.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void chosenGridSizeAndSkinAreSavedAndUsedByTheNextClassicGame() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertTrue(((ViewGroup) settings.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
		((Spinner) settings.findViewById(R.id.spinGrids)).setSelection(2);
		((Spinner) settings.findViewById(R.id.spinSquaresSkin)).setSelection(8);
		// Spinners report a new selection through a callback posted to the looper, so idling lets
		// both choices be saved before the game is built.
		idle();

		GameActivity game = game(new Intent().putExtra("isClassicMode", true));
		assertEquals("", square(game, 3, 3).getText().toString());
		// By square's id scheme, 34 would be row 3, column 4, so its absence shows the board stops
		// at three columns.
		assertNull(game.findViewById(34));
		for (int index = 1; index < 9; index++) {
			// Each index from 1 to 8 maps to its home tile in a 3x3 grid. For example, index 5
			// gives row 2, column 2, and index 8 gives row 3, column 2.
			Square tile = square(game, (index - 1) / 3 + 1, (index - 1) % 3 + 1);
			assertEquals(Color.BLACK, tile.getCurrentTextColor());
			// Only tiles not showing their own index are checked, and each of those must use the
			// yellow light background.
			if (!tile.getText().toString().equals(String.valueOf(index)))
				assertEquals(R.drawable.game_buttons_yellow_light, shadowOf(tile.getBackground()).getCreatedFromResId());
		}

		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(2, ((Spinner) settings.findViewById(R.id.spinGrids)).getSelectedItemPosition());
		assertEquals(8, ((Spinner) settings.findViewById(R.id.spinSquaresSkin)).getSelectedItemPosition());
	}

	@Test
	public void eraseAsksFirstThenEmptiesEveryScoreFile() {
		HighscoresTest.record(context, "3x3", 500);
		HighscoresTest.recordArcade(context, "EASY", 900, 3);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		XmlUtil xmlUtil = new XmlUtil();

		settings.findViewById(R.id.btnEraseScores).performClick();
		// Cancelling must leave the stored score untouched.
		press(dialog(), BUTTON_NEGATIVE);
		assertEquals("500", xmlUtil.getHighScoreFromXml("highscores_3x3.xml", context));

		settings.findViewById(R.id.btnEraseScores).performClick();
		press(dialog(), BUTTON_POSITIVE);
		assertEquals(0, xmlUtil.parseXml("highscores_3x3.xml", context).size());
		assertEquals(0, xmlUtil.parseXmlArcade("highscores_EASY.xml", context).size());
		assertEquals("High scores erased", ShadowToast.getTextOfLatestToast());
	}

}
