/*
 * Hosts the game in a ViewPager under an action-bar tab bar, with one tab and one page. A tab
 * listener and a page-change listener keep the selected tab and the pager position in step, each
 * one moving the other. The pager adapter creates a game fragment for each requested page and
 * takes its page count from a value set before the adapter is attached. Back opens an exit dialog,
 * and destroying the activity saves a flag to show the splash image and then ends the process.
 */
package miraria.online.Activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import miraria.online.BO.TabInfo;
import miraria.online.Common.CommonUtility;
import miraria.online.R;

import java.util.ArrayList;

public class TabsActivity extends SherlockFragmentActivity implements ActionBar.TabListener {
	/**
	 * The {@link android.support.v4.view.PagerAdapter} that will provide fragments for each of the sections. We use a {@link android.support.v4.app.FragmentPagerAdapter} derivative, which
	 * will keep every loaded fragment in memory. If this becomes too memory intensive, it may be best to switch to a {@link android.support.v4.app.FragmentStatePagerAdapter}.
	 */
	SectionsPagerAdapter mSectionsPagerAdapter;
	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	ViewPager mViewPager;
	/**
	 * Keeps this activity so that SetTab and onDestroy can reach resources and preferences through
	 * it.
	 */
	Context actualContext;
	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fragment_tabs_pager);
		actualContext = this;
		actionBar = getSupportActionBar();
		// The tab count is set before the adapter is handed to the pager, so getCount already
		// returns 1 when the pager first asks for pages.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mSectionsPagerAdapter.setTotalTabs(1);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Swiping to a page selects the matching tab; onTabSelected does the reverse by moving the
		// pager.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});
		// Keeps one page on each side of the current one alive in the pager.
		mViewPager.setOffscreenPageLimit(1);
		SetTab();
		// Tab navigation is switched on only after SetTab has added the tab.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}

	/**
	 * Adds the single tab, with its title taken from resources, and records a TabInfo tagged "0"
	 * for the game class in the adapter's list.
	 */
	private void SetTab() {
		String myTab_Title = actualContext.getResources().getString(R.string.tab_title_single);
		actionBar.addTab(actionBar.newTab().setText(myTab_Title).setTabListener(this));
		TabInfo newTabInfo = new TabInfo("0", GameofFifteenActivity.class, null);
		mSectionsPagerAdapter.SetAlTabInfo(newTabInfo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The splash flag is saved before the process is killed, because nothing in this process
		// runs after killProcess.
		CommonUtility.savePreferences("showSplashImage", true, actualContext);
		Process.killProcess(Process.myPid());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: it shows the exit dialog instead of letting the default handling
		// finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtility.showGameDialog(this, getString(R.string.ExitDialogTitle), getString(R.string.ExitDialogContet), getString(R.string.ExitDialogOK), getString(R.string.ExitDialogKO), true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Tab navigation mode is applied again after a configuration change; the null check guards
		// against actionBar not yet being assigned.
		if (actionBar != null)
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction fragmentTransaction) {
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction fragmentTransaction) {

	}

	/**
	 * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a fragment corresponding to one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Tab descriptors kept in insertion order and looked up by tag.
		 */
		private ArrayList<TabInfo> alTabInfo = new ArrayList<TabInfo>();
		private Bundle bundle;
		private int totalTabs;

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void SetAlTabInfo(TabInfo tabinfo) {
			alTabInfo.add(tabinfo);
		}

		/**
		 * Returns the first entry whose tag equals the given one. A null or unmatched tag falls
		 * back to the first entry, and an empty list gives null. For example, with only the "0"
		 * entry stored, GetAlTabInfo("5") returns that entry.
		 */
		public TabInfo GetAlTabInfo(String tag) {
			for (TabInfo tabinfo : alTabInfo) {
				if (tag != null && tag.equals(tabinfo.getTag())) {
					return tabinfo;
				}
			}
			if (alTabInfo.size() > 0)
				return alTabInfo.get(0);
			else
				return null;
		}

		public Bundle getBundle() {
			return bundle;
		}

		public void setBundle(Bundle bundlePar) {
			bundle = bundlePar;
		}

		public int getTotalTabs() {
			return totalTabs;
		}

		public void setTotalTabs(int totalTabsPar) {
			totalTabs = totalTabsPar;
		}

		/**
		 * Every position yields a new GameofFifteenActivity, so the pager holds only one kind of
		 * page.
		 */
		@Override
		public Fragment getItem(int position) {
			return new GameofFifteenActivity();
		}

		/**
		 * The page count comes from totalTabs, which stays 0 until setTotalTabs is called.
		 */
		@Override
		public int getCount() {
			return getTotalTabs();
		}

	}

}
