/*
 * Receives Google Cloud Messaging callbacks and turns each incoming push message into a stored
 * record, a system notification and an in-app broadcast. The registration, unregistration and
 * error callbacks only broadcast a fixed action string so that listeners in the app can react. For
 * a message, onMessage checks GcmHelper.isRegistered. handleMessage then stores the text, shows it
 * under a numbered id and broadcasts notificationSentAction. Last, it saves that id in the default
 * shared preferences as the last number used. Stored records are capped: once the table holds
 * maxNotifications or more rows, the first queried row is deleted before each insert.
 */
package br.com.brisaro.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import br.com.brisaro.R;
import br.com.brisaro.activity.MyPlacesActivity;
import br.com.brisaro.activity.NotificationActivity;
import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.NotificationEvent;
import br.com.brisaro.utils.GcmHelper;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.Date;
import java.util.List;

public class GCMIntentService extends GCMBaseIntentService {
	
	/**
	 * Action strings broadcast from the GCM callbacks; a receiver only gets these broadcasts if it
	 * registers for the exact same string, so renaming one means updating its receivers.
	 */
	public static String registeredAction = "br.com.brisaro.service.GCMIntentService.IsRegisteredOnGCM";
	public static String unregisteredAction = "br.com.brisaro.service.GCMIntentService.IsUnregisteredOnGCM";
	public static String registrationErrorAction = "br.com.brisaro.service.GCMIntentService.GCMRegistrationError";
	public static String notificationSentAction = "br.com.brisaro.service.GCMIntentService.NotificationSent";
	public static String statusAction = "br.com.brisaro.service.GCMIntentService.Status";
	
	private NotificationEvent notificationEvent;
	
	/**
	 * Starting value used when no number has been saved yet, so the first notification gets id 1.
	 */
	private final int minNotifications = 0;
	/**
	 * Upper bound on stored notification rows, enforced in storeNotification.
	 */
	private final int maxNotifications = 10;

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * Reads the last saved number and adds one without saving it, so two calls with no
	 * saveNotificationNumber between them return the same id; for example, a saved 4 gives 5.
	 */
	private int nextNotificationId() {
		return  PreferenceManager.getDefaultSharedPreferences(this).getInt("notificationNumber", minNotifications) + 1;
	}
	
	/**
	 * commit writes synchronously, so the next message's nextNotificationId already sees the new
	 * value.
	 */
	private void saveNotificationNumber(int notificationNumber) {
		final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("notificationNumber", notificationNumber);
		editor.commit();
	}
	
	private void showNotification(int notificationId, Notification notification) {
		final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, notification);
	}
	
	/**
	 * The id is saved only after the notification has been shown and broadcast, so if either of
	 * those steps throws, the next message reuses the same id and replaces that notification; ids
	 * otherwise keep growing and nothing here wraps them back.
	 */
	private void handleMessage(final Context context, Intent intent) {
		final int notificationId = nextNotificationId();
		
		final String message = intent.getStringExtra("MESSAGE");
		
		storeNotification(context, message);
		showNotification(notificationId, buildNotification(context, message));
		broadcastNotificationSent(context, message);
		saveNotificationNumber(notificationId);
	}

	/**
	 * The broadcast carries no extras; the message text goes only to the log.
	 */
	private void broadcastNotificationSent(final Context context, final String notificationMessage) {
		context.sendBroadcast(new Intent(notificationSentAction));
		Log.i("PushNotificationMessage", notificationMessage);
	}

	private Notification buildNotification(final Context context, final String message) {
		final Notification.Builder notificationBuilder = new Notification.Builder(this)
			.setTicker(message)
			.setContentTitle(context.getString(R.string.appname))
			.setSmallIcon(R.drawable.notification_icon)
			.setContentText(message);
		
		// Sound is on by default when the preference has never been set.
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sound_notifications", true))
		    notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		
		// Tapping opens NotificationActivity with MyPlacesActivity's declared parent stack beneath
		// it, so Back navigates up through that stack.
		final Intent notificationIntent = new Intent(this, NotificationActivity.class);
		
		final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MyPlacesActivity.class);
		stackBuilder.addNextIntent(notificationIntent);
		
		// With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one PendingIntent
		// that is updated each time rather than a new one per message.
		final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);
		
		final Notification notification = notificationBuilder.build();
		// Assigning rather than OR-ing replaces any flags build set, leaving only auto-cancel, so
		// the notification is dismissed when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		return notification;
	}

	/**
	 * Keeps at most maxNotifications rows: at a count of 10 or more, the first row returned by
	 * queryForAll is deleted before the insert, so the count goes 10, 9, 10; only one row is
	 * removed per call. Errors are logged and shown as a toast, and handleMessage still shows the
	 * notification afterwards.
	 */
	private void storeNotification(final Context context, final String message) {
		try {
			notificationEvent = new NotificationEvent();
			notificationEvent.setNotificationDate(new Date());
			notificationEvent.setNotificationText(message);
			
			if (DatabaseHelper.getInstance().getNotificationDAO().countOf() >= maxNotifications) {
				List<NotificationEvent> notifications = DatabaseHelper.getInstance().getNotificationDAO().queryForAll();
				
				DatabaseHelper.getInstance().getNotificationDAO().delete(notifications.remove(0));
			}
			
			DatabaseHelper.getInstance().getNotificationDAO().create(notificationEvent);
		} catch (Exception ex) {
			Log.e("GeneralError", ex.getMessage(), ex);
			Toast.makeText(context, R.string.generic_error, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onMessage(final Context context, final Intent intent) {
		// While GcmHelper reports not registered, messages are dropped with no storage,
		// notification or broadcast.
		if (GcmHelper.isRegistered())
			handleMessage(context, intent);
	}

	@Override
	protected void onError(final Context context, final String errorId) {
		context.sendBroadcast(new Intent(registrationErrorAction));
	}

	@Override
	protected void onRegistered(final Context context, final String registrationId) {
		context.sendBroadcast(new Intent(registeredAction));
	}

	@Override
	protected void onUnregistered(final Context context, final String registrationId) {
		context.sendBroadcast(new Intent(unregisteredAction));		
	}

}
