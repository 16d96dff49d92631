/*
 * Button handler for the station update or delete dialog. Its click does nothing, so pressing the
 * button only closes the dialog.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;

class UpdateOrDeleteAlarmStationDialogListener implements DialogInterface.OnClickListener {
    final UpdateOrDeleteAlarmStationActivity activity;

    UpdateOrDeleteAlarmStationDialogListener(UpdateOrDeleteAlarmStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
