package items;

/**
 * Colours of a scene's scroll bar: the first text colour paints it, and the four background
 * values are its rectangle (x, y, width, height). A text colour of -1 is left unset.
 */
public final class Style {
	int barColor;
	final int[] bar = new int[4];

	public void setTextColors(int first, int second, int third, int fourth) {
		barColor = first;
	}

	public void setBackgroundColors(int x, int y, int width, int height) {
		bar[0] = x;
		bar[1] = y;
		bar[2] = width;
		bar[3] = height;
	}
}
