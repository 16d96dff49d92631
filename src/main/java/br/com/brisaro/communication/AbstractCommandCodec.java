/*
 * Translates between an alarm station's domain model and the byte frames exchanged with it, for
 * two layouts chosen by StationTypeResolver (type 1 and type 2). Outbound, each build method takes
 * a blank frame from newCommandFrame and writes a partition, PGM or zone-bitmask payload. It then
 * either puts a checksum in byte 8 (type 1) or wraps the bytes with FrameBuilder (type 2).
 * Inbound, processFrame walks a received status frame in a fixed order and updates zone and
 * partition status, active and ready flags, problems and user permissions on the shared station
 * object. Subclasses supply every byte position through the abstract index getters and
 * getCodeIndexMap, plus hooks that read extra flag bits.
 */
package br.com.brisaro.communication;

import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.Entities;
import br.com.brisaro.domain.Partition;
import br.com.brisaro.domain.PartitionStatus;
import br.com.brisaro.domain.Pgm;
import br.com.brisaro.domain.Problem;
import br.com.brisaro.domain.Problems;
import br.com.brisaro.domain.Zone;
import br.com.brisaro.domain.ZoneStatus;
import br.com.brisaro.utils.ByteUtils;
import br.com.brisaro.utils.FirmwareVersionChecker;
import br.com.brisaro.utils.StationTypeResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A concrete codec must return indexes that fit the frames it receives: every inbound step reads
 * bytes at those positions directly, so an index past the frame's end throws
 * ArrayIndexOutOfBoundsException.
 */
public abstract class AbstractCommandCodec extends StationCommunication {

	/**
	 * Cache of the partitions with codes PARTITION_1 to PARTITION_16, refilled by loadPartitions
	 * at the start of each 16-partition routine. An entry is null when the station has no
	 * partition with that code; the grant helpers ignore null.
	 */
	private Partition partition1;
	private Partition partition2;
	private Partition partition3;
	private Partition partition4;
	private Partition partition5;
	private Partition partition6;
	private Partition partition7;
	private Partition partition8;
	private Partition partition9;
	private Partition partition10;
	private Partition partition11;
	private Partition partition12;
	private Partition partition13;
	private Partition partition14;
	private Partition partition15;
	private Partition partition16;

	/**
	 * The station passed here is the shared model that every decode step updates and every build
	 * step reads to pick the frame layout.
	 */
	public AbstractCommandCodec(AlarmStation station) {
		super(station);
	}



	/**
	 * ORs a single bit into the byte. For example, setBit(0x01, 7) gives 0x81, which is -127 as a
	 * signed Java byte.
	 */
	private byte setBit(byte b, int bit) {
		return (byte) ((1 << bit) | b);
	}

	
	/**
	 * Looks the code up in the subclass map. The result is null for codes that have no byte in the
	 * frame, and callers skip those entities.
	 */
	private Integer getIndexForCode(Entities code){
		return getCodeIndexMap().get(code);
	}
	
	
	
	/**
	 * Each call appends one Problem carrying the enum and its description. Duplicates are not
	 * filtered, so reporting the same enum twice in one frame adds two entries.
	 */
	protected void reportProblem(Problems problemEnum){
		Problem problem = new Problem();
		problem.setCode(problemEnum);
		problem.setName(problemEnum.getDescription());
		station.getProblems().add(problem);
	}


	private void clearProblems(){
		station.getProblems().clear();
	}

	
	/**
	 * Subclass hook that receives the whole frame. processFrame calls it right after emptying the
	 * station's problem list, so any reportProblem calls made here start from an empty list on
	 * each frame.
	 */
	abstract protected void applyStatusBytes(byte[] frame);

	
	
	/**
	 * Decodes one status frame into the station. The order matters: the electrifier partition is
	 * created first, because several later steps fetch it by code and dereference it. Statuses are
	 * set before permissions, and partitions recompute zone status only at the end.
	 */
	public void processFrame(byte[] frame, Integer originAddress) {
		
		// Runs before updateElectrifierEnable and updatePermissions, which call methods on the
		// electrifier partition. Without it those calls would get null on a station that lacks
		// one.
		if(FirmwareVersionChecker.isVersionSupported(station))
			ensureElectrifierPartition();
		
		updateZoneStatuses(frame);
		updateActiveStates(frame);
		updatePartitionStatus(frame);
		updateElectrifierEnable(frame);
		
		// Problems are emptied on every frame, so only what applyStatusBytes reports for this
		// frame stays on the station.
		clearProblems();
		
		applyStatusBytes(frame);
		
		// Type 1 reads permissions from a few per-kind bytes. Other types read one byte per
		// partition (see updatePermissions).
		if (StationTypeResolver.getStationType(station) == 1) {
			updateUserPermissions(frame);
			updatePartitionReady(frame);
		} else {
			updatePermissions(frame);
		}

		applyRawFlags(frame);
		
		// The word built from the two subclass-chosen address bytes is handed to EntityNameMapper.
		int rawStationCode = readWord(frame);

		EntityNameMapper.update(rawStationCode); 
		
		// Last step, so partitions see the zone statuses this frame just wrote.
		station.updateZoneStatusInPartitions();

	}


	/**
	 * Guarantees a single PARTITION_ELECTRIFIER partition on the station. It adds a new one bound
	 * to the station when missing. Otherwise it re-applies the code and the station reference to
	 * the existing one.
	 */
	private void ensureElectrifierPartition(){
		if (station.getPartitionByCode(Entities.PARTITION_ELECTRIFIER) == null) {
			Collection<Partition> partitions = station.getPartitions();
			Partition partition = new Partition();
			partition.setCode(Entities.PARTITION_ELECTRIFIER);
			partition.setAlarmStation(station);
			partitions.add(partition);
		} else {
			Partition partition = station.getPartitionByCode(Entities.PARTITION_ELECTRIFIER);
			partition.setCode(Entities.PARTITION_ELECTRIFIER);
			partition.setAlarmStation(station);
		}
	}


	/**
	 * Returns a zero-filled frame for the station's type. Callers fill the payload, and type 1
	 * callers also fill the checksum byte. For a station type other than 1 or 2 the result is
	 * null.
	 */
	private byte[] newCommandFrame(int frameType) {
		byte[] command = null;
		switch (StationTypeResolver.getStationType(station)) {
		case 1:
			// Type 1 frames are always 9 bytes: bytes 0 and 1 are fixed header values, byte 2 is
			// the frame type, bytes 3 to 6 carry the payload, byte 7 is the sequence number and
			// byte 8 is left for the checksum.
			command = new byte[9];
			command[0] = (byte) -77;
			command[1] = (byte) 70;
			command[2] = (byte) frameType;
			// Each type 1 frame takes the next value from SequenceCounter, so two builds of the
			// same command differ in byte 7.
			command[7] = SequenceCounter.nextSequence();
			break;
		case 2:
			// Type 2 frames put the frame type in byte 0. Frame 82 gets 14 bytes so that bytes 1
			// to 13 can hold the 99-zone inhibit mask; the other listed types need one payload
			// byte at most.
			switch (frameType) {
			case 77:
				command = new byte[2];
				break;
			case 82:
				command = new byte[14];
				break;
			case 78:
			case 79:
			case 80:
			case 81:
			case 83:
			case 84:
				command = new byte[2];
				break;
			}
			command[0] = (byte) frameType;
		}
		return command;
	}


