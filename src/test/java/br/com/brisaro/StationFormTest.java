/*
 * Drives the station forms and the list screen through Robolectric and checks what lands in the
 * store through DatabaseHelper. The list activity comes from start(), and its menu items are fired
 * with RoboMenuItem. Robolectric only records started activities, so each recorded intent is built
 * into the next activity by hand. The helpers fill the new-station form, read the insert button
 * and the listed names, run the search dialog, and ask the menu whether the clear-search item is
 * shown.
 */
package br.com.brisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.brisaro.activity.MyPlacesActivity;
import br.com.brisaro.activity.NewAlarmStationActivity;
import br.com.brisaro.activity.UpdateOrDeleteAlarmStationActivity;
import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.AlarmStationModel;
import br.com.brisaro.domain.Entities;
import br.com.brisaro.domain.Partition;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

public class StationFormTest extends AppTest {

    /**
     * The new-item menu entry must start NewAlarmStationActivity. The recorded intent is checked
     * and then used to create, start and resume that form.
     */
    private static NewAlarmStationActivity openNewStationForm(MyPlacesActivity places) {
        places.onOptionsItemSelected(new RoboMenuItem(R.id.menu_new_item));
        Intent intent = shadowOf(places).getNextStartedActivity();
        assertEquals(NewAlarmStationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewAlarmStationActivity.class, intent).setup().get();
    }

    /**
     * Connection type 1 takes its address in the IP field; any other value uses the URL field.
     */
    private static void fill(NewAlarmStationActivity form, String name, int model, int connectionType, String address, String port) {
        ((Spinner) form.findViewById(R.id.alarm_station_model_spinner)).setSelection(model);
        ((Spinner) form.findViewById(R.id.connection_type_spinner)).setSelection(connectionType);
        // Runs queued main-looper work so the spinner selection callbacks have fired before the
        // text fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(connectionType == 1 ? R.id.ip_address_edit_text : R.id.url_edit_text)).setText(address);
        ((EditText) form.findViewById(R.id.tcp_port_edit_text)).setText(port);
        ((EditText) form.findViewById(R.id.alarm_station_name_edit_text)).setText(name);
    }

    private static boolean insertEnabled(NewAlarmStationActivity form) {
        return form.findViewById(R.id.new_alarm_station_button).isEnabled();
    }

    private static List<String> stationNames(MyPlacesActivity places) {
        return texts((ListView) places.findViewById(R.id.my_places_list_view), R.id.alarm_station_name);
    }

    @Test
    public void addsAStationFromTheForm() throws Exception {
        MyPlacesActivity places = start();
        NewAlarmStationActivity form = openNewStationForm(places);
        // Form spinner position 1 is saved as ACTIVE_32_DUO, as the assertion below shows.
        fill(form, "Loja", 1, 1, "127.0.0.1", "9009");
        assertTrue(insertEnabled(form));
        form.findViewById(R.id.new_alarm_station_button).performClick();
        assertTrue(form.isFinishing());
        AlarmStation saved = DatabaseHelper.getInstance().getAlarmStationDAO().queryForAll().get(0);
        assertEquals("Loja", saved.getName());
        assertEquals(AlarmStationModel.ACTIVE_32_DUO, saved.getModel());
        assertEquals("127.0.0.1:9009", saved.getHost() + ":" + saved.getPort());
        // A fresh list activity is built so the names are read from the store again.
        assertEquals(List.of("Loja"), stationNames(Robolectric.buildActivity(MyPlacesActivity.class).setup().get()));
    }

    @Test
    public void theInsertButtonWaitsForValidFields() throws Exception {
        saveStation("Casa", AlarmStationModel.ACTIVE_20_ULTRA, 9009);
        NewAlarmStationActivity form = openNewStationForm(start());
        // Each call refills every field, so each case below breaks exactly one field of an
        // otherwise valid station.
        fill(form, "", 0, 1, "127.0.0.1", "9009");
        assertFalse("empty name", insertEnabled(form));
        fill(form, "Casa", 0, 1, "127.0.0.1", "9009");
        // "Casa" was saved above, so a duplicate name keeps the button disabled.
        assertFalse("name in use", insertEnabled(form));
        fill(form, "Loja", 0, 1, "127.0.0.1", "0");
        assertFalse("port 0", insertEnabled(form));
        fill(form, "Loja", 0, 1, "300.1.1.1", "9009");
        // The first octet 300 is out of range for an IPv4 address.
        assertFalse("bad IP", insertEnabled(form));
        fill(form, "Loja", 0, 0, "localhost", "9009");
        // Type 0 reads the URL field: "localhost" has no dot and is refused, while
        // "alarme.example.com" is accepted.
        assertFalse("host without a dot", insertEnabled(form));
        fill(form, "Loja", 0, 0, "alarme.example.com", "9009");
        assertTrue("host name", insertEnabled(form));
    }

