/*
 * Drives the new-station form's network search end to end. A shell script brings up a network
 * namespace, and a Java responder runs inside it, answering discovery for one model and MAC.
 * Robolectric shadows report a Wi-Fi link on that subnet. search() opens the form, captures the
 * UDPService start, runs it by hand, and the tests then read the dialog that results. Only the
 * first test starts the responder, and stopResponder removes it and the namespace after that test.
 */
package br.com.brisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.brisaro.activity.NewAlarmStationActivity;
import br.com.brisaro.service.UDPService;
import br.com.brisaro.utils.JCAMApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Finding panels on the network. The answering stand-in runs on the project's own test host
 * (stubs/panel/netns.sh): the app binds UDP 30303 itself, as the code does.
 */
public class DiscoveryTest extends AppTest {

    /**
     * Null unless a test launched the responder; stopResponder decides on it whether to take the
     * namespace down.
     */
    private Process responder;

    @After
    public void stopResponder() throws Exception {
        // Only a test that started the responder also brought the namespace up, so only such a
        // test takes it down.
        if (responder != null) {
            responder.destroy();
            // Waiting for the process to exit means the responder is gone before the script
            // removes the namespace it runs in.
            responder.waitFor();
            run("bash", "stubs/panel/netns.sh", "down");
        }
    }

    private static void run(String... command) throws Exception {
        // Runs the command with the test's own stdout and stderr, and fails the test on any
        // non-zero exit, using the command line as the assertion message.
        assertEquals(String.join(" ", command), 0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /** The Wi-Fi network the app searches: this side of the test host's link, or loopback. */
    private static void onWifi(int address, int netmask) {
        Context context = JCAMApplication.getAppContext();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = address;
        dhcp.netmask = netmask;
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        // Besides the addresses, the Wi-Fi network is reported as connected.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the new-station form from the list, searches from its menu and runs the search. */
    private static NewAlarmStationActivity search() throws Exception {
        // start() opens the places list, and its new-item menu only records the form's intent,
        // which is then built into a real activity.
        start().onOptionsItemSelected(new RoboMenuItem(R.id.menu_new_item));
        Intent formIntent = shadowOf((android.app.Application) JCAMApplication.getAppContext()).getNextStartedActivity();
        NewAlarmStationActivity form = Robolectric.buildActivity(NewAlarmStationActivity.class, formIntent).setup().get();
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        // Robolectric records started services without running them, so the UDPService intent is
        // fetched and run synchronously with handleIntent. The main looper is then idled so that
        // work the service posted, such as the result dialog, runs before the caller inspects it.
        Intent service = shadowOf(form).getNextStartedService();
        assertEquals(UDPService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(UDPService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void aPanelThatAnswersIsListedAndFillsTheForm() throws Exception {
        // The namespace must exist before the responder can be launched inside it.
        run("bash", "stubs/panel/netns.sh", "up");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The current JVM's java launcher runs the responder's source file directly inside the
        // namespace, telling it to answer discovery as a DUO_32 with that MAC. stderr is merged
        // in, so a startup error becomes the first line read below.
        responder = new ProcessBuilder("ip", "netns", "exec", "standin-panel", java, "stubs/panel/src/standin/StandInPanel.java", "discover", "DUO_32", "00112233AABB")
                .redirectErrorStream(true).start();
        // Blocks until the responder reports that it is answering, so the search cannot start
        // before it listens.
        assertEquals("answering discovery", new BufferedReader(new InputStreamReader(responder.getInputStream())).readLine());
        onWifi(10 | 77 << 8 | 1 << 24, 0x00FFFFFF);

        NewAlarmStationActivity form = search();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // Exactly one entry is listed, and its label combines the model's display name with the
        // address and MAC the responder answered with.
        assertEquals(1, list.getListView().getAdapter().getCount());
        assertEquals("Active 32 Duo (10.77.0.2, 00112233AABB)", list.getListView().getAdapter().getItem(0).toString());
        // Choosing the entry fills the form; the idle lets any posted update land before the
        // fields are read.
        shadowOf(list).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10.77.0.2", ((EditText) form.findViewById(R.id.ip_address_edit_text)).getText().toString());
        assertEquals("00112233AABB", ((EditText) form.findViewById(R.id.mac_edit_text)).getText().toString());
        // Both spinners end at position 1 after the single answer is chosen.
        assertEquals(1, ((Spinner) form.findViewById(R.id.alarm_station_model_spinner)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) form.findViewById(R.id.connection_type_spinner)).getSelectedItemPosition());
    }

    @Test
    public void withNoAnswerTheNoneFoundMessageShows() throws Exception {
        onWifi(127 | 1 << 24, 0xFFFFFFFF);
        search();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals("Nenhuma central encontrada na rede."));
    }
}
