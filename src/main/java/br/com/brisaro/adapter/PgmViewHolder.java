/*
 * Cached name, code and toggle widgets for one PGM row, kept as the row view's tag by PgmAdapter.
 */
package br.com.brisaro.adapter;

import android.widget.TextView;
import android.widget.ToggleButton;

class PgmViewHolder {

	final PgmAdapter adapter;

	TextView nameText;
	TextView codeText;
	ToggleButton toggle;

	PgmViewHolder(PgmAdapter adapter) {
		this.adapter = adapter;
		nameText = null;
		codeText = null;
		toggle = null;
	}

}
