/*
 * Supplies offsets and decoding for an alarm station status frame on top of AbstractCommandCodec.
 * Most overrides return fixed offsets, several of them 0, and getCodeIndexMap maps zones and
 * partitions to offsets in insertion order. applyStatusBytes turns four problem bytes into
 * reportProblem calls, and applyRawFlags writes the active and enabled states of four PGMs on the
 * station field. Both decoding methods index the arrays directly, so arrays that are too short
 * throw ArrayIndexOutOfBoundsException.
 */
package br.com.brisaro.communication;

import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.Entities;
import br.com.brisaro.domain.Pgm;
import br.com.brisaro.domain.Problems;
import br.com.brisaro.utils.ByteUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Knows how to parse stations status.
 *
 */
public class StationStatusParser extends AbstractCommandCodec {

	/**
	 * Constructs a new {@link StationStatusParser} for the given {@link AlarmStation}.
	 * @param station the station whose status is parsed
	 */
	public StationStatusParser(AlarmStation station) {
		super(station);
	}

	/**
	 * The map is built afresh on each call, so a caller can change the returned map without
	 * affecting later calls.
	 */
	@Override
	protected Map<Entities, Integer> getCodeIndexMap() {
		// A LinkedHashMap keeps zones first and partitions after them, in insertion order, for
		// anyone iterating the map.
		Map<Entities, Integer> map = new LinkedHashMap<Entities, Integer>();

		// Zones share offsets two to an entry: ZONE_n maps to 29 + (n - 1) / 2 with integer
		// division, so ZONE_1 and ZONE_2 give 29 and ZONE_5 gives 31.
		map.put(Entities.ZONE_1, 29);
		map.put(Entities.ZONE_2, 29);
		map.put(Entities.ZONE_3, 30);
		map.put(Entities.ZONE_4, 30);
		map.put(Entities.ZONE_5, 31);
		map.put(Entities.ZONE_6, 31);
		map.put(Entities.ZONE_7, 32);
		map.put(Entities.ZONE_8, 32);
		map.put(Entities.ZONE_9, 33);
		map.put(Entities.ZONE_10, 33);
		map.put(Entities.ZONE_11, 34);
		map.put(Entities.ZONE_12, 34);
		map.put(Entities.ZONE_13, 35);
		map.put(Entities.ZONE_14, 35);
		map.put(Entities.ZONE_15, 36);
		map.put(Entities.ZONE_16, 36);
		map.put(Entities.ZONE_17, 37);
		map.put(Entities.ZONE_18, 37);
		map.put(Entities.ZONE_19, 38);
		map.put(Entities.ZONE_20, 38);
		map.put(Entities.ZONE_21, 39);
		map.put(Entities.ZONE_22, 39);
		map.put(Entities.ZONE_23, 40);
		map.put(Entities.ZONE_24, 40);
		map.put(Entities.ZONE_25, 41);
		map.put(Entities.ZONE_26, 41);
		map.put(Entities.ZONE_27, 42);
		map.put(Entities.ZONE_28, 42);
		map.put(Entities.ZONE_29, 43);
		map.put(Entities.ZONE_30, 43);
		map.put(Entities.ZONE_31, 44);
		map.put(Entities.ZONE_32, 44);

		// The same formula continues here: ZONE_33 gives 29 + 32 / 2 = 45, and ZONE_64 gives 60.
		map.put(Entities.ZONE_33, 45);
		map.put(Entities.ZONE_34, 45);
		map.put(Entities.ZONE_35, 46);
		map.put(Entities.ZONE_36, 46);
		map.put(Entities.ZONE_37, 47);
		map.put(Entities.ZONE_38, 47);
		map.put(Entities.ZONE_39, 48);
		map.put(Entities.ZONE_40, 48);
		map.put(Entities.ZONE_41, 49);
		map.put(Entities.ZONE_42, 49);
		map.put(Entities.ZONE_43, 50);
		map.put(Entities.ZONE_44, 50);
		map.put(Entities.ZONE_45, 51);
		map.put(Entities.ZONE_46, 51);
		map.put(Entities.ZONE_47, 52);
		map.put(Entities.ZONE_48, 52);
		map.put(Entities.ZONE_49, 53);
		map.put(Entities.ZONE_50, 53);
		map.put(Entities.ZONE_51, 54);
		map.put(Entities.ZONE_52, 54);
		map.put(Entities.ZONE_53, 55);
		map.put(Entities.ZONE_54, 55);
		map.put(Entities.ZONE_55, 56);
		map.put(Entities.ZONE_56, 56);
		map.put(Entities.ZONE_57, 57);
		map.put(Entities.ZONE_58, 57);
		map.put(Entities.ZONE_59, 58);
		map.put(Entities.ZONE_60, 58);
		map.put(Entities.ZONE_61, 59);
		map.put(Entities.ZONE_62, 59);
		map.put(Entities.ZONE_63, 60);
		map.put(Entities.ZONE_64, 60);

		// ZONE_65 gives 29 + 64 / 2 = 61, up to ZONE_98 at 77.
		map.put(Entities.ZONE_65, 61);
		map.put(Entities.ZONE_66, 61);
		map.put(Entities.ZONE_67, 62);
		map.put(Entities.ZONE_68, 62);
		map.put(Entities.ZONE_69, 63);
		map.put(Entities.ZONE_70, 63);
		map.put(Entities.ZONE_71, 64);
		map.put(Entities.ZONE_72, 64);
		map.put(Entities.ZONE_73, 65);
		map.put(Entities.ZONE_74, 65);
		map.put(Entities.ZONE_75, 66);
		map.put(Entities.ZONE_76, 66);
		map.put(Entities.ZONE_77, 67);
		map.put(Entities.ZONE_78, 67);
		map.put(Entities.ZONE_79, 68);
		map.put(Entities.ZONE_80, 68);
		map.put(Entities.ZONE_81, 69);
		map.put(Entities.ZONE_82, 69);
		map.put(Entities.ZONE_83, 70);
		map.put(Entities.ZONE_84, 70);
		map.put(Entities.ZONE_85, 71);
		map.put(Entities.ZONE_86, 71);
		map.put(Entities.ZONE_87, 72);
		map.put(Entities.ZONE_88, 72);
		map.put(Entities.ZONE_89, 73);
		map.put(Entities.ZONE_90, 73);
		map.put(Entities.ZONE_91, 74);
		map.put(Entities.ZONE_92, 74);
		map.put(Entities.ZONE_93, 75);
		map.put(Entities.ZONE_94, 75);
		map.put(Entities.ZONE_95, 76);
		map.put(Entities.ZONE_96, 76);
		map.put(Entities.ZONE_97, 77);
		map.put(Entities.ZONE_98, 77);

		// ZONE_99 has no partner and takes 78 alone, which still fits the formula.
		map.put(Entities.ZONE_99, 78);

		// Partitions take one offset each: PARTITION_n maps to 11 + n, so PARTITION_1 gives 12 and
		// PARTITION_16 gives 27, and the electrifier follows at 28.
		map.put(Entities.PARTITION_1, 12);
		map.put(Entities.PARTITION_2, 13);
		map.put(Entities.PARTITION_3, 14);
		map.put(Entities.PARTITION_4, 15);
		map.put(Entities.PARTITION_5, 16);
		map.put(Entities.PARTITION_6, 17);
		map.put(Entities.PARTITION_7, 18);
		map.put(Entities.PARTITION_8, 19);
		map.put(Entities.PARTITION_9, 20);
		map.put(Entities.PARTITION_10, 21);
		map.put(Entities.PARTITION_11, 22);
		map.put(Entities.PARTITION_12, 23);
		map.put(Entities.PARTITION_13, 24);
		map.put(Entities.PARTITION_14, 25);
		map.put(Entities.PARTITION_15, 26);
		map.put(Entities.PARTITION_16, 27);
		map.put(Entities.PARTITION_ELECTRIFIER, 28);

		return map;
	}

