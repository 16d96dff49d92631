package br.com.brisaro.communication;

import android.app.Activity;

import br.com.brisaro.utils.ConnectionUtils;
import br.com.brisaro.utils.JCAMApplication;

/**
 * Hides the progress dialog and then displays a connection alert.
 */
class HideProgressAndNotifyRunnable implements Runnable {
	
	/**
	 * This class parent.
	 */
	final CommunicationView owner;
	
	/**
	 * Constructs a new {@link HideProgressAndNotifyRunnable}.
	 * @param owner the CommunicationView parent.
	 */
	HideProgressAndNotifyRunnable(CommunicationView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// Dismiss only a showing dialog. The listener gets onProgressHidden either way.
		if (owner.dialog.isShowing()) {
			owner.dialog.dismiss();
		}
		owner.listener.onProgressHidden();
		// owner.context must be an Activity, or this cast throws ClassCastException.
		if(!JCAMApplication.isAppInBackground() && !((Activity) owner.context).isFinishing()) {
			ConnectionUtils.showConnectionAlert(owner.context);	
		}
	}
}
