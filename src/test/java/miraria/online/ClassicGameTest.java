/*
 * Robolectric tests for classic mode: the info dialog before a game, sliding tiles and counting
 * moves, the count-up timer, the win check with its score and stored high score, the three buttons
 * of the win dialog, and the shuffle dealing solvable boards. Fixed boards come from the
 * challengeNumbers extra, so a sorted 3x3 is won by moving tile 8 out and back.
 */
package miraria.online;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static miraria.online.TestSupport.click;
import static miraria.online.TestSupport.dialog;
import static miraria.online.TestSupport.game;
import static miraria.online.TestSupport.nextStarted;
import static miraria.online.TestSupport.press;
import static miraria.online.TestSupport.square;
import static miraria.online.TestSupport.text;
import static miraria.online.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import Others.XmlUtil;
import miraria.online.Activity.GameActivity;
import miraria.online.Activity.TabsActivity;
import miraria.online.BO.Square;
import miraria.online.Common.CommonUtility;

@RunWith(RobolectricTestRunner.class)
public class ClassicGameTest {

	/**
	 * Static and only read, so each test can start a fresh game from it; the tiles are in order
	 * with the gap last.
	 */
	private static final Intent SORTED_3X3 = new Intent().putExtra("isClassicMode", true).putExtra("challengeNumbers", "1,2,3,4,5,6,7,8_3x3");

	private static int drawableOf(Square tile) {
		// The resource id a tile's background was made from tells the correct-position look from
		// the skin look.
		return shadowOf(tile.getBackground()).getCreatedFromResId();
	}

	/** Slides tile 8 into the gap and back, so that the last tile solves the board. */
	private static AlertDialog winSorted3x3(GameActivity game) {
		// The first touch moves tile 8 into the gap, the second moves it back, leaving the board
		// sorted.
		touch(square(game, 3, 2));
		touch(square(game, 3, 3));
		return dialog();
	}

	@Test
	public void infoDialogStartsTheGameUntilItsCheckboxStopsIt() {
		TabsActivity tabs = TestSupport.menu();
		ViewGroup lyMain = (ViewGroup) tabs.findViewById(R.id.lyMain);
		click(lyMain, "Classic");
		AlertDialog info = dialog();
		assertTrue(info.isShowing());
		((CheckBox) info.findViewById(R.id.cbInfo)).setChecked(true);
		press(info, BUTTON_POSITIVE);
		Intent start = nextStarted(tabs);
		assertEquals(GameActivity.class.getName(), start.getComponent().getClassName());
		assertTrue(start.getBooleanExtra("isClassicMode", false));

		click(lyMain, "Classic");
		assertSame(info, dialog());
		assertEquals(GameActivity.class.getName(), nextStarted(tabs).getComponent().getClassName());
	}

	@Test
	public void tileNextToTheGapSlidesAndCountsWhileTheTimerRuns() {
		// Without challengeNumbers the 4x4 board is shuffled, with the gap at 4,4.
		GameActivity game = game(new Intent().putExtra("isClassicMode", true));
		assertEquals("", square(game, 4, 4).getText().toString());
		String far = square(game, 1, 1).getText().toString();
		// A tile away from the gap stays put and the move count stays 0.
		touch(square(game, 1, 1));
		assertEquals(far, square(game, 1, 1).getText().toString());
		assertEquals("0", text(game, R.id.tvSquaresMovementsDesc));

		String near = square(game, 4, 3).getText().toString();
		touch(square(game, 4, 3));
		assertEquals(near, square(game, 4, 4).getText().toString());
		assertEquals("", square(game, 4, 3).getText().toString());
		assertEquals("1", text(game, R.id.tvSquaresMovementsDesc));

		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		// Only the seconds are checked, three after three seconds idle.
		assertTrue(text(game, R.id.tvTimer), text(game, R.id.tvTimer).endsWith(":03"));
	}

