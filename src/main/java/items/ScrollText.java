/*
 * Breaks a text into lines of at most as many characters as its width holds, and paints the
 * scene's visible rows of them evenly spaced over its height. getScrollRange tells the scene how
 * many lines lie beyond those rows, so further down presses move the scroll offset.
 */
package items;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped at word boundaries to its width, shown as the scene's visible rows of lines from
 * the scene's scroll offset on.
 */
public class ScrollText extends MenuItem {
	private final int width;
	private int height;
	private final Vector lines = new Vector();

	/**
	 * A width of -1 takes the scene's content width.
	 */
	public ScrollText(Scene scene, int width, int height) {
		super(scene);
		this.width = width < 0 ? scene.contentWidth : width;
		this.height = height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setText(String text) {
		// Columns are whole characters of the monospaced font; a width of 120 with a character
		// width of 7 gives 17 columns.
		int columns = width / font.getCharWidth();
		text = text.trim();
		lines.removeAllElements();
		String line = "";
		// start may equal the length, so the final word is still handled. Each pass takes the word
		// up to the next space or newline.
		for (int start = 0, end; start <= text.length(); start = end + 1) {
			end = start;
			while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n') {
				end++;
			}
			String word = text.substring(start, end);
			// A word longer than the columns still gets a line of its own; it is never split.
			if (line.length() > 0 && line.length() + 1 + word.length() > columns) {
				lines.addElement(line);
				line = word;
			} else {
				line = line.length() == 0 ? word : line + " " + word;
			}
			// A newline ends the line even when it is short, so "a b\nc" gives the lines "a b" and
			// "c".
			if (end == text.length() || text.charAt(end) == '\n') {
				lines.addElement(line);
				line = "";
			}
		}
	}

	protected int getHeight() {
		return height;
	}

	protected int getWidth() {
		return width;
	}

	int getScrollRange() {
		return Math.max(0, lines.size() - scene.visibleRows);
	}

	protected void paint(Graphics g, int x, int y) {
		int first = scene.getScrollOffset();
		for (int i = 0; i < scene.visibleRows && first + i < lines.size(); i++) {
			font.drawText(g, x, y + i * height / scene.visibleRows, (String) lines.elementAt(first + i));
		}
	}
}
