/*
 * Stand-in for the GCM client's broadcast receiver, which no registry serves. It hands every GCM
 * broadcast on to the intent service whose class name getGCMIntentServiceClassName returns.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBroadcastReceiver extends BroadcastReceiver {

	protected abstract String getGCMIntentServiceClassName(Context context);

	/**
	 * Unlike the GCM library's receiver, this takes no wake lock first.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(intent);
		serviceIntent.setClassName(context, getGCMIntentServiceClassName(context));
		context.startService(serviceIntent);
	}
}
