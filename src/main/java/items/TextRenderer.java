package items;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Monospaced bitmap font. Its .prs description has three lines: the height, the width of a
 * character and the characters in the order of their cells in the font image.
 */
public final class TextRenderer {
	private final int height;
	private final int width;
	private final String characters;
	private Image image;

	TextRenderer(String description) {
		int first = description.indexOf('\n');
		int second = description.indexOf('\n', first + 1);
		height = Integer.parseInt(description.substring(0, first).trim());
		width = Integer.parseInt(description.substring(first + 1, second).trim());
		characters = description.substring(second + 1).trim();
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public int getHeight() {
		return height;
	}

	public int getCharWidth() {
		return width;
	}

	/**
	 * Draws a label or heading; every text the game shows is one line.
	 */
	public void drawText(Graphics g, int x, int y, String s) {
		drawTextLine(g, x, y, s);
	}

	/**
	 * Draws one line. A character the font does not hold, such as the space, leaves its cell empty.
	 */
	public void drawTextLine(Graphics g, int x, int y, String s) {
		for (int i = 0; i < s.length(); i++, x += width) {
			int cell = characters.indexOf(s.charAt(i));
			if (cell >= 0) {
				g.drawRegion(image, cell * width, 0, width, height, Sprite.TRANS_NONE, x, y,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
