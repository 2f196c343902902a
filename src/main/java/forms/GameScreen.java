/*
 * A singleton full-screen menu scene. setStage rebuilds its content for each stage: it clears all
 * items and commands, appends spacers, labels, images, selectors or scrolling text, then lays the
 * items out, shows the scene on the midlet's display if it is not visible, and refreshes. Key
 * presses go through onKeyPressed to advanceStep on the title menu, or to advance elsewhere, which
 * switch stage, start a TypingCanvas game or quit. The field stage picks both painting and key
 * behaviour; step tracks the title selection, scorePending and flapping carry the move from
 * results into scores, and GameSettings.values keeps the options read when a game starts.
 */
package forms;

import game.FlySumahod;
import game.GameSettings;
import game.GameState;
import game.ScoreStore;
import game.TypingCanvas;

import items.ImageItem;
import items.LabelItem;
import items.MenuItem;
import items.ResourceLoader;
import items.Scene;
import items.ScrollText;
import items.Selector;
import items.Spacer;
import items.TextItem;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import utils.TextFileReader;

/*
 * Menu screens of the game. The stage selects the screen: 0 title menu,
 * 1 options, 2 scores, 3 description, 4 about, 5 results.
 */
public final class GameScreen extends Scene {
	/**
	 * Created on first getInstance call; setStage also goes through getInstance, so item building
	 * always targets this one scene.
	 */
	private static GameScreen instance = null;

	public byte stage;
	/**
	 * One timer for the screen's lifetime; every visit to the title menu schedules a fresh
	 * TickTask on it.
	 */
	public Timer timer = new Timer();
	/**
	 * Replaced each time the title menu is built and cancelled only in advanceStep.
	 */
	public TickTask tickTask;
	public ScoreStore scores;
	/**
	 * Set by advance when leaving the results screen, passed as the last argument of addScore on
	 * the scores screen, and cleared right after so later visits do not repeat it.
	 */
	public boolean scorePending = false;
	/**
	 * Makes the scores screen paint sprite frame 4 instead of 1; set when arriving from results,
	 * cleared when a title entry is chosen.
	 */
	private boolean flapping = false;
	/**
	 * Title list position: labels sit at odd indexes 1, 3, 5, 7, 9 with spacers between them, so
	 * step++ on an initial 0 selects the first label.
	 */
	public int step = 0;
	public Selector levelSelector;
	public Selector modeSelector;


	public GameScreen() {
		setFullScreenMode(true);
		setHandler(this);
		setBarStyle(1);
		setTopMargin(25);
		setContentWidth(190);
		setFont(ResourceLoader.getFont(0));
		style.setTextColors(0xff5809, -1, -1, -1);
		style.setBackgroundColors(236, 43, 3, 249);
		// The score store gets this scene and the record name it reads and writes.
		scores = new ScoreStore(this, "FlySumahodScore");
		setVisibleRows(8);
	}


	/**
	 * Reached only after a just-added score has been highlighted.
	 */
	private void afterScoreSaved() {
		startBlink();
	}
	
	
	public static GameScreen getInstance() {
		if (instance == null) {
			instance = new GameScreen();
		}
		return instance;
	}


	/**
	 * Each frame is drawn at the left edge with its top at getHeight() - 29. Any stage outside 0
	 * to 5 draws nothing here.
	 */
	protected final void paintScene(Graphics g) {
		switch (stage) {
		case 0:
			ResourceLoader.getSprite(1).drawFrame(g, 0, 0,
					getHeight() - 29);
			break;
		case 1:
			ResourceLoader.getSprite(1).drawFrame(g, 3, 0,
					getHeight() - 29);
			break;
		case 2:
			if (flapping == true) {
				ResourceLoader.getSprite(1).drawFrame(g, 4,
						0, getHeight() - 29);
			} else {
				ResourceLoader.getSprite(1).drawFrame(g, 1,
						0, getHeight() - 29);
			}
			break;
		case 3:
		case 4:
			ResourceLoader.getSprite(1).drawFrame(g, 1, 0,
					getHeight() - 29);
			break;
		case 5:
			ResourceLoader.getSprite(1).drawFrame(g, 2, 0,
					getHeight() - 29);
			break;
		}
	}
	
	
	protected final int getBarHeight() {
		// The options stage uses a 16-pixel bar; every other stage uses 29, the same offset
		// paintScene draws above.
		return (stage == 1 ? 16 : 29);
	}


