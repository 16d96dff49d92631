/*
 * Toggles push notifications when the preference is tapped. Without an active network, only the
 * connection alert appears. An unregistered device that supports push gets a sync scheduled, a
 * progress dialog and a registration request; one that does not support push gets a notice that an
 * account is required. An already registered device gets the same sync and progress dialog
 * followed by an unregister request.
 */
package br.com.brisaro.activity;

import android.app.AlertDialog;
import android.preference.Preference;

import br.com.brisaro.R;
import br.com.brisaro.utils.ConnectionUtils;
import br.com.brisaro.utils.GcmHelper;

class PushPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesActivity preferencesActivity;

    PushPreferenceClickListener(PreferencesActivity preferencesActivity) {
        this.preferencesActivity = preferencesActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (!ConnectionUtils.hasActiveNetwork()) {
            ConnectionUtils.showConnectionAlert(preferencesActivity.context);
        } else if (!GcmHelper.isRegistered()) {
            if (GcmHelper.isPushSupported()) {
                this.preferencesActivity.schedulePushSync();
                this.preferencesActivity.progressDialog.setMessage(this.preferencesActivity.getResources().getText(R.string.enable_push_notifications));
                this.preferencesActivity.progressDialog.show();
                GcmHelper.register();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.preferencesActivity.context);
                builder.setMessage(this.preferencesActivity.getResources().getText(R.string.google_account_required));
                // The OK listener does nothing, so the notice just closes and no registration is
                // attempted.
                builder.setPositiveButton("OK", new GoogleAccountDialogListener(this));
                builder.create().show();
            }
        } else {
            this.preferencesActivity.schedulePushSync();
            this.preferencesActivity.progressDialog.setMessage(this.preferencesActivity.getResources().getText(R.string.disable_push_notifications));
            this.preferencesActivity.progressDialog.show();
            GcmHelper.unregister();
        }
        // Runs in every branch, right after any request is issued and before its outcome is known.
        this.preferencesActivity.syncPushControl();
        // Returning false tells the preference framework the click was not consumed, so the
        // preference's default click handling still runs.
        return false;
    }
}
