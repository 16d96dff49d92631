/*
 * Render loop that repeatedly locks the Panel's surface canvas, has the Panel draw into it and
 * posts the result, until setRunning(false) is called. Panel starts it when the surface is created
 * and joins it when the surface is destroyed.
 */
package br.com.brisaro.utils;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class DrawThread extends Thread {
	
	private Panel panel;
	/**
	 * volatile so that a false written from the UI thread is seen by the loop on its next check.
	 */
	private volatile boolean running = false;
	private SurfaceHolder surfaceHolder;
	
	public DrawThread(SurfaceHolder surfaceHolder, Panel panel) {
		this.surfaceHolder = surfaceHolder;
		this.panel = panel;
	}

	public void setRunning(boolean run) {
		this.running = run;
	}
	
	@Override
	public void run() {
		Canvas canvas;
		
		while (running) {
			canvas = null;
			
			// Exceptions from a frame are swallowed so that the loop keeps running; finally posts
			// any canvas that was locked, so the surface is never left locked.
			try {
				canvas = surfaceHolder.lockCanvas();
				
				synchronized (surfaceHolder) {
					if (panel != null && canvas != null)
						panel.onDraw(canvas);
				}
				
			} catch (Exception ex) {
				
			} finally {
				if (canvas != null)
					surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
		
	}
	
}
