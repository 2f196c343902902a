package items;

import javax.microedition.lcdui.Graphics;

/**
 * Empty room of a given height; never selected.
 */
public class Spacer extends MenuItem {
	private final int height;

	public Spacer(Scene scene, int height) {
		super(scene);
		this.height = height;
		setStatic(true);
	}

	protected int getHeight() {
		return height;
	}

	protected void paint(Graphics g, int x, int y) {
	}
}
