/*
 * Shows a long toast near the top of the screen, centred and 30 pixels down, saying notifications
 * are enabled. BaseActivity.onConnected runs it on the UI thread when the current station allows
 * push.
 */
package br.com.brisaro.activity;

import android.view.Gravity;
import android.widget.Toast;

import br.com.brisaro.R;

class ShowPushEnabledToast implements Runnable {
    final BaseActivity activity;

    ShowPushEnabledToast(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast msg = Toast.makeText(this.activity.getApplicationContext(), R.string.enabled_receive_notifications, Toast.LENGTH_LONG);
        msg.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 30);
        msg.show();
    }
}
