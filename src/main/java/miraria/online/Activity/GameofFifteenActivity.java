package miraria.online.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import miraria.online.Common.CommonUtility;
import miraria.online.Enumerators.CommonEnumerators.Common;
import miraria.online.R;

public class GameofFifteenActivity extends SherlockFragment implements OnClickListener {

	/**
	 * Static, so every instance of the fragment shares it; it is only read for the top padding of
	 * lyMain.
	 */
	private static int displayHeight;
	private int displayWidth;
	/**
	 * Button text size in dip, set in initControls; it grows with screen width and shrinks as
	 * CommonUtility.getFactorySize grows.
	 */
	private float factorySize;

	/**
	 * Container that receives the banner and the buttons; initControls assigns it.
	 */
	private LinearLayout lyMain;
	private Button btnClassic;
	private Button btnChallenge;
	private Button btnArcade;
	private Button btnHighcores;
	
	private Context actualContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this call the host never invokes onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.main, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initControls casts this context to Activity, so the view's context must be the hosting
		// activity.
		actualContext = view.getContext();
		initControls(view);
		setViewsProperty();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		this.getSherlockActivity().getSupportMenuInflater().inflate(R.menu.main, menu); 	
		
		// Paid builds hide the upgrade entry; free builds keep it visible.
		if (!CommonUtility.isFreeGame(this.getActivity())) {
			menu.findItem(R.id.action_get_full_version).setVisible(false);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return CommonUtility.onOptionsItemSelected(item, actualContext);		
	}
	
	private void initControls(View view) {

		displayWidth = CommonUtility.getDisplayWidth(((Activity) actualContext));
		displayHeight = CommonUtility.getDisplayHeight(((Activity) actualContext));

		lyMain = (LinearLayout) view.findViewById(R.id.lyMain);
		// Top padding is a fortieth of the screen height, e.g. 1920 px gives 48 px.
		lyMain.setPadding(0, displayHeight / 40, 0, 0);
		lyMain.setGravity(Gravity.CENTER);

		btnClassic = new Button(actualContext);
		btnArcade = new Button(actualContext);
		btnHighcores = new Button(actualContext);
		btnChallenge = new Button(actualContext);

		// Font size is width / (6 × factor); the division runs in double so fractions survive
		// until the float cast.
		factorySize = (float) (displayWidth / (6.0 * CommonUtility.getFactorySize(displayWidth)));
	}

	private void setViewsProperty() {
		
		// The banner is added before the buttons, so in lyMain it sits above them.
		if (CommonUtility.isFreeGame(actualContext)) {
			CommonUtility.setBanner(actualContext, lyMain);
		}
					
		// Ids 1, 2, 6 and 3 must match the branches in onClick; buttons are appended in call
		// order, so Classic comes first and High scores last.
		setActualViewProperty(btnClassic, 1, R.string.classic);
		setActualViewProperty(btnChallenge, 2, R.string.chanllenge);
		setActualViewProperty(btnArcade, 6, R.string.arcade);
		setActualViewProperty(btnHighcores, 3, R.string.highscores);

	}

	private void setActualViewProperty(Button aButton, int id, int value) {
		// Each button is two thirds of the screen wide, e.g. 1080 px gives 1080 - 360 = 720 px,
		// with weight 2.5 sharing the height; the bottom margin of width / 40 is 27 px at that
		// width.
		LayoutParams bntParams = new LinearLayout.LayoutParams(
				displayWidth - (displayWidth / 3), LayoutParams.MATCH_PARENT,
				2.5f);

		bntParams.setMargins(0, 0, 0, displayWidth / 40);
		aButton.setLayoutParams(bntParams);
		aButton.setId(id);
		aButton.setText(value);
		aButton.setTextAppearance(actualContext, R.style.ButtonMenu);
		aButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, factorySize);

		aButton.setBackgroundResource(R.drawable.button_classic_selector);
		// The fragment itself handles every button's clicks and tells them apart by id.
		aButton.setOnClickListener(this);
		lyMain.addView(aButton);
	}

	@Override
	public void onClick(View view) {

		// An id that matches none of these branches is ignored.
		if (view.getId() == 1) {

			redirectToActivity(Common.CLASSIC);

		} else if (view.getId() == 2) {

			redirectToActivity(Common.CHALLENGE);

		} else if (view.getId() == 3) {

			redirectToActivity(Common.HIGHSCORES);

		} else if (view.getId() == 6) {

			redirectToActivity(Common.ARCADE);
		}

	}

	private void redirectToActivity(Common option) {

		// A default Intent is created up front; the branches that start an activity replace it.
		Intent aIntent = new Intent();

		switch (option) {

		case CLASSIC:

			// The showInfo preference defaults to true, so a Classic tap shows the info dialog;
			// GameActivity starts directly only when showInfo is stored as false.
			if (CommonUtility.loadPreferences("showInfo" ,true, actualContext)) {
				CommonUtility.showInfoDialogClassic(actualContext,
						getString(R.string.msgInfoTitle), getString(R.string.msgInfo),
						getString(R.string.msgOK));
			} else {
				aIntent = new Intent(actualContext, GameActivity.class);
				aIntent.putExtra("isClassicMode", true);				
				startActivity(aIntent);
			}

			break;

		case ARCADE:
			
			// Free builds get an upgrade prompt here instead of the arcade screen.
			if (CommonUtility.isFreeGame(actualContext)) {
				
				CommonUtility.showGetArcadeMsg(actualContext,
						getString(R.string.GetArcadeDialogTitle),
						getString(R.string.GetArcadeExitDialogContet),
						getString(R.string.GetArcadeDialogOK),
						getString(R.string.GetArcadeDialogKO));
				
			} else {
				aIntent = new Intent(actualContext, ArcadeActivity.class);
				startActivity(aIntent);
			}

			break;

		case HIGHSCORES:
			aIntent = new Intent(actualContext, HighscoresActivity.class);
			startActivity(aIntent);
			break;

		case CHALLENGE:
			// Challenge always opens a dialog; this fragment starts no activity for it.
			CommonUtility.showChallengeDialog(actualContext,
					getString(R.string.msgChanllengeTitle), getString(R.string.msgChanllenge),
					getString(R.string.msgOK));
			break;

		default:
			break;
		}
	}

}
