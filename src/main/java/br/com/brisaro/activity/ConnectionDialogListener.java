/*
 * Button handler for a dialog on the station edit screen. The click has no action, so the dialog
 * simply closes.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;

class ConnectionDialogListener implements DialogInterface.OnClickListener {
    final AlarmStationEditActivity connectionActivity;

    ConnectionDialogListener(AlarmStationEditActivity connectionActivity) {
        this.connectionActivity = connectionActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
