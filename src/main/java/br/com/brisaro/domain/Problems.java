package br.com.brisaro.domain;

import br.com.brisaro.R;
import br.com.brisaro.utils.JCAMApplication;

/**
 * Enum that contains the problems that can be detected in an alarm station.
 */
public enum Problems {

    /**
     * AC loss.
     */
    AC(JCAMApplication.getAppContext().getString(R.string.ac_loss)),
    /**
     * Low battery level.
     */
    BATTERY(JCAMApplication.getAppContext().getString(R.string.low_battery_problem)),
    /**
     * Problem in the buzzer.
     */
    BUZZER(JCAMApplication.getAppContext().getString(R.string.siren_problem)),
    /**
     * Problem in the keyboard.
     */
    KEYBOARD(JCAMApplication.getAppContext().getString(R.string.keyboard_failure)),
    /**
     * Problem accusing a defective sensor.
     */
    SENSORS(JCAMApplication.getAppContext().getString(R.string.sensor_problem)),
    /**
     * Telephone line failure.
     */
    TELEPHONE_LINE(JCAMApplication.getAppContext().getString(R.string.telephone_line_failure)),
    /**
     * Failure of GPRS module.
     */
    GPRS(JCAMApplication.getAppContext().getString(R.string.gprs_failure)),
    /**
     * Failure of ethernet module.
     */
    ETHERNET(JCAMApplication.getAppContext().getString(R.string.ethernet_failure)),
    /**
     * Defective auxiliary output.
     */
    AUXILIARY_OUTPUT(JCAMApplication.getAppContext().getString(R.string.auxiliary_problem)),
    /**
     * SMS Failure.
     */
    SMS(JCAMApplication.getAppContext().getString(R.string.sms_failure)),
    /**
     * Failure of cellular module.
     */
    CELLPHONE_MODULE(JCAMApplication.getAppContext().getString(R.string.cell_phone_module_failure)),
    /**
     * Low battery of a wireless device.
     */
    BATTERY_REMOTE_CONTROL(JCAMApplication.getAppContext().getString(R.string
            .low_battery_wireless_device)),
    /**
     * Supervision failure of a wireless sensor.
     */
    MONITORING_WIRELESS_SENSOR(JCAMApplication.getAppContext().getString(R.string
            .sensor_supervision_problem)),
    /**
     * Tamper problem.
     */
    TAMPER(JCAMApplication.getAppContext().getString(R.string
            .tamper_problem)),
    /**
     * DHCP failure.
     */
    DHCP(JCAMApplication.getAppContext().getString(R.string.dhcp_problem)),
    /**
     * Network cable problem.
     */
    ETHERNET_CABLE(JCAMApplication.getAppContext().getString(R.string.network_cable_problem)),
    /**
     * The failure provided by the short circuit in the zone.
     */
    ZONE_SHORT_CIRCUIT(JCAMApplication.getAppContext().getString(R.string
            .zone_short_circuit_problem)),
    /**
     * Failing sending Emails.
     */
    EMAIL("Problema de email"),
    /**
     * Failure of service DDNS.
     */
    DDNS(JCAMApplication.getAppContext().getString(R.string.ddns_problem)),
    /**
     * Problem sending notifications.
     */
    NOTIFICATION(JCAMApplication.getAppContext().getString(R.string.notification_problem)),
    /**
     * Failure of ethernet module.
     */
    ETHERNET_MODULE(JCAMApplication.getAppContext().getString(R.string.ethernet_module_problem)),
    /**
     * Low level of carrier signal.
     */
    SIGNAL_LEVEL(JCAMApplication.getAppContext().getString(R.string.signal_level_carrier)),
    /**
     * Problem with the SIM card used in the alarm station.
     */
    MOBILE_PHONE_CHIP(JCAMApplication.getAppContext().getString(R.string.sim_card_failure)),
    /**
     * Conflict of IP's.
     */
    IP_CONFLICT(JCAMApplication.getAppContext().getString(R.string.ip_conflict)),
    /**
     * SSID network not found.
     */
    SSID_NOT_FOUND(JCAMApplication.getAppContext().getString(R.string.ssid_not_found)),
    /**
     * Wi-Fi authentication problem.
     */
    NOT_FOUND_AUTHENTICATION_WI_FI(JCAMApplication.getAppContext().getString(R.string
            .wifi_authentication_problem)),
    /**
     * Invalid Wi-Fi code.
     */
    PASSWORD_INVALIDATES(JCAMApplication.getAppContext().getString(R.string.invalid_wifi_code)),
    /**
     * AC failure detected in one of the keyboards.
     */
    AC_TEC(JCAMApplication.getAppContext().getString(R.string.ac_failure_keypad)),
    /**
     * DNS server problem.
     */
    SERVER_DNS(JCAMApplication.getAppContext().getString(R.string.dns_server_problem)),
    /**
     * Problem with destination IP 1.
     */
    DESTINATION_IP_1(JCAMApplication.getAppContext().getString(R.string.ip_1_problem)),
    /**
     * Problem with destination IP 2.
     */
    DESTINATION_IP_2(JCAMApplication.getAppContext().getString(R.string.ip_2_problem)),
    /**
     * Reversed or short circuited battery.
     */
    BAT_SHORT_CIRCUIT__OR_REVERSED(JCAMApplication.getAppContext().getString(R.string
            .battery_short_circuit)),
    /**
     * Bus short circuit.
     */
    BUS(JCAMApplication.getAppContext().getString(R.string.short_circuit_bus)),
    /**
     * Siren Bus problem.
     */
    BUZZER_BUS(JCAMApplication.getAppContext().getString(R.string.bus_siren_problem));

    /**
     * Description of the problem.
     */
    private String description;

    /**
     * Default Constructor.
     * @param description Problem description.
     */
    private Problems(String description) {
        // Every description except EMAIL's is read from app resources when this enum first loads.
        // JCAMApplication's context must therefore exist by then, and later locale changes are not
        // picked up.
        this.description = description;
    }

    /**
     * Returns the description of the problem.
     * @return Problem description.
     */
    public String getDescription() {
        // Returns the text fixed at class load or the last value given to setDescription.
        return description;
    }

    /**
     * Sets a new description to the problem.
     * @param description New problem description.
     */
    public void setDescription(String description) {
        // Enum constants are single shared instances, so this changes the description everywhere
        // in the application for the rest of the process.
        this.description = description;
    }

}