	@Override
	protected int getReadyIndex() {
		return 50;
	}

	@Override
	protected int getArmIndex() {
		return 0;
	}

	@Override
	protected int getAwayIndex() {
		return 0;
	}

	@Override
	protected int getDisarmIndex() {
		return 0;
	}

	@Override
	protected int getCanInhibitIndex() {
		return 0;
	}

	@Override
	protected int getActiveIndex() {
		return 34;
	}

	@Override
	protected int getElectrifierEnableIndex() {
		return 84;
	}

	/**
	 * applyRawFlags also reads the byte at this offset, so changing this value also moves where
	 * the PGM enabled bits are read from.
	 */
	@Override
	protected int getPgmStatusIndex() {
		return 85;
	}

	@Override
	protected int getPermissionBaseIndex() {
		return 86;
	}

	@Override
	protected int getElectrifierPermIndex() {
		return 0;
	}

	@Override
	protected int getInhibitBaseIndex() {
		return 102;
	}

	@Override
	protected int getSecondaryIndex() {
		return 52;
	}

	/**
	 * The apply*Flags hooks below have empty bodies, so in this parser station state is updated
	 * only in applyStatusBytes and applyRawFlags.
	 */
	@Override
	protected void applyFlags(List<Boolean> bit) {

	}

	@Override
	protected void applyEnabledFlags(List<Boolean> list) {

	}

	@Override
	protected void applyAwayFlags(List<Boolean> bit) {

	}

	@Override
	protected void applyArmStayFlagsGeneric(List<Boolean> bit) {

	}

	@Override
	protected void applyArmFlagsGeneric(List<Boolean> bit) {

	}

	@Override
	protected void applyInhibitFlags(List<Boolean> bit) {

	}

	@Override
	protected void applyDisarmFlags(List<Boolean> bit) {

	}

	/**
	 * Both address offsets are returned as byte rather than int, matching the signatures being
	 * overridden.
	 */
	@Override
	protected byte getAddressIndex1() {
		return 2;
	}

