/*
 * Stand-in for an obfuscated task stack builder of a support library that no registry serves.
 * It hands on to android.app.TaskStackBuilder.
 */
package a.a.a.a;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

public class u {

	private final TaskStackBuilder builder;

	private u(Context context) {
		builder = TaskStackBuilder.create(context);
	}

	public static u a(Context context) {
		return new u(context);
	}

	/** Adds the parent chain of the activity. */
	public u a(Class<?> activity) {
		builder.addParentStack(activity);
		return this;
	}

	public u a(Intent intent) {
		builder.addNextIntent(intent);
		return this;
	}

	public PendingIntent a(int requestCode, int flags) {
		return builder.getPendingIntent(requestCode, flags);
	}
}
