/*
 * Covers push notifications from the GCM side. The intents the app's GCM receiver would get are
 * broadcast to it, and the GCMIntentService start that follows is run synchronously. The tests
 * toggle push in the preferences, time out a registration that gets no reply, and send a long
 * registration id to a StandInPanel that asks for it. They also store, notify and list incoming
 * messages. deliverToService must follow each step that starts the service, since nothing else
 * runs it.
 */
package br.com.brisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import br.com.brisaro.activity.MyPlacesActivity;
import br.com.brisaro.activity.NotificationActivity;
import br.com.brisaro.activity.PreferencesActivity;
import br.com.brisaro.activity.TabActivity;
import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.AlarmStationModel;
import br.com.brisaro.service.GCMIntentService;
import br.com.brisaro.utils.GcmHelper;
import br.com.brisaro.utils.JCAMApplication;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import standin.StandInPanel;

public class PushTest extends AppTest {

    private static Application app() {
        return (Application) JCAMApplication.getAppContext();
    }

    /** Runs the GCM intent service for what the app's GCM receiver handed it, as Android would. */
    private static void deliverToService() {
        // The first idle lets the broadcast reach the receiver, which starts the service.
        // Robolectric only records that start, so the intent is taken and run here, and a second
        // idle runs whatever the service posted to the main thread. With no pending start, started
        // is null and the test fails.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The push server delivering a message to the app. */
    private static void push(String message) {
        // Setting the package limits the broadcast to this app's receiver; the text travels in the
        // MESSAGE extra.
        app().sendBroadcast(new Intent(GCMRegistrar.ACTION_RECEIVE).setPackage(app().getPackageName()).putExtra("MESSAGE", message));
        deliverToService();
    }

    /** Answers the first-run question with yes and opens the preferences it leads to. */
    private static PreferencesActivity openPreferences() throws Exception {
        MyPlacesActivity places = start();
        // On a first run the places screen asks a question; answering yes leads to the preferences
        // intent, which is built into a real activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(places).getNextStartedActivity();
        return Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
    }

    @SuppressWarnings("deprecation")
    private static void clickPushControl(PreferencesActivity preferences) {
        ListView list = preferences.findViewById(android.R.id.list);
        // Row 1 of the preference list is the push_control checkbox, so clicking it toggles push.
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("deprecation")
    @Test
    public void preferencesEnableAndDisablePush() throws Exception {
        PreferencesActivity preferences = openPreferences();
        // The id_number title shows the deviceId held in default shared preferences.
        String deviceId = PreferenceManager.getDefaultSharedPreferences(app()).getString("deviceId", "");
        assertEquals(deviceId, preferences.findPreference("id_number").getTitle().toString());
        CheckBoxPreference pushControl = (CheckBoxPreference) preferences.findPreference("push_control");
        assertFalse(pushControl.isChecked());
        // Before registration the sound option is disabled but already checked.
        assertFalse(preferences.findPreference("sound_notifications").isEnabled());
        assertTrue(((CheckBoxPreference) preferences.findPreference("sound_notifications")).isChecked());

        clickPushControl(preferences);
        // Enabling push shows a waiting dialog. Push only becomes registered and checked, with
        // sound enabled and the dialog closed, once the service has handled the reply.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        deliverToService();
        assertTrue(GcmHelper.isRegistered());
        assertTrue(pushControl.isChecked());
        assertTrue(preferences.findPreference("sound_notifications").isEnabled());
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());

        // Turning push off takes effect at once, with no service round trip.
        clickPushControl(preferences);
        assertFalse(GcmHelper.isRegistered());
        assertFalse(pushControl.isChecked());
        assertFalse(preferences.findPreference("sound_notifications").isEnabled());
    }

    @Test
    public void withNoAnswerFromThePushServerTheToastShows() throws Exception {
        PreferencesActivity preferences = openPreferences();
        clickPushControl(preferences);
        // The registration reply is never delivered, so advancing the clock by 10 s brings the
        // timeout toast and closes the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Sem resposta do servidor de notificações.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theRegistrationIdIsSentToAPanelThatAsksForIt() throws Exception {
        GcmHelper.register();
        deliverToService();
        // The push server renews the id with one of 501 bytes: three chunks.
        app().sendBroadcast(new Intent(GCMRegistrar.ACTION_REGISTRATION).setPackage(app().getPackageName())
                .putExtra(GCMRegistrar.EXTRA_REGISTRATION_ID, "APA91b" + "x".repeat(495)));
        deliverToService();
        // The renewal replaces the stored id: the 6 characters of APA91b plus 495 give the 501
        // checked here.
        assertEquals(501, GcmHelper.getRegistrationId().length());
        panel = new StandInPanel(StandInPanel.Model.BUS_100, "1234");
        // The BUS_100 panel with code 1234 asks for the registration id because pushEnabled is
        // set; the value from start(0) is saved with the station.
        panel.pushEnabled = true;
        saveStation("Casa", AlarmStationModel.ACTIVE_100_BUS, panel.start(0));
        places = start();
        connect(places, "1234");
        // The login has succeeded once the tab screen's intent arrives, within 30 s.
        Intent tabs = awaitStartedActivity(places, 30000);
        assertEquals(TabActivity.class.getName(), tabs.getComponent().getClassName());
        // The id reaches the panel over several messages, so the test polls until the bytes
        // gathered in pushId, read as ISO-8859-1, equal the whole id. The toast then confirms the
        // panel sends notifications to this device.
        await("the registration id at the panel", 20000, () -> panel.pushId.toString(StandardCharsets.ISO_8859_1).equals(GcmHelper.getRegistrationId()));
        assertEquals("Esta central envia notificações para este aparelho.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messagesAreStoredNotifiedAndListedNewestFirst() throws Exception {
        MyPlacesActivity places = start();
        places.onOptionsItemSelected(new RoboMenuItem(R.id.menu_notification));
        NotificationActivity history = Robolectric.buildActivity(NotificationActivity.class, shadowOf(places).getNextStartedActivity()).setup().get();
        // The history screen stays open through the pushes below, so its list and placeholder are
        // checked on this same instance.
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_notification_text_view).getVisibility());

        // A message that arrives before registration is dropped, and nothing is stored.
        push("ignored while not registered");
        assertEquals(0, DatabaseHelper.getInstance().getNotificationDAO().countOf());

        GcmHelper.register();
        deliverToService();
        // Eleven messages go in, and storage keeps ten, so the oldest, Alarme 1, is gone from the
        // list.
        for (int i = 1; i <= 11; i++) {
            push("Alarme " + i);
        }
        assertEquals(10, DatabaseHelper.getInstance().getNotificationDAO().countOf());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification for the last message is found under id 11, and nothing exists under 12.
        Notification last = shadowOf(manager).getNotification(11);
        assertNotNull(last);
        assertEquals("Alarme 11", shadowOf(last).getContentText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.no_notification_text_view).getVisibility());
        // Rows are read through their notification_text views; newest first puts Alarme 11 at the
        // top.
        List<String> texts = texts(history.findViewById(R.id.notification_list_view), R.id.notification_text);
        assertEquals(10, texts.size());
        assertEquals("Alarme 11", texts.get(0));
        assertFalse(texts.contains("Alarme 1"));
        assertNull(shadowOf(manager).getNotification(12));
    }
}
