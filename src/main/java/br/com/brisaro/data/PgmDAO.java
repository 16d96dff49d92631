/*
 * Looks up pgm rows of an alarm station, keyed by the station's code in the alarm_station_id
 * column. It returns either all of them or one by its own code.
 */
package br.com.brisaro.data;

import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.Pgm;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PgmDAO extends BaseDaoImpl<Pgm, Integer> {

	public PgmDAO(ConnectionSource connectionSource, DatabaseTableConfig<Pgm> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	public List<Pgm> queryForAlarmStation(final AlarmStation alarmStation)
			throws SQLException {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put(DatabaseHelper.ALARM_STATION_ID_COLUMN,
				alarmStation.getCode());
		return queryForFieldValues(values);
	}

	public Pgm queryForCode(int code, AlarmStation alarmStation)
			throws SQLException {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put(DatabaseHelper.CODE_COLUMN, code);
		values.put(DatabaseHelper.ALARM_STATION_ID_COLUMN,
				alarmStation.getCode());
		// Only the first match is returned. When no pgm has that code for the station, get(0)
		// throws IndexOutOfBoundsException.
		return queryForFieldValues(values).get(0);
	}
}
