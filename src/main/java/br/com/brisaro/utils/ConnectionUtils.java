/*
 * Dialogs and network checks for connecting to an alarm station. The flow starts at
 * showConfirmDialog: Yes leads through PasswordPromptListener to showPasswordDialog, whose Ok
 * button goes to PasswordConfirmListener and on to connectStation. No leads to DisconnectListener,
 * and Cancel leads to CancelPasswordListener. A successful connection sets the shared
 * "isConnecting" preference.
 */
package br.com.brisaro.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.brisaro.R;
import br.com.brisaro.activity.MyPlacesActivity;
import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.filter.RangeInputFilter;

import java.util.Date;
import java.util.List;

public class ConnectionUtils {
	/**
	 * The OK button uses EmptyClickListener, so pressing it only closes the alert.
	 */
	public static void showConnectionAlert(final Context context) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(R.string.connection_alert_dialog_title);
		String message = context.getResources().getString(
				R.string.connection_alert_dialog_message);
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new EmptyClickListener());
		alertDialog.show();
	}

	public static void disconnectStation(View view) {
		try {
			// The success toast is shown as soon as resetAsync returns; only an exception thrown
			// by that call switches to the error toast.
			CommunicationManager.getInstance().resetAsync();
			Toast.makeText(view.getContext(),
					R.string.alarm_station_successfully_disconnected,
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.e("GeneralError", e.getMessage(), e);
			Toast.makeText(view.getContext(), R.string.generic_error,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The field accepts numbers only and masks them. The filters keep values within 0 to 999999
	 * and at most 6 characters, while PasswordConfirmListener still rejects any length other than
	 * 4 or 6.
	 */
	public static void showPasswordDialog(AlarmStation entry, Context context) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle(R.string.code);

		final EditText passwordField = new EditText(context);
		passwordField.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordField
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		passwordField.setFilters(new InputFilter[] {
				new RangeInputFilter("0", "999999"),
				new InputFilter.LengthFilter(6) });
		alert.setView(passwordField);

		alert.setNegativeButton("Cancelar", new CancelPasswordListener(context,
				passwordField));

		alert.setPositiveButton("Ok", new PasswordConfirmListener(
				passwordField, entry, context));

		AlertDialog dialog = alert.create();
		// Requesting a visible soft input before show makes the keyboard open together with the
		// dialog.
		dialog.getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	public static void showConfirmDialog(AlarmStation entry, Context context,
			String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setMessage(message);

		alert.setNegativeButton(R.string.no, new DisconnectListener(context));

		alert.setPositiveButton(R.string.yes, new PasswordPromptListener(entry,
				context));

		try {
			alert.show();
		} catch (Exception ex) {
		}
	}

	/**
	 * Checks only the Wi-Fi network, unlike hasActiveNetwork, which accepts any connected active
	 * network.
	 */
	public static boolean isInternetConnected() {
		Context context = JCAMApplication.getAppContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return activeNetInfo.isConnected();
	}

	public static void markConnecting(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isConnecting", true);
		// commit writes synchronously, so the flag is stored before the method returns.
		editor.commit();
	}

	public static boolean hasActiveNetwork() {
		Context context = JCAMApplication.getAppContext();
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;

	}

	public static void openMyPlaces(Context ctx) {
		ActivityManager am = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am
				.getRunningTasks(1);
		// Only open the places list when it is not already on top
		if (!taskInfo.get(0).topActivity.getClassName().equals(
				MyPlacesActivity.class.getName())) {
			Intent intent = new Intent(ctx, MyPlacesActivity.class);
			// NEW_TASK lets the activity start from a non-activity context such as the application
			// context. CLEAR_TOP removes activities stacked above an existing MyPlacesActivity.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}
	}

	static void connectStation(AlarmStation entry, Context ctx, String password) {
		try {
			// The date is recorded and saved, and the flag set, only after connect returns
			// normally. An exception at any step skips the remaining ones and shows the generic
			// error toast.
			CommunicationManager.getInstance().connect(password, entry);
			entry.setLastConnectionDate(new Date());
			DatabaseHelper.getInstance().getAlarmStationDAO().update(entry);
			ConnectionUtils.markConnecting(ctx);
		} catch (Exception e) {
			Log.e("GeneralError", e.getMessage(), e);
			Toast.makeText(ctx, R.string.generic_error, Toast.LENGTH_LONG)
					.show();
		}
	}
}
