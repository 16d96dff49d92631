/*
 * Keeps the splash screen up for two seconds, then opens the station list and finishes the splash.
 * If the wait is interrupted, splashDone is left as it was, so the switch happens only if it was
 * already true.
 */
package br.com.brisaro.activity;

import android.content.Intent;

class SplashTimerThread extends Thread {
    final SplashActivity activity;

    SplashTimerThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                wait(2000);
                // Set inside the synchronized block, right after the wait returns normally.
                this.activity.splashDone = true;
            }
        } catch (InterruptedException e) {
        }
        if (this.activity.splashDone) {
            Intent intent = new Intent();
            intent.setClass(this.activity, MyPlacesActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}
