/*
 * Callback that Panel fires from surfaceChanged whenever its drawing surface changes format or
 * size.
 */
package br.com.brisaro.utils;

public interface CanvasChangedListener {
	
	abstract void onCanvasChanged();
	
}
