/*
 * Describes where a station with twelve zones and four PGMs keeps its configuration fields, and
 * loads partition names from that data. The define overrides register MemoryLocation entries
 * through putLocation, keyed by ConfigField and entity. loadStation passes the station's
 * partitions to applyPartitionNames, which fills each name from byteMap with readName and saves
 * the partition through the partition DAO. The code arrays list four partitions, twelve zones and
 * four PGMs.
 */
package br.com.brisaro.communication;

import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.Entities;
import br.com.brisaro.domain.Partition;

import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedHashMap;

public class StationConfigLoader extends AlarmStationSync{

	/**
	 * Walks the partitions in the collection's order. Each partition gets its name from readName,
	 * which also receives the current name, and is saved at once with createOrUpdate. An
	 * SQLException stops the loop, leaving earlier partitions renamed and saved and later ones
	 * untouched. An empty collection does nothing. The same collection is returned, with its
	 * partitions changed in place.
	 */
	private Collection<Partition> applyPartitionNames(AlarmStation station, Collection<Partition> partitions, LinkedHashMap<Integer, byte[]> byteMap) throws SQLException{
		for(Partition partition: partitions){
			partition.setName(readName(station, ConfigField.PARTITION_NAME, partition.getCode(), partition.getName(), byteMap));
			DatabaseHelper.getInstance().getPartitionDAO().createOrUpdate(partition);
		}
		return partitions;
	}
	
	private void mapPgmNames(){
		// Name offsets step by 9 and roll over at 24 into the next address. PGM_3 starts at offset
		// 18 of 0x1c and runs into 0x1d, and 18 + 9 = 27, minus 24, gives PGM_4 offset 3.
		putLocation(ConfigField.PGM_NAME, Entities.PGM_1, new MemoryLocation(0x1c, 0x1c, 0));
		putLocation(ConfigField.PGM_NAME, Entities.PGM_2, new MemoryLocation(0x1c, 0x1c, 9));
		putLocation(ConfigField.PGM_NAME, Entities.PGM_3, new MemoryLocation(0x1c, 0x1d, 18));
		putLocation(ConfigField.PGM_NAME, Entities.PGM_4, new MemoryLocation(0x1d, 0x1d, 3));
	}
	
