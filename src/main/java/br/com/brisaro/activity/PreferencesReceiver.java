/*
 * Handles push registration results for the preferences screen.
 */
package br.com.brisaro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import br.com.brisaro.R;
import br.com.brisaro.service.GCMIntentService;

class PreferencesReceiver extends BroadcastReceiver
{

    final PreferencesActivity activity;

    PreferencesReceiver(PreferencesActivity preferencesactivity)
    {
        activity = preferencesactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // These two steps run for every action received, including actions that match none of the
        // branches below.
        activity.progressDialog.dismiss();
        activity.cancelPushSync();
        // An error shows a long toast; either a successful registration or an unregistration
        // re-syncs push control in the activity.
        if(intent.getAction().equals(GCMIntentService.registrationErrorAction))
        {
            Toast toastHttpConn = Toast.makeText(context, R.string.error_process_command, Toast.LENGTH_LONG);
            toastHttpConn.show();
        } else
        if(intent.getAction().equals(GCMIntentService.registeredAction))
            activity.syncPushControl();
        else
        if(intent.getAction().equals(GCMIntentService.unregisteredAction))
            activity.syncPushControl();
    }
}
