/*
 * Shows a chain of splash images, chosen by the ProviderID application property, while a
 * background thread loads fonts, images, sprites, language strings and settings through
 * ResourceLoader, then hands control to GameScreen at stage 0. startApp builds and shows the
 * splash chain, reads the WAP link and starts run() on a new thread. run() loads everything first
 * and only then waits for the last splash's finished flag, so loading overlaps with the splash
 * display. Once pauseApp has run, startApp only resumes GameScreen. destroyApp saves settings and
 * closes the score store, and quit and openWapLink both call it before notifyDestroyed.
 */
package game;

import forms.GameScreen;
import forms.SplashScreen;
import items.ResourceLoader;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class FlySumahod extends MIDlet implements Runnable
{
	/**
	 * Holds the WAP-link application property and is passed unchanged to platformRequest by
	 * openWapLink; it stays null if reading the property throws.
	 */
	public static String wapLink = null;

    /**
     * Set by the constructor, so getInstance returns null until the platform has created the
     * MIDlet.
     */
    private static FlySumahod instance;

    private boolean paused;

	/**
	 * Holds the last splash in the non-Playfon chain (the middle one for Playfon); run() polls the
	 * last one and then clears the reference.
	 */
	private SplashScreen splashScreen;
	private SplashScreen introSplash = null;

	/**
	 * True only when ProviderID is exactly "Playfon"; it picks the three-image chain and which
	 * splash run() waits for.
	 */
	private boolean playfon;
	private String providerId = null;

	


    public FlySumahod()
    {
         instance = this;
         paused = false;
    }
    public static FlySumahod getInstance()
    {
        return instance;
    }

    protected final void startApp() throws MIDletStateChangeException
    {
    	try {
			providerId = this.getAppProperty("ProviderID");
		} catch (Exception e) {
			providerId = null;
		}
        // A restart after pauseApp skips rebuilding the splashes and starting a second loader
        // thread.
        if (paused) {
			GameScreen.getInstance().resume();
            return;
        }
        
		Display display = Display.getDisplay(this);
		Image firstImage = null;
		Image secondImage = null;
		Image thirdImage = null;

		try {			
			
			if(providerId == null)
				playfon = false;
			else
				if(providerId.compareTo("Playfon") == 0)
					playfon = true;
				else
					playfon = false;

			// Playfon builds get provider.png as an extra first image, ahead of the two shared
			// splash pictures.
			if(playfon) {
				firstImage = Image.createImage("/provider.png");
				secondImage = Image.createImage("/pictures/mainsplash.png");
				thirdImage = Image.createImage("/pictures/splash.png");
			}
			else {
				firstImage = Image.createImage("/pictures/mainsplash.png");
				secondImage = Image.createImage("/pictures/splash.png");
			}

		} catch (IOException e) {
			
			e.printStackTrace();
		}		
		
		SplashScreen sc;

		// The chain is built innermost first: each SplashScreen receives the one built just before
		// it, and only the outermost, sc, is shown here; the innermost is the one run() later
		// waits on.
		if(playfon) {
			if(firstImage != null && secondImage != null && thirdImage != null)	{
				introSplash = new SplashScreen(display, null, thirdImage, 2000);
				splashScreen = new SplashScreen(display, introSplash, secondImage, 2000);
				sc = new SplashScreen(display, splashScreen, firstImage, 2000);
				System.gc();
				sc.show();
			}
		}
		else  {
			if(firstImage != null && secondImage != null)	{
				splashScreen = new SplashScreen(display, null, secondImage, 2000);
				sc = new SplashScreen(display, splashScreen, firstImage, 2000);
				sc.show();
				System.gc();
			}
		}


        try {			
			wapLink = this.getAppProperty("WAP-link");
		} catch (Exception e) {
			wapLink = null;
		}

        // Loading runs on its own thread so startApp returns while the splashes are on screen.
        new Thread(this).start();
    }

    public final void run()
    {

    	ResourceLoader.loadFont("/pictures/Arial.prs");

    	ResourceLoader.loadImage("/pictures/Arial.png");

    	// getImage(0) is read when Arial.png is the only image loaded so far, so the bitmap font
    	// gets its glyph image before any text is drawn.
    	ResourceLoader.getFont(0).setImage(ResourceLoader.getImage(0));
    	ResourceLoader.loadLanguage("/pictures/ru.lng");

    	// Other code fetches these by index (TypingCanvas uses getImage(9) and getSprite(3)), so
    	// reordering or inserting loads may change what those indices refer to.
    	ResourceLoader.loadImage("/pictures/iface-bck.png");
    	ResourceLoader.loadImage("/pictures/iface-top.png");
    	ResourceLoader.loadImage("/pictures/nastroyki-panel1.png");
        ResourceLoader.loadImage("/pictures/nastroyki-panel2.png");
        ResourceLoader.loadImage("/pictures/nastroyki-panel3.png");
		ResourceLoader.loadImage("/pictures/title-bck.png");
        ResourceLoader.loadImage("/pictures/but-overall.png");
        ResourceLoader.loadImage("/pictures/but-anim.png");		
        ResourceLoader.loadImage("/pictures/game-bck.png");		
        ResourceLoader.loadImage("/pictures/dotline.png");
    	
        ResourceLoader.loadSprite("/pictures/icons-menu.png", 27);
        ResourceLoader.loadSprite("/pictures/bar-list.png", 240);
		ResourceLoader.loadSprite("/pictures/check.png", 11);
		ResourceLoader.loadSprite("/pictures/sums.png", 24);
		ResourceLoader.loadSprite("/pictures/ico-list.png", 6);

    	ResourceLoader.getSprite(1).prepare();
        ResourceLoader.getSprite(2).prepare();

        GameSettings.load();

        // wait until the last splash screen has finished
        if(playfon) {
			// Spins with Thread.yield until the final splash reports finished, so GameScreen never
			// replaces a splash that is still timing out.
			while(introSplash.finished == false)
                Thread.yield();
            introSplash = null;
            splashScreen = null;
        }
        else {
			while(splashScreen.finished == false)
                Thread.yield();
			splashScreen = null;
        }



        System.gc();

		GameScreen mainscene = GameScreen.getInstance();
		mainscene.setStage((byte) 0);
		mainscene.activate(this);

    }
    
    protected final void pauseApp()
    {
        this.paused = true;
    }
    
    protected final void destroyApp(boolean unconditional)
    {
		GameSettings.save();
		GameScreen.getInstance().scores.close();
    }

    public final void quit()
    {
		destroyApp(true);
        notifyDestroyed();
    }    
    
	/**
	 * The application exits after the request whether or not platformRequest succeeded.
	 */
	public final void openWapLink() {		
		System.out.println("platformRequest: "+wapLink);
		try {
			platformRequest(wapLink);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}			
		destroyApp(true);
		notifyDestroyed();
	}

}
