/*
 * Persists one zone's marker on a partition's floor plan through ORMLite. It records which
 * partition and zone the marker links, where it sits on the image and at what scale. The pair is
 * fixed when the object is built. Position and scale are set afterwards and saved with the row,
 * and the database fills in the id.
 */
package br.com.brisaro.domain;

import br.com.brisaro.data.FloorplanZoneDAO;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Class responsible for holding a zone placed on a partition's floor plan.
 */
@DatabaseTable(daoClass = FloorplanZoneDAO.class)
public class FloorplanZone {

    /**
     * Generated key; the floor plan panel also keys the zone's marker by it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    /**
     * Partition whose floor plan holds the zone.
     */
    @DatabaseField(columnName = "partition_id", foreign = true)
    private Partition partition;
    /**
     * Zone placed on the floor plan.
     */
    @DatabaseField(columnName = "zone_id", foreign = true)
    private Zone zone;
    /**
     * Position on the image, at the scale below.
     */
    @DatabaseField(columnName = "pos_x")
    private int posX;
    /**
     * The vertical counterpart of posX, measured at the same scale.
     */
    @DatabaseField(columnName = "pos_y")
    private int posY;
    /**
     * Panel scale when the zone was placed.
     */
    @DatabaseField(columnName = "scale")
    private double scale = 1;

    /**
     * Default constructor.
     */
    FloorplanZone() {
    }

    /**
     * Constructor
     * @param partition Partition object.
     * @param zone Zone object.
     */
    public FloorplanZone(Partition partition, Zone zone) {
        // Position starts at 0,0 and scale at 1 until the setters change them.
        this.partition = partition;
        this.zone = zone;
    }

    /**
     * Stays 0 until the row has been created in the database.
     */
    public int getId() {
        return id;
    }

    public Partition getPartition() {
        return partition;
    }

    public Zone getZone() {
        return zone;
    }

    public int getPosX() {
        return posX;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public double getScale() {
        return scale;
    }

    /**
     * There is no range check: any double, zero included, is stored as given.
     */
    public void setScale(double scale) {
        this.scale = scale;
    }
}
