package items;

import javax.microedition.lcdui.Graphics;

/**
 * A choice of one among options. Each option is a row of the scene: its text, and at the right
 * end of the selector's width a check from the sprite group (frame 1 checked, 0 not).
 * OK on an option checks it.
 */
public class Selector {
	private final Scene scene;
	private final int group;
	private int indent;
	private int width;
	private TextRenderer font;
	private int count;
	private int selected;

	public Selector(Scene scene, int group) {
		this.scene = scene;
		this.group = group;
		font = scene.font;
	}

	public void addIndent(int indent) {
		this.indent += indent;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setFont(TextRenderer font) {
		this.font = font;
	}

	public void initOptions() {
		count = 0;
		selected = 0;
	}

	/**
	 * Appends the option to the scene, indented by the selector's indent and the given one;
	 * checked 1 checks it.
	 */
	public void addOption(String text, int indent, int checked) {
		Option option = new Option(text, count++);
		option.addIndent(this.indent + indent);
		scene.append(option);
		if (checked == 1) {
			selected = option.number;
		}
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getSelected() {
		return selected;
	}

	private final class Option extends MenuItem {
		private final String text;
		private final int number;

		Option(String text, int number) {
			super(Selector.this.scene);
			this.text = text;
			this.number = number;
			font = Selector.this.font;
		}

		protected int getHeight() {
			return Math.max(font.getHeight(), ResourceLoader.getSprite(group).getHeight()) + 2;
		}

		protected int getWidth() {
			return width;
		}

		protected void paint(Graphics g, int x, int y) {
			font.drawText(g, x, y + 1, text);
			Sprite check = ResourceLoader.getSprite(group);
			check.drawFrame(g, number == selected ? 1 : 0, x + width - check.getWidth(), y + 1);
		}

		void select() {
			selected = number;
		}
	}
}
