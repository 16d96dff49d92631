/*
 * Shows the owner's shared progress dialog with a connecting message for the current station, or
 * refreshes it, and logs whether it did; nothing is shown while the app is in the background or
 * the activity is finishing.
 */
package br.com.brisaro.communication;

import android.app.Activity;
import android.util.Log;

import br.com.brisaro.R;
import br.com.brisaro.utils.JCAMApplication;

/**
 * Shows the progress dialog while connecting.
 */
class ShowConnectingRunnable implements Runnable {
	
	/**
	 * This class parent.
	 */
	final CommunicationView owner;
	
	/**
	 * Constructs a new {@link ShowConnectingRunnable}.
	 * @param owner the CommunicationView parent.
	 */
	ShowConnectingRunnable(CommunicationView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (!JCAMApplication.isAppInBackground()
				&& !((Activity) owner.context).isFinishing()) {
			if (!owner.dialog.isShowing()) {
				owner.dialog.show();
			}
			// Builds the connecting text, a space, then the station name in double quotes;
			// getStation() must not return null here.
			owner.dialog.setMessage(owner.context.getResources().getString(
					R.string.connecting)
					+ " "
					+ "\""
					+ CommunicationManager.getInstance().getStation()
							.getName() + "\"");
			
			Log.i("Dialog", "Showing");
		} else {
			Log.i("Dialog", "Not Showing" + JCAMApplication.isAppInBackground() + " " + ((Activity) owner.context).isFinishing());
		}
	}
}
