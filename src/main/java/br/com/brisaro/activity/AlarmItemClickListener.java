/*
 * Handles a tap on a partition row in the alarms list. A partition with no zones only gets a short
 * notice. Otherwise the tab host's tabs are disabled and the zones screen for that partition is
 * opened through the activity's connection-gated launch.
 */
package br.com.brisaro.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import br.com.brisaro.R;

class AlarmItemClickListener implements AdapterView.OnItemClickListener {
    final AlarmsActivity activity;

    AlarmItemClickListener(AlarmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.activity.adapter.getPartition(position).getZones().isEmpty()) {
            Toast.makeText(this.activity, R.string.no_zones_assigned, Toast.LENGTH_SHORT).show();
            return;
        }
        // getParent is null when the screen is not hosted inside a tab container, so the tabs are
        // only disabled when a host exists.
        TabActivity parent = (TabActivity) this.activity.getParent();
        if (parent != null) {
            parent.disableTabs();
        }
        Intent i = new Intent(this.activity, ZonesActivity.class);
        i.putExtra("PartitionID", this.activity.adapter.getPartition(position).getID());
        this.activity.startConnectedActivity(i);
    }
}
