/*
 * Supplies list rows for a list of alarm partitions, each showing a name, status text, alarm icon
 * and arm, arm-stay, arm-away and disarm buttons. getView reuses a recycled row's holder from its
 * tag or inflates a new row. It then rebinds the click listeners, shows or hides buttons from the
 * user profile, and enables them from the partition status and readiness. Last it writes the name
 * and status, which may also colour the row. setUserProfile must be called before any row is
 * drawn, because every visibility and enablement decision dereferences userProfile; addPartition
 * and clear change the list and ask the view to redraw.
 */
package br.com.brisaro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.brisaro.R;
import br.com.brisaro.domain.Entities;
import br.com.brisaro.domain.Partition;
import br.com.brisaro.domain.PartitionStatus;
import br.com.brisaro.domain.UserProfile;
import br.com.brisaro.domain.Zone;
import br.com.brisaro.domain.ZoneStatus;

import java.util.ArrayList;
import java.util.List;

public class PartitionAdapter extends BaseAdapter {

	/**
	 * Needed to resolve the status strings and background drawables when a row is bound.
	 */
	private Context context;

	private LayoutInflater inflater;
	/**
	 * List order is row order: position n in getView is element n here.
	 */
	private List<Partition> partitions;
	private UserProfile userProfile; //Perfil do Usuario logado quadro

