/*
 * Button handler for a dialog on the preferences screen. It has an empty action, so the button
 * only closes the dialog.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;

class PreferencesDialogListener implements DialogInterface.OnClickListener {
    final PreferencesActivity activity;

    PreferencesDialogListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
