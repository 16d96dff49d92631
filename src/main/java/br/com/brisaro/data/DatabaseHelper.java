/*
 * Opens the app's SQLite database through ORMLite, creates or upgrades its tables, and hands out
 * one cached DAO per entity. A single helper is shared through getInstance, and the DAO classes
 * call back into it to reach each other's tables, so they all work on the same connection source.
 * Each getter builds its DAO on first use with getDao and keeps it until close clears the cache.
 * The column-name constants are what those DAOs pass to their where clauses and field-value maps.
 */
package br.com.brisaro.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.brisaro.R;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.Configuration;
import br.com.brisaro.domain.FloorplanZone;
import br.com.brisaro.domain.NotificationEvent;
import br.com.brisaro.domain.Partition;
import br.com.brisaro.domain.PartitionZone;
import br.com.brisaro.domain.Pgm;
import br.com.brisaro.domain.UserProfile;
import br.com.brisaro.domain.Zone;
import br.com.brisaro.utils.JCAMApplication;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Column names used in queries and deletes across the DAOs. Each must equal the column name in
     * the entity's table configuration, or ORMLite rejects the query that uses it.
     */
    public static final String NAME_COLUMN = "name";
    public static final String CODE_COLUMN = "code";
    public static final String ALARM_STATION_ID_COLUMN = "alarm_station_id";
    public static final String USER_COLUMN = "user_id";
    public static final String IMEI_COLUMN = "imei";
    public static final String HOST_COLUMN = "host";
    public static final String MODEL_COLUMN = "model";
    public static final String PORT_COLUMN = "port";
    public static final String ZONE_ID_COLUMN = "zone_id";
    public static final String PARTITION_ID_COLUMN = "partition_id";
    public static final String ENABLED_COLUMN = "enabled";
    public static final String POS_X_COLUMN = "pos_x";
    public static final String POS_Y_COLUMN = "pos_y";
    public static final String CAN_INHIBIT_ZONES_COLUMN = "can_inhibit_zones";
    public static final String ARM_PERMITED_TO_COLUMN = "arm_permited_to";
    public static final String ARM_STAY_PERMITED_TO_COLUMN = "arm_stay_permited_to";
    public static final String DISARM_PERMITED_TO_COLUMN = "disarm_permited_to";
    public static final String USER_PROFILE_ID_COLUMN = "user_profile_id";
    public static final String STATUS_COLUMN = "status";
    public static final String CRC_COLUMN = "crc";
    public static final String VERSION_COLUMN = "version";
    public static final String SCALE = "scale";
    public static final String FLOORPLAN_COLUMN = "floorplan";
    public static final String ACTIVE_COLUMN = "active";
    public static final String ALLOW_INHIBIT_COLUMN = "allow_inhibit";
    public static final String ID_COLUMN = "id";
    public static final String HAPPENED_ON_COLUMN = "happened_on";
    public static final String PROGRAMMING_DATA_COLUMN = "programming_data";
    public static final String NUMERO_DE_SERIE_COLUMN = "numero_de_serie";
    public static final String LOGO_COLUMN = "logomarca";
    public static final String IS_VISIBLE = "is_visible";
    public static final String CONNECTION_TYPE_COLUMN = "connection_type";
    public static final String LAST_CONNECTION_DATE_COLUMN = "last_connection_date";
    public static final String MAC_COLUMN = "mac";
    public static final String NOTIFICATION_TEXT = "notification_text";
    public static final String IS_EDITING = "is_editing";
    public static final String ENABLED_TO_PUSH_COLUMN = "enabled_to_push";
    public static final String NOTIFICATION_ID_COLUMN = "notidication_id";
    public static final String NOTIFICATION_DATE = "notification_date";


    private static final String DATABASE_NAME = "JCAM.db";
    /**
     * Raising this number makes Android call onUpgrade on existing installs, with their stored
     * version as oldVersion. Each increase therefore needs a matching step there.
     */
    private static final int DATABASE_VERSION = 102;

    private static DatabaseHelper instance = null;

    /**
     * Per-helper DAO cache, filled lazily by the getters below and reset to null by close.
     */
    private AlarmStationDAO alarmStationDAO = null;
    private PartitionDAO partitionDAO = null;
    private ZoneDAO zoneDAO = null;
    private PgmDAO pgmDAO = null;
    private PartitionZoneDAO partitionZoneDAO = null;
    private FloorplanZoneDAO floorplanZoneDAO = null;
    private Dao<UserProfile, Integer> userProfileDAO = null;
    private Dao<NotificationEvent, Integer> notificationDAO = null;
    private ConfigurationDAO configurationDAO = null;

    public DatabaseHelper(final Context context) {
        // The raw resource supplies prebuilt table configurations to ORMLite, and these reach the
        // DAO constructors as tableConfig.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    /**
     * Taken lazily with the application context on first call: the same helper that the screens
     * get from OpenHelperManager, since DAOs of two helpers would share the config's field types.
     * Later calls return the same instance.
     */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            instance = OpenHelperManager.getHelper(JCAMApplication.getAppContext(), DatabaseHelper.class);
        }

        return instance;
    }

    @Override
    public void close() {
        // The cached DAOs are dropped after the base close, so the next getter call asks getDao
        // again instead of returning a DAO built on the closed connection source.
        super.close();
        alarmStationDAO = null;
        partitionDAO = null;
        zoneDAO = null;
        pgmDAO = null;
        partitionZoneDAO = null;
        floorplanZoneDAO = null;
        userProfileDAO = null;
        notificationDAO = null;
        configurationDAO = null;
    }

    public AlarmStationDAO getAlarmStationDAO() throws SQLException {
        if (alarmStationDAO == null) {
            // The cast relies on getDao returning the custom DAO class set up for AlarmStation.
            // The other typed getters rely on the same for their entities, and a different class
            // would throw ClassCastException.
            alarmStationDAO = (AlarmStationDAO) getDao(AlarmStation.class);
        }
        return alarmStationDAO;
    }

    public ConfigurationDAO getConfigurationDAO() throws SQLException {
        if (configurationDAO == null) {
            configurationDAO = (ConfigurationDAO) getDao(Configuration.class);
        }
        return configurationDAO;
    }


    public FloorplanZoneDAO getFloorplanZoneDAO() throws SQLException {
        if (floorplanZoneDAO == null) {
            floorplanZoneDAO = (FloorplanZoneDAO) getDao(FloorplanZone.class);
        }
        return floorplanZoneDAO;
    }

    public Dao<NotificationEvent, Integer> getNotificationDAO() throws SQLException {
        if (notificationDAO == null) {
            // Entities without a custom DAO class are typed as the plain Dao interface, so this
            // cast is unchecked.
            notificationDAO = (Dao<NotificationEvent, Integer>) getDao(NotificationEvent.class);
        }
        return notificationDAO;
    }

    public PartitionDAO getPartitionDAO() throws SQLException {
        if (partitionDAO == null) {
            partitionDAO = (PartitionDAO) getDao(Partition.class);
        }
        return partitionDAO;
    }

    public PartitionZoneDAO getPartitionZoneDAO() throws SQLException {
        if (partitionZoneDAO == null) {
            partitionZoneDAO = (PartitionZoneDAO) getDao(PartitionZone.class);
        }
        return partitionZoneDAO;
    }

    public PgmDAO getPgmDAO() throws SQLException {
        if (pgmDAO == null) {
            pgmDAO = (PgmDAO) getDao(Pgm.class);
        }
        return pgmDAO;
    }

    public Dao<UserProfile, Integer> getUserProfileDAO() throws SQLException {
        if (userProfileDAO == null) {
            userProfileDAO = (Dao<UserProfile, Integer>) getDao(UserProfile.class);
        }
        return userProfileDAO;
    }

    public ZoneDAO getZoneDAO() throws SQLException {
        if (zoneDAO == null) {
            zoneDAO = (ZoneDAO) getDao(Zone.class);
        }
        return zoneDAO;
    }

    @Override
    public void onCreate(final SQLiteDatabase db, final ConnectionSource source) {
        // A fresh install gets all nine tables in one pass. The overridden method cannot declare
        // checked exceptions, so a failure is logged and rethrown as a RuntimeException, which
        // propagates out of the open call.
        try {
            Log.i(DatabaseHelper.class.getName(), "onCreate");

            TableUtils.createTable(source, AlarmStation.class);
            TableUtils.createTable(source, Partition.class);
            TableUtils.createTable(source, Pgm.class);
            TableUtils.createTable(source, UserProfile.class);
            TableUtils.createTable(source, Zone.class);
            TableUtils.createTable(source, PartitionZone.class);
            TableUtils.createTable(source, FloorplanZone.class);
            TableUtils.createTable(source, NotificationEvent.class);
            TableUtils.createTable(source, Configuration.class);
        } catch (SQLException exception) {
            Log.e("GeneralError", exception.getMessage(), exception);
            Log.e(DatabaseHelper.class.getName(), "Can't create database", exception);
            throw new RuntimeException(exception);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final ConnectionSource source, final int oldVersion, final int newVersion) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onUpgrade");

            // ALTER statements are collected here and run through the raw database after the
            // ORMLite steps.
            List<String> allSql = new ArrayList<String>();
            
           
            // The version checks are independent ifs, not else-ifs, so an install several versions
            // behind gets every step in order. From version 100, the Configuration table is
            // created and the numero_de_serie column is added. From 101, only the column is added.
            // At 102, onUpgrade is not called.
            if(oldVersion <= 100){
            	 TableUtils.createTable(source, Configuration.class);
            }
            
            
            if(oldVersion <= 101){
                allSql.add("ALTER TABLE 'alarmStation' ADD COLUMN numero_de_serie VARCHAR;");
            }


            
           
            //Adicao de novas propriedades a entidade alarme
            for (String sql : allSql) {
                // execSQL reports errors with Android's unchecked SQLException, which the catch
                // below does not cover. Only the createTable call can raise the caught
                // java.sql.SQLException.
                db.execSQL(sql);
            }
            
        } catch (SQLException exception) {
            Log.e("GeneralError", exception.getMessage(), exception);
            Log.e(DatabaseHelper.class.getName(), "Can't drop databases", exception);
            // As in onCreate, the failure is rethrown unchecked because the override cannot
            // declare SQLException.
            throw new RuntimeException(exception);
        }
    }
}
