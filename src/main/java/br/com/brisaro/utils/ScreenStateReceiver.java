/*
 * Only logs the action of each broadcast it receives, under the ScreenState tag; it changes no
 * state.
 */
package br.com.brisaro.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Registered by every connected screen for SCREEN_ON and SCREEN_OFF while it is visible.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("ScreenState", intent.getAction());
	}
}
