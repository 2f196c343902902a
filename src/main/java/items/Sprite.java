package items;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A strip of frames of equal width cut from one image; frame i starts at x = i * width.
 */
public final class Sprite {
	private final Image image;
	private final int width;
	private Image[] frames;

	Sprite(Image image, int width) {
		this.image = image;
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return image.getHeight();
	}

	public void drawFrame(Graphics g, int frame, int x, int y) {
		g.drawRegion(image, frame * width, 0, width, image.getHeight(),
				javax.microedition.lcdui.game.Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Cuts the frames into images of their own, for getFrame.
	 */
	public void prepare() {
		frames = new Image[image.getWidth() / width];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = Image.createImage(image, i * width, 0, width, image.getHeight(),
					javax.microedition.lcdui.game.Sprite.TRANS_NONE);
		}
	}

	public Image getFrame(int index) {
		return frames[index];
	}
}
