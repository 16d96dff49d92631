/*
 * Supplies the memory layout that the AlarmStationSync base class works with. Each hook registers
 * a MemoryLocation for every configuration field and entity through putLocation, and three more
 * list the zone, partition and PGM codes that exist. Zone settings sit in 6-unit slots in blocks
 * 64 to 69, zone names in 9-unit slots in blocks 80 to 88, PGM names in blocks 28 to 29 and
 * partition names in block 30. When loadStation runs, each of the station's partitions gets a name
 * from readName and is then saved with createOrUpdate.
 */
package br.com.brisaro.communication;

import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.Entities;
import br.com.brisaro.domain.Partition;

import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedHashMap;

public class StationEntityRegistry extends AlarmStationSync {
  /**
   * Changes the same partition objects it is given and returns that collection, with each name
   * replaced by readName's result. readName also gets the partition's current name, its code and
   * the memory map. An empty collection reads and saves nothing. A SQLException from the DAO ends
   * the loop and propagates, so earlier partitions are already saved and later ones are left
   * untouched.
   */
  private Collection<Partition> applyPartitionNames(AlarmStation station, Collection<Partition> collection,
      LinkedHashMap<Integer, byte[]> memoryMap) throws SQLException {
    for (Partition partition : collection) {
      // The PARTITION_NAME field and the partition code together are the same key pair that
      // mapPartitionNames registers locations under.
      partition.setName(readName(station, ConfigField.PARTITION_NAME, partition.getCode(), partition.getName(), memoryMap));
      // Each partition is saved as soon as its name is set, not once after all names have been
      // read.
      DatabaseHelper.getInstance().getPartitionDAO().createOrUpdate(partition);
    }
    return collection;
  }

  /**
   * Registers PGM_NAME for PGMs 1 to 4 with the third argument stepping by 9 and wrapping at 24.
   * PGMs 1 and 2 sit at 0 and 9 in block 28, and PGM 3 at 18 spans blocks 28 to 29. PGM 4 follows
   * at 18+9=27, and 27-24=3 in block 29.
   */
  private void mapPgmNames() {
    this.putLocation(ConfigField.PGM_NAME, Entities.PGM_1, new MemoryLocation(28, 28, 0));
    this.putLocation(ConfigField.PGM_NAME, Entities.PGM_2, new MemoryLocation(28, 28, 9));
    this.putLocation(ConfigField.PGM_NAME, Entities.PGM_3, new MemoryLocation(28, 29, 18));
    this.putLocation(ConfigField.PGM_NAME, Entities.PGM_4, new MemoryLocation(29, 29, 3));
  }

