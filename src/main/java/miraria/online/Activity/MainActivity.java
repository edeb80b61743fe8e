/*
 * App entry point that starts the mobile ads SDK, shows a splash image (a different one in free
 * builds) and then hands over to TabsActivity. While the showSplashImage preference is still true,
 * a STOPSPLASH message on splashHandler hides the splash after SPLASHTIME; once it is false the
 * wait is skipped. hideSplashImage works through the splash and actualContext fields set in
 * onCreate. It records that the splash has been shown, finishes this activity and starts the tab
 * menu.
 */
package miraria.online.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.ads.MobileAds;

import miraria.online.Common.CommonUtility;
import miraria.online.R;

public class MainActivity extends SherlockFragmentActivity {
	
	/** Splash screen visible */
	private final static long	SPLASHTIME		= 4000L;
	/**
	 * The message code that handleMessage checks before hiding the splash.
	 */
	private static final int	STOPSPLASH		= 0;

	private ImageView	splash			= null;
	private Context		actualContext	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		MobileAds.initialize(this);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		actualContext = MainActivity.this;

		splash = (ImageView) findViewById(R.id.splashscreen);
		
		if (CommonUtility.isFreeGame(this)) {
			splash.setImageResource(R.drawable.splash_image_free);
		}
		
		if (CommonUtility.loadPreferences("showSplashImage", true, actualContext)) {
			// Create message params
			final Message mes = new Message();
			mes.what = STOPSPLASH;
			// SPLASHTIME is 4000 ms, so the splash stays up for four seconds.
			splashHandler.sendMessageDelayed(mes, SPLASHTIME);
		} else {

			hideSplashImage();
		}
	}	
	
	/** Handler that stops the splash screen after the delay */
	private Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Check for message identificator
			if (msg.what == STOPSPLASH) {
				hideSplashImage();
			}

			// Send behavior to superclass
			super.handleMessage(msg);
		}
	};
	
	/** Hide the splash image and open the tabs menu */
	private void hideSplashImage() {

		splash.setVisibility(View.GONE);
		
		// Storing false here sends every later launch down the branch that skips the delay.
		CommonUtility.savePreferences("showSplashImage", false, actualContext);

		// Call the real game menu
		Intent loadMenuIntent = new Intent(actualContext, TabsActivity.class);
		((Activity) actualContext).finish();
		actualContext.startActivity(loadMenuIntent);
	}
	
}
