/*
 * Checks the score table in two ways. A game played to its end adds one stored record, and
 * reopening Scores adds none. ScoreStore also places rows by points first and then by time.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import forms.GameScreen;
import items.Scene;
import items.TextItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScoresTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	/**
	 * Left open: MicroEmulator's memory store would close the game's own ScoreStore with it.
	 */
	private static int storedScores() throws Exception {
		// createIfNecessary is false, so the call throws if the game has not yet made this store.
		return RecordStore.openRecordStore("FlySumahodScore", false).getNumRecords();
	}

	@Test
	public void aFinishedGameReachesTheTableAndOpeningItAddsNothing() throws Exception {
		TypingCanvas canvas = Phone.play();
		GameScreen screen = GameScreen.getInstance();
		// The loop stops once index reaches count - 1, and the test then expects the game to
		// return to GameScreen at stage 5 on its own.
		while (canvas.index < GameState.getInstance().count - 1) {
			Phone.move(canvas, GameTest.MARK);
		}
		Phone.waitFor(() -> Phone.current() == screen && screen.stage == 5);
		Phone.press(Phone.FIRE);
		assertEquals(2, screen.stage);
		assertEquals(1, storedScores());
		assertEquals("the row under the header", 4, screen.scores.lastIndex);

		Phone.press(Phone.FIRE);
		// Reopening Scores from the title still shows the row as a TextItem at item 4 and leaves
		// one record, so viewing the table stores nothing.
		Phone.open(2);
		assertEquals(2, screen.stage);
		assertTrue(screen.getItem(4) instanceof TextItem);
		assertEquals(1, storedScores());
		Phone.press(Phone.FIRE);
	}

	@Test
	public void morePointsFirstThenLessTime() throws Exception {
		// Empty bodies let a ScoreStore be built without any real screen behind it.
		Scene table = new Scene() {
			public void advance() {
			}

			public void select() {
			}

			public void adjustCursor() {
			}

			protected void paintScene(Graphics g) {
			}
		};
		ScoreStore scores = new ScoreStore(table, "ordering");
		scores.addScore("01.01.2026", 30, 5, true);
		assertEquals(0, scores.lastIndex);
		scores.addScore("01.01.2026", 20, 5, true);
		assertEquals("same points, less time: first of 2 rows", 1, scores.lastIndex);
		scores.addScore("01.01.2026", 90, 7, true);
		assertEquals("more points: first of 3 rows", 3, scores.lastIndex);
		// This row has the least time but the fewest points, -2, and it still lands last, which
		// shows that points are compared before time.
		scores.addScore("01.01.2026", 10, -2, true);
		assertEquals("fewer points: last of 4 rows", 9, scores.lastIndex);
		scores.close();
	}
}
