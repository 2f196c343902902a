/*
 * A scene row that is exactly one image: its size is the image's size, and it is drawn with its
 * top-left corner at the row's place.
 */
package items;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageItem extends MenuItem {
	private final Image image;

	public ImageItem(Scene scene, Image image) {
		super(scene);
		this.image = image;
	}

	protected int getHeight() {
		return image.getHeight();
	}

	protected int getWidth() {
		return image.getWidth();
	}

	protected void paint(Graphics g, int x, int y) {
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
