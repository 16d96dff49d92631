/*
 * Shadows SdkSandboxActivityAuthority through Robolectric, so tab activities launched by
 * LocalActivityManager never reach the sandbox check.
 */
package br.com.brisaro;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * TabActivity's tabs start their activities through LocalActivityManager, whose launch asks the
 * SDK sandbox with a context that Robolectric's activity thread lacks. No app activity here is a
 * sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSdkSandbox {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Every intent, whatever the context, is reported as not being a sandbox activity.
        return false;
    }
}
