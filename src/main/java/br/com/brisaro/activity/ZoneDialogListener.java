/*
 * OK handler for the plain messages ZoneTouchHandler shows. It performs no action, so the message
 * just closes.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;

class ZoneDialogListener implements DialogInterface.OnClickListener {
    final ZoneTouchHandler zoneHandler;

    ZoneDialogListener(ZoneTouchHandler zoneHandler) {
        this.zoneHandler = zoneHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
