/*
 * Handles a choice in the zone list dialog: the chosen zone becomes a floorplan zone of the
 * activity's partition, stored in the database and then drawn.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;
import android.util.Log;

import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.FloorplanZone;
import br.com.brisaro.domain.Zone;

import java.sql.SQLException;

class FloorplanZoneSelectListener
    implements android.content.DialogInterface.OnClickListener
{

    final ZoneTouchHandler touchHandler;

    FloorplanZoneSelectListener(ZoneTouchHandler touchHandler1)
    {
        touchHandler = touchHandler1;
    }

    /**
     * Places the marker at the last touch point and records the canvas scale current at that
     * moment; create must succeed before the zone is returned.
     */
    private FloorplanZone createFloorplanZone(Zone zone)
        throws SQLException
    {
        FloorplanZone result = new FloorplanZone(touchHandler.activity.partition, zone);
        result.setPosX(touchHandler.activity.lastTouchPoint.x);
        result.setPosY(touchHandler.activity.lastTouchPoint.y);
        result.setScale(touchHandler.activity.canvasPanel.getScale());
        DatabaseHelper.getInstance().getFloorplanZoneDAO().create(result);
        return result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        try
        {
            // which is the position tapped in zoneAdapter; on a database error nothing is drawn
            // and the error is only logged.
            FloorplanZone result = createFloorplanZone((Zone)touchHandler.activity.zoneAdapter.getItem(which));
            touchHandler.activity.drawZone(result);
        }
        catch(SQLException e1)
        {
            Log.e("GeneralError", e1.getMessage(), e1);
        }
    }
}
