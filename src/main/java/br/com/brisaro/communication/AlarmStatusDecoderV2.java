/*
 * Decodes an alarm panel status buffer into an AlarmStation through the layout hooks of
 * AlarmStatusDecoder. Offset getters place zones 1 to 22 at bytes 2 to 23 and the partition codes
 * at 35, 36 and 53. Other getters locate the address, arm, disarm, away, ready, inhibit and
 * secondary bytes. The apply methods set PGM state from byte 39, electrifier state from the first
 * arm-stay flag, and problem reports from bytes 40 to 43, all mutating the superclass's station in
 * place. Hooks with empty bodies and the zero base offsets leave their groups unchanged.
 */
package br.com.brisaro.communication;

import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.Entities;
import br.com.brisaro.domain.Partition;
import br.com.brisaro.domain.Pgm;
import br.com.brisaro.domain.Problems;
import br.com.brisaro.utils.ByteUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlarmStatusDecoderV2 extends AlarmStatusDecoder {

    public AlarmStatusDecoderV2(AlarmStation station) {
        super(station);
    }

    @Override
    protected int getElectrifierPermIndex() {
        // The electrifier's permission byte is at 54 and its enable byte at 55, next to its code
        // byte at 53.
        return 54;
    }

    @Override
    protected int getElectrifierEnableIndex() {
        return 55;
    }

    @Override
    protected Map<Entities, Integer> getCodeIndexMap() {
        // Insertion order is preserved by LinkedHashMap, so consumers iterating the map see zones
        // first. Each zone's offset is its number plus one, so ZONE_22 maps to 23.
        Map<Entities, Integer> map = new LinkedHashMap<>();

        map.put(Entities.ZONE_1, 2);
        map.put(Entities.ZONE_2, 3);
        map.put(Entities.ZONE_3, 4);
        map.put(Entities.ZONE_4, 5);
        map.put(Entities.ZONE_5, 6);
        map.put(Entities.ZONE_6, 7);
        map.put(Entities.ZONE_7, 8);
        map.put(Entities.ZONE_8, 9);
        map.put(Entities.ZONE_9, 10);
        map.put(Entities.ZONE_10, 11);
        map.put(Entities.ZONE_11, 12);
        map.put(Entities.ZONE_12, 13);
        map.put(Entities.ZONE_13, 14);
        map.put(Entities.ZONE_14, 15);
        map.put(Entities.ZONE_15, 16);
        map.put(Entities.ZONE_16, 17);
        map.put(Entities.ZONE_17, 18);
        map.put(Entities.ZONE_18, 19);
        map.put(Entities.ZONE_19, 20);
        map.put(Entities.ZONE_20, 21);
        map.put(Entities.ZONE_21, 22);
        map.put(Entities.ZONE_22, 23);
        map.put(Entities.PARTITION_A, 35);
        map.put(Entities.PARTITION_B, 36);
        map.put(Entities.PARTITION_ELECTRIFIER, 53);

        return map;
    }

    @Override
    protected byte getAddressIndex1() {
        // The return type is byte, which caps these offsets at 127.
        return 44;
    }

    @Override
    protected byte getAddressIndex2() {
        return 45;
    }

    @Override
    protected int getActiveIndex() {
        return 34;
    }

    @Override
    protected int getDisarmIndex() {
        return 47;
    }

    @Override
    protected int getAwayIndex() {
        return 49;
    }

    @Override
    protected int getArmIndex() {
        return 46;
    }

    @Override
    protected int getReadyIndex() {
        return 50;
    }

    @Override
    protected int getCanInhibitIndex() {
        return 48;
    }

    @Override
    protected int getSecondaryIndex() {
        return 52;
    }

    @Override
    protected int getPermissionBaseIndex() {
        // Returns 0, as do the inhibit base and PGM status getters below.
        return 0;
    }

    @Override
    protected int getInhibitBaseIndex() {
        return 0;
    }

    @Override
    protected int getPgmStatusIndex() {
        return 0;
    }

    /**
     * An empty body means any flags passed here are discarded, as with the other empty apply hooks
     * in this class.
     */
    @Override
    protected void applyFlags(List<Boolean> flags) {
    }

    @Override
    protected void applyArmFlagsGeneric(List<Boolean> flags) {
    }

    @Override
    protected void applyDisarmFlags(List<Boolean> flags) {
    }

    @Override
    protected void applyAwayFlags(List<Boolean> flags) {
    }

    @Override
    protected void applyArmStayFlagsGeneric(List<Boolean> flags) {
        // Entry 0 is written to both ready and active on the electrifier partition alone, so the
        // list must not be empty.
        Partition part = station.getPartitionByCode(Entities.PARTITION_ELECTRIFIER);
        part.setReady(flags.get(0));
        part.setActive(flags.get(0));
    }

    @Override
    protected void applyInhibitFlags(List<Boolean> flags) {
    }

    @Override
    protected void applyEnabledFlags(List<Boolean> flags) {
    }

    @Override
    protected void applyRawFlags(byte[] buffer) {
        // Reads offset 39, so the buffer must be at least 40 bytes and the list must reach entry
        // 7. Entry k sets PGM k+1 active and entry k+4 sets it enabled. For example, entries 3 and
        // 7 set PGM_4 both active and enabled.
        byte partByte = buffer[39];
        List<Boolean> flags = ByteUtils.toBitList(partByte);

        Pgm pgm;

        pgm = station.getPgmByCode(Entities.PGM_1);
        pgm.setActive(flags.get(0));
        pgm.setEnabled(flags.get(4));

        pgm = station.getPgmByCode(Entities.PGM_2);
        pgm.setActive(flags.get(1));
        pgm.setEnabled(flags.get(5));

        pgm = station.getPgmByCode(Entities.PGM_3);
        pgm.setActive(flags.get(2));
        pgm.setEnabled(flags.get(6));

        pgm = station.getPgmByCode(Entities.PGM_4);
        pgm.setActive(flags.get(3));
        pgm.setEnabled(flags.get(7));
    }

    @Override
    protected void applyStatusBytes(byte[] buffer) {
        // Four consecutive bytes are unpacked, so the buffer needs at least 44 bytes. With every
        // entry true, 31 problems are reported, because entry 5 of the third byte is skipped.
        final List<Boolean> statusFlag1 = ByteUtils.toBitList(buffer[40]);
        final List<Boolean> statusFlag2 = ByteUtils.toBitList(buffer[41]);
        final List<Boolean> statusFlag3 = ByteUtils.toBitList(buffer[42]);
        final List<Boolean> statusFlag4 = ByteUtils.toBitList(buffer[43]);

        // Only true flags produce a call; false ones neither report nor clear anything.
        if (statusFlag1.get(0))
            reportProblem(Problems.BATTERY_REMOTE_CONTROL);

        if (statusFlag1.get(1))
            reportProblem(Problems.MONITORING_WIRELESS_SENSOR);

        if (statusFlag1.get(2))
            reportProblem(Problems.AUXILIARY_OUTPUT);

        if (statusFlag1.get(3))
            reportProblem(Problems.TAMPER);

        if (statusFlag1.get(4))
            reportProblem(Problems.DHCP);

        if (statusFlag1.get(5))
            reportProblem(Problems.ETHERNET_CABLE);

        if (statusFlag1.get(6))
            reportProblem(Problems.CELLPHONE_MODULE);

        if (statusFlag1.get(7))
            reportProblem(Problems.SMS);

        //
        // Status 2
        //
        if (statusFlag2.get(0))
            reportProblem(Problems.ETHERNET);

        if (statusFlag2.get(1))
            reportProblem(Problems.GPRS);

        if (statusFlag2.get(2))
            reportProblem(Problems.TELEPHONE_LINE);

        if (statusFlag2.get(3))
            reportProblem(Problems.ZONE_SHORT_CIRCUIT);

        if (statusFlag2.get(4))
            reportProblem(Problems.KEYBOARD);

        if (statusFlag2.get(5))
            reportProblem(Problems.BUZZER);

        if (statusFlag2.get(6))
            reportProblem(Problems.BATTERY);

        if (statusFlag2.get(7))
            reportProblem(Problems.AC);

        //
        // Status 3
        //
        if (statusFlag3.get(0))
            reportProblem(Problems.BAT_SHORT_CIRCUIT__OR_REVERSED);

        // Entry 1 maps to destination IP 2 and entry 2 to IP 1, in that order.
        if (statusFlag3.get(1))
            reportProblem(Problems.DESTINATION_IP_2);

        if (statusFlag3.get(2))
            reportProblem(Problems.DESTINATION_IP_1);

        if (statusFlag3.get(3))
            reportProblem(Problems.SERVER_DNS);

        if (statusFlag3.get(4))
            reportProblem(Problems.AC_TEC);

        // bit 5 is not reported

        if (statusFlag3.get(6))
            reportProblem(Problems.PASSWORD_INVALIDATES);

        if (statusFlag3.get(7))
            reportProblem(Problems.NOT_FOUND_AUTHENTICATION_WI_FI);

        //
        // Status 4
        //
        if (statusFlag4.get(0))
            reportProblem(Problems.SSID_NOT_FOUND);

        if (statusFlag4.get(1))
            reportProblem(Problems.IP_CONFLICT);

        if (statusFlag4.get(2))
            reportProblem(Problems.EMAIL);

        if (statusFlag4.get(3))
            reportProblem(Problems.DDNS);

        if (statusFlag4.get(4))
            reportProblem(Problems.NOTIFICATION);

        if (statusFlag4.get(5))
            reportProblem(Problems.ETHERNET_MODULE);

        if (statusFlag4.get(6))
            reportProblem(Problems.SIGNAL_LEVEL);

        // This is the last check; nothing past offset 43 is read here.
        if (statusFlag4.get(7))
            reportProblem(Problems.MOBILE_PHONE_CHIP);
    }
}
