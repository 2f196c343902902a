/*
 * A scene row holding a sprite frame followed by one line of text, both centred vertically in a
 * row two pixels taller than the taller of font and icon.
 */
package items;

import javax.microedition.lcdui.Graphics;

/**
 * A line of text behind an icon: frame index of the sprite group.
 */
public class LabelItem extends MenuItem {
	private final String text;
	private int group;
	private int index;

	public LabelItem(Scene scene, String text) {
		super(scene);
		this.text = text;
	}

	/**
	 * Group and index start at 0, so an item never given an icon draws frame 0 of sprite group 0.
	 */
	public void setIcon(int group, int index) {
		this.group = group;
		this.index = index;
	}

	public int getIconGroup() {
		return group;
	}

	public int getIconIndex() {
		return index;
	}

	protected int getHeight() {
		return Math.max(font.getHeight(), ResourceLoader.getSprite(group).getHeight()) + 2;
	}

	/**
	 * For a font 10 high and an icon 14 high, the height is 16. The icon is drawn 1 pixel down and
	 * the text 3 pixels down, starting 4 pixels right of the icon.
	 */
	protected void paint(Graphics g, int x, int y) {
		Sprite icon = ResourceLoader.getSprite(group);
		icon.drawFrame(g, index, x, y + (getHeight() - icon.getHeight()) / 2);
		font.drawText(g, x + icon.getWidth() + 4, y + (getHeight() - font.getHeight()) / 2, text);
	}
}
