/*
 * Shows the PGM outputs of the station currently connected through CommunicationManager, keeping
 * only those that are enabled and that the station's user profile may use. onCreate sets up the
 * list and its adapter. onStart refills the adapter through loadData each time the screen becomes
 * visible.
 */
package br.com.brisaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import br.com.brisaro.R;
import br.com.brisaro.adapter.PgmAdapter;
import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.Pgm;
import br.com.brisaro.domain.UserProfile;

public class PgmActivity extends BaseActivity {
	
	private ListView pgmList;
	private PgmAdapter adapter;
	
	@Override
	protected void loadData() {
		// Without a connection nothing is changed, and the adapter keeps whatever it held.
		if(CommunicationManager.getInstance().isConnected()) {
			AlarmStation alarmStation = CommunicationManager.getInstance().getCurrentStation();
			UserProfile userProfile = alarmStation.getUserProfile();
			
			// The profile is handed to the adapter before the rows are rebuilt. Clearing first
			// keeps repeated starts from adding duplicate rows.
			this.adapter.setUserProfile(userProfile);
			this.adapter.clear();
			
			for (Pgm pgm : alarmStation.getPgms()) {
				// A PGM is listed only if it is enabled and the profile grants permission to it.
				if(pgm.isEnabled() && userProfile.containsPermissionToPgm(pgm)) {
					this.adapter.addPgm(pgm);
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pgm);
        pgmList = (ListView)findViewById(R.id.pgms_list_view);
        adapter = new PgmAdapter(this);
        pgmList.setAdapter(adapter);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		this.loadData();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pgm, menu);
        
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch(item.getItemId()){
	    case R.id.menu_settings:
		    Intent intent = new Intent();
			intent.setClass(this, PreferencesActivity.class);
			startActivity(intent);
		    break;
	    }
	    return true;
	}

}
