package br.com.brisaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import br.com.brisaro.R;
import br.com.brisaro.adapter.ProblemAdapter;
import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.domain.AlarmStation;

/**
 * Lists the problems of the connected station.
 */
public class ProblemsActivity extends BaseActivity {

	private ProblemAdapter adapter;
	private AlarmStation station;

    /**
     * Reads from station, so loadCurrentStation must have set it first; without a station the list
     * stays as it is.
     */
    private void loadProblems() {
		if (station != null) {
			adapter.replaceProblems(station.getProblems());
		}
	}
	
	private void loadCurrentStation() {
		// Captures the current station that loadProblems reads.
		station = CommunicationManager.getInstance().getCurrentStation();
	}
	
	public void setupList() {
		ListView listView = (ListView) findViewById(R.id.problems_list_view);
		adapter = new ProblemAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		loadProblems();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problems);
		setupList();
	}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pgm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){

            case R.id.menu_settings:

                Intent intent = new Intent();
                intent.setClass(ProblemsActivity.this, PreferencesActivity.class);
                startActivity(intent);

                break;

            default:
                break;
        }

        return true;
    }

    @Override
	public void onStart() {
		super.onStart();
		if (CommunicationManager.getInstance().isConnected()) {
			// The station is fetched before the list is filled. Both steps run only while
			// connected.
			loadCurrentStation();
			loadProblems();
		}
	}

}
