/*
 * Floor plan dialog button handler with an empty click action. Pressing the button just closes the
 * dialog.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;

class FloorPlanCancelListener implements DialogInterface.OnClickListener {
    final FloorPlanActivity activity;

    FloorPlanCancelListener(FloorPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
