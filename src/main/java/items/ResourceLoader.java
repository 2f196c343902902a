package items;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import utils.TextFileReader;

/**
 * Keeps the game's fonts, images, sprites and strings; each kind is numbered in load order.
 */
public final class ResourceLoader {
	private static final Vector fonts = new Vector();
	private static final Vector images = new Vector();
	private static final Vector sprites = new Vector();
	private static final Vector strings = new Vector();

	public static void loadFont(String path) {
		fonts.addElement(new TextRenderer(new TextFileReader().read(path)));
	}

	public static void loadImage(String path) {
		images.addElement(createImage(path));
	}

	public static void loadSprite(String path, int frameWidth) {
		sprites.addElement(new Sprite(createImage(path), frameWidth));
	}

	/**
	 * The language file holds one string a line: line n is string n.
	 */
	public static void loadLanguage(String path) {
		String text = new TextFileReader().read(path);
		strings.removeAllElements();
		int start = 0;
		for (int end; (end = text.indexOf('\n', start)) >= 0; start = end + 1) {
			strings.addElement(text.substring(start, end).trim());
		}
		strings.addElement(text.substring(start).trim());
	}

	/**
	 * A missing image is printed and kept as null, so the numbers of the later ones stay.
	 */
	private static Image createImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static TextRenderer getFont(int index) {
		return (TextRenderer) fonts.elementAt(index);
	}

	public static Image getImage(int index) {
		return (Image) images.elementAt(index);
	}

	public static Sprite getSprite(int index) {
		return (Sprite) sprites.elementAt(index);
	}

	public static String getString(int index) {
		return (String) strings.elementAt(index);
	}
}
