/*
 * Main screen that lists stored alarm stations, newest connection first, and lets the user search
 * them by name and model, add one (up to 25), open one, or go to settings and notifications.
 * onCreate builds the list and hands its adapter to CommunicationManager, stores a device id if
 * none exists, and asks about notification settings once. onStart reloads the full list from the
 * database each time. Searches filter whatever the adapter currently holds and fall back to a
 * reload when nothing matches. searchActive is set by a search and cleared by a reload, and it
 * decides whether the clear-search menu item is shown.
 */
package br.com.brisaro.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.brisaro.R;
import br.com.brisaro.adapter.AlarmStationAdapter;
import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.communication.CommunicationView;
import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.AlarmStationModel;
import br.com.brisaro.utils.BitmapUtils;
import br.com.brisaro.utils.JCAMApplication;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MyPlacesActivity extends BaseActivity {

    ListView listView;
    AlarmStationAdapter adapter;
    Context context;
    private ImageView titleLogo;
    private boolean searchActive = false;
    private TextView noStationText;
    private Spinner modelSpinner;
    /**
     * Entries are indexed by spinner position: 0 matches any model, and 1 to 4 map in order to the
     * four model cases in searchStations. The first label is read from the application context
     * when the activity object is created.
     */
    public final String[] models = { JCAMApplication.getAppContext().getText(R.string.all_models).toString(), "Active 20 / Ultra", "Active 32 Duo", "Active 20 Ethernet", "Active 100 Bus" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        handler = new Handler();
        context = this;

        setContentView(R.layout.activity_my_places);

        this.noStationText = (TextView)findViewById(R.id.no_alarm_station_text_view);
        this.titleLogo = (ImageView)findViewById(R.id.title_logo_editavel_my_place);
        // setupList must run before anything touches adapter or listView, because onStart, the
        // menu handlers and loadData all rely on them.
        setupList();
        ensureDeviceId();
        askNotificationConfiguration();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_places, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
	    switch(item.getItemId()){
		    case R.id.menu_search:
		    	showSearchDialog();
		    	break;
		    case R.id.menu_clear_search_item:
		    	this.reloadStations();
		    	break;
		    case R.id.menu_new_item:
                // getStationCount counts what the adapter holds, which after a search is the
                // filtered list, not the whole table. With 25 listed, the new-station screen is
                // not opened and a toast is shown instead.
                if(adapter.getStationCount() < 25) {
                    Intent it = new Intent();
                    it.setClass(this, NewAlarmStationActivity.class);
                    startActivity(it);
                } else {
                    Toast.makeText(this, -32636504, Toast.LENGTH_LONG).show();
                }
		    	break;
		    case R.id.menu_settings:
			    Intent it = new Intent();
			    it.setClass(this, PreferencesActivity.class);
			    startActivity(it);
			    break;
		    case R.id.menu_notification:
			    // Reuses the Intent variable declared in the settings case, since all cases of a
			    // switch share one scope.
			    it = new Intent();
			    it.setClass(this, NotificationActivity.class);
			    startActivity(it);
			    break;
		    }
	    return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        MenuItem clearButton = menu.findItem(R.id.menu_clear_search_item);
        // The clear item is visible only while a search result is on screen; reloadStations clears
        // searchActive again.
        if(searchActive)
        {
            clearButton.setVisible(true);
        }
        else
        {
            clearButton.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    private void setupList() {
    	listView = (ListView)findViewById(R.id.my_places_list_view);
    	adapter = new AlarmStationAdapter(this);
    	// The adapter is wrapped in a CommunicationView and given to CommunicationManager, so this
    	// same adapter instance stays in use; reloadStations and searchStations refill it rather
    	// than replace it.
    	CommunicationView view = new CommunicationView(this, adapter);
    	CommunicationManager.initialize(view);
    	listView.setAdapter(adapter);
    	// One listener class serves both plain and long clicks, with a separate instance for each.
    	listView.setOnItemClickListener(new MyPlacesItemClickListener(this));
    	listView.setOnItemLongClickListener(new MyPlacesItemClickListener(this));
    }
    
    // Creates a device id from the current date on first start.
    private void ensureDeviceId() 
    {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	String idDevice = prefs.getString("deviceId", "");
    	if(idDevice == "")
    	{
            // The pattern gives at most nine digits (two-digit year, month, day, then
            // milliseconds), at most 991231999, so it fits an int. The parse and conversion back
            // to text drop any leading zero.
            String deviceId = new SimpleDateFormat("yyMMddSSS").format(new Date());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("deviceId", String.valueOf(Integer.parseInt(deviceId)));
            editor.commit();
    	} 
    }
    
    private void reloadStations() {
    	try {
			// orderBy with false sorts descending, so the most recently connected station comes
			// first.
			List<AlarmStation> inputList = DatabaseHelper.getInstance().getAlarmStationDAO().queryBuilder().orderBy("last_connection_date", false).query();
			if(inputList == null || inputList.isEmpty()) {
				this.noStationText.setVisibility(View.VISIBLE);
			} else {
				this.noStationText.setVisibility(View.GONE);
			}
			// The list is pointed at the adapter before it is filled.
			this.listView.setAdapter(adapter);
			this.adapter.setStations(inputList);
	        // Clearing the flag also hides the clear-search menu item the next time the menu is
	        // prepared.
	        searchActive = false;
	        
		} catch (SQLException e) {
			// On a query failure the adapter and the empty-state text keep their previous state.
			Log.e("GeneralError", e.getMessage(), e);
		}
    }
    
    public void askNotificationConfiguration() {
    	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    boolean showAlert = prefs.getBoolean("configuration", false);
	    
	    if(!showAlert) {  
	    	// The flag is saved before the dialog appears, so the question is asked only once,
	    	// whatever the answer and even if the dialog is dismissed.
	    	SharedPreferences.Editor editor = prefs.edit();
	    	editor.putBoolean("configuration", true);
	        editor.commit();
	    	
		   	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    
			builder.setTitle(R.string.configurations);
			builder.setMessage(R.string.enable_receive_notification_confirmation);
			// "No" just closes the dialog; "Yes" is handled by OpenPreferencesClickListener.
			builder.setNegativeButton(R.string.no, null);
			builder.setPositiveButton(R.string.yes, new OpenPreferencesClickListener(this));
			builder.show();
		}
    } 
    
    /**
     * Filters the stations currently in the adapter, not the database, by a case-insensitive
     * substring of the name and by the model chosen in modelSpinner, which showSearchDialog must
     * have created first. Because the source is the adapter, a second search narrows the previous
     * result. The full set returns through onStart or the clear-search item.
     */
    public void searchStations(final String name)
    {        
        List<AlarmStation> inputList = new LinkedList<AlarmStation>(); 
        
        // With a blank name and any model, the adapter is emptied, so the loop below finds nothing
        // and the full list comes back.
        if(name.isEmpty() && modelSpinner.getSelectedItemPosition() == 0) {
        	
        	if(modelSpinner.getSelectedItemPosition() == 0) {
        		adapter.setStations(new LinkedList<AlarmStation>());
        	}
        	
        } else {
        	searchActive = true;
        }

        // Stays empty for "all models" (position 0), and this decides which toast text is built
        // below.
        String alarmStationEnumModel = "";
        
    	for(int i = 0; i < adapter.getCount(); i++)
    	{
    		switch(modelSpinner.getSelectedItemPosition()) {
    		case 0:
    			// Upper-casing both sides makes the match case-insensitive. An empty name is
    			// contained in every name, so it matches all stations.
    			if(adapter.getStation(i).getName().toUpperCase().contains(name.toUpperCase())) {
            		inputList.add(adapter.getStation(i));
            	} break;
    		case 1: 
    			// Models are compared by numeric value; the name must also match for the station
    			// to be kept.
    			if(adapter.getStation(i).getModel().getNumericValue() == AlarmStationModel.ACTIVE_20_ULTRA.getNumericValue() 
    			&& adapter.getStation(i).getName().toUpperCase().contains(name.toUpperCase())) {
            		inputList.add(adapter.getStation(i));
            	}
    			alarmStationEnumModel = "Active 20 Ultra";
    			break;
    		case 2:
				if(adapter.getStation(i).getModel().getNumericValue() == AlarmStationModel.ACTIVE_32_DUO.getNumericValue() 
				&& adapter.getStation(i).getName().toUpperCase().contains(name.toUpperCase())) {
            		inputList.add(adapter.getStation(i));
            	}
				alarmStationEnumModel = "Active 32 Duo";
				break;
    		case 3: 
    			if(adapter.getStation(i).getModel().getNumericValue() == AlarmStationModel.ACTIVE_20_ETHERNET.getNumericValue() 
    			&& adapter.getStation(i).getName().toUpperCase().contains(name.toUpperCase())) {
            		inputList.add(adapter.getStation(i));
            	}
    			alarmStationEnumModel = "Active 20 Ethernet";
    			break;
    		case 4:
    			if(adapter.getStation(i).getModel().getNumericValue() == AlarmStationModel.ACTIVE_100_BUS.getNumericValue() 
    			&& adapter.getStation(i).getName().toUpperCase().contains(name.toUpperCase())) {
            		inputList.add(adapter.getStation(i));
            	}
    			alarmStationEnumModel = "Active 100 Bus";
    			break;
    		default:
    			break;
    		}
    	}
    	
    	this.adapter.setStations(inputList);
		if(inputList == null || inputList.isEmpty()) {
			// With no match, the full list is restored before the toast explains why. Example:
			// model "Active 32 Duo" with an empty name and no such station gives the model-only
			// message. A blank name with "all models" always ends in the set_name_or_model
			// message.
			this.reloadStations();
			if(name.equals("") && !alarmStationEnumModel.equals("")) {
				Toast.makeText(this, JCAMApplication.getAppContext().getText(R.string.no_control_panel_with_model) 
						+ " " + "\"" + alarmStationEnumModel + "\" "  
						+ JCAMApplication.getAppContext().getText(R.string.registered), Toast.LENGTH_LONG).show();
			} else if(alarmStationEnumModel.equals("") && !name.equals("")) {
				Toast.makeText(this, JCAMApplication.getAppContext().getText(R.string.no_control_panel_with_name) 
						+ " " + "\"" + name + "\" "  
						+ JCAMApplication.getAppContext().getText(R.string.registered), Toast.LENGTH_LONG).show();				
			} else if(alarmStationEnumModel.equals("") && name.equals("")) {
				Toast.makeText(this, JCAMApplication.getAppContext().getText(R.string.set_name_or_model), Toast.LENGTH_LONG).show();				
			} else {
				Toast.makeText(this, JCAMApplication.getAppContext().getText(R.string.no_control_panel_with_name) 
						+ " " + "\"" + name + "\" "
						+ JCAMApplication.getAppContext().getText(R.string.and_model) 
						+ " " + "\"" + alarmStationEnumModel + "\" " 
						+ JCAMApplication.getAppContext().getText(R.string.registered), Toast.LENGTH_LONG).show();				
			}
		} else {
			// Hides the empty-state text, which a reload may have shown earlier.
			this.noStationText.setVisibility(View.GONE);
		}
    }
    
    /**
     * Builds a fresh text field and spinner on each call, so every search starts with an empty
     * name and "all models". modelSpinner is kept in a field so that searchStations can read it.
     */
    public void showSearchDialog() {
	    LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
       
        final EditText edittext = new EditText(context);
        modelSpinner = new Spinner(context);
        
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, models);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        modelSpinner.setAdapter(spinnerArrayAdapter);
        layout.addView(edittext);
        layout.addView(modelSpinner);
        
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.search_alarm_station);
		builder.setMessage(R.string.control_panel);
		builder.setView(layout);  
    	
		// OK goes to SaveNameClickListener with the typed text field; cancel goes to
		// HideKeyboardClickListener.
		builder.setPositiveButton("Ok", new SaveNameClickListener(this, edittext));
		builder.setNegativeButton("Cancelar", new HideKeyboardClickListener(this, edittext));
		
	    builder.show();
    }

    @Override
	protected void loadData() {
    	// adapter is null until setupList has run in onCreate.
    	if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConnected() {
		super.onConnected();
		Intent it = new Intent(context, TabActivity.class);
		// Once a connection is made, the tabbed station screen is opened through
		// startConnectedActivity.
		this.startConnectedActivity(it);
	}
	
	public void newPlace(View view) {
		Intent intent = new Intent(this, NewAlarmStationActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed()
	{
	    super.onBackPressed();
	    // The communication manager is reset after the default back handling has run.
	    CommunicationManager.getInstance().resetAsync();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reloading on every start shows stations added or changed in other screens and drops any
		// active search.
		this.reloadStations();
		titleLogo.setImageBitmap(BitmapUtils.loadLogo());
	}
	
	void openStationDetails(AlarmStation selectedStation) {
		Intent intent = new Intent(this, UpdateOrDeleteAlarmStationActivity.class);
		// The station is passed by its code under the "AlarmStationID" extra.
		intent.putExtra("AlarmStationID", selectedStation.getCode());
		startActivity(intent);
	}
}
