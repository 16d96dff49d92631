package br.com.brisaro.domain;

import br.com.brisaro.data.ZoneDAO;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Class responsible for holding Information zones.
 */
@DatabaseTable(daoClass = ZoneDAO.class)
public class Zone {

    /**
     * Alarm station object.
     */
    @DatabaseField(columnName = "alarm_station_id", foreign = true)
    private AlarmStation alarmStation;
    /**
     * Indicates if the zone can be bypassed.
     */
    @DatabaseField(columnName = "allow_inhibit")
    private boolean allowInhibit;
    /**
     * ID to the source in the memory matrix.
     */
    @DatabaseField(columnName = "code")
    private Entities code;
    /**
     * Zone id in the application.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    /**
     * Zone name.
     */
    @DatabaseField(columnName = "name")
    private String name;
    /**
     * Current zone status in the application.
     */
    private ZoneStatus status = ZoneStatus.DISABLED;

    // Override the method equals.
    @Override
    public boolean equals(Object object) {
        // Equality rests on the database id alone. Zones not yet saved share id 0 and compare
        // equal, and Partition.getZoneById matches by the same id.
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
            Zone other = (Zone) object;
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
     * Return a boolean indicating whether the zone can be inhibited.
     * @return boolean indicating whether the zone can be inhibited.
     */
    public boolean getAllowInhibit() {
        return allowInhibit;
    }

    /**
     * Return the identification of origin in the memory matrix.
     * @return Zone identification in the Master.
     */
    public Entities getCode() {
        return code;
    }

    /**
     * Return the number that follows the first space in the given zone name.
     * @param name Name of virtual zone in the application.
     * @return Index of virtual zone.
     */
    public int getCodeNumber(String name) {
        // The argument is used, not the zone's own name. "Zone 12" gives 12. With no space it
        // throws ArrayIndexOutOfBoundsException. A non-number after the first space, or a double
        // space that leaves an empty token, throws NumberFormatException.
        return Integer.parseInt(name.toString().split(" ")[1]);
    }

    /**
     * Return a zone id.
     * @return Zone id in the application.
     */
    public int getID() {
        return id;
    }

    /**
     * Returns the zone name.
     * @return Zone name in the application.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the current status of the zone.
     * @return Zone status.
     */
    public ZoneStatus getStatus() {
        return status;
    }

    // Override the method hashCode.
    @Override
    public int hashCode() {
        // Built from the id only, so it matches equals. For example, id 3 gives 34.
        return id + 31;
    }

    /**
     * Changes the station alarm of the zone.
     * @param alarmStation New station alarm.
     */
    public void setAlarmStation(AlarmStation alarmStation) {
        this.alarmStation = alarmStation;
    }

    /**
     * Changes the bypass permission zone.
     * @param allowInhibit New bypass permission zone.
     */
    public void setAllowInhibit(boolean allowInhibit) {
        this.allowInhibit = allowInhibit;
    }

    /**
     * Changes the identifier of the zone in the Master memory matrix.
     * @param code The new identifier of the Master matrix memory.
     */
    public void setCode(Entities code) {
        this.code = code;
    }

    /**
     * Changes the zone name.
     * @param name Virtual zone name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Changes the state of a zone.
     * @param status The new state of a zone.
     */
    public void setStatus(ZoneStatus status) {
        // Status is not a database column. Each new instance starts as DISABLED until set here.
        this.status = status;
    }

    /**
     * Returns the name, which may be null for a zone whose name was never set.
     */
    @Override
    public String toString() {
        return name;
    }

}
