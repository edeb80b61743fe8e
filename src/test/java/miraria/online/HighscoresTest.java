/*
 * Robolectric tests for the high-score screen and the score files behind it: records are written
 * through XmlUtil as a game would, then HighscoresActivity is read back as section titles and
 * table rows. record and recordArcade are package-visible so other tests seed files the same way.
 */
package miraria.online;

import static miraria.online.TestSupport.texts;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import Others.XmlUtil;
import miraria.online.Activity.HighscoresActivity;
import miraria.online.BO.HighScore;
import miraria.online.BO.HighScoreArcade;

@RunWith(RobolectricTestRunner.class)
public class HighscoresTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Time and steps are fixed; only the grid and value vary.
	 */
	static void record(Context context, String gridSize, int value) {
		HighScore highScore = new HighScore();
		highScore.setGridSize(gridSize);
		highScore.setValue(value);
		highScore.setTime("00:10");
		highScore.setSteps("30");
		new XmlUtil().writeHighScoreToXml(context, new ArrayList<HighScore>(Arrays.asList(highScore)));
	}

	static void recordArcade(Context context, String gameMode, int value, int level) {
		HighScoreArcade highScore = new HighScoreArcade();
		highScore.setGameMode(gameMode);
		highScore.setValue(value);
		highScore.setLevel(level);
		new XmlUtil().writeHighScoreArcadeToXml(context, new ArrayList<HighScoreArcade>(Arrays.asList(highScore)));
	}

	/** The title and the rows of the table that the section at that index shows. */
	private static ArrayList<Object> table(ViewGroup section, int index) {
		// Each table container holds the title at child 0 and the table at child 1.
		ViewGroup container = (ViewGroup) section.getChildAt(index);
		TableLayout table = (TableLayout) container.getChildAt(1);
		ArrayList<Object> shown = new ArrayList<Object>();
		shown.add(((TextView) container.getChildAt(0)).getText().toString());
		for (int i = 0; i < table.getChildCount(); i++)
			shown.add(texts((ViewGroup) table.getChildAt(i)));
		return shown;
	}

	@Test
	public void oneRankedTableForEachGridSizeAndDifficultyWithRecords() {
		record(context, "3x3", 200);
		record(context, "3x3", 900);
		record(context, "4x5", 50);
		recordArcade(context, "HARD", 700, 4);
		HighscoresActivity highscores = Robolectric.buildActivity(HighscoresActivity.class).setup().get();

		ViewGroup classic = (ViewGroup) highscores.findViewById(R.id.lyClassic);
		// Two children for each of the two grids with records; their tables sit at 0 and 2.
		assertEquals(4, classic.getChildCount());
		// A header row with a blank rank cell, then rows ranked by value, highest first.
		assertEquals(Arrays.asList("3x3", Arrays.asList("", "Score", "Time", "Steps"), Arrays.asList("1.", "900", "00:10", "30"),
				Arrays.asList("2.", "200", "00:10", "30")), table(classic, 0));
		assertEquals("4x5", table(classic, 2).get(0));

		ViewGroup arcade = (ViewGroup) highscores.findViewById(R.id.lyArcade);
		assertEquals(2, arcade.getChildCount());
		assertEquals(Arrays.asList("HARD", Arrays.asList("", "Score", "Level"), Arrays.asList("1.", "700", "4")), table(arcade, 0));
	}

	@Test
	public void noRecordsNoTables() {
		HighscoresActivity highscores = Robolectric.buildActivity(HighscoresActivity.class).setup().get();
		// Without score files both sections stay empty.
		assertEquals(0, ((ViewGroup) highscores.findViewById(R.id.lyClassic)).getChildCount());
		assertEquals(0, ((ViewGroup) highscores.findViewById(R.id.lyArcade)).getChildCount());
	}

	@Test
	public void scoreFileKeepsTheTenBestFirst() {
		XmlUtil xmlUtil = new XmlUtil();
		// No file yet, so the best reads "0".
		assertEquals("0", xmlUtil.getHighScoreFromXml("highscores_4x4.xml", context));
		// Twelve values out of order; only the ten highest survive, so 20 and 10 are dropped.
		for (int value : new int[] { 30, 110, 10, 90, 120, 50, 20, 70, 100, 40, 80, 60 })
			record(context, "4x4", value);

		ArrayList<String> kept = new ArrayList<String>();
		for (HighScore highScore : xmlUtil.parseXml("highscores_4x4.xml", context))
			kept.add(highScore.getValue());
		assertEquals(Arrays.asList("120", "110", "100", "90", "80", "70", "60", "50", "40", "30"), kept);
		assertEquals("120", xmlUtil.getHighScoreFromXml("highscores_4x4.xml", context));
	}

}
