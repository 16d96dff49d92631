/*
 * Maps alarm panel configuration fields to places in a memory image held as a map from integer
 * keys to byte arrays, and copies partition captions from that image into stored partitions. The
 * define and map methods fill the inherited location table through putLocation. Each call pairs a
 * ConfigField and an entity with a MemoryLocation. Zone fields sit in each zone's own key,
 * numbered upward from 0x100. Partition captions are packed across keys 7 to 15, and PGM names use
 * keys 28 to 31. The get*Codes methods list the entities these tables cover, and loadStation runs
 * the partition pass, reading captions with the inherited readName and saving them through the
 * partition DAO.
 */
package br.com.brisaro.communication;

import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.Entities;
import br.com.brisaro.domain.Partition;

import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * A subclass of AlarmStationSync made almost entirely of data: literal location tables, entity
 * lists and one load step. When the define methods, the get*Codes methods and loadStation are
 * called is decided outside this class. Changing a memory layout means editing the matching
 * putLocation lines. For zones, the Entities value and the ZONE_ constant of the same number must
 * stay together on each line.
 */
public class EntityNameMapper extends AlarmStationSync {

	/**
	 * Each partition gets the caption read from memory for its own code, and is then written back
	 * through the partition DAO. The collection passed in is changed in place and returned as the
	 * same object.
	 */
	private Collection<Partition> applyPartitionNames(AlarmStation station,
			Collection<Partition> partitions, LinkedHashMap<Integer, byte[]> memory) throws SQLException {
		// The loop follows the collection's own iteration order. An empty collection causes no
		// reads and no database writes, and it comes back unchanged.
		for (Partition partition : partitions) {
			// The lookup pairs PARTITION_NAME with the partition's code. In this class,
			// PARTITION_NAME locations are registered for PARTITION_1 to PARTITION_16 in
			// mapPartitionNames. The partition's current name is passed in as well, and the memory
			// map is the one loadStation received.
			String caption = readName(station, ConfigField.PARTITION_NAME, partition.getCode(), partition.getName(), memory);
			// The name is set before the save so that createOrUpdate receives the object carrying
			// the caption just read. Moving the save above this line would store the previous
			// name.
			partition.setName(caption);
			
			// Each pass of the loop makes its own DAO call. If one call throws SQLException, the
			// loop stops there. Partitions handled earlier stay saved, and the failing one already
			// has its new name set on the object. Later partitions are neither renamed nor saved,
			// and the exception passes up through loadStation to its caller.
			DatabaseHelper.getInstance().getPartitionDAO().createOrUpdate(partition);
		}

		// The argument itself is returned, not a new collection. loadStation does not use this
		// return value.
		return partitions;
	}

