package game;

import static org.junit.Assert.assertTrue;

import forms.GameScreen;
import forms.SplashScreen;

import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts FlySumahod in MicroEmulator's Headless host, in this JVM, and presses its keys.
 */
final class Phone {
	static final int UP = -1, DOWN = -2, FIRE = -5, BACK = -7;

	/**
	 * Starts the MIDlet, each line given going into its JAD, and waits for the title menu;
	 * returns how many splash screens showed before it.
	 */
	static int start(String... jad) throws Exception {
		File file = File.createTempFile("fly", ".jad");
		file.deleteOnExit();
		FileWriter out = new FileWriter(file);
		for (String line : jad) {
			out.write(line + "\n");
		}
		out.close();
		Headless.main(new String[] {"--resizableDevice", "240", "320", "--propertiesjad", file.getPath(),
				"--appclassloader", "system", "game.FlySumahod"});
		Set<Displayable> splashes = new HashSet<>();
		waitFor(() -> {
			if (current() instanceof SplashScreen) {
				splashes.add(current());
			}
			return current() instanceof GameScreen;
		});
		return splashes.size();
	}

	/**
	 * Waits for the title menu after the splashes.
	 */
	static GameScreen title() throws Exception {
		waitFor(() -> current() instanceof GameScreen && GameScreen.getInstance().stage == 0);
		return GameScreen.getInstance();
	}

	/**
	 * Opens a row of the title menu: 0 Play, 1 Options, 2 Scores, 3 Description, 4 About.
	 */
	static GameScreen open(int label) throws Exception {
		GameScreen screen = title();
		press(UP, UP, UP, UP);
		for (int i = 0; i < label; i++) {
			press(DOWN);
		}
		press(FIRE);
		return screen;
	}

	/**
	 * Opens Play and waits for the game canvas to show its first page.
	 */
	static TypingCanvas play() throws Exception {
		open(0);
		waitFor(() -> current() instanceof TypingCanvas && current().isShown());
		return (TypingCanvas) current();
	}

	/**
	 * Presses a game key once the page is drawn and waits until the cursor has moved on.
	 */
	static void move(TypingCanvas canvas, int key) throws Exception {
		waitFor(() -> !canvas.redrawPage);
		int index = canvas.index;
		press(key);
		waitFor(() -> canvas.index != index);
	}

	static Displayable current() {
		FlySumahod midlet = FlySumahod.getInstance();
		return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
	}

	/**
	 * Presses the keys one by one, each handled before the next (or, when the key ends the
	 * MIDlet, a second later).
	 */
	static void press(int... keys) throws Exception {
		for (int key : keys) {
			MIDletBridge.getMIDletAccess(FlySumahod.getInstance()).getDisplayAccess().keyPressed(key);
			CountDownLatch handled = new CountDownLatch(1);
			Display.getDisplay(FlySumahod.getInstance()).callSerially(handled::countDown);
			handled.await(1, TimeUnit.SECONDS);
		}
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