	/**
	 * Status request with no payload: frame type 24 for type 1 and 77 for type 2. On type 1 the
	 * checksum is computed from the finished command bytes, so it must be written after every
	 * other byte is set.
	 */
	public byte[] buildStatusRequest() {
		byte[] command = null;
		byte[] frame = null;
		switch (StationTypeResolver.getStationType(station)) {
        case 1:
            command = newCommandFrame(24);
            command[8] = checksum(command);
            return command;
		case 2:
			command = newCommandFrame(77); // 77 - STATUS REQUEST
			frame = new FrameBuilder().buildFrame(command);
			return frame;
		}
		// Reached for a station type other than 1 or 2; callers get null instead of a frame.
		return null;
	}


	/**
	 * Type 1 uses frame type 1 with the partition letter code in byte 3. Type 2 uses frame type 78
	 * with the partition number in byte 1. A partition code that neither encoder knows leaves its
	 * payload byte at 0.
	 */
	public byte[] buildArmCommand(Partition partition) {
		byte[] command = null;
		byte[] frame = null;
		switch (StationTypeResolver.getStationType(station)) {
        case 1:
            command = newCommandFrame(1);
            encodePartitionCode(partition, command);
            command[8] = checksum(command);
            return command;
		case 2:
			command = newCommandFrame(78); // 78 - ACTIVATE PARTITION
			encodePartitionIndex(partition, command);
			frame = new FrameBuilder().buildFrame(command);
			return frame;
		}
		return null;
	}
	
	/**
	 * Same shape as buildArmCommand, with frame types 6 and 83.
	 */
	public byte[] buildArmStayCommand(Partition partition) {
		byte[] command = null;
		byte[] frame = null;
		switch (StationTypeResolver.getStationType(station)) {
        case 1:
            command = newCommandFrame(6);
            encodePartitionCode(partition, command);
            command[8] = checksum(command);
            return command;
		case 2:
			command = newCommandFrame(83); // 83 - ACTIVATE PARTITION STAY MODE
			encodePartitionIndex(partition, command);
			frame = new FrameBuilder().buildFrame(command);
			return frame;
		}
		return null;
	}

	/**
	 * Same shape as buildArmCommand, with frame types 7 and 84.
	 */
	public byte[] buildArmAwayCommand(Partition partition) {
		byte[] command = null;
		byte[] frame = null;
		switch (StationTypeResolver.getStationType(station)) {
        case 1:
            command = newCommandFrame(7);
            encodePartitionCode(partition, command);
            command[8] = checksum(command);
            return command;
		case 2:
			command = newCommandFrame(84); // 84 - ACTIVATE AWAY MODE
			encodePartitionIndex(partition, command);
			frame = new FrameBuilder().buildFrame(command);
			return frame;
		}
		return null;
	}
	
	/**
	 * Same shape as buildArmCommand, with frame types 2 and 79.
	 */
	public byte[] buildDisarmCommand(Partition partition) {
		byte[] command = null;
		byte[] frame = null;
		switch (StationTypeResolver.getStationType(station)) {
        case 1:
            command = newCommandFrame(2);
            encodePartitionCode(partition, command);
            command[8] = checksum(command);
            return command;
		case 2:
			command = newCommandFrame(79); // 79 - DEACTIVATE PARTITION
			encodePartitionIndex(partition, command);
			frame = new FrameBuilder().buildFrame(command);
			return frame;
		}
		return null;
	}
	

	/**
	 * Builds a frame whose payload is a bitmask over all station zones, not only the given ones
	 * (see fillInhibitZoneBits). Type 1 uses frame type 5 and 4 mask bytes; type 2 uses frame type
	 * 82 and 13 mask bytes.
	 */
	public byte[] buildInhibitCommand(Partition partition, List<Zone> zones) {
		byte[] command = null;
		byte[] frame = null;
		switch (StationTypeResolver.getStationType(station)) {
        case 1:
            command = newCommandFrame(5);
            fillInhibitZoneBits(partition, zones, command);
            command[8] = checksum(command);
            return command;
		case 2:
			command = newCommandFrame(82); // 82 - INHIBIT ZONES
			fillInhibitZoneBits(partition, zones, command);
			frame = new FrameBuilder().buildFrame(command);
			return frame;
		}
		return null;
	}
	

	/**
	 * Switches a PGM output on: frame type 3 with the PGM number in byte 3 (type 1), or frame type
	 * 80 with it in byte 1 (type 2).
	 */
	public byte[] buildPgmOnCommand(Pgm pgm){
		byte[] command = null;
		byte[] frame = null;
		switch (StationTypeResolver.getStationType(station)) {
        case 1:
            command = newCommandFrame(3);
            encodePgmCode(pgm, command);
            command[8] = checksum(command);
            return command;
		case 2:
			command = newCommandFrame(80); // 80 - ACTIVATE PGM
			encodePgmIndex(pgm, command);
			frame = new FrameBuilder().buildFrame(command);
			return frame;
		}
		return null;
		
	}
	
	/**
	 * Switches a PGM output off: frame type 4 (type 1) or 81 (type 2), with the PGM number placed
	 * as in buildPgmOnCommand.
	 */
	public byte[] buildPgmOffCommand(Pgm pgm){
		byte[] command = null;
		byte[] frame = null;
		switch (StationTypeResolver.getStationType(station)) {
        case 1:
            command = newCommandFrame(4);
            encodePgmCode(pgm, command);
            command[8] = checksum(command);
            return command;
		case 2:
			command = newCommandFrame(81); // 81 - DEACTIVATE PGM
			encodePgmIndex(pgm, command);
			frame = new FrameBuilder().buildFrame(command);
			return frame;
		}
		return null;
		
	}
	
	
	/**
	 * getPartitionByCode returns null for partitions the station lacks. The null checks here let
	 * the bit-driven callers grant blindly for every bit.
	 */
	protected void grantArmPermission(Partition partition) {
		if (partition!=null)
			station.getUserProfile().getArmPermissions().add(partition);
	}
	
	protected void grantArmAwayPermission(Partition partition) {
		if (partition!=null)
			station.getUserProfile().getArmAwayPermissions().add(partition);
	}

	protected void grantDisarmPermission(Partition partition) {
		if (partition!=null)
			station.getUserProfile().getDisarmPermissions().add(partition);
	}

	protected void grantPgmPermission(Pgm pgm) {
		if (pgm!=null)
			station.getUserProfile().getPgmPermissions().add(pgm);
	}

	protected void grantArmStayPermission(Partition partition) {
		if (partition!=null)
			station.getUserProfile().getArmStayPermissions().add(partition);
	}
		
	/**
	 * Subclass hook fed the same bit list as the arm, arm-stay and away grants in
	 * applyPermissionFlags.
	 */
	abstract protected void applyFlags(List<Boolean> bits);	

	
	/**
	 * Keeps the input order and any duplicates. The result is used only for contains checks.
	 */
	private List<Entities> getZoneCodes(List<Zone> zones){
		List<Entities> codes = new ArrayList<>();
		for(Zone zone: zones){
			codes.add(zone.getCode());
		}
		return codes;
	}
	
