/*
 * Checks the title menu of the MIDlet started once in start. It covers the splash count and how
 * selection and icon index move over the LabelItem rows at odd item indexes. It also covers
 * scrolling the Description page, and that a pause and resume returns to the same GameScreen
 * without splashes.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import forms.GameScreen;
import forms.SplashScreen;
import items.LabelItem;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class TitleMenuTest {
	static int splashes;

	@BeforeClass
	public static void start() throws Exception {
		splashes = Phone.start();
	}

	@Test
	public void twoSplashesThenTheTitleMenuWhoseSelectionMovesOverTheLabels() throws Exception {
		assertEquals(2, splashes);
		GameScreen title = Phone.title();
		// Two UP presses reach item 1, the top label, whose icon index then matches its item
		// index.
		Phone.press(Phone.UP, Phone.UP);
		assertEquals(1, title.getSelectedIndex());
		assertEquals(1, ((LabelItem) title.getItem(1)).getIconIndex());
		for (int row = 3; row <= 9; row += 2) {
			assertTrue(title.getItem(row) instanceof LabelItem);
		}

		// DOWN moves to the next label at 3, and item 1's icon index falls back to 0.
		Phone.press(Phone.DOWN);
		assertEquals(3, title.getSelectedIndex());
		assertEquals(3, ((LabelItem) title.getItem(3)).getIconIndex());
		assertEquals(0, ((LabelItem) title.getItem(1)).getIconIndex());
	}

	@Test
	public void theDescriptionScrollsToItsEndAndBack() throws Exception {
		GameScreen screen = Phone.open(3);
		assertEquals(3, screen.stage);
		// No offset equals -1, so DOWN is pressed until one press leaves the offset unchanged, and
		// end then holds the largest offset.
		int end = -1;
		while (screen.getScrollOffset() != end) {
			end = screen.getScrollOffset();
			Phone.press(Phone.DOWN);
		}
		assertTrue(end > 0);
		for (int i = 0; i < end; i++) {
			Phone.press(Phone.UP);
		}
		assertEquals(0, screen.getScrollOffset());
		assertEquals(0, screen.getScrollTop());
		Phone.press(Phone.FIRE);
		assertEquals(0, screen.stage);
	}

	@Test
	public void aResumeAfterAPauseShowsTheMenuWithoutSplashes() throws Exception {
		GameScreen screen = Phone.title();
		MIDletAccess midlet = MIDletBridge.getMIDletAccess(FlySumahod.getInstance());
		midlet.pauseApp();
		// Showing another Form takes the display away, and waiting for current() to change makes
		// the resume start from a different screen.
		Display.getDisplay(FlySumahod.getInstance()).setCurrent(new Form("another application"));
		Phone.waitFor(() -> Phone.current() != screen);
		midlet.startApp();
		Phone.waitFor(() -> {
			// The assert inside the condition fails at once if any poll during the resume sees a
			// SplashScreen.
			assertFalse(Phone.current() instanceof SplashScreen);
			return Phone.current() == screen;
		});
		assertEquals(0, screen.stage);
	}
}
