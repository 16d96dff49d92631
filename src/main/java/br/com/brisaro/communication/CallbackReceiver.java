/*
 * Forwards every result delivered to this Android ResultReceiver, on the Handler given to the
 * constructor, to one replaceable ResultListener; results that arrive while no listener is set are
 * dropped.
 */
package br.com.brisaro.communication;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Receptor de resultados para callback
 * 
 * Repassando o resultado recebido ao ouvinte registrado
 * 
 *
 */
public class CallbackReceiver extends ResultReceiver {
	
	private ResultListener listener;

	public CallbackReceiver(Handler handler) {
		super(handler);
	}
	
	public void setListener(ResultListener l) {
		listener = l;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {

		if (listener != null){
            listener.onResult(resultCode, resultData);
        }
	}
}
