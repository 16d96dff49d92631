/*
 * Checks what the first screen shows after start(). With an empty store, the placeholder text is
 * visible and the list has no rows. With one saved station, the placeholder is gone and the single
 * row shows that station's name.
 */
package br.com.brisaro;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.brisaro.activity.MyPlacesActivity;
import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.AlarmStationModel;
import br.com.brisaro.domain.ConnectionType;

import org.junit.Test;


public class StartTest extends AppTest {

    @Test
    public void splashOpensTheEmptyStationList() throws Exception {
        MyPlacesActivity places = start();
        assertEquals(View.VISIBLE, places.findViewById(R.id.no_alarm_station_text_view).getVisibility());
        assertEquals(0, ((ListView) places.findViewById(R.id.my_places_list_view)).getAdapter().getCount());
    }

    @Test
    public void splashOpensTheListWithTheSavedStation() throws Exception {
        // The station is written before start(), so the list built when the activity is created
        // already has it to show.
        AlarmStation station = new AlarmStation();
        station.setName("Casa");
        station.setModel(AlarmStationModel.ACTIVE_32_DUO);
        station.setConnectionType(ConnectionType.IP);
        station.setHost("127.0.0.1");
        station.setPort(9009);
        DatabaseHelper.getInstance().getAlarmStationDAO().create(station);

        MyPlacesActivity places = start();
        ListView list = places.findViewById(R.id.my_places_list_view);
        assertEquals(View.GONE, places.findViewById(R.id.no_alarm_station_text_view).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        // The adapter is asked for row 0 directly, with no recycled view, so the name can be read
        // without the ListView laying out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Casa", ((TextView) row.findViewById(R.id.alarm_station_name)).getText().toString());
    }
}
