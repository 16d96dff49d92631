/*
 * Checks the connected screens against a StandInPanel whose state the test reads directly. It
 * covers arming, arm stay, arm away and disarming partitions, the electrifier row, zone inhibition
 * and PGM toggles. It also covers the problems tab, the shortened title, a lost connection, and a
 * tabs screen restored before any connection. Each action taps a view in a row built through the
 * adapter. It then polls until the panel's record and a newly built row agree. So a step passes
 * only when the command reached the panel and the app read the new status back.
 */
package br.com.brisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.com.brisaro.activity.MyPlacesActivity;
import br.com.brisaro.activity.TabActivity;
import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.activity.ZonesActivity;
import br.com.brisaro.domain.AlarmStationModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import standin.StandInPanel;

public class ConnectedScreensTest extends AppTest {

    /** Taps a button of a partition row and waits until the panel and the row show the state. */
    private void press(ListView list, int position, int button, int panelState, String shown) throws Exception {
        row(list, position).findViewById(button).performClick();
        // Both checks must hold together, so a command the panel applied but the app never read
        // back fails after 20 s. The status text is read from rows built anew on each poll.
        await("partition " + position + " " + shown, 20000, () -> panel.partitionState[position] == panelState
                && texts(list, R.id.partition_status_text_view).get(position).equals(shown));
    }

    @Test
    public void duo32ArmsPartitionDStaysADisarmsBoth() throws Exception {
        ListView list = partitionList(connectTo(StandInPanel.Model.DUO_32, AlarmStationModel.ACTIVE_32_DUO));
        // Partition D, at index 3, starts disarmed.
        assertEquals("Part. Desarmada", texts(list, R.id.partition_status_text_view).get(3));
        // D is armed, A is armed stay, then both are disarmed; each step is awaited before the
        // next tap.
        press(list, 3, R.id.arm_button, StandInPanel.ARMED, "Part. Armada");
        press(list, 0, R.id.arm_stay_button, StandInPanel.STAY, "Part. Armada stay");
        press(list, 3, R.id.disarm_button, StandInPanel.DISARMED, "Part. Desarmada");
        press(list, 0, R.id.disarm_button, StandInPanel.DISARMED, "Part. Desarmada");

        // Partition C, at index 2, has no zones on this panel, so the tap gives a toast.
        shadowOf(list).performItemClick(2);
        assertEquals("Nenhuma zona nesta partição.", ShadowToast.getTextOfLatestToast());
    }

    /** A panel whose zone (0-based) is open, so that the zone's partition is not ready. */
    private static StandInPanel withZoneOpen(StandInPanel.Model model, int zone) {
        StandInPanel standIn = new StandInPanel(model, "1234");
        // The index is 0-based, so 1 opens the panel's zone 2.
        standIn.zoneState[zone] = StandInPanel.ZoneState.OPEN;
        return standIn;
    }

    /** The row of a partition that is not ready offers arm away instead of arm; it arms the partition. */
    private void armAway(ListView list, int position) throws Exception {
        assertEquals("Part. Desarmada - Zonas abertas", texts(list, R.id.partition_status_text_view).get(position));
        assertEquals(View.GONE, row(list, position).findViewById(R.id.arm_button).getVisibility());
        assertEquals(View.VISIBLE, row(list, position).findViewById(R.id.arm_away_button).getVisibility());
        // The open-zones suffix stays after arming because the zone is still open.
        press(list, position, R.id.arm_away_button, StandInPanel.ARMED, "Part. Armada - Zonas abertas");
    }

    @Test
    public void duo32ArmsAwayAPartitionWithAnOpenZone() throws Exception {
        // Zone 2 belongs to partition B, the second row, which armAway then checks.
        StandInPanel standIn = withZoneOpen(StandInPanel.Model.DUO_32, 1);
        // Partition D is put in panel state 4 before connecting, so the app reads it in its first
        // status.
        standIn.partitionState[3] = 4;
        ListView list = partitionList(connectTo(standIn, AlarmStationModel.ACTIVE_32_DUO));
        // The row that showed disarmed partition A, reused for D (armed, not monitored), offers no arming.
        View reused = list.getAdapter().getView(3, row(list, 0), list);
        // Passing row 0's view as convertView forces a reuse. These checks catch a row that keeps
        // enabled buttons from the partition it showed before.
        assertFalse(reused.findViewById(R.id.arm_stay_button).isEnabled());
        assertFalse(reused.findViewById(R.id.arm_away_button).isEnabled());
        armAway(list, 1);
    }

