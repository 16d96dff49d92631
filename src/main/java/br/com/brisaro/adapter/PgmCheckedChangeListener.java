/*
 * Listener for one PGM row's toggle: each checked-state change logs under the PGM tag and asks the
 * CommunicationManager instance to activate the pgm when checked or deactivate it when unchecked.
 * It also fires on programmatic setChecked, which is why PgmAdapter detaches it before rebinding a
 * row.
 */
package br.com.brisaro.adapter;

import android.util.Log;
import android.widget.CompoundButton;

import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.domain.Pgm;

class PgmCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final PgmAdapter adapter;

	private final Pgm pgm;

	PgmCheckedChangeListener(PgmAdapter adapter, Pgm pgm) {
		this.adapter = adapter;
		this.pgm = pgm;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CommunicationManager communicationManager = CommunicationManager
				.getInstance();

		// The direction comes from the toggle's new state.
		if (!isChecked) {
			Log.i("PGM", "deactivate");
			communicationManager.deactivatePgm(pgm);
		} else {
			Log.i("PGM", "activate");
			communicationManager.activatePgm(pgm);
		}
	}

}
