package items;

import javax.microedition.lcdui.Graphics;

/**
 * A row of a scene. The scene lays its rows out top down in append order and paints each at the
 * place of its row; getX and getY tell where the item was painted last.
 */
public abstract class MenuItem {
	protected final Scene scene;
	protected TextRenderer font;
	private int indent;
	private boolean centered;
	private boolean isStatic;
	private int x;
	private int y;

	protected MenuItem(Scene scene) {
		this.scene = scene;
		font = scene.font;
	}

	public void setCentered(boolean centered) {
		this.centered = centered;
	}

	/**
	 * A static row is passed over by the selection.
	 */
	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}

	boolean isStatic() {
		return isStatic;
	}

	public void addIndent(int indent) {
		this.indent += indent;
	}

	public void setFont(TextRenderer font) {
		this.font = font;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	final void place(int left, int top) {
		x = centered ? left + (scene.contentWidth - getWidth()) / 2 : left + indent;
		y = top;
	}

	protected abstract int getHeight();

	protected int getWidth() {
		return scene.contentWidth;
	}

	protected abstract void paint(Graphics g, int x, int y);

	/**
	 * OK on the selected row.
	 */
	void select() {
	}

	/**
	 * How many lines the scene's scroll offset may move this item's text.
	 */
	int getScrollRange() {
		return 0;
	}
}
