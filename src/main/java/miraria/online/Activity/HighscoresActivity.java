/*
 * Full-screen high-score screen that reads saved scores from per-mode XML files and shows one
 * table for each mode that has records. showHsClassic walks the gridSpinnerItems array and
 * showHsArcade walks the GameMode array. Each builds the file name highscores_<item>.xml and
 * parses it with XmlUtil; for a non-empty list a create method appends a titled table and then a
 * grey divider from getNewViewLine. Free builds hide the arcade section and never read its files.
 * Every cell comes from getTextViewFilled, so colour, width and style are set in one place.
 */
package miraria.online.Activity;

import Others.XmlUtil;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import miraria.online.BO.HighScore;
import miraria.online.BO.HighScoreArcade;
import miraria.online.Common.CommonUtility;
import miraria.online.R;

import java.util.ArrayList;

public class HighscoresActivity extends SherlockFragmentActivity {

	LinearLayout lyClassic;
	LinearLayout lyArcade;
	
	/**
	 * Scratch references reassigned for every table and every cell; they only hold the most
	 * recently created view.
	 */
	LinearLayout lyContainer;
	TextView tvTitle;
	TextView tvValue;
	
	/**
	 * The build counts as free when the package name contains "free" in any letter case, since the
	 * name is lower-cased first.
	 */
	public boolean isFreeGame() {
		return this.getPackageName().toLowerCase().contains("free");		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so it applies when the window is created.
		setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.highscores);
		
		// initControls must run first, because the show methods add views to lyClassic and
		// lyArcade.
		initControls();
		showHighscores();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getSupportMenuInflater().inflate(R.menu.main, menu); 	
		
