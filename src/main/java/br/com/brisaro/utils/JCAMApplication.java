/*
 * Stores the application Context in a static field at startup so that static helpers can reach
 * resources, preferences and system services without being handed a Context. Every static getter
 * depends on onCreate having run first.
 */
package br.com.brisaro.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import java.util.List;

public class JCAMApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isAvailable() {
        return true;
    }

    /**
     * Asks for the single most recent task and reports background when its top activity belongs to
     * another package; an empty task list counts as foreground.
     */
    public static boolean isAppInBackground() {
        final ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        return !taskInfo.isEmpty() && !taskInfo.get(0).topActivity.getPackageName().equals(appContext.getPackageName());
    }

    public static String getSavedDeviceId() {
        // Returns an empty string when no device id has been saved.
        return PreferenceManager.getDefaultSharedPreferences(appContext).getString("deviceId", "");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        JCAMApplication.appContext = getApplicationContext();
    }

}
