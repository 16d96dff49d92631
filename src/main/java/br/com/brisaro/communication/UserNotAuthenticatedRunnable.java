package br.com.brisaro.communication;

import android.app.Activity;

import br.com.brisaro.R;
import br.com.brisaro.utils.ConnectionUtils;
import br.com.brisaro.utils.JCAMApplication;

/**
 * Runs the actions when the user authentication failed.
 */
class UserNotAuthenticatedRunnable implements Runnable {
	
	/**
	 * This class parent.
	 */
	final CommunicationView owner;
	
	/**
	 * Constructs a new {@link UserNotAuthenticatedRunnable}.
	 * @param owner the CommunicationView parent.
	 */
	UserNotAuthenticatedRunnable(CommunicationView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (owner.dialog.isShowing()) 
			owner.dialog.dismiss();
		owner.listener.onProgressHidden();
		
		// The error text and the retry text are joined with no separator added here.
		String msg = owner.context.getResources().getString(R.string.user_not_authenticated_error);
		msg += owner.context.getResources().getString(R.string.try_to_connect_again);
		
		// The dialog appears only when isAppInBackground() returns false and the activity is not
		// finishing. The message is built in either case.
		if (!JCAMApplication.isAppInBackground()
				&& !((Activity) owner.context).isFinishing()) {
			ConnectionUtils.showConfirmDialog(CommunicationManager.getInstance().getStation(), owner.context, msg);
		}
	}
}
