/*
 * Arcade menu, built in code like the other menus: one button per GameMode entry. A tap starts
 * level index 0 in GameActivity with the first grid size, skin and level and the countdown of
 * that difficulty's times array; won levels then hand on through showGameDialogArcade.
 */
package miraria.online.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import miraria.online.Common.CommonUtility;
import miraria.online.R;

public class ArcadeActivity extends Activity implements OnClickListener {

	/** The countdown arrays in the order of the GameMode entries. */
	private static final int[] TIMES_ARRAYS = { R.array.EasyTimes, R.array.NormalTimes, R.array.HardTimes };

	private String[] gameModes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		LinearLayout lyMain = (LinearLayout) findViewById(R.id.lyMain);
		lyMain.setGravity(Gravity.CENTER);
		gameModes = getResources().getStringArray(R.array.GameMode);
		int displayWidth = CommonUtility.getDisplayWidth(this);

		for (int i = 0; i < gameModes.length; i++) {
			Button aButton = new Button(this);
			// Two thirds of the screen wide with weight 2.5 and a bottom margin of width / 40, as on
			// the menu.
			LayoutParams bntParams = new LinearLayout.LayoutParams(
					displayWidth - (displayWidth / 3), LayoutParams.MATCH_PARENT,
					2.5f);
			bntParams.setMargins(0, 0, 0, displayWidth / 40);
			aButton.setLayoutParams(bntParams);
			aButton.setTag(i);
			aButton.setText(gameModes[i]);
			aButton.setTextAppearance(this, R.style.ButtonMenu);
			aButton.setBackgroundResource(R.drawable.button_classic_selector);
			aButton.setOnClickListener(this);
			lyMain.addView(aButton);
		}
	}

	@Override
	public void onClick(View view) {
		int modeIndex = (Integer) view.getTag();
		String gridSize = getResources().getStringArray(R.array.gridSpinnerItems)[0];
		String skinColor = getResources().getStringArray(R.array.SquareSkinItems)[0];
		int levelNumber = getResources().getIntArray(R.array.Levels)[0];
		int timeCountDown = getResources().getIntArray(TIMES_ARRAYS[modeIndex])[0];

		startActivity(CommonUtility.getIntent(false, gridSize, skinColor, timeCountDown, levelNumber, 0, 0, gameModes[modeIndex], this));
	}

}
