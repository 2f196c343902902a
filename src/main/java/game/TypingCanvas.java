/*
 * Runs one round of a full-screen game in which a cursor walks a generated sequence of items in
 * pairs, judging each pair against targetValue and timing the run. Keys arrive on the event thread
 * into pendingKey; the timer thread started by startTimer consumes them every 20 ms through
 * processKey, whose moveCorrect and moveWrong calls advance index and the cursor and record marks
 * in GameState. draw repaints a whole page after wrapText when redrawPage is set, and otherwise
 * only the strip around the cursor. At each page end and at the end of the text it freezes input
 * for 100 frames; at the end it also stores the elapsed time in GameState and switches GameScreen
 * to stage 5. Keys are processed only after startTimer has been called.
 */
package game;

import forms.GameScreen;
import items.ResourceLoader;
import items.TextRenderer;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TypingCanvas extends Canvas implements Runnable  {

	private TextRenderer font;

	/**
	 * lineHeight is font height + 6 and barHeight is font height − 1, so a line is always
	 * barHeight + 7 pixels tall.
	 */
	private final int lineHeight;
	private final int barHeight;

	private Vector lines = new Vector();

	private int panelWidth;
	private int clipOffset;
	private int clipHeight;
	private int canvasHeight;
	private int canvasWidth;

	/**
	 * Start of the next text not yet wrapped; wrapText moves it just past the last space of each
	 * line it builds.
	 */
	private int textOffset;
	/**
	 * Text position of the last space wrapText reached; draw compares it with 2*index − 1 to
	 * detect that the page is used up.
	 */
	private int spaceIndex;
	private int linesPerPage;
	private int totalPages;

	private boolean showResult;

	GameState state;

	/**
	 * While positive, run skips input and repainting and counts down once per 20 ms tick, so 100
	 * gives a pause of about two seconds.
	 */
	int delayFrames = 0;

	private long startTime;
	private long endTime;
	/**
	 * Position in state.marks where drawMarkers stopped; it is reset to 0 with clearMarks on every
	 * page turn.
	 */
	private int markIndex;   
	public int index;
	private int pageIndex;

	public boolean listDirty;
	private boolean pageDrawn;

	private byte lineIndex;

	private int targetValue;

	private String text;
	private boolean running;

	private int leftMargin = 42;

	private Image backBuffer = null;


	public TypingCanvas(int length, int targetValue){
        running = true;
        this.setFullScreenMode(true);
		font = ResourceLoader.getFont(0);
		pageDrawn = false;
		this.state = GameState.getInstance();
		state.count = length;

		this.targetValue = targetValue;

		panelWidth = 198;
		canvasHeight = 320;
		canvasWidth = 240;

		state.cursorX = leftMargin;
		state.cursorY = 100;
        lineHeight = font.getHeight() + 6;
        barHeight = font.getHeight() - 1;

        // Text starts at y = 100 and leaves 40 pixels at the bottom; with a 14-pixel font,
        // lineHeight is 20 and 180 / 20 gives 9 lines.
        linesPerPage = (canvasHeight-100-40)/lineHeight;

		// Uses 11 items per line; with length 100 and 9 lines, 99 / 99 + 1 gives 2 pages.
		totalPages = ((length - 1) / (11 * linesPerPage)) + 1;
		state.pageCount = totalPages;
        // clipOffset equals lineHeight and clipHeight equals lineHeight + barHeight, so the
        // partial-update clip covers the previous line's bar and the current one.
        clipOffset = barHeight + 6 + 1;
        clipHeight = 2 * barHeight + 6 + 1;

		state.generate(targetValue);

		text = state.getText();
		listY = 100;
		listDirty = false;
		redrawPage = false;
        
	}	


    /**
     * Builds dd.MM.yyyy, adding 1 because Calendar months start at 0: day 5 and month field 2 give
     * "05.03." followed by the year.
     */
    public static String getDateString(){
        int year = 0;
        int month = 0;
        int day = 0;
        Calendar date = Calendar.getInstance();
        day = date.get(Calendar.DAY_OF_MONTH);
        month = date.get(Calendar.MONTH) + 1;
        year = date.get(Calendar.YEAR);
        String dateString = "";
        dateString += day < 10 ? "0" + day : "" + day;
        dateString += month < 10 ? ".0" + month : "." + month;
        dateString += "." + year;
        
        return dateString;
    }
    public final void startTimer(){
        Thread th = new Thread(this);
        this.startTime = (Calendar.getInstance().getTime().getTime());
        th.start();
    }
	public final void run() {
    
		while(running) {
            if(delayFrames == 0) {
                processKey();	
                repaint();
                serviceRepaints();// Repaint the screen
                
            }
            else
                delayFrames--;

			try {
				Thread.sleep(20);
			} catch (InterruptedException ex) {}
		}
	}








	public final void paint(Graphics g) {

		// The back buffer is kept between paints because partial updates redraw only the cursor
		// strip and rely on the rest of the previous frame staying there.
		if(isDoubleBuffered()) {
			draw(g);
		} else {
            try {
                if(backBuffer == null)
                    backBuffer = Image.createImage(canvasWidth, canvasHeight);
                draw(backBuffer.getGraphics());
                g.drawImage(backBuffer, 0, 0, Graphics.TOP|Graphics.LEFT);  
            } catch (Exception e) {
                e.printStackTrace();
				draw(g);
            } 			
		}  
	}

	private int listY;







	private void draw(Graphics g) {   	

		// showResult is set by the final frame and is only seen here after the 100-frame pause, at
		// which point the loop stops and GameScreen moves to stage 5.
		if(showResult == true) {
			running = false;
			showResult = false;
			GameScreen.getInstance().setStage((byte) 5);
		}

		if(listDirty) {
			//check end of text  
			if(index >= state.count - 1) {
				endTime = Calendar.getInstance().getTime().getTime();

				// Subtracts 2000 ms for each page-turn pause; over 2 pages, a raw 14345 ms becomes
				// 12345, shown as "12.34".
				long elapsed = endTime - startTime - 100*20*(totalPages -1);

				// Hundredths are padded to two digits, so 12045 ms shows as "12.04", not "12.4".
				String millis = ((elapsed % 1000)/10) < 10 ? ("0" + Long.toString((elapsed % 1000)/10)) : (Long.toString((elapsed % 1000)/10));
				state.timeText  = (Long.toString(elapsed / 1000) + "." + millis);
				state.timeMillis = elapsed;

				drawPartial(g);
				drawCurrentLine(g); 

				delayFrames = 100;
				showResult = true;
				redrawPage= false;
				pageDrawn = false;
				listDirty = false;
				return;
			}
		 
			//check move to next page  
			if(spaceIndex == 2*index - 1) {
				// The move that left the last line already advanced lineIndex, so it is stepped
				// back to redraw the page's final line.
				lineIndex--;
				drawPartial(g);
				drawCurrentLine(g); 

				delayFrames = 100;
				markIndex = 0;
				state.cursorX = leftMargin;
				state.cursorY = 100;
				state.clearMarks();
				pageIndex++;
				lineIndex = 0;
				pageDrawn = false;
				// redrawPage makes the next frame wrap and draw the next page in full, and keys
				// are ignored until then.
				redrawPage = true;
				return;
			}

			if(pageDrawn) {
				g.setClip(leftMargin,(state.cursorY - clipOffset),(panelWidth - leftMargin - 6),clipHeight); 
				drawCursor(g);
				drawCurrentLine(g);
			}
		}

		if(redrawPage) {
			wrapText();
			g.setClip(0, 0, canvasWidth, canvasHeight);
			pageDrawn = true;            
			g.drawImage(ResourceLoader.getImage(9),0,0,Graphics.TOP|Graphics.LEFT);  
			font.drawText(g, 82, 67, ResourceLoader.getString(15));
			// The frame drawn from sprite 3 is targetValue offset by 9.
			int circleIndex = targetValue - 9;
			ResourceLoader.getSprite(3).drawFrame(g, circleIndex, 165, 65);
			drawProgress(g);

			drawCursor(g);
			drawLines(g);           
			redrawPage= false;
		}
	} 









	/**
	 * Positive codes are the Canvas number keys plus star and pound: the 1-4-7-star and
	 * 2-5-8-0 columns mark a pair, the 3-6-9-pound column passes it.
	 */
	private void processKey() {

		// A zero pendingKey means no key is waiting and nothing changes.
		switch(pendingKey) {
			case 0:
			return;

			case -11:
			case -7:
			case -8: {
				running = false;
				GameScreen.getInstance().setStage((byte) 0);
				break;
			}

			case KEY_STAR:
			case -5: 
			case -3:
			case KEY_NUM0:
			case KEY_NUM1:
			case KEY_NUM2:  
			case KEY_NUM4:  
			case KEY_NUM5:
			case KEY_NUM7:
			case KEY_NUM8: {
				moveCorrect();
				break;
			}
	 
			case -4:
			case KEY_POUND:
			case KEY_NUM3: 
			case KEY_NUM6: 
			case KEY_NUM9: {
				moveWrong();
				break;
			}

			default:            
			break;  
		}

		// Clearing the key means each press is handled in exactly one tick.
		pendingKey = 0;
	}

	private void drawLines(Graphics g) {
		listY = 100;
		try {
			// A page with fewer than linesPerPage rows makes elementAt throw, and the catch then
			// ends the loop.
			for(int i = 0; i < linesPerPage; i++) {            
				font.drawTextLine(g,leftMargin,listY,(String)lines.elementAt(i));
				listY += lineHeight;
			}
			listDirty = false;
		} catch (Exception e) {}
	}

	private void drawCurrentLine(Graphics g) {

        listY = 100 + lineIndex*lineHeight;
        if(lineIndex != 0)
            font.drawTextLine(g,leftMargin,listY - lineHeight,(String)lines.elementAt(lineIndex-1));
        font.drawTextLine(g,leftMargin,listY,(String)lines.elementAt(lineIndex));

        listDirty = false;
	}

	private void drawProgress(Graphics g) {

        // With 3 pages each segment is 83 pixels, so page 1 draws from y = 83 + 1 + 44 = 128.
        int height = 249/totalPages;

            int  y =  (height * pageIndex) + 1;
            g.setColor(16734217);
            g.fillRect(236, y + 44, 3, height);

        
    }

	private void wrapText() {
		lines.removeAllElements();
		for(int line = 1; line <= linesPerPage; line++) {
			// Each character counts as 7 pixels across the 150-pixel text width, so up to 22
			// characters are scanned per line.
			for(int i = 0, chainSize = 0; i < panelWidth - leftMargin - 6 && line < state.count; i+=7) {
	            char ch = text.charAt(textOffset + chainSize);
				if(ch == ' ') {
					spaceIndex = textOffset + chainSize;
					chainSize++;
				
					// a space followed by 'e' ends the text
					ch = text.charAt(textOffset + chainSize);
					if(ch == 'e') {
						lines.addElement(text.substring(textOffset,spaceIndex));
						
						textOffset = spaceIndex + 1;
						listDirty = false;
						return;
					}
					chainSize--;
				}
				chainSize++;
			}

			// The line breaks at the last space seen, so a word that does not fit moves to the
			// next line.
			lines.addElement(text.substring(textOffset,spaceIndex));
			textOffset = spaceIndex + 1;
		}
		
		listDirty = false;
	} 

	private void drawCursor(Graphics g) {
		g.setColor(204,204,204);
        
        // On any line after the first, the whole previous line is greyed to show it is finished.
        if(state.cursorY != 100 )
            g.fillRect(leftMargin,(state.cursorY - lineHeight),(panelWidth - leftMargin - 6 - 2),barHeight);

		g.fillRect(leftMargin,state.cursorY,(state.cursorX - leftMargin),barHeight);
		g.setColor(0,186,253);
		// The 22-pixel blue block covers the pair at the cursor, as one item steps 14 pixels.
		g.fillRect(state.cursorX,state.cursorY,22,barHeight);
		drawMarkers(g); 
	}

	private void drawPartial(Graphics g) {
		g.setColor(204,204,204);
		// Final frame of a page: off the last page it greys the previous line; on the last page it
		// extends the current bar over the one or two items the cursor ends on.
		if(state.cursorY != 100 && pageIndex + 1 != totalPages)
            g.fillRect(leftMargin,(state.cursorY - lineHeight),(panelWidth - leftMargin - 6 - 2),barHeight);
		else
			if((pageIndex + 1 == totalPages) && index == state.count - 1)
				g.fillRect(leftMargin,state.cursorY,(state.cursorX - leftMargin + 7 + 2),barHeight);
			else
				if((pageIndex + 1 == totalPages) && index == state.count - 2)
					g.fillRect(leftMargin,state.cursorY,(state.cursorX - leftMargin + 2*14 + 2),barHeight);

		drawMarkers(g);
	}

	private void drawMarkers(Graphics g) {

		// Steps back 30 entries (10 mark triples of code, x, y) so that marks under the freshly
		// greyed bars get drawn again.
		markIndex = (markIndex - 30);
		markIndex = markIndex < 0 ? 0 : markIndex;
        
        int value = 0;

		while(state.marks[markIndex] != -1) {
			// Only marks on the previous line or below are drawn, because the clip and the grey
			// fill touch nothing above that.
			if(state.marks[markIndex + 2] >= (state.cursorY - lineHeight)) {
				value = state.marks[markIndex] == 1 ? 0x20DD4D : (state.marks[markIndex] == 2) ? 0xFDD11A : 0xFF3A41;
				g.setColor(value);// green, yellow or red
				g.fillRect(state.marks[markIndex + 1], state.marks[markIndex + 2], 22, barHeight);
			}
			markIndex += 3;
		}
	}

	private boolean isAnswerCorrect() {
		// A pair counts as correct when the item at index and the one after it add up to
		// targetValue.
		if((state.numbers[index] + state.numbers[index + 1]) == targetValue) {
			return true;
		}
		else {
			return false;
		}
	}

	protected final void showNotify(){
		super.showNotify();
		// Forces the full-page branch on the next draw, since the partial path assumes the page is
		// already on screen.
		redrawPage = true;
		this.repaint();
	}  

	public boolean redrawPage;
	private int pendingKey;
	protected final void keyPressed(int keyCode) {
		// Keys are dropped while a page redraw or the result pause is pending.
		pendingKey = (!redrawPage && !showResult)?keyCode:0;
	}

	protected final void keyRepeated(int keyCode){
		pendingKey = (!redrawPage && !showResult)?keyCode:0;
	}

	private void moveCorrect() {
		listDirty = true;
		// Mark 0 is neither green nor yellow, so drawMarkers paints a wrong pair red.
		int mark = isAnswerCorrect() ? 1 : 0;
		state.addMark(mark);

		state.cursorX += 28;
		index += 2;
		// Positions run 42 + 14k, so wrapping starts at x = 182 or 196; at 182, 198 − 182 + 19 =
		// 35 ≥ 24 skips the lone 11th item, because a pair never spans lines.
		if(state.cursorX + 19 > panelWidth) {
			int result = (panelWidth - state.cursorX + 19);
			if( result >= 24 )
				index++;

			state.cursorX = leftMargin;
			state.cursorY += lineHeight;
			if(index <= state.count - 1)
				lineIndex++;
		}
	}

	private void moveWrong() {
		listDirty = true;

		// A non-matching pair passed by the player advances only one item and records no mark; a
		// matching one gets a yellow mark and is skipped as a pair.
		if(!isAnswerCorrect()) {
			state.cursorX += 14;
			index++;
		} else {
			state.addMark(2);//correct but mistaken
			state.cursorX += 28;
			index += 2;
		}

		if(state.cursorX + 19 > panelWidth) {
			int result = (panelWidth - state.cursorX + 19);
			if( result >= 24)
				index++;

			state.cursorX = leftMargin;
			state.cursorY += lineHeight;  
			// lineIndex stays on the last line once the end of the text is reached, so
			// drawCurrentLine still finds a row.
			if(index <= state.count - 1)
				lineIndex++;
		}
	}
}
