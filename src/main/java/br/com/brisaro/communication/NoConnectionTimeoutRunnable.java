package br.com.brisaro.communication;

import android.app.Activity;

import br.com.brisaro.R;
import br.com.brisaro.utils.ConnectionUtils;
import br.com.brisaro.utils.JCAMApplication;

/**
 * Hides the progress dialog and displays an error about the AlarmStation timeout.
 */
class NoConnectionTimeoutRunnable implements Runnable {
	
	/**
	 * This class parent.
	 */
	final CommunicationView owner;
	
	/**
	 * Constructs a new {@link NoConnectionTimeoutRunnable}.
	 * @param owner the CommunicationView parent.
	 */
	NoConnectionTimeoutRunnable(CommunicationView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// Dismiss only if showing; onProgressHidden is called regardless.
		if (owner.dialog.isShowing())
			owner.dialog.dismiss();
		owner.listener.onProgressHidden();

		// The timeout text and the try-again text are joined directly, so any spacing has to come
		// from the resources themselves.
		String msg = owner.context.getResources().getString(
				R.string.alarm_station_no_connected_timeout);
		msg += owner.context.getResources().getString(
				R.string.try_again);

		if (!JCAMApplication.isAppInBackground()
				&& !((Activity) owner.context).isFinishing()) {
			ConnectionUtils.showConfirmDialog(
					CommunicationManager.getInstance().getStation(),
					owner.context, msg);
		}	
	}
}
