/*
 * Takes every test down the same path a user takes. It clears the static singletons the app keeps
 * between runs and saves a station pointing at a local StandInPanel. It then starts the splash,
 * follows it to the station list, taps the station, types the code and waits for the tabs screen.
 * All of this runs on Robolectric's main looper, which the helpers drive by hand in 50 ms polling
 * rounds with a real-time deadline. Meanwhile the panel answers on the port it was started on. The
 * panel is stopped after each test, and subclasses read its fields to check what the app sent.
 */
package br.com.brisaro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.brisaro.activity.MyPlacesActivity;
import br.com.brisaro.activity.SplashActivity;
import br.com.brisaro.activity.TabActivity;
import br.com.brisaro.communication.CommandDispatcher;
import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.AlarmStationModel;
import br.com.brisaro.domain.ConnectionType;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInPanel;

/**
 * Base of the app's tests: each test starts from a fresh process state, as a new start of the
 * app would, and reaches the station list the way the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Set by connectTo, or directly by a test, so stopPanel can shut it down afterwards.
     */
    protected StandInPanel panel;
    /**
     * The station list that connectTo reached, kept so a test can go back from it.
     */
    protected MyPlacesActivity places;
    /**
     * The name connectTo saves. A test may change it before connecting, as the long-title test
     * does.
     */
    protected String stationName = "Casa";

    @After
    public void stopPanel() throws Exception {
        // Null in tests that never start a panel.
        if (panel != null) {
            panel.stop();
        }
    }

    /**
     * Runs both before and after each test, so no static state from one test reaches the next.
     */
    @Before
    @After
    public void resetProcessState() throws Exception {
        // An existing dispatcher is reset before its static fields are cleared, so the next
        // connection builds a new one.
        CommandDispatcher dispatcher = (CommandDispatcher) read(CommandDispatcher.class, "instance");
        if (dispatcher != null) {
            dispatcher.reset();
        }
        write(CommandDispatcher.class, "instance", null);
        write(CommandDispatcher.class, "connected", false);
        write(CommandDispatcher.class, "station", null);
        write(CommunicationManager.class, "instance", null);
        // Clears the app's helper together with ORMLite's cached helper and its use count, so the
        // two stay in step.
        write(DatabaseHelper.class, "instance", null);
        write(OpenHelperManager.class, "helper", null);
        write(OpenHelperManager.class, "instanceCount", 0);
        // ProgrammingChecker is looked up by name because it is not imported here; both of its
        // cached values go back to 0.
        write(Class.forName("br.com.brisaro.communication.ProgrammingChecker"), "crcValue", 0);
        write(Class.forName("br.com.brisaro.communication.ProgrammingChecker"), "profileCrc", 0);
    }

    private static Object read(Class<?> type, String name) throws Exception {
        // A renamed field makes getDeclaredField throw, which fails the test during setup.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // get(null) works only because every field handled here is static; setAccessible lets
        // private fields be read.
        return field.get(null);
    }

    private static void write(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // set(null, value) writes the static field; a primitive field takes a boxed value, such as
        // false or 0.
        field.set(null, value);
    }

    /** Saves a station as the station form would, pointed at this machine. */
    protected static AlarmStation saveStation(String name, AlarmStationModel model, int port) throws Exception {
        AlarmStation station = new AlarmStation();
        station.setName(name);
        station.setModel(model);
        station.setConnectionType(ConnectionType.IP);
        station.setHost("127.0.0.1");
        station.setPort(port);
        // Every test here calls this before start(), so the list screen finds the station when it
        // is built.
        DatabaseHelper.getInstance().getAlarmStationDAO().create(station);
        return station;
    }

    /** Taps the first station of the list and answers the code prompt. */
    protected static void connect(MyPlacesActivity places, String code) {
        // Always taps row 0, so only the first saved station is reachable; each test saves just
        // one.
        ListView list = places.findViewById(R.id.my_places_list_view);
        shadowOf(list).performItemClick(0);
        // The tap opens the code prompt. Its view is taken as the EditText the code goes into, and
        // the positive button then sends it.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText(code);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Connects from the app's start to a stand-in panel of the model and opens TabActivity. */
    protected TabActivity connectTo(StandInPanel.Model model, AlarmStationModel stationModel) throws Exception {
        // Every panel built here uses code 1234, the same code connectTo types.
        return connectTo(new StandInPanel(model, "1234"), stationModel);
    }

    /** Connects from the app's start to the given stand-in panel (code 1234) and opens TabActivity. */
    protected TabActivity connectTo(StandInPanel standIn, AlarmStationModel stationModel) throws Exception {
        panel = standIn;
        // The port that the panel reports from start(0) becomes the station's port.
        saveStation(stationName, stationModel, panel.start(0));
        places = start();
        connect(places, "1234");
        // Allows up to 30 s for the login and the programming read before TabActivity is started.
        Intent tabs = awaitStartedActivity(places, 30000);
        assertEquals(TabActivity.class.getName(), tabs.getComponent().getClassName());
        // Robolectric only records the intent, so the tabs screen is built here from that intent.
        return Robolectric.buildActivity(TabActivity.class, tabs).setup().get();
    }

    protected static ListView partitionList(TabActivity tabs) {
        // The partition list lives in the activity that the tab host keeps under the Alarms tag.
        return tabs.getLocalActivityManager().getActivity("Alarms").findViewById(R.id.partition_list_view);
    }

    /** The text of the given view in each row of the list. */
    protected static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through the adapter, so rows off screen count too. The id
            // must name a TextView in every row.
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    protected static View row(ListView list, int position) {
        // With no view to reuse, the adapter builds the row from scratch, so no earlier row's
        // state carries over.
        return list.getAdapter().getView(position, null, list);
    }

    /** Runs the main looper until the activity starts another one, or the time runs out. */
    protected static Intent awaitStartedActivity(Activity activity, long millis) throws Exception {
        // The deadline is real time. When it passes, null is returned and callers fail on the null
        // intent.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Idling runs the tasks already posted. The sleep then gives the panel's threads time
            // to answer before the next round.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Runs the main looper until the condition holds, or fails after the time given. */
    protected static void await(String what, long millis, java.util.function.BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before each wait, so one that already holds returns at once. A
        // false one fails with the given description once millis have passed.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // idleFor also moves the looper's clock forward 50 ms, so delayed posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Runs the main looper until the splash has waited its 2 s and opened the station list. */
    protected static MyPlacesActivity start() throws Exception {
        // setup runs create, start and resume on the splash; up to 20 s of real time is then
        // allowed for it to start the next screen.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = awaitStartedActivity(splash.get(), 20000);
        // Fails if the splash leads anywhere but the station list.
        assertEquals(MyPlacesActivity.class.getName(), next.getComponent().getClassName());
        // The list is built from the splash's own intent, as a launch would pass it.
        return Robolectric.buildActivity(MyPlacesActivity.class, next).setup().get();
    }
}