    @Test
    public void bus100ArmsAwayAndDisarms() throws Exception {
        // Open zone 1 makes partition A not ready, while partition B first goes through stay,
        // disarm and arm.
        ListView list = partitionList(connectTo(withZoneOpen(StandInPanel.Model.BUS_100, 0), AlarmStationModel.ACTIVE_100_BUS));
        press(list, 1, R.id.arm_stay_button, StandInPanel.STAY, "Part. Armada stay");
        press(list, 1, R.id.disarm_button, StandInPanel.DISARMED, "Part. Desarmada");
        press(list, 1, R.id.arm_button, StandInPanel.ARMED, "Part. Armada");
        armAway(list, 0);
    }

    /**
     * With firmware that has an electrifier, its row lists the tamper zones (zone 3) and arms and
     * disarms it at the panel; a bypass zone (zone 5) is in no partition.
     */
    private void armsAndDisarmsTheElectrifier(StandInPanel.Model model, AlarmStationModel stationModel, String firmware) throws Exception {
        StandInPanel standIn = new StandInPanel(model, "1234");
        standIn.firmware = firmware;
        // Index 2 is zone 3 and index 4 is zone 5, the tamper and bypass zones the doc comment
        // names.
        standIn.zoneType[2] = 0x17;
        standIn.zoneType[4] = 0x18;
        TabActivity tabs = connectTo(standIn, stationModel);
        ListView list = partitionList(tabs);
        // The electrifier row's position is found by its name rather than assumed.
        int electrifier = texts(list, R.id.partition_name_text_view).indexOf("Eletrificador");
        assertEquals(List.of(" - Sensor 3"), texts(openZones(tabs, electrifier).findViewById(R.id.zone_list), R.id.zone_name));
        // Partition A keeps only zones 1 and 7: zone 3 is now under the electrifier, and zone 5 is
        // in no partition.
        assertEquals(List.of(" - Sensor 1", " - Sensor 7"), texts(openZones(tabs, 0).findViewById(R.id.zone_list), R.id.zone_name));
        row(list, electrifier).findViewById(R.id.arm_button).performClick();
        // Awaited on the panel's electrifier state, which is separate from partitionState.
        await("electrifier armed", 20000, () -> panel.electrifierState == StandInPanel.ARMED
                && texts(list, R.id.partition_status_text_view).get(electrifier).equals("Part. Armada"));
        row(list, electrifier).findViewById(R.id.disarm_button).performClick();
        await("electrifier disarmed", 20000, () -> panel.electrifierState == StandInPanel.DISARMED
                && texts(list, R.id.partition_status_text_view).get(electrifier).equals("Part. Desarmada"));
    }

    @Test
    public void duo32OnFirmware35ArmsAndDisarmsTheElectrifier() throws Exception {
        // Firmware is given as text: 3.5 here and 4.0 on the 100 Bus are both expected to show the
        // electrifier.
        armsAndDisarmsTheElectrifier(StandInPanel.Model.DUO_32, AlarmStationModel.ACTIVE_32_DUO, "3.5");
    }

    @Test
    public void bus100OnFirmware40ArmsAndDisarmsTheElectrifier() throws Exception {
        armsAndDisarmsTheElectrifier(StandInPanel.Model.BUS_100, AlarmStationModel.ACTIVE_100_BUS, "4.0");
    }

    /** Zone 83's partition comes from its own record of the 100 Bus memory, not zone 67's. */
    @Test
    public void bus100ReadsZone83FromItsOwnRecord() throws Exception {
        StandInPanel standIn = new StandInPanel(StandInPanel.Model.BUS_100, "1234");
        // Index 82 is zone 83. Partition value 1 puts it with the second row's zones 2, 4, 6 and
        // 8, and it is closed.
        standIn.zoneNames[82] = "Sensor 83";
        standIn.zonePartition[82] = 1;
        standIn.zoneState[82] = StandInPanel.ZoneState.CLOSED;
        TabActivity tabs = connectTo(standIn, AlarmStationModel.ACTIVE_100_BUS);
        // Zone 83 comes last, after the partition's own zones.
        assertEquals(List.of(" - Sensor 2", " - Sensor 4", " - Sensor 6", " - Sensor 8", " - Sensor 83"), texts(openZones(tabs, 1).findViewById(R.id.zone_list), R.id.zone_name));
    }

