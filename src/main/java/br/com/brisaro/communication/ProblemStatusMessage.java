/*
 * Decodes a station status buffer. The getters return fixed buffer positions for zone, partition
 * and electrifier codes and for the arm, disarm, ready and other flags. applyStatusBytes turns the
 * bits of bytes 40 to 43 into reported problems. The flag-list apply overrides take their input
 * and do nothing, so the only thing this codec sets itself is the problems. getCodeIndexMap builds
 * a fresh map on every call.
 */
package br.com.brisaro.communication;

import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.Entities;
import br.com.brisaro.domain.Problems;
import br.com.brisaro.utils.ByteUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProblemStatusMessage extends AbstractCommandCodec{
	/**
	 * The station goes straight to the AbstractCommandCodec constructor, and this class keeps no
	 * state of its own.
	 */
	public ProblemStatusMessage(AlarmStation station) {
		super(station);
	}

	@Override
	protected void applyFlags(List<Boolean> list) {
	}

	@Override
	protected void applyEnabledFlags(List<Boolean> list) {
	}

	@Override
	protected void applyRawFlags(byte[] buffer) {
	}

	@Override
	protected void applyArmFlagsGeneric(List<Boolean> list) {
	}

	@Override
	protected void applyInhibitFlags(List<Boolean> list) {
	}

	@Override
	protected void applyDisarmFlags(List<Boolean> list) {
	}

	@Override
	protected void applyArmStayFlagsGeneric(List<Boolean> list) {
	}

	@Override
	protected void applyAwayFlags(List<Boolean> list) {
	}

	@Override
	protected int getPermissionBaseIndex() {
		return 0;
	}

	@Override
	protected Map<Entities, Integer> getCodeIndexMap() {
		// LinkedHashMap keeps insertion order, so anyone iterating the map sees zones 1 to 12
		// first, then partitions A and B, then the electrifier.
		Map<Entities, Integer> result = new LinkedHashMap<Entities, Integer>();

		// Zone n sits at position n + 1, so ZONE_1 maps to 2 and ZONE_12 maps to 13.
		result.put(Entities.ZONE_1, 2);
		result.put(Entities.ZONE_2, 3);
		result.put(Entities.ZONE_3, 4);
		result.put(Entities.ZONE_4, 5);
		result.put(Entities.ZONE_5, 6);
		result.put(Entities.ZONE_6, 7);
		result.put(Entities.ZONE_7, 8);
		result.put(Entities.ZONE_8, 9);
		result.put(Entities.ZONE_9, 10);
		result.put(Entities.ZONE_10, 11);
		result.put(Entities.ZONE_11, 12);
		result.put(Entities.ZONE_12, 13);

		// Only partitions A and B get an entry, at 35 and 36, just after the active position 34.
		result.put(Entities.PARTITION_A, 35);
		result.put(Entities.PARTITION_B, 36);

		result.put(Entities.PARTITION_ELECTRIFIER, 53);

		return result;
	}

	@Override
	protected int getPgmStatusIndex() {
		return 0;
	}

	@Override
	protected int getInhibitBaseIndex() {
		return 0;
	}

	@Override
	protected int getActiveIndex() {
		return 34;
	}

	@Override
	protected int getArmIndex() {
		return 46;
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
	protected int getCanInhibitIndex() {
		return 48;
	}

	@Override
	protected byte getAddressIndex1() {
		// Both address positions are returned as byte, and 44 and 45 fit its range of -128 to 127.
		// They lie between the problem bytes 40 to 43 and the arm position 46.
		return 44;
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
		return 54;
	}

	@Override
	protected int getElectrifierEnableIndex() {
		return 55;
	}

	// Bytes 40 to 43 carry one problem flag per bit.
	@Override
	protected void applyStatusBytes(byte[] buffer) {
		// The buffer must hold at least 44 bytes, or reading buffer[43] throws
		// ArrayIndexOutOfBoundsException. Each byte becomes a list of eight flags. Every true flag
		// calls reportProblem once, in order from byte 40 element 0 through byte 43 element 7.
		List<Boolean> flag1 = ByteUtils.toBitList(buffer[40]);
		List<Boolean> flag2 = ByteUtils.toBitList(buffer[41]);
		List<Boolean> flag3 = ByteUtils.toBitList(buffer[42]);
		List<Boolean> flag4 = ByteUtils.toBitList(buffer[43]);

		// One call can report several problems. For example, byte 40 with elements 3 and 5 true
		// reports TAMPER and then ETHERNET_CABLE.
		if(flag1.get(0)){
			reportProblem(Problems.BATTERY_REMOTE_CONTROL);
		}
		if(flag1.get(1)){
			reportProblem(Problems.MONITORING_WIRELESS_SENSOR);
		}
		if(flag1.get(2)){
			reportProblem(Problems.AUXILIARY_OUTPUT);
		}
		if(flag1.get(3)){
			reportProblem(Problems.TAMPER);
		}
		if(flag1.get(4)){
			reportProblem(Problems.DHCP);
		}
		if(flag1.get(5)){
			reportProblem(Problems.ETHERNET_CABLE);
		}
		if(flag1.get(6)){
			reportProblem(Problems.CELLPHONE_MODULE);
		}
		if(flag1.get(7)){
			reportProblem(Problems.SMS);
		}
		
		
		
		
		if(flag2.get(0)){
			reportProblem(Problems.ETHERNET);
		}
		if(flag2.get(1)){
			reportProblem(Problems.GPRS);
		}
		if(flag2.get(2)){
			reportProblem(Problems.TELEPHONE_LINE);
		}
		if(flag2.get(3)){
			reportProblem(Problems.ZONE_SHORT_CIRCUIT);
		}
		if(flag2.get(4)){
			reportProblem(Problems.KEYBOARD);
		}
		if(flag2.get(5)){
			reportProblem(Problems.BUZZER);
		}
		if(flag2.get(6)){
			reportProblem(Problems.BATTERY);
		}
		if(flag2.get(7)){
			reportProblem(Problems.AC);
		}
		
		if(flag3.get(0)){
			reportProblem(Problems.BAT_SHORT_CIRCUIT__OR_REVERSED);
		}
		if(flag3.get(1)){
			reportProblem(Problems.DESTINATION_IP_2);
		}
		if(flag3.get(2)){
			reportProblem(Problems.DESTINATION_IP_1);
		}
		if(flag3.get(3)){
			reportProblem(Problems.SERVER_DNS);
		}
		if(flag3.get(4)){
			reportProblem(Problems.AC_TEC);
		}
		if(flag3.get(5)){
			// bit 5 is not mapped to a problem
		}
		if(flag3.get(6)){
			reportProblem(Problems.PASSWORD_INVALIDATES);
		}
		
		if(flag3.get(7)){
			reportProblem(Problems.NOT_FOUND_AUTHENTICATION_WI_FI);
		}
		
		// Byte 43 uses all eight elements, from SSID_NOT_FOUND at element 0 to MOBILE_PHONE_CHIP
		// at element 7.
		if(flag4.get(0)){
			reportProblem(Problems.SSID_NOT_FOUND);
		}
		
		if(flag4.get(1)){
			reportProblem(Problems.IP_CONFLICT);
		}
		
		if(flag4.get(2)){
			reportProblem(Problems.EMAIL);
		}
		
		if(flag4.get(3)){
			reportProblem(Problems.DDNS);
		}
		
		if(flag4.get(4)){
			reportProblem(Problems.NOTIFICATION);
		}
		
		if(flag4.get(5)){
			reportProblem(Problems.ETHERNET_MODULE);
		}
		
		if(flag4.get(6)){
			reportProblem(Problems.SIGNAL_LEVEL);
		}
		
		if(flag4.get(7)){
			reportProblem(Problems.MOBILE_PHONE_CHIP);
		}
	}
}
