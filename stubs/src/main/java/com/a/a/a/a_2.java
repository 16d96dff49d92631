/*
 * Stand-in for the GCM client's base intent service, an obfuscated library class that no
 * registry serves. It keeps the registration id it is handed and calls the app back:
 * a(Context, Intent) for a message, a(Context, String) for an error, b(Context, String) when
 * registered and c(Context, String) when unregistered.
 */
package com.a.a.a;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

public abstract class a_2 extends IntentService {

	protected a_2(String senderId) {
		super("GCMIntentService-" + senderId);
	}

	protected abstract void a(Context context, Intent intent);

	protected abstract void a(Context context, String errorId);

	protected abstract void b(Context context, String registrationId);

	protected abstract void c(Context context, String registrationId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (GCMRegistrar.ACTION_RECEIVE.equals(intent.getAction())) {
			a(context, intent);
		} else if (intent.hasExtra("error")) {
			a(context, intent.getStringExtra("error"));
		} else if (intent.hasExtra("unregistered")) {
			String registrationId = GCMRegistrar.getRegistrationId(context);
			GCMRegistrar.setRegistrationId(context, "");
			c(context, registrationId);
		} else {
			String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			GCMRegistrar.setRegistrationId(context, registrationId);
			b(context, registrationId);
		}
	}
}
