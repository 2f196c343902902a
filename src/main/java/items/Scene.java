package items;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * A full-screen menu. Between the top margin and the bottom bar it shows its items as rows in
 * append order, from the row getScrollTop() on. With navigation 0 up and down move the selection
 * over the rows that are not static, and paintAt marks the selected row; with navigation 1 they
 * scroll the rows, then the lines of a scroll text (getScrollOffset()). The handler gets select()
 * from the select command, advance() from the back command and adjustCursor() after each move of
 * the selection.
 */
public abstract class Scene extends Canvas {
	/**
	 * Set when the next paint must clear the whole screen, not only the rows.
	 */
	protected static boolean redrawAll;
	protected final Style style = new Style();
	protected boolean showScrollBar;
	protected boolean selectable;

	TextRenderer font;
	int contentWidth;
	int visibleRows;

	private Scene handler;
	private int barStyle;
	private int topMargin;
	private int commandType;
	private int centerCommand = -1;
	private Image leftImage;
	private Image rightImage;
	private Image centerImage;
	private Image titleImage;
	private final Vector items = new Vector();
	private int[] rowTops = new int[1];
	private int navigation;
	private int selectedIndex;
	private int previousIndex;
	private int scrollTop;
	private int scrollOffset;
	private int highlighted = -1;
	private Timer blinkTimer;
	private boolean blinkHidden;
	private Display display;

	public abstract void advance();

	public abstract void select();

	public abstract void adjustCursor();

	protected abstract void paintScene(Graphics g);

	public void setHandler(Scene handler) {
		this.handler = handler;
	}

	/**
	 * Bar style 0 shows no command images; any other shows them on the bottom bar.
	 */
	public void setBarStyle(int barStyle) {
		this.barStyle = barStyle;
	}

	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	public void setContentWidth(int contentWidth) {
		this.contentWidth = contentWidth;
	}

	public void setFont(TextRenderer font) {
		this.font = font;
	}

	/**
	 * How many lines of a scroll text are shown at once.
	 */
	public void setVisibleRows(int visibleRows) {
		this.visibleRows = visibleRows;
	}

	public void setLeftImage(Image image) {
		leftImage = image;
	}

	public void setRightImage(Image image) {
		rightImage = image;
	}

	public void setCenterImage(Image image) {
		centerImage = image;
	}

	public void setTitleImage(Image image) {
		titleImage = image;
	}

	/**
	 * Bit 1 puts the select command (left image) on the left soft key, bit 2 the back command
	 * (right image) on the right one.
	 */
	public void setCommandType(int commandType) {
		this.commandType = commandType;
	}

	/**
	 * The command of the fire key: 0 select, 1 back.
	 */
	public void setCenterCommand(int command) {
		centerCommand = command;
	}

	public void clearCommands() {
		commandType = 0;
		centerCommand = -1;
	}

	/**
	 * Adds a row and returns its index; the same item may stand in several rows.
	 */
	public int append(MenuItem item) {
		items.addElement(item);
		return items.size() - 1;
	}

	public void removeAllItems() {
		items.removeAllElements();
		highlighted = -1;
		if (blinkTimer != null) {
			blinkTimer.cancel();
			blinkTimer = null;
		}
		blinkHidden = false;
	}

	public MenuItem getItem(int index) {
		return (MenuItem) items.elementAt(index);
	}

