package forms;

import items.ResourceLoader;
import items.Scene;

import java.util.TimerTask;

/**
 * The title menu's timer task: switches the cursor between but-overall and but-anim and repaints.
 */
public final class TickTask extends TimerTask {
	private final Scene scene;
	private boolean animated = false;

	public TickTask(Scene scene) {
		this.scene = scene;
	}

	public void run() {
		animated = !animated;
		scene.setCenterImage(ResourceLoader.getImage(animated ? 8 : 7));
		scene.repaint();
	}
}
