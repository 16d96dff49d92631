package br.com.brisaro.domain;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Class responsible for determining the permissions profile assigned to a user.
 */

public class UserProfile {

    /**
     * Profile ID.
     */
    @DatabaseField(columnName = "code", generatedId = true)
    private int code;

    /**
     * Profile Cyclic Redundancy Check.
     */
    @DatabaseField(columnName = "crc")
    private int crc;

    /**
     * List of partitions that allow Arm.
     */
    private List<Partition> armPermissions = new ArrayList<>();

    /**
     * List of partitions that allow Arm in Stay.
     */
    private List<Partition> armStayPermissions = new ArrayList<>();

    /**
     * List of partitions that allow Arm in Away.
     */
    private List<Partition> armAwayPermissions = new ArrayList<>();

    /**
     * List of partitions that allow the disarm.
     */
    private List<Partition> disarmPermissions = new ArrayList<>();

    /**
     * List of allowed PGMs.
     */
    private List<Pgm> pgmPermissions = new ArrayList<>();

    /**
     * If this value is true then is allowed to do the zone inhibition.
     */
    private boolean canInhibitZones = false;

    /**
     * Return a value indicating whether is allowed action PGM.
     * @param pgm PGM which deserves to check if there are permission to act upon it.
     * @return The value which shows whether there are permissions to act upon the PGM.
     */
    public boolean containsPermissionToPgm(Pgm pgm) {
        // contains() relies on Pgm.equals, so a match is any PGM with the same database id, not
        // only the same object.
        return pgmPermissions.contains(pgm);
    }

    /**
     * Return the value which indicates if you have access to Arm in Away the partition.
     * @param partition Partition which is asked if there's permission to Arm in Away.
     * @return The value which shows whether there are permissions to arm in Away the partition.
     */
    public boolean containsPermitionToArmAwayPartition(Partition partition) {
        // Matching uses Partition.equals, that is, the database id. Any separately loaded copy of
        // a permitted partition is accepted.
        return armAwayPermissions.contains(partition);
    }

    /**
     * Return the value which indicates if you have access to Arm the partition.
     * @param partition Partition which is asked if there's permission to Arm.
     * @return The value which shows whether there are permissions to arm the partition.
     */
    public boolean containsPermitionToArmPartition(Partition partition) {
        return armPermissions.contains(partition);
    }

    /**
     * Return the value which indicates if you have access to Arm in Stay the partition.
     * @param partition Partition which is asked if there's permission to Arm in Stay.
     * @return The value which shows whether there are permissions to arm in Stay the partition.
     */
    public boolean containsPermitionToArmStayPartition(Partition partition) {
        return armStayPermissions.contains(partition);
    }

    /**
     * Return the value which indicates if you have permission to disarm the partition.
     * @param partition Partition which is asked if there's permission to disarm.
     * @return The value which shows whether there are permission to disarm the partition.
     */
    public boolean containsPermitionToDisarmPartition(Partition partition) {
        return disarmPermissions.contains(partition);
    }

    // Override the method equals.
    @Override
    public boolean equals(Object object) {
        // Equality rests on the generated code alone. The crc and permission lists are ignored, so
        // two profiles with the same code but different permissions compare equal.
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
            UserProfile other = (UserProfile) object;
            if (this.code != other.code) {
                // Comparison of codes.
                return false;
            }
        }
        // Returns the equality.
        return isEquals;
    }

    /**
     * Return the partitions that allow Arm in Away.
     * @return The partitions that allow Arm in Away.
     */
    public Collection<Partition> getArmAwayPermissions() {
        // Returns the live list typed as Collection. Callers grant permissions by adding to it and
        // see later clears.
        return armAwayPermissions;
    }

    /**
     * Return the partitions that allow Arm.
     * @return The partitions that allow Arm.
     */
    public Collection<Partition> getArmPermissions() {
        return armPermissions;
    }

    /**
     * Return the partitions that allow Arm in Stay.
     * @return The partitions that allow Arm in Stay.
     */
    public Collection<Partition> getArmStayPermissions() {
        return armStayPermissions;
    }

    /**
     * Return the value that indicates that the zones of the partition can be inhibited.
     * @return The value that indicates that the zones of the partition can be inhibited.
     */
    public boolean getCanInhibitZones() {
        // Defaults to false and is reset to false by restartPermissions.
        return canInhibitZones;
    }

    /**
     * Return the profile code.
     * @return The ID of the profile.
     */
    public int getCode() {
        return code;
    }

    /**
     * Return the profile Cyclic Redundancy Check.
     * @return The profile Cyclic Redundancy Check.
     */
    public int getCrc() {
        // Stored as given. No value is computed or checked against the permission lists here.
        return crc;
    }

    /**
     * Return the partitions that allow the disarm.
     * @return The partitions that allow the disarm.
     */
    public Collection<Partition> getDisarmPermissions() {
        return disarmPermissions;
    }

    /**
     * Return the PGMs over which actions are allowed.
     * @return The PGMs over which actions are allowed.
     */
    public Collection<Pgm> getPgmPermissions() {
        return pgmPermissions;
    }

    // Override the method hashCode.
    @Override
    public int hashCode() {
        // Built from the code only, so it matches equals. For example, code 2 gives 33.
        return code + 31;
    }

    /**
     * Restart the permissions to perform certain operations.
     */
    public void restartPermissions() {
        // The lists are cleared in place rather than replaced. Collections handed out earlier by
        // the getters become empty too.
        if (armPermissions != null) {
            armPermissions.clear();
        }
        if (disarmPermissions != null) {
            disarmPermissions.clear();
        }
        if (armStayPermissions != null) {
            armStayPermissions.clear();
        }
        if (armAwayPermissions != null) {
            armAwayPermissions.clear();
        }
        if (pgmPermissions != null) {
            pgmPermissions.clear();
        }
        // Zone inhibition is revoked together with the lists, so after this call the profile
        // grants nothing.
        canInhibitZones = false;
    }

    /**
     * Assign a new value to the variable that indicates if the user can or does not
     * inhibit zones.
     * @param canInhibitZones The new value indicating whether the user can inhibit zones.
     */
    public void setCanInhibitZones(boolean canInhibitZones) {
        this.canInhibitZones = canInhibitZones;
    }

    /**
     * Assign a new value to the code profile.
     * @param code New value to the code profile.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Assign a new value to the Cyclic Redundancy Check in profile.
     * @param crc New value to the Cyclic Redundancy Check in profile.
     */
    public void setCrc(int crc) {
        this.crc = crc;
    }

}
