package br.com.brisaro.utils;

import android.graphics.Bitmap;

/**
 * One item's name, coordinates, altitude and image, tied to its Panel. The panel is fixed at
 * construction, and only the image can change later.
 */
class PanelItem {
	private double altitude;
	private Bitmap image;
	private String name;
	private double latitude;
	private double longitude;
	final Panel panel;

	PanelItem(Panel panel, String name, double latitude, double longitude,
			double altitude, Bitmap image) {
		this.panel = panel;
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public double getAltitude() {
		return altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public Bitmap getImage() {
		return image;
	}
}
