/*
 * Stand-in for the GCM client library and the registration side of the push server, which can't
 * be had here. Registering makes a registration id on the device and delivers it to the app's
 * GCM receiver as the push server would, in a REGISTRATION broadcast; the id is kept in the app's
 * shared preferences.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {

	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REGISTRATION_ID = "regId";

	private GCMRegistrar() {
	}

	/** GCM needs Android 2.2 (API 8) or later. */
	public static void checkDevice(Context context) {
		// The GCM library also throws when Google Services Framework is missing; this stub checks
		// only the API level.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	/** The app must declare a receiver for both GCM actions. */
	public static void checkManifest(Context context) {
		// The GCM library also requires the C2D_MESSAGE permission and receivers guarded by the
		// SEND permission; this stub checks only that receivers exist.
		PackageManager packageManager = context.getPackageManager();
		for (String action : new String[] { ACTION_REGISTRATION, ACTION_RECEIVE }) {
			Intent intent = new Intent(action).setPackage(context.getPackageName());
			if (packageManager.queryBroadcastReceivers(intent, 0).isEmpty()) {
				throw new IllegalStateException("No receiver allowed to receive " + action);
			}
		}
	}

	/** Makes a new registration id and delivers it to the app's receiver. */
	public static void register(Context context, String senderId) {
		Intent intent = new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, senderId + ":" + UUID.randomUUID());
		context.sendBroadcast(intent);
	}

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REGISTRATION_ID, "");
	}

	public static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(PROPERTY_REGISTRATION_ID, registrationId).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
