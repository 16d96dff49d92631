package br.com.brisaro.communication;

import android.app.Activity;
import android.app.AlertDialog;

import br.com.brisaro.R;
import br.com.brisaro.utils.JCAMApplication;

/**
 * Hides the progress dialog and displays an alert asking to verify the IP and port.
 */
class VerifyIpPortRunnable implements Runnable {
	
	/**
	 * This class parent.
	 */
	final CommunicationView owner;
	
	/**
	 * Constructs a new {@link VerifyIpPortRunnable}.
	 * @param owner the CommunicationView parent.
	 */
	VerifyIpPortRunnable(CommunicationView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// The listener is notified even if no dialog was showing.
		if (owner.dialog.isShowing()) {
			owner.dialog.dismiss();
		}
		owner.listener.onProgressHidden();
		
		if(!JCAMApplication.isAppInBackground() &&
				!((Activity) owner.context).isFinishing()) {
			// A new dialog is built on every run. Its Ok button hands off to
			// VerifyIpPortClickListener, and the alert is shown only under the same foreground and
			// finishing check.
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
			builder
				.setMessage(
						owner.context.getResources().getString(R.string.error_connect_verify_ip_and_port))
				.setPositiveButton("Ok", new VerifyIpPortClickListener(this));
			builder.show();
		}
	}
}
