/*
 * Finds and deletes floorplan zone rows belonging to one partition, matching the partition object
 * against the partition_id column.
 */
package br.com.brisaro.data;

import br.com.brisaro.domain.FloorplanZone;
import br.com.brisaro.domain.Partition;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloorplanZoneDAO extends BaseDaoImpl<FloorplanZone, Integer> {

    public FloorplanZoneDAO(ConnectionSource connectionSource, DatabaseTableConfig<FloorplanZone> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Issues a single DELETE for every row of the partition and returns how many rows the database
     * reports as removed, 0 when there were none.
     */
    public int deleteForPartition(Partition partition) throws SQLException {
        DeleteBuilder<FloorplanZone, Integer> db = deleteBuilder();
        db.where().eq(DatabaseHelper.PARTITION_ID_COLUMN, partition);
        return db.delete();
    }
    
    public List<FloorplanZone> queryForPartition(Partition partition) throws SQLException{
        // queryForFieldValues matches each map entry by equality, so this returns all rows of the
        // partition, or an empty list.
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(DatabaseHelper.PARTITION_ID_COLUMN, partition);
        return this.queryForFieldValues(values);   	
    }
    
}
