/*
 * Edits one alarm station in a form: name, model, connection type, URL or IP address, TCP port and
 * device details. Input filters limit what can be typed, and text watchers re-run the field checks
 * on each change. The checks set error text and enable both save buttons only when the name is
 * free, the port is in range and the address for the selected connection type matches its pattern.
 * A local network search runs in UDPService and reports back line by line through searchClient to
 * onResult, which fills a pick list. onStart loads the edited station, which the name check uses.
 */
package br.com.brisaro.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.com.brisaro.R;
import br.com.brisaro.communication.CallbackReceiver;
import br.com.brisaro.communication.ResultListener;
import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.AlarmStationModel;
import br.com.brisaro.domain.ConnectionType;
import br.com.brisaro.filter.RangeInputFilter;
import br.com.brisaro.service.UDPService;
import br.com.brisaro.utils.BitmapUtils;
import br.com.brisaro.utils.ConnectionUtils;
import br.com.brisaro.utils.JCAMApplication;

import java.sql.SQLException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlarmStationEditActivity extends BaseActivity
    implements android.widget.AdapterView.OnItemSelectedListener, ResultListener
{

    /**
     * Collects the stations found by the current network search; it is cleared before each search
     * and shown as the pick list once the search ends.
     */
    private ArrayAdapter<ConnectionTypeItem> controlPanelAdapter;
    /**
     * Passed to UDPService in the start intent so the service's results reach onResult; built in
     * onCreate with a Handler bound to the thread running onCreate.
     */
    public CallbackReceiver searchClient;
    protected Context context;
    private ImageView titleLogo;
    private ProgressDialog progressDialog;
    private Pattern urlPattern;
    /**
     * Accepts four dot-separated numbers from 0 to 255; three-digit parts may start with 0 or 1,
     * so 010 and 192 both match, while 256 or a text with only three parts such as 1.2.3 do not.
     */
    Pattern ipPattern;
    /**
     * Null until onStart loads it; while null, any name already stored counts as taken.
     */
    protected AlarmStation alarmStation;

    private boolean isIpAddressValid()
    {
        EditText ipAddressEditText = (EditText)findViewById(R.id.ip_address_edit_text);
        String ipAddress = ipAddressEditText.getText().toString();
        return isValidIpAddress(ipAddress);
    }

    /**
     * Returns true when no stored station has the typed name, or when the first station with that
     * name has the same code as the station being edited, so an edit may keep its own name. Empty
     * text, a match while alarmStation is null, and a database error all give false.
     */
    private boolean isNameAvailable()
    {
        boolean result = false;
        EditText alarmStationNameEditText = (EditText)findViewById(R.id.alarm_station_name_edit_text);
        String stationName = alarmStationNameEditText.getText().toString();
        if(stationName != null && !stationName.isEmpty())
            try
            {
                List<AlarmStation> list = DatabaseHelper.getInstance().getAlarmStationDAO().queryForName(stationName);
                if(list == null || list.size() == 0)
                    result = true;
                else
                if(alarmStation == null)
                    result = false;
                else
                if(alarmStation.getCode() == list.get(0).getCode())
                    result = true;
                else
                    result = false;
            }
            catch(SQLException e1)
            {
                Log.e("GeneralError", e1.getMessage(), e1);
            }
        return result;
    }

    /**
     * Shows or clears the range error on the port field, then refreshes the buttons.
     */
    final void validatePortField()
    {
        EditText portField = (EditText)findViewById(R.id.tcp_port_edit_text);
        if(isPortValid())
            portField.setError(null);
        else
            portField.setError(buildErrorText(JCAMApplication.getAppContext().getString(R.string.range_port_valid)));
        updateButtonsState();
    }

    /**
     * Checks the URL field only while DNS is selected; under IP the URL row is hidden and
     * updateButtonsState ignores its content.
     */
    final void validateUrlField()
    {
        Spinner connectionSpinner = (Spinner)findViewById(R.id.connection_type_spinner);
        ConnectionType connectionType = (ConnectionType)connectionSpinner.getSelectedItem();
        if(connectionType == ConnectionType.DNS)
        {
            EditText urlField = (EditText)findViewById(R.id.url_edit_text);
            if(isUrlValid())
                urlField.setError(null);
            else
                urlField.setError(buildErrorText(JCAMApplication.getAppContext().getString(R.string.host_address_invalid)));
            updateButtonsState();
        }
    }

    /**
     * Checks the IP field only while IP is selected, but refreshes the buttons in every case.
     */
    final void validateIpField()
    {
        Spinner connectionSpinner = (Spinner)findViewById(R.id.connection_type_spinner);
        ConnectionType connectionType = (ConnectionType)connectionSpinner.getSelectedItem();
        if(connectionType == ConnectionType.IP)
        {
            EditText ipAddressEditText = (EditText)findViewById(R.id.ip_address_edit_text);
            if(isIpAddressValid())
                ipAddressEditText.setError(null);
            else
                ipAddressEditText.setError(buildErrorText(JCAMApplication.getAppContext().getString(R.string.ip_address_invalid)));
        }
        updateButtonsState();
    }

    final void validateNameField()
    {
        EditText alarmStationNameEditText = (EditText)findViewById(R.id.alarm_station_name_edit_text);
        if(isNameAvailable())
            alarmStationNameEditText.setError(null);
        else
            alarmStationNameEditText.setError(buildErrorText(JCAMApplication.getAppContext().getString(R.string.control_panel_name_in_use)));
        updateButtonsState();
    }

    private String formatIpAddress(String ipAddress)
    {
        // The dot is escaped because split takes a regular expression, where a bare dot would
        // match any character.
        String adressParts[] = ipAddress.split("\\.");
        return (new StringBuilder(String.valueOf(Integer.parseInt(adressParts[0])))).append(".").append(Integer.parseInt(adressParts[1])).append(".").append(Integer.parseInt(adressParts[2])).append(".").append(Integer.parseInt(adressParts[3])).toString();
    }

    /**
     * A search result line must have exactly three fields: model, address, MAC. Only the model
     * name is checked here.
     */
    private boolean isValidEntry(String lineParts[])
    {
        boolean isValidEntry = false;
        // Any other field count is rejected; isValidName accepts every name, so in effect only the
        // count decides.
        if(lineParts.length == 3)
        {
            String name = lineParts[0].trim();
            lineParts[1].trim();
            isValidEntry = isValidName(name);
        }
        return isValidEntry;
    }

    /**
     * Accepts whole numbers from 1 to 9999, the same bounds as the port RangeInputFilter: 8080
     * passes, while 0, 10000, empty text or non-digits give false.
     */
    private boolean isValidPort(String portText)
    {
        if(portText != null && !portText.isEmpty())
            try
            {
                int port = Integer.parseInt(portText);
                if(port >= 1 && port <= 9999)
                    return true;
            }
            catch(NumberFormatException e1)
            {
                return false;
            }
        return false;
    }

    boolean isValidIpAddress(String address)
    {
        // Null or empty text is rejected before matching; matches() requires the whole string to
        // fit the pattern.
        return address != null && !address.isEmpty() && ipPattern.matcher(address).matches();
    }

    /**
     * Colors the whole message opaque black (ARGB 0xff000000), so setError shows it in that color.
     */
    private SpannableStringBuilder buildErrorText(String errorText)
    {
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(0xff000000);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errorText);
        ssbuilder.setSpan(fgcspan, 0, errorText.length(), 0);
        return ssbuilder;
    }

    private boolean isValidName(String name)
    {
        return true;
    }

    final void setIpAddressText(String address)
    {
        EditText ipAddressEditText = (EditText)findViewById(R.id.ip_address_edit_text);
        ipAddressEditText.setText(address);
    }

    final void setUrlText(String address)
    {
        EditText urlEditText = (EditText)findViewById(R.id.url_edit_text);
        urlEditText.setText(address);
    }

    final void setMacText(String mac)
    {
        EditText macEditText = (EditText)findViewById(R.id.mac_edit_text);
        macEditText.setText(mac);
    }

    final void setPortText(String port)
    {
        EditText portEditText = (EditText)findViewById(R.id.tcp_port_edit_text);
        portEditText.setText(port);
    }

    /**
     * Maps a model name to its numeric value and selects position value minus one, treating the
     * model values as 1-based positions in model_array; fillStationFromForm applies the reverse,
     * position plus one.
     */
    final void selectModel(String model)
    {
        int selection = 0;
        Spinner alarmStationModelSpinner = (Spinner)findViewById(R.id.alarm_station_model_spinner);
        if(model.equals(AlarmStationModel.ACTIVE_20_ULTRA.toString()))
            selection = AlarmStationModel.ACTIVE_20_ULTRA.getNumericValue();
        else
        if(model.equals(AlarmStationModel.ACTIVE_32_DUO.toString()))
            selection = AlarmStationModel.ACTIVE_32_DUO.getNumericValue();
        else
        if(model.equals(AlarmStationModel.ACTIVE_20_ETHERNET.toString()))
            selection = AlarmStationModel.ACTIVE_20_ETHERNET.getNumericValue();
        else
        if(model.equals(AlarmStationModel.ACTIVE_100_BUS.toString()))
            selection = AlarmStationModel.ACTIVE_100_BUS.getNumericValue();
        alarmStationModelSpinner.setSelection(selection - 1);
    }

    private void setupValidationWatchers()
    {
        addNameWatcher();
        addIpWatcher();
        addUrlWatcher();
        addPortWatcher();
    }

    /**
     * Enables the new and update buttons together, only when the name is free, the port is valid
     * and the address for the selected type passes: the URL for DNS, the IP for IP. Any other
     * connection type leaves both disabled.
     */
    private void updateButtonsState()
    {
        Button newAlarmStationButton = (Button)findViewById(R.id.new_alarm_station_button);
        Button updateAlarmStationButton = (Button)findViewById(R.id.update_alarm_station_button);
        Spinner connectionTypeSpinner = (Spinner)findViewById(R.id.connection_type_spinner);
        ConnectionType connectionType = (ConnectionType)connectionTypeSpinner.getSelectedItem();
        boolean isHabilitado = false;
        if(isNameAvailable() && isPortValid())
            if(connectionType == ConnectionType.DNS && isUrlValid() || connectionType == ConnectionType.IP && isIpAddressValid())
                isHabilitado = true;
        if(isHabilitado)
        {
            newAlarmStationButton.setEnabled(true);
            updateAlarmStationButton.setEnabled(true);
        } else
        {
            newAlarmStationButton.setEnabled(false);
            updateAlarmStationButton.setEnabled(false);
        }
    }

    private void addPortWatcher()
    {
        EditText portEditText = (EditText)findViewById(R.id.tcp_port_edit_text);
        portEditText.addTextChangedListener(new PortTextWatcher(this));
    }

    private void addUrlWatcher()
    {
        EditText hostEditText = (EditText)findViewById(R.id.url_edit_text);
        hostEditText.addTextChangedListener(new UrlTextWatcher(this));
    }

    private void addIpWatcher()
    {
        EditText ipAddressEditText = (EditText)findViewById(R.id.ip_address_edit_text);
        ipAddressEditText.addTextChangedListener(new IpTextWatcher(this));
    }

    private void addNameWatcher()
    {
        EditText alarmStationNameEditText = (EditText)findViewById(R.id.alarm_station_name_edit_text);
        alarmStationNameEditText.addTextChangedListener(new NameTextWatcher(this));
    }

    private void setupSpinners()
    {
        setupModelSpinner();
        setupConnectionSpinner();
    }

    private void setupInputFilters()
    {
        setPortFilter();
        setIpFilter();
        setUrlFilter();
    }

    /**
     * Blocks whitespace and caps the URL at 100 characters; setFilters replaces any filters set
     * earlier on the field.
     */
    private void setUrlFilter()
    {
        EditText urlEditText = (EditText)findViewById(R.id.url_edit_text);
        InputFilter filters[] = {
            new NoWhitespaceFilter(this), new android.text.InputFilter.LengthFilter(100)
        };
        urlEditText.setFilters(filters);
    }

    private void setIpFilter()
    {
        EditText ipAddressEditText = (EditText)findViewById(R.id.ip_address_edit_text);
        InputFilter ipAddressFilters[] = {
            new IpAddressFilter(this)
        };
        ipAddressEditText.setFilters(ipAddressFilters);
    }

    /**
     * Limits typed port text to the 1 to 9999 range, matching isValidPort.
     */
    private void setPortFilter()
    {
        EditText portEditText = (EditText)findViewById(R.id.tcp_port_edit_text);
        InputFilter portFilters[] = {
            new RangeInputFilter("1", "9999")
        };
        portEditText.setFilters(portFilters);
    }

    private void setupModelSpinner()
    {
        Spinner alarmStationModelSpinner = (Spinner)findViewById(R.id.alarm_station_model_spinner);
        ArrayAdapter<CharSequence> alarmStationModelAdapter = ArrayAdapter.createFromResource(this, R.array.model_array, android.R.layout.simple_spinner_item);
        alarmStationModelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        alarmStationModelSpinner.setAdapter(alarmStationModelAdapter);
    }

    /**
     * Lists every ConnectionType value in declaration order; registering this activity as listener
     * lets onItemSelected swap the URL and IP rows.
     */
    private void setupConnectionSpinner()
    {
        Spinner connectionSpinner = (Spinner)findViewById(R.id.connection_type_spinner);
        ArrayAdapter connectionTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, ConnectionType.values());
        connectionTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        connectionSpinner.setAdapter(connectionTypeAdapter);
        connectionSpinner.setOnItemSelectedListener(this);
    }

    private boolean isPortValid()
    {
        EditText portTextView = (EditText)findViewById(R.id.tcp_port_edit_text);
        return isValidPort(portTextView.getText().toString());
    }

    /**
     * Empty text is invalid; otherwise the whole text must match urlPattern, which needs a dot
     * with an allowed character on each side, so a name without a dot such as localhost never
     * matches.
     */
    private boolean isUrlValid()
    {
        boolean isValid = false;
        EditText hostTextView = (EditText)findViewById(R.id.url_edit_text);
        String url = hostTextView.getText().toString();
        if(url != null && !url.isEmpty())
        {
            Matcher matcher = urlPattern.matcher(url);
            isValid = matcher.matches();
        }
        return isValid;
    }

    /**
     * Same as fillStationFromForm on a fresh station, for creating a new one.
     */
    protected AlarmStation buildStationFromForm()
    {
        return fillStationFromForm(new AlarmStation());
    }

    /**
     * Copies every form field into the given station and returns that same station. The model is
     * found by comparing each model's numeric value with the spinner position plus one; if none
     * matches, the station keeps its previous model. The host is the URL text for DNS, the
     * normalized IP for IP, and stays empty for any other type.
     */
    protected AlarmStation fillStationFromForm(AlarmStation station)
    {
        EditText alarmStationNameEditText = (EditText)findViewById(R.id.alarm_station_name_edit_text);
        Spinner alarmStationModelSpinner = (Spinner)findViewById(R.id.alarm_station_model_spinner);
        Spinner connectionSpinner = (Spinner)findViewById(R.id.connection_type_spinner);
        EditText urlEditText = (EditText)findViewById(R.id.url_edit_text);
        EditText ipAddressEditText = (EditText)findViewById(R.id.ip_address_edit_text);
        EditText portEditText = (EditText)findViewById(R.id.tcp_port_edit_text);
        EditText imeiEditText = (EditText)findViewById(R.id.imei_edit_text);
        EditText macEditText = (EditText)findViewById(R.id.mac_edit_text);
        EditText versionEditText = (EditText)findViewById(R.id.version_edit_text);
        EditText numeroDeSerieEditText = (EditText)findViewById(R.id.numero_de_serie_edit_text);
        station.setName(alarmStationNameEditText.getText().toString());
        if(AlarmStationModel.ACTIVE_20_ULTRA.getNumericValue() == alarmStationModelSpinner.getSelectedItemPosition() + 1)
            station.setModel(AlarmStationModel.ACTIVE_20_ULTRA);
        else
        if(AlarmStationModel.ACTIVE_32_DUO.getNumericValue() == alarmStationModelSpinner.getSelectedItemPosition() + 1)
            station.setModel(AlarmStationModel.ACTIVE_32_DUO);
        else
        if(AlarmStationModel.ACTIVE_20_ETHERNET.getNumericValue() == alarmStationModelSpinner.getSelectedItemPosition() + 1)
            station.setModel(AlarmStationModel.ACTIVE_20_ETHERNET);
        else
        if(AlarmStationModel.ACTIVE_100_BUS.getNumericValue() == alarmStationModelSpinner.getSelectedItemPosition() + 1)
            station.setModel(AlarmStationModel.ACTIVE_100_BUS);
        station.setConnectionType((ConnectionType)connectionSpinner.getSelectedItem());
        String address = "";
        switch(station.getConnectionType())
        {
        case DNS:
            address = urlEditText.getText().toString();
            break;

        case IP:
            address = formatIpAddress(ipAddressEditText.getText().toString());
            break;

        default:
            break;
        }
        // A port text that does not parse, such as empty text, is stored as 0.
        int port = 0;
        try
        {
            port = Integer.parseInt(portEditText.getText().toString());
        }
        catch(NumberFormatException e1) { }
        station.setHost(address);
        station.setPort(port);
        station.setMac(macEditText.getText().toString());
        station.setImei(imeiEditText.getText().toString());
        station.setVersion(versionEditText.getText().toString());
        station.setNumeroDeSerie(numeroDeSerieEditText.getText().toString());
        return station;
    }

    // Each search result arrives as a ';'-separated line; "DialogDismiss" marks the end of the search.
    @Override
    public void onResult(int resultCode, Bundle resultData)
    {
        // Nothing is added or shown while visible is false, including the dialogs for the end
        // marker.
        if(visible)
        {
            String line = resultData.getString("ServiceTag").toString();
            if(!line.equals("DialogDismiss"))
            {
                // Fields are model, address and MAC. A line ending in ';' with an empty MAC splits
                // into only two parts, since split drops trailing empty strings, and is skipped.
                String lineParts[] = line.split(";");
                if(isValidEntry(lineParts))
                    controlPanelAdapter.add(new ConnectionTypeItem(this, lineParts[0], lineParts[1], lineParts[2]));
            } else
            {
                progressDialog.dismiss();
                // With stations found, they are offered as a pick list; with none, an alert is
                // shown whose OK button runs ConnectionCancelListener.
                if(!controlPanelAdapter.isEmpty())
                {
                    showControlPanelList(controlPanelAdapter);
                } else
                {
                    AlertDialog alert = new AlertDialog.Builder(context).create();
                    alert.setTitle(JCAMApplication.getAppContext().getText(R.string.search_control_panel_fail));
                    alert.setMessage(JCAMApplication.getAppContext().getText(R.string.no_control_panel_network));
                    alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ConnectionCancelListener(this));
                    alert.show();
                }
            }
        }
    }

    /**
     * The dialog passes the tapped position to ConnectionTypeSelectionListener, which gets the
     * same adapter to look the item up.
     */
    public void showControlPanelList(ArrayAdapter<ConnectionTypeItem> adapter)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.list_control_panel);
        builder.setAdapter(adapter, new ConnectionTypeSelectionListener(this, adapter));
        builder.create().show();
    }

    protected Context getContext()
    {
        return this;
    }

    /**
     * Starts a new search only when connected: old results are cleared and the progress dialog
     * shown before UDPService starts, and the receiver passed under receiverTag routes each result
     * line to onResult. Without a connection, an alert is shown whose OK button runs
     * ConnectionDialogListener.
     */
    public void searchControlPanels()
    {
        if(ConnectionUtils.isInternetConnected())
        {
            clearControlPanels();
            showSearchProgress();
            Intent i = new Intent(this, UDPService.class);
            i.putExtra("nameTag", "UDPService");
            i.putExtra("receiverTag", searchClient);
            startService(i);
        } else
        {
            android.app.AlertDialog alert = new android.app.AlertDialog.Builder(context).create();
            alert.setTitle(R.string.wifi_disabled);
            alert.setMessage(JCAMApplication.getAppContext().getText(R.string.wifi_required_to_locate_control_panel));
            alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ConnectionDialogListener(this));
            alert.show();
        }
    }

    /**
     * Not cancelable, so it stays until onResult sees the end marker or onStart hides it.
     */
    protected void showSearchProgress()
    {
        progressDialog.setMessage(JCAMApplication.getAppContext().getText(R.string.searching_control_panels));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void clearControlPanels()
    {
        controlPanelAdapter.clear();
    }

    @Override
    protected void loadData()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_station);
        titleLogo = (ImageView)findViewById(R.id.title_logo_editavel_alarm_station);
        context = this;
        // Created before searchClient gets its listener, since onResult adds to this adapter and
        // dismisses progressDialog.
        controlPanelAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item);
        progressDialog = new ProgressDialog(this);
        setupSpinners();
        setupInputFilters();
        searchClient = new CallbackReceiver(new Handler());
        searchClient.setListener(this);
        setupValidationWatchers();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, 
            int pos, long id)
    {
        ConnectionType element = (ConnectionType)parent.getItemAtPosition(pos);
        LinearLayout urlLayout = (LinearLayout)findViewById(R.id.url_layout);
        LinearLayout ipAddressLayout = (LinearLayout)findViewById(R.id.ip_layout);
        // Only DNS and IP change the form; any other type leaves both rows as they are.
        switch(element)
        {
        default:
            break;

        case DNS:
            // The hidden layout is GONE, so it takes no space.
            urlLayout.setVisibility(View.VISIBLE);
            ipAddressLayout.setVisibility(View.GONE);
            updateButtonsState();
            break;

        case IP:
            urlLayout.setVisibility(View.GONE);
            ipAddressLayout.setVisibility(View.VISIBLE);
            updateButtonsState();
            break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview)
    {
    }

    @Override
    public void onPause()
    {
        super.onPause();
        EditText editText = (EditText)findViewById(R.id.alarm_station_name_edit_text);
        // Hides the soft keyboard through the name field's window token so it does not stay open
        // after leaving the screen.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // onStart has already loaded alarmStation, so the name check here accepts the station's
        // own name.
        updateButtonsState();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Hides a progress dialog left open from before the activity was stopped.
        if(progressDialog.isShowing())
            progressDialog.hide();
        titleLogo.setImageBitmap(BitmapUtils.loadLogo());
        Intent intent = getIntent();
        // A missing extra gives ID 0; a database error is only logged and leaves alarmStation as
        // it was.
        int stationID = intent.getIntExtra("AlarmStationID", 0);
        try
        {
            alarmStation = getHelper().getAlarmStationDAO().queryForId(stationID);
        }
        catch(SQLException e1)
        {
            Log.e("GeneralError", e1.getMessage(), e1);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    public AlarmStationEditActivity()
    {
        // Both patterns are compiled once per activity instance and reused by every check.
        urlPattern = Pattern.compile("\\b(?:(https?|ftp|file)://|www\\.)?[-A-Z0-9+&#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]\\.[-A-Z0-9+&@#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]", 66);
        ipPattern = Pattern.compile("^((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9])\\.){3}((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9])){1}$");
        alarmStation = null;
    }
}
