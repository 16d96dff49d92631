package br.com.brisaro.adapter;

/**
 * Told by the connection's progress view when its dialog goes away, so the screen behind it can
 * refresh.
 */
public interface ViewCallback {

	/**
	 * The connection attempt ended and the screen is released.
	 */
	void onUnlock();

	/**
	 * The progress dialog was hidden after an error or a lost connection.
	 */
	void onProgressHidden();
}
