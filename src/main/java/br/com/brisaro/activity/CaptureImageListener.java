/*
 * Starts a camera capture for the floor plan. Keep-alive is turned on and awaitingResult is set
 * first, so BaseActivity.onStop leaves the connection up; the result returns with request code 0.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;
import android.content.Intent;

import br.com.brisaro.communication.CommunicationManager;

class CaptureImageListener implements DialogInterface.OnClickListener {
    final FloorPlanActivity activity;

    CaptureImageListener(FloorPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommunicationManager.getInstance().setKeepAlive(true);
        this.activity.awaitingResult = true;
        Intent intent = this.activity.createCaptureIntent();
        this.activity.startActivityForResult(intent, 0);
    }
}