	public PartitionAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		partitions = new ArrayList<Partition>();
		this.context = context;
	}

	/**
	 * Creates a view holder. The view holder itself does nothing, view holds
	 * the widget references so we don't have to iterate through the view every
	 * time
	 * 
	 * @param view
	 *            the view element
	 * @return the view holder
	 */
	private PartitionViewHolder createViewHolder(View view) {
		// Looked up once per inflated row; recycled rows reuse these references through the view
		// tag.
		PartitionViewHolder holder = new PartitionViewHolder(this);
		holder.rootLayout = (LinearLayout) view.findViewById(R.id.root);
		holder.nameText = (TextView) view
				.findViewById(R.id.partition_name_text_view);
		holder.statusText = (TextView) view
				.findViewById(R.id.partition_status_text_view);

		holder.armButton = (Button) view.findViewById(R.id.arm_button);
		holder.armStayButton = (Button) view.findViewById(R.id.arm_stay_button);
		holder.armAwayButton = (Button) view.findViewById(R.id.arm_away_button);
		holder.disarmButton = (Button) view.findViewById(R.id.disarm_button);
		holder.alarmIcon = (ImageView) view.findViewById(R.id.alarm_icon_image_view);

		return holder;
	}

	/**
	 * Updates the visibility of the buttons based on the user profile
	 * 
	 * @param partition
	 * @param holder
	 */
	private void updateButtonVisibility(Partition partition,
			PartitionViewHolder holder) {
		// If the user lacks arm permission, both the arm and arm-away buttons are hidden.
		if (userProfile.containsPermitionToArmPartition(partition)
				&& partition.isReady()) {
			// When the partition is ready, plain arm wins even if arm-away is also permitted; for
			// example, ready with both permissions shows arm only, while not ready with both shows
			// arm-away only.
			holder.armButton.setVisibility(View.VISIBLE);
			holder.armAwayButton.setVisibility(View.GONE);
		} else if (userProfile.containsPermitionToArmPartition(partition)
				&& userProfile.containsPermitionToArmAwayPartition(partition)
				&& !partition.isReady()) {
			holder.armButton.setVisibility(View.GONE);
			holder.armAwayButton.setVisibility(View.VISIBLE);
		} else if (userProfile.containsPermitionToArmPartition(partition)
				&& !userProfile.containsPermitionToArmAwayPartition(partition)
				&& !partition.isReady()) {
			holder.armButton.setVisibility(View.VISIBLE);
			holder.armAwayButton.setVisibility(View.GONE);
		} else {
			holder.armButton.setVisibility(View.GONE);
			holder.armAwayButton.setVisibility(View.GONE);
		}

		// Arm-stay and disarm visibility depend only on permission, not on readiness.
		if (userProfile.containsPermitionToArmStayPartition(partition)) {
			holder.armStayButton.setVisibility(View.VISIBLE);
		} else {
			holder.armStayButton.setVisibility(View.GONE);
		}

		if (userProfile.containsPermitionToDisarmPartition(partition)) {
			holder.disarmButton.setVisibility(View.VISIBLE);
		} else {
			holder.disarmButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Enables or disables the buttons based on the partiotion state
	 * 
	 * @param partition
	 * @param holder
	 */
	private void updateButtonStates(Partition partition,
			PartitionViewHolder holder) {
		PartitionStatus status = partition.getStatus();

		// Armed-not-monitored and any status not listed disable every button.
		switch (status) {
		case DISARMED_BUZZER_STOPPED:
		case DISARMED_BUZZER_PLAYING:
			holder.disarmButton.setEnabled(false);
			// Arming from disarmed is still gated by isArmingAllowed, so an electrifier partition
			// with its function off keeps arm disabled while arm-stay and arm-away stay enabled.
			holder.armButton.setEnabled(isArmingAllowed(partition));
			holder.armStayButton.setEnabled(true);
			holder.armAwayButton.setEnabled(true);
			break;

		case ARMED_STAY_BUZZER_STOPPED:
		case ARMED_STAY_BUZZER_PLAYING:
		case ARMED_BUZZER_STOPPED:
		case ARMED_BUZZER_PLAYING:
			// The electrifier rule also gates disarming: an armed electrifier partition whose
			// function is off cannot be disarmed from here.
			holder.disarmButton.setEnabled(isArmingAllowed(partition));
			holder.armButton.setEnabled(false);
			holder.armStayButton.setEnabled(false);
			holder.armAwayButton.setEnabled(false);
			break;

		case ARM_NOT_MONIT_BUZZER_PLAYING:
		case ARM_NOT_MONIT_BUZZER_STOPPED:
		default:
			holder.disarmButton.setEnabled(false);
			holder.armButton.setEnabled(false);
			holder.armStayButton.setEnabled(false);
			holder.armAwayButton.setEnabled(false);
			break;
		}
		
		// Applied after the switch so it overrides it: a not-ready partition whose user may arm
		// but not arm away shows the arm button (visibility rule above) but disabled.
		if(!userProfile.containsPermitionToArmAwayPartition(partition) &&
				userProfile.containsPermitionToArmPartition(partition) && !partition.isReady()){
			holder.armButton.setEnabled(false);
		}
		
		// Not-ready with both arm-stay and arm permission disables arm-stay; a user with arm-stay
		// permission but no arm permission keeps whatever the switch set.
		if(userProfile.containsPermitionToArmStayPartition(partition) &&
				userProfile.containsPermitionToArmPartition(partition) && !partition.isReady()){
			holder.armStayButton.setEnabled(false);
		}

	}

	// The electrifier partition can only be armed/disarmed when its function is enabled
	private boolean isArmingAllowed(Partition partition) {
		// Only the partition whose code equals PARTITION_ELECTRIFIER is restricted; every other
		// code is always allowed.
		if (partition.getCode() == Entities.PARTITION_ELECTRIFIER
				&& !partition.isFunctionArmDesarmElectrifierEnable()) {
			return false;
		}
		return true;
	}

	/**
	 * Updates the ui based on partition data
	 * 
	 * @param partition
	 * @param holder
	 */
	private void bindView(Partition partition, PartitionViewHolder holder) {
		// Name first, then status; status binding may append zone warnings to the text it has just
		// written.
		updateName(partition, holder);
		updateStatusText(partition, holder);
	}

	private void updateZoneStatus(Partition partition, PartitionViewHolder holder) {
		
		boolean hasProblem = false;
		
		// Stops at the first problem zone; any problem zone takes precedence over opened zones, so
		// a partition with one low-battery zone and one opened zone shows only the problem suffix.
		for (Zone zone : partition.getZones()) {
			if (zone.getStatus() == ZoneStatus.IN_SHORT_CIRCUIT ||
					zone.getStatus() == ZoneStatus.LOW_BATTERY ||
					zone.getStatus() == ZoneStatus.NO_SIGNAL ||
					zone.getStatus() == ZoneStatus.OPENED_TAMPER) {
				hasProblem = true;
				break;
			}
		}
		
		// This is the status description just written by updateStatusText, so the suffix is
		// appended once per bind and does not pile up on recycled rows.
		String oldStatus = holder.statusText.getText().toString();
		
		if(hasProblem){
			holder.statusText.setText(oldStatus+context.getText(R.string.zones_with_problem));
			holder.rootLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panel_selector_yellow));
		}else{
			
			boolean opened = false;
			
			for (Zone zone : partition.getZones()) {
				if (zone.getStatus() == ZoneStatus.OPENED) {
					opened = true;
					break;
				}
			}
			
			if(opened){
				holder.statusText.setText(oldStatus+context.getText(R.string.open_zones));
				// Both non-problem branches reset the background to transparent, clearing red or
				// yellow left on a recycled row.
				holder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
			}else{
				holder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		
	}

	private void updateStatusText(Partition partition,
			PartitionViewHolder holder) {
		switch (partition.getStatus()) {
		case ARM_NOT_MONIT_BUZZER_PLAYING:
		case DISARMED_BUZZER_PLAYING:
		case ARMED_BUZZER_PLAYING:
		case ARMED_STAY_BUZZER_PLAYING:
			// Any buzzer-playing status overrides zone reporting: the row shows the alarm text,
			// icon and red background, and zones are not checked.
			holder.statusText.setText(context.getText(R.string.in_alarm));
			holder.alarmIcon.setVisibility(View.VISIBLE);
			holder.rootLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panel_selector_red));
			break;
		default:
			holder.statusText.setText(partition.getStatus().getDescription());
			holder.alarmIcon.setVisibility(View.GONE);
			updateZoneStatus(partition, holder);
		}
	}

	private void updateName(Partition partition, PartitionViewHolder holder) {
		holder.nameText.setText(partition.getName());

	}

	/**
	 * Binds the click listeners
	 * 
	 * @param partition
	 *            the partition the listeners act on
	 * @param holder
	 */
	private void bindClickListeners(Partition partition,
			PartitionViewHolder holder) {
		// New listeners are created on every bind because a recycled row may now display a
		// different partition.
		holder.armButton.setOnClickListener(new ArmClickListener(this,
				partition));
		holder.armAwayButton.setOnClickListener(new ArmAwayClickListener(this,
				partition));
		holder.armStayButton.setOnClickListener(new ArmStayClickListener(this,
				partition));
		holder.disarmButton.setOnClickListener(new DisarmClickListener(this,
				partition));
	}

	/**
	 * Gets the partition at a given position
	 * 
	 * @param position
	 *            the item position
	 * @return the partition
	 */
	public Partition getPartition(int position) {
		// An out-of-range position throws IndexOutOfBoundsException from List.get.
		return partitions.get(position);
	}

	/**
	 * Clears all items
	 */
	public void clear() {
		partitions.clear();
		// Triggers getCount and getView again so the list shows the emptied data.
		notifyDataSetChanged();
	}

	/**
	 * Method to set the user permissions to arm/disarm partitions
	 * 
	 * @param userProfile
	 */
	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	public boolean addPartition(Partition partition) {
		boolean result = partitions.add(partition);
		notifyDataSetChanged();
		return result;
	}

	@Override
	public int getCount() {
		return partitions.size();
	}

	@Override
	public Object getItem(int position) {
		return getPartition(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable when items are added or cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Partition partition = getPartition(position);
		PartitionViewHolder holder = null;

		// A null convertView means no recycled row is available; the new row carries its holder in
		// its tag for later reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.partition_item, null);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PartitionViewHolder) convertView.getTag();
		}

		// Every widget state is rewritten on each call, since a recycled row still holds the
		// previous partition's visibility, enablement, colours and text.
		bindClickListeners(partition, holder);
		updateButtonVisibility(partition, holder);
		updateButtonStates(partition, holder);
		bindView(partition, holder);

		return convertView;
	}
}
