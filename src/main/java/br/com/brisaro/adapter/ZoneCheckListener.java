/*
 * Keeps the adapter's checkedZones in step with one row's checkbox: checking adds the zone only if
 * absent, so repeated checks leave no duplicates.
 */
package br.com.brisaro.adapter;

import android.widget.CompoundButton;

import br.com.brisaro.domain.Zone;

class ZoneCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ZoneAdapter adapter;
    private final Zone    zone;

    ZoneCheckListener(final ZoneAdapter adapter, final Zone zone) {
        this.adapter = adapter;
        this.zone = zone;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
            final boolean isChecked) {
        if (isChecked) {
            if (!adapter.checkedZones.contains(zone)) {
                adapter.checkedZones.add(zone);
            }
        } else {
            // Removes the first equal entry; nothing happens if absent.
            adapter.checkedZones.remove(zone);
        }
    }

}
