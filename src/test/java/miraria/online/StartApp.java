package miraria.online;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import miraria.online.Activity.MainActivity;
import miraria.online.Activity.TabsActivity;

/**
 * The start: launches MainActivity as the launcher would, lets the splash hand over after its
 * four seconds and prints what the menu screen then shows. Run with `mvn -q test -Dtest=StartApp`
 * (add -Pfree for the free edition).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		System.out.println("Started " + splash.getPackageName() + ", splash showing");
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);

		Intent next = shadowOf(splash).getNextStartedActivity();
		TabsActivity menu = Robolectric.buildActivity(TabsActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Tab: " + menu.getSupportActionBar().getTabAt(0).getText());
		ViewGroup lyMain = (ViewGroup) menu.findViewById(R.id.lyMain);
		for (int i = 0; i < lyMain.getChildCount(); i++)
			if (lyMain.getChildAt(i) instanceof TextView)
				System.out.println("Button: " + ((TextView) lyMain.getChildAt(i)).getText());
	}

}
