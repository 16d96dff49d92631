package br.com.brisaro.domain;

import br.com.brisaro.R;
import br.com.brisaro.utils.JCAMApplication;

import java.security.InvalidParameterException;

/**
 * Enum that contains the status of a zone.
 */
public enum ZoneStatus {

    /**
     * Disable zone.
     */
    DISABLED(JCAMApplication.getAppContext().getText(R.string.disabled).toString()),
    /**
     * Inhibited zone.
     */
    INHIBITED(JCAMApplication.getAppContext().getText(R.string.bypass).toString()),
    /**
     * Zone in alarm.
     */
    IN_SHOOTING(JCAMApplication.getAppContext().getText(R.string.in_alarm).toString()),
    /**
     * Zone in short-circuit.
     */
    IN_SHORT_CIRCUIT(JCAMApplication.getAppContext().getText(R.string.short_circuit).toString()),
    /**
     * Zone tamper opened.
     */
    OPENED_TAMPER(JCAMApplication.getAppContext().getText(R.string.open_tamper).toString()),
    /**
     * Zone with low battery.
     */
    LOW_BATTERY(JCAMApplication.getAppContext().getText(R.string.low_battery).toString()),
    /**
     * Zone with communication problem.
     */
    NO_SIGNAL(JCAMApplication.getAppContext().getText(R.string.comunication_problem).toString()),
    /**
     * Zone Opened.
     */
    OPENED(JCAMApplication.getAppContext().getText(R.string.opened).toString()),
    /**
     * Zone Closed.
     */
    CLOSED(JCAMApplication.getAppContext().getText(R.string.closed).toString());

    /**
     * Zone status description.
     */
    private String description;

    /**
     * Constructor.
     * @param description Zone status description.
     */
    private ZoneStatus(String description) {
        // Every description is read from app resources when this enum first loads, so the
        // application context must already exist and later locale changes are not picked up.
        this.description = description;
    }

    /**
     * Returns zone status from a byte value.
     * @param value byte value.
     * @param version Protocol version used to decode the value.
     * @return ZoneStatus Zone status, or null for an unknown version.
     */
    public static ZoneStatus fromByte(byte value, int version) {
        // Only versions 1 and 2 are decoded. Any other version returns null. An unknown value
        // under a known version throws InvalidParameterException.
        ZoneStatus status = null;
        switch (version) {
            case 1:
                switch (value) {
                    // In version 1 the high bit is ignored. Each status accepts both its low value
                    // and that value plus 0x80. For example, 0x02 and -0x7E, which is byte 0x82,
                    // both give IN_SHOOTING.
                    case 0x00:
                    case -0x80:
                        status = DISABLED;
                        break;
                    case 0x01:
                    case -0x7F:
                        status = INHIBITED;
                        break;
                    case 0x02:
                    case -0x7E:
                        status = IN_SHOOTING;
                        break;
                    case 0x03:
                    case -0x7D:
                        status = IN_SHORT_CIRCUIT;
                        break;
                    case 0x04:
                    case -0x7C:
                        status = OPENED_TAMPER;
                        break;
                    case 0x05:
                    case -0x7B:
                        status = LOW_BATTERY;
                        break;
                    case 0x06:
                    case -0x7A:
                        status = NO_SIGNAL;
                        break;
                    case 0x07:
                    case -0x79:
                        status = OPENED;
                        break;
                    case 0x08:
                    case -0x78:
                        status = CLOSED;
                        break;
                    default:
                        // toHexString sign-extends a negative byte, so byte 0x89 is reported as
                        // "ffffff89".
                        throw new InvalidParameterException("The value " + Integer.toHexString
                                (value) + " is a invalid value to a zone status");
                }
                break;
            // Version 2 accepts no high-bit forms and reorders the table. NO_SIGNAL moves to 0x03,
            // which shifts short circuit, tamper and low battery up by one. Byte 0x81 throws here
            // but is INHIBITED in version 1.
            case 2:
                switch (value) {
                    case 0x00:
                        status = DISABLED;
                        break;
                    case 0x01:
                        status = INHIBITED;
                        break;
                    case 0x02:
                        status = IN_SHOOTING;
                        break;
                    case 0x03:
                        status = NO_SIGNAL;
                        break;
                    case 0x04:
                        status = IN_SHORT_CIRCUIT;
                        break;
                    case 0x05:
                        status = OPENED_TAMPER;
                        break;
                    case 0x06:
                        status = LOW_BATTERY;
                        break;
                    case 0x07:
                        status = OPENED;
                        break;
                    case 0x08:
                        status = CLOSED;
                        break;
                    default:
                        throw new InvalidParameterException("The value " + Integer.toHexString
                                (value) + " is a invalid value to a zone status");
                }
                break;
        }
        return status;
    }

    /**
     * Returns zone status from a integer value.
     * @param i integer value.
     * @param version Protocol version used to decode the value.
     * @return ZoneStatus Zone status.
     */
    public static ZoneStatus fromInt(int i, int version) {
        // Only the low 8 bits are kept. 0x102 decodes as 0x02, and 130 becomes -0x7E.
        return fromByte((byte) i, version);
    }

    public String getDescription() {
        return description;
    }

}