	/**
	 * Builds the inhibit mask over every zone of the station, so the outgoing mask can keep zones
	 * outside the target partition set as well as add the selected ones. Type 1 covers zones 1 to
	 * 32 in command bytes 3 to 6. Type 2 covers zones 1 to 99 in bytes 1 to 13.
	 */
	private void fillInhibitZoneBits(Partition partition, List<Zone> zones, byte[] command) {
		byte zone1_8 = 0;
		byte zone9_16 = 0;
		byte zone17_24 = 0;
		byte zone25_32 = 0;
		byte zone33_40 = 0;
		byte zone41_48 = 0;
		byte zone49_56 = 0;
		byte zone57_64 = 0;
		byte zone65_72 = 0;
		byte zone73_80 = 0;
		byte zone81_88 = 0;
		byte zone89_96 = 0;
		byte zone97_99 = 0;
		List<Entities> selectedCodes = getZoneCodes(zones);
		for (Zone z : station.getZones()) {
			// A zone's bit is set when it lies outside the partition and is already INHIBITED, or
			// lies in the partition and was selected, or cannot be inhibited but currently reports
			// INHIBITED.
			if ((!partition.getZones().contains(z) && z.getStatus() == ZoneStatus.INHIBITED) || (partition.getZones().contains(z)) && selectedCodes.contains(z.getCode()) || (!z.getAllowInhibit() && z.getStatus() == ZoneStatus.INHIBITED))
				if (StationTypeResolver.getStationType(station) == 1) {
					if (z.getCode() == Entities.ZONE_1)
						zone1_8 = (byte) setBit(zone1_8, 0);
					if (z.getCode() == Entities.ZONE_2)
						zone1_8 = (byte) setBit(zone1_8, 1);
					if (z.getCode() == Entities.ZONE_3)
						zone1_8 = (byte) setBit(zone1_8, 2);
					if (z.getCode() == Entities.ZONE_4)
						zone1_8 = (byte) setBit(zone1_8, 3);
					if (z.getCode() == Entities.ZONE_5)
						zone1_8 = (byte) setBit(zone1_8, 4);
					if (z.getCode() == Entities.ZONE_6)
						zone1_8 = (byte) setBit(zone1_8, 5);
					if (z.getCode() == Entities.ZONE_7)
						zone1_8 = (byte) setBit(zone1_8, 6);
					if (z.getCode() == Entities.ZONE_8)
						zone1_8 = (byte) setBit(zone1_8, 7);
					if (z.getCode() == Entities.ZONE_9)
						zone9_16 = (byte) setBit(zone9_16, 0);
					if (z.getCode() == Entities.ZONE_10)
						zone9_16 = (byte) setBit(zone9_16, 1);
					if (z.getCode() == Entities.ZONE_11)
						zone9_16 = (byte) setBit(zone9_16, 2);
					if (z.getCode() == Entities.ZONE_12)
						zone9_16 = (byte) setBit(zone9_16, 3);
					if (z.getCode() == Entities.ZONE_13)
						zone9_16 = (byte) setBit(zone9_16, 4);
					if (z.getCode() == Entities.ZONE_14)
						zone9_16 = (byte) setBit(zone9_16, 5);
					if (z.getCode() == Entities.ZONE_15)
						zone9_16 = (byte) setBit(zone9_16, 6);
					if (z.getCode() == Entities.ZONE_16)
						zone9_16 = (byte) setBit(zone9_16, 7);
					if (z.getCode() == Entities.ZONE_17)
						zone17_24 = (byte) setBit(zone17_24, 0);
					if (z.getCode() == Entities.ZONE_18)
						zone17_24 = (byte) setBit(zone17_24, 1);
					if (z.getCode() == Entities.ZONE_19)
						zone17_24 = (byte) setBit(zone17_24, 2);
					if (z.getCode() == Entities.ZONE_20)
						zone17_24 = (byte) setBit(zone17_24, 3);
					if (z.getCode() == Entities.ZONE_21)
						zone17_24 = (byte) setBit(zone17_24, 4);
					if (z.getCode() == Entities.ZONE_22)
						zone17_24 = (byte) setBit(zone17_24, 5);
					if (z.getCode() == Entities.ZONE_23)
						zone17_24 = (byte) setBit(zone17_24, 6);
					if (z.getCode() == Entities.ZONE_24)
						zone17_24 = (byte) setBit(zone17_24, 7);
					if (z.getCode() == Entities.ZONE_25)
						zone25_32 = (byte) setBit(zone25_32, 0);
					if (z.getCode() == Entities.ZONE_26)
						zone25_32 = (byte) setBit(zone25_32, 1);
					if (z.getCode() == Entities.ZONE_27)
						zone25_32 = (byte) setBit(zone25_32, 2);
					if (z.getCode() == Entities.ZONE_28)
						zone25_32 = (byte) setBit(zone25_32, 3);
					if (z.getCode() == Entities.ZONE_29)
						zone25_32 = (byte) setBit(zone25_32, 4);
					if (z.getCode() == Entities.ZONE_30)
						zone25_32 = (byte) setBit(zone25_32, 5);
					if (z.getCode() == Entities.ZONE_31)
						zone25_32 = (byte) setBit(zone25_32, 6);
					if (z.getCode() == Entities.ZONE_32)
						zone25_32 = (byte) setBit(zone25_32, 7);
					
				} else {
					// Type 2 packs zones most-significant bit first. For example, ZONE_10 sets bit
					// 6 of the second byte, giving 0x40.
					if (z.getCode() == Entities.ZONE_1)
						zone1_8 = (byte) setBit(zone1_8, 7);
					if (z.getCode() == Entities.ZONE_2)
						zone1_8 = (byte) setBit(zone1_8, 6);
					if (z.getCode() == Entities.ZONE_3)
						zone1_8 = (byte) setBit(zone1_8, 5);
					if (z.getCode() == Entities.ZONE_4)
						zone1_8 = (byte) setBit(zone1_8, 4);
					if (z.getCode() == Entities.ZONE_5)
						zone1_8 = (byte) setBit(zone1_8, 3);
					if (z.getCode() == Entities.ZONE_6)
						zone1_8 = (byte) setBit(zone1_8, 2);
					if (z.getCode() == Entities.ZONE_7)
						zone1_8 = (byte) setBit(zone1_8, 1);
					if (z.getCode() == Entities.ZONE_8)
						zone1_8 = (byte) setBit(zone1_8, 0);
					if (z.getCode() == Entities.ZONE_9)
						zone9_16 = (byte) setBit(zone9_16, 7);
					if (z.getCode() == Entities.ZONE_10)
						zone9_16 = (byte) setBit(zone9_16, 6);
					if (z.getCode() == Entities.ZONE_11)
						zone9_16 = (byte) setBit(zone9_16, 5);
					if (z.getCode() == Entities.ZONE_12)
						zone9_16 = (byte) setBit(zone9_16, 4);
					if (z.getCode() == Entities.ZONE_13)
						zone9_16 = (byte) setBit(zone9_16, 3);
					if (z.getCode() == Entities.ZONE_14)
						zone9_16 = (byte) setBit(zone9_16, 2);
					if (z.getCode() == Entities.ZONE_15)
						zone9_16 = (byte) setBit(zone9_16, 1);
					if (z.getCode() == Entities.ZONE_16)
						zone9_16 = (byte) setBit(zone9_16, 0);
					if (z.getCode() == Entities.ZONE_17)
						zone17_24 = (byte) setBit(zone17_24, 7);
					if (z.getCode() == Entities.ZONE_18)
						zone17_24 = (byte) setBit(zone17_24, 6);
					if (z.getCode() == Entities.ZONE_19)
						zone17_24 = (byte) setBit(zone17_24, 5);
					if (z.getCode() == Entities.ZONE_20)
						zone17_24 = (byte) setBit(zone17_24, 4);
					if (z.getCode() == Entities.ZONE_21)
						zone17_24 = (byte) setBit(zone17_24, 3);
					if (z.getCode() == Entities.ZONE_22)
						zone17_24 = (byte) setBit(zone17_24, 2);
					if (z.getCode() == Entities.ZONE_23)
						zone17_24 = (byte) setBit(zone17_24, 1);
					if (z.getCode() == Entities.ZONE_24)
						zone17_24 = (byte) setBit(zone17_24, 0);
					if (z.getCode() == Entities.ZONE_25)
						zone25_32 = (byte) setBit(zone25_32, 7);
					if (z.getCode() == Entities.ZONE_26)
						zone25_32 = (byte) setBit(zone25_32, 6);
					if (z.getCode() == Entities.ZONE_27)
						zone25_32 = (byte) setBit(zone25_32, 5);
					if (z.getCode() == Entities.ZONE_28)
						zone25_32 = (byte) setBit(zone25_32, 4);
					if (z.getCode() == Entities.ZONE_29)
						zone25_32 = (byte) setBit(zone25_32, 3);
					if (z.getCode() == Entities.ZONE_30)
						zone25_32 = (byte) setBit(zone25_32, 2);
					if (z.getCode() == Entities.ZONE_31)
						zone25_32 = (byte) setBit(zone25_32, 1);
					if (z.getCode() == Entities.ZONE_32)
						zone25_32 = (byte) setBit(zone25_32, 0);
					if (z.getCode() == Entities.ZONE_33)
						zone33_40 = (byte) setBit(zone33_40, 7);
					if (z.getCode() == Entities.ZONE_34)
						zone33_40 = (byte) setBit(zone33_40, 6);
					if (z.getCode() == Entities.ZONE_35)
						zone33_40 = (byte) setBit(zone33_40, 5);
					if (z.getCode() == Entities.ZONE_36)
						zone33_40 = (byte) setBit(zone33_40, 4);
					if (z.getCode() == Entities.ZONE_37)
						zone33_40 = (byte) setBit(zone33_40, 3);
					if (z.getCode() == Entities.ZONE_38)
						zone33_40 = (byte) setBit(zone33_40, 2);
					if (z.getCode() == Entities.ZONE_39)
						zone33_40 = (byte) setBit(zone33_40, 1);
					if (z.getCode() == Entities.ZONE_40)
						zone33_40 = (byte) setBit(zone33_40, 0);
					if (z.getCode() == Entities.ZONE_41)
						zone41_48 = (byte) setBit(zone41_48, 7);
					if (z.getCode() == Entities.ZONE_42)
						zone41_48 = (byte) setBit(zone41_48, 6);
					if (z.getCode() == Entities.ZONE_43)
						zone41_48 = (byte) setBit(zone41_48, 5);
					if (z.getCode() == Entities.ZONE_44)
						zone41_48 = (byte) setBit(zone41_48, 4);
					if (z.getCode() == Entities.ZONE_45)
						zone41_48 = (byte) setBit(zone41_48, 3);
					if (z.getCode() == Entities.ZONE_46)
						zone41_48 = (byte) setBit(zone41_48, 2);
					if (z.getCode() == Entities.ZONE_47)
						zone41_48 = (byte) setBit(zone41_48, 1);
					if (z.getCode() == Entities.ZONE_48)
						zone41_48 = (byte) setBit(zone41_48, 0);
					if (z.getCode() == Entities.ZONE_49)
						zone49_56 = (byte) setBit(zone49_56, 7);
					if (z.getCode() == Entities.ZONE_50)
						zone49_56 = (byte) setBit(zone49_56, 6);
					if (z.getCode() == Entities.ZONE_51)
						zone49_56 = (byte) setBit(zone49_56, 5);
					if (z.getCode() == Entities.ZONE_52)
						zone49_56 = (byte) setBit(zone49_56, 4);
					if (z.getCode() == Entities.ZONE_53)
						zone49_56 = (byte) setBit(zone49_56, 3);
					if (z.getCode() == Entities.ZONE_54)
						zone49_56 = (byte) setBit(zone49_56, 2);
					if (z.getCode() == Entities.ZONE_55)
						zone49_56 = (byte) setBit(zone49_56, 1);
					if (z.getCode() == Entities.ZONE_56)
						zone49_56 = (byte) setBit(zone49_56, 0);
					if (z.getCode() == Entities.ZONE_57)
						zone57_64 = (byte) setBit(zone57_64, 7);
					if (z.getCode() == Entities.ZONE_58)
						zone57_64 = (byte) setBit(zone57_64, 6);
					if (z.getCode() == Entities.ZONE_59)
						zone57_64 = (byte) setBit(zone57_64, 5);
					if (z.getCode() == Entities.ZONE_60)
						zone57_64 = (byte) setBit(zone57_64, 4);
					if (z.getCode() == Entities.ZONE_61)
						zone57_64 = (byte) setBit(zone57_64, 3);
					if (z.getCode() == Entities.ZONE_62)
						zone57_64 = (byte) setBit(zone57_64, 2);
					if (z.getCode() == Entities.ZONE_63)
						zone57_64 = (byte) setBit(zone57_64, 1);
					if (z.getCode() == Entities.ZONE_64)
						zone57_64 = (byte) setBit(zone57_64, 0);
					if (z.getCode() == Entities.ZONE_65)
						zone65_72 = (byte) setBit(zone65_72, 7);
					if (z.getCode() == Entities.ZONE_66)
						zone65_72 = (byte) setBit(zone65_72, 6);
					if (z.getCode() == Entities.ZONE_67)
						zone65_72 = (byte) setBit(zone65_72, 5);
					if (z.getCode() == Entities.ZONE_68)
						zone65_72 = (byte) setBit(zone65_72, 4);
					if (z.getCode() == Entities.ZONE_69)
						zone65_72 = (byte) setBit(zone65_72, 3);
					if (z.getCode() == Entities.ZONE_70)
						zone65_72 = (byte) setBit(zone65_72, 2);
					if (z.getCode() == Entities.ZONE_71)
						zone65_72 = (byte) setBit(zone65_72, 1);
					if (z.getCode() == Entities.ZONE_72)
						zone65_72 = (byte) setBit(zone65_72, 0);
					if (z.getCode() == Entities.ZONE_73)
						zone73_80 = (byte) setBit(zone73_80, 7);
					if (z.getCode() == Entities.ZONE_74)
						zone73_80 = (byte) setBit(zone73_80, 6);
					if (z.getCode() == Entities.ZONE_75)
						zone73_80 = (byte) setBit(zone73_80, 5);
					if (z.getCode() == Entities.ZONE_76)
						zone73_80 = (byte) setBit(zone73_80, 4);
					if (z.getCode() == Entities.ZONE_77)
						zone73_80 = (byte) setBit(zone73_80, 3);
					if (z.getCode() == Entities.ZONE_78)
						zone73_80 = (byte) setBit(zone73_80, 2);
					if (z.getCode() == Entities.ZONE_79)
						zone73_80 = (byte) setBit(zone73_80, 1);
					if (z.getCode() == Entities.ZONE_80)
						zone73_80 = (byte) setBit(zone73_80, 0);
					if (z.getCode() == Entities.ZONE_81)
						zone81_88 = (byte) setBit(zone81_88, 7);
					if (z.getCode() == Entities.ZONE_82)
						zone81_88 = (byte) setBit(zone81_88, 6);
					if (z.getCode() == Entities.ZONE_83)
						zone81_88 = (byte) setBit(zone81_88, 5);
					if (z.getCode() == Entities.ZONE_84)
						zone81_88 = (byte) setBit(zone81_88, 4);
					if (z.getCode() == Entities.ZONE_85)
						zone81_88 = (byte) setBit(zone81_88, 3);
					if (z.getCode() == Entities.ZONE_86)
						zone81_88 = (byte) setBit(zone81_88, 2);
					if (z.getCode() == Entities.ZONE_87)
						zone81_88 = (byte) setBit(zone81_88, 1);
					if (z.getCode() == Entities.ZONE_88)
						zone81_88 = (byte) setBit(zone81_88, 0);
					if (z.getCode() == Entities.ZONE_89)
						zone89_96 = (byte) setBit(zone89_96, 7);
					if (z.getCode() == Entities.ZONE_90)
						zone89_96 = (byte) setBit(zone89_96, 6);
					if (z.getCode() == Entities.ZONE_91)
						zone89_96 = (byte) setBit(zone89_96, 5);
					if (z.getCode() == Entities.ZONE_92)
						zone89_96 = (byte) setBit(zone89_96, 4);
					if (z.getCode() == Entities.ZONE_93)
						zone89_96 = (byte) setBit(zone89_96, 3);
					if (z.getCode() == Entities.ZONE_94)
						zone89_96 = (byte) setBit(zone89_96, 2);
					if (z.getCode() == Entities.ZONE_95)
						zone89_96 = (byte) setBit(zone89_96, 1);
					if (z.getCode() == Entities.ZONE_96)
						zone89_96 = (byte) setBit(zone89_96, 0);
					// The last type 2 byte holds only three zones, in bits 7 to 5. ZONE_99 alone
					// yields 0x20.
					if (z.getCode() == Entities.ZONE_97)
						zone97_99 = (byte) setBit(zone97_99, 7);
					if (z.getCode() == Entities.ZONE_98)
						zone97_99 = (byte) setBit(zone97_99, 6);
					if (z.getCode() == Entities.ZONE_99)
						zone97_99 = (byte) setBit(zone97_99, 5);
				}
		}
		// Type 1 payload bytes start at 3 because bytes 0 to 2 hold the header and frame type.
		// Type 2 payload starts at 1, after the frame type.
		if (StationTypeResolver.getStationType(station) == 1) {
			command[3] = zone1_8;
			command[4] = zone9_16;
			command[5] = zone17_24;
			command[6] = zone25_32;
		} else {
			command[1] = zone1_8;
			command[2] = zone9_16;
			command[3] = zone17_24;
			command[4] = zone25_32;
			command[5] = zone33_40;
			command[6] = zone41_48;
			command[7] = zone49_56;
			command[8] = zone57_64;
			command[9] = zone65_72;
			command[10] = zone73_80;
			command[11] = zone81_88;
			command[12] = zone89_96;
			command[13] = zone97_99;
		}
	}

