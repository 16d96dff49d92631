package br.com.brisaro.domain;

import br.com.brisaro.data.PartitionZoneDAO;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Class responsible for making the correlation between partition and zones.
 */
@DatabaseTable(daoClass = PartitionZoneDAO.class)
public class PartitionZone {

    /**
     * This is the row's own generated key. It is separate from the partition and zone ids it
     * links.
     */
    @DatabaseField(columnName = "code", generatedId = true)
    private int code;
    /**
     * Partition object.
     */
    @DatabaseField(columnName = "partition_id", foreign = true)
    private Partition partition;
    /**
     * Zone object.
     */
    @DatabaseField(columnName = "zone_id", foreign = true)
    private Zone zone;

    /**
     * Default constructor.
     */
    PartitionZone() {
    }

    /**
     * Constructor
     * @param partition Partition object.
     * @param zone Zone object.
     */
    public PartitionZone(Partition partition, Zone zone) {
        // Foreign fields store only the referenced ids. Both objects need their generated ids,
        // from being saved, before this link row is written.
        this.partition = partition;
        this.zone = zone;
    }

    /**
     * Returns partition.
     * @return partition Partition object.
     */
    public Partition getPartition() {
        return partition;
    }

    /**
     * Returns zone.
     * @return zone Zone object.
     */
    public Zone getZone() {
        return zone;
    }
}
