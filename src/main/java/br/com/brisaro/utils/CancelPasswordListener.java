/*
 * Cancel handler for the station password dialog: it hides the soft keyboard attached to the
 * password field's window, then returns to the places list through ConnectionUtils.openMyPlaces.
 */
package br.com.brisaro.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class CancelPasswordListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final EditText passwordField;

	CancelPasswordListener(Context context, EditText passwordField) {
		this.context = context;
		this.passwordField = passwordField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
		ConnectionUtils.openMyPlaces(context);
	}
}
