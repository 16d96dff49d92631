/*
 * Manages push registration through GCMRegistrar together with the "push_notification_is_enabled"
 * preference. register sets the flag, asks GCM for registration only when no ID is stored, and
 * otherwise broadcasts registeredAction. unregister clears the flag and broadcasts
 * unregisteredAction, without calling GCMRegistrar. isRegistered reports true only when GCM
 * registration, a non-empty ID and the flag all hold.
 */
package br.com.brisaro.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import br.com.brisaro.service.GCMIntentService;

import com.google.android.gcm.GCMRegistrar;

public class GcmHelper {
	
	public static void register() {
		Context context = JCAMApplication.getAppContext();
    	setPushEnabled(true);
		String registrationId = getRegistrationId();
		if (registrationId == null || registrationId.isEmpty()) {
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
			GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
			Log.v("Push", "Registered on GCM");
		} else {
			context.sendBroadcast(new Intent(GCMIntentService.registeredAction));
		}
    }
	
	private static void setPushEnabled(boolean value) {
		Context context = JCAMApplication.getAppContext();
		SharedPreferences alarmFusionSettings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = alarmFusionSettings.edit();
		editor.putBoolean("push_notification_is_enabled", value);
		// commit writes synchronously, so a following isRegistered call reads the new value.
		editor.commit();
	}
	
	public static boolean isPushSupported() {
		// API level 15 or higher is enough on its own; older devices also need a Google account.
		return Build.VERSION.SDK_INT >= 15 || hasGoogleAccount();
	}
	
	public static void unregister() {
		Context context = JCAMApplication.getAppContext();
		setPushEnabled(false);
		context.sendBroadcast(new Intent(GCMIntentService.unregisteredAction));
	}
	
	public static boolean isRegistered() {
		Context context = JCAMApplication.getAppContext();
		String registrationId = getRegistrationId();
		Log.i("GCMIsEnabled", "RegistrationId present: "
				+ (registrationId != null && !registrationId.isEmpty()));
		Log.i("GCMIsEnabled", "IsRegistered: " + GCMRegistrar.isRegistered(context));
		SharedPreferences alarmFusionSettings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return GCMRegistrar.isRegistered(context)
				&& registrationId != null
				&& !registrationId.isEmpty()
				&& alarmFusionSettings.getBoolean(
						"push_notification_is_enabled", false);
	}
	
	public static boolean hasGoogleAccount() {
		Context context = JCAMApplication.getAppContext();
	    AccountManager accMan = AccountManager.get(context);
	    // Counts only accounts of the Google type.
	    Account[] accArray = accMan.getAccountsByType("com.google");
	    return accArray.length >= 1 ? true : false;
	}
	
	public static String getRegistrationId() {
		return GCMRegistrar.getRegistrationId(JCAMApplication.getAppContext());
	}
}
