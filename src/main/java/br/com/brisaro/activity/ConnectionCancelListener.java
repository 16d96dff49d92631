/*
 * Dialog button handler for the station edit screen. Its click does nothing, so pressing the
 * button only closes the dialog.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;

class ConnectionCancelListener implements DialogInterface.OnClickListener {
    final AlarmStationEditActivity connectionActivity;

    ConnectionCancelListener(AlarmStationEditActivity connectionActivity) {
        this.connectionActivity = connectionActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
