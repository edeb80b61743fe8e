/*
 * Helpers the tests share to drive activities under Robolectric. Each action that can post work
 * (pressing a dialog button, clicking, touching, building a game or the menu) ends by idling the
 * main looper, so callers read a settled screen. Board tiles are found by ids built from their row
 * and column digits.
 */
package miraria.online;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import miraria.online.Activity.GameActivity;
import miraria.online.Activity.TabsActivity;
import miraria.online.BO.Square;

/** What the tests do as the host and the player: run the looper, press, touch, read the screen. */
public class TestSupport {

	public static void idle() {
		// Runs the tasks already due on the main looper without moving its clock, unlike idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	public static Intent nextStarted(Activity activity) {
		// Each call consumes the intent it returns, which is why a first call can be null and a
		// later one find the intent.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The tab screen, with its menu page laid out. */
	public static TabsActivity menu() {
		TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
		idle();
		return tabs;
	}

	public static Fragment menuPage(TabsActivity tabs) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
		// finds the page at position 0.
		return tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
	}

	/** Clicks the button of that text among the views of the layout. */
	public static void click(ViewGroup layout, String text) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			// contentEquals compares the text as a CharSequence, so styled text matches too; only
			// the first match is clicked.
			if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
				child.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("No " + text + " in " + texts(layout));
	}

	public static List<String> texts(ViewGroup layout) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof TextView)
				texts.add(((TextView) layout.getChildAt(i)).getText().toString());
		return texts;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static GameActivity game(Intent intent) {
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		idle();
		return game;
	}

	public static Square square(Activity game, int row, int col) {
		// The id is the row digits followed by the column digits, so row 2, column 3 gives 23.
		return (Square) game.findViewById(Integer.parseInt("" + row + col));
	}

	/** A finger tap on the tile. */
	public static void touch(View tile) {
		// A down followed by an up at the same point makes a tap; idling afterwards lets any work
		// the tap posted run.
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	/** The tiles row by row, "" for the gap. */
	public static List<String> board(Activity game, int rows, int cols) {
		List<String> board = new ArrayList<String>();
		// The list is row by row, so for a 3x3 board, position 8 from zero is row 3, column 3.
		for (int i = 1; i <= rows; i++)
			for (int j = 1; j <= cols; j++)
				board.add(square(game, i, j).getText().toString());
		return board;
	}

}
