/*
 * Secondary menu that builds its buttons in code and lets the user share the app, rate it, buy the
 * full version or open the help screen. initControls looks up lyMore and measures the display.
 * setViewsProperty then passes each button through setActualViewProperty, which assigns the ids 4,
 * 1, 2 and 3, so the buttons stack as Help, Share, Rate and, in free builds only, Buy. onClick
 * maps those ids to Common values for redirectToActivity, where each branch plays the
 * button_main_click animation on its button before acting.
 * Paid builds get three buttons and free builds four, since Buy is added only in free builds. The
 * back key simply finishes the activity.
 */
package miraria.online.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import miraria.online.Common.CommonUtility;
import miraria.online.Enumerators.CommonEnumerators.Common;
import miraria.online.R;

public class MoreActivity extends Activity implements OnClickListener {

	private static int displayHeight;
	private int displayWidth;
	private float factorySize;

	private LinearLayout lyMore;
	private Button btnShare;
	private Button btnRate;
	private Button btnBuy;
	private Button btnHelp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		initControls();
		setViewsProperty();
	}

	private void initControls() {

		displayWidth = CommonUtility.getDisplayWidth(this);
		displayHeight = CommonUtility.getDisplayHeight(this);

		lyMore = (LinearLayout) findViewById(R.id.lyMore);
		lyMore.setPadding(0, displayHeight / 40, 0, 0);
		lyMore.setGravity(Gravity.CENTER);

		btnShare = new Button(this);
		btnRate = new Button(this);
		btnBuy = new Button(this);
		btnHelp = new Button(this);

		// The same width-based text size formula as the main menu, so both menus scale alike.
		factorySize = (float) (displayWidth / (6.0 * CommonUtility.getFactorySize(displayWidth)));

	}

	private void setViewsProperty() {

		setActualViewProperty(btnHelp, 4, R.string.help);
		// Help and Buy swap the gray background set in setActualViewProperty for the button
		// drawable, so this call must come after that method.
		btnHelp.setBackgroundResource(R.drawable.button);

		setActualViewProperty(btnShare, 1, R.string.share);
		setActualViewProperty(btnRate, 2, R.string.rate);

		if (CommonUtility.isFreeGame(this)) {			
			setActualViewProperty(btnBuy, 3, R.string.buy);
			btnBuy.setBackgroundResource(R.drawable.button);
		} else {
			// Free builds leave the weight sum unset, so the layout sums the buttons' 2.1 weights
			// itself.
			lyMore.setWeightSum(5);
		}

	}

	private void setActualViewProperty(Button aButton, int id, int value) {
		// Each button is two thirds of the screen wide with weight 2.1, e.g. 1080 px gives 720 px,
		// and a bottom margin of width / 40.
		LayoutParams bntParams = new LinearLayout.LayoutParams(
				displayWidth - (displayWidth / 3), LayoutParams.MATCH_PARENT,
				2.1f);

		bntParams.setMargins(0, 0, 0, displayWidth / 40);
		aButton.setLayoutParams(bntParams);
		aButton.setId(id);
		aButton.setText(value);
		aButton.setTextAppearance(this, R.style.ButtonMenu);
		aButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, factorySize);

		aButton.setBackgroundResource(R.drawable.button_gray);
		aButton.setOnClickListener(this);
		lyMore.addView(aButton);
	}

	@Override
	public void onClick(View view) {

		// Ids must match those assigned in setViewsProperty; any other id is ignored.
		if (view.getId() == 1) {

			redirectToActivity(Common.SHARE);

		} else if (view.getId() == 2) {

			redirectToActivity(Common.RATE);

		} else if (view.getId() == 3) {
			
			redirectToActivity(Common.BUY);
		
		} else if (view.getId() == 4) {
		
			redirectToActivity(Common.HELP);
		}

	}

	private void redirectToActivity(Common option) {

		Intent aIntent = new Intent();

		switch (option) {

		case SHARE:
			btnShare.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.button_main_click));
			shareApp();
			break;

		case RATE:
			btnRate.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.button_main_click));
			
			// The store URI prefix depends on whether app_market contains the literal checked
			// here; the lower-cased package name is appended to it.
			if (this.getString(R.string.app_market).contains("amazon")) {
				aIntent = new Intent(Intent.ACTION_VIEW);
				aIntent.setData(Uri.parse(this.getString(R.string.MarketUriAmazon) + this.getPackageName().toLowerCase()));
			} else {
				aIntent = new Intent(Intent.ACTION_VIEW);
				aIntent.setData(Uri.parse(this.getString(R.string.MarketUriGeneric) + this.getPackageName().toLowerCase()));
			}
									
			startActivity(aIntent);
			break;

		case BUY:
			btnBuy.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.button_main_click));
			
			CommonUtility.showGetArcadeMsg(this,
					getString(R.string.GetArcadeDialogTitle),
					getString(R.string.GetArcadeExitDialogContet),
					getString(R.string.GetArcadeDialogOK),
					getString(R.string.GetArcadeDialogKO));
			break;

		case HELP:
			btnHelp.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.button_main_click));
			aIntent = new Intent(this, HelpActivity.class);
			startActivity(aIntent);
			break;

		default:
			break;
		}

	}

	private void shareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.shareMsgSubject));
		// The share text is chosen by the same app_market test as the rating link.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.app_market).contains("amazon") ? 
				getString(R.string.shareMsgContentAmazon) : getString(R.string.shareMsgContentGooglePlay));
		
		// The chooser lets the user pick the app that receives the share, titled with
		// shareMsgTitle.
		startActivity(Intent.createChooser(sharingIntent,	getString(R.string.shareMsgTitle)));		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and returns true to consume the event; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