	/**
	 * Type 1 payload: PARTITION_A to PARTITION_D map to 1 to 4 and the electrifier maps to 99,
	 * written into byte 3. Any other code leaves the byte at 0.
	 */
	private void encodePartitionCode(Partition partition, byte[] command) {
		if (partition.getCode() == Entities.PARTITION_A) {
			command[3] = 1;
		} else if (partition.getCode() == Entities.PARTITION_B) {
			command[3] = 2;
        } else if (partition.getCode() == Entities.PARTITION_C) {
            command[3] = 3;
        } else if (partition.getCode() == Entities.PARTITION_D) {
            command[3] = 4;
		} else if (partition.getCode() == Entities.PARTITION_ELECTRIFIER) {
			command[3] = 99;
		}

	}

	/**
	 * Type 1 payload: PGM_1 to PGM_4 map to 1 to 4 in byte 3. Any other PGM leaves 0.
	 */
	private void encodePgmCode(Pgm pgm, byte[] command) {
		if (pgm.getCode() == Entities.PGM_1) {
			command[3] = 1;
		} else if (pgm.getCode() == Entities.PGM_2) {
			command[3] = 2;
		} else if (pgm.getCode() == Entities.PGM_3) {
			command[3] = 3;
		} else if (pgm.getCode() == Entities.PGM_4) {
			command[3] = 4;
		} 
	}

