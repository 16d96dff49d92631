/*
 * Runnable that closes the preferences progress dialog and shows the no-connection message from
 * resources as a toast, using the activity's context.
 */
package br.com.brisaro.activity;

import android.widget.Toast;

import br.com.brisaro.R;

class ShowNoConnectionToastTask
    implements Runnable
{

    final PreferencesActivity activity;

    ShowNoConnectionToastTask(PreferencesActivity preferencesActivity)
    {
        activity = preferencesActivity;
    }

    @Override
    public void run()
    {
        activity.progressDialog.dismiss();
        Toast toastHttpConn = Toast.makeText(activity.context, activity.getResources().getText(R.string.no_connection_google_server), 1);
        toastHttpConn.show();
    }
}
