/*
 * Shows Zone objects as rows with type, name and status text, a background colour by status, and a
 * checkbox for marking zones to inhibit. Zones arrive one at a time through addZone. Marked zones
 * live in checkedZones, which ZoneCheckListener edits directly as boxes toggle and callers read
 * through getCheckedZones. Whether a checkbox shows depends on the UserProfile given to
 * setUserProfile, so it needs setting before rows are drawn; getView recycles rows through a
 * ZoneViewHolder tag and rebinds every part on each call.
 */
package br.com.brisaro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.brisaro.R;
import br.com.brisaro.domain.UserProfile;
import br.com.brisaro.domain.Zone;
import br.com.brisaro.domain.ZoneStatus;

import java.util.ArrayList;
import java.util.List;

public class ZoneAdapter extends BaseAdapter {
    
    /**
     * Package-private so ZoneCheckListener can add and remove zones; membership is tested with
     * contains, so it follows Zone's equals.
     */
    List<Zone>        checkedZones;
    private List<Zone> zones;
    private LayoutInflater inflater;
    /**
     * Null until setUserProfile is called; while null, no inhibit checkbox is shown.
     */
    private UserProfile    userProfile;

    public ZoneAdapter(final Context context) {
        this.inflater = LayoutInflater.from(context);
        this.zones = new ArrayList<Zone>();
        this.checkedZones = new ArrayList<Zone>();
    }

    private ZoneViewHolder createHolder(final View convertView) {
        ZoneViewHolder holder = new ZoneViewHolder(this);
        holder.rootLayout = (RelativeLayout) convertView
            .findViewById(R.id.zone_item_root_layout);
        holder.nameView = (TextView) convertView.findViewById(R.id.zone_name);
        holder.typeView = (TextView) convertView.findViewById(R.id.zone_type);
        holder.statusView = (TextView) convertView.findViewById(R.id.zone_status);
        holder.inhibitCheckBox = (CheckBox) convertView
            .findViewById(R.id.inhibit_zone_check_box);
        return holder;
    }

    private void bindTexts(final ZoneViewHolder holder, final Zone zone) {
        holder.typeView.setText(zone.getCode().getDefaultName().toUpperCase());
        holder.nameView.setText(" - " + zone.getName());
        holder.statusView.setText(zone.getStatus().getDescription());
    }

    /**
     * Every branch sets a colour, the default included, so a recycled row never keeps the previous
     * zone's background: red for IN_SHOOTING, yellow for the four statuses grouped below,
     * transparent otherwise.
     */
    private void bindStatusColor(final Zone zone, final ZoneViewHolder holder) {
        switch (zone.getStatus()) {
        case CLOSED:
            holder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
            break;
        case OPENED:
            holder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
            break;
        case IN_SHOOTING:
            holder.rootLayout.setBackgroundColor(Color.RED);
            break;
        case INHIBITED:
            holder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
            break;
        case NO_SIGNAL:
        case IN_SHORT_CIRCUIT:
        case OPENED_TAMPER:
        case LOW_BATTERY:
            holder.rootLayout.setBackgroundColor(Color.YELLOW);
            break;
        default:
            holder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
            break;
        }
    }

    private void bindChecked(final Zone zone, final ZoneViewHolder holder) {
        if (checkedZones.contains(zone)) {
            holder.inhibitCheckBox.setChecked(true);
        } else {
            holder.inhibitCheckBox.setChecked(false);
        }
    }

    private void bindInhibitVisibility(final Zone zone,
            final ZoneViewHolder holder) {
        // The box is VISIBLE only when a profile exists, the profile allows inhibiting, the zone
        // is not DISABLED and the zone allows inhibit; every other path sets GONE.
        if (userProfile != null && userProfile.getCanInhibitZones()
                && zone.getStatus() != ZoneStatus.DISABLED) {
            if (zone.getAllowInhibit()) {
                holder.inhibitCheckBox.setVisibility(View.VISIBLE);
            } else {
                holder.inhibitCheckBox.setVisibility(View.GONE);
            }
        } else {
            holder.inhibitCheckBox.setVisibility(View.GONE);
        }
    }

    private void bindCheckListener(final Zone zone, final ZoneViewHolder holder) {
        holder.inhibitCheckBox.setOnCheckedChangeListener(null);
        holder.inhibitCheckBox.setOnCheckedChangeListener(new ZoneCheckListener(this, zone));
    }

    public Zone getZone(final int position) {
        return zones.get(position);
    }

    /**
     * Empties the rows only; checkedZones keeps its entries until clearChecked is called.
     */
    public void clear() {
        zones.clear();
        notifyDataSetChanged();
    }

    public void setUserProfile(final UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public boolean addZone(final Zone zone) {
        boolean addZone = zones.add(zone);
        notifyDataSetChanged();
        return addZone;
    }

    public void clearChecked() {
        checkedZones.clear();
        notifyDataSetChanged();
    }
    
    /**
     * Returns the live list, so later toggles and clearChecked show up in what the caller holds.
     */
    public List<Zone> getCheckedZones() {
        return checkedZones;
    }

    @Override
    public int getCount() {
        return zones.size();
    }

    @Override
    public Object getItem(int position) {
        return getZone(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a zone when rows are added or
        // cleared.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Zone zone = getZone(position);
        ZoneViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.zone_item, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ZoneViewHolder) convertView.getTag();
        }
        bindTexts(holder, zone);
        // The new listener is attached before bindChecked, so the setChecked there reaches this
        // zone's listener. It adds the zone only when contains was already true and removes it
        // only when false, so checkedZones ends unchanged.
        bindCheckListener(zone, holder);
        bindInhibitVisibility(zone, holder);
        bindChecked(zone, holder);
        bindStatusColor(zone, holder);
        return convertView;
    }
    
}
