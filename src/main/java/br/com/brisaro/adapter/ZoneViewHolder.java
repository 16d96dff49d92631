/*
 * Caches the root layout, three text views and inhibit checkbox of one zone row, filled by
 * ZoneAdapter.createHolder and kept as the row's tag.
 */
package br.com.brisaro.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ZoneViewHolder {
    
    final ZoneAdapter adapter;
    RelativeLayout     rootLayout;
    TextView           nameView;
    TextView           typeView;
    TextView           statusView;
    CheckBox           inhibitCheckBox;

    ZoneViewHolder(final ZoneAdapter adapter) {
        this.adapter = adapter;
        this.rootLayout = null;
        this.nameView = null;
        this.typeView = null;
        this.statusView = null;
        this.inhibitCheckBox = null;
    }
    
}
