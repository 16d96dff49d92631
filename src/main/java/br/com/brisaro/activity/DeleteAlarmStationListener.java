/*
 * On confirmation, deletes the alarm station being edited through its DAO, shows a success toast
 * and closes the screen. If the delete throws SQLException, the error is logged and the screen
 * stays open with no message.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import br.com.brisaro.R;
import br.com.brisaro.data.DatabaseHelper;

import java.sql.SQLException;

class DeleteAlarmStationListener implements DialogInterface.OnClickListener {
    final UpdateOrDeleteAlarmStationActivity activity;

    DeleteAlarmStationListener(UpdateOrDeleteAlarmStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            DatabaseHelper.getInstance().getAlarmStationDAO().delete(this.activity.alarmStation);
            Toast.makeText(this.activity.getContext(), R.string.alarm_station_successfully_deleted, Toast.LENGTH_LONG).show();
            // Finishing comes after the delete succeeds, so a failed delete never closes the
            // screen.
            this.activity.finish();
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }
}
