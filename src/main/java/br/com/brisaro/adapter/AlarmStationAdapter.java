/*
 * Feeds a list view with one row per station, taken from the list last given to setStations. Rows
 * are recycled and refilled on every call. Both callbacks from the connection view only redraw the
 * rows, so each row reads its station again.
 */
package br.com.brisaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.brisaro.R;
import br.com.brisaro.domain.AlarmStation;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved alarm stations by name, model and address. It is also the view callback of the
 * connection dialog, and redraws its rows when that dialog goes away.
 */
public class AlarmStationAdapter extends BaseAdapter implements ViewCallback {

	private LayoutInflater inflater;
	/**
	 * Starts empty, so the count is zero before setStations is called. After that it is the
	 * caller's own list, held by reference and not copied.
	 */
	private List<AlarmStation> stations;

	public AlarmStationAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		stations = new ArrayList<AlarmStation>();
	}

	public void setStations(List<AlarmStation> stations) {
		this.stations = stations;
		// Redraws at once, so the list view never indexes into the old list.
		notifyDataSetChanged();
	}

	public AlarmStation getStation(int position) {
		return stations.get(position);
	}

	public int getStationCount() {
		return stations.size();
	}

	@Override
	public int getCount() {
		return getStationCount();
	}

	@Override
	public Object getItem(int position) {
		return getStation(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the station's code, not its position.
		return getStation(position).getCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already has its three text views, so only their texts are replaced.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.alarm_station_item, null);
		}
		// Every text is set on each call, so a reused row never keeps another station's values.
		// The address joins host and port with a colon: host h and port 9009 show as h:9009.
		AlarmStation station = getStation(position);
		((TextView) convertView.findViewById(R.id.alarm_station_name)).setText(station.getName());
		((TextView) convertView.findViewById(R.id.alarm_station_model)).setText(String.valueOf(station.getModel()));
		((TextView) convertView.findViewById(R.id.alarm_station_address)).setText(station.getHost() + ":" + station.getPort());
		return convertView;
	}

	@Override
	public void onUnlock() {
		// A redraw makes every visible row call getView again.
		notifyDataSetChanged();
	}

	@Override
	public void onProgressHidden() {
		notifyDataSetChanged();
	}
}
