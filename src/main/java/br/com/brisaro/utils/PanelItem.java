package br.com.brisaro.utils;

import android.graphics.Bitmap;

/**
 * One item's name, coordinates, image scale and image, tied to its Panel. The panel is fixed at
 * construction, and only the image can change later.
 */
class PanelItem {
	private double imageScale;
	private Bitmap image;
	private String name;
	private double posX;
	private double posY;
	final Panel panel;

	PanelItem(Panel panel, String name, double posX, double posY,
			double imageScale, Bitmap image) {
		this.panel = panel;
		this.name = name;
		this.posX = posX;
		this.posY = posY;
		this.imageScale = imageScale;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public double getImageScale() {
		return imageScale;
	}

	public double getPosX() {
		return posX;
	}

	public double getPosY() {
		return posY;
	}

	public Bitmap getImage() {
		return image;
	}
}
