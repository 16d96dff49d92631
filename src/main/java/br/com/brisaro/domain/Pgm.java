package br.com.brisaro.domain;

import br.com.brisaro.data.PgmDAO;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Class responsible for holding Information PGMs.
 */
@DatabaseTable(daoClass = PgmDAO.class)
public class Pgm {

    /**
     * Alarm station object.
     */
    @DatabaseField(columnName = "alarm_station_id", foreign = true)
    private AlarmStation alarmStation;
    /**
     * ID to the source in the memory matrix.
     */
    @DatabaseField(columnName = "code")
    private Entities code;
    /**
     * PGM id in the application.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    /**
     * PGM name.
     */
    @DatabaseField(columnName = "name")
    private String name;
    /**
     * It indicates whether the PGM is currently activated in the alarm station.
     */
    private boolean active = false;
    /**
     * It indicates whether the PGM is enabled on the alarm station controller.
     */
    private boolean enabled = false;

    // Override the method equals.
    @Override
    public boolean equals(Object object) {
        // Equality rests on the database id alone. PGMs not yet saved share id 0 and compare
        // equal, which also affects UserProfile permission lookups.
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
            Pgm other = (Pgm) object;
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
     * @return PGM identification in the Master.
     */
    public Entities getCode() {
        return code;
    }

    /**
     * Return the name of the PGM.
     * @return The name of the PGM.
     */
    public String getName() {
        return name;
    }

    // Override the method hashCode.
    @Override
    public int hashCode() {
        // Built from the id only, so it matches equals. For example, id 7 gives 38.
        return id + 31;
    }

    /**
     * Return a value indicating whether the PGM is activated on the alarm station.
     * @return The value that indicates whether the PGM is activated on the alarm station.
     */
    public boolean isActive() {
        // The active flag is not a database column. It starts false on every instance and is set
        // only at runtime.
        return active;
    }

    /**
     * Return a value indicating whether the PGM is enabled on the alarm station controller.
     * @return The value that indicates whether the PGM is enabled on the alarm station controller.
     */
    public boolean isEnabled() {
        // The enabled flag is not a database column. Like active, it starts false on each new
        // instance.
        return enabled;
    }

    /**
     * Changes the value indicating whether the PGM is activated.
     * @param active Is a new value indicating whether the PGM is currently activated.
     */
    public void setActive(boolean active) {
        // Active and enabled are kept independently. Nothing here stops a PGM from being marked
        // active while not enabled.
        this.active = active;
    }

    /**
     * Sets the alarm station that belongs to the PGM.
     * @param alarmStation The new alarm station.
     */
    public void setAlarmStation(AlarmStation alarmStation) {
        this.alarmStation = alarmStation;
    }

    /**
     * Assign a new value to the identification of origin in the memory matrix.
     * @param code The new identification of origin in the memory matrix.
     */
    public void setCode(Entities code) {
        this.code = code;
    }

    /**
     * Sets the value indicating whether the PGM is enabled in the alarm station controller.
     * @param enabled Is a new value indicating whether the PGM is enabled in the
     * alarm station controller.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Assign a new name to the PGM.
     * @param name The new name of the PGM.
     */
    public void setName(String name) {
        this.name = name;
    }
}
