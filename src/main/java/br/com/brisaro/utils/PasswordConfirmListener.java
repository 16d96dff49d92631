/*
 * Ok handler of the password dialog. A password of exactly 4 or 6 characters goes to
 * ConnectionUtils.connectStation. Any other length reopens the confirm dialog with the
 * out-of-range and try-again messages, and choosing Yes there leads back to the password prompt.
 * The soft keyboard is hidden in both cases.
 */
package br.com.brisaro.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import br.com.brisaro.R;
import br.com.brisaro.domain.AlarmStation;

class PasswordConfirmListener implements DialogInterface.OnClickListener {

	private boolean isPasswordLengthValid(String password) {
		// For example, "12345" passes the dialog's 6-character filter but is rejected here, and an
		// empty entry is rejected too.
		return password.length() == 4 || password.length() == 6;
	}

	private final EditText passwordField;
	private final AlarmStation station;
	private final Context context;

	PasswordConfirmListener(EditText passwordField, AlarmStation station,
			Context context) {
		this.passwordField = passwordField;
		this.station = station;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String password = passwordField.getText().toString();
		if (isPasswordLengthValid(password)) {
			ConnectionUtils.connectStation(station, context, password);
		} else {
			String message = context.getResources().getString(
					R.string.password_out_of_range)
					+ context.getResources().getString(
							R.string.try_again);
			ConnectionUtils.showConfirmDialog(station, context, message);
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);

	}
}
