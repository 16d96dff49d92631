package br.com.brisaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.com.brisaro.R;
import br.com.brisaro.domain.Pgm;
import br.com.brisaro.domain.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists pgms with an on/off toggle. setUserProfile must be called before rows are drawn, because
 * updateVisibility reads userProfile without a null check.
 */
public class PgmAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Pgm> pgms;
	private UserProfile userProfile;

	public PgmAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		pgms = new ArrayList<Pgm>();
	}

	/**
	 * Creates a view holder class. It holds the widget information so we don't
	 * iterate the view every time
	 * 
	 * @param view
	 * @return the pgm view holder
	 */
	private PgmViewHolder createViewHolder(View view) {
		PgmViewHolder holder = new PgmViewHolder(this);
		holder.nameText = (TextView) view.findViewById(R.id.pgm_name);
		holder.codeText = (TextView) view.findViewById(R.id.pgm_code);
		holder.toggle = (ToggleButton) view.findViewById(R.id.pgm_toggle);

		return holder;
	}

	/**
	 * Remove listeners - it's important to do this before loading new data,
	 * since this field is configured with a saved listener. Otherwise the
	 * listener might be called when the code updates the field with the loaded
	 * data, causing a connection update consequently
	 * 
	 * @param holder
	 */
	private void clearCheckListener(PgmViewHolder holder) {
		holder.toggle.setOnCheckedChangeListener(null);
	}

	/**
	 * Sets the text to the pgm
	 * 
	 * @param holder
	 * @param pgm
	 */
	private void bindText(PgmViewHolder holder, Pgm pgm) {
		// The row reads as the uppercased code name followed by " - " and the pgm name.
		holder.codeText.setText(pgm.getCode().getDefaultName().toUpperCase());
		holder.nameText.setText(" - " + pgm.getName());
		// This runs while no listener is attached, so showing the stored state sends no command.
		holder.toggle.setChecked(pgm.isActive());
	}

	/**
	 * Updates the visibility of the pgm using de user configuration
	 * 
	 * @param pgm
	 * @param holder
	 */
	private void updateVisibility(Pgm pgm, PgmViewHolder holder) {
		if (userProfile.containsPermissionToPgm(pgm)) {
			holder.toggle.setVisibility(View.VISIBLE);
		} else {
			holder.toggle.setVisibility(View.GONE);
		}
	}

	private void bindCheckListener(Pgm pgm, PgmViewHolder holder) {
		holder.toggle.setOnCheckedChangeListener(new PgmCheckedChangeListener(
				this, pgm));
	}

	/**
	 * Gets the pgm at a given position
	 * 
	 * @param position
	 *            the item position
	 * @return the pgm
	 */
	public Pgm getPgm(int position) {
		return pgms.get(position);
	}

	/**
	 * Clears all items
	 */
	public void clear() {
		pgms.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Method that sets the user profile
	 * 
	 * @param userProfile
	 */
	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	public boolean addPgm(Pgm pgm) {
		boolean result = pgms.add(pgm);
		notifyDataSetChanged();
		return result;
	}

	@Override
	public int getCount() {
		return pgms.size();
	}

	@Override
	public Object getItem(int position) {
		return getPgm(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across clear and add.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row may still hold the previous pgm's listener, so it is removed before any
		// field is updated.
		Pgm pgm = pgms.get(position);
		PgmViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pgm_item, null);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PgmViewHolder) convertView.getTag();
		}

		clearCheckListener(holder);

		bindText(holder, pgm);
		// Bound only after setChecked in bindText, so only user taps reach the listener.
		bindCheckListener(pgm, holder);
		updateVisibility(pgm, holder);

		return convertView;
	}
}
