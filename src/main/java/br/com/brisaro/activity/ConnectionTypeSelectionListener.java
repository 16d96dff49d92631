/*
 * Reacts to picking a discovered panel in a list dialog. The clicked index is read from the same
 * adapter as a ConnectionTypeItem. Its address decides whether the connection type spinner
 * switches to DNS or IP, and then the address, MAC and model name are written into the matching
 * fields of the edit screen.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import br.com.brisaro.R;
import br.com.brisaro.domain.ConnectionType;

/**
 * Fills the connection form from the chosen panel found on the network: address, MAC and model.
 */
class ConnectionTypeSelectionListener implements DialogInterface.OnClickListener {
    final AlarmStationEditActivity connectionActivity;
    /**
     * Must be the adapter the dialog lists, so that which indexes the item the user actually
     * tapped.
     */
    private final ArrayAdapter adapter;

    ConnectionTypeSelectionListener(AlarmStationEditActivity connectionActivity, ArrayAdapter adapter) {
        this.connectionActivity = connectionActivity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String address;
        ConnectionTypeItem item = (ConnectionTypeItem) this.adapter.getItem(which);
        // An address that isValidIpAddress rejects is treated as a host name and goes into the URL
        // field. An accepted address goes into the IP field instead.
        if (!this.connectionActivity.isValidIpAddress(item.getAddress())) {
            ((Spinner) this.connectionActivity.findViewById(R.id.connection_type_spinner)).setSelection(ConnectionType.DNS.getNumericValue());
            address = item.getAddress();
            this.connectionActivity.setUrlText(address);
        } else {
            ((Spinner) this.connectionActivity.findViewById(R.id.connection_type_spinner)).setSelection(ConnectionType.IP.getNumericValue());
            address = item.getAddress();
            this.connectionActivity.setIpAddressText(address);
        }
        this.connectionActivity.setMacText(item.getMac());
        // The item name carries the panel model, and selectModel uses it to set the model choice.
        this.connectionActivity.selectModel(item.getName());
    }
}
