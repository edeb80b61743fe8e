/*
 * Full-screen help screen that fills lyRules with eight text views built in code, each heading
 * followed by its body, for the rules, classic mode, arcade mode and the about text. onCreate sets
 * the theme, the window flags and the layout. initControls then creates the views and computes
 * factorySize from the screen width, and setViewsProperty styles and appends them in order. The
 * options menu matches the other screens and hides the upgrade item in paid builds.
 */
package miraria.online.Activity;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import miraria.online.Common.CommonUtility;
import miraria.online.R;

public class HelpActivity extends SherlockFragmentActivity {

	private LinearLayout lyRules;
	
	private int displayWidth;
	private float factorySize;
	
	private TextView tvRulesTitle;
	private TextView tvGameDesc;
	
	private TextView tvClassicTitle;
	private TextView tvClassicDesc;
		
	private TextView tvArcadeTitle;
	private TextView tvArcadeDesc;
	
	private TextView tvAboutTitle;
	private TextView tvAboutDesc;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so it applies when the window is created.
		setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.help);					
		initControls();
		setViewsProperty();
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
						
		lyRules = (LinearLayout) findViewById(R.id.lyRules);
		tvRulesTitle = new TextView(this);
		tvGameDesc = new TextView(this);
		tvClassicTitle = new TextView(this);
		tvClassicDesc = new TextView(this);
		tvArcadeTitle = new TextView(this);
		tvArcadeDesc = new TextView(this);
		tvAboutTitle = new TextView(this);
		tvAboutDesc = new TextView(this);
		
		displayWidth = CommonUtility.getDisplayWidth(this);
		// The same width-based formula as the menu screens, so help text scales along with the
		// menu buttons.
		factorySize = (float) (displayWidth / (6.0 * CommonUtility.getFactorySize(displayWidth)));		
	}

	private void setViewsProperty() {	
		// Call order is display order; each title is appended just before its description.
		setActualViewProperty(tvRulesTitle, R.string.tvRulesTitle, true);
		setActualViewProperty(tvGameDesc, R.string.tvGameDesc, false);
		
		setActualViewProperty(tvClassicTitle, R.string.tvClassicTitle, true);
		setActualViewProperty(tvClassicDesc, R.string.tvClassicDesc, false);
		
		setActualViewProperty(tvArcadeTitle, R.string.tvArcadeTitle, true);
		setActualViewProperty(tvArcadeDesc, R.string.tvArcadeDesc, false);
		
		setActualViewProperty(tvAboutTitle, R.string.tvAboutTitle, true);
		setActualViewProperty(tvAboutDesc, R.string.tvAboutDesc, false);
	}

	private void setActualViewProperty(TextView tvHelp, int value, boolean isFirstString) {
		LayoutParams bntParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Margins of 10 px on the left and right keep the text off the screen edges.
		bntParams.setMargins(10, 0, 10, 0);
		
		tvHelp.setLayoutParams(bntParams);			
		// Strings are parsed as HTML, so markup in the resources is rendered; only body strings
		// get a line break appended before parsing.
		tvHelp.setText(Html.fromHtml(getString(value) + (isFirstString ? "" : "<br>")));
		tvHelp.setTextAppearance(this, isFirstString ? R.style.ButtonMenu : R.style.BlackDark);
		// Titles are 1.5 times factorySize and bodies two thirds of it; e.g. a factorySize of 30
		// gives 45 dip titles and 30 - 10 = 20 dip bodies.
		tvHelp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isFirstString ? factorySize * 1.5f : factorySize - (factorySize / 3));
		
		lyRules.addView(tvHelp);
	}
	
}
