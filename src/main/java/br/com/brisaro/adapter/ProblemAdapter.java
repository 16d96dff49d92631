/*
 * Feeds a list of Problem objects to an Android list view, one row per problem showing its name
 * and an icon chosen from its code. Callers fill it with addProblems or replaceProblems and empty
 * it with clear, and each of these calls notifyDataSetChanged so the view redraws. getView
 * inflates a row layout only when no recycled view is passed in. It caches that row's child views
 * in a ProblemViewHolder stored as the view's tag, then rebinds text and icon for the requested
 * position. A parallel list of Boolean flags grows and shrinks with the problem list.
 */
package br.com.brisaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.brisaro.R;
import br.com.brisaro.domain.Problem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProblemAdapter extends BaseAdapter {

	private LayoutInflater	inflater;
	/**
	 * Row data in display order; position p in getView maps to problems.get(p).
	 */
	private List<Problem>	problems;
	/**
	 * Kept the same length as problems: addProblems appends one false per added problem, and clear
	 * empties both lists together.
	 */
	private List<Boolean>	checkedStates;

	public ProblemAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		problems = new ArrayList<Problem>();
		checkedStates = new ArrayList<Boolean>();
	}

	/**
	 * Looks up the row's child views once per inflated layout, so later rebinds of a recycled row
	 * skip findViewById.
	 */
	private ProblemViewHolder createHolder(View view) {
		ProblemViewHolder problemViewHolder = new ProblemViewHolder(this);
		problemViewHolder.description = (TextView) view.findViewById(R.id.problem_description);
		problemViewHolder.icon = (ImageView) view.findViewById(R.id.problem_icon);
		return problemViewHolder;
	}
	
	/**
	 * Maps the problem's code to a drawable, one case per known code. The default branch sets
	 * nothing, so the ImageView keeps whatever drawable it already held.
	 */
	private void bindIcon(final int position, final ProblemViewHolder holder) {
		Problem problem = problems.get(position);
        switch (problem.getCode()) {
		case AC:
			holder.icon.setImageResource(R.drawable.appicon_problem_ac);
			break;
		case BATTERY:
			holder.icon.setImageResource(R.drawable.appicon_problem_bat);
			break;
		case BUZZER:
			holder.icon.setImageResource(R.drawable.appicon_problem_buzzer);
			break;
		case KEYBOARD:
			holder.icon.setImageResource(R.drawable.appicon_problem_keyboard);
			break;
		case SENSORS:
			holder.icon.setImageResource(R.drawable.appicon_problem_sensor);
			break;
		case TELEPHONE_LINE:
			holder.icon.setImageResource(R.drawable.appicon_problem_phone);
			break;
		case GPRS:
			holder.icon.setImageResource(R.drawable.appicon_problem_gprs);
			break;
		case ETHERNET:
			holder.icon.setImageResource(R.drawable.appicon_problem_eth);
			break;
		case AUXILIARY_OUTPUT:
			holder.icon.setImageResource(R.drawable.appicon_problem_aux_out);
			break;
		case SMS:
			holder.icon.setImageResource(R.drawable.appicon_problem_sms);
			break;
		case CELLPHONE_MODULE:
			holder.icon.setImageResource(R.drawable.appicon_problem_mobile_module);
			break;
		case BATTERY_REMOTE_CONTROL:
			holder.icon.setImageResource(R.drawable.appicon_problem_remote_bat);
			break;
		case MONITORING_WIRELESS_SENSOR:
			holder.icon.setImageResource(R.drawable.appicon_problem_wireless_sensor);
			break;
		case TAMPER:
			holder.icon.setImageResource(R.drawable.appicon_problem_tamper);
			break;
		case DHCP:
			holder.icon.setImageResource(R.drawable.appicon_problem_dhcp);
			break;
		case ETHERNET_CABLE:
			holder.icon.setImageResource(R.drawable.appicon_problem_eth_cab);
			break;
		case ZONE_SHORT_CIRCUIT:
			holder.icon.setImageResource(R.drawable.appicon_problem_shortcricuit);
			break;
		case EMAIL:
			holder.icon.setImageResource(R.drawable.appicon_problem_email);
			break;
		case DDNS:
			holder.icon.setImageResource(R.drawable.appicon_problem_dns);
			break;
		case NOTIFICATION:
			holder.icon.setImageResource(R.drawable.appicon_problem_notification);
			break;
		case ETHERNET_MODULE:
			holder.icon.setImageResource(R.drawable.appicon_problem_ethernet);
			break;
		case SIGNAL_LEVEL:
			holder.icon.setImageResource(R.drawable.appicon_problem_signal);
			break;
		case MOBILE_PHONE_CHIP:
			holder.icon.setImageResource(R.drawable.appicon_problem_chip);
			break;
		case IP_CONFLICT:
			holder.icon.setImageResource(R.drawable.appicon_problem_ip_conflict);
			break;
		case SSID_NOT_FOUND:
			holder.icon.setImageResource(R.drawable.appicon_problem_ssid_not_found);
			break;
		case NOT_FOUND_AUTHENTICATION_WI_FI:
			holder.icon.setImageResource(R.drawable.appicon_problem_not_found_authentication);
			break;
		case PASSWORD_INVALIDATES:
			holder.icon.setImageResource(R.drawable.appicon_problem_password_invalidates);
			break;
		case AC_TEC:
			holder.icon.setImageResource(R.drawable.appicon_problem_ac_tec);
			break;
		case SERVER_DNS:
			holder.icon.setImageResource(R.drawable.appicon_problem_server_dns);
			break;
		case DESTINATION_IP_1:
			holder.icon.setImageResource(R.drawable.appicon_problem_destination_ip1);
			break;
		case DESTINATION_IP_2:
			holder.icon.setImageResource(R.drawable.appicon_problem_destination_ip2);
			break;
		case BAT_SHORT_CIRCUIT__OR_REVERSED:
			holder.icon.setImageResource(R.drawable.appicon_problem_bat_short_circuit_or_reversed);
			break;
		case BUS:
			holder.icon.setImageResource(R.drawable.appicon_problem_bus);
			break;
		case BUZZER_BUS:
			holder.icon.setImageResource(R.drawable.appicon_problem_buzzer_bus);
			break;
		default:
			break;
		}
	}

	private void bindName(final int position, final ProblemViewHolder holder) {
		holder.description.setText(problems.get(position).getName());
	}

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1, as List.get
     * does.
     */
    public Problem getProblem(final int position) {
    	return problems.get(position);
    }

	public void clear() {
		problems.clear();
		checkedStates.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing rows; inside, problems is the parameter and this.problems the
	 * field. The loop runs once per added element, so adding 3 problems to 2 leaves both lists at
	 * length 5. The result is ArrayList.addAll's, true when the collection was non-empty.
	 */
	public boolean addProblems(final Collection<? extends Problem> problems) {
		boolean addAll = this.problems.addAll(problems);
		for (int i = 0; i < problems.size(); i++) {
			checkedStates.add(false);
		}
		notifyDataSetChanged();
		return addAll;
	}

	/**
	 * Runs clear then addProblems, so notifyDataSetChanged fires twice, the first time with an
	 * empty list.
	 */
	public void replaceProblems(final Collection<? extends Problem> problems) {
		clear();
		addProblems(problems);
	}

	@Override
	public int getCount() {
		return problems.size();
	}

	@Override
	public Object getItem(int position) {
		return getProblem(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot rather than a particular problem
		// once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProblemViewHolder problemViewHolder;
		if (convertView == null) {
			// Inflated with no parent; the view gets its holder as a tag so the else branch can
			// recover it on reuse.
			convertView = inflater.inflate(R.layout.problem_item, null);
			problemViewHolder = createHolder(convertView);
			convertView.setTag(problemViewHolder);
		} else {
			problemViewHolder = (ProblemViewHolder) convertView.getTag();
		}
		// Both binds run on every call, for new and recycled views alike, so each row shows the
		// problem now at its position.
		bindName(position, problemViewHolder);
		bindIcon(position, problemViewHolder);
		return convertView;
	}
}
