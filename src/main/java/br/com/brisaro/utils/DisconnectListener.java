/*
 * Handler for the No button of the confirm dialog: it starts an asynchronous reset of the station
 * communication, then opens the places list unless it is already on top.
 */
package br.com.brisaro.utils;

import android.content.Context;
import android.content.DialogInterface;

import br.com.brisaro.communication.CommunicationManager;

class DisconnectListener implements DialogInterface.OnClickListener {
	private final Context context;

	DisconnectListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CommunicationManager.getInstance().resetAsync();
		ConnectionUtils.openMyPlaces(context);
	}
}
