/*
 * Shows an image centred on a white full-screen canvas for a fixed time, then marks itself
 * finished and shows the next splash in the chain. Splashes built back to front therefore play in
 * order from the first show call.
 */
package forms;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image shown full screen for a while; then finished is set and the next splash, if any, is
 * shown.
 */
public final class SplashScreen extends Canvas {
	public volatile boolean finished = false;
	private final Display display;
	private final SplashScreen next;
	private final Image image;
	private final long millis;

	public SplashScreen(Display display, SplashScreen next, Image image, long millis) {
		setFullScreenMode(true);
		this.display = display;
		this.next = next;
		this.image = image;
		this.millis = millis;
	}

	/**
	 * Each call makes its own one-shot timer. The task cancels that timer so its thread ends, and
	 * it sets finished before handing over, so a watcher sees the flag no later than the next
	 * screen.
	 */
	public void show() {
		display.setCurrent(this);
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				finished = true;
				if (next != null) {
					next.show();
				}
			}
		}, millis);
	}

	/**
	 * The white fill covers the whole canvas, since the image may be smaller than the screen.
	 */
	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	}
}
