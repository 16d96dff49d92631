/*
 * Connects the edit form's url field to its check: each completed edit makes the activity validate
 * the url again, and the other two hooks do nothing.
 */
package br.com.brisaro.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs the form's url check after every edit of its field.
 */
class UrlTextWatcher implements TextWatcher {
    final AlarmStationEditActivity activity;

    UrlTextWatcher(AlarmStationEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called once the change has been applied; the Editable passed in is not used, and only
        // the activity's check runs.
        this.activity.validateUrlField();
    }
}