    /** A tabs screen restored while not connected stays listening, and the next connection's refresh reaches it. */
    @Test
    public void aTabsScreenRestoredWithoutAConnectionOutlivesTheNextOne() throws Exception {
        // Built with no intent and no connection. It at once starts the station list, as the next
        // check shows.
        TabActivity restored = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The Alarms activity is kept from before the connection, so this old screen can be
        // checked afterwards.
        Activity stale = restored.getLocalActivityManager().getActivity("Alarms");
        assertEquals(MyPlacesActivity.class.getName(), shadowOf(restored).getNextStartedActivity().getComponent().getClassName());
        // Cleared so that this intent does not show up as the next started activity later.
        shadowOf(restored).clearNextStartedActivities();
        connectTo(StandInPanel.Model.DUO_32, AlarmStationModel.ACTIVE_32_DUO);
        // The old Alarms screen shows its no-partitions view after the new connection.
        assertEquals(View.VISIBLE, stale.findViewById(R.id.no_partitions_text_view).getVisibility());
    }

    @Test
    public void ultra20ArmsUnderItsCutTitle() throws Exception {
        // The name has 20 characters. The title keeps the first 14 and adds three dots, 17
        // characters in all.
        stationName = "Residencia Principal";
        TabActivity tabs = connectTo(StandInPanel.Model.ULTRA_20, AlarmStationModel.ACTIVE_20_ULTRA);
        assertEquals("Residencia Pri...", ((TextView) tabs.findViewById(R.id.title_text)).getText().toString());
        press(partitionList(tabs), 1, R.id.arm_button, StandInPanel.ARMED, "Part. Armada");
    }

