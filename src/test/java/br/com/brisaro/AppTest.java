package br.com.brisaro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import br.com.brisaro.activity.MyPlacesActivity;
import br.com.brisaro.activity.SplashActivity;
import br.com.brisaro.communication.CommandDispatcher;
import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.data.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Base of the app's tests: each test starts from a fresh process state, as a new start of the
 * app would, and reaches the station list the way the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    @After
    public void resetProcessState() throws Exception {
        CommandDispatcher dispatcher = (CommandDispatcher) read(CommandDispatcher.class, "instance");
        if (dispatcher != null) {
            dispatcher.reset();
        }
        write(CommandDispatcher.class, "instance", null);
        write(CommandDispatcher.class, "connected", false);
        write(CommandDispatcher.class, "station", null);
        write(CommunicationManager.class, "instance", null);
        write(DatabaseHelper.class, "instance", null);
        write(Class.forName("br.com.brisaro.communication.ProgrammingChecker"), "crcValue", 0);
        write(Class.forName("br.com.brisaro.communication.ProgrammingChecker"), "profileCrc", 0);
    }

    private static Object read(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void write(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the splash has waited its 2 s and opened the station list. */
    protected static MyPlacesActivity start() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Thread.sleep(2300);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MyPlacesActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MyPlacesActivity.class, next).setup().get();
    }
}