	/**
	 * Registers CAN_INHIBIT for all 99 zones, each at offset 12 of that zone's own key. The key is
	 * passed as both the first and the second MemoryLocation value. For example, ZONE_5 gives
	 * MemoryLocation(0x104, 0x104, 12), key 260. Together with definePgms at offset 0,
	 * definePartitions at offset 9 and defineInhibits at offset 10, this places four fields in
	 * each zone key, at offsets 0, 9, 10 and 12.
	 */
	@Override
	protected void defineZones() {
		// On each line, the Entities value and the ZONE_ constant carry the same number. Pairing
		// Entities.ZONE_1 with any other constant would point zone 1's CAN_INHIBIT at another
		// zone's entry. Here ZONE_1 is key 256, offset 12.
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_1, new MemoryLocation(ZONE_1, ZONE_1, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_2, new MemoryLocation(ZONE_2, ZONE_2, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_3, new MemoryLocation(ZONE_3, ZONE_3, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_4, new MemoryLocation(ZONE_4, ZONE_4, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_5, new MemoryLocation(ZONE_5, ZONE_5, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_6, new MemoryLocation(ZONE_6, ZONE_6, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_7, new MemoryLocation(ZONE_7, ZONE_7, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_8, new MemoryLocation(ZONE_8, ZONE_8, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_9, new MemoryLocation(ZONE_9, ZONE_9, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_10, new MemoryLocation(ZONE_10, ZONE_10, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_11, new MemoryLocation(ZONE_11, ZONE_11, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_12, new MemoryLocation(ZONE_12, ZONE_12, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_13, new MemoryLocation(ZONE_13, ZONE_13, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_14, new MemoryLocation(ZONE_14, ZONE_14, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_15, new MemoryLocation(ZONE_15, ZONE_15, 12));
		// ZONE_16 is 0x10F (271) and ZONE_17 on the next line is 0x110 (272). The keys stay
		// consecutive across the hex carry, so no zone entry is skipped at the 0x10F to 0x110
		// boundary.
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_16, new MemoryLocation(ZONE_16, ZONE_16, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_17, new MemoryLocation(ZONE_17, ZONE_17, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_18, new MemoryLocation(ZONE_18, ZONE_18, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_19, new MemoryLocation(ZONE_19, ZONE_19, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_20, new MemoryLocation(ZONE_20, ZONE_20, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_21, new MemoryLocation(ZONE_21, ZONE_21, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_22, new MemoryLocation(ZONE_22, ZONE_22, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_23, new MemoryLocation(ZONE_23, ZONE_23, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_24, new MemoryLocation(ZONE_24, ZONE_24, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_25, new MemoryLocation(ZONE_25, ZONE_25, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_26, new MemoryLocation(ZONE_26, ZONE_26, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_27, new MemoryLocation(ZONE_27, ZONE_27, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_28, new MemoryLocation(ZONE_28, ZONE_28, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_29, new MemoryLocation(ZONE_29, ZONE_29, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_30, new MemoryLocation(ZONE_30, ZONE_30, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_31, new MemoryLocation(ZONE_31, ZONE_31, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_32, new MemoryLocation(ZONE_32, ZONE_32, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_33, new MemoryLocation(ZONE_33, ZONE_33, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_34, new MemoryLocation(ZONE_34, ZONE_34, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_35, new MemoryLocation(ZONE_35, ZONE_35, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_36, new MemoryLocation(ZONE_36, ZONE_36, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_37, new MemoryLocation(ZONE_37, ZONE_37, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_38, new MemoryLocation(ZONE_38, ZONE_38, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_39, new MemoryLocation(ZONE_39, ZONE_39, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_40, new MemoryLocation(ZONE_40, ZONE_40, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_41, new MemoryLocation(ZONE_41, ZONE_41, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_42, new MemoryLocation(ZONE_42, ZONE_42, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_43, new MemoryLocation(ZONE_43, ZONE_43, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_44, new MemoryLocation(ZONE_44, ZONE_44, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_45, new MemoryLocation(ZONE_45, ZONE_45, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_46, new MemoryLocation(ZONE_46, ZONE_46, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_47, new MemoryLocation(ZONE_47, ZONE_47, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_48, new MemoryLocation(ZONE_48, ZONE_48, 12));
		// ZONE_49 is key 0x130 = 304, which is 256 + 48. The nth line of this table uses key 255 +
		// n at offset 12.
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_49, new MemoryLocation(ZONE_49, ZONE_49, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_50, new MemoryLocation(ZONE_50, ZONE_50, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_51, new MemoryLocation(ZONE_51, ZONE_51, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_52, new MemoryLocation(ZONE_52, ZONE_52, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_53, new MemoryLocation(ZONE_53, ZONE_53, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_54, new MemoryLocation(ZONE_54, ZONE_54, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_55, new MemoryLocation(ZONE_55, ZONE_55, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_56, new MemoryLocation(ZONE_56, ZONE_56, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_57, new MemoryLocation(ZONE_57, ZONE_57, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_58, new MemoryLocation(ZONE_58, ZONE_58, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_59, new MemoryLocation(ZONE_59, ZONE_59, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_60, new MemoryLocation(ZONE_60, ZONE_60, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_61, new MemoryLocation(ZONE_61, ZONE_61, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_62, new MemoryLocation(ZONE_62, ZONE_62, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_63, new MemoryLocation(ZONE_63, ZONE_63, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_64, new MemoryLocation(ZONE_64, ZONE_64, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_65, new MemoryLocation(ZONE_65, ZONE_65, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_66, new MemoryLocation(ZONE_66, ZONE_66, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_67, new MemoryLocation(ZONE_67, ZONE_67, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_68, new MemoryLocation(ZONE_68, ZONE_68, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_69, new MemoryLocation(ZONE_69, ZONE_69, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_70, new MemoryLocation(ZONE_70, ZONE_70, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_71, new MemoryLocation(ZONE_71, ZONE_71, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_72, new MemoryLocation(ZONE_72, ZONE_72, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_73, new MemoryLocation(ZONE_73, ZONE_73, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_74, new MemoryLocation(ZONE_74, ZONE_74, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_75, new MemoryLocation(ZONE_75, ZONE_75, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_76, new MemoryLocation(ZONE_76, ZONE_76, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_77, new MemoryLocation(ZONE_77, ZONE_77, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_78, new MemoryLocation(ZONE_78, ZONE_78, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_79, new MemoryLocation(ZONE_79, ZONE_79, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_80, new MemoryLocation(ZONE_80, ZONE_80, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_81, new MemoryLocation(ZONE_81, ZONE_81, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_82, new MemoryLocation(ZONE_82, ZONE_82, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_83, new MemoryLocation(ZONE_83, ZONE_83, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_84, new MemoryLocation(ZONE_84, ZONE_84, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_85, new MemoryLocation(ZONE_85, ZONE_85, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_86, new MemoryLocation(ZONE_86, ZONE_86, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_87, new MemoryLocation(ZONE_87, ZONE_87, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_88, new MemoryLocation(ZONE_88, ZONE_88, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_89, new MemoryLocation(ZONE_89, ZONE_89, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_90, new MemoryLocation(ZONE_90, ZONE_90, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_91, new MemoryLocation(ZONE_91, ZONE_91, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_92, new MemoryLocation(ZONE_92, ZONE_92, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_93, new MemoryLocation(ZONE_93, ZONE_93, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_94, new MemoryLocation(ZONE_94, ZONE_94, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_95, new MemoryLocation(ZONE_95, ZONE_95, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_96, new MemoryLocation(ZONE_96, ZONE_96, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_97, new MemoryLocation(ZONE_97, ZONE_97, 12));
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_98, new MemoryLocation(ZONE_98, ZONE_98, 12));
		// ZONE_99 is the last line, key 0x162 = 354. getZoneCodes also ends at ZONE_99. Adding a
		// zone needs a new constant, a new line in each of the four zone tables, and a new array
		// element there.
		putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_99, new MemoryLocation(ZONE_99, ZONE_99, 12));
	}
	
	/**
	 * Registers the PGM_NAME location for the four PGM entities: memory entries 28 to 31, one per
	 * PGM, each read from offset 0. This list must cover every entity returned by getPgmCodes,
	 * which holds the same four.
	 */
	private void mapPgmNames(){		
		// PGM_n maps to key 27 + n, so PGM_1 uses 28 and PGM_3 uses 30. The key appears twice, as
		// in every single-key entry in this class, and the read starts at offset 0.
		putLocation(ConfigField.PGM_NAME, Entities.PGM_1, new MemoryLocation(28, 28, 0));
		// PGM_2, key 29, offset 0. It lies next to PGM_1's key with no gap.
		putLocation(ConfigField.PGM_NAME, Entities.PGM_2, new MemoryLocation(29, 29, 0));
		// PGM_3, key 30. Keys 28 to 31 do not overlap the zone keys from 256 upward or the
		// partition keys 7 to 15.
		putLocation(ConfigField.PGM_NAME, Entities.PGM_3, new MemoryLocation(30, 30, 0));
		// PGM_4 at key 31 is the last PGM. getPgmCodes lists the same four, so a fifth PGM needs a
		// line here and an array element there.
		putLocation(ConfigField.PGM_NAME, Entities.PGM_4, new MemoryLocation(31, 31, 0));
	}
	
	/**
	 * Registers PARTITION_NAME locations for partitions 1 to 16. Unlike zones, these names are
	 * packed across memory entries 7 to 15, so some entries span two keys. PARTITION_ELECTRIFIER,
	 * which getPartitionCodes also returns, has no entry here.
	 */
	private void mapPartitionNames(){
		// The three values follow one rule. Partition n starts at position 9 × (n − 1), counted
		// from key 7 offset 0 in steps of 16 per key, so key = 7 + start / 16 and offset = start %
		// 16. The second value moves to the next key exactly when offset + 9 exceeds 16. For
		// PARTITION_1, start is 0, key 7, offset 0, and 0 + 9 = 9 stays within key 7.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_1, new MemoryLocation(7, 7, 0));
		// Start is 9: key 7, offset 9. Since 9 + 9 = 18 exceeds 16, the location runs on into key
		// 8, the second value.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_2, new MemoryLocation(7, 8, 9));
		// Start is 18 = 16 + 2: key 8, offset 2. Since 2 + 9 = 11 does not exceed 16, one key is
		// enough.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_3, new MemoryLocation(8, 8, 2));
		// Start is 27 = 16 + 11: key 8, offset 11. Since 11 + 9 = 20 exceeds 16, it continues into
		// key 9.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_4, new MemoryLocation(8, 9, 11));
		// Start is 36 = 2 × 16 + 4: key 9, offset 4. Since 4 + 9 = 13 fits, it stays in key 9.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_5, new MemoryLocation(9, 9, 4));
		// Start is 45 = 2 × 16 + 13: key 9, offset 13. Since 13 + 9 = 22 exceeds 16, it reaches
		// into key 10.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_6, new MemoryLocation(9, 10, 13));
		// Start is 54 = 3 × 16 + 6: key 10, offset 6. Since 6 + 9 = 15 fits, it is single-key.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_7, new MemoryLocation(10, 10, 6));
		// Start is 63 = 3 × 16 + 15: key 10, offset 15. Since 15 + 9 = 24 exceeds 16, it continues
		// into key 11.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_8, new MemoryLocation(10, 11, 15));
		// Start is 72 = 4 × 16 + 8: key 11, offset 8. Since 8 + 9 = 17 exceeds 16 by one, it
		// reaches key 12. PARTITION_10 then starts at 81, key 12, offset 1.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_9, new MemoryLocation(11, 12, 8));
		// Start is 81 = 5 × 16 + 1: key 12, offset 1. Since 1 + 9 = 10 fits, it stays in key 12.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_10, new MemoryLocation(12, 12, 1));
		// Start is 90 = 5 × 16 + 10: key 12, offset 10. Since 10 + 9 = 19 exceeds 16, it runs on
		// into key 13.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_11, new MemoryLocation(12, 13, 10));
		// Start is 99 = 6 × 16 + 3: key 13, offset 3. Since 3 + 9 = 12 fits, one key is enough.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_12, new MemoryLocation(13, 13, 3));
		// Start is 108 = 6 × 16 + 12: key 13, offset 12. Since 12 + 9 = 21 exceeds 16, it
		// continues into key 14.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_13, new MemoryLocation(13, 14, 12));
		// Start is 117 = 7 × 16 + 5: key 14, offset 5. Since 5 + 9 = 14 fits, it stays in key 14.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_14, new MemoryLocation(14, 14, 5));
		// Start is 126 = 7 × 16 + 14: key 14, offset 14. Since 14 + 9 = 23 exceeds 16, it reaches
		// key 15.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_15, new MemoryLocation(14, 15, 14));
		// Start is 135 = 8 × 16 + 7: key 15, offset 7. Since 7 + 9 = 16 does not exceed 16, it
		// ends inside key 15, so the sixteen entries use keys 7 to 15 and none beyond.
		putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_16, new MemoryLocation(15, 15, 7));
	}
	
		
	/**
	 * Keeps the programming CRC that each status frame carries, so that the next programming check
	 * compares the stored profile with the panel's current programming.
	 */
	public static void update(int crc) {
		// The method is static, so it needs no EntityNameMapper instance. Each call builds a new
		// ProgrammingChecker with a null argument and calls setCrcValue on it. The checker is not
		// stored here, and this class keeps no field for the value.
		new ProgrammingChecker(null).setCrcValue(crc);
	}

	/**
	 * Only partition names are read here. Zone and PGM entries in the memory map are not read by
	 * this method, even though their locations are registered. Whatever collection
	 * station.getPartitions returns is changed in place by applyPartitionNames. A SQLException
	 * from the DAO ends the pass and reaches the caller.
	 */
	@Override
	protected void loadStation(AlarmStation station, LinkedHashMap<Integer, byte[]> memory) throws SQLException {
		// The returned collection is dropped because it is the same object that was passed in.
		applyPartitionNames(station, station.getPartitions(), memory);
	}
	
	/**
	 * Memory keys for zones: ZONE_n is 0x100 + (n − 1), so ZONE_1 is 256 and ZONE_99 is 0x162 =
	 * 256 + 98 = 354. The four zone tables use these as the first two MemoryLocation values. The
	 * keys are consecutive with no gaps, and none collide with keys 7 to 15 or 28 to 31.
	 */
	private static final int ZONE_1 = 0x100; // 256
	private static final int ZONE_2 = 0x101; // 257
	private static final int ZONE_3 = 0x102; // 258
	private static final int ZONE_4 = 0x103; // 259
	private static final int ZONE_5 = 0x104; // 260
	private static final int ZONE_6 = 0x105; // 261
	private static final int ZONE_7 = 0x106; // 262
	private static final int ZONE_8 = 0x107; // 263
	private static final int ZONE_9 = 0x108; // 264
	/**
	 * ZONE_10 is 0x109, not 0x10A, because numbering starts at ZONE_1 = 0x100. The hex digits of a
	 * key are the zone number minus one.
	 */
	private static final int ZONE_10 = 0x109; // 265
	private static final int ZONE_11 = 0x10A; // 266
	private static final int ZONE_12 = 0x10B; // 267
	private static final int ZONE_13 = 0x10C; // 268
	private static final int ZONE_14 = 0x10D; // 269
	private static final int ZONE_15 = 0x10E; // 270
	/**
	 * ZONE_16 = 0x10F closes the first sixteen keys, and ZONE_17 continues at 0x110.
	 */
	private static final int ZONE_16 = 0x10F; // 271
	private static final int ZONE_17 = 0x110; // 272
	private static final int ZONE_18 = 0x111; // 273
	private static final int ZONE_19 = 0x112; // 274
	private static final int ZONE_20 = 0x113; // 275
	private static final int ZONE_21 = 0x114; // 276
	private static final int ZONE_22 = 0x115; // 277
	private static final int ZONE_23 = 0x116; // 278
	private static final int ZONE_24 = 0x117; // 279
	private static final int ZONE_25 = 0x118; // 280
	private static final int ZONE_26 = 0x119; // 281
	private static final int ZONE_27 = 0x11A; // 282
	private static final int ZONE_28 = 0x11B; // 283
	private static final int ZONE_29 = 0x11C; // 284
	private static final int ZONE_30 = 0x11D; // 285
	private static final int ZONE_31 = 0x11E; // 286
	private static final int ZONE_32 = 0x11F; // 287
	private static final int ZONE_33 = 0x120; // 288
	private static final int ZONE_34 = 0x121; // 289
	private static final int ZONE_35 = 0x122; // 290
	private static final int ZONE_36 = 0x123; // 291
	private static final int ZONE_37 = 0x124; // 292
	private static final int ZONE_38 = 0x125; // 293
	private static final int ZONE_39 = 0x126; // 294
	private static final int ZONE_40 = 0x127; // 295
	private static final int ZONE_41 = 0x128; // 296
	private static final int ZONE_42 = 0x129; // 297
	private static final int ZONE_43 = 0x12A; // 298
	private static final int ZONE_44 = 0x12B; // 299
	private static final int ZONE_45 = 0x12C; // 300
	private static final int ZONE_46 = 0x12D; // 301
	private static final int ZONE_47 = 0x12E; // 302
	/**
	 * ZONE_48 = 0x12F = 303, which is 256 + 47. The carry into 0x130 comes at ZONE_49.
	 */
	private static final int ZONE_48 = 0x12F; // 303
	private static final int ZONE_49 = 0x130; // 304
	private static final int ZONE_50 = 0x131; // 305
	private static final int ZONE_51 = 0x132; // 306
	private static final int ZONE_52 = 0x133; // 307
	private static final int ZONE_53 = 0x134; // 308
	private static final int ZONE_54 = 0x135; // 309
	private static final int ZONE_55 = 0x136; // 310
	private static final int ZONE_56 = 0x137; // 311
	private static final int ZONE_57 = 0x138; // 312
	private static final int ZONE_58 = 0x139; // 313
	private static final int ZONE_59 = 0x13A; // 314
	private static final int ZONE_60 = 0x13B; // 315
	private static final int ZONE_61 = 0x13C; // 316
	private static final int ZONE_62 = 0x13D; // 317
	private static final int ZONE_63 = 0x13E; // 318
	private static final int ZONE_64 = 0x13F; // 319
	private static final int ZONE_65 = 0x140; // 320
	private static final int ZONE_66 = 0x141; // 321
	private static final int ZONE_67 = 0x142; // 322
	private static final int ZONE_68 = 0x143; // 323
	private static final int ZONE_69 = 0x144; // 324
	private static final int ZONE_70 = 0x145; // 325
	private static final int ZONE_71 = 0x146; // 326
	private static final int ZONE_72 = 0x147; // 327
	private static final int ZONE_73 = 0x148; // 328
	private static final int ZONE_74 = 0x149; // 329
	private static final int ZONE_75 = 0x14A; // 330
	private static final int ZONE_76 = 0x14B; // 331
	private static final int ZONE_77 = 0x14C; // 332
	private static final int ZONE_78 = 0x14D; // 333
	private static final int ZONE_79 = 0x14E; // 334
	private static final int ZONE_80 = 0x14F; // 335
	/**
	 * ZONE_81 = 0x150 = 336, which is 256 + 80.
	 */
	private static final int ZONE_81 = 0x150; // 336
	private static final int ZONE_82 = 0x151; // 337
	private static final int ZONE_83 = 0x152; // 338
	private static final int ZONE_84 = 0x153; // 339
	private static final int ZONE_85 = 0x154; // 340
	private static final int ZONE_86 = 0x155; // 341
	private static final int ZONE_87 = 0x156; // 342
	private static final int ZONE_88 = 0x157; // 343
	private static final int ZONE_89 = 0x158; // 344
	private static final int ZONE_90 = 0x159; // 345
	private static final int ZONE_91 = 0x15A; // 346
	private static final int ZONE_92 = 0x15B; // 347
	private static final int ZONE_93 = 0x15C; // 348
	private static final int ZONE_94 = 0x15D; // 349
	private static final int ZONE_95 = 0x15E; // 350
	private static final int ZONE_96 = 0x15F; // 351
	private static final int ZONE_97 = 0x160; // 352
	private static final int ZONE_98 = 0x161; // 353
	/**
	 * The last zone key is 0x162 = 354. A further zone would follow at 0x163 = 355.
	 */
	private static final int ZONE_99 = 0x162; // 354

	/**
	 * Registers a PARTITION location for each zone at offset 10 of the zone's entry. The entity
	 * list matches getZoneCodes one to one, ZONE_1 to ZONE_99.
	 */
	@Override
	protected void defineInhibits() {
		// Offset 10 lies between ZONE_TYPE at 9 and CAN_INHIBIT at 12 in the same key, so these
		// tables address neighbouring positions within one zone's entry. For example, ZONE_1 here
		// is MemoryLocation(256, 256, 10).
		putLocation(ConfigField.PARTITION, Entities.ZONE_1, new MemoryLocation(ZONE_1, ZONE_1, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_2, new MemoryLocation(ZONE_2, ZONE_2, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_3, new MemoryLocation(ZONE_3, ZONE_3, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_4, new MemoryLocation(ZONE_4, ZONE_4, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_5, new MemoryLocation(ZONE_5, ZONE_5, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_6, new MemoryLocation(ZONE_6, ZONE_6, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_7, new MemoryLocation(ZONE_7, ZONE_7, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_8, new MemoryLocation(ZONE_8, ZONE_8, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_9, new MemoryLocation(ZONE_9, ZONE_9, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_10, new MemoryLocation(ZONE_10, ZONE_10, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_11, new MemoryLocation(ZONE_11, ZONE_11, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_12, new MemoryLocation(ZONE_12, ZONE_12, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_13, new MemoryLocation(ZONE_13, ZONE_13, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_14, new MemoryLocation(ZONE_14, ZONE_14, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_15, new MemoryLocation(ZONE_15, ZONE_15, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_16, new MemoryLocation(ZONE_16, ZONE_16, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_17, new MemoryLocation(ZONE_17, ZONE_17, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_18, new MemoryLocation(ZONE_18, ZONE_18, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_19, new MemoryLocation(ZONE_19, ZONE_19, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_20, new MemoryLocation(ZONE_20, ZONE_20, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_21, new MemoryLocation(ZONE_21, ZONE_21, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_22, new MemoryLocation(ZONE_22, ZONE_22, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_23, new MemoryLocation(ZONE_23, ZONE_23, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_24, new MemoryLocation(ZONE_24, ZONE_24, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_25, new MemoryLocation(ZONE_25, ZONE_25, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_26, new MemoryLocation(ZONE_26, ZONE_26, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_27, new MemoryLocation(ZONE_27, ZONE_27, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_28, new MemoryLocation(ZONE_28, ZONE_28, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_29, new MemoryLocation(ZONE_29, ZONE_29, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_30, new MemoryLocation(ZONE_30, ZONE_30, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_31, new MemoryLocation(ZONE_31, ZONE_31, 10));
		// ZONE_32 is key 0x11F = 287, offset 10. The key stays the same as in the other three
		// tables for this zone.
		putLocation(ConfigField.PARTITION, Entities.ZONE_32, new MemoryLocation(ZONE_32, ZONE_32, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_33, new MemoryLocation(ZONE_33, ZONE_33, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_34, new MemoryLocation(ZONE_34, ZONE_34, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_35, new MemoryLocation(ZONE_35, ZONE_35, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_36, new MemoryLocation(ZONE_36, ZONE_36, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_37, new MemoryLocation(ZONE_37, ZONE_37, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_38, new MemoryLocation(ZONE_38, ZONE_38, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_39, new MemoryLocation(ZONE_39, ZONE_39, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_40, new MemoryLocation(ZONE_40, ZONE_40, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_41, new MemoryLocation(ZONE_41, ZONE_41, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_42, new MemoryLocation(ZONE_42, ZONE_42, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_43, new MemoryLocation(ZONE_43, ZONE_43, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_44, new MemoryLocation(ZONE_44, ZONE_44, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_45, new MemoryLocation(ZONE_45, ZONE_45, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_46, new MemoryLocation(ZONE_46, ZONE_46, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_47, new MemoryLocation(ZONE_47, ZONE_47, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_48, new MemoryLocation(ZONE_48, ZONE_48, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_49, new MemoryLocation(ZONE_49, ZONE_49, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_50, new MemoryLocation(ZONE_50, ZONE_50, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_51, new MemoryLocation(ZONE_51, ZONE_51, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_52, new MemoryLocation(ZONE_52, ZONE_52, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_53, new MemoryLocation(ZONE_53, ZONE_53, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_54, new MemoryLocation(ZONE_54, ZONE_54, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_55, new MemoryLocation(ZONE_55, ZONE_55, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_56, new MemoryLocation(ZONE_56, ZONE_56, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_57, new MemoryLocation(ZONE_57, ZONE_57, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_58, new MemoryLocation(ZONE_58, ZONE_58, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_59, new MemoryLocation(ZONE_59, ZONE_59, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_60, new MemoryLocation(ZONE_60, ZONE_60, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_61, new MemoryLocation(ZONE_61, ZONE_61, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_62, new MemoryLocation(ZONE_62, ZONE_62, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_63, new MemoryLocation(ZONE_63, ZONE_63, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_64, new MemoryLocation(ZONE_64, ZONE_64, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_65, new MemoryLocation(ZONE_65, ZONE_65, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_66, new MemoryLocation(ZONE_66, ZONE_66, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_67, new MemoryLocation(ZONE_67, ZONE_67, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_68, new MemoryLocation(ZONE_68, ZONE_68, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_69, new MemoryLocation(ZONE_69, ZONE_69, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_70, new MemoryLocation(ZONE_70, ZONE_70, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_71, new MemoryLocation(ZONE_71, ZONE_71, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_72, new MemoryLocation(ZONE_72, ZONE_72, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_73, new MemoryLocation(ZONE_73, ZONE_73, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_74, new MemoryLocation(ZONE_74, ZONE_74, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_75, new MemoryLocation(ZONE_75, ZONE_75, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_76, new MemoryLocation(ZONE_76, ZONE_76, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_77, new MemoryLocation(ZONE_77, ZONE_77, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_78, new MemoryLocation(ZONE_78, ZONE_78, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_79, new MemoryLocation(ZONE_79, ZONE_79, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_80, new MemoryLocation(ZONE_80, ZONE_80, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_81, new MemoryLocation(ZONE_81, ZONE_81, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_82, new MemoryLocation(ZONE_82, ZONE_82, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_83, new MemoryLocation(ZONE_83, ZONE_83, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_84, new MemoryLocation(ZONE_84, ZONE_84, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_85, new MemoryLocation(ZONE_85, ZONE_85, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_86, new MemoryLocation(ZONE_86, ZONE_86, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_87, new MemoryLocation(ZONE_87, ZONE_87, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_88, new MemoryLocation(ZONE_88, ZONE_88, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_89, new MemoryLocation(ZONE_89, ZONE_89, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_90, new MemoryLocation(ZONE_90, ZONE_90, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_91, new MemoryLocation(ZONE_91, ZONE_91, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_92, new MemoryLocation(ZONE_92, ZONE_92, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_93, new MemoryLocation(ZONE_93, ZONE_93, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_94, new MemoryLocation(ZONE_94, ZONE_94, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_95, new MemoryLocation(ZONE_95, ZONE_95, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_96, new MemoryLocation(ZONE_96, ZONE_96, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_97, new MemoryLocation(ZONE_97, ZONE_97, 10));
		putLocation(ConfigField.PARTITION, Entities.ZONE_98, new MemoryLocation(ZONE_98, ZONE_98, 10));
		// ZONE_99 is the last line, MemoryLocation(354, 354, 10).
		putLocation(ConfigField.PARTITION, Entities.ZONE_99, new MemoryLocation(ZONE_99, ZONE_99, 10));
	}

	/**
	 * Each of the 99 lines registers ConfigField.ZONE_TYPE for a zone entity at offset 9 of that
	 * zone's key. The method registers no partition entities. Partition locations in this class
	 * come from mapPartitionNames, called by defineNames.
	 */
	@Override
	protected void definePartitions() {
		// For ZONE_1, key 256, offset 9. This is one below the PARTITION field that defineInhibits
		// registers at offset 10.
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_1, new MemoryLocation(ZONE_1, ZONE_1, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_2, new MemoryLocation(ZONE_2, ZONE_2, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_3, new MemoryLocation(ZONE_3, ZONE_3, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_4, new MemoryLocation(ZONE_4, ZONE_4, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_5, new MemoryLocation(ZONE_5, ZONE_5, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_6, new MemoryLocation(ZONE_6, ZONE_6, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_7, new MemoryLocation(ZONE_7, ZONE_7, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_8, new MemoryLocation(ZONE_8, ZONE_8, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_9, new MemoryLocation(ZONE_9, ZONE_9, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_10, new MemoryLocation(ZONE_10, ZONE_10, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_11, new MemoryLocation(ZONE_11, ZONE_11, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_12, new MemoryLocation(ZONE_12, ZONE_12, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_13, new MemoryLocation(ZONE_13, ZONE_13, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_14, new MemoryLocation(ZONE_14, ZONE_14, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_15, new MemoryLocation(ZONE_15, ZONE_15, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_16, new MemoryLocation(ZONE_16, ZONE_16, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_17, new MemoryLocation(ZONE_17, ZONE_17, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_18, new MemoryLocation(ZONE_18, ZONE_18, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_19, new MemoryLocation(ZONE_19, ZONE_19, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_20, new MemoryLocation(ZONE_20, ZONE_20, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_21, new MemoryLocation(ZONE_21, ZONE_21, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_22, new MemoryLocation(ZONE_22, ZONE_22, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_23, new MemoryLocation(ZONE_23, ZONE_23, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_24, new MemoryLocation(ZONE_24, ZONE_24, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_25, new MemoryLocation(ZONE_25, ZONE_25, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_26, new MemoryLocation(ZONE_26, ZONE_26, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_27, new MemoryLocation(ZONE_27, ZONE_27, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_28, new MemoryLocation(ZONE_28, ZONE_28, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_29, new MemoryLocation(ZONE_29, ZONE_29, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_30, new MemoryLocation(ZONE_30, ZONE_30, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_31, new MemoryLocation(ZONE_31, ZONE_31, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_32, new MemoryLocation(ZONE_32, ZONE_32, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_33, new MemoryLocation(ZONE_33, ZONE_33, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_34, new MemoryLocation(ZONE_34, ZONE_34, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_35, new MemoryLocation(ZONE_35, ZONE_35, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_36, new MemoryLocation(ZONE_36, ZONE_36, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_37, new MemoryLocation(ZONE_37, ZONE_37, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_38, new MemoryLocation(ZONE_38, ZONE_38, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_39, new MemoryLocation(ZONE_39, ZONE_39, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_40, new MemoryLocation(ZONE_40, ZONE_40, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_41, new MemoryLocation(ZONE_41, ZONE_41, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_42, new MemoryLocation(ZONE_42, ZONE_42, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_43, new MemoryLocation(ZONE_43, ZONE_43, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_44, new MemoryLocation(ZONE_44, ZONE_44, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_45, new MemoryLocation(ZONE_45, ZONE_45, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_46, new MemoryLocation(ZONE_46, ZONE_46, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_47, new MemoryLocation(ZONE_47, ZONE_47, 9));
		// ZONE_48 is key 303, offset 9. The entity number and the constant number match, as on
		// every line of this table.
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_48, new MemoryLocation(ZONE_48, ZONE_48, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_49, new MemoryLocation(ZONE_49, ZONE_49, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_50, new MemoryLocation(ZONE_50, ZONE_50, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_51, new MemoryLocation(ZONE_51, ZONE_51, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_52, new MemoryLocation(ZONE_52, ZONE_52, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_53, new MemoryLocation(ZONE_53, ZONE_53, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_54, new MemoryLocation(ZONE_54, ZONE_54, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_55, new MemoryLocation(ZONE_55, ZONE_55, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_56, new MemoryLocation(ZONE_56, ZONE_56, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_57, new MemoryLocation(ZONE_57, ZONE_57, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_58, new MemoryLocation(ZONE_58, ZONE_58, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_59, new MemoryLocation(ZONE_59, ZONE_59, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_60, new MemoryLocation(ZONE_60, ZONE_60, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_61, new MemoryLocation(ZONE_61, ZONE_61, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_62, new MemoryLocation(ZONE_62, ZONE_62, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_63, new MemoryLocation(ZONE_63, ZONE_63, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_64, new MemoryLocation(ZONE_64, ZONE_64, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_65, new MemoryLocation(ZONE_65, ZONE_65, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_66, new MemoryLocation(ZONE_66, ZONE_66, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_67, new MemoryLocation(ZONE_67, ZONE_67, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_68, new MemoryLocation(ZONE_68, ZONE_68, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_69, new MemoryLocation(ZONE_69, ZONE_69, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_70, new MemoryLocation(ZONE_70, ZONE_70, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_71, new MemoryLocation(ZONE_71, ZONE_71, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_72, new MemoryLocation(ZONE_72, ZONE_72, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_73, new MemoryLocation(ZONE_73, ZONE_73, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_74, new MemoryLocation(ZONE_74, ZONE_74, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_75, new MemoryLocation(ZONE_75, ZONE_75, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_76, new MemoryLocation(ZONE_76, ZONE_76, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_77, new MemoryLocation(ZONE_77, ZONE_77, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_78, new MemoryLocation(ZONE_78, ZONE_78, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_79, new MemoryLocation(ZONE_79, ZONE_79, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_80, new MemoryLocation(ZONE_80, ZONE_80, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_81, new MemoryLocation(ZONE_81, ZONE_81, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_82, new MemoryLocation(ZONE_82, ZONE_82, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_83, new MemoryLocation(ZONE_83, ZONE_83, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_84, new MemoryLocation(ZONE_84, ZONE_84, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_85, new MemoryLocation(ZONE_85, ZONE_85, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_86, new MemoryLocation(ZONE_86, ZONE_86, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_87, new MemoryLocation(ZONE_87, ZONE_87, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_88, new MemoryLocation(ZONE_88, ZONE_88, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_89, new MemoryLocation(ZONE_89, ZONE_89, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_90, new MemoryLocation(ZONE_90, ZONE_90, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_91, new MemoryLocation(ZONE_91, ZONE_91, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_92, new MemoryLocation(ZONE_92, ZONE_92, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_93, new MemoryLocation(ZONE_93, ZONE_93, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_94, new MemoryLocation(ZONE_94, ZONE_94, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_95, new MemoryLocation(ZONE_95, ZONE_95, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_96, new MemoryLocation(ZONE_96, ZONE_96, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_97, new MemoryLocation(ZONE_97, ZONE_97, 9));
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_98, new MemoryLocation(ZONE_98, ZONE_98, 9));
		// ZONE_99 is the last line: key 354, offset 9.
		putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_99, new MemoryLocation(ZONE_99, ZONE_99, 9));
	}

	/**
	 * Each of the 99 lines registers ConfigField.ZONE_NAME for a zone at offset 0 of its key. PGM
	 * name locations come from mapPgmNames. In one zone key, the offsets registered across the
	 * four tables are 0, 9, 10 and 12.
	 */
	@Override
	protected void definePgms() {
		// ZONE_1's name location is key 256, offset 0, the start of the zone's entry.
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_1, new MemoryLocation(ZONE_1, ZONE_1, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_2, new MemoryLocation(ZONE_2, ZONE_2, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_3, new MemoryLocation(ZONE_3, ZONE_3, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_4, new MemoryLocation(ZONE_4, ZONE_4, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_5, new MemoryLocation(ZONE_5, ZONE_5, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_6, new MemoryLocation(ZONE_6, ZONE_6, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_7, new MemoryLocation(ZONE_7, ZONE_7, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_8, new MemoryLocation(ZONE_8, ZONE_8, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_9, new MemoryLocation(ZONE_9, ZONE_9, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_10, new MemoryLocation(ZONE_10, ZONE_10, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_11, new MemoryLocation(ZONE_11, ZONE_11, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_12, new MemoryLocation(ZONE_12, ZONE_12, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_13, new MemoryLocation(ZONE_13, ZONE_13, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_14, new MemoryLocation(ZONE_14, ZONE_14, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_15, new MemoryLocation(ZONE_15, ZONE_15, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_16, new MemoryLocation(ZONE_16, ZONE_16, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_17, new MemoryLocation(ZONE_17, ZONE_17, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_18, new MemoryLocation(ZONE_18, ZONE_18, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_19, new MemoryLocation(ZONE_19, ZONE_19, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_20, new MemoryLocation(ZONE_20, ZONE_20, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_21, new MemoryLocation(ZONE_21, ZONE_21, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_22, new MemoryLocation(ZONE_22, ZONE_22, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_23, new MemoryLocation(ZONE_23, ZONE_23, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_24, new MemoryLocation(ZONE_24, ZONE_24, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_25, new MemoryLocation(ZONE_25, ZONE_25, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_26, new MemoryLocation(ZONE_26, ZONE_26, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_27, new MemoryLocation(ZONE_27, ZONE_27, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_28, new MemoryLocation(ZONE_28, ZONE_28, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_29, new MemoryLocation(ZONE_29, ZONE_29, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_30, new MemoryLocation(ZONE_30, ZONE_30, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_31, new MemoryLocation(ZONE_31, ZONE_31, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_32, new MemoryLocation(ZONE_32, ZONE_32, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_33, new MemoryLocation(ZONE_33, ZONE_33, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_34, new MemoryLocation(ZONE_34, ZONE_34, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_35, new MemoryLocation(ZONE_35, ZONE_35, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_36, new MemoryLocation(ZONE_36, ZONE_36, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_37, new MemoryLocation(ZONE_37, ZONE_37, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_38, new MemoryLocation(ZONE_38, ZONE_38, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_39, new MemoryLocation(ZONE_39, ZONE_39, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_40, new MemoryLocation(ZONE_40, ZONE_40, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_41, new MemoryLocation(ZONE_41, ZONE_41, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_42, new MemoryLocation(ZONE_42, ZONE_42, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_43, new MemoryLocation(ZONE_43, ZONE_43, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_44, new MemoryLocation(ZONE_44, ZONE_44, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_45, new MemoryLocation(ZONE_45, ZONE_45, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_46, new MemoryLocation(ZONE_46, ZONE_46, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_47, new MemoryLocation(ZONE_47, ZONE_47, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_48, new MemoryLocation(ZONE_48, ZONE_48, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_49, new MemoryLocation(ZONE_49, ZONE_49, 0));
		// ZONE_50 is key 0x131 = 305, which is 256 + 49, offset 0.
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_50, new MemoryLocation(ZONE_50, ZONE_50, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_51, new MemoryLocation(ZONE_51, ZONE_51, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_52, new MemoryLocation(ZONE_52, ZONE_52, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_53, new MemoryLocation(ZONE_53, ZONE_53, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_54, new MemoryLocation(ZONE_54, ZONE_54, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_55, new MemoryLocation(ZONE_55, ZONE_55, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_56, new MemoryLocation(ZONE_56, ZONE_56, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_57, new MemoryLocation(ZONE_57, ZONE_57, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_58, new MemoryLocation(ZONE_58, ZONE_58, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_59, new MemoryLocation(ZONE_59, ZONE_59, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_60, new MemoryLocation(ZONE_60, ZONE_60, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_61, new MemoryLocation(ZONE_61, ZONE_61, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_62, new MemoryLocation(ZONE_62, ZONE_62, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_63, new MemoryLocation(ZONE_63, ZONE_63, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_64, new MemoryLocation(ZONE_64, ZONE_64, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_65, new MemoryLocation(ZONE_65, ZONE_65, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_66, new MemoryLocation(ZONE_66, ZONE_66, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_67, new MemoryLocation(ZONE_67, ZONE_67, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_68, new MemoryLocation(ZONE_68, ZONE_68, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_69, new MemoryLocation(ZONE_69, ZONE_69, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_70, new MemoryLocation(ZONE_70, ZONE_70, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_71, new MemoryLocation(ZONE_71, ZONE_71, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_72, new MemoryLocation(ZONE_72, ZONE_72, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_73, new MemoryLocation(ZONE_73, ZONE_73, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_74, new MemoryLocation(ZONE_74, ZONE_74, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_75, new MemoryLocation(ZONE_75, ZONE_75, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_76, new MemoryLocation(ZONE_76, ZONE_76, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_77, new MemoryLocation(ZONE_77, ZONE_77, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_78, new MemoryLocation(ZONE_78, ZONE_78, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_79, new MemoryLocation(ZONE_79, ZONE_79, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_80, new MemoryLocation(ZONE_80, ZONE_80, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_81, new MemoryLocation(ZONE_81, ZONE_81, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_82, new MemoryLocation(ZONE_82, ZONE_82, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_83, new MemoryLocation(ZONE_83, ZONE_83, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_84, new MemoryLocation(ZONE_84, ZONE_84, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_85, new MemoryLocation(ZONE_85, ZONE_85, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_86, new MemoryLocation(ZONE_86, ZONE_86, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_87, new MemoryLocation(ZONE_87, ZONE_87, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_88, new MemoryLocation(ZONE_88, ZONE_88, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_89, new MemoryLocation(ZONE_89, ZONE_89, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_90, new MemoryLocation(ZONE_90, ZONE_90, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_91, new MemoryLocation(ZONE_91, ZONE_91, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_92, new MemoryLocation(ZONE_92, ZONE_92, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_93, new MemoryLocation(ZONE_93, ZONE_93, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_94, new MemoryLocation(ZONE_94, ZONE_94, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_95, new MemoryLocation(ZONE_95, ZONE_95, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_96, new MemoryLocation(ZONE_96, ZONE_96, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_97, new MemoryLocation(ZONE_97, ZONE_97, 0));
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_98, new MemoryLocation(ZONE_98, ZONE_98, 0));
		// ZONE_99 is the last line: key 354, offset 0. The four zone tables end at the same zone
		// as getZoneCodes.
		putLocation(ConfigField.ZONE_NAME, Entities.ZONE_99, new MemoryLocation(ZONE_99, ZONE_99, 0));
	}

	/**
	 * Name locations for PGMs and partitions are registered here. Zone names use definePgms
	 * instead.
	 */
	@Override
	protected void defineNames() {
		// The two calls register different ConfigFields (PGM_NAME and PARTITION_NAME) for
		// different entities and share no memory keys: 28 to 31 against 7 to 15.
		mapPgmNames();
		// Partition caption locations registered here are the ones applyPartitionNames relies on
		// when loadStation runs.
		mapPartitionNames();
	}

	/**
	 * A new array of 17 entities is built on each call, so a caller that changes it does not
	 * affect the next call. The order is PARTITION_1 to PARTITION_16, then PARTITION_ELECTRIFIER
	 * last.
	 */
	@Override
	protected Entities[] getPartitionCodes() {
		// The order of the first sixteen elements follows the order of the partition keys, from
		// key 7 upward.
		return new Entities[]{Entities.PARTITION_1, Entities.PARTITION_2, Entities.PARTITION_3, Entities.PARTITION_4,
				Entities.PARTITION_5, Entities.PARTITION_6, Entities.PARTITION_7, Entities.PARTITION_8,
				Entities.PARTITION_9, Entities.PARTITION_10, Entities.PARTITION_11, Entities.PARTITION_12,
				Entities.PARTITION_13, Entities.PARTITION_14, Entities.PARTITION_15, Entities.PARTITION_16,
				Entities.PARTITION_ELECTRIFIER};
	}

	/**
	 * A new array of 99 zones is built on each call, ZONE_1 to ZONE_99 in order. It matches the
	 * entities in each of the four zone tables (CAN_INHIBIT, PARTITION, ZONE_TYPE and ZONE_NAME).
	 */
	@Override
	protected Entities[] getZoneCodes() {
		// Adding or removing a zone here without the same change in the four tables would either
		// list a zone with no registered fields or leave fields for a zone not listed.
		return new Entities[]{Entities.ZONE_1, Entities.ZONE_2, Entities.ZONE_3, Entities.ZONE_4, Entities.ZONE_5,
				Entities.ZONE_6, Entities.ZONE_7, Entities.ZONE_8, Entities.ZONE_9, Entities.ZONE_10, Entities.ZONE_11,
				Entities.ZONE_12, Entities.ZONE_13, Entities.ZONE_14, Entities.ZONE_15, Entities.ZONE_16,
				Entities.ZONE_17, Entities.ZONE_18, Entities.ZONE_19, Entities.ZONE_20, Entities.ZONE_21,
				Entities.ZONE_22, Entities.ZONE_23, Entities.ZONE_24, Entities.ZONE_25, Entities.ZONE_26,
				Entities.ZONE_27, Entities.ZONE_28, Entities.ZONE_29, Entities.ZONE_30, Entities.ZONE_31,
				Entities.ZONE_32, Entities.ZONE_33, Entities.ZONE_34, Entities.ZONE_35, Entities.ZONE_36,
				Entities.ZONE_37, Entities.ZONE_38, Entities.ZONE_39, Entities.ZONE_40, Entities.ZONE_41,
				Entities.ZONE_42, Entities.ZONE_43, Entities.ZONE_44, Entities.ZONE_45, Entities.ZONE_46,
				Entities.ZONE_47, Entities.ZONE_48, Entities.ZONE_49, Entities.ZONE_50, Entities.ZONE_51,
				Entities.ZONE_52, Entities.ZONE_53, Entities.ZONE_54, Entities.ZONE_55, Entities.ZONE_56,
				Entities.ZONE_57, Entities.ZONE_58, Entities.ZONE_59, Entities.ZONE_60, Entities.ZONE_61,
				Entities.ZONE_62, Entities.ZONE_63, Entities.ZONE_64, Entities.ZONE_65, Entities.ZONE_66,
				Entities.ZONE_67, Entities.ZONE_68, Entities.ZONE_69, Entities.ZONE_70, Entities.ZONE_71,
				Entities.ZONE_72, Entities.ZONE_73, Entities.ZONE_74, Entities.ZONE_75, Entities.ZONE_76,
				Entities.ZONE_77, Entities.ZONE_78, Entities.ZONE_79, Entities.ZONE_80, Entities.ZONE_81,
				Entities.ZONE_82, Entities.ZONE_83, Entities.ZONE_84, Entities.ZONE_85, Entities.ZONE_86,
				Entities.ZONE_87, Entities.ZONE_88, Entities.ZONE_89, Entities.ZONE_90, Entities.ZONE_91,
				Entities.ZONE_92, Entities.ZONE_93, Entities.ZONE_94, Entities.ZONE_95, Entities.ZONE_96,
				Entities.ZONE_97, Entities.ZONE_98, Entities.ZONE_99};
	}

	/**
	 * Lists the four PGM entities. These are the same four that mapPgmNames maps to keys 28 to
	 * 31. A fresh array is returned each time.
	 */
	@Override
	protected Entities[] getPgmCodes() {
		// The array order, PGM_1 to PGM_4, follows the key order 28 to 31.
		return new Entities[]{Entities.PGM_1, Entities.PGM_2, Entities.PGM_3, Entities.PGM_4};
	}
}
