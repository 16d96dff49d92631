/*
 * Edits or deletes a stored alarm station through the form of AlarmStationEditActivity, using its
 * alarmStation and context fields. onCreate reveals the IMEI, MAC, version and serial number rows
 * and swaps the save button for the update button. onStart fills the form from alarmStation and
 * disables the update button. updateAlarmStation reads the form back into the station, drops
 * stored programming when the model changed, then writes and reloads the station and closes the
 * screen. The remove menu item asks for confirmation and leaves the choice to the dialog
 * listeners.
 */
package br.com.brisaro.activity;

import android.app.AlertDialog;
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
import br.com.brisaro.domain.AlarmStationModel;
import br.com.brisaro.domain.ConnectionType;
import br.com.brisaro.utils.StationTypeResolver;

import java.sql.SQLException;

public class UpdateOrDeleteAlarmStationActivity extends AlarmStationEditActivity {
    /**
     * Spinner positions come from numeric values. The model spinner is offset by one, so a model
     * with numeric value 1 selects position 0, while the connection type value is used directly.
     * The host goes to the URL field for DNS and to the IP field for IP; other types fill neither.
     */
    private void fillForm(AlarmStation station) {
        EditText nome = (EditText) findViewById(R.id.alarm_station_name_edit_text);
        Spinner alarmStationModelSpinner = (Spinner) findViewById(R.id.alarm_station_model_spinner);
        Spinner connTypeSpinner = (Spinner) findViewById(R.id.connection_type_spinner);
        EditText url = (EditText) findViewById(R.id.url_edit_text);
        EditText ip = (EditText) findViewById(R.id.ip_address_edit_text);
        EditText tcpPort = (EditText) findViewById(R.id.tcp_port_edit_text);
        EditText imei = (EditText) findViewById(R.id.imei_edit_text);
        EditText mac = (EditText) findViewById(R.id.mac_edit_text);
        EditText version = (EditText) findViewById(R.id.version_edit_text);
        EditText numeroDeSerie = (EditText) findViewById(R.id.numero_de_serie_edit_text);
        
        nome.setText(station.getName());
        nome.setSelection(nome.getText().length());
        alarmStationModelSpinner.setSelection(station.getModel().getNumericValue() - 1);
        connTypeSpinner.setSelection(station.getConnectionType().getNumericValue());
        
        if (station.getConnectionType() == ConnectionType.DNS) {
            url.setText(station.getHost());
        } else if (station.getConnectionType() == ConnectionType.IP) {
            ip.setText(station.getHost());
        }
        
        tcpPort.setText(String.valueOf(station.getPort()));
        imei.setText(station.getImei());
        mac.setText(station.getMac());
        version.setText(station.getVersion());
        numeroDeSerie.setText(station.getNumeroDeSerie());
    }

    private void updateButtonsState() {
        Button saveMyPlaceButton = (Button) findViewById(R.id.new_alarm_station_button);
        Button updateMyPlaceButton = (Button) findViewById(R.id.update_alarm_station_button);
        saveMyPlaceButton.setVisibility(View.GONE);
        updateMyPlaceButton.setVisibility(View.VISIBLE);
    }

    /**
     * Builds and shows the delete confirmation for the remove menu item, with a message ending in
     * the station name and "?". No is handled by UpdateOrDeleteAlarmStationDialogListener and Yes
     * by DeleteAlarmStationListener.
     */
    public void setupValidationWatchers() {
        AlertDialog.Builder confirmation = new AlertDialog.Builder(context);
        confirmation.setTitle(R.string.confirmation);
        
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.delete_control_panel_confirmation)).append(" ")
                .append(alarmStation.getName()).append("?");
                
        confirmation.setMessage(sb.toString());
        confirmation.setNegativeButton(R.string.no, new UpdateOrDeleteAlarmStationDialogListener(this));
        confirmation.setPositiveButton(R.string.yes, new DeleteAlarmStationListener(this));
        confirmation.show();
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        LinearLayout imeiLayout = (LinearLayout) findViewById(R.id.imei_layout);
        LinearLayout macLayout = (LinearLayout) findViewById(R.id.mac_layout);
        LinearLayout versionLayout = (LinearLayout) findViewById(R.id.version_layout);
        LinearLayout numeroDeSerieLayout = (LinearLayout) findViewById(R.id.numeroDeSerie_layout);
        
        imeiLayout.setVisibility(View.VISIBLE);
        macLayout.setVisibility(View.VISIBLE);
        versionLayout.setVisibility(View.VISIBLE);
        numeroDeSerieLayout.setVisibility(View.VISIBLE);
        
        updateButtonsState();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_update_alarm_station, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.menu_search:
        	searchControlPanels();
                break;
        case R.id.menu_remove:
            setupValidationWatchers();
            break;
        case R.id.menu_settings:
        	Intent intent = new Intent();
            intent.setClass(UpdateOrDeleteAlarmStationActivity.this, PreferencesActivity.class);
            startActivity(intent);
        	break;
        default:
                break;
        }

        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Spinner connTypeSpinner = (Spinner) findViewById(R.id.connection_type_spinner);
        int index = (int) connTypeSpinner.getSelectedItemId();
        
        // The search item is made visible every time the menu is prepared.
        menu.findItem(R.id.menu_search).setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();

        
        // Runs on every start, so returning to the screen refills the form from alarmStation and
        // replaces text that was typed but not saved.
        fillForm(alarmStation);

        Button updateMyPlaceButton = (Button)findViewById(R.id.update_alarm_station_button);
        updateMyPlaceButton.setEnabled(false);
    }
    
    public void updateAlarmStation(View v) {
        try {
            
            // Disabled before saving. If saving throws SQLException, the error is logged, the
            // button stays disabled and the screen stays open.
            Button updateMyPlaceButton = (Button)findViewById(R.id.update_alarm_station_button);
            updateMyPlaceButton.setEnabled(false);
            
            // Captured before fillStationFromForm so that the model chosen in the form can be
            // compared with the station's earlier model.
            AlarmStationModel currentModel = alarmStation.getModel();
            alarmStation = fillStationFromForm(alarmStation);
            
            // The stored programming is deleted only when the model changed; a rename or a new
            // address keeps it.
            if ((alarmStation.getProgrammingData() != null && alarmStation.getProgrammingData().length > 0) 
                    && currentModel != alarmStation.getModel()
                    && StationTypeResolver.getStationType(alarmStation) == 1) {
                 
                DatabaseHelper.getInstance().getAlarmStationDAO().deleteProgramming(alarmStation);
                alarmStation.setProgrammingData(null);
                
            } else if (currentModel != alarmStation.getModel()) {
                DatabaseHelper.getInstance().getAlarmStationDAO().deleteProgramming(alarmStation);
                alarmStation.setProgrammingData(null);
            }

            
            // refresh reloads the station from the database after the update.
            DatabaseHelper.getInstance().getAlarmStationDAO().update(alarmStation);
            DatabaseHelper.getInstance().getAlarmStationDAO().refresh(alarmStation);


            Toast.makeText(getContext(), R.string.alarm_station_successfully_updated, Toast.LENGTH_LONG).show();
            
            finish();
            
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }
}
