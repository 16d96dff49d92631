/*
 * Feeds a list view with the stored notification events, one recycled row per event. Each row
 * shows the event's date and time and its text. setNotifications replaces the whole list and
 * triggers a redraw.
 */
package br.com.brisaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.brisaro.R;
import br.com.brisaro.domain.NotificationEvent;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored push notifications with their date and text.
 */
public class NotificationAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Empty until setNotifications is called; after that the caller's list is used directly, not
	 * copied.
	 */
	private List<NotificationEvent> notifications;

	public NotificationAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		notifications = new ArrayList<NotificationEvent>();
	}

	public void setNotifications(List<NotificationEvent> notifications) {
		this.notifications = notifications;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return notifications.size();
	}

	@Override
	public Object getItem(int position) {
		return notifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the event's own id, not from its position.
		return notifications.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.notification_item, null);
		}
		// Both texts are overwritten on every call, so a reused row shows only this event. The
		// date uses the default locale's date-time style.
		NotificationEvent notification = notifications.get(position);
		((TextView) convertView.findViewById(R.id.notification_date)).setText(DateFormat.getDateTimeInstance().format(notification.getNotificationDate()));
		((TextView) convertView.findViewById(R.id.notification_text)).setText(notification.getNotificationText());
		return convertView;
	}
}
