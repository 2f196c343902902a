/*
 * A scene row of one text line, drawn one pixel below its top in a row two pixels taller than the
 * font.
 */
package items;

import javax.microedition.lcdui.Graphics;

/**
 * One line of text.
 */
public class TextItem extends MenuItem {
	private final String text;

	public TextItem(Scene scene, String text) {
		super(scene);
		this.text = text;
	}

	protected int getHeight() {
		return font.getHeight() + 2;
	}

	protected void paint(Graphics g, int x, int y) {
		font.drawText(g, x, y + 1, text);
	}
}
