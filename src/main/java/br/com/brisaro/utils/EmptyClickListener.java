/*
 * Click listener that does nothing, so the button it is attached to only dismisses its dialog.
 */
package br.com.brisaro.utils;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {

	EmptyClickListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
