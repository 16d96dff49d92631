/*
 * Brings the stored floorplan markers of the activity's partition in line with a list of zone IDs,
 * changing both the database and the canvas panel.
 */
package br.com.brisaro.activity;

import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.FloorplanZone;
import br.com.brisaro.domain.Zone;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

class FloorplanZoneSyncTask
    implements Callable<Object>
{

    final FloorPlanActivity activity;
    private final List zoneIds;

    FloorplanZoneSyncTask(FloorPlanActivity zoneActivity, List zoneIds1)
    {
        activity = zoneActivity;
        zoneIds = zoneIds1;
    }

    // Refreshes floorplan zones still in the list and deletes the others.
    @Override
    public Object call()
        throws SQLException
    {
        // Any SQLException here or in delete ends the run and goes to the caller, leaving markers
        // handled so far already changed.
        List floorplanZones = DatabaseHelper.getInstance().getFloorplanZoneDAO().queryForPartition(activity.partition);
        Iterator iterator = floorplanZones.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            FloorplanZone floorplanZone = (FloorplanZone)iterator.next();
            // contains compares with equals, so zoneIds must hold IDs of the same boxed type that
            // getID returns.
            if(zoneIds.contains(floorplanZone.getZone().getID()))
            {
                Zone zone = activity.partition.getZoneById(floorplanZone.getZone().getID());
                // The marker color comes from the activity's colorForZone for the matching zone in
                // the partition.
                activity.canvasPanel.setMarkerColor(floorplanZone.getId(), activity.colorForZone(zone));
            } else
            {
                DatabaseHelper.getInstance().getFloorplanZoneDAO().delete(floorplanZone);
                activity.canvasPanel.removeMarker(floorplanZone.getId());
            }
        } while(true);
        return null;
    }
}
