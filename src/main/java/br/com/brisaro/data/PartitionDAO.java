/*
 * Loads partitions and keeps their zone lists filled from the partition-zone link table.
 * queryForAll, queryForId and refresh load rows through the base DAO, then run one cached prepared
 * query per partition to attach its zones. queryForAlarmStation and queryForCode return partitions
 * without that step. The zone query is built once from the helper's PartitionZone and Zone DAOs
 * and reused, with only its bound partition changed per call.
 */
package br.com.brisaro.data;

import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.Partition;
import br.com.brisaro.domain.PartitionZone;
import br.com.brisaro.domain.Zone;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartitionDAO extends BaseDaoImpl<Partition, Integer> {

    /**
     * Built on first use by makeZonesForPartitionQuery and kept for the life of this DAO.
     */
    private PreparedQuery<Zone> zonesForPartitionQuery = null;

    public PartitionDAO(ConnectionSource connectionSource, DatabaseTableConfig<Partition> tableConfig)
    throws SQLException {
        super(connectionSource, tableConfig);
    }

    private List<Zone> lookupZonesForPartition(final Partition partition)
            throws SQLException {
        if (zonesForPartitionQuery == null) {
            zonesForPartitionQuery = makeZonesForPartitionQuery();
        }
        // Index 0 is the one SelectArg created in makeZonesForPartitionQuery; rebinding it
        // replaces the previous call's partition.
        zonesForPartitionQuery.setArgumentHolderValue(0, partition);

        return DatabaseHelper.getInstance().getZoneDAO().query(zonesForPartitionQuery);
    }

    private PreparedQuery<Zone> makeZonesForPartitionQuery()
            throws SQLException {
        // The resulting SQL selects zones whose id is among the zone_id values of link rows for
        // the bound partition. For example, links (partition 3, zone 7) and (partition 3, zone 9)
        // give zones 7 and 9 for partition 3.
        QueryBuilder<PartitionZone, Integer> partitionZoneQb = DatabaseHelper.getInstance().getPartitionZoneDAO().queryBuilder();
        partitionZoneQb.selectColumns(DatabaseHelper.ZONE_ID_COLUMN);
        SelectArg partitionSelectArg = new SelectArg();
        partitionZoneQb.where().eq(DatabaseHelper.PARTITION_ID_COLUMN, partitionSelectArg);

        QueryBuilder<Zone, Integer> zoneQb = DatabaseHelper.getInstance().getZoneDAO().queryBuilder();
        zoneQb.where().in(DatabaseHelper.ID_COLUMN, partitionZoneQb);
        return zoneQb.prepare();
    }

    private void setZones(final Partition partition) throws SQLException {

        partition.setZones(lookupZonesForPartition(partition));
    }

    public List<Zone> getZonesByPartition(final Partition partition) throws SQLException {
        return lookupZonesForPartition(partition);
    }

    public List<Partition> queryForAlarmStation(final AlarmStation alarmStation)
    throws SQLException {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(DatabaseHelper.ALARM_STATION_ID_COLUMN, alarmStation.getCode());
        return queryForFieldValues(values);
    }

    @Override
    public List<Partition> queryForAll() throws SQLException {
        List<Partition> partitions = super.queryForAll();
        for (Partition partition : partitions) {
            setZones(partition);
        }
        return partitions;
    }

    public Partition queryForCode(int partitionCode, AlarmStation alarmStation)
    throws SQLException {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(DatabaseHelper.CODE_COLUMN, partitionCode);
        values.put(DatabaseHelper.ALARM_STATION_ID_COLUMN, alarmStation.getCode());
        // The first match is returned. When no row has that code for the station, get(0) throws
        // IndexOutOfBoundsException.
        return queryForFieldValues(values).get(0);
    }

    @Override
    public Partition queryForId(Integer id) throws SQLException {
        Partition partition = super.queryForId(id);
        // The base queryForId returns null for an unknown id, so zones are attached only when a
        // row was found.
        if (partition != null) {
            setZones(partition);
        }
        return partition;
    }

    @Override
    public int refresh(Partition partition) throws SQLException {
        int result = super.refresh(partition);
        setZones(partition);
        return result;
    }

}
