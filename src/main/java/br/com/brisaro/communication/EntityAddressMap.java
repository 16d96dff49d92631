/*
 * For one alarm-station memory layout, registers where each configuration field of each zone,
 * partition and PGM is found, and applies partition names from read data before saving them. The
 * override methods call the inherited putLocation, and each registers whatever ConfigField its
 * calls name. For example, defineZones registers CAN_INHIBIT and definePartitions registers
 * ZONE_NAME, so read the constant rather than the method name. loadStation hands the station's
 * partitions and the read map to applyPartitionNames, which renames each partition through the
 * inherited readName and saves it. The get*Codes overrides list the entity codes this layout
 * covers.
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
 * Keeps no fields of its own; whatever putLocation and readName store or consult belongs to
 * AlarmStationSync.
 */
public class EntityAddressMap extends AlarmStationSync{

		
		/**
		 * Salva as partições no banco de dados 
		 * 
		 * @param particoes Coleção de objetos do tipo Partition
		 * @return particoes 
		 * @throws SQLException Caso ocorra alguma exception durante o processo
		 * */
		private Collection<Partition> applyPartitionNames(AlarmStation alarmStation,
				Collection<Partition> particoes,
				LinkedHashMap<Integer, byte[]> read) throws SQLException{
			// An empty collection reads and saves nothing and is returned unchanged. A null
			// collection throws NullPointerException here, before any save.
			for (Partition partition : particoes) {
				// readName receives the station, the PARTITION_NAME field, the partition's code,
				// its current name and the read map. Its result overwrites the name before the
				// save below, so the stored row carries the read name.
				partition.setName(this.readName(alarmStation,ConfigField.PARTITION_NAME,partition.getCode(),partition.getName(),read));
				// Each partition is saved as soon as it is renamed, not in one batch. An
				// SQLException part-way leaves earlier partitions saved and later ones neither
				// renamed nor saved.
				DatabaseHelper.getInstance().getPartitionDAO().createOrUpdate(partition);
			}
			// Returns the same collection instance, whose elements were changed in place.
			return particoes;
		}
		
		/**
		 * Registers four PGM_NAME entries whose third argument starts at 0 and advances by 9,
		 * subtracting 24 when it reaches 24 or more; the first argument advances by one on each
		 * wrap. So PGM_3 starts at 18 and PGM_4 at 27 - 24 = 3 on value 29.
		 */
		private void mapPgmNames(){
			putLocation(ConfigField.PGM_NAME, Entities.PGM_1, new MemoryLocation(28,28,0));
			putLocation(ConfigField.PGM_NAME, Entities.PGM_2, new MemoryLocation(28,28,9));
			// Starting at 18, this entry runs past the end of value 28, so its second argument is
			// 29 while its first is 28. The other entries end within their own value and repeat
			// it.
			putLocation(ConfigField.PGM_NAME, Entities.PGM_3, new MemoryLocation(28,29,18));
			putLocation(ConfigField.PGM_NAME, Entities.PGM_4, new MemoryLocation(29,29,3));
		}
		