	@Test
	public void timerStartsAtZeroInAHalfHourTimeZone() {
		TimeZone zone = TimeZone.getDefault();
		// The timer must read 00:00 and then 00:02 even with the default zone offset by a half
		// hour; finally restores the zone for the other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			GameActivity game = game(new Intent().putExtra("isClassicMode", true));
			assertEquals("00:00", text(game, R.id.tvTimer));
			shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
			assertEquals("00:02", text(game, R.id.tvTimer));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void solvedBoardWinsRecordsTheScoreAndShowsItAsTheBest() {
		long before = System.currentTimeMillis();
		GameActivity game = game(SORTED_3X3);
		// A tile in its place has the correct-position background; moved off it, it shows the skin
		// background.
		assertEquals(R.drawable.game_buttons_correct_position, drawableOf(square(game, 3, 2)));
		touch(square(game, 3, 2));
		assertEquals(R.drawable.game_buttons_black_dark, drawableOf(square(game, 3, 3)));
		// After one move the board is unsorted, so no dialog yet.
		assertNull(dialog());

		touch(square(game, 3, 3));
		long elapsed = System.currentTimeMillis() - before;
		AlertDialog win = dialog();
		assertEquals("You won!", shadowOf(win).getTitle().toString());
		String message = shadowOf(win).getMessage().toString();
		assertTrue(message, message.startsWith("Time: 00:00\nSteps: 2\nScore: "));
		int score = Integer.parseInt(message.substring(message.lastIndexOf(' ') + 1));
		// Lower bound from steps and elapsed time: with 500 ms elapsed, 9998 / 0.05 gives 199960.
		assertTrue(score >= (int) ((10000 - 2) / (elapsed / 10000.0)));

		assertEquals(String.valueOf(score), new XmlUtil().getHighScoreFromXml("highscores_3x3.xml", game));
		// The stored score is the best for 3x3 and shows on the next 3x3 game.
		assertEquals(String.valueOf(score), text(game(SORTED_3X3), R.id.tvHSDesc));
	}

	@Test
	public void winDialogStartsANewGameGoesBackOrSharesTheChallenge() {
		GameActivity game = game(SORTED_3X3);
		press(winSorted3x3(game), BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		Intent newGame = nextStarted(game);
		assertEquals(GameActivity.class.getName(), newGame.getComponent().getClassName());
		// The new game carries no challenge, so its board is shuffled.
		assertNull(newGame.getStringExtra("challengeNumbers"));

		game = game(SORTED_3X3);
		press(winSorted3x3(game), BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
		assertNull(nextStarted(game));

		game = game(SORTED_3X3);
		press(winSorted3x3(game), BUTTON_NEUTRAL);
		Intent chooser = nextStarted(game);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text names the step count and ends with the challenge, so the board can be
		// replayed.
		assertTrue(shared, shared.contains("with 2 steps") && shared.endsWith("1,2,3,4,5,6,7,8_3x3"));
		assertTrue(game.isFinishing());
	}

	@Test
	public void boardNotInOrderIsNoWin() {
		// Tiles 8 and 7 are swapped, so after the two touches the board is still out of order.
		GameActivity game = game(new Intent().putExtra("isClassicMode", true).putExtra("challengeNumbers", "1,2,3,4,5,6,8,7_3x3"));
		touch(square(game, 3, 2));
		touch(square(game, 3, 3));
		assertFalse(game.isVictory());
		assertNull(dialog());
	}

	@Test
	public void shuffleIsAlwaysSolvableAndNeverSorted() {
		// dim is the number of squares: 6 for a 2x3 or 3x2 grid, 16 for 4x4; 300 deals each.
		for (int dim : new int[] { 6, 16 }) {
			for (int run = 0; run < 300; run++) {
				ArrayList<Integer> tiles = CommonUtility.getRandomNumbers(dim, null);
				// dim - 1 distinct tiles, no duplicates.
				assertEquals(dim - 1, new HashSet<Integer>(tiles).size());
				assertTrue(tiles.toString(), tiles.contains(1) && tiles.contains(dim - 1));
				int inversions = 0;
				boolean sorted = true;
				for (int i = 0; i < tiles.size(); i++) {
					sorted &= tiles.get(i) == i + 1;
					for (int j = i + 1; j < tiles.size(); j++)
						if (tiles.get(j) < tiles.get(i))
							inversions++;
				}
				// With the gap last, a board is solvable only when its inversion count is even;
				// [2,1,3,4,5] has one inversion and would fail here.
				assertEquals(tiles.toString(), 0, inversions % 2);
				// A dealt board is never already solved.
				assertFalse(sorted);
			}
		}
	}

}
