/*
 * Looks up zone rows of an alarm station, keyed by the station's code in the alarm_station_id
 * column. queryForAlarmStation returns all of them, possibly an empty list, and queryForCode
 * returns one by its own code.
 */
package br.com.brisaro.data;

import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.Zone;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneDAO extends BaseDaoImpl<Zone, Integer> {

    public ZoneDAO(ConnectionSource connectionSource, DatabaseTableConfig<Zone> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public List<Zone> queryForAlarmStation(final AlarmStation alarmStation) throws SQLException {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(DatabaseHelper.ALARM_STATION_ID_COLUMN, alarmStation.getCode());
        return queryForFieldValues(values);
    }

    public Zone queryForCode(int zoneCode, AlarmStation alarmStation) throws SQLException {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(DatabaseHelper.CODE_COLUMN, zoneCode);
        values.put(DatabaseHelper.ALARM_STATION_ID_COLUMN, alarmStation.getCode());
        // Combining both filters picks the zone within this station. Only the first match is
        // returned, and with none get(0) throws IndexOutOfBoundsException.
        return queryForFieldValues(values).get(0);
    }
}
