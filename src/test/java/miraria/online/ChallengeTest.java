/*
 * Robolectric tests for the menu's challenge dialog: a combination of tile numbers and a grid size
 * either starts a classic GameActivity dealt from exactly those numbers or keeps the dialog open
 * with its message visible. Each test opens the dialog on one menu activity made for that test.
 */
package miraria.online;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static miraria.online.TestSupport.board;
import static miraria.online.TestSupport.click;
import static miraria.online.TestSupport.dialog;
import static miraria.online.TestSupport.game;
import static miraria.online.TestSupport.nextStarted;
import static miraria.online.TestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import miraria.online.Activity.GameActivity;
import miraria.online.Activity.TabsActivity;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

	/**
	 * JUnit builds a new instance per test method, so every test gets its own menu.
	 */
	private final TabsActivity tabs = TestSupport.menu();

	/** Opens the challenge dialog from the menu, types the combination and presses OK. */
	private AlertDialog enter(String combination) {
		click((ViewGroup) tabs.findViewById(R.id.lyMain), "Challenge");
		AlertDialog challenge = dialog();
		((EditText) challenge.findViewById(R.id.etChallenge)).setText(combination);
		press(challenge, BUTTON_POSITIVE);
		return challenge;
	}

	@Test
	public void rightCombinationStartsAGameWithExactlyThoseTiles() {
		AlertDialog challenge = enter("2,1,3,4,5,6,7,8_3x3");
		assertFalse(challenge.isShowing());
		Intent start = nextStarted(tabs);
		assertEquals(GameActivity.class.getName(), start.getComponent().getClassName());
		assertTrue(start.getBooleanExtra("isClassicMode", false));
		// The board is read row by row; the gap follows the eight listed numbers.
		assertEquals(Arrays.asList("2", "1", "3", "4", "5", "6", "7", "8", ""), board(game(start), 3, 3));
	}

	@Test
	public void everyGridSizeOfTheSettingsIsAccepted() {
		// One combination per grid size of the settings; "3X2" shows an upper-case X is accepted,
		// and the text reaches the game unchanged.
		for (String combination : new String[] { "5,4,3,2,1_2x3", "1,2,3,4,5_3X2", "1,2,3,4,5,6,7,8,9,11,10_3x4",
				"11,10,9,8,7,6,5,4,3,2,1_4x3", "1,2,3,4,5,6,7,8,9,10,11,12,13,15,14_4x4",
				"1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,19,18_4x5", "19,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,1_5x4",
				"1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,24,23_5x5" }) {
			assertFalse(combination, enter(combination).isShowing());
			Intent start = nextStarted(tabs);
			assertEquals(combination, start.getStringExtra("challengeNumbers"));
			assertFalse(combination, game(start).isFinishing());
		}
	}

	@Test
	public void wrongCombinationShowsTheMessageAndKeepsTheDialogOpen() {
		// Rejected: empty, too few numbers, a duplicate, a number too high for 3x3, a 2x4 grid, a
		// letter and a malformed size suffix.
		for (String combination : new String[] { "", "2,1,3,4,5,6,7_3x3", "2,1,3,4,5,6,7,7_3x3", "2,1,3,4,5,6,7,9_3x3",
				"1,2,3,4,5,6,7,8_2x4", "a,2,3,4,5,6,7,8_3x3", "1,2,3,4,5,6,7,8,3x3x" }) {
			AlertDialog challenge = enter(combination);
			assertTrue(combination, challenge.isShowing());
			assertEquals(combination, View.VISIBLE, challenge.findViewById(R.id.tvChallengeMsg).getVisibility());
			// A rejected combination starts nothing.
			assertNull(nextStarted(tabs));
		}
	}

}