	@Override
	protected byte getAddressIndex2() {
		return 3;
	}

	/**
	 * moduleStatus must hold at least 83 bytes, since offsets 79 to 82 are read. Each byte becomes
	 * a bit list, and most set bits trigger one reportProblem call, so one frame can report many
	 * problems.
	 */
	@Override
	protected void applyStatusBytes(byte[] moduleStatus) {
		List<Boolean> problems1 = ByteUtils.toBitList(moduleStatus[79]);
		List<Boolean> problems2 = ByteUtils.toBitList(moduleStatus[80]);
		List<Boolean> problems3 = ByteUtils.toBitList(moduleStatus[81]);
		List<Boolean> problems4 = ByteUtils.toBitList(moduleStatus[82]);

		// Each bit from 0 to 7 is checked on its own, so these positions depend on the bit order
		// that toBitList produces.
		if (problems1.get(0))
			reportProblem(Problems.BATTERY_REMOTE_CONTROL);
		if (problems1.get(1))
			reportProblem(Problems.MONITORING_WIRELESS_SENSOR);
		if (problems1.get(2))
			reportProblem(Problems.AUXILIARY_OUTPUT);
		if (problems1.get(3))
			reportProblem(Problems.TAMPER);
		if (problems1.get(4))
			reportProblem(Problems.DHCP);
		if (problems1.get(5))
			reportProblem(Problems.ETHERNET_CABLE);
		if (problems1.get(6))
			reportProblem(Problems.CELLPHONE_MODULE);
		if (problems1.get(7))
			reportProblem(Problems.SMS);

		if (problems2.get(0))
			reportProblem(Problems.ETHERNET);
		if (problems2.get(1))
			reportProblem(Problems.GPRS);
		if (problems2.get(2))
			reportProblem(Problems.TELEPHONE_LINE);
		if (problems2.get(3))
			reportProblem(Problems.ZONE_SHORT_CIRCUIT);
		if (problems2.get(4))
			reportProblem(Problems.KEYBOARD);
		if (problems2.get(5))
			reportProblem(Problems.BUZZER);
		if (problems2.get(6))
			reportProblem(Problems.BATTERY);
		if (problems2.get(7))
			reportProblem(Problems.AC);

		if (problems3.get(0))
			reportProblem(Problems.BAT_SHORT_CIRCUIT__OR_REVERSED);
		if (problems3.get(1))
			reportProblem(Problems.DESTINATION_IP_2);
		if (problems3.get(2))
			reportProblem(Problems.DESTINATION_IP_1);
		if (problems3.get(3))
			reportProblem(Problems.SERVER_DNS);
		if (problems3.get(4)) {
		}
		if (problems3.get(5))
			reportProblem(Problems.BUZZER_BUS);
		if (problems3.get(6))
			reportProblem(Problems.PASSWORD_INVALIDATES);
		if (problems3.get(7))
			reportProblem(Problems.NOT_FOUND_AUTHENTICATION_WI_FI);

		if (problems4.get(0))
			reportProblem(Problems.SSID_NOT_FOUND);
		if (problems4.get(1))
			reportProblem(Problems.IP_CONFLICT);
		if (problems4.get(2))
			reportProblem(Problems.BUS);
		if (problems4.get(3))
			reportProblem(Problems.DDNS);
		if (problems4.get(4))
			reportProblem(Problems.NOTIFICATION);
		if (problems4.get(5))
			reportProblem(Problems.ETHERNET_MODULE);
		if (problems4.get(6))
			reportProblem(Problems.SIGNAL_LEVEL);
		if (problems4.get(7))
			reportProblem(Problems.MOBILE_PHONE_CHIP);
	}

	/**
	 * flags must reach at least offset 85. For i from 0 to 3, bit i of flags[11] sets PGM i+1
	 * active and bit i of the byte at getPgmStatusIndex() sets it enabled, so the upper four bits
	 * of both bytes are ignored.
	 */
	@Override
	protected void applyRawFlags(byte[] flags) {

		List<Boolean> flags3 = ByteUtils.toBitList(flags[11]);
		List<Boolean> flags2 = ByteUtils.toBitList(flags[getPgmStatusIndex()]);

		// getPgmByCode must return a Pgm for each of PGM_1 to PGM_4, or the setter calls throw
		// NullPointerException.
		Pgm current = station.getPgmByCode(Entities.PGM_1);
		current.setActive(flags3.get(0));
		current.setEnabled(flags2.get(0));

		current = station.getPgmByCode(Entities.PGM_2);
		current.setActive(flags3.get(1));
		current.setEnabled(flags2.get(1));

		current = station.getPgmByCode(Entities.PGM_3);
		current.setActive(flags3.get(2));
		current.setEnabled(flags2.get(2));

		current = station.getPgmByCode(Entities.PGM_4);
		current.setActive(flags3.get(3));
		current.setEnabled(flags2.get(3));

	}
}
