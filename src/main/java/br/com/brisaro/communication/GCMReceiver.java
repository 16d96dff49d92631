package br.com.brisaro.communication;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * GCM broadcast receiver that hands messages to br.com.brisaro.service.GCMIntentService.
 */
public class GCMReceiver extends GCMBroadcastReceiver {

	/**
	 * Returns the name of the intent service class that handles the messages.
	 */
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		// This is the fully qualified class name as a string, so moving or renaming that service
		// must update it.
		return "br.com.brisaro.service.GCMIntentService";
	}

}
