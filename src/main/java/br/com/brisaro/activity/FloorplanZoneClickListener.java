/*
 * Dialog button handler that asks the touch handler's activity to remove the zone given at
 * construction, whatever button index arrives.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;

import br.com.brisaro.domain.FloorplanZone;

class FloorplanZoneClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final ZoneTouchHandler touchHandler;
    private final FloorplanZone zone;

    FloorplanZoneClickListener(ZoneTouchHandler touchHandler1, FloorplanZone zone1)
    {
        touchHandler = touchHandler1;
        zone = zone1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Each listener removes only the zone it was built with.
        touchHandler.activity.removeZone(zone);
    }
}