  /**
   * Registers PARTITION_NAME for PARTITION_A at 0 and PARTITION_B at 9 in block 30, the same
   * 9-unit step as PGM names. The other three codes from getPartitionCodes get no name location
   * here.
   */
  private void mapPartitionNames() {
    this.putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_A, new MemoryLocation(30, 30, 0));
    this.putLocation(ConfigField.PARTITION_NAME, Entities.PARTITION_B, new MemoryLocation(30, 30, 9));
  }

  /**
   * Registers the CAN_INHIBIT field for all 22 zones, four per block from 64 to 69 at offsets 0,
   * 6, 12 and 18, so each zone owns a 6-unit slot. The PARTITION and ZONE_TYPE entries from the
   * next hooks sit at +1 and +2 inside the same slots.
   */
  @Override
  protected void defineZones() {
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_1, new MemoryLocation(64, 64, 0));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_2, new MemoryLocation(64, 64, 6));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_3, new MemoryLocation(64, 64, 12));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_4, new MemoryLocation(64, 64, 18));
    // Zone 5 goes back to offset 0 in block 65 because four 6-unit slots reach 24.
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_5, new MemoryLocation(65, 65, 0));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_6, new MemoryLocation(65, 65, 6));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_7, new MemoryLocation(65, 65, 12));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_8, new MemoryLocation(65, 65, 18));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_9, new MemoryLocation(66, 66, 0));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_10, new MemoryLocation(66, 66, 6));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_11, new MemoryLocation(66, 66, 12));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_12, new MemoryLocation(66, 66, 18));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_13, new MemoryLocation(67, 67, 0));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_14, new MemoryLocation(67, 67, 6));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_15, new MemoryLocation(67, 67, 12));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_16, new MemoryLocation(67, 67, 18));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_17, new MemoryLocation(68, 68, 0));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_18, new MemoryLocation(68, 68, 6));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_19, new MemoryLocation(68, 68, 12));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_20, new MemoryLocation(68, 68, 18));
    // Block 69 holds only zones 21 and 22, so offsets 12 and 18 there have no entry.
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_21, new MemoryLocation(69, 69, 0));
    this.putLocation(ConfigField.CAN_INHIBIT, Entities.ZONE_22, new MemoryLocation(69, 69, 6));
  }

  /**
   * Reads and saves only partition names here; no zone or PGM data is loaded in this step.
   */
  @Override
  protected void loadStation(AlarmStation station, LinkedHashMap<Integer, byte[]> memoryMap) throws SQLException {
    this.applyPartitionNames(station, station.getPartitions(), memoryMap);
  }

  /**
   * Registers the PARTITION field for each zone, one unit past that zone's CAN_INHIBIT offset. For
   * example, zone 1 is at 64/1, zone 4 at 64/19 and zone 22 at 69/7.
   */
  @Override
  protected void defineNames() {
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_1, new MemoryLocation(64, 64, 1));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_2, new MemoryLocation(64, 64, 7));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_3, new MemoryLocation(64, 64, 13));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_4, new MemoryLocation(64, 64, 19));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_5, new MemoryLocation(65, 65, 1));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_6, new MemoryLocation(65, 65, 7));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_7, new MemoryLocation(65, 65, 13));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_8, new MemoryLocation(65, 65, 19));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_9, new MemoryLocation(66, 66, 1));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_10, new MemoryLocation(66, 66, 7));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_11, new MemoryLocation(66, 66, 13));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_12, new MemoryLocation(66, 66, 19));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_13, new MemoryLocation(67, 67, 1));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_14, new MemoryLocation(67, 67, 7));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_15, new MemoryLocation(67, 67, 13));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_16, new MemoryLocation(67, 67, 19));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_17, new MemoryLocation(68, 68, 1));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_18, new MemoryLocation(68, 68, 7));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_19, new MemoryLocation(68, 68, 13));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_20, new MemoryLocation(68, 68, 19));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_21, new MemoryLocation(69, 69, 1));
    this.putLocation(ConfigField.PARTITION, Entities.ZONE_22, new MemoryLocation(69, 69, 7));
  }

  /**
   * Registers ZONE_TYPE for each zone, two units past its CAN_INHIBIT offset. For example, zone 8
   * is at 65/20, which is 18+2.
   */
  @Override
  protected void defineInhibits() {
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_1, new MemoryLocation(64, 64, 2));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_2, new MemoryLocation(64, 64, 8));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_3, new MemoryLocation(64, 64, 14));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_4, new MemoryLocation(64, 64, 20));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_5, new MemoryLocation(65, 65, 2));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_6, new MemoryLocation(65, 65, 8));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_7, new MemoryLocation(65, 65, 14));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_8, new MemoryLocation(65, 65, 20));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_9, new MemoryLocation(66, 66, 2));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_10, new MemoryLocation(66, 66, 8));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_11, new MemoryLocation(66, 66, 14));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_12, new MemoryLocation(66, 66, 20));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_13, new MemoryLocation(67, 67, 2));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_14, new MemoryLocation(67, 67, 8));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_15, new MemoryLocation(67, 67, 14));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_16, new MemoryLocation(67, 67, 20));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_17, new MemoryLocation(68, 68, 2));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_18, new MemoryLocation(68, 68, 8));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_19, new MemoryLocation(68, 68, 14));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_20, new MemoryLocation(68, 68, 20));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_21, new MemoryLocation(69, 69, 2));
    this.putLocation(ConfigField.ZONE_TYPE, Entities.ZONE_22, new MemoryLocation(69, 69, 8));
  }

  /**
   * Registers ZONE_NAME for each zone in 9-unit steps across blocks 80 to 88, with the offset
   * wrapping at 24 as the block number rises. Zone 3 at offset 18 has 80 as its first argument and
   * 81 as its second. Zone 4 then follows at 27-24=3 in block 81.
   */
  @Override
  protected void definePartitions() {
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_1, new MemoryLocation(80, 80, 0));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_2, new MemoryLocation(80, 80, 9));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_3, new MemoryLocation(80, 81, 18));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_4, new MemoryLocation(81, 81, 3));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_5, new MemoryLocation(81, 81, 12));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_6, new MemoryLocation(81, 82, 21));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_7, new MemoryLocation(82, 82, 6));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_8, new MemoryLocation(82, 82, 15));
    // Zone 9 starts at offset 0 of block 83 because zone 8's offset 15 plus 9 wraps to exactly 24.
    // That is why zone 8's entry stays within block 82.
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_9, new MemoryLocation(83, 83, 0));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_10, new MemoryLocation(83, 83, 9));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_11, new MemoryLocation(83, 84, 18));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_12, new MemoryLocation(84, 84, 3));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_13, new MemoryLocation(84, 84, 12));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_14, new MemoryLocation(84, 85, 21));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_15, new MemoryLocation(85, 85, 6));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_16, new MemoryLocation(85, 85, 15));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_17, new MemoryLocation(86, 86, 0));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_18, new MemoryLocation(86, 86, 9));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_19, new MemoryLocation(86, 87, 18));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_20, new MemoryLocation(87, 87, 3));
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_21, new MemoryLocation(87, 87, 12));
    // Zone 22 at offset 21 spans blocks 87 to 88 and is the only zone name that reaches block 88.
    this.putLocation(ConfigField.ZONE_NAME, Entities.ZONE_22, new MemoryLocation(87, 88, 21));
  }

  /**
   * Fills the PGM_NAME entries and also the PARTITION_NAME entries. PARTITION_NAME is the field
   * applyPartitionNames passes to readName.
   */
  @Override
  protected void definePgms() {
    this.mapPgmNames();
    this.mapPartitionNames();
  }

  /**
   * Returns five codes, including PARTITION_ELECTRIFIER. A new array is built on every call, so a
   * caller that changes it does not affect later calls.
   */
  @Override
  protected Entities[] getPartitionCodes() {
    return new Entities[] { Entities.PARTITION_A, Entities.PARTITION_B, Entities.PARTITION_C, Entities.PARTITION_D, Entities.PARTITION_ELECTRIFIER };
  }

  /**
   * Lists ZONE_1 to ZONE_22 in order, the same 22 zones that get locations in the zone hooks. A
   * new array is built per call.
   */
  @Override
  protected Entities[] getZoneCodes() {
    return new Entities[] { Entities.ZONE_1, Entities.ZONE_2, Entities.ZONE_3, Entities.ZONE_4, Entities.ZONE_5, Entities.ZONE_6, Entities.ZONE_7, Entities.ZONE_8, Entities.ZONE_9, Entities.ZONE_10, Entities.ZONE_11, Entities.ZONE_12, Entities.ZONE_13, Entities.ZONE_14, Entities.ZONE_15, Entities.ZONE_16, Entities.ZONE_17, Entities.ZONE_18, Entities.ZONE_19, Entities.ZONE_20, Entities.ZONE_21, Entities.ZONE_22 };
  }

  /**
   * Returns four codes, matching the four entries in mapPgmNames.
   */
  @Override
  protected Entities[] getPgmCodes() {
    return new Entities[] { Entities.PGM_1, Entities.PGM_2, Entities.PGM_3, Entities.PGM_4 };
  }
}