    @Test
    public void listsTheMostRecentlyConnectedFirst() throws Exception {
        // The stations are saved in the order Antiga, Nova, Media, so the expected order can only
        // come from the dates.
        for (String name : new String[] { "Antiga", "Nova", "Media" }) {
            AlarmStation station = saveStation(name, AlarmStationModel.ACTIVE_20_ULTRA, 9009);
            // Connection times of 1000, 3000 and 2000 ms for Antiga, Nova and Media sort
            // descending to Nova, Media, Antiga.
            station.setLastConnectionDate(new Date(name.equals("Nova") ? 3000 : name.equals("Media") ? 2000 : 1000));
            DatabaseHelper.getInstance().getAlarmStationDAO().update(station);
        }
        assertEquals(List.of("Nova", "Media", "Antiga"), stationNames(start()));
    }

    private static void search(MyPlacesActivity places, String name, int model) {
        places.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view holds the name field as child 0 and the model spinner as child 1.
        LinearLayout layout = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) layout.getChildAt(0)).setText(name);
        ((Spinner) layout.getChildAt(1)).setSelection(model);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the positive button finish before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean clearShown(MyPlacesActivity places) {
        RoboMenuItem clear = new RoboMenuItem(R.id.menu_clear_search_item);
        // This fake menu returns the same item for every id, so the result is the last visibility
        // the activity sets through findItem.
        places.onPrepareOptionsMenu(new org.robolectric.fakes.RoboMenu() {
            @Override
            public android.view.MenuItem findItem(int id) {
                return clear;
            }
        });
        return clear.isVisible();
    }

    @Test
    public void searchesByNameAndModelAndClears() throws Exception {
        saveStation("Casa Praia", AlarmStationModel.ACTIVE_20_ULTRA, 9009);
        saveStation("Casa Campo", AlarmStationModel.ACTIVE_32_DUO, 9009);
        saveStation("Loja", AlarmStationModel.ACTIVE_32_DUO, 9009);
        MyPlacesActivity places = start();

        // "casa" matches "Casa Praia" and "Casa Campo" regardless of case, and model position 0
        // lets both models through.
        search(places, "casa", 0);
        assertEquals(List.of("Casa Praia", "Casa Campo"), stationNames(places));
        assertTrue(clearShown(places));
        // An empty name with model position 2 keeps only Casa Campo, not Loja, though both are
        // Active 32 Duo. The search runs over the current result.
        search(places, "", 2);
        assertEquals("a second search narrows the first", List.of("Casa Campo"), stationNames(places));

        places.onOptionsItemSelected(new RoboMenuItem(R.id.menu_clear_search_item));
        // Clearing brings back all three stations, and the clear item is hidden again.
        assertEquals(3, stationNames(places).size());
        assertFalse(clearShown(places));

        // No station matches, so the full list stays and a toast repeats the searched name and
        // model. Position 4 is shown as "Active 100 Bus".
        search(places, "Escritorio", 4);
        assertEquals(3, stationNames(places).size());
        assertEquals("Nenhuma central com o nome \"Escritorio\" e modelo \"Active 100 Bus\" cadastrada", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsAndDeletesAStationFromALongPress() throws Exception {
        AlarmStation station = saveStation("Casa", AlarmStationModel.ACTIVE_20_ULTRA, 9009);
        Partition sala = new Partition();
        sala.setCode(Entities.PARTITION_A);
        sala.setAlarmStation(station);
        // The partition carries a floorplan so the test can check that it survives the update.
        sala.setFloorplan("/sdcard/planta.jpg");
        DatabaseHelper.getInstance().getPartitionDAO().create(sala);
        MyPlacesActivity places = start();
        ListView list = places.findViewById(R.id.my_places_list_view);
        // The listener is called directly with position 0, the only row, and no view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Intent intent = shadowOf(places).getNextStartedActivity();
        UpdateOrDeleteAlarmStationActivity form = Robolectric.buildActivity(UpdateOrDeleteAlarmStationActivity.class, intent).setup().get();
        assertEquals("Casa", ((EditText) form.findViewById(R.id.alarm_station_name_edit_text)).getText().toString());

        ((EditText) form.findViewById(R.id.alarm_station_name_edit_text)).setText("Casa Nova");
        EditText port = form.findViewById(R.id.tcp_port_edit_text);
        // Replaces the whole text in place, from 0 to its length, so 9009 becomes 9010.
        port.getText().replace(0, port.length(), "9010");
        Button update = form.findViewById(R.id.update_alarm_station_button);
        assertTrue(update.isEnabled());
        update.performClick();
        AlarmStation saved = DatabaseHelper.getInstance().getAlarmStationDAO().queryForAll().get(0);
        assertEquals("Casa Nova:9010", saved.getName() + ":" + saved.getPort());
        // The partition is read back by its id after the update.
        assertEquals("a rename keeps the programming", "/sdcard/planta.jpg", DatabaseHelper.getInstance().getPartitionDAO().queryForId(sala.getID()).getFloorplan());

        // A second form is built from the same long-press intent; it loads the renamed station, as
        // the confirmation text shows.
        form = Robolectric.buildActivity(UpdateOrDeleteAlarmStationActivity.class, intent).setup().get();
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_remove));
        assertEquals("Deseja excluir a central Casa Nova?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs queued main-looper work after the confirm click, before the store is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DatabaseHelper.getInstance().getAlarmStationDAO().queryForAll().isEmpty());
        // Deleting the station also removes its partition.
        assertNull(DatabaseHelper.getInstance().getPartitionDAO().queryForId(sala.getID()));
        assertTrue(form.isFinishing());
    }
}
