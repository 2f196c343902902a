/*
 * Drives the Options screen of the running MIDlet with Phone's key presses and checks that the
 * chosen options land in GameSettings and shape the next game. It also checks that GameSettings
 * survives a save and load. Both tests share the one MIDlet started in start, so the first test
 * ends by pressing BACK to leave the game.
 */
package game;

import static org.junit.Assert.assertEquals;

import forms.GameScreen;

import org.junit.BeforeClass;
import org.junit.Test;

public class OptionsTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	@Test
	public void theChosenLengthAndTargetMakeTheNextGame() throws Exception {
		GameScreen screen = Phone.open(1);
		assertEquals(1, screen.stage);
		assertEquals("the first mode", 8, screen.getSelectedIndex());
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals("the longest mode", 12, screen.getSelectedIndex());
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals("target 12", 24, screen.getSelectedIndex());
		// BACK returns to the title menu at stage 0, and only then are the two choices expected in
		// GameSettings.values.
		Phone.press(Phone.BACK);
		assertEquals(0, screen.stage);
		assertEquals(2, GameSettings.values[0]);
		assertEquals(3, GameSettings.values[1]);

		Phone.play();
		assertEquals(912, GameState.getInstance().count);
		assertEquals(12, GameState.getInstance().lesson);
		Phone.press(Phone.BACK);
	}

	@Test
	public void settingsAreKeptInTheRecordStore() throws Exception {
		// The values are saved and then zeroed, so the later asserts pass only if load reads them
		// back from the record store.
		GameSettings.values[0] = 1;
		GameSettings.values[1] = 5;
		GameSettings.save();
		GameSettings.values[0] = 0;
		GameSettings.values[1] = 0;
		GameSettings.load();
		assertEquals(1, GameSettings.values[0]);
		assertEquals(5, GameSettings.values[1]);
	}
}
