/*
 * Decodes a status frame from an alarm station into the shared station model. It gives a base
 * codec the byte positions of zones, partitions and flag bytes, and handlers that turn decoded bit
 * lists into partition, PGM and problem state. Each handler reads fixed positions from a bit list
 * or raw byte array and writes the result into the AlarmStation given to the constructor.
 * Partitions C and D use bits 2 and 3, or 6 and 7, of a flag byte, and the electrifier uses bit 0.
 * The four PGMs share byte 39, and problems are spread over bytes 40 to 43.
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

public class StatusFrameParser extends AbstractCommandCodec {

	/**
	 * The station goes to the superclass, and every handler below looks up partitions and PGMs on
	 * it by entity code.
	 */
	public StatusFrameParser(AlarmStation station) {
		super(station);

	}

	@Override
	protected Map<Entities, Integer> getCodeIndexMap() {
		// The LinkedHashMap keeps insertion order, so iteration yields zones 1 to 32 first, then
		// partitions A to D, then the electrifier.
		Map<Entities, Integer> allCodes = new LinkedHashMap<>();
		// Zone n sits at frame index n + 1, so ZONE_1 is at 2 and ZONE_32 is at 33.
		allCodes.put(Entities.ZONE_1, 2);
		allCodes.put(Entities.ZONE_2, 3);
		allCodes.put(Entities.ZONE_3, 4);
		allCodes.put(Entities.ZONE_4, 5);
		allCodes.put(Entities.ZONE_5, 6);
		allCodes.put(Entities.ZONE_6, 7);
		allCodes.put(Entities.ZONE_7, 8);
		allCodes.put(Entities.ZONE_8, 9);
		allCodes.put(Entities.ZONE_9, 10);
		allCodes.put(Entities.ZONE_10, 11);
		allCodes.put(Entities.ZONE_11, 12);
		allCodes.put(Entities.ZONE_12, 13);
		allCodes.put(Entities.ZONE_13, 14);
		allCodes.put(Entities.ZONE_14, 15);
		allCodes.put(Entities.ZONE_15, 16);
		allCodes.put(Entities.ZONE_16, 17);
		allCodes.put(Entities.ZONE_17, 18);
		allCodes.put(Entities.ZONE_18, 19);
		allCodes.put(Entities.ZONE_19, 20);
		allCodes.put(Entities.ZONE_20, 21);
		allCodes.put(Entities.ZONE_21, 22);
		allCodes.put(Entities.ZONE_22, 23);
		allCodes.put(Entities.ZONE_23, 24);
		allCodes.put(Entities.ZONE_24, 25);
		allCodes.put(Entities.ZONE_25, 26);
		allCodes.put(Entities.ZONE_26, 27);
		allCodes.put(Entities.ZONE_27, 28);
		allCodes.put(Entities.ZONE_28, 29);
		allCodes.put(Entities.ZONE_29, 30);
		allCodes.put(Entities.ZONE_30, 31);
		allCodes.put(Entities.ZONE_31, 32);
		allCodes.put(Entities.ZONE_32, 33);

		// Index 34 is skipped here and is the value getActiveIndex returns. Partitions A to D use
		// 35 to 38.
		allCodes.put(Entities.PARTITION_A, 35);
		allCodes.put(Entities.PARTITION_B, 36);
		allCodes.put(Entities.PARTITION_C, 37);
		allCodes.put(Entities.PARTITION_D, 38);
		allCodes.put(Entities.PARTITION_ELECTRIFIER, 53);
		return allCodes;
	}

	@Override
	protected void applyEnabledFlags(List<Boolean> flags) {
		// Only partitions C and D are set here, from list positions 2 and 3. The list needs at
		// least four entries or get throws IndexOutOfBoundsException.
		station.getPartitionByCode(Entities.PARTITION_C).setActive(flags.get(2));
		station.getPartitionByCode(Entities.PARTITION_D).setActive(flags.get(3));
	}

	@Override
	protected void applyStatusBytes(byte[] commands) {
		// Reads four consecutive bytes, 40 to 43, so commands must hold at least 44 bytes or the
		// array access throws.
		List<Boolean> problems1 = ByteUtils.toBitList(commands[40]);
		List<Boolean> problems2 = ByteUtils.toBitList(commands[41]);
		List<Boolean> problems3 = ByteUtils.toBitList(commands[42]);
		List<Boolean> problems4 = ByteUtils.toBitList(commands[43]);

		// Each set bit reports one problem and a clear bit makes no call, so this method adds
		// problems but clears none. For example, position 3 of byte 40 reports TAMPER.
		if (problems1.get(0)) {
			reportProblem(Problems.BATTERY_REMOTE_CONTROL);
		}

		if (problems1.get(1)) {
			reportProblem(Problems.MONITORING_WIRELESS_SENSOR);
		}

		if (problems1.get(2)) {
			reportProblem(Problems.AUXILIARY_OUTPUT);
		}

		if (problems1.get(3)) {
			reportProblem(Problems.TAMPER);
		}

		if (problems1.get(4)) {
			reportProblem(Problems.DHCP);
		}

		if (problems1.get(5)) {
			reportProblem(Problems.ETHERNET_CABLE);
		}

		if (problems1.get(6)) {
			reportProblem(Problems.CELLPHONE_MODULE);
		}

		if (problems1.get(7)) {
			reportProblem(Problems.SMS);
		}

		if (problems2.get(0)) {
			reportProblem(Problems.ETHERNET);
		}

		if (problems2.get(1)) {
			reportProblem(Problems.GPRS);
		}

		if (problems2.get(2)) {
			reportProblem(Problems.TELEPHONE_LINE);
		}

		if (problems2.get(3)) {
			reportProblem(Problems.ZONE_SHORT_CIRCUIT);
		}

		if (problems2.get(4)) {
			reportProblem(Problems.KEYBOARD);
		}

		if (problems2.get(5)) {
			reportProblem(Problems.BUZZER);
		}

		if (problems2.get(6)) {
			reportProblem(Problems.BATTERY);
		}

		if (problems2.get(7)) {
			reportProblem(Problems.AC);
		}

		if (problems3.get(0)) {
			reportProblem(Problems.BAT_SHORT_CIRCUIT__OR_REVERSED);
		}

		if (problems3.get(1)) {
			reportProblem(Problems.DESTINATION_IP_2);
		}

		if (problems3.get(2)) {
			reportProblem(Problems.DESTINATION_IP_1);
		}

		if (problems3.get(3)) {
			reportProblem(Problems.SERVER_DNS);
		}

		if (problems3.get(4)) {
			reportProblem(Problems.AC_TEC);
		}
		if (problems3.get(5)) {
			// Bit 5 is read but not reported.
		}
		if (problems3.get(6)) {
			reportProblem(Problems.PASSWORD_INVALIDATES);
		}
		if (problems3.get(7)) {
			reportProblem(Problems.NOT_FOUND_AUTHENTICATION_WI_FI);
		}

		// Byte 43 covers network and mobile problems: position 0 reports SSID_NOT_FOUND and
		// position 7 reports MOBILE_PHONE_CHIP.
		if (problems4.get(0)) {
			reportProblem(Problems.SSID_NOT_FOUND);
		}
		if (problems4.get(1)) {
			reportProblem(Problems.IP_CONFLICT);
		}
		if (problems4.get(2)) {
			reportProblem(Problems.EMAIL);
		}
		if (problems4.get(3)) {
			reportProblem(Problems.DDNS);
		}
		if (problems4.get(4)) {
			reportProblem(Problems.NOTIFICATION);
		}
		if (problems4.get(5)) {
			reportProblem(Problems.ETHERNET_MODULE);
		}
		if (problems4.get(6)) {
			reportProblem(Problems.SIGNAL_LEVEL);
		}
		if (problems4.get(7)) {
			reportProblem(Problems.MOBILE_PHONE_CHIP);
		}
	}

	@Override
	protected int getActiveIndex() {
		// Byte 34 lies between the last zone at 33 and partition A at 35.
		return 34;
	}

	@Override
	protected void applyFlags(List<Boolean> flags) {
		// Set bits 2 and 3 grant arm permission to C and D. A clear bit makes no call, so it does
		// not take away a permission granted earlier.
		Partition partition = station.getPartitionByCode(Entities.PARTITION_C);
		if (flags.get(2)) {
			grantArmPermission(partition);
		}

		partition = station.getPartitionByCode(Entities.PARTITION_D);
		if (flags.get(3)) {
			grantArmPermission(partition);
		}
	}

	@Override
	protected void applyRawFlags(byte[] commands) {
		// Byte 39 packs all four PGMs. PGM n takes its active state from position n - 1 and its
		// enabled state from position n + 3; for example, PGM_3 uses 2 and 6.
		List<Boolean> pgms = ByteUtils.toBitList(commands[39]);

		Pgm pgm = station.getPgmByCode(Entities.PGM_1);
		// Unlike the grant handlers, both states are written on every call, so a clear bit
		// switches the PGM off.
		pgm.setActive(pgms.get(0));
		pgm.setEnabled(pgms.get(4));

		pgm = station.getPgmByCode(Entities.PGM_2);
		pgm.setActive(pgms.get(1));
		pgm.setEnabled(pgms.get(5));

		pgm = station.getPgmByCode(Entities.PGM_3);
		pgm.setActive(pgms.get(2));
		pgm.setEnabled(pgms.get(6));

		pgm = station.getPgmByCode(Entities.PGM_4);
		pgm.setActive(pgms.get(3));
		pgm.setEnabled(pgms.get(7));
	}

	@Override
	protected int getArmIndex() {
		return 46;
	}

	@Override
	protected void applyInhibitFlags(List<Boolean> flags) {
		// Set bits 2 and 3 grant disarm permission to C and D respectively.
		Partition partition = station.getPartitionByCode(Entities.PARTITION_C);
		if (flags.get(2)) {
			grantDisarmPermission(partition);
		}
		partition = station.getPartitionByCode(Entities.PARTITION_D);
		if (flags.get(3)) {
			grantDisarmPermission(partition);
		}
	}

	@Override
	protected int getDisarmIndex() {
		return 47;
	}

	@Override
	protected void applyAwayFlags(List<Boolean> flags) {
		// This handler reads positions 6 and 7, not 2 and 3. Each set bit grants arm-stay
		// permission to C or D.
		Partition partition = station.getPartitionByCode(Entities.PARTITION_C);
		if (flags.get(6)) {
			grantArmStayPermission(partition);
		}

		partition = station.getPartitionByCode(Entities.PARTITION_D);
		if (flags.get(7)) {
			grantArmStayPermission(partition);
		}
	}

	@Override
	protected int getCanInhibitIndex() {
		return 48;
	}

	@Override
	protected void applyArmFlagsGeneric(List<Boolean> flags) {
		// Readiness is written both ways, so a clear bit marks the partition not ready.
		station.getPartitionByCode(Entities.PARTITION_C).setReady(flags.get(2));
		station.getPartitionByCode(Entities.PARTITION_D).setReady(flags.get(3));
	}

	@Override
	protected int getAwayIndex() {
		return 49;
	}

	@Override
	protected void applyDisarmFlags(List<Boolean> flags) {
		// Positions 6 and 7 grant arm-away permission to C and D. Clear bits make no call.
		Partition partition = station.getPartitionByCode(Entities.PARTITION_C);
		if (flags.get(6)) {
			grantArmAwayPermission(partition);
		}

		partition = station.getPartitionByCode(Entities.PARTITION_D);
		if (flags.get(7)) {
			grantArmAwayPermission(partition);
		}
	}

	@Override
	protected byte getAddressIndex1() {
		// The two address positions are bytes 44 and 45, just after the problem bytes. They return
		// byte rather than int.
		return 44;
	}

	@Override
	protected void applyArmStayFlagsGeneric(List<Boolean> flags) {
		// Only the bit at position 0 is used.
		Partition partition = station.getPartitionByCode(Entities.PARTITION_ELECTRIFIER);

		// Ready and active come from the same bit, so they always match after this call.
		partition.setReady(flags.get(0));
		partition.setActive(flags.get(0));
	}

	@Override
	protected byte getAddressIndex2() {
		return 45;
	}

	@Override
	protected int getReadyIndex() {
		return 50;
	}

	@Override
	protected int getSecondaryIndex() {
		return 52;
	}

	@Override
	protected int getElectrifierPermIndex() {
		// Electrifier permission and enable use bytes 54 and 55, just after the electrifier's
		// mapped position 53.
		return 54;
	}

	@Override
	protected int getElectrifierEnableIndex() {
		return 55;
	}

	@Override
	protected int getPermissionBaseIndex() {
		// Returns 0, the same value as getPgmStatusIndex and getInhibitBaseIndex.
		return 0;
	}

	@Override
	protected int getPgmStatusIndex() {
		return 0;
	}

	@Override
	protected int getInhibitBaseIndex() {
		return 0;
	}
}