	public final void setStage(byte state) {
		Scene s;
		stage = state;
		s = GameScreen.getInstance();
		// Starting from an empty list and no commands keeps items from the previous stage from
		// staying on screen.
		s.removeAllItems();
	    clearCommands();

	    setLeftImage(ResourceLoader.getImage(1));
	    setRightImage(ResourceLoader.getImage(2));

	    // New content always starts scrolled to the top.
	    resetScroll();

		switch (state) {
		case 0:
			showScrollBar = false;
			selectable = true;
			setCommandType(3);
			setCenterImage(ResourceLoader.getImage(7));
			setTitleImage(ResourceLoader.getSprite(1).getFrame(0));
			append(new Spacer(s, 30));
			LabelItem label1 = new LabelItem(s, ResourceLoader.getString(0));
			// Each title label gets an even icon index (0, 2, 4, 6, 8); the selected one shows the
			// odd index right after it.
			label1.setIcon(0, 0);
			append(label1);
			LabelItem label2 = new LabelItem(s, ResourceLoader.getString(1));
			label2.setIcon(0, 2);
			append(new Spacer(s, 4));
			append(label2);
			LabelItem label3 = new LabelItem(s, ResourceLoader.getString(2));
			label3.setIcon(0, 4);
			append(new Spacer(s, 4));
			append(label3);
			LabelItem label4 = new LabelItem(s, ResourceLoader.getString(3));
			label4.setIcon(0, 6);
			append(new Spacer(s, 4));
			append(label4);
			LabelItem label5 = new LabelItem(s, ResourceLoader.getString(4));
			label5.setIcon(0, 8);
			append(new Spacer(s, 4));
			append(label5);
			setNavigation(0);
			// advanceStep leaves step one below the chosen index, so this restores the same entry;
			// e.g. options chosen at index 3 sets step 2, and coming back gives 3 again.
			this.step++;
			setSelectedIndex(this.step);
			if (getSelectedItem() instanceof LabelItem) {
				LabelItem selectedLabel = (LabelItem) getSelectedItem();
				// Raises the icon index by one to show the highlighted icon, the same convention
				// adjustCursor keeps while moving.
				selectedLabel.setIcon(selectedLabel.getIconGroup(), selectedLabel.getIconIndex() + 1);
			}
			tickTask = new TickTask(s);
			// First tick fires at once, then every 800 ms until advanceStep cancels it.
			timer.schedule(tickTask, 0L, 800L);
			break;
		case 1:
			showScrollBar = false;
			selectable = true;
			setCommandType(3);
			setCenterImage(ResourceLoader.getSprite(2).getFrame(2));
			append(new Spacer(s, 5));
			MenuItem graphic1 = new ImageItem(s, ResourceLoader.getImage(6));
			graphic1.setCentered(true);
			graphic1.setStatic(true);
			append(graphic1);
			label1 = new LabelItem(s, ResourceLoader.getString(1));
			label1.setStatic(true);
			label1.setIcon(0, 3);
			append(label1);
			append(new Spacer(s, 5));
			MenuItem separator = new ImageItem(s, ResourceLoader.getImage(3));
			separator.setCentered(true);
			separator.setStatic(true);
			append(separator);
			MenuItem modeLabel = new TextItem(s, ResourceLoader.getString(5));
			modeLabel.setStatic(true);
			modeLabel.addIndent(16);
			modeLabel.addIndent(30);
			append(modeLabel);
			append(new Spacer(s, 5));

	        modeSelector = new Selector(s, 2);
	        modeSelector.addIndent(16);
	        modeSelector.addIndent(40);
	        modeSelector.setWidth(100);
	        modeSelector.initOptions();
	        modeSelector.setFont(ResourceLoader.getFont(0));
	        
	        MenuItem modeItem = new ImageItem(s, 
	        	ResourceLoader.getImage(4));
	        modeItem.setCentered(true);
	        modeItem.setStatic(true);
	        append(modeItem);
	        // Mode options are added in order, so their positions 0, 1, 2 are the values stored in
	        // GameSettings.values[0].
	        modeSelector.addOption(ResourceLoader.getString(6),0,1);
	        append(modeItem);
	        modeSelector.addOption(ResourceLoader.getString(7),0,0);
			MenuItem modeIcon2 = new ImageItem(s,
				ResourceLoader.getImage(5));
			modeIcon2.setCentered(true);
			modeIcon2.setStatic(true);
			append(modeIcon2);
	        modeSelector.addOption(ResourceLoader.getString(8),0,0);
	        // Restores the saved mode; advance writes it back when leaving options.
	        modeSelector.setSelected(GameSettings.values[0]);
	        
	        append(new Spacer(s, 10));
			append(separator);
			MenuItem levelLabel = new TextItem(s, ResourceLoader.getString(9));
			levelLabel.setStatic(true);
			levelLabel.addIndent(16);
			levelLabel.addIndent(30);
			append(levelLabel);
			append(new Spacer(s, 5));
	        levelSelector = new Selector(s, 2);
	        levelSelector.addIndent(16);
	        levelSelector.addIndent(40);
	        levelSelector.setWidth(50);
	        levelSelector.initOptions();	        
	        levelSelector.setFont(ResourceLoader.getFont(0));
	        append(modeItem);
	        // Level options 9 to 14 sit at positions 0 to 5; GameSettings.values[1] keeps the
	        // position and advanceStep adds 9 back, so position 2 starts level 11.
	        levelSelector.addOption("9",0,1);
	        append(modeItem);
	        levelSelector.addOption("10",0,0);
	        append(modeItem);
	        levelSelector.addOption("11",0,0);
	        append(modeItem);
	        levelSelector.addOption("12",0,0);
	        append(modeItem);
	        levelSelector.addOption("13",0,0);
	        append(modeIcon2);
	        levelSelector.addOption("14",0,0);
	        levelSelector.setSelected(GameSettings.values[1]);
	        
			setNavigation(0);
			setSelectedIndex(8);
			break;
		case 2:
			showScrollBar = true;
			selectable = false;
			append(new Spacer(s, 6));
			graphic1 = new ImageItem(s, ResourceLoader.getImage(6));
			graphic1.setCentered(true);
			append(graphic1);
			label1 = new LabelItem(s, ResourceLoader.getString(2));
			label1.setIcon(0, 5);
			append(label1);
			append(new Spacer(s, 2));
	        // The date string, elapsed time and points of the last game go in as one score; the
	        // pending flag decides how the store treats them.
	        scores.addScore(
	        TypingCanvas.getDateString(), 
	        GameState.getInstance().getTime(),
	        GameState.getInstance().points,
	        scorePending);              
			setNavigation(1);
			// Only a score just brought in from results gets highlighted at the store's lastIndex
			// and starts the blink.
			if (scorePending) {
			    highlight(scores.lastIndex);
			    afterScoreSaved();
			}
			scorePending = false;	        
			break;
		case 3:
			showScrollBar = true;
			selectable = false;
			append(new Spacer(s, 5));
			graphic1 = new ImageItem(s, ResourceLoader.getImage(6));
			graphic1.setCentered(true);
			graphic1.setStatic(true);
			append(graphic1);
			label1 = new LabelItem(s, ResourceLoader.getString(3));
			label1.setIcon(0, 7);
			append(label1);
			append(new Spacer(s, 5));
			ScrollText scroller1 = new ScrollText(s, -1, 0);
			scroller1.setHeight(160);
			// The description text is read from a bundled resource on every visit.
			scroller1.setText(new TextFileReader().read(
				"/data/description.txt"));
			append(scroller1);
			setNavigation(1);
			break;
		case 4:
			showScrollBar = true;
			selectable = false;
			append(new Spacer(s, 5));
			graphic1 = new ImageItem(s, ResourceLoader.getImage(6));
			graphic1.setCentered(true);
			graphic1.setStatic(true);
			append(graphic1);
			label1 = new LabelItem(s, ResourceLoader.getString(4));
			label1.setStatic(true);
			label1.setIcon(0, 9);
			append(label1);
			append(new Spacer(s, 5));
			ScrollText scroller2 = new ScrollText(s, -1, 0);
			scroller2.setHeight(160);
			// When present, the link label is item 4 (after spacer, image, title and spacer), the
			// index paintInfo depends on.
			if (FlySumahod.wapLink != null) {
				LabelItem wapItem = new LabelItem(s, ResourceLoader
					.getString(19));
				wapItem.setIcon(0, 2);
				append(wapItem);
				append(new Spacer(s, 2));
			}			
			scroller2.setFont(ResourceLoader.getFont(0));
			scroller2.setText(new TextFileReader().read(
				"/data/about.txt"));
			append(scroller2);
			append(new Spacer(s, 5));
			setCenterCommand(0);
			setNavigation(1);
			break;
		case 5:
			showScrollBar = false;
			selectable = false;			
			append(new Spacer(s, 5));
			graphic1 = new ImageItem(s, ResourceLoader.getImage(6));
			graphic1.setCentered(true);
			graphic1.setStatic(true);
			append(graphic1);
			label1 = new LabelItem(s, ResourceLoader.getString(2));
			label1.setIcon(0, 5);			
			append(label1);
			append(new Spacer(s, 5));
			GameState statistics;
		    statistics = GameState.getInstance();		
			label1 = new LabelItem(s, 
				ResourceLoader.getString(10) + " " + Integer.toString(statistics.score));
			label1.setIcon(4, 0);
			append(label1);			
			label1 = new LabelItem(s, 
				ResourceLoader.getString(11) + " " + Integer.toString(statistics.attempts));
			label1.setIcon(4, 1);			
			append(label1);			
			label1 = new LabelItem(s, 
				ResourceLoader.getString(12) + " " + Integer.toString(statistics.words));
			label1.setIcon(4, 2);			
			append(label1);
			append(new TextItem(s, 
				ResourceLoader.getString(13) + " " + statistics.lesson));
			append(new Spacer(s, 4));
			append(new ImageItem(s, ResourceLoader.getImage(10)));			
			label1 = new LabelItem(s, 
				ResourceLoader.getString(14) + " " + Long.toString(statistics.getTime()));
			label1.setIcon(4, 3);			
			append(label1);
			setNavigation(1);
			break;
		}
		layoutItems();
		// show is called only when the scene is hidden, so repeated stage changes reuse the
		// current display.
		if (!isShown()) {
			s.show(FlySumahod.getInstance());
		}
		refresh();
	}
	
	
	/**
	 * Title items are drawn 2 pixels lower through the base class; options draws frame 2 of sprite
	 * 2 instead of the items; other stages draw nothing here.
	 */
	protected final void paintAt(Graphics g, int x, int y) {
		switch (stage) {
		case 0:
			super.paintAt(g, x, y+2);
			break;
		case 1:
			ResourceLoader.getSprite(2).drawFrame(g, 2, x, y+3);
			break;
		}
	}	
	
		
	/**
	 * Maps the selected title index to an action: index minus one gives 0 start game, 2 options, 4
	 * scores, 6 description, 8 about.
	 */
	private void advanceStep() {
        if (tickTask != null) {
          tickTask.cancel();
        }
        step = getSelectedIndex();
        switch (--step) {
        	case 0:
	            int extraLength;
	            // Mode 2 gives 9 and mode 1 gives 3, so the canvas length is 912, 456 or 228.
	            if (GameSettings.values[0] == 2) {
	            	extraLength = 9;
	            } else if (GameSettings.values[0] == 1) {
	            	extraLength = 3;
	            } else {
	            	extraLength = 0;
	            }
	            TypingCanvas gameCanvas = new TypingCanvas(228 + 76 * extraLength,
	            	GameSettings.values[1] + 9);
	            // The timer is started before the canvas is shown, so the game clock runs from
	            // this point.
	            gameCanvas.startTimer();
				Display.getDisplay(FlySumahod.getInstance()).setCurrent(gameCanvas);
				break;
			case 2:				
				setStage((byte) 1);
				break;
			case 4:
				setStage((byte) 2);
				break;
			case 6:
				setStage((byte) 3);
				break;
			case 8:
				setStage((byte) 4);
				break;
        }
	}
	
	
	protected final void onKeyPressed(int key) {
	    super.onKeyPressed(key);
        switch (key) {
        // note: both a keyboard key and dpad keys are set to work as ok
        case -5:
        case KEY_NUM5:	
        	// Options is not handled here, so confirming on that screen changes nothing beyond the
        	// base class handling.
        	switch (stage) {
        		case 0:        			
        			flapping = false;
                    advanceStep();
                    break;
        		case 2:
        		case 3:
        		case 5:
        			advance();
        			break;
				case 4:
					// Scrolled fully to the top is when the link label is highlighted; the link
					// opens and the screen still returns to the title menu.
					if (FlySumahod.wapLink != null && getScrollTop() == 0 && getScrollOffset() <= 0) {
						FlySumahod.getInstance().openWapLink();
					}
					advance();
					break;
        	} 
            break;
        }
	} 
	

