package br.com.brisaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.brisaro.R;
import br.com.brisaro.adapter.PartitionAdapter;
import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.Partition;
import br.com.brisaro.domain.UserProfile;

/**
 * Activity que controla o armar/desarmar de partições
 *
 */
public class AlarmsActivity extends BaseActivity {

	/**
	 * Created in onCreate before setupList attaches it to the list, so it is never null once the
	 * list is shown.
	 */
	PartitionAdapter adapter;
	private AlarmStation station;

	public void setupList() {
		ListView list = (ListView)findViewById(R.id.partition_list_view);

		list.setAdapter(adapter);


		list.setOnItemClickListener(new AlarmItemClickListener(this));	
	}

	public void loadCurrentStation() {
		station = CommunicationManager.getInstance().getCurrentStation();
	}

	/**
	 * Rebuilds the list from scratch. It keeps only partitions that are active and that the user
	 * may arm, then shows the empty message when none pass.
	 */
	public void loadPartitions() {
		UserProfile user = station != null ? station.getUserProfile() : null;

		// Adicionando a lista de partições
		adapter.clear();
		adapter.setUserProfile(user);

		if(station != null) {
			for(Partition partition: station.getPartitions()) {
				if(partition.isActive() && user.containsPermitionToArmPartition(partition)) {
					adapter.addPartition(partition);
				}
			}
		}

		// Mostrando a mensagem quando não houver partições
		TextView noMessage = (TextView) findViewById(R.id.no_partitions_text_view);

		if(adapter.isEmpty()) {
			noMessage.setVisibility(View.VISIBLE);
		} else {
			noMessage.setVisibility(View.GONE);
		}
	}

	@Override
	protected void loadData() {
		// Reads the station field, so loadCurrentStation must run first.
		loadPartitions();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarms);

		adapter = new PartitionAdapter(this);

		setupList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_pgm, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {  
		switch (item.getItemId()) {
		case R.id.menu_settings:
			Intent intent = new Intent();
			intent.setClass(this, PreferencesActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		// Returns true for every item, including ones not handled above, so the selection is
		// always consumed.
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();

		// The station is only read and listed while connected. Otherwise the list keeps what it
		// last showed.
		if(CommunicationManager.getInstance().isConnected()) {
			loadCurrentStation();

			loadData();
		}
	}

}
