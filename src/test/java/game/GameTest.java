/*
 * Plays games through simulated key presses. One test marks every adjacent pair to the end and
 * checks the counts and play time. The other checks where the pass key moves the cursor, which
 * number a line skips, and that a new page starts without marks.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import forms.GameScreen;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest {
	/**
	 * The key characters sent to the typing canvas to mark a pair and to pass one.
	 */
	static final int MARK = '1', PASS = '3';

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	@Test
	public void aWholeGameMarkedPairByPairEndsInItsResults() throws Exception {
		long begin = System.currentTimeMillis();
		TypingCanvas canvas = Phone.play();
		GameScreen screen = GameScreen.getInstance();
		GameState state = GameState.getInstance();
		assertEquals(228, state.count);
		int right = 0, wrong = 0;
		// Each pair is counted as right or wrong by whether it sums to 9 before it is marked, so
		// the totals can be checked against score and attempts.
		while (canvas.index < state.count - 1) {
			if (state.numbers[canvas.index] + state.numbers[canvas.index + 1] == 9) {
				right++;
			} else {
				wrong++;
			}
			Phone.move(canvas, MARK);
		}
		Phone.waitFor(() -> Phone.current() == screen && screen.stage == 5);
		assertEquals(right, state.score);
		assertEquals(wrong, state.attempts);
		assertEquals(right - wrong, state.points);
		// two page turns and the pause before the results, 2 s each, are not play time
		assertTrue(state.timeMillis <= System.currentTimeMillis() - begin - 6000);
		Phone.press(Phone.FIRE, Phone.FIRE);
	}

	@Test
	public void passesSkipsTheLastNumberOfALineAndTurnsThePage() throws Exception {
		TypingCanvas canvas = Phone.play();
		GameScreen screen = GameScreen.getInstance();
		GameState state = GameState.getInstance();
		int[] numbers = state.numbers;
		// Forcing 4 and 5 makes the first pair sum to 9.
		numbers[0] = 4;
		numbers[1] = 5;
		Phone.move(canvas, PASS);
		assertEquals("a matching pair passed goes two on", 2, canvas.index);
		assertEquals("and is marked yellow", 2, state.marks[0]);
		for (int i = 0; i < 4; i++) {
			Phone.move(canvas, MARK);
		}
		assertEquals("the 11th number is skipped", 11, canvas.index);
		// The cursor after the skip is pinned to these screen coordinates.
		assertEquals(42, state.cursorX);
		assertEquals(120, state.cursorY);
		numbers[11] = 1;
		numbers[12] = 1;
		Phone.move(canvas, PASS);
		assertEquals("a pair not matching passed goes one on", 12, canvas.index);
		// Only the first pass and four marks left triples, so the end marker sits at index 15; the
		// second, non-matching pass added none.
		assertEquals(-1, state.marks[3 * 5]);
		for (int i = 0; i < 5; i++) {
			Phone.move(canvas, MARK);
		}
		assertEquals("the cursor landing past the line skips nothing", 22, canvas.index);
		// Marking on to index 99 crosses the end of the first page of 99 numbers, so the marks are
		// cleared.
		while (canvas.index < 99) {
			Phone.move(canvas, MARK);
		}
		assertEquals(99, canvas.index);
		assertEquals(100, state.cursorY);
		assertEquals("a new page has no marks", -1, state.marks[0]);
		// One mark from index 99 moves the cursor two on, to 101.
		Phone.move(canvas, MARK);
		assertEquals(101, canvas.index);

		// Back leaves the game for the screen at stage 0.
		Phone.press(Phone.BACK);
		Phone.waitFor(() -> Phone.current() == screen);
		assertEquals(0, screen.stage);
	}
}
