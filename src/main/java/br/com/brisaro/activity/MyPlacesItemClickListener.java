/*
 * Handles taps on the places list: tapping the station already connected opens TabActivity
 * directly, while any other station first goes through the password dialog.
 */
package br.com.brisaro.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.utils.ConnectionUtils;

class MyPlacesItemClickListener
    implements android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener
{

    final MyPlacesActivity activity;

    MyPlacesItemClickListener(MyPlacesActivity myPlacesActivity)
    {
        activity = myPlacesActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
    {
        // The null check comes first so equals is never called on a missing current station; both
        // lookups use the same list position.
        if(CommunicationManager.getInstance().getCurrentStation() != null && CommunicationManager.getInstance().getCurrentStation().equals(activity.adapter.getStation(pos)))
        {
            Intent intent = new Intent(activity.context, TabActivity.class);
            activity.startConnectedActivity(intent);
        } else
        {
            ConnectionUtils.showPasswordDialog(activity.adapter.getStation(pos), activity.context);
        }
    }

    // A long press opens the station for editing or deleting.
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id)
    {
        activity.openStationDetails(activity.adapter.getStation(pos));
        return true;
    }
}
