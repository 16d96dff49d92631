/*
 * Buttons inside a dialog's own view do not close the dialog, so this listener dismisses the
 * dialog it was given when clicked.
 */
package br.com.brisaro.activity;

import android.app.Dialog;
import android.view.View;

class FloorPlanDismissListener implements View.OnClickListener {
    final FloorPlanActivity activity;
    private final Dialog dialog;

    FloorPlanDismissListener(FloorPlanActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