	/**
	 * Type 2 payload: PARTITION_1 to PARTITION_16 map to their number and the electrifier maps to
	 * 99, written into byte 1. Unknown codes leave 0.
	 */
	private void encodePartitionIndex(Partition partition, byte[] command) {
		if (partition.getCode() == Entities.PARTITION_1) {
			command[1] = 1;
		} else if (partition.getCode() == Entities.PARTITION_2) {
			command[1] = 2;
		} else if (partition.getCode() == Entities.PARTITION_3) {
			command[1] = 3;
		} else if (partition.getCode() == Entities.PARTITION_4) {
			command[1] = 4;
		} else if (partition.getCode() == Entities.PARTITION_5) {
			command[1] = 5;
		} else if (partition.getCode() == Entities.PARTITION_6) {
			command[1] = 6;
		} else if (partition.getCode() == Entities.PARTITION_7) {
			command[1] = 7;
		} else if (partition.getCode() == Entities.PARTITION_8) {
			command[1] = 8;
		} else if (partition.getCode() == Entities.PARTITION_9) {
			command[1] = 9;
		} else if (partition.getCode() == Entities.PARTITION_10) {
			command[1] = 10;
		} else if (partition.getCode() == Entities.PARTITION_11) {
			command[1] = 11;
		} else if (partition.getCode() == Entities.PARTITION_12) {
			command[1] = 12;
		} else if (partition.getCode() == Entities.PARTITION_13) {
			command[1] = 13;
		} else if (partition.getCode() == Entities.PARTITION_14) {
			command[1] = 14;
		} else if (partition.getCode() == Entities.PARTITION_15) {
			command[1] = 15;
		} else if (partition.getCode() == Entities.PARTITION_16) {
			command[1] = 16;
		} else if (partition.getCode() == Entities.PARTITION_ELECTRIFIER) {
			command[1] = 99;
		}

	}

	/**
	 * Type 2 payload: PGM_1 to PGM_4 map to 1 to 4 in byte 1.
	 */
	private void encodePgmIndex(Pgm pgm, byte[] command) {
		if (pgm.getCode() == Entities.PGM_1) {
			command[1] = 1;
		} else if (pgm.getCode() == Entities.PGM_2) {
			command[1] = 2;
		} else if (pgm.getCode() == Entities.PGM_3) {
			command[1] = 3;
		} else if (pgm.getCode() == Entities.PGM_4) {
			command[1] = 4;
		} 
	}


	/**
	 * Combines the two bytes at the subclass-chosen address positions through
	 * ByteUtils.combineBytes into one int.
	 */
	private int readWord(byte[] bytes) {
		return ByteUtils.combineBytes(bytes[getAddressIndex1()], bytes[getAddressIndex2()]);
	}

	/**
	 * Positions of the two bytes that readWord combines. They are returned as byte, so each must
	 * be below 128.
	 */
	abstract protected byte getAddressIndex1();
	abstract protected byte getAddressIndex2();
	

	/**
	 * Type 1 decodes active flags from a single bit-field byte. Type 2 has one byte per partition,
	 * located through the code map.
	 */
	private void updateActiveStates(byte[] bytes) {
		switch (StationTypeResolver.getStationType(station)) {
        case 1:
            updatePartitionActiveFlags(bytes);
            break;
		case 2:
			updatePartitionActive(bytes);
			break;
		}
	}
	
	abstract protected int getActiveIndex();
	
	protected abstract void applyEnabledFlags(List<Boolean> bits);	

