/*
 * Dialog button handler that opens PreferencesActivity from the places activity, whichever button
 * index it receives.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;
import android.content.Intent;

class OpenPreferencesClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final MyPlacesActivity activity;

    OpenPreferencesClickListener(MyPlacesActivity myPlacesActivity)
    {
        activity = myPlacesActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent myIntent = new Intent();
        // setClass names the target directly, so the intent is explicit.
        myIntent.setClass(activity, PreferencesActivity.class);
        activity.startActivity(myIntent);
    }
}
