/*
 * Drives the whole connection path against StandInPanel. Each of the four supported models must
 * log in and list its partitions. Each failure must end in the app's question dialog with nothing
 * connected: a wrong code, a wrong code length, a wrong model or a closed port. Failures are
 * recognised by the dialog's message text, in the app's Portuguese wording, and by the manager's
 * connected flag.
 */
package br.com.brisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import br.com.brisaro.activity.MyPlacesActivity;
import br.com.brisaro.activity.TabActivity;
import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.domain.AlarmStationModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.StandInPanel;

public class ConnectTest extends AppTest {

    @Test
    public void connectsToDuo32ListsItsPartitionsAndBackDisconnects() throws Exception {
        // The Duo 32 panel has four partitions, and their names are read from the rows in panel
        // order.
        TabActivity tabs = connectTo(StandInPanel.Model.DUO_32, AlarmStationModel.ACTIVE_32_DUO);
        assertEquals(List.of("Sala", "Garagem", "Loja", "Escritor"), texts(partitionList(tabs), R.id.partition_name_text_view));
        // The title shows the saved station name.
        assertEquals("Casa", ((TextView) tabs.findViewById(R.id.title_text)).getText().toString());

        // Back is pressed on the station list kept by connectTo, and the connection is expected to
        // close within 10 s.
        places.onBackPressed();
        await("the disconnection", 10000, () -> !CommunicationManager.getInstance().isConnected());
    }

    @Test
    public void connectsToUltra20() throws Exception {
        // The 20-panel models list two partitions, against four for the Duo 32 and the 100 Bus.
        assertEquals(List.of("Sala", "Garagem"), texts(partitionList(connectTo(StandInPanel.Model.ULTRA_20, AlarmStationModel.ACTIVE_20_ULTRA)), R.id.partition_name_text_view));
    }

    @Test
    public void connectsToEthernet20() throws Exception {
        assertEquals(List.of("Sala", "Garagem"), texts(partitionList(connectTo(StandInPanel.Model.ETHERNET_20, AlarmStationModel.ACTIVE_20_ETHERNET)), R.id.partition_name_text_view));
    }

    @Test
    public void connectsToBus100() throws Exception {
        assertEquals(List.of("Sala", "Garagem", "Loja", "Escritor"), texts(partitionList(connectTo(StandInPanel.Model.BUS_100, AlarmStationModel.ACTIVE_100_BUS)), R.id.partition_name_text_view));
    }

    /** Waits for the app's retry question and returns its text. */
    static String awaitQuestion() throws Exception {
        // Every retry question contains a question mark, which tells it apart from other dialogs.
        // The latest dialog is read only while it is showing and has a message.
        await("the error question", 30000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("?"));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void wrongCodeShowsThePanelsRefusalAndConnectsNothing() throws Exception {
        // The panel expects 1234 but 9999 is typed, so the login reaches the panel and the panel
        // refuses it.
        panel = new StandInPanel(StandInPanel.Model.ULTRA_20, "1234");
        saveStation("Casa", AlarmStationModel.ACTIVE_20_ULTRA, panel.start(0));
        MyPlacesActivity places = start();
        connect(places, "9999");
        assertTrue(awaitQuestion().startsWith("Código inválido."));
        // No tabs screen was started after the refusal.
        assertNull(shadowOf(places).getNextStartedActivity());
        assertFalse(CommunicationManager.getInstance().isConnected());
    }

    @Test
    public void wrongModelAndWrongLengthAreRefused() throws Exception {
        // A 6-digit code and a Duo 32 station are tried against an Ultra 20 panel. The first
        // attempt fails on length and the second on model.
        panel = new StandInPanel(StandInPanel.Model.ULTRA_20, "123456");
        saveStation("Casa", AlarmStationModel.ACTIVE_32_DUO, panel.start(0));
        MyPlacesActivity places = start();
        // Five digits, which is neither 4 nor 6.
        connect(places, "12345");
        assertTrue(awaitQuestion().startsWith("O código deve ter 4 ou 6 dígitos."));
        // The length is checked in the app: the panel has received no request.
        assertTrue(panel.requests.isEmpty());
        // The right code now reaches the panel, but its model does not match the saved station.
        connect(places, "123456");
        String question = awaitQuestion();
        // The question is used as the assertion message, so a mismatch shows the actual text.
        assertTrue(question, question.startsWith("O modelo da central não confere"));
        assertFalse(CommunicationManager.getInstance().isConnected());
    }

    @Test
    public void anUnreachableAddressAsksToCheckIt() throws Exception {
        int closedPort;
        // Binds a free port and closes it at once, so it very likely has no listener when the app
        // dials it.
        try (java.net.ServerSocket probe = new java.net.ServerSocket(0)) {
            closedPort = probe.getLocalPort();
        }
        saveStation("Casa", AlarmStationModel.ACTIVE_32_DUO, closedPort);
        MyPlacesActivity places = start();
        connect(places, "1234");
        // This message has no question mark, so it is matched in full instead of through
        // awaitQuestion. String.valueOf turns a missing message into "null", which never matches.
        await("the address question", 30000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Verifique o endereço e a porta da central.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(CommunicationManager.getInstance().isConnected());
    }
}