		if (!CommonUtility.isFreeGame(this)) {
			menu.findItem(R.id.action_get_full_version).setVisible(false);
		}
					
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return CommonUtility.onOptionsItemSelected(item, this);		
	}
	
	private void initControls() {
		lyClassic = (LinearLayout) findViewById(R.id.lyClassic);
		lyArcade = (LinearLayout) findViewById(R.id.lyArcade);				
	}

	private void showHighscores() {
		showHsClassic();
		
		if (isFreeGame()) {
			// GONE removes the arcade section from the layout, so it takes up no space.
			lyArcade.setVisibility(View.GONE);
		} else {
			showHsArcade();
		}		
	}
	
	private void showHsArcade() {

		// Each GameMode entry serves both as part of the file name and as the section title.
		String[] keys = this.getResources().getStringArray(R.array.GameMode);
		XmlUtil util = new XmlUtil();
		View viewLine;
		
		for (String key : keys) {
			ArrayList<HighScoreArcade> recordList = util.parseXmlArcade("highscores_" + key + ".xml", this);

			// Modes without saved records are skipped, so neither a title nor a divider appears
			// for them.
			if (recordList.size() > 0) {
				createViewsArcade(recordList, key);
				
				viewLine = getNewViewLine();
				lyArcade.addView(viewLine);
			}
		}
	}
	
	private void showHsClassic() {

		// Each grid item names both the file that is read and the section title.
		String[] keys = this.getResources().getStringArray(R.array.gridSpinnerItems);
		XmlUtil util = new XmlUtil();
		View viewLine;
		
		for (String key : keys) {
			ArrayList<HighScore> recordList = util.parseXml("highscores_" + key + ".xml", this);

			if (recordList.size() > 0) {
				createViews(recordList, key);
				
				viewLine = getNewViewLine();
				lyClassic.addView(viewLine);
			}
		}
	}
		
	private void createViews(ArrayList<HighScore> recordList, String aModeTitle) {
		
		int displayWidth = CommonUtility.getDisplayWidth(this);
		// Each column gets a quarter of the width left after 40 px; e.g. 1080 px gives (1080 - 40)
		// / 4 = 260 px.
		int widthLineValue = (displayWidth - 40) / 4;
		
		lyContainer = new LinearLayout(this);
		lyContainer.setOrientation(LinearLayout.VERTICAL);
		lyContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		lyContainer.setPadding(15, 15, 15, 15);
		lyContainer.setGravity(Gravity.CENTER_HORIZONTAL);

		TableLayout table = new TableLayout(this);
		
		// The mode title is given the same single-column width as the cells.
		tvValue = getTextViewFilled(aModeTitle, 30, Gravity.CENTER, widthLineValue, Typeface.NORMAL);
		lyContainer.addView(tvValue);
		
		TableRow tableRow = new TableRow(this);
		
		// The empty header cell sits above the rank column.
		tvValue = getTextViewFilled("", 20, Gravity.LEFT, widthLineValue, Typeface.BOLD);
		tableRow.addView(tvValue);
		
		tvValue = getTextViewFilled(getString(R.string.headerScore), 20, Gravity.LEFT, widthLineValue, Typeface.BOLD);
		tableRow.addView(tvValue);
		
		tvValue = getTextViewFilled(getString(R.string.headerTime), 20, Gravity.LEFT, widthLineValue, Typeface.BOLD);
		tableRow.addView(tvValue);
		
		tvValue = getTextViewFilled(getString(R.string.headerSteps), 20, Gravity.LEFT, widthLineValue, Typeface.BOLD);
		tableRow.addView(tvValue);
			
		table.addView(tableRow);

		// Ranks start at 1 and follow list order, so the order shown is whatever parseXml returns.
		int i = 1;
		for (HighScore aRecord : recordList) {
			
			tableRow = new TableRow(this);
			
			tvValue = getTextViewFilled(String.valueOf(i) + ".", 18, Gravity.LEFT, widthLineValue, Typeface.NORMAL);
			tableRow.addView(tvValue);
			
			tvValue = getTextViewFilled(aRecord.getValue(), 18, Gravity.LEFT, widthLineValue, Typeface.NORMAL);
			tableRow.addView(tvValue);
			
			tvValue = getTextViewFilled(aRecord.getTime(), 18, Gravity.LEFT, widthLineValue, Typeface.NORMAL);
			tableRow.addView(tvValue);
			
			tvValue = getTextViewFilled(aRecord.getSteps(), 18, Gravity.LEFT, widthLineValue, Typeface.NORMAL);
			tableRow.addView(tvValue);			
			
			table.addView(tableRow);
			i++;
		}

		lyContainer.addView(table);
		lyClassic.addView(lyContainer);
	}
	
	private void createViewsArcade(ArrayList<HighScoreArcade> recordList, String aModeTitle) {
		
		int displayWidth = CommonUtility.getDisplayWidth(this);
		// The arcade table has three columns but keeps the quarter width, so each row spans three
		// quarters of that space.
		int widthLineValue = (displayWidth - 40) / 4;
		
		lyContainer = new LinearLayout(this);
		lyContainer.setOrientation(LinearLayout.VERTICAL);
		lyContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		lyContainer.setPadding(15, 15, 15, 15);
		lyContainer.setGravity(Gravity.CENTER_HORIZONTAL);

		TableLayout table = new TableLayout(this);
		
		tvValue = getTextViewFilled(aModeTitle, 30, Gravity.CENTER, widthLineValue, Typeface.NORMAL);
		lyContainer.addView(tvValue);
		
		TableRow tableRow = new TableRow(this);
		
		tvValue = getTextViewFilled("", 20, Gravity.LEFT, widthLineValue, Typeface.BOLD);
		tableRow.addView(tvValue);
		
		tvValue = getTextViewFilled(getString(R.string.headerScore), 20, Gravity.LEFT, widthLineValue, Typeface.BOLD);
		tableRow.addView(tvValue);
		
		tvValue = getTextViewFilled(getString(R.string.headerLevel), 20, Gravity.LEFT, widthLineValue, Typeface.BOLD);
		tableRow.addView(tvValue);	
			
		table.addView(tableRow);

		int i = 1;
		for (HighScoreArcade aRecord : recordList) {
			
			tableRow = new TableRow(this);
			
			tvValue = getTextViewFilled(String.valueOf(i) + ".", 18, Gravity.LEFT, widthLineValue, Typeface.NORMAL);
			tableRow.addView(tvValue);
			
			tvValue = getTextViewFilled(aRecord.getValue(), 18, Gravity.LEFT, widthLineValue, Typeface.NORMAL);
			tableRow.addView(tvValue);
			
			// The level is passed through String.valueOf before display.
			tvValue = getTextViewFilled(String.valueOf(aRecord.getLevel()), 18, Gravity.LEFT, widthLineValue, Typeface.NORMAL);
			tableRow.addView(tvValue);
			
			table.addView(tableRow);
			i++;
		}

		lyContainer.addView(table);
		lyArcade.addView(lyContainer);
	}
	
	private TextView getTextViewFilled(String text, int size, int gravity, int width, int typeface) {
		TextView tvValue = new TextView(this);
		
		tvValue.setText(text);
		// Callers pass 30, 20 or 18, read as sp, which is the default unit of setTextSize(float).
		tvValue.setTextSize(size);
		tvValue.setGravity(gravity);
		tvValue.setWidth(width);
		// A null typeface with a style selects the default font family in that style.
		tvValue.setTypeface(null, typeface);
		tvValue.setTextColor(Color.WHITE);
			
		return tvValue;
	}
	
	private View getNewViewLine() {
		View viewLine = new View(this);
		
		viewLine.setBackgroundColor(Color.LTGRAY);
		// The divider is 1 px tall and 30 px narrower than the display.
		viewLine.setLayoutParams(new LinearLayout.LayoutParams(CommonUtility.getDisplayWidth(this) - 30, 1));
		
		// The params are read back so that margins and gravity can be added to the same
		// LinearLayout.LayoutParams object set just above.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewLine.getLayoutParams();
		params.setMargins(10, 0, 10, 0);
		// Centres the line inside the section it is added to.
		params.gravity = Gravity.CENTER;
		viewLine.setLayoutParams(params);
		return viewLine;
	}
}