    @Test
    public void aLostConnectionLeadsBackToTheStationList() throws Exception {
        TabActivity tabs = connectTo(StandInPanel.Model.DUO_32, AlarmStationModel.ACTIVE_32_DUO);
        // Fakes a running task topped by the tabs screen, so any check of the foreground activity
        // finds it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = tabs.getComponentName();
        shadowOf(tabs.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        // Stopping the panel drops the connection from the panel's side.
        panel.stop();
        // Allows up to 60 s for the app to notice the loss and ask whether to reconnect.
        await("the reconnect question", 60000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).endsWith("Deseja conectar novamente?"));
        // Declining must send the app back to the station list and leave it disconnected.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent back = awaitStartedActivity(tabs, 10000);
        assertEquals(MyPlacesActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(false, CommunicationManager.getInstance().isConnected());
    }

    @Test
    public void ethernet20ArmsStay() throws Exception {
        ListView list = partitionList(connectTo(StandInPanel.Model.ETHERNET_20, AlarmStationModel.ACTIVE_20_ETHERNET));
        press(list, 0, R.id.arm_stay_button, StandInPanel.STAY, "Part. Armada stay");
    }

    /** Taps a partition row and follows the app to that partition's zones. */
    private static ZonesActivity openZones(TabActivity tabs, int position) throws Exception {
        Activity alarms = tabs.getLocalActivityManager().getActivity("Alarms");
        shadowOf((ListView) alarms.findViewById(R.id.partition_list_view)).performItemClick(position);
        // Allows 20 s for the zones screen to be started after the tap.
        Intent intent = awaitStartedActivity(alarms, 20000);
        assertEquals(ZonesActivity.class.getName(), intent.getComponent().getClassName());
        // The zones screen is built from the recorded intent, as the tabs screen is in connectTo.
        return Robolectric.buildActivity(ZonesActivity.class, intent).setup().get();
    }

    /** Opens partition A's zones, ticks zone 1 and inhibits-and-arms. */
    private void inhibitFirstZone(TabActivity tabs) throws Exception {
        ZonesActivity zones = openZones(tabs, 0);
        ListView list = zones.findViewById(R.id.zone_list);
        // Partition A holds the odd zones among the panel's first eight.
        assertEquals(List.of(" - Sensor 1", " - Sensor 3", " - Sensor 5", " - Sensor 7"), texts(list, R.id.zone_name));
        ViewGroup header = zones.findViewById(R.id.head_layout);
        assertEquals(View.VISIBLE, header.getVisibility());
        ((CheckBox) row(list, 0).findViewById(R.id.inhibit_zone_check_box)).setChecked(true);
        // Only zone 1 is ticked, and the header's first child is taken as the inhibit-and-arm
        // button.
        header.getChildAt(0).performClick();
        await("zone 1 inhibited and partition armed", 20000, () -> panel.zoneState[0] == StandInPanel.ZoneState.INHIBITED
                && panel.partitionState[0] == StandInPanel.ARMED
                && texts(list, R.id.zone_status).get(0).equals("Inibida"));
        // Zone 3 was not ticked and stays closed, so only ticked zones are inhibited.
        assertEquals(StandInPanel.ZoneState.CLOSED, panel.zoneState[2]);
    }

    @Test
    public void duo32InhibitsAZoneAndArms() throws Exception {
        inhibitFirstZone(connectTo(StandInPanel.Model.DUO_32, AlarmStationModel.ACTIVE_32_DUO));
    }

    @Test
    public void bus100InhibitsAZoneAndArms() throws Exception {
        inhibitFirstZone(connectTo(StandInPanel.Model.BUS_100, AlarmStationModel.ACTIVE_100_BUS));
    }

    @Test
    public void pgmToggleSwitchesThePanelsPgm() throws Exception {
        TabActivity tabs = connectTo(StandInPanel.Model.ULTRA_20, AlarmStationModel.ACTIVE_20_ULTRA);
        // Tab 1 holds the PGM list.
        ListView list = openTab(tabs, 1).findViewById(R.id.pgms_list_view);
        assertEquals(" - Portao", texts(list, R.id.pgm_name).get(0));
        row(list, 0).findViewById(R.id.pgm_toggle).performClick();
        // Waits until the panel has PGM 1 on and a newly built row's toggle is checked.
        await("PGM 1 on", 20000, () -> panel.pgmOn[0] && ((ToggleButton) row(list, 0).findViewById(R.id.pgm_toggle)).isChecked());
        row(list, 0).findViewById(R.id.pgm_toggle).performClick();
        await("PGM 1 off", 20000, () -> !panel.pgmOn[0]);

        // Two taps on one toggle before the panel's answer: one switches on, the other off.
        View toggle = row(list, 0).findViewById(R.id.pgm_toggle);
        // Counts the requests so far, so only those from the double tap are examined.
        int sent = panel.requests.size();
        toggle.performClick();
        toggle.performClick();
        // Sorted, the functions must be exactly 3 then 4: one on and one off, with neither lost
        // nor sent twice.
        await("PGM 1 switched on and off", 20000, () -> pgmFunctions(sent).equals(List.of(3, 4)));
    }

    /** The PGM functions (3 on, 4 off) that the panel received after its first requests, sorted. */
    private List<Integer> pgmFunctions(int from) {
        // The panel's request list is locked while it is copied, because its threads may add to
        // it.
        synchronized (panel) {
            // Only requests with 0x46 at index 1 and function 3 or 4 at index 2 count.
            return panel.requests.subList(from, panel.requests.size()).stream()
                    .filter(request -> request[1] == 0x46 && (request[2] == 3 || request[2] == 4))
                    .map(request -> (int) request[2]).sorted().collect(Collectors.toList());
        }
    }

    /** Taps a tab and returns the activity it shows. */
    private static Activity openTab(TabActivity tabs, int index) {
        TabHost host = tabs.findViewById(R.id.tabhost);
        host.getTabWidget().getChildAt(index).performClick();
        // The tap's work is posted to the main looper, and idling runs it before the current tab
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return tabs.getLocalActivityManager().getActivity(host.getCurrentTabTag());
    }

    private static String problemsTitle(TabActivity tabs) {
        View tab = ((TabHost) tabs.findViewById(R.id.tabhost)).getTabWidget().getChildAt(2);
        // A hidden problems tab reads as an empty title.
        return tab.getVisibility() == View.VISIBLE ? ((TextView) tab.findViewById(android.R.id.title)).getText().toString() : "";
    }

    @Test
    public void problemsTabCountsTheProblemsAndFollowsARefresh() throws Exception {
        TabActivity tabs = connectTo(StandInPanel.Model.ETHERNET_20, AlarmStationModel.ACTIVE_20_ETHERNET);
        assertEquals("", problemsTitle(tabs));
        // Byte 1 gets 0xC0, which has two bits set, and the title is then expected to show two
        // problems.
        panel.problems[1] = (byte) 0xC0;
        // No tap is made: the count must arrive through the app's own status refresh within 30 s.
        await("two problems after the status refresh", 30000, () -> problemsTitle(tabs).equals("Problemas[2]"));
        ListView list = openTab(tabs, 2).findViewById(R.id.problems_list_view);
        // Waits because the tab's list may fill only after the tab opens.
        await("the problem list", 10000, () -> list.getAdapter().getCount() == 2);
    }
}
