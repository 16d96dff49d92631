/*
 * SurfaceView that draws an image, scaled to fit, with zone markers whose icon colour shows a
 * status and whose name is written on top. A DrawThread calls onDraw repeatedly between
 * surfaceCreated and surfaceDestroyed, while callers change markers through synchronized methods
 * keyed by zone number. setImage only flags the bitmap; the next onDraw fits it to the view
 * keeping its aspect ratio and centres it using offsetX and offsetY. Marker positions are mapped
 * through the same scale and offsets.
 */
package br.com.brisaro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import br.com.brisaro.R;

public class Panel extends SurfaceView implements SurfaceHolder.Callback {
	
	private DrawThread drawThread = null;
	private Bitmap image = null, zoneGreen, zoneGray, zoneYellow, zoneRed, zoneBlack, zoneBlue;
	private boolean needsRescale = false;
	/**
	 * Gap between the view edge and the scaled image on each axis, set by rescaleImage and used
	 * for both the image and the markers.
	 */
	private float offsetX = 0, offsetY = 0;
	private int halfIconSize;
	private Paint paint;
	/**
	 * Factor applied in the last rescale: 0 until the first one, and 1 when the image was already
	 * smaller than the view.
	 */
	private double scale = 0;
	/**
	 * Keyed by zone number, so each zone has at most one marker.
	 */
	private SparseArray<PanelItem> markers;
	private CanvasChangedListener canvasChangedListener = null;
	
	public Panel(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
		markers = new SparseArray<PanelItem>();
		getHolder().addCallback(this);

		loadZoneBitmaps();
		setFocusable(true);

		// The thread is only created here; it is started once the surface exists, in
		// surfaceCreated.
		drawThread = createDrawThread();
    }

	/**
	 * Maps a view point into scaled-image coordinates by subtracting the centring offsets only,
	 * without dividing by scale; the given Point itself is changed and returned.
	 */
	public Point toImageCoords(final Point point) {
		point.x -= offsetX;
		point.y -= offsetY;
		return point;
	}
	
	public synchronized void clearMarkers() {
		markers.clear();
	}
	
	public synchronized void removeMarker(final int zone) {
		markers.remove(zone);
	}
	
	/**
	 * An unknown zone is ignored; only the icon changes, and the marker keeps its name and
	 * position.
	 */
	public synchronized void setMarkerColor(final int zone, final StatusColor statusColor) {
		final PanelItem zonePanelItem = markers.get(zone);
		
		if (zonePanelItem != null)
			switch (statusColor) {
				case GREEN:
					zonePanelItem.setImage(zoneGreen);
				break;
				
				case GRAY:
					zonePanelItem.setImage(zoneGray);
				break;
				
				case YELLOW:
					zonePanelItem.setImage(zoneYellow);
				break;
				
				case RED:
					zonePanelItem.setImage(zoneRed);
				break;
				
				case BLACK:
					zonePanelItem.setImage(zoneBlack);
				break;
				
				case BLUE:
					zonePanelItem.setImage(zoneBlue);
				break;
				
				default:
				break;
			}
	}
	
	/**
	 * put replaces any marker already at that zone. imageScale is the scale the coordinates were
	 * recorded at, which drawMarker divides by.
	 */
	public synchronized void addMarker(final int zone, final String name, final double coordinateX, final double coordinateY, final double imageScale, final StatusColor statusColor) {
		switch (statusColor) {
			case GREEN:
				markers.put(zone, new PanelItem(this, name, coordinateX, coordinateY, imageScale, zoneGreen));
			break;
			
			case GRAY:
				markers.put(zone, new PanelItem(this, name, coordinateX, coordinateY, imageScale, zoneGray));
			break;
			
			case YELLOW:
				markers.put(zone, new PanelItem(this, name, coordinateX, coordinateY, imageScale, zoneYellow));
			break;
			
			case RED:
				markers.put(zone, new PanelItem(this, name, coordinateX, coordinateY, imageScale, zoneRed));
			break;
			
			case BLACK:
				markers.put(zone, new PanelItem(this, name, coordinateX, coordinateY, imageScale, zoneBlack));
			break;
			
			case BLUE:
				markers.put(zone, new PanelItem(this, name, coordinateX, coordinateY, imageScale, zoneBlue));
			break;
			
			default:
			break;
		}
	}

	/**
	 * Removing the image also removes every marker, after which onDraw paints only the white
	 * background.
	 */
	public synchronized void clearImage() {
		image = null;
		markers.clear();
	}
	
	public boolean hasMarkers() {
		return (markers.size() != 0);
	}
	
	public Bitmap getImage() {
		return image;
	}
	
	public double getScale() {
		return scale;
	}

	@Override
    public void onDraw(final Canvas canvas) {
		drawWhiteBackground(canvas);
		
		if (image != null) {
			if (needsRescale)
				rescaleImage();
			
			drawImage(canvas);
			drawMarkers(canvas);
		}
	}
	
	public void setCanvasChangedListener(final CanvasChangedListener canvasChangedListener) {
		this.canvasChangedListener = canvasChangedListener;
	}
	
	/**
	 * On the next draw the bitmap is replaced by a scaled copy, so getImage afterwards returns
	 * that copy rather than img.
	 */
	public void setImage(final Bitmap img) {
		needsRescale = true;
		image = img;
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
		if (canvasChangedListener != null)
			canvasChangedListener.onCanvasChanged();
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		startDrawThread();
	}

