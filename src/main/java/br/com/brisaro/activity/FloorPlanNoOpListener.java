/*
 * Placeholder click handler for floor plan dialogs. It performs no action, so the dialog just
 * closes.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;

class FloorPlanNoOpListener implements DialogInterface.OnClickListener {
    final FloorPlanActivity activity;

    FloorPlanNoOpListener(FloorPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
