/*
 * Handles a touch on the floor plan image, using the activity's lastTouchPoint. Touches outside
 * the image are ignored. A touch within 35 pixels of a placed zone asks whether to delete that
 * zone. Otherwise the partition's zones fill the activity's zone adapter and a chooser dialog
 * offers them, or a message says none are assigned. The actual delete and placement are done by
 * FloorplanZoneClickListener and FloorplanZoneSelectListener, which receive this handler.
 */
package br.com.brisaro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import br.com.brisaro.R;
import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.FloorplanZone;
import br.com.brisaro.domain.Zone;
import br.com.brisaro.utils.JCAMApplication;

import java.sql.SQLException;

class ZoneTouchHandler implements Runnable {
    final FloorPlanActivity activity;

    ZoneTouchHandler(FloorPlanActivity activity) {
        this.activity = activity;
    }

    private void showDeleteZoneDialog(FloorplanZone fpZone) {
        AlertDialog alertDialog = new AlertDialog.Builder(this.activity).create();
        alertDialog.setTitle(R.string.deleting_zone);
        // The name shown comes from the partition's own zone list, looked up by the placed zone's
        // ID.
        Zone zone = this.activity.partition.getZoneById(fpZone.getZone().getID());
        alertDialog.setMessage(JCAMApplication.getAppContext().getText(R.string.deleting_zone_confirmation) + " \"" + zone.getName() + "\"?");
        // Confirming hands the placed zone to FloorplanZoneClickListener. Cancel uses a listener
        // with no action.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new FloorplanZoneClickListener(this, fpZone));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new NoOpClickListener(this));
        alertDialog.show();
    }

    private void showMessage(String strMessage) {
        AlertDialog alertDialog = new AlertDialog.Builder(this.activity).create();
        alertDialog.setMessage(strMessage);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ZoneDialogListener(this));
        alertDialog.show();
    }

    private boolean populateZones() {
        // The adapter is cleared first, so repeated touches do not pile up duplicate entries in
        // the chooser.
        this.activity.zoneAdapter.clear();
        boolean zonesFound = !this.activity.partition.getZones().isEmpty();
        if (zonesFound) {
            for (Zone z : this.activity.partition.getZones()) {
                this.activity.zoneAdapter.add(z);
            }
        } else {
            // With no zones, run skips the chooser and only this message appears.
            showMessage(JCAMApplication.getAppContext().getText(R.string.no_zones_assigned).toString());
        }
        return zonesFound;
    }

    private void showZoneChooser() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
        dialogBuilder.setTitle(R.string.select_the_zone);
        // The chooser lists the adapter just filled by populateZones, so populateZones must run
        // first.
        dialogBuilder.setAdapter(this.activity.zoneAdapter, new FloorplanZoneSelectListener(this));
        dialogBuilder.create().show();
    }

    // Returns the first placed zone within 35 pixels of the touch point, scaled to the current view
    private FloorplanZone findZoneAtTouch() {
        try {
            for (FloorplanZone fpZone : DatabaseHelper.getInstance().getFloorplanZoneDAO().queryForPartition(this.activity.partition)) {
                // A stored position is divided by the scale saved with it and multiplied by the
                // current canvas scale. For example, posX 200 saved at scale 2.0 and shown at
                // scale 1.5 lands at x 150. A touch at x 160 with the same y is then 10 px away
                // and matches.
                if (Math.sqrt(Math.pow((this.activity.lastTouchPoint.x - ((fpZone.getPosX() / fpZone.getScale()) * this.activity.canvasPanel.getScale())), 2.0d) + Math.pow((this.activity.lastTouchPoint.y - ((fpZone.getPosY() / fpZone.getScale()) * this.activity.canvasPanel.getScale())), 2.0d)) < 35.0d) {
                    return fpZone;
                }
            }
        } catch (SQLException e) {
            // A failed query is logged and counts as no zone hit, so run falls through to the
            // chooser.
            Log.e("GeneralError", e.getMessage(), e);
        }
        return null;
    }

    private boolean isTouchInsideImage() {
        // Bounds use the image's own pixel size with no scale applied, and points on the edges
        // count as inside.
        return this.activity.lastTouchPoint.y >= 0 && this.activity.lastTouchPoint.y <= this.activity.canvasPanel.getImage().getHeight() && this.activity.lastTouchPoint.x >= 0 && this.activity.lastTouchPoint.x <= this.activity.canvasPanel.getImage().getWidth();
    }

    @Override
    public void run() {
        if (isTouchInsideImage()) {
            FloorplanZone fpZone = findZoneAtTouch();
            // A hit takes precedence, so a touch on a placed zone never opens the chooser.
            if (fpZone != null) {
                showDeleteZoneDialog(fpZone);
            } else if (populateZones()) {
                showZoneChooser();
            }
        }
    }
}
