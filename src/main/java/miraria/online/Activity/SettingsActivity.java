/*
 * Shows the settings screen, where two spinners pick the grid size and the square skin, and a
 * button opens a dialog to reset high scores. Each spinner keeps two preferences: its selected
 * position, which restores the selection, and the selected item's text, saved under a second key.
 * Each spinner's stored selection is restored and its value written before its listener is
 * attached. After that, each selection rewrites both keys through onItemSelected.
 */
package miraria.online.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import miraria.online.Common.CommonUtility;
import miraria.online.R;

public class SettingsActivity extends SherlockFragmentActivity implements AdapterView.OnItemSelectedListener {

	Spinner spinGrids;
	Spinner spinSquaresSkin;
	LinearLayout lyBanner;
	private Button btnEraseScores;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the views created
		// afterwards.
		setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings);
		initControls();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.main, menu);
		// The full-version menu entry stays visible only when CommonUtility reports a free build.
		if (!CommonUtility.isFreeGame(this)) {
			menu.findItem(R.id.action_get_full_version).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return CommonUtility.onOptionsItemSelected(item, this);
	}

	/**
	 * Looks up the views and restores both spinners: the grid spinner falls back to position 5 and
	 * the skin spinner to position 0 when no selection was saved.
	 */
	private void initControls() {
		lyBanner = (LinearLayout) findViewById(R.id.lyBanner);
		spinGrids = (Spinner) findViewById(R.id.spinGrids);
		saveSpinPreferences(spinGrids, "spinGridsSelection", "gridSize", 5);
		spinSquaresSkin = (Spinner) findViewById(R.id.spinSquaresSkin);
		saveSpinPreferences(spinSquaresSkin, "spinSquaresSkinSelection", "skinSquaresColor", 0);
		btnEraseScores = (Button) findViewById(R.id.btnEraseScores);
		btnEraseScores.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CommonUtility.showResetHsDialog(SettingsActivity.this, getString(R.string.ResetHsTitle), getString(R.string.ResetHsContent), getString(R.string.ExitDialogOK),
						getString(R.string.ExitDialogKO));
			}
		});
		CommonUtility.setBanner(this, lyBanner);
	}

	/**
	 * Reads the saved position under key, or defaultValue if none is saved, and writes it straight
	 * back so the key exists from then on. It then selects that position and saves the item's text
	 * under keyValue. For example, on a first run the grid spinner gets position 5, and gridSize
	 * becomes the text of its sixth item. The listener is attached last, so this restore runs
	 * before the listener is in place.
	 */
	private void saveSpinPreferences(Spinner spinner, String key, String keyValue, int defaultValue) {
		int savedSpinnerSelection = CommonUtility.loadPreferences(key, defaultValue, this);
		CommonUtility.savePreferences(key, savedSpinnerSelection, this);
		spinner.setSelection(savedSpinnerSelection);
		CommonUtility.savePreferences(keyValue, String.valueOf(spinner.getItemAtPosition(savedSpinnerSelection)), this);
		spinner.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		if (parent.getId() == R.id.spinGrids) {
			int spinnerSelection = spinGrids.getSelectedItemPosition();
			CommonUtility.savePreferences("spinGridsSelection", spinnerSelection, this);
			CommonUtility.savePreferences("gridSize", String.valueOf(spinGrids.getItemAtPosition(spinnerSelection)), this);
		} else {
			if (parent.getId() == R.id.spinSquaresSkin) {
				int spinnerSelection = spinSquaresSkin.getSelectedItemPosition();
				CommonUtility.savePreferences("spinSquaresSkinSelection", spinnerSelection, this);
				CommonUtility.savePreferences("skinSquaresColor", String.valueOf(spinSquaresSkin.getItemAtPosition(spinnerSelection)), this);
			}
		}

	}

	/**
	 * Clearing the selection leaves the saved preferences as they are.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
