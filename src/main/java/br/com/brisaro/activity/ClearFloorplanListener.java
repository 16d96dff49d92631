/*
 * Removes the partition's floor plan on confirmation: it clears the canvas, deletes the stored
 * image file, nulls the partition's reference, removes the placed zones and shows the no-image
 * hint. An SQLException is logged and skips the remaining steps, leaving the hint hidden.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import br.com.brisaro.R;
import br.com.brisaro.utils.BitmapUtils;

import java.sql.SQLException;

class ClearFloorplanListener implements DialogInterface.OnClickListener {
    final FloorPlanActivity activity;

    ClearFloorplanListener(FloorPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            this.activity.canvasPanel.clearImage();
            BitmapUtils.deleteFile(this.activity.partition.getFloorplan());
            this.activity.partition.setFloorplan(null);
            this.activity.clearFloorplanZones();
            ((TextView) this.activity.findViewById(R.id.no_image_text_view)).setVisibility(View.VISIBLE);
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }
}
