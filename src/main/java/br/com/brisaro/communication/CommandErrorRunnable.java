package br.com.brisaro.communication;

import android.app.Activity;

import br.com.brisaro.R;
import br.com.brisaro.utils.ConnectionUtils;
import br.com.brisaro.utils.JCAMApplication;

/**
 * Hides the progress dialog and displays an error about a failed command
 * or a lost connection.
 */
class CommandErrorRunnable implements Runnable {
	
	/**
	 * This class parent.
	 */
	final CommunicationView owner;
	
	/**
	 * Constructs a new {@link CommandErrorRunnable}.
	 * @param owner the CommunicationView parent.
	 */
	CommandErrorRunnable(CommunicationView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// Dismiss only if showing; the listener is told either way.
		if(owner.dialog.isShowing()) 
			owner.dialog.dismiss();
		owner.listener.onProgressHidden();
		if(!JCAMApplication.isAppInBackground() &&
				!((Activity) owner.context).isFinishing()) {
			// This uses the station currently held by CommunicationManager, not a station captured
			// when this runnable was created.
			ConnectionUtils.showConfirmDialog(
					CommunicationManager.getInstance().getStation(),
					owner.context, 
					owner.context.getResources().getString(
							R.string.error_process_command_or_connection_lost));
		}
	}
}