	/**
	 * Stops the loop and blocks until the thread ends, retrying after each interrupt, so that no
	 * drawing touches the surface once this returns.
	 */
	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		boolean retry = true;
		drawThread.setRunning(false);
		while (retry)
			try {
				drawThread.join();
				retry = false;
			} catch (InterruptedException e) { }
	}
	
	private void drawWhiteBackground(final Canvas canvas) {
		canvas.drawColor(Color.WHITE);
	}
	
	/**
	 * For example, a marker stored at (200, 100) with imageScale 2, a current scale of 0.5 and
	 * offsets (40, 0) is drawn at (90, 25). Its label is centred horizontally on that point, with
	 * its baseline half the text height below it.
	 */
	private void drawMarker(final PanelItem item, final Canvas canvas, final double scale, final Paint paint) {
		// Stored coordinates are divided by the image scale they were stored at before scaling, so
		// that scale must be nonzero.
		// The icon is centred on the resulting point.
		final float iconX = (float) ((item.getPosX() / item.getImageScale()) * scale + offsetX);
		final float iconY = (float) ((item.getPosY() / item.getImageScale()) * scale + offsetY);
		
		canvas.drawBitmap(item.getImage(), iconX - halfIconSize, iconY - halfIconSize, null);
		
		final Rect bounds = new Rect();
        // The text size is read from resources again for every marker on every frame.
        paint.setTextSize(JCAMApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.custom_text_size));
        paint.getTextBounds(item.getName(), 0, item.getName().length(), bounds);
        canvas.drawText(item.getName(), iconX - bounds.width()/2, iconY + bounds.height()/2, paint);
	}
	
	private void drawImage(final Canvas canvas) {
		if (image != null)
			canvas.drawBitmap(image, offsetX, offsetY, null);
	}
	
	/**
	 * Synchronized so that markers cannot change partway through the loop. The bold typeface is
	 * immediately replaced by DEFAULT, and setFlags replaces all flags with anti-aliasing alone,
	 * so labels are white, regular and anti-aliased.
	 */
	private synchronized void drawMarkers(final Canvas canvas) {
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		for (int index = 0; index < markers.size(); index++)
			drawMarker(markers.valueAt(index), canvas, scale, paint);
	}
	
	private DrawThread createDrawThread() {
		return new DrawThread(this.getHolder(), this);
	};
	
	private void loadZoneBitmaps() {
		zoneGreen = BitmapFactory.decodeResource(getResources(), R.drawable.zone_green);
        zoneGray = BitmapFactory.decodeResource(getResources(), R.drawable.zone_gray);
        zoneRed = BitmapFactory.decodeResource(getResources(), R.drawable.zone_red);
        zoneYellow = BitmapFactory.decodeResource(getResources(), R.drawable.zone_yellow);
        zoneBlack = BitmapFactory.decodeResource(getResources(), R.drawable.zone_black);
        zoneBlue = BitmapFactory.decodeResource(getResources(), R.drawable.zone_blue);
        
        // Half the green icon's width is used to centre all six icons, so each one is placed as
        // though it had that width.
        halfIconSize = zoneGreen.getWidth() / 2;
	}
	
	/**
	 * Worked example: a 1000×600 view and a 2000×1000 image give scaleHeight 0.6 and scaleWidth
	 * 0.5. The smaller, 0.5, is chosen, so the image becomes 1000×500 with offsets 0 and 50. An
	 * image smaller than the view on both axes is never enlarged; it keeps scale 1 and is only
	 * centred.
	 */
	private void rescaleImage() {
		needsRescale = false;
		int calculatedWidth = 0;
		int calculatedHeight = 0;
		
		if (image != null) {
			final double scaleHeight = (double) getHeight() / (double) image.getHeight();
			final double scaleWidth = (double) getWidth() / (double) image.getWidth();
			
			if (scaleHeight < scaleWidth)
				scale = scaleHeight;
			
			else
				scale = scaleWidth;
			
			Log.i("CurrentScale", "Scale: " + scale + "; Canvas Width: " + getWidth() + 
					"; Canvas Height: " + getHeight() + "; Image Width: " + image.getWidth() + 
					"; Image Height: " + image.getHeight());
			
			if (image.getWidth() < getWidth() && image.getHeight() < getHeight()) {
				scale = 1;
				
				calculatedWidth = image.getWidth();
				calculatedHeight = image.getHeight();
				
			} else {
				calculatedWidth = (int) (image.getWidth() * scale);
				calculatedHeight = (int) (image.getHeight() * scale);
			}
			
			// The gap is halved in integer arithmetic before being stored as a float, so an odd
			// gap loses half a pixel.
			offsetX = ((Math.abs(calculatedWidth - getWidth()) / 2));
			offsetY = (Math.abs(calculatedHeight - getHeight()) / 2);
			
			// Only the scaled copy is kept and drawn; the reference to the original bitmap is
			// dropped.
			image = Bitmap.createScaledBitmap(image, calculatedWidth, calculatedHeight, false);
			
			Log.i("CurrentScale", "Calculated Image Width: " + image.getWidth() + "; Calculated Image Height: " + image.getHeight());
		}
	}
	
	/**
	 * A Thread can be started only once, so a thread that finished on an earlier surface is
	 * replaced by a new one before start.
	 */
	private void startDrawThread() {
		if (drawThread.getState() == Thread.State.TERMINATED)
			drawThread = createDrawThread();
		
		drawThread.setRunning(true);
		drawThread.start();
	}

}