	public MenuItem getSelectedItem() {
		return getItem(selectedIndex);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getPreviousIndex() {
		return previousIndex;
	}

	public void setSelectedIndex(int index) {
		previousIndex = selectedIndex;
		selectedIndex = index;
	}

	public void setNavigation(int navigation) {
		this.navigation = navigation;
	}

	public void resetScroll() {
		scrollTop = 0;
		scrollOffset = 0;
	}

	public int getScrollTop() {
		return scrollTop;
	}

	public int getScrollOffset() {
		return scrollOffset;
	}

	public void highlight(int row) {
		highlighted = row;
	}

	/**
	 * Makes the highlighted row blink until the rows are removed.
	 */
	public void startBlink() {
		blinkTimer = new Timer();
		blinkTimer.schedule(new TimerTask() {
			public void run() {
				blinkHidden = !blinkHidden;
				repaint();
			}
		}, 400L, 400L);
	}

	/**
	 * Places the rows top down and scrolls the selected row into view.
	 */
	public void layoutItems() {
		rowTops = new int[items.size() + 1];
		for (int i = 0; i < items.size(); i++) {
			rowTops[i + 1] = rowTops[i] + getItem(i).getHeight();
		}
		showSelection();
		placeRows(null);
	}

	public void show(MIDlet midlet) {
		display = Display.getDisplay(midlet);
		display.setCurrent(this);
	}

	public void activate(MIDlet midlet) {
		show(midlet);
		refresh();
	}

	/**
	 * Shows the scene again as it was, after the MIDlet has been paused.
	 */
	public void resume() {
		display.setCurrent(this);
		refresh();
	}

	public void refresh() {
		redrawAll = true;
		repaint();
	}

	protected int getBarHeight() {
		return 0;
	}

	private int viewHeight() {
		return getHeight() - topMargin - getBarHeight();
	}

	private void showSelection() {
		if (navigation == 0) {
			scrollTop = Math.min(scrollTop, selectedIndex);
			while (rowTops[selectedIndex + 1] - rowTops[scrollTop] > viewHeight()) {
				scrollTop++;
			}
		}
	}

	private int scrollRange() {
		int range = 0;
		for (int i = 0; i < items.size(); i++) {
			range = Math.max(range, getItem(i).getScrollRange());
		}
		return range;
	}

	private void command(int command) {
		if (command == 0) {
			handler.select();
		} else {
			handler.advance();
		}
	}

	private void move(int step) {
		if (navigation == 0) {
			for (int i = selectedIndex + step; i >= 0 && i < items.size(); i += step) {
				if (!getItem(i).isStatic()) {
					setSelectedIndex(i);
					showSelection();
					handler.adjustCursor();
					return;
				}
			}
		} else if (step > 0) {
			if (rowTops[items.size()] - rowTops[scrollTop] > viewHeight()) {
				scrollTop++;
			} else if (scrollOffset < scrollRange()) {
				scrollOffset++;
			}
		} else if (scrollOffset > 0) {
			scrollOffset--;
		} else if (scrollTop > 0) {
			scrollTop--;
		}
	}

	protected void onKeyPressed(int key) {
		if (key == -6 && (commandType & 1) != 0) {
			command(0);
		} else if (key == -7 && (commandType & 2) != 0) {
			command(1);
		} else if (key == -5 || key == KEY_NUM5) {
			if (centerCommand >= 0) {
				command(centerCommand);
			} else if (selectable) {
				getSelectedItem().select();
			}
		} else if (getGameAction(key) == UP) {
			move(-1);
		} else if (getGameAction(key) == DOWN) {
			move(1);
		}
	}

	protected void keyPressed(int keyCode) {
		onKeyPressed(keyCode);
		repaint();
	}

	/**
	 * Paints the cursor at the selected row.
	 */
	protected void paintAt(Graphics g, int x, int y) {
		g.drawImage(centerImage, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Paints the rows, the highlighted one behind a blinking colour and the selected one over the
	 * cursor.
	 */
	protected void paintInfo(Graphics g) {
		placeRows(g);
	}

	/**
	 * Gives each shown row's item its place and, with a graphics, paints it there.
	 */
	private void placeRows(Graphics g) {
		int left = (getWidth() - contentWidth) / 2;
		for (int row = scrollTop; row < items.size(); row++) {
			int y = topMargin + rowTops[row] - rowTops[scrollTop];
			MenuItem item = getItem(row);
			item.place(left, y);
			if (g == null) {
				continue;
			}
			if (row == highlighted && !blinkHidden) {
				g.setColor(0xFDD11A);
				g.fillRect(left, y, contentWidth, rowTops[row + 1] - rowTops[row]);
			}
			if (row == selectedIndex && selectable) {
				paintAt(g, left, y);
			}
			item.paint(g, item.getX(), item.getY());
		}
	}

	protected void paint(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		g.setColor(0xFFFFFF);
		if (redrawAll) {
			redrawAll = false;
			g.fillRect(0, 0, width, height);
		} else {
			g.fillRect(0, topMargin, width, height - topMargin);
		}
		if (titleImage != null) {
			g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		g.clipRect(0, topMargin, width, viewHeight());
		paintInfo(g);
		g.setClip(0, 0, width, height);
		paintScene(g);
		if (barStyle != 0 && (commandType & 1) != 0) {
			g.drawImage(leftImage, 0, height, Graphics.BOTTOM | Graphics.LEFT);
		}
		if (barStyle != 0 && (commandType & 2) != 0) {
			g.drawImage(rightImage, width, height, Graphics.BOTTOM | Graphics.RIGHT);
		}
		if (showScrollBar) {
			paintScrollBar(g);
		}
	}

	private void paintScrollBar(Graphics g) {
		int lastTop = 0;
		while (rowTops[items.size()] - rowTops[lastTop] > viewHeight()) {
			lastTop++;
		}
		int steps = lastTop + scrollRange();
		if (steps > 0) {
			int length = style.bar[3] / (steps + 1);
			g.setColor(style.barColor);
			g.fillRect(style.bar[0], style.bar[1] + (scrollTop + scrollOffset) * (style.bar[3] - length) / steps,
					style.bar[2], length);
		}
	}
}
