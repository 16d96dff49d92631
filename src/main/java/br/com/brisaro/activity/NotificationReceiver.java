/*
 * Broadcast receiver that reloads the notification activity's list on each broadcast it gets,
 * without reading the intent.
 */
package br.com.brisaro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotificationReceiver extends BroadcastReceiver
{

    final NotificationActivity activity;

    NotificationReceiver(NotificationActivity notificationactivity)
    {
        activity = notificationactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.loadNotifications();
    }
}
