/*
 * Hosts three embedded activities as tabs: alarms at index 0, PGMs at 1 and problems at 2. The
 * last two are hidden when the current station gives nothing to show. It listens to
 * CommunicationManager from onCreate to onDestroy and, on reconnection, posts a
 * TabActivityRefreshTask through a Handler made in onCreate. Each onStart either titles the screen
 * with the station name and refreshes the PGM and problems tabs or, when not connected, opens
 * MyPlacesActivity. The selected tab survives configuration changes through
 * onRetainNonConfigurationInstance.
 */
package br.com.brisaro.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.brisaro.R;
import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.Pgm;
import br.com.brisaro.domain.UserProfile;
import br.com.brisaro.utils.BitmapUtils;

import java.util.Collection;

@SuppressWarnings("deprecation")
public class TabActivity extends ActivityGroup implements ConnectionStateListener {

	private TabHost tabHost = null;
	private Handler handler = null;
	
	private ImageView logoImage;

	/**
	 * getChildAt(tabIndex) finds the indicator just added only if tabIndex equals the number of
	 * tabs added before, as in the calls in onCreate.
	 */
	private void addTab(TabHost tabHost, int tabIndex, Class<?> activityClass, String tag, int titleResourceId, int image) {
		Intent intent = new Intent().setClass(this, activityClass);
		tabHost.addTab(tabHost.newTabSpec(tag)
				.setIndicator(getString(titleResourceId), getResources().getDrawable(image)).setContent(intent));
		View tabView = tabHost.getTabWidget().getChildAt(tabIndex);
		tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bg_selector));
		tabView.setPadding(0, 5, 0, 1);
	}
	
	/**
	 * The tab stays visible when at least one PGM is enabled and permitted by the user profile.
	 * Otherwise it is hidden and, if it was selected, selection moves to the alarms tab.
	 */
	final void updatePgmTab() {
		AlarmStation currentStation = CommunicationManager.getInstance().getCurrentStation();
		View pgmTab = tabHost.getTabWidget().getChildAt(1);
		
		boolean enablePGMTab = false;
		UserProfile userProfile = currentStation.getUserProfile();
		Collection<Pgm> pgms = currentStation.getPgms();
		for (Pgm pgm : pgms) {
			if (pgm.isEnabled() && userProfile.containsPermissionToPgm(pgm)) {
				enablePGMTab = true;
				break;
			}
		}
		
		if (enablePGMTab) {
			pgmTab.setVisibility(View.VISIBLE);
		} else {
			pgmTab.setVisibility(View.GONE);
			if (tabHost.getCurrentTab() == 1) {
				tabHost.setCurrentTab(0);
			}
		}
	}
	
	final void updateProblemsTab() {
		AlarmStation currentStation = CommunicationManager.getInstance().getCurrentStation();
		View problemsTab = tabHost.getTabWidget().getChildAt(2);
		TextView tv = (TextView) problemsTab.findViewById(android.R.id.title);
		
		// With 3 problems, the label becomes the tab title followed by "[3]". With none, the plain
		// title is restored and the tab is hidden, and selection moves to tab 0 if tab 2 was
		// selected.
		int problemsCount = currentStation.getProblems().size();
		
		if (problemsCount > 0) {
			problemsTab.setVisibility(View.VISIBLE);
			tv.setText(getString(R.string.tab_problems) + "[" + problemsCount + "]");
		} else {
			tv.setText(getString(R.string.tab_problems));
			problemsTab.setVisibility(View.GONE);
			if (tabHost.getCurrentTab() == 2) {
				tabHost.setCurrentTab(0);
			}
		}
	}

	public void enableTabs() {
		View alarmTab = tabHost.getTabWidget().getChildAt(0);
		View pgmTab = tabHost.getTabWidget().getChildAt(1);
		View problemsTab = tabHost.getTabWidget().getChildAt(2);
		alarmTab.setEnabled(true);
		pgmTab.setEnabled(true);
		problemsTab.setEnabled(true);
	}
	
	public void disableTabs() {
		View alarmTab = tabHost.getTabWidget().getChildAt(0);
		View pgmTab = tabHost.getTabWidget().getChildAt(1);
		View problemsTab = tabHost.getTabWidget().getChildAt(2);
		alarmTab.setEnabled(false);
		pgmTab.setEnabled(false);
		problemsTab.setEnabled(false);
	}

	@Override
	public void onConnected() {
		
	}

	@Override
	public void onDisconnected() {
		
	}

	@Override
	public void onReconnected() {
		handler.post(new TabActivityRefreshTask(this));
	}

	@Override
	public void onIdle() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		CommunicationManager.getInstance().addListener(this);
		setContentView(R.layout.activity_tabhost);
	    
	    tabHost = (TabHost) findViewById(R.id.tabhost);
	    tabHost.setup(this.getLocalActivityManager());		
	    
	    
		addTab(tabHost, 0, AlarmsActivity.class, "Alarms", R.string.tab_patition, R.drawable.tab_partition);
		addTab(tabHost, 1, PgmActivity.class, "Pgms", R.string.tab_pgm, R.drawable.tab_pgm);
		addTab(tabHost, 2, ProblemsActivity.class, "Problems", R.string.tab_problems, R.drawable.tab_problems);
		
		// This is the index returned by onRetainNonConfigurationInstance before a configuration
		// change; it is null on a first start.
		Integer tabId = (Integer) getLastNonConfigurationInstance();
		if (tabId != null) {
			tabHost.setCurrentTab(tabId);
		}

        logoImage = (ImageView)  findViewById(R.id.title_logo_editavel_tabhost);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommunicationManager.getInstance().removeListener(this);
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		return tabHost.getCurrentTab();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		enableTabs();
		
		if (CommunicationManager.getInstance().isConnected()) {
			String stationName = CommunicationManager.getInstance().getCurrentStation().getName();
    		
    		// Names of 15 or more characters keep their first 14 and gain "...", so a 20-character
    		// name shows as 17 characters.
    		if (stationName.length() >= 15) {
    			stationName = new StringBuilder().append(stationName.substring(0, 14)).append("...").toString();
    		}
    		
    		TextView titleView = (TextView) findViewById(R.id.title_text);
    		titleView.setText(stationName);
    		updatePgmTab();
			updateProblemsTab();
		} else {
	        Intent intent = new Intent(this, MyPlacesActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
		}

        logoImage.setImageBitmap(BitmapUtils.loadLogo());
	}
}
