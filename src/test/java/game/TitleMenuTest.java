package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import forms.GameScreen;
import forms.SplashScreen;
import items.LabelItem;

import org.junit.Test;

public class TitleMenuTest {

	@Test
	public void splashesThenTitleMenuWhoseSelectionMovesOverTheLabels() throws Exception {
		Phone.start();
		Phone.waitFor(() -> Phone.current() instanceof SplashScreen);
		GameScreen title = Phone.title();
		assertEquals(1, title.getSelectedIndex());
		assertEquals(1, ((LabelItem) title.getItem(1)).getIconIndex());
		for (int row = 3; row <= 9; row += 2) {
			assertTrue(title.getItem(row) instanceof LabelItem);
		}

		Phone.press(Phone.DOWN);
		assertEquals(3, title.getSelectedIndex());
		assertEquals(3, ((LabelItem) title.getItem(3)).getIconIndex());
		assertEquals(0, ((LabelItem) title.getItem(1)).getIconIndex());
	}
}