		/**
		 * Same layout and arithmetic as mapPgmNames, shifted to values 30 and 31. PARTITION_C
		 * spans from 30 into 31 the same way PGM_3 does. applyPartitionNames reads with this
		 * PARTITION_NAME field.
		 */
		private void mapPartitionNames(){
			putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_A, new MemoryLocation(30,30,0));
			putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_B, new MemoryLocation(30,30,9));
			putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_C, new MemoryLocation(30,31,18));
			putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_D, new MemoryLocation(31,31,3));
		}
		
		@Override
		protected void defineZones() {
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_1, new MemoryLocation(64,64,0));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_2, new MemoryLocation(64,64,6));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_3, new MemoryLocation(64,64,12));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_4, new MemoryLocation(64,64,18));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_5, new MemoryLocation(65,65,0));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_6, new MemoryLocation(65,65,6));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_7, new MemoryLocation(65,65,12));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_8, new MemoryLocation(65,65,18));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_9, new MemoryLocation(66,66,0));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_10, new MemoryLocation(66,66,6));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_11, new MemoryLocation(66,66,12));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_12, new MemoryLocation(66,66,18));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_13, new MemoryLocation(67,67,0));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_14, new MemoryLocation(67,67,6));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_15, new MemoryLocation(67,67,12));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_16, new MemoryLocation(67,67,18));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_17, new MemoryLocation(68,68,0));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_18, new MemoryLocation(68,68,6));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_19, new MemoryLocation(68,68,12));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_20, new MemoryLocation(68,68,18));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_21, new MemoryLocation(69,69,0));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_22, new MemoryLocation(69,69,6));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_23, new MemoryLocation(69,69,12));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_24, new MemoryLocation(69,69,18));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_25, new MemoryLocation(70,70,0));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_26, new MemoryLocation(70,70,6));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_27, new MemoryLocation(70,70,12));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_28, new MemoryLocation(70,70,18));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_29, new MemoryLocation(71,71,0));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_30, new MemoryLocation(71,71,6));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_31, new MemoryLocation(71,71,12));
			putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_32, new MemoryLocation(71,71,18));
		}
		
		
		@Override
		protected void loadStation(AlarmStation alarmStation,
				LinkedHashMap<Integer, byte[]> read) throws SQLException {
			applyPartitionNames(alarmStation, alarmStation.getPartitions(), read);
		
		}

		@Override
		protected void defineNames() {
			
			// Uses the same value as CAN_INHIBIT for each zone with the third argument plus 1.
			// ZONE_10 is therefore at (66,66,7).
			putLocation(ConfigField.PARTITION, Entities.ZONE_1, new MemoryLocation(64,64,1));
			putLocation(ConfigField.PARTITION, Entities.ZONE_2, new MemoryLocation(64,64,7));
			putLocation(ConfigField.PARTITION, Entities.ZONE_3, new MemoryLocation(64,64,13));
			putLocation(ConfigField.PARTITION, Entities.ZONE_4, new MemoryLocation(64,64,19));
			putLocation(ConfigField.PARTITION, Entities.ZONE_5, new MemoryLocation(65,65,1));
			putLocation(ConfigField.PARTITION, Entities.ZONE_6, new MemoryLocation(65,65,7));
			putLocation(ConfigField.PARTITION, Entities.ZONE_7, new MemoryLocation(65,65,13));
			putLocation(ConfigField.PARTITION, Entities.ZONE_8, new MemoryLocation(65,65,19));
			putLocation(ConfigField.PARTITION, Entities.ZONE_9, new MemoryLocation(66,66,1));
			putLocation(ConfigField.PARTITION, Entities.ZONE_10, new MemoryLocation(66,66,7));
			putLocation(ConfigField.PARTITION, Entities.ZONE_11, new MemoryLocation(66,66,13));
			putLocation(ConfigField.PARTITION, Entities.ZONE_12, new MemoryLocation(66,66,19));
			putLocation(ConfigField.PARTITION, Entities.ZONE_13, new MemoryLocation(67,67,1));
			putLocation(ConfigField.PARTITION, Entities.ZONE_14, new MemoryLocation(67,67,7));
			putLocation(ConfigField.PARTITION, Entities.ZONE_15, new MemoryLocation(67,67,13));
			putLocation(ConfigField.PARTITION, Entities.ZONE_16, new MemoryLocation(67,67,19));
			putLocation(ConfigField.PARTITION, Entities.ZONE_17, new MemoryLocation(68,68,1));
			putLocation(ConfigField.PARTITION, Entities.ZONE_18, new MemoryLocation(68,68,7));
			putLocation(ConfigField.PARTITION, Entities.ZONE_19, new MemoryLocation(68,68,13));
			putLocation(ConfigField.PARTITION, Entities.ZONE_20, new MemoryLocation(68,68,19));
			putLocation(ConfigField.PARTITION, Entities.ZONE_21, new MemoryLocation(69,69,1));
			putLocation(ConfigField.PARTITION, Entities.ZONE_22, new MemoryLocation(69,69,7));
			putLocation(ConfigField.PARTITION, Entities.ZONE_23, new MemoryLocation(69,69,13));
			putLocation(ConfigField.PARTITION, Entities.ZONE_24, new MemoryLocation(69,69,19));
			putLocation(ConfigField.PARTITION, Entities.ZONE_25, new MemoryLocation(70,70,1));
			putLocation(ConfigField.PARTITION, Entities.ZONE_26, new MemoryLocation(70,70,7));
			putLocation(ConfigField.PARTITION, Entities.ZONE_27, new MemoryLocation(70,70,13));
			putLocation(ConfigField.PARTITION, Entities.ZONE_28, new MemoryLocation(70,70,19));
			putLocation(ConfigField.PARTITION, Entities.ZONE_29, new MemoryLocation(71,71,1));
			putLocation(ConfigField.PARTITION, Entities.ZONE_30, new MemoryLocation(71,71,7));
			putLocation(ConfigField.PARTITION, Entities.ZONE_31, new MemoryLocation(71,71,13));
			putLocation(ConfigField.PARTITION, Entities.ZONE_32, new MemoryLocation(71,71,19));
			
		}

		@Override
		protected void defineInhibits() {
			// Uses the same value with the third argument plus 2. CAN_INHIBIT, PARTITION and
			// ZONE_TYPE thus take offsets 0, 1 and 2 of each 6-wide step. Moving one zone's entry
			// in any of the three methods means moving it in the other two to keep the interleave.
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_1, new MemoryLocation(64,64,2));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_2, new MemoryLocation(64,64,8));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_3, new MemoryLocation(64,64,14));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_4, new MemoryLocation(64,64,20));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_5, new MemoryLocation(65,65,2));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_6, new MemoryLocation(65,65,8));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_7, new MemoryLocation(65,65,14));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_8, new MemoryLocation(65,65,20));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_9, new MemoryLocation(66,66,2));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_10, new MemoryLocation(66,66,8));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_11, new MemoryLocation(66,66,14));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_12, new MemoryLocation(66,66,20));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_13, new MemoryLocation(67,67,2));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_14, new MemoryLocation(67,67,8));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_15, new MemoryLocation(67,67,14));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_16, new MemoryLocation(67,67,20));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_17, new MemoryLocation(68,68,2));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_18, new MemoryLocation(68,68,8));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_19, new MemoryLocation(68,68,14));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_20, new MemoryLocation(68,68,20));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_21, new MemoryLocation(69,69,2));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_22, new MemoryLocation(69,69,8));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_23, new MemoryLocation(69,69,14));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_24, new MemoryLocation(69,69,20));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_25, new MemoryLocation(70,70,2));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_26, new MemoryLocation(70,70,8));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_27, new MemoryLocation(70,70,14));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_28, new MemoryLocation(70,70,20));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_29, new MemoryLocation(71,71,2));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_30, new MemoryLocation(71,71,8));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_31, new MemoryLocation(71,71,14));
			putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_32, new MemoryLocation(71,71,20));

		}
		
		

		
		@Override
		protected void definePartitions() {
			// ZONE_NAME starts are 9*(n-1) positions from value 80, counted at 24 per value. For
			// ZONE_6: 45 gives value 81 (45/24 = 1) and start 21 (45%24). Because 21 + 8 passes
			// 23, the second argument is 82. For ZONE_32: 279 gives value 91 and start 15, which
			// fits, so it is (91,91,15).
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_1, new MemoryLocation(80,80,0));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_2, new MemoryLocation(80,80,9));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_3, new MemoryLocation(80,81,18));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_4, new MemoryLocation(81,81,3));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_5, new MemoryLocation(81,81,12));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_6, new MemoryLocation(81,82,21));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_7, new MemoryLocation(82,82,6));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_8, new MemoryLocation(82,82,15));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_9, new MemoryLocation(83,83,0));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_10, new MemoryLocation(83,83,9));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_11, new MemoryLocation(83,84,18));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_12, new MemoryLocation(84,84,3));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_13, new MemoryLocation(84,84,12));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_14, new MemoryLocation(84,85,21));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_15, new MemoryLocation(85,85,6));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_16, new MemoryLocation(85,85,15));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_17, new MemoryLocation(86,86,0));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_18, new MemoryLocation(86,86,9));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_19, new MemoryLocation(86,87,18));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_20, new MemoryLocation(87,87,3));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_21, new MemoryLocation(87,87,12));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_22, new MemoryLocation(87,88,21));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_23, new MemoryLocation(88,88,6));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_24, new MemoryLocation(88,88,15));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_25, new MemoryLocation(89,89,0));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_26, new MemoryLocation(89,89,9));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_27, new MemoryLocation(89,90,18));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_28, new MemoryLocation(90,90,3));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_29, new MemoryLocation(90,90,12));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_30, new MemoryLocation(90,91,21));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_31, new MemoryLocation(91,91,6));
			putLocation(ConfigField.ZONE_NAME, Entities.ZONE_32, new MemoryLocation(91,91,15));
			
		}

		@Override
		protected void definePgms() {
			// Registers both PGM_NAME and PARTITION_NAME entries.
			mapPgmNames();
			mapPartitionNames();
			
		}

		@Override
		protected Entities[] getPartitionCodes() {
			// Five codes, PARTITION_A to D plus PARTITION_ELECTRIFIER. A new array is built on
			// every call, so a caller may change it without affecting later calls.
			return new Entities[] {  Entities.PARTITION_A,  Entities.PARTITION_B,  Entities.PARTITION_C,  Entities.PARTITION_D,  Entities.PARTITION_ELECTRIFIER};
		}

		@Override
		protected Entities[] getZoneCodes() {
			// Lists ZONE_1 to ZONE_32 in the same order and count that the four zone registration
			// methods cover.
			return new Entities[] { 
					Entities.ZONE_1 ,
					Entities.ZONE_2 ,
					Entities.ZONE_3 ,
					Entities.ZONE_4 ,
					Entities.ZONE_5 ,
					Entities.ZONE_6 ,
					Entities.ZONE_7 ,
					Entities.ZONE_8 ,
					Entities.ZONE_9 ,
					Entities.ZONE_10,
					Entities.ZONE_11,
					Entities.ZONE_12,
					Entities.ZONE_13,
					Entities.ZONE_14,
					Entities.ZONE_15,
					Entities.ZONE_16,
					Entities.ZONE_17,
					Entities.ZONE_18,
					Entities.ZONE_19,
					Entities.ZONE_20,
					Entities.ZONE_21,
					Entities.ZONE_22,
					Entities.ZONE_23,
					Entities.ZONE_24,
					Entities.ZONE_25,
					Entities.ZONE_26,
					Entities.ZONE_27,
					Entities.ZONE_28,
					Entities.ZONE_29,
					Entities.ZONE_30,
					Entities.ZONE_31,
					Entities.ZONE_32
			};
		}

		@Override
		protected Entities[] getPgmCodes() {
			// The four PGMs that mapPgmNames registers names for, in a fresh array per call.
			return new Entities[]{ Entities.PGM_1,  Entities.PGM_2,  Entities.PGM_3,  Entities.PGM_4};
		}
		
		
}
