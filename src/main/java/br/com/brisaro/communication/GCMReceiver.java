package br.com.brisaro.communication;

import android.content.Context;

/**
 * GCM broadcast receiver that hands messages to br.com.brisaro.service.GCMIntentService.
 */
public class GCMReceiver extends com.a.a.a.b {

	/**
	 * Returns the name of the intent service class that handles the messages.
	 */
	@Override
	protected String a(Context context) {
		// This is the fully qualified class name as a string, so moving or renaming that service
		// must update it.
		return "br.com.brisaro.service.GCMIntentService";
	}

}
