/*
 * Starts the phone with provider and WAP-link properties and expects start to report 3. It then
 * checks that fire on the link row prints no request after a down press but does print one at the
 * start, and that a setting changed there is stored on exit.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import forms.GameScreen;
import items.LabelItem;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AboutTest {

	@Test
	public void playfonAddsASplashAndTheWapLinkOpensOnlyAtTheTop() throws Exception {
		assertEquals(3, Phone.start("ProviderID: Playfon", "WAP-link: http://localhost/"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Console output is captured because the link request can only be seen as a printed
		// "platformRequest" line; the finally restores the console.
		System.setOut(new PrintStream(out, true));
		try {
			GameScreen screen = Phone.open(4);
			LabelItem link = (LabelItem) screen.getItem(4);
			// The waits key on the link's icon frame: 11 at first, 10 after one down press.
			Phone.waitFor(() -> link.getIconIndex() == 11);
			Phone.press(Phone.DOWN);
			Phone.waitFor(() -> link.getIconIndex() == 10);
			Phone.press(Phone.FIRE);
			assertEquals(0, screen.stage);
			assertFalse(out.toString().contains("platformRequest"));

			LabelItem top = (LabelItem) Phone.open(4).getItem(4);
			Phone.waitFor(() -> top.getIconIndex() == 11);
			GameSettings.values[1] = 4;
			Phone.press(Phone.FIRE);
		} finally {
			System.setOut(console);
		}
		assertTrue(out.toString().contains("platformRequest: http://localhost/"));
		// values[1] is zeroed before load, so the assertion can only pass through the stored
		// record.
		GameSettings.values[1] = 0;
		GameSettings.load();
		assertEquals("saved at the exit", 4, GameSettings.values[1]);
	}
}
