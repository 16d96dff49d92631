/*
 * Base for screens tied to the alarm connection. While started, the screen is registered with
 * CommunicationManager and keeps a status request scheduled five seconds out; the request is
 * rescheduled on each connect or reconnect and cancelled on stop. startConnectedActivity stores an
 * intent and asks the manager for a ready connection. The intent is launched only when
 * onReconnected arrives while the screen is visible, and that callback also reloads data through
 * the handler. onStart sends most screens back to the station list when there is no connection.
 */
package br.com.brisaro.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.utils.JCAMApplication;
import br.com.brisaro.utils.ScreenStateReceiver;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;

import java.sql.SQLException;

public abstract class BaseActivity extends OrmLiteBaseActivity<DatabaseHelper> implements ConnectionStateListener {
    private BroadcastReceiver screenReceiver;
    private IntentFilter screenFilter;
    protected Handler handler = new Handler();
    /**
     * Set by startConnectedActivity and cleared in onStart and after the launch in onReconnected.
     * onReconnected starts pendingIntent only while this is true.
     */
    private boolean resumePending = false;
    private Intent pendingIntent;
    /**
     * A single runnable instance is reused, so removeCallbacks in cancelCheck removes every queued
     * copy of it.
     */
    private Runnable delayedCheck = new DelayedConnectionCheck(this);
    protected boolean visible = false;
    protected boolean awaitingResult = false;

    private void registerScreenReceiver() {
        this.screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        this.screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        this.screenReceiver = new ScreenStateReceiver();
    }

    private void scheduleCheck() {
        // Callers that reschedule call cancelCheck first. Without that, each postDelayed would
        // queue one more status request.
        this.handler.postDelayed(this.delayedCheck, 5000);
    }

    private void cancelCheck() {
        this.handler.removeCallbacks(this.delayedCheck);
    }

    protected void onPrepareLaunch(Intent intent) {
        // The default stops the pending status request before a launch. An override that skips
        // super leaves that request queued.
        cancelCheck();
    }

    protected void onResumeLaunch(Intent intent) {
    }

    // The intent is started once the connection reports back in onReconnected()
    protected void startConnectedActivity(Intent intent) {
        onPrepareLaunch(intent);
        this.pendingIntent = intent;
        this.resumePending = true;
        CommunicationManager.getInstance().onConnectionReady();
    }

    protected abstract void loadData() throws SQLException;

    @Override
    public void onConnected() {
        cancelCheck();
        scheduleCheck();
        if (CommunicationManager.getInstance().getCurrentStation().isEnabledToPush()) {
            runOnUiThread(new ShowPushEnabledToast(this));
        }
    }

    @Override
    public void onDisconnected() {
        // A stopped screen already cancelled its check in onStop, so only a visible one needs to
        // cancel here.
        if (this.visible) {
            cancelCheck();
        }
    }

    @Override
    public void onReconnected() {
        if (this.visible) {
            // Data is reloaded on every reconnect while visible, whether or not a launch is
            // pending.
            this.handler.post(new LoadDataTask(this));
            if (this.resumePending) {
                if (this.pendingIntent != null) {
                    startActivity(this.pendingIntent);
                }
                this.resumePending = false;
                // Runs after the flag is cleared, and runs even when pendingIntent is null.
                onResumeLaunch(this.pendingIntent);
            }
            cancelCheck();
            scheduleCheck();
        }
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerScreenReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        CommunicationManager.getInstance().attachContext(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // visible gates onDisconnected and onReconnected, so callbacks that arrive while the
        // screen is stopped are ignored.
        this.visible = true;
        this.resumePending = false;
        CommunicationManager.getInstance().addListener(this);
        // The four listed screens stay open when there is no connection; every other screen is
        // sent to the station list with the back stack above it cleared.
        if (CommunicationManager.getInstance().isConnected()) {
            scheduleCheck();
        } else if (getClass() != MyPlacesActivity.class && getClass() != NewAlarmStationActivity.class && getClass() != UpdateOrDeleteAlarmStationActivity.class && getClass() != NotificationActivity.class) {
            // Not connected: return to the station list
            Intent intent = new Intent(this, MyPlacesActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // The screen receiver and filter built in onCreate are registered here and unregistered in
        // onStop, one registration per start.
        registerReceiver(this.screenReceiver, this.screenFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        CommunicationManager.getInstance().removeListener(this);
        this.visible = false;
        cancelCheck();
        // awaitingResult, set by the camera and gallery listeners, stops the connection from being
        // reset while another app is in front for a result.
        if (JCAMApplication.isAppInBackground() && !this.awaitingResult) {
            CommunicationManager.getInstance().resetAsync();
        }
        unregisterReceiver(this.screenReceiver);
    }
}