	private void mapPartitionNames(){
		// Partitions C and D, which getPartitionCodes lists, get no name location here.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_A, new MemoryLocation(0x1e, 0x1e, 0));
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_B, new MemoryLocation(0x1e, 0x1e, 9));
	}
	
	@Override
	protected void defineZones(){
		// Each of addresses 0x40 to 0x42 holds four zones in 6-bit steps. CAN_INHIBIT takes the
		// first offset of each zone's slot, so ZONE_6 is at 0x41 offset 6.
		int start = 0x40;
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_1, new MemoryLocation(start, start, 0));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_2, new MemoryLocation(start, start, 6));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_3, new MemoryLocation(start, start, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_4, new MemoryLocation(start, start, 18));

		start++;
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_5, new MemoryLocation(start, start, 0));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_6, new MemoryLocation(start, start, 6));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_7, new MemoryLocation(start, start, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_8, new MemoryLocation(start, start, 18));
		
		start++;
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_9, new MemoryLocation(start, start, 0));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_10, new MemoryLocation(start, start, 6));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_11, new MemoryLocation(start, start, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_12, new MemoryLocation(start, start, 18));
	}

	@Override
	protected void loadStation(AlarmStation station, LinkedHashMap<Integer, byte[]> byteMap) throws SQLException {
		// Only partition names are read from byteMap and saved here.
		applyPartitionNames(station, station.getPartitions(), byteMap);
	}

	@Override
	protected void defineNames() {
		
		// The PARTITION entries sit one bit after the CAN_INHIBIT entries that defineZones
		// registers, at offsets 1, 7, 13 and 19 in each of 0x40 to 0x42.
		putLocation(ConfigField.PARTITION, Entities.ZONE_1, new MemoryLocation(0x40, 0x40, 1));
		putLocation(ConfigField.PARTITION, Entities.ZONE_2, new MemoryLocation(0x40, 0x40, 7));
		putLocation(ConfigField.PARTITION, Entities.ZONE_3, new MemoryLocation(0x40, 0x40, 13));
		putLocation(ConfigField.PARTITION, Entities.ZONE_4, new MemoryLocation(0x40, 0x40, 19));

		putLocation(ConfigField.PARTITION, Entities.ZONE_5, new MemoryLocation(0x41, 0x41, 1));
		putLocation(ConfigField.PARTITION, Entities.ZONE_6, new MemoryLocation(0x41, 0x41, 7));
		putLocation(ConfigField.PARTITION, Entities.ZONE_7, new MemoryLocation(0x41, 0x41, 13));
		putLocation(ConfigField.PARTITION, Entities.ZONE_8, new MemoryLocation(0x41, 0x41, 19));

		putLocation(ConfigField.PARTITION, Entities.ZONE_9, new MemoryLocation(0x42, 0x42, 1));
		putLocation(ConfigField.PARTITION, Entities.ZONE_10, new MemoryLocation(0x42, 0x42, 7));
		putLocation(ConfigField.PARTITION, Entities.ZONE_11, new MemoryLocation(0x42, 0x42, 13));
		putLocation(ConfigField.PARTITION, Entities.ZONE_12, new MemoryLocation(0x42, 0x42, 19));
		
	}

	@Override
	protected void defineInhibits() {
		
		// The ZONE_TYPE entries take the next offset, 2, 8, 14 and 20. So zone k of an address,
		// counting k from 0, uses offsets 6k to 6k + 2 for these three fields.
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_1, new MemoryLocation(0x40, 0x40, 2));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_2, new MemoryLocation(0x40, 0x40, 8));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_3, new MemoryLocation(0x40, 0x40, 14));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_4, new MemoryLocation(0x40, 0x40, 20));

		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_5, new MemoryLocation(0x41, 0x41, 2));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_6, new MemoryLocation(0x41, 0x41, 8));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_7, new MemoryLocation(0x41, 0x41, 14));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_8, new MemoryLocation(0x41, 0x41, 20));

		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_9, new MemoryLocation(0x42, 0x42, 2));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_10, new MemoryLocation(0x42, 0x42, 8));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_11, new MemoryLocation(0x42, 0x42, 14));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_12, new MemoryLocation(0x42, 0x42, 20));
		
	}

	@Override
	protected void definePartitions() {

		// ZONE_NAME locations run from 0x50 to 0x54 with the same 9-step that wraps at 24. ZONE_3
		// at offset 18 spans 0x50 into 0x51. ZONE_8 at offset 15 of 0x52 is followed by ZONE_9 at
		// offset 0 of 0x53, since 15 + 9 = 24.
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_1, new MemoryLocation(0x50, 0x50, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_2, new MemoryLocation(0x50, 0x50, 9));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_3, new MemoryLocation(0x50, 0x51, 18));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_4, new MemoryLocation(0x51, 0x51, 3));

		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_5, new MemoryLocation(0x51, 0x51, 12));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_6, new MemoryLocation(0x51, 0x52, 21));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_7, new MemoryLocation(0x52, 0x52, 6));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_8, new MemoryLocation(0x52, 0x52, 15));

		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_9, new MemoryLocation(0x53, 0x53, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_10, new MemoryLocation(0x53, 0x53, 9));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_11, new MemoryLocation(0x53, 0x54, 18));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_12, new MemoryLocation(0x54, 0x54, 3));
	}

	@Override
	protected void definePgms() {
		// Registers the PGM name locations, then the PARTITION_NAME locations for A and B that
		// applyPartitionNames reads.
		mapPgmNames();
		mapPartitionNames();
	}

	@Override
	protected Entities[] getPartitionCodes() {
		// A fresh array is built on each call, so a caller can change it without affecting later
		// calls.
		return new Entities[]{
				Entities.PARTITION_A,
				Entities.PARTITION_B,
				Entities.PARTITION_C,
				Entities.PARTITION_D
			};
	}

	@Override
	protected Entities[] getZoneCodes() {
		// ZONE_1 to ZONE_12 are the same zones that the define methods give locations.
		return new Entities[]{
				Entities.ZONE_1,
				Entities.ZONE_2,
				Entities.ZONE_3,
				Entities.ZONE_4,
				Entities.ZONE_5,
				Entities.ZONE_6,
				Entities.ZONE_7,
				Entities.ZONE_8,
				Entities.ZONE_9,
				Entities.ZONE_10,
				Entities.ZONE_11,
				Entities.ZONE_12
			};
	}

	@Override
	protected Entities[] getPgmCodes() {
		return new Entities[]{
				Entities.PGM_1,
				Entities.PGM_2,
				Entities.PGM_3,
				Entities.PGM_4
			};
	}

}
