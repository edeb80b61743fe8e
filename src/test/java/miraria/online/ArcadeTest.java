/*
 * Robolectric tests for arcade mode, run through the menu, ArcadeActivity and GameActivity:
 * starting a difficulty, winning a level and handing its state to the next through the started
 * intent, finishing the last level, and losing on the countdown. Boards are fixed with the
 * challengeNumbers extra so two touches win them, and XmlUtil reads back the records each run
 * leaves. TestSupport helpers start activities, touch tiles and fetch the latest dialog.
 */
package miraria.online;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import Others.XmlUtil;
import miraria.online.Activity.ArcadeActivity;
import miraria.online.Activity.GameActivity;
import miraria.online.Activity.TabsActivity;
import miraria.online.BO.HighScoreArcade;
import miraria.online.Common.CommonUtility;

@RunWith(RobolectricTestRunner.class)
public class ArcadeTest {

	/**
	 * The application context shares the files dir with the activities, so XmlUtil here reads what
	 * the game wrote.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The total is the last space-separated token of the message, e.g. "Total score: 700" gives
	 * 700.
	 */
	private static int totalScore(AlertDialog dialog) {
		String message = shadowOf(dialog).getMessage().toString();
		return Integer.parseInt(message.substring(message.lastIndexOf(' ') + 1));
	}

	@Test
	public void arcadeStartsLevelOneOfTheChosenDifficultyWithItsCountdown() {
		TabsActivity tabs = TestSupport.menu();
		click((ViewGroup) tabs.findViewById(R.id.lyMain), "Arcade");
		Intent start = nextStarted(tabs);
		assertEquals(ArcadeActivity.class.getName(), start.getComponent().getClassName());
		ArcadeActivity arcade = Robolectric.buildActivity(ArcadeActivity.class, start).setup().get();
		ViewGroup modes = (ViewGroup) arcade.findViewById(R.id.lyMain);
		// One button per GameMode entry, in array order.
		assertEquals(Arrays.asList("EASY", "NORMAL", "HARD"), TestSupport.texts(modes));

		click(modes, "NORMAL");
		GameActivity game = game(nextStarted(arcade));
		assertEquals("Level:", text(game, R.id.tvHSTitle));
		assertEquals("1", text(game, R.id.tvHSDesc));
		// The countdown of the chosen difficulty shows first; idling the main looper one second
		// must bring it down by one.
		assertEquals("00:45", text(game, R.id.tvTimer));
		assertEquals("", square(game, 2, 3).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals("00:44", text(game, R.id.tvTimer));
	}

	@Test
	public void wonLevelContinuesToTheNextWithTheScoreCarriedOver() {
		ArcadeActivity arcade = Robolectric.buildActivity(ArcadeActivity.class).setup().get();
		click((ViewGroup) arcade.findViewById(R.id.lyMain), "EASY");
		long before = System.currentTimeMillis();
		// The extra is added before the activity starts so the 2x3 board is dealt in order with
		// the gap last; the two touches slide a tile out and back, which wins.
		GameActivity game = game(nextStarted(arcade).putExtra("challengeNumbers", "1,2,3,4,5_2x3"));
		touch(square(game, 2, 2));
		touch(square(game, 2, 3));
		long elapsed = System.currentTimeMillis() - before;

		AlertDialog won = dialog();
		assertEquals("Level complete", shadowOf(won).getTitle().toString());
		assertEquals(View.GONE, won.getButton(BUTTON_NEGATIVE).getVisibility());
		int total = totalScore(won);
		// The score may only shrink with the milliseconds played: with 30 ms elapsed it must lie
		// between 63968 and 63998.
		assertTrue(total + " in " + elapsed, total <= 64000 - 2 && total >= 64000 - 2 - elapsed);

		press(won, BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		Intent next = nextStarted(game);
		// The next level's settings come in the intent: grid, skin, level 2, index 1, its
		// countdown and the carried total.
		assertEquals("3x2", next.getStringExtra("gridSize"));
		assertEquals("Blue Dark", next.getStringExtra("skinSquaresColor"));
		assertEquals(2, next.getIntExtra("level", 0));
		assertEquals(1, next.getIntExtra("actualIndexArcade", 0));
		assertEquals(60, next.getIntExtra("timeCountDown", 0));
		assertEquals(total, next.getIntExtra("score", 0));
		assertEquals("EASY", next.getStringExtra("gameMode"));
		// Winning a level that is not the last writes no record.
		assertEquals(0, new XmlUtil().parseXmlArcade("highscores_EASY.xml", context).size());
	}

	@Test
	public void lastLevelEndsTheRunAndRecordsIt() {
		String sorted5x5 = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24_5x5";
		// getIntent takes countdown 900, level 9, index 8 and carried score 5000, the last HARD
		// level.
		GameActivity game = game(CommonUtility.getIntent(false, "5x5", "Yellow Light", 900, 9, 8, 5000, "HARD", context)
				.putExtra("challengeNumbers", sorted5x5));
		touch(square(game, 5, 4));
		touch(square(game, 5, 5));

		AlertDialog won = dialog();
		assertEquals("You finished every level!", shadowOf(won).getTitle().toString());
		assertEquals(View.GONE, won.getButton(BUTTON_POSITIVE).getVisibility());
		int total = totalScore(won);
		// The finishing total must exceed the carried 5000 plus 900000.
		assertTrue(String.valueOf(total), total > 5000 + 900000);
		ArrayList<HighScoreArcade> hard = new XmlUtil().parseXmlArcade("highscores_HARD.xml", context);
		assertEquals(String.valueOf(total), hard.get(0).getValue());
		// The run is recorded with its total and the level it reached.
		assertEquals(9, hard.get(0).getLevel());

		press(won, BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
		// The negative button only finishes; no activity is started.
		assertNull(nextStarted(game));
	}

	@Test
	public void timeOutLosesAndRecordsTheScoreCarriedThere() {
		GameActivity game = game(CommonUtility.getIntent(false, "3x2", "Blue Dark", 2, 2, 1, 700, "NORMAL", context));
		// A two-second countdown runs out after two seconds; the lost dialog shows the carried 700
		// unchanged and records it with level 2.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		AlertDialog lost = dialog();
		assertEquals("Time is up", shadowOf(lost).getTitle().toString());
		assertEquals("Total score: 700", shadowOf(lost).getMessage().toString());
		ArrayList<HighScoreArcade> normal = new XmlUtil().parseXmlArcade("highscores_NORMAL.xml", context);
		assertEquals("700", normal.get(0).getValue());
		assertEquals(2, normal.get(0).getLevel());
		press(lost, BUTTON_POSITIVE);
		assertTrue(game.isFinishing());

		game(CommonUtility.getIntent(false, "2x3", "Black Dark", 1, 1, 0, 0, "EASY", context));
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals("Time is up", shadowOf(dialog()).getTitle().toString());
		// A run lost with a total of 0 leaves the EASY file without records.
		assertEquals(0, new XmlUtil().parseXmlArcade("highscores_EASY.xml", context).size());
	}

}