	/**
	 * Element 0 of the bit list marks PARTITION_A active and element 1 marks PARTITION_B. Both
	 * must exist on the station or the setActive call throws. The whole list also goes to the
	 * subclass hook.
	 */
	private void updatePartitionActiveFlags(byte[] bytes) {
		List<Boolean> bits = ByteUtils.toBitList(bytes[getActiveIndex()]);
		station.getPartitionByCode(Entities.PARTITION_A).setActive(bits.get(0));;
		station.getPartitionByCode(Entities.PARTITION_B).setActive(bits.get(1));
		applyEnabledFlags(bits);
		// The secondary byte is decoded only for firmware that FirmwareVersionChecker accepts.
		if(FirmwareVersionChecker.isVersionSupported(station)){
			applyArmStayFlagsGeneric(ByteUtils.toBitList(bytes[getSecondaryIndex()]));
		}
	}

	
	abstract protected int getSecondaryIndex();
	
	abstract protected void applyArmStayFlagsGeneric(List<Boolean> bits);

	protected abstract void applyRawFlags(byte[] bytes);

	protected abstract void applyInhibitFlags(List<Boolean> bits);

	/**
	 * A partition counts as active when its byte is any non-zero value, so 0x01 and 0xFF read the
	 * same. Partitions with no mapped index keep their previous flag.
	 */
	private void updatePartitionActive(byte[] bytes){
		for(Partition partition: station.getPartitions()){
			Integer index = getIndexForCode(partition.getCode());
			if(index!=null)
				partition.setActive((bytes[index]!=0));
				
		}
		
	}
	
	protected abstract void applyArmFlagsGeneric(List<Boolean> bits);

	protected abstract void applyAwayFlags(List<Boolean> bits);
	
	protected abstract void applyDisarmFlags(List<Boolean> bits);
	
	protected abstract Map<Entities, Integer> getCodeIndexMap();
	
	/**
	 * Type 1 path: one bit list drives arm grants, the subclass applyFlags hook, arm-stay grants
	 * and the subclass away hook, in that order.
	 */
	private void applyPermissionFlags(List<Boolean> bits) {
		applyArmFlags(bits);
		applyFlags(bits);
		applyArmStayFlags(bits);
		applyAwayFlags(bits);
	}

	/**
	 * The electrifier gets both arm and disarm permission from one bit. Type 1 reads element 0 and
	 * other types read element 3, matching updateElectrifierEnable.
	 */
	private void applyElectrifierPermissions(List<Boolean> bits) {
		Partition partition = station.getPartitionByCode(Entities.PARTITION_ELECTRIFIER);
		if (StationTypeResolver.getStationType(station) == 1) {
			if (bits.get(0)) {
				grantArmPermission(partition);
				grantDisarmPermission(partition);
			}
		} else if (bits.get(3)) {
			grantArmPermission(partition);
			grantDisarmPermission(partition);
		} 
	}

	/**
	 * Type 1 has only partitions A and B. Other types have up to 16 numbered partitions, so the
	 * list must then hold at least 16 elements.
	 */
	private void applyArmStayFlags(List<Boolean> bits) {
		if (StationTypeResolver.getStationType(station) == 1)
			applyArmStayFlagsAB(bits);
		else
			applyArmStayFlags16(bits);
	}

	/**
	 * Elements 4 and 5 grant arm-stay on A and B.
	 */
	private void applyArmStayFlagsAB(List<Boolean> bits) {
		Partition partitionA = station.getPartitionByCode(Entities.PARTITION_A);
		if (bits.get(4))
			grantArmStayPermission(partitionA);
		Partition partitionB = station.getPartitionByCode(Entities.PARTITION_B);
		if (bits.get(5))
			grantArmStayPermission(partitionB);
	}

	/**
	 * Element i grants arm-stay on partition i+1. For example, element 3 refers to PARTITION_4.
	 */
	private void applyArmStayFlags16(List<Boolean> bits) {
		loadPartitions();
		if (bits.get(0))
			grantArmStayPermission(partition1);
		if (bits.get(1))
			grantArmStayPermission(partition2);
		if (bits.get(2))
			grantArmStayPermission(partition3);
		if (bits.get(3))
			grantArmStayPermission(partition4);
		if (bits.get(4))
			grantArmStayPermission(partition5);
		if (bits.get(5))
			grantArmStayPermission(partition6);
		if (bits.get(6))
			grantArmStayPermission(partition7);
		if (bits.get(7))
			grantArmStayPermission(partition8);
		if (bits.get(8))
			grantArmStayPermission(partition9);
		if (bits.get(9))
			grantArmStayPermission(partition10);
		if (bits.get(10))
			grantArmStayPermission(partition11);
		if (bits.get(11))
			grantArmStayPermission(partition12);
		if (bits.get(12))
			grantArmStayPermission(partition13);
		if (bits.get(13))
			grantArmStayPermission(partition14);
		if (bits.get(14))
			grantArmStayPermission(partition15);
		if (bits.get(15))
			grantArmStayPermission(partition16);
	}

	/**
	 * Dispatches like applyArmStayFlags. For types other than 1 the list must hold at least 16
	 * elements.
	 */
	private void applyArmFlags(List<Boolean> bits) {
		if (StationTypeResolver.getStationType(station) == 1)
			applyArmFlagsAB(bits);
		else
			applyArmFlags16(bits);
	}

	/**
	 * Element i grants arm on partition i+1. The cache is reloaded first, so partitions added
	 * since the last frame are seen.
	 */
	private void applyArmFlags16(List<Boolean> bits) {
		loadPartitions();

		if (bits.get(0))
			grantArmPermission(partition1);
		if (bits.get(1))
			grantArmPermission(partition2);
		if (bits.get(2))
			grantArmPermission(partition3);
		if (bits.get(3))
			grantArmPermission(partition4);
		if (bits.get(4))
			grantArmPermission(partition5);
		if (bits.get(5))
			grantArmPermission(partition6);
		if (bits.get(6))
			grantArmPermission(partition7);
		if (bits.get(7))
			grantArmPermission(partition8);
		if (bits.get(8))
			grantArmPermission(partition9);
		if (bits.get(9))
			grantArmPermission(partition10);
		if (bits.get(10))
			grantArmPermission(partition11);
		if (bits.get(11))
			grantArmPermission(partition12);
		if (bits.get(12))
			grantArmPermission(partition13);
		if (bits.get(13))
			grantArmPermission(partition14);
		if (bits.get(14))
			grantArmPermission(partition15);
		if (bits.get(15))
			grantArmPermission(partition16);
	}

	/**
	 * Re-reads each numbered partition from the station on every call, so the cached fields never
	 * outlive a change to the station's partition list by more than one routine.
	 */
	private void loadPartitions() {
		partition1 = station.getPartitionByCode(Entities.PARTITION_1);
		partition2 = station.getPartitionByCode(Entities.PARTITION_2);
		partition3 = station.getPartitionByCode(Entities.PARTITION_3);
		partition4 = station.getPartitionByCode(Entities.PARTITION_4);
		partition5 = station.getPartitionByCode(Entities.PARTITION_5);
		partition6 = station.getPartitionByCode(Entities.PARTITION_6);
		partition7 = station.getPartitionByCode(Entities.PARTITION_7);
		partition8 = station.getPartitionByCode(Entities.PARTITION_8);
		partition9 = station.getPartitionByCode(Entities.PARTITION_9);
		partition10 = station.getPartitionByCode(Entities.PARTITION_10);
		partition11 = station.getPartitionByCode(Entities.PARTITION_11);
		partition12 = station.getPartitionByCode(Entities.PARTITION_12);
		partition13 = station.getPartitionByCode(Entities.PARTITION_13);
		partition14 = station.getPartitionByCode(Entities.PARTITION_14);
		partition15 = station.getPartitionByCode(Entities.PARTITION_15);
		partition16 = station.getPartitionByCode(Entities.PARTITION_16);
	}

