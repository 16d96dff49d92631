/*
 * Looks up the link row joining one partition to one zone, matching both objects against the
 * partition_id and zone_id columns.
 */
package br.com.brisaro.data;

import br.com.brisaro.domain.Partition;
import br.com.brisaro.domain.PartitionZone;
import br.com.brisaro.domain.Zone;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartitionZoneDAO extends BaseDaoImpl<PartitionZone, Integer> {

    public PartitionZoneDAO(final ConnectionSource connectionSource, DatabaseTableConfig<PartitionZone> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public PartitionZone queryForPartitionAndZone(final Partition partition, final Zone zone)
    throws SQLException {
        // Both columns must match. When no row does, null is returned instead of throwing; when
        // several do, only the first in result order is returned.
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(DatabaseHelper.PARTITION_ID_COLUMN, partition);
        values.put(DatabaseHelper.ZONE_ID_COLUMN, zone);
        List<PartitionZone> partitions = queryForFieldValues(values);
        if (partitions.isEmpty()) {
            return null;
        }
        return partitions.get(0);
    }
}
