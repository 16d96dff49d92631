/*
 * Stand-in for an obfuscated notification builder of a support library that no registry serves.
 * It hands on to android.app.Notification.Builder.
 */
package a.a.a.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class j {

	private final Notification.Builder builder;

	public j(Context context) {
		builder = new Notification.Builder(context);
	}

	/** Ticker text. */
	public j c(String ticker) {
		builder.setTicker(ticker);
		return this;
	}

	/** Title. */
	public j a(String title) {
		builder.setContentTitle(title);
		return this;
	}

	/** Small icon. */
	public j a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** Text. */
	public j b(String text) {
		builder.setContentText(text);
		return this;
	}

	/** Sound. */
	public j a(Uri sound) {
		builder.setSound(sound);
		return this;
	}

	/** Intent started by a tap. */
	public j a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	public Notification a() {
		return builder.build();
	}
}