	/**
	 * Element i grants disarm on partition i+1, using the freshly loaded cache.
	 */
	private void applyDisarmFlags16(List<Boolean> bits) {
		loadPartitions();

		if (bits.get(0))
			grantDisarmPermission(partition1);
		if (bits.get(1))
			grantDisarmPermission(partition2);
		if (bits.get(2))
			grantDisarmPermission(partition3);
		if (bits.get(3))
			grantDisarmPermission(partition4);
		if (bits.get(4))
			grantDisarmPermission(partition5);
		if (bits.get(5))
			grantDisarmPermission(partition6);
		if (bits.get(6))
			grantDisarmPermission(partition7);
		if (bits.get(7))
			grantDisarmPermission(partition8);
		if (bits.get(8))
			grantDisarmPermission(partition9);
		if (bits.get(9))
			grantDisarmPermission(partition10);
		if (bits.get(10))
			grantDisarmPermission(partition11);
		if (bits.get(11))
			grantDisarmPermission(partition12);
		if (bits.get(12))
			grantDisarmPermission(partition13);
		if (bits.get(13))
			grantDisarmPermission(partition14);
		if (bits.get(14))
			grantDisarmPermission(partition15);
		if (bits.get(15))
			grantDisarmPermission(partition16);
	}

	/**
	 * Element i grants arm-away on partition i+1, using the freshly loaded cache.
	 */
	private void applyArmAwayFlags16(List<Boolean> bits) {
		loadPartitions();

		if (bits.get(0))
			grantArmAwayPermission(partition1);
		if (bits.get(1))
			grantArmAwayPermission(partition2);
		if (bits.get(2))
			grantArmAwayPermission(partition3);
		if (bits.get(3))
			grantArmAwayPermission(partition4);
		if (bits.get(4))
			grantArmAwayPermission(partition5);
		if (bits.get(5))
			grantArmAwayPermission(partition6);
		if (bits.get(6))
			grantArmAwayPermission(partition7);
		if (bits.get(7))
			grantArmAwayPermission(partition8);
		if (bits.get(8))
			grantArmAwayPermission(partition9);
		if (bits.get(9))
			grantArmAwayPermission(partition10);
		if (bits.get(10))
			grantArmAwayPermission(partition11);
		if (bits.get(11))
			grantArmAwayPermission(partition12);
		if (bits.get(12))
			grantArmAwayPermission(partition13);
		if (bits.get(13))
			grantArmAwayPermission(partition14);
		if (bits.get(14))
			grantArmAwayPermission(partition15);
		if (bits.get(15))
			grantArmAwayPermission(partition16);
	}

	/**
	 * Elements 0 and 1 grant arm on A and B. Missing partitions are skipped by grantArmPermission.
	 */
	private void applyArmFlagsAB(List<Boolean> bits) {
		Partition partitionA = station.getPartitionByCode(Entities.PARTITION_A);
		if (bits.get(0))
			grantArmPermission(partitionA);
		Partition partitionB = station.getPartitionByCode(Entities.PARTITION_B);
		if (bits.get(1))
			grantArmPermission(partitionB);
	}
	
	
	/**
	 * Reads 17 elements: 0 to 15 set ready on PARTITION_1 to PARTITION_16 and element 16 sets it
	 * on the electrifier. The numbered partitions are dereferenced directly, so all sixteen must
	 * exist on the station.
	 */
	private void setPartitionReadyFlags(List<Boolean> bits) {
		loadPartitions();
		partition1.setReady(bits.get(0));
		partition2.setReady(bits.get(1));
		partition3.setReady(bits.get(2));
		partition4.setReady(bits.get(3));
		partition5.setReady(bits.get(4));
		partition6.setReady(bits.get(5));
		partition7.setReady(bits.get(6));
		partition8.setReady(bits.get(7));
		partition9.setReady(bits.get(8));
		partition10.setReady(bits.get(9));
		partition11.setReady(bits.get(10));
		partition12.setReady(bits.get(11));
		partition13.setReady(bits.get(12));
		partition14.setReady(bits.get(13));
		partition15.setReady(bits.get(14));
		partition16.setReady(bits.get(15));
		station.getPartitionByCode(Entities.PARTITION_ELECTRIFIER).setReady(bits.get(16));
	}
	
	/**
	 * Elements 0 and 1 grant disarm on A and B, and elements 4 and 5 grant arm-away on them. The
	 * full list then goes to the subclass inhibit and disarm hooks.
	 */
	private void applyPartitionAwayFlags(List<Boolean> bits) {
		Partition partitionA = station.getPartitionByCode(Entities.PARTITION_A);
		if (bits.get(0))
			grantDisarmPermission(partitionA);
		if (bits.get(4))
			grantArmAwayPermission(partitionA);
		Partition partitionB = station.getPartitionByCode(Entities.PARTITION_B);
		if (bits.get(1))
			grantDisarmPermission(partitionB);
		if (bits.get(5))
			grantArmAwayPermission(partitionB);
		applyInhibitFlags(bits);
		applyDisarmFlags(bits);
	}

	
	/**
	 * Elements 0 to 3 grant permission on PGM_1 to PGM_4. PGMs the station lacks come back null
	 * and are skipped.
	 */
	private void applyPgmFlags(List<Boolean> bits) {
		Pgm pgm = station.getPgmByCode(Entities.PGM_1);
		if (bits.get(0))
			grantPgmPermission(pgm);
		Pgm pgm2 = station.getPgmByCode(Entities.PGM_2);
		if (bits.get(1))
			grantPgmPermission(pgm2);

		Pgm pgm3 = station.getPgmByCode(Entities.PGM_3);
		if (bits.get(2))
			grantPgmPermission(pgm3);
		
		Pgm pgm4 = station.getPgmByCode(Entities.PGM_4);
		if (bits.get(3))
			grantPgmPermission(pgm4);
	}

	
	/**
	 * Type 2 permission decode. Permissions are reset first, so a flag missing from this frame
	 * revokes what an earlier frame granted.
	 */
	private void updatePermissions(byte[] bytes) {
		station.getUserProfile().restartPermissions();
		int start = getPermissionBaseIndex();

		ArrayList<Boolean> arm = new ArrayList<Boolean>();
		ArrayList<Boolean> disarm = new ArrayList<Boolean>();
		ArrayList<Boolean> armStay = new ArrayList<Boolean>();
		ArrayList<Boolean> away = new ArrayList<Boolean>();
		ArrayList<Boolean> electrifierEnable = new ArrayList<Boolean>();
		
		
		// Each of 16 consecutive bytes describes one partition through bits 0 to 4. For example, a
		// byte of 0x05 at start+2 sets position 2 (partition 3) in the first and third lists.
		for (int i = 0; i < 16; i++) {
				arm.add(ByteUtils.getBit(0, bytes[start+i])==1);
				disarm.add(ByteUtils.getBit(1, bytes[start+i])==1);
				armStay.add(ByteUtils.getBit(2, bytes[start+i])==1);
				away.add(ByteUtils.getBit(3, bytes[start+i])==1);
				electrifierEnable.add(ByteUtils.getBit(4, bytes[start+i])==1);
		}

		applyArmFlags(disarm);
		applyArmStayFlags(armStay);
		applyDisarmFlags16(arm);
		applyArmAwayFlags16(away);

		List<Boolean> pgmsOn = ByteUtils.toBitList(bytes[getPgmStatusIndex()]);
		applyPgmFlags(pgmsOn);
		// Inhibiting is allowed when any of the 13 bytes from getInhibitBaseIndex is non-zero. The
		// scan stops at the first one found.
		boolean canInhibit = false;
		for(int i=0;i<13;i++){
			byte zone = bytes[getInhibitBaseIndex()+i]; 
			if(zone!=0){
				canInhibit=true;
				break;
			}
		}
		// Encoded as exactly 1 or 0, because applyCanInhibitZones treats only the value 1 as true.
		applyCanInhibitZones((byte)(canInhibit ? 1 : 0));
		
		// Appends a 17th element, true when the electrifier's mapped byte is non-zero, so
		// setPartitionReadyFlags can read element 16.
		Integer idx = getIndexForCode(station.getPartitionByCode(Entities.PARTITION_ELECTRIFIER).getCode());
		if (idx!=null){
			electrifierEnable.add(bytes[idx]!=0);
		}
		setPartitionReadyFlags(electrifierEnable);
		// The electrifier grant comes from its own byte, separate from the per-partition bytes
		// above.
		applyElectrifierPermissions(ByteUtils.toBitList(bytes[getElectrifierEnableIndex()]));
	}

