/*
 * Deletes an alarm station together with the rows stored for it, and looks stations up by exact
 * name. delete first calls deleteProgramming, which reaches the other tables through the DAOs of
 * the shared DatabaseHelper. Zone, partition and pgm rows are matched by the station's code in
 * their alarm_station_id column. Link rows are matched by each partition in the station's
 * in-memory list.
 */
package br.com.brisaro.data;

import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.Partition;
import br.com.brisaro.domain.PartitionZone;
import br.com.brisaro.domain.Pgm;
import br.com.brisaro.domain.UserProfile;
import br.com.brisaro.domain.Zone;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public class AlarmStationDAO extends BaseDaoImpl<AlarmStation, Integer> {

    public AlarmStationDAO(ConnectionSource connectionSource, DatabaseTableConfig<AlarmStation> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Runs deleteProgramming before removing the station row itself, so no zone, partition, pgm or
     * profile row keyed to it is left. An SQLException from any step stops the remaining steps,
     * and earlier deletes are not undone here.
     */
    @Override
    public int delete(AlarmStation alarmStation) throws SQLException {
        deleteProgramming(alarmStation);
        return super.delete(alarmStation);
    }

    public void deleteProgramming(AlarmStation alarmStation) throws SQLException {
        
        // Link rows go first, one delete per partition in the station's loaded list, before the
        // zones and partitions they point to are removed. A partition that is stored but missing
        // from that list keeps its link rows.
        for(Partition partition : alarmStation.getPartitions()){
            DeleteBuilder<PartitionZone, Integer> pzDelete = DatabaseHelper.getInstance().getPartitionZoneDAO().deleteBuilder();
            pzDelete.where().in(DatabaseHelper.PARTITION_ID_COLUMN, partition);
            pzDelete.delete();
        }        
        
        DeleteBuilder<Zone, Integer> zoneDelete = 
                DatabaseHelper.getInstance()
                              .getZoneDAO()
                              .deleteBuilder();
        zoneDelete.where()
                  .in(DatabaseHelper.ALARM_STATION_ID_COLUMN, alarmStation.getCode());
        zoneDelete.delete();

        DeleteBuilder<Partition, Integer> partitionDelete = 
                DatabaseHelper.getInstance()
                              .getPartitionDAO()
                              .deleteBuilder();
        partitionDelete.where()
                       .in(DatabaseHelper.ALARM_STATION_ID_COLUMN, alarmStation.getCode());
        partitionDelete.delete();

        DeleteBuilder<Pgm, Integer> pgmDelete = 
                DatabaseHelper.getInstance().getPgmDAO().deleteBuilder();
        pgmDelete.where()
                 .in(DatabaseHelper.ALARM_STATION_ID_COLUMN, alarmStation.getCode());
        pgmDelete.delete();

        // The profile is matched by its own code rather than the station's, and this step is
        // skipped when the station has none.
        if(alarmStation.getUserProfile() != null){
            DeleteBuilder<UserProfile, Integer> userProfileDelete = 
                    DatabaseHelper.getInstance().getUserProfileDAO().deleteBuilder();
            userProfileDelete.where()
                    .in(DatabaseHelper.CODE_COLUMN, alarmStation.getUserProfile().getCode());
            userProfileDelete.delete();
        }
    }
    
    public List<AlarmStation> queryForName(final String name) throws SQLException
    {
        // Wrapping the name in a SelectArg binds it as a statement parameter instead of writing it
        // into the SQL text; the match is exact.
        SelectArg arg = new SelectArg(name);
        QueryBuilder<AlarmStation, Integer> qb = queryBuilder();
        Where<AlarmStation, Integer> where = qb.where();
        where.eq(DatabaseHelper.NAME_COLUMN, arg);
        return qb.query();
    }
}
