/*
 * Per-row cache of widget references for a partition list row, filled by PartitionAdapter's
 * createViewHolder and stored as the row view's tag so recycled rows skip repeated findViewById
 * lookups.
 */
package br.com.brisaro.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PartitionViewHolder {
	
	final PartitionAdapter adapter;

	LinearLayout rootLayout;
	TextView nameText;
	TextView statusText;
	Button armButton;
	Button armAwayButton;
	Button armStayButton;
	Button disarmButton;
	ImageView alarmIcon;
	
	PartitionViewHolder(PartitionAdapter adapter) {
		this.adapter = adapter;
		rootLayout = null;
		nameText = null;
		statusText = null;
		alarmIcon = null;
	}
}
