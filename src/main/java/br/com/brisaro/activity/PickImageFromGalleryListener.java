/*
 * Opens the system image picker to get a floor plan image. Keep-alive is turned on and
 * awaitingResult is set first, so BaseActivity.onStop leaves the connection up while the picker is
 * in front. The pick returns with request code 1, which is distinct from the camera's 0.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import br.com.brisaro.communication.CommunicationManager;

class PickImageFromGalleryListener implements DialogInterface.OnClickListener {
    final FloorPlanActivity activity;

    PickImageFromGalleryListener(FloorPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommunicationManager.getInstance().setKeepAlive(true);
        this.activity.awaitingResult = true;
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        this.activity.startActivityForResult(i, 1);
    }
}
