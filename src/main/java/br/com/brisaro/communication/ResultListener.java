/*
 * Callback that CallbackReceiver invokes with each result code and Bundle it receives.
 */
package br.com.brisaro.communication;

import android.os.Bundle;

public interface ResultListener {
	
	public void onResult(int resultCode, Bundle resultData);

}