	abstract protected int getPermissionBaseIndex();
	abstract protected int getPgmStatusIndex();
	abstract protected int getInhibitBaseIndex();
	abstract protected int getElectrifierEnableIndex();

	/**
	 * Type 1 ready flags: elements 0 and 1 of the ready byte set A and B, and the whole list goes
	 * to the subclass hook.
	 */
	private void updatePartitionReady(byte[] bytes) {
		List<Boolean> bits = ByteUtils.toBitList(bytes[getReadyIndex()]);
		station.getPartitionByCode(Entities.PARTITION_A).setReady((bits.get(0)));
		station.getPartitionByCode(Entities.PARTITION_B).setReady((bits.get(1)));
		applyArmFlagsGeneric(bits);
	}

	abstract protected int getReadyIndex();
	/**
	 * Type 1 permission decode from single bit-field bytes whose positions come from the subclass.
	 * Permissions are reset first, so only this frame's flags remain.
	 */
	private void updateUserPermissions(byte[] bytes) {
		
		station.getUserProfile().restartPermissions();
		
		int armIndex = getArmIndex();
		int disarmIndex = getDisarmIndex();
		int canInhibitIndex = getCanInhibitIndex();
		int pgmIndex = getAwayIndex();
		int electrifierIndex = getElectrifierPermIndex();
		
		List<Boolean> armBits = ByteUtils.toBitList( bytes[armIndex]);
		List<Boolean> disarmBits = ByteUtils.toBitList( bytes[disarmIndex]);
		// Passed on raw, so only a byte equal to 1 allows zone inhibiting; 0x02 or 0xFF reads as
		// false.
		byte canInhibit = bytes[canInhibitIndex];
		List<Boolean> pgmBits = ByteUtils.toBitList(bytes[pgmIndex]);

		applyPermissionFlags(armBits);
		applyPgmFlags(disarmBits);
		applyCanInhibitZones(canInhibit);
		applyPartitionAwayFlags(pgmBits);

		// The electrifier permission byte is read only for firmware that FirmwareVersionChecker
		// accepts.
		if(FirmwareVersionChecker.isVersionSupported(station))
			applyElectrifierPermissions(ByteUtils.toBitList(bytes[electrifierIndex]));
		
	}

	abstract protected int getArmIndex();
	abstract protected int getDisarmIndex();
	abstract protected int getAwayIndex();
	abstract protected int getCanInhibitIndex();
	abstract protected int getElectrifierPermIndex();

	/**
	 * Sets each mapped partition's status from its own byte, passing the station type to
	 * PartitionStatus.fromByte so the byte can be read for the matching layout. Unmapped
	 * partitions keep their status.
	 */
	private void updatePartitionStatus(byte[] bytes) {
		switch (StationTypeResolver.getStationType(station)) {
        case 1:
            for (Partition p : station.getPartitions()){
            	// On type 1 the electrifier partition is left untouched unless the firmware is
            	// supported.
            	if(p.getCode() == Entities.PARTITION_ELECTRIFIER){
            		if(p.getCode() != Entities.PARTITION_ELECTRIFIER || !FirmwareVersionChecker.isVersionSupported(station))
            			continue;
            	}
            	Integer index = getIndexForCode(p.getCode());
            	if (index!=null)
            		p.setStatus(PartitionStatus.fromByte(bytes[index], 1));
            }
            break;
		// Type 2 applies no firmware check, so the electrifier is updated whenever its code is
		// mapped.
		case 2:
			for (Partition p : station.getPartitions()) {
				Integer index = getIndexForCode(p.getCode());
				if (index!=null) 
					p.setStatus(PartitionStatus.fromByte(bytes[index], 2));
			}
			break;
		}
	}

	/**
	 * Sets the electrifier's enable flag from element 0 (type 1) or element 3 (other types) of its
	 * byte, only on supported firmware, where processFrame has already ensured the partition
	 * exists.
	 */
	private void updateElectrifierEnable(byte[] bytes) {
		if(FirmwareVersionChecker.isVersionSupported(station)){
			List<Boolean> bits = ByteUtils.toBitList(bytes[getElectrifierEnableIndex()]);
			Partition partition = station.getPartitionByCode(Entities.PARTITION_ELECTRIFIER);
			if (StationTypeResolver.getStationType(station) == 1) {
				partition.setFunctionArmDesarmElectrifierEnable(bits.get(0));
			} else {
				partition.setFunctionArmDesarmElectrifierEnable(bits.get(3));
			}
		}
	}

	/**
	 * Type 1 gives each mapped zone a whole byte. Type 2 packs two zones per byte and picks the
	 * half by zone number.
	 */
	private void updateZoneStatuses(byte[] bytes) {
		switch (StationTypeResolver.getStationType(station)) {
        case 1:
            for (Zone z : station.getZones()) {
            	Integer index = getIndexForCode(z.getCode());
            	if (index!=null)
            		z.setStatus(ZoneStatus.fromByte(bytes[index], 1));
            }
            break;
        case 2:
			for (Zone z : station.getZones()) {
				// Takes the zone number from the enum name. For example, ZONE_17 gives 17, so
				// every zone code here must follow the ZONE_n pattern.
				int z1 = Integer.parseInt(((Entities) z.getCode()).toString().replaceAll("ZONE_", ""));
				Integer index = getIndexForCode(z.getCode());
				// Odd-numbered zones read the high nibble and even-numbered zones the low one. For
				// example, with byte 0x35, ZONE_17 gets 3 and ZONE_18 gets 5.
				z.setStatus(ZoneStatus.fromByte((z1 % 2 != 0) ? toNibbles(bytes[index])[0] : toNibbles(bytes[index])[1], 2));
			}
			break;
		}
	}

	/**
	 * Splits a byte into its high and low hexadecimal digits. The digits are formatted from the
	 * unsigned value, padded to two, and each is parsed back, so 0x07 becomes "07" and gives {0,
	 * 7}.
	 */
	private byte[] toNibbles(byte b) {
		byte[] toReturn = new byte[2];
		int value = ByteUtils.toUnsigned(b);
		String hex = Integer.toHexString(value);
		if (hex.length() < 2) {
			hex = "0" + hex;
		}
		toReturn[0] = (byte) Integer.parseInt(hex.substring(0, 1));
		toReturn[1] = (byte) Integer.parseInt(hex.substring(1, 2));
		String h = "";
		h = h + hex;
		return toReturn;
	}
	
	/**
	 * Only the exact value 1 enables zone inhibiting; every other byte value, including negative
	 * ones, disables it.
	 */
	private void applyCanInhibitZones(byte flag){
		station.getUserProfile().setCanInhibitZones(flag==1);
	}
}
