/*
 * Connection state callbacks that BaseActivity receives after it registers with
 * CommunicationManager.
 */
package br.com.brisaro.activity;

public interface ConnectionStateListener {
    void onConnected();

    void onDisconnected();

    void onReconnected();

    void onIdle();
}
