package br.com.brisaro.domain;

import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.data.PartitionDAO;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class responsible for holding Information partitions.
 */
@DatabaseTable(daoClass = PartitionDAO.class)
public class Partition {

    /**
     * Alarm station object to the database.
     */
    @DatabaseField(columnName = "alarm_station_id", foreign = true)
    private AlarmStation alarmStation;
    /**
     * ID to the source in the memory matrix.
     */
    @DatabaseField(columnName = "code")
    private Entities code;
    /**
     * Partition floor plan.
     */
    @DatabaseField(columnName = "floorplan")
    private String floorplan;
    /**
     * Partition id in the application.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    /**
     * Partition name.
     */
    @DatabaseField(columnName = "name")
    private String name;
    /**
     * Current partition status in the application.
     */
    private PartitionStatus status = PartitionStatus.DISARMED_BUZZER_STOPPED;
    /**
     * List of zones per partition.
     */
    private List<Zone> zones = new ArrayList<>();
    /**
     * It indicates whether the partition is active in the alarm station.
     */
    private boolean active = false;
    /**
     * It indicates whether the partition is ready to be armed in the alarm station.
     */
    private boolean ready = false;
    /**
     * It indicates whether the arm/disarm electrifier function is enabled for the partition.
     */
    private boolean functionArmDesarmElectrifierEnable = false;

    // Override the method equals.
    @Override
    public boolean equals(Object object) {
        // Equality rests on the database id alone, so a copy loaded separately still matches.
        // Partitions not yet saved all share id 0 and compare equal to each other.
        boolean isEquals = true;
        if (this == object) {
            // If the object has the same reference.
            isEquals = true;
        } else if (object == null) {
            // If the object is null.
            isEquals = false;
        } else if (this.getClass() != object.getClass()) {
            // If the objects are of different classes.
            isEquals = false;
        } else {
            // Cast the object.
            Partition other = (Partition) object;
            // Comparison of ids.
            if (this.id != other.id) {
                return false;
            }
        }
        // Returns the equality.
        return isEquals;
    }

    /**
     * Return the station alarm.
     * @return The station alarm.
     */
    public AlarmStation getAlarmStation() {
        return alarmStation;
    }

    /**
     * Return the identification of origin in the memory matrix.
     * @return Partition identification in the Master.
     */
    public Entities getCode() {
        return code;
    }

    /**
     * Returns the floor plan of the partition.
     * @return Partition floor plan.
     */
    public String getFloorplan() {
        return floorplan;
    }

    /**
     * Return partition id.
     * @return The partition id in the application.
     */
    public int getID() {
        return id;
    }

    /**
     * Return the name of the partition.
     * @return The name of the partition.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the current status of the partition.
     * @return Partition status.
     */
    public PartitionStatus getStatus() {
        return status;
    }

    /**
     * Return a zone from the specified id.
     * @param id Index of the zone that is the object returned.
     * @return The Zone with the corresponding id. null if the zone with the specified id
     * is not found.
     */
    public Zone getZoneById(int id) {
        // Linear scan over the zone list. It returns the first zone whose id matches, or null when
        // there is none or the list is empty.
        Zone zone;
        Iterator<Zone> iterator = zones.iterator();
        // Iterates through the list of zones.
        while (true) {
            if (iterator.hasNext()) {
                zone = iterator.next();
                if (zone.getID() == id) {
                    // If you find the corresponding zone.
                    return zone;
                }
            } else {
                zone = null;
                break;
            }
        }
        return zone;
    }

    /**
     * Return the zones of a partition.
     * @return List of partition zones.
     */
    public List<Zone> getZones() {
        // This returns the live list, not a copy, so changes made by a caller change this
        // partition's zones.
        return zones;
    }

    // Override the method hashCode.
    @Override
    public int hashCode() {
        // Built from the id only, so it stays consistent with equals. For example, id 5 gives 36.
        return id + 31;
    }

    /**
     * Return a value indicating whether the partition is enabled on the panel.
     * @return The value that indicates whether the partition is enabled in the panel.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * This flag is not a database column. It lives only in memory and starts false on every
     * instance.
     */
    public boolean isFunctionArmDesarmElectrifierEnable() {
        return functionArmDesarmElectrifierEnable;
    }

    /**
     * This flag is not a database column. It starts false until the status reader sets it.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Change the value indicating whether the partition is enabled.
     * @param active Is the new value indicating whether the partition is enabled.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Sets the alarm station that belongs to the partition.
     * @param alarmStation The new alarm station.
     */
    public void setAlarmStation(AlarmStation alarmStation) {
        this.alarmStation = alarmStation;
    }

    /**
     * Assign the new value to the identification of origin in the memory matrix.
     * @param code The new identification of origin in the memory matrix.
     */
    public void setCode(Entities code) {
        this.code = code;
    }

    /**
     * Sets the floor plan of the partition.
     * @param floorplan Partition floor plan.
     */
    public void setFloorplan(String floorplan) {
        this.floorplan = floorplan;
    }

    public void setFunctionArmDesarmElectrifierEnable(boolean functionArmDesarmElectrifierEnable) {
        this.functionArmDesarmElectrifierEnable = functionArmDesarmElectrifierEnable;
    }

    /**
     * Changed the name of the partition.
     * @param name The new name of the partition.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Changed the status of the partition.
     * @param status The new status of the partition.
     */
    public void setStatus(PartitionStatus status) {
        // Status is not a database column, so every freshly built instance starts as
        // DISARMED_BUZZER_STOPPED until set here.
        this.status = status;
    }

    /**
     * Changed the list of zones in the partition.
     * @param zones The new list of zones per partition.
     */
    public void setZones(List<Zone> zones) {
        // The list is stored as given. A null list makes getZoneById throw when it calls
        // iterator().
        this.zones = zones;
    }

    /**
     * Update the list of zones of a partition.
     */
    public void updateZones() throws SQLException {
        // This swaps in a new list from the DAO. Lists obtained earlier through getZones keep the
        // old contents. The partition must already be saved, because the lookup goes through this
        // object.
        this.zones = DatabaseHelper.getInstance().getPartitionDAO().getZonesByPartition(this);
    }

}