	protected final void paintInfo(Graphics g) {
		boolean imageDrawn = false;
		// On the about screen with a link, the label icon is 11 at the top and 10 once scrolled
		// away.
		if (FlySumahod.wapLink != null && stage == 4) {
			LabelItem wapItem = (LabelItem) getItem(4);
			if (getScrollTop() == 0 && getScrollOffset() <= 0) {
				imageDrawn = true;
				wapItem.setIcon(wapItem.getIconGroup(),11);
				// Image 7 is drawn before and after the base painting so it stays visible above
				// the label.
				g.drawImage(ResourceLoader.getImage(7),
					wapItem.getX()+1,wapItem.getY()+3,Graphics.TOP|Graphics.LEFT);
			} else {
				wapItem.setIcon(wapItem.getIconGroup(),10);
			}
		}		
		super.paintInfo(g);		
		// draw the icon again over the painted items
		if (imageDrawn) {
			MenuItem wapItem = getItem(4);
			g.drawImage(ResourceLoader.getImage(7),
				wapItem.getX(), wapItem.getY(), Graphics.TOP|Graphics.LEFT);
		}		
	}


	protected final void showNotify() {
		// Forces a full redraw whenever the scene becomes visible again.
		Scene.redrawAll = true;
	}
	

	/**
	 * Back action: the title menu quits, options saves its selections then returns to the title,
	 * scores, description and about return to the title, and results moves on to scores with a
	 * pending score.
	 */
	public final void advance() {
		switch (stage) {
			case 0:
				FlySumahod.getInstance().quit();
				break;
			case 1:
				/* 
				 * saves the selected options before going back to the title
				 * screen.
				 */
				GameSettings.values[0] = modeSelector.getSelected();
		        GameSettings.values[1] = levelSelector.getSelected();			
		        // falls through
			case 2:
			case 3:
			case 4:
				setStage((byte) 0);
				break;
			case 5:
				// Both flags must be set before setStage(2), which reads them while building and
				// painting the scores screen.
				scorePending = true;
				flapping = true;
				setStage((byte) 2);
				break;
		}
	}
	
	
	/**
	 * Only the title menu reacts to the select command.
	 */
	public final void select() {
		// Any other stage ignores select.
		switch (stage) {
		case 0:
			advanceStep();
			break;
		}
	}

	// Moves the icon of the selected title item forward and the icon of the
	// previously selected item back.
	public final void adjustCursor() {
		// Assumes the previous item is still on its highlighted odd icon, so lowering it by one
		// restores its plain icon.
		switch (stage) {
			case 0:
			    if (getItem(getSelectedIndex()) instanceof LabelItem) {
			        LabelItem title = (LabelItem) getItem(getSelectedIndex());
			        title.setIcon(title.getIconGroup(), title.getIconIndex() + 1);
			    }
			    if (getItem(getPreviousIndex()) instanceof LabelItem) {
					LabelItem prevTitle = (LabelItem) getItem(getPreviousIndex());
					prevTitle.setIcon(prevTitle.getIconGroup(),prevTitle.getIconIndex()-1);
			    }			
				break;
		}
	}
}
