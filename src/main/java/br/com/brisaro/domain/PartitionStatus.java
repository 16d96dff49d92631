package br.com.brisaro.domain;

import java.security.InvalidParameterException;

/**
 * Enum that contains the status of a partition.
 */
public enum PartitionStatus {

    /**
     * Partition is disarmed along with buzzer off.
     */
    DISARMED_BUZZER_STOPPED("Part. Desarmada"),
    /**
     * Partition is disarmed along with buzzer on.
     */
    DISARMED_BUZZER_PLAYING("Part. Desarmada"),
    /**
     * Partition is armed along with buzzer off.
     */
    ARMED_BUZZER_STOPPED("Part. Armada"),
    /**
     * Partition is armed along with buzzer on.
     */
    ARMED_BUZZER_PLAYING("Part. Armada"),
    /**
     * Partition is armed stay along with buzzer off.
     */
    ARMED_STAY_BUZZER_STOPPED("Part. Armada stay"),
    /**
     * Partition is armed stay along with buzzer on.
     */
    ARMED_STAY_BUZZER_PLAYING("Part. Armada stay"),
    /**
     * Partition is armed without monitoring along with buzzer on.
     */
    ARM_NOT_MONIT_BUZZER_PLAYING("Arme não monitorado"),
    /**
     * Partition is armed without monitoring along with buzzer off.
     */
    ARM_NOT_MONIT_BUZZER_STOPPED("Arme não monitorado"),
    /**
     * Partition disabled.
     */
    DISABLED("Desabilitado");

    /**
     * Partition status description.
     */
    private String description;

    /**
     * Constructor.
     * @param description Partition status description.
     */
    private PartitionStatus(String description) {
        // Several constants share one description, so the description alone can't tell buzzer
        // state apart.
        this.description = description;
    }

    /**
     * Returns partition status from a byte value.
     * @param value byte value.
     * @param version Protocol version used to decode the value.
     * @return PartitionStatus Partition status, or null for an unknown version.
     */
    public static PartitionStatus fromByte(byte value, int version) {
        // Only versions 1 and 2 are decoded. Any other version falls through and returns null. An
        // unknown value under a known version throws InvalidParameterException, an unchecked
        // exception.
        PartitionStatus status = null;
        switch (version) {
            case 1:
                switch (value) {
                    // Negative cases are the signed forms of bytes with the high bit set. For
                    // example, -0x7F is byte 0x81. In this table each one maps to the
                    // buzzer-playing twin of the same low value.
                    case -0x7F:
                        status = DISARMED_BUZZER_PLAYING;
                        break;
                    case -0x7E:
                        status = ARMED_BUZZER_PLAYING;
                        break;
                    case -0x7D:
                        status = ARMED_STAY_BUZZER_PLAYING;
                        break;
                    case -0x7C:
                        status = ARM_NOT_MONIT_BUZZER_PLAYING;
                        break;
                    case 0x01:
                        status = DISARMED_BUZZER_STOPPED;
                        break;
                    case 0x02:
                        status = ARMED_BUZZER_STOPPED;
                        break;
                    case 0x03:
                        status = ARMED_STAY_BUZZER_STOPPED;
                        break;
                    case 0x04:
                        status = ARM_NOT_MONIT_BUZZER_STOPPED;
                        break;
                    default:
                        // toHexString sign-extends a negative byte, so byte 0x85 is reported as
                        // "ffffff85".
                        throw new InvalidParameterException("The value " + Integer.toHexString
                                (value) + " is a invalid value to a partition status");
                }
                break;
            // Version 2 uses a different table. 0x00 becomes DISABLED, not-monitored arming moves
            // to 0x05 and -0x7B, and 0x04 and -0x7C both decode as disarmed.
            case 2:
                switch (value) {
                    case -0x7F:
                        status = DISARMED_BUZZER_PLAYING;
                        break;
                    case -0x7E:
                        status = ARMED_BUZZER_PLAYING;
                        break;
                    case -0x7D:
                        status = ARMED_STAY_BUZZER_PLAYING;
                        break;
                    case -0x7C:
                        status = DISARMED_BUZZER_PLAYING;
                        break;
                    case -0x7B:
                        status = ARM_NOT_MONIT_BUZZER_PLAYING;
                        break;
                    case 0x00:
                        status = DISABLED;
                        break;
                    case 0x01:
                        status = DISARMED_BUZZER_STOPPED;
                        break;
                    case 0x02:
                        status = ARMED_BUZZER_STOPPED;
                        break;
                    case 0x03:
                        status = ARMED_STAY_BUZZER_STOPPED;
                        break;
                    case 0x04:
                        status = DISARMED_BUZZER_STOPPED;
                        break;
                    case 0x05:
                        status = ARM_NOT_MONIT_BUZZER_STOPPED;
                        break;
                    default:
                        throw new InvalidParameterException("The value " + Integer.toHexString
                                (value) + " is a invalid value to a partition status");
                }
                break;
        }
        return status;
    }

    /**
     * Returns partition status from a integer value.
     * @param i integer value.
     * @param version Protocol version used to decode the value.
     * @return PartitionStatus Partition status.
     */
    public static PartitionStatus fromInt(int i, int version) {
        // Only the low 8 bits are kept. 129 becomes -0x7F and 0x181 decodes the same as 0x81.
        return fromByte((byte)i, version);
    }

    public String getDescription() {
        return description;
    }

}
