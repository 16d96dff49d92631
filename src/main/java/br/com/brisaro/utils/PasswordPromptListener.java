/*
 * Handler for the Yes button of the confirm dialog: it opens the password dialog for the same
 * station and context.
 */
package br.com.brisaro.utils;

import android.content.Context;
import android.content.DialogInterface;

import br.com.brisaro.domain.AlarmStation;

class PasswordPromptListener implements DialogInterface.OnClickListener {
	
	private final AlarmStation station;
	private final Context context;

	PasswordPromptListener(AlarmStation station, Context context) {
		this.station = station;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ConnectionUtils.showPasswordDialog(station, context);
	}
}
