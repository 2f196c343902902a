package game;

import java.util.Random;

/**
 * The game in play: its numbers, the cursor, the marks of the page and the counts for the results.
 */
public final class GameState {
	private static GameState instance;

	public int count;
	public int[] numbers;
	public int cursorX;
	public int cursorY;
	public int pageCount;
	/**
	 * (kind, x, y) triples ended by -1: kind 1 correct, 0 wrong, 2 passed. A page of 99 numbers
	 * has room for 49 pairs.
	 */
	public int[] marks = new int[3 * 49 + 1];
	private int markEnd;
	/** correct pairs */
	public int score;
	/** wrong pairs */
	public int attempts;
	/** passed pairs */
	public int words;
	/** the target sum */
	public int lesson;
	/** correct less wrong: what the score table ranks */
	public int points;
	public String timeText;
	public long timeMillis;
	private final Random random = new Random();

	public static GameState getInstance() {
		if (instance == null) {
			instance = new GameState();
		}
		return instance;
	}

	/**
	 * Fills count random digits 1..9 and starts the counts, marks and time anew.
	 */
	public void generate(int target) {
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			numbers[i] = 1 + random.nextInt(9);
		}
		lesson = target;
		score = 0;
		attempts = 0;
		words = 0;
		points = 0;
		timeText = "0.00";
		timeMillis = 0;
		clearMarks();
	}

	/**
	 * The numbers as "d d d ... d e": a space after each, and 'e' at the end.
	 */
	public String getText() {
		StringBuffer text = new StringBuffer(2 * count + 1);
		for (int i = 0; i < count; i++) {
			text.append(numbers[i]).append(' ');
		}
		return text.append('e').toString();
	}

	public void addMark(int kind) {
		marks[markEnd++] = kind;
		marks[markEnd++] = cursorX;
		marks[markEnd++] = cursorY;
		marks[markEnd] = -1;
		if (kind == 1) {
			score++;
		} else if (kind == 0) {
			attempts++;
		} else {
			words++;
		}
		points = score - attempts;
	}

	public void clearMarks() {
		markEnd = 0;
		marks[0] = -1;
	}

	/**
	 * Whole seconds of timeMillis.
	 */
	public long getTime() {
		return timeMillis / 1000;
	}
}
