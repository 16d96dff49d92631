/*
 * OK handler for the notice PushPreferenceClickListener shows when push is unsupported. Its click
 * does nothing, so the notice closes.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;

class GoogleAccountDialogListener implements DialogInterface.OnClickListener {
    final PushPreferenceClickListener pushListener;

    GoogleAccountDialogListener(PushPreferenceClickListener pushListener) {
        this.pushListener = pushListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
