/*
 * Stand-in for the GCM client's broadcast receiver, an obfuscated library class that no registry
 * serves. It hands every GCM broadcast on to the intent service whose class name a(Context)
 * returns.
 */
package com.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class b extends BroadcastReceiver {

	protected abstract String a(Context context);

	@Override
	public final void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(intent);
		serviceIntent.setClassName(context, a(context));
		context.startService(serviceIntent);
	}
}
