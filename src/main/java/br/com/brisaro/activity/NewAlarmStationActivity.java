/*
 * Screen for adding a new alarm station, reusing the AlarmStationEditActivity form with the
 * device-reported fields hidden and only the insert button shown. insertAlarmStation builds a
 * station from the form and stores it. For a special batch name it stores a numbered series
 * instead. On success it shows a toast and finishes. The insert button is disabled while saving
 * and enabled again in onStart.
 */
package br.com.brisaro.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.brisaro.R;
import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.AlarmStation;

import java.sql.SQLException;

public class NewAlarmStationActivity extends AlarmStationEditActivity {

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        LinearLayout imeiLayout = (LinearLayout)findViewById(R.id.imei_layout);
        LinearLayout macLayout = (LinearLayout)findViewById(R.id.mac_layout);
        LinearLayout versionLayout = (LinearLayout)findViewById(R.id.version_layout);
        LinearLayout numeroDeSerieLayout = (LinearLayout)findViewById(R.id.numeroDeSerie_layout);
        
        // The IMEI, MAC, version and serial-number rows are hidden when a station is being
        // created.
        imeiLayout.setVisibility(View.GONE);
        macLayout.setVisibility(View.GONE);
        versionLayout.setVisibility(View.GONE);
        numeroDeSerieLayout.setVisibility(View.GONE);
        
    	showInsertButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_alarm_station, menu);
        
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch(item.getItemId()){
	    case R.id.menu_search:
	    	searchControlPanels();
	    	break;
	    case R.id.menu_settings:
		    Intent intent = new Intent();
		    intent.setClass(this, PreferencesActivity.class);
		    startActivity(intent);
		    break;
	    }
	    return true;
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
		Spinner connectionTypeSpinner = (Spinner)findViewById(R.id.connection_type_spinner);
		connectionTypeSpinner.getSelectedItemId();
        menu.findItem(R.id.menu_search);

        return super.onPrepareOptionsMenu(menu);
    }

    public void insertAlarmStation(View view) {
		try
		{
	    	Button newAlarmStationButton = (Button)findViewById(R.id.new_alarm_station_button);
	    	// Disabled at once so a second tap cannot insert twice. onStart enables it again, and
	    	// after a SQLException it stays disabled, since the activity neither finishes nor
	    	// restarts.
	    	newAlarmStationButton.setEnabled(false);
			
			EditText stationName = (EditText) findViewById(R.id.alarm_station_name_edit_text);
			// A name of the form #*@N#*@ inserts N numbered stations at once.
			if(isBatchInsertName(stationName.getText().toString())) {
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setCancelable(false);
            	// Example: "#*@5#*@" passes the check and gives 5, so stations "Auto Ins. #1" to
            	// "Auto Ins. #5" are created. "#*@0#*@" creates none but still reports success.
            	int total = parseBatchCount(stationName.getText().toString());
            	
                for (int i = 1; i <= total; i++) {
                	progressDialog.setMessage("2131165402 " + i + "/" + total);
                	AlarmStation alarm = buildStationFromForm();
                	String autoInsName = "Auto Ins. #" + i;
                	alarm.setName(autoInsName);
                	// Each station is stored in its own create call. A failure midway leaves the
                	// earlier ones stored and skips the success toast.
                	DatabaseHelper.getInstance().getAlarmStationDAO().create(alarm);
                }
                progressDialog.dismiss();
			} else {
				AlarmStation alarm = buildStationFromForm();
				DatabaseHelper.getInstance().getAlarmStationDAO().create(alarm);
			}
			 
		    Toast.makeText(getContext(), R.string.alarm_station_successfully_added, Toast.LENGTH_LONG).show();
	    	
		    finish();
		    
		}
		catch(SQLException e)
		{
			Log.e("GeneralError", e.getMessage(), e);
		}
	}

	private void showInsertButton() {
		Button newAlarmStationButton = (Button)findViewById(R.id.new_alarm_station_button);
		Button updateAlarmStationButton = (Button)findViewById(R.id.update_alarm_station_button);
		
		newAlarmStationButton.setVisibility(Button.VISIBLE);
		updateAlarmStationButton.setVisibility(Button.GONE);
	}

	@Override
	public void onStart() {
		super.onStart();
		Button buttonNew = (Button)findViewById(R.id.new_alarm_station_button);
    	buttonNew.setEnabled(true);
	}
    
    private boolean isBatchInsertName(String value) {
    	// The whole text must be the marker, one or more digits, then the marker again; any other
    	// name is inserted as a single station.
    	return value.matches("#\\*@\\d+#\\*@");
    }
    
    private int parseBatchCount(String value) {
    	// Removing both markers leaves only the digits. A digit run beyond int range makes
    	// parseInt throw NumberFormatException, which the catch in insertAlarmStation does not
    	// handle.
    	return Integer.parseInt(value.replace("#*@","").trim());
    }
}
