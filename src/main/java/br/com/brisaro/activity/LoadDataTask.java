/*
 * Runnable that BaseActivity.onReconnected posts to reload the screen's data. An SQLException from
 * loadData is only logged.
 */
package br.com.brisaro.activity;

import android.util.Log;

import java.sql.SQLException;

class LoadDataTask implements Runnable {
    final BaseActivity activity;

    LoadDataTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.loadData();
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }
}
