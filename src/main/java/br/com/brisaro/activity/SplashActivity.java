/*
 * Shows the splash layout and starts a SplashTimerThread. A touch-down sets touched and calls
 * notifyAll while holding that thread object's monitor, which notifyAll requires, so anything
 * waiting on it can wake early.
 */
package br.com.brisaro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import br.com.brisaro.R;

public class SplashActivity extends Activity {

	boolean touched = false;

	boolean splashDone = false;

    private Thread splashThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		
			setContentView(R.layout.activity_splash);
			
			splashThread = new SplashTimerThread(this);

            splashThread.start();

	} 

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			synchronized(splashThread){
                touched = true;
                splashThread.notifyAll();
			}
		}
		
		return true;
	}

}
