/*
 * Lists the zones of one partition of the current station, chosen by the PartitionID extra. A
 * permitted user can check zones and send them with the partition to armPartitionWithZones.
 * loadData and onStart run the same load sequence, and only while connected; onStart also clears
 * checked zones and reloads the logo. The header for this action is shown only when the profile
 * can inhibit zones and at least one zone is not DISABLED and allows inhibiting.
 */
package br.com.brisaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.brisaro.R;
import br.com.brisaro.adapter.ZoneAdapter;
import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.Partition;
import br.com.brisaro.domain.UserProfile;
import br.com.brisaro.domain.Zone;
import br.com.brisaro.domain.ZoneStatus;
import br.com.brisaro.utils.BitmapUtils;

import java.util.List;

public class ZonesActivity extends BaseActivity {

	private ZoneAdapter zonesAdapter;
	private RelativeLayout headLayout;

	private Partition partition;

    private ImageView logoImage;
	
	private boolean inhibiting = false;
	
	private void loadPartition() {
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 when the extra is absent, and getPartitionById is then asked for id 0.
		int partitionId = extras.getInt("PartitionID");
		
		AlarmStation account = CommunicationManager.getInstance().getCurrentStation();
		partition = account.getPartitionById(partitionId);
	}
	
	private void showTitle() {
		String name = partition.getName();
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(name);
	}

	private void updateInhibitHeader() {
		
		// headLayout is null before onCreate assigns it, and a partition not linked to a station
		// is skipped. In both cases the header keeps its current visibility.
		if (headLayout == null || partition.getAlarmStation() == null) {
			return;
		}
		
		AlarmStation currentStation = CommunicationManager.getInstance().getCurrentStation(); 
		boolean canInhibitZones = currentStation.getUserProfile().getCanInhibitZones();
		boolean hasAnyZone = false;
		for (Zone zone : partition.getZones()) {
			if (zone.getStatus() != ZoneStatus.DISABLED && zone.getAllowInhibit()) {
				hasAnyZone = true;
				break;
			}
		}
		
		if (canInhibitZones && hasAnyZone) {
			headLayout.setVisibility(View.VISIBLE);
		} else {
			headLayout.setVisibility(View.GONE);
		}
	}
	
	private void setupList() {
		zonesAdapter = new ZoneAdapter(this);
    	ListView zoneListView = (ListView) findViewById(R.id.zone_list);
    	zoneListView.setAdapter(zonesAdapter);
	}

	private void loadZones() {
		AlarmStation account = CommunicationManager.getInstance().getCurrentStation();
		UserProfile userProfile = account.getUserProfile();
		
		// Clearing first keeps the list from growing on each reload, since both loadData and
		// onStart call this.
		zonesAdapter.clear();
		zonesAdapter.setUserProfile(userProfile);
		
		List<Zone> zones = partition.getZones();
		for (Zone zone : zones) {
			zonesAdapter.addZone(zone);
		}
	}

	private void checkPartitionAccess() {
		try {
			AlarmStation station = CommunicationManager.getInstance().getCurrentStation();					
			
			// finish only schedules closing, so the steps after this call in loadData and onStart
			// still run. Any Throwable here, such as one from a null partition, is logged instead
			// of propagated.
			if (!partition.isActive() || (!station.getUserProfile().containsPermitionToArmPartition(partition))) {
				finish();
			}
		} catch (Throwable e) {
			Log.e("GeneralError", e.getMessage(), e);
		}
	}
	
	@Override
	protected void loadData() {
		if (CommunicationManager.getInstance().isConnected()) {
			loadPartition();
			checkPartitionAccess();
			showTitle();
			loadZones();
			updateInhibitHeader();
		}
	}
	
	public void inhibitZones(View view) {
		inhibiting = true;
		List<Zone> checkedZones = zonesAdapter.getCheckedZones();
		CommunicationManager.getInstance().armPartitionWithZones(this.partition, checkedZones);
	}
	
	@Override
	public void onReconnected() {
		super.onReconnected();
		if (inhibiting) {
			inhibiting = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zones);
		setupList();
		headLayout = (RelativeLayout) findViewById(R.id.head_layout);

        logoImage = (ImageView)  findViewById(R.id.title_logo_editavel_zones);
	}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_zones, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            case R.id.menu_floor_plan:

                Intent intent = new Intent(this, FloorPlanActivity.class);
                intent.putExtra("PartitionID", partition.getID());
                startActivity(intent);

                break;

            default:
                startActivity(new Intent(this, PreferencesActivity.class));
                break;
        }

        // Returning false after handling lets normal menu processing continue; every unmatched
        // item opens preferences.
        return false;
    }

    @Override
	public void onStart() {

		super.onStart();

        if (CommunicationManager.getInstance().isConnected()) {
            loadPartition();
            checkPartitionAccess();
            showTitle();
            zonesAdapter.clearChecked();
            loadZones();
            updateInhibitHeader();

            logoImage.setImageBitmap(BitmapUtils.loadLogo());

        }
	}
}
