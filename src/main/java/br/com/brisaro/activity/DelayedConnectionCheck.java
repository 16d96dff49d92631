/*
 * Runnable that BaseActivity posts five seconds after start, connect or reconnect. When run, it
 * asks the manager for a status update.
 */
package br.com.brisaro.activity;

import br.com.brisaro.communication.CommunicationManager;

class DelayedConnectionCheck implements Runnable {
    final BaseActivity activity;

    DelayedConnectionCheck(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommunicationManager.getInstance().requestStatus();
    }
}
