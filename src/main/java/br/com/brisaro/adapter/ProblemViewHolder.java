/*
 * Holds the description and icon views of one problem row plus the owning adapter, filled in by
 * ProblemAdapter.createHolder.
 */
package br.com.brisaro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProblemViewHolder {
    
    final ProblemAdapter adapter;
    ImageView            icon;
    TextView             description;

    ProblemViewHolder(final ProblemAdapter adapter) {
        this.adapter = adapter;
        this.icon = null;
        this.description = null;
    }
    
}
