/*
 * Draws an animated title screen on a full-screen game canvas and sends taps or keys to a help
 * alert, an about alert, a settings table handed to a VservManager, or the first level. start()
 * launches a thread whose loop repaints through createBackground and flushGraphics until running
 * turns false. pointerPressed and keyPressed clear that flag on the event thread before showing
 * the Level1 instance built in the constructor. Background music is a looping player made in
 * startMusic and released by stopMusic, tied to the canvas being shown or hidden.
 */
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class MainMenu extends GameCanvas implements Runnable, CommandListener,
		PlayerListener {
	Image girl, water, eegaImage, help, about, close, gameTitle;
	Alert helpAlert, aboutAlert;
	/**
	 * Vertical reference-pixel position of the fly sprite, moved 2 pixels per frame by
	 * createBackground.
	 */
	int eegaY = 256;
	LayerManager waterLm, eegaLm, girlLm;
	AnimationSprite waterSprite, eegaSprite, girlSprite;
	MIDlet midlet;
	Thread runner;
	/**
	 * Volatile because the event thread clears it to end the render loop running on another
	 * thread.
	 */
	volatile boolean running = false;
	Level1 level1;

	public MainMenu(MIDlet mid) {
		// Passing false keeps key events flowing, so keyPressed is called.
		super(false);
		midlet = mid;
		level1 = new Level1(midlet);
		helpAlert = new Alert("Help");
		helpAlert
				.setString("Nani has born as Eega(Fly) and is searching for Bindu(His love, his life, help him reach her and make there love a success. keep dragging on screen to fly Nani");
		aboutAlert = new Alert("About");
		aboutAlert
				.setString("This app is developed by Mr. Sam Porter, the day he watched the movie Eega with pure Nostalgia and "
						+ "love on the movie. This product is his way of expressing love to the movie and no other intentions. "
						+ "social.example/samporter");

		setFullScreenMode(true);
		try {
			water = Image.createImage("/watersprite.png");
			eegaImage = Image.createImage("/eega.png");
			girl = Image.createImage("/girl.png");
			help = Image.createImage("/help.png");
			about = Image.createImage("/about.png");
			close = Image.createImage("/close.png");
			gameTitle = Image.createImage("/gameTitle.png");
		} catch (Exception e) {
			System.gc();
			Runtime.getRuntime().gc();
		}
		// Each water frame is 200x150, and its centre pixel sits at (100,75), so the sprite's
		// top-left is at the origin and the paint offsets alone decide where each tile lands.
		waterSprite = new AnimationSprite(water, 200, 150);
		waterSprite.defineReferencePixel(100, 75);
		waterSprite.setRefPixelPosition(100, 75);
		waterLm = new LayerManager();
		waterLm.append(waterSprite);
		eegaSprite = new AnimationSprite(eegaImage, 46, 34);
		eegaSprite.defineReferencePixel(23, 17);
		eegaSprite.setRefPixelPosition(30, eegaY);
		eegaLm = new LayerManager();
		eegaLm.append(eegaSprite);
		girlSprite = new AnimationSprite(girl, 191, 195);
		girlSprite.defineReferencePixel(95, 97);
		girlSprite.setRefPixelPosition(145, 200);
		girlLm = new LayerManager();
		girlLm.append(girlSprite);
	}

	// Thread start method
	int ticks = 0;

	public void start() {
		runner = new Thread(this);
		runner.start();
	}

	// Game loop
	int gameTime = 0;

	public void run() {
		running = true;
		startMusic();
		while (running) {
			ticks++;
			// Every 15 ticks add one to gameTime, so tick 450 gives 30.
			gameTime = ticks / 15;
			updateScreen(getGraphics());
			try {
				// Each pass sleeps 30 ms here on top of the 250 ms inside createBackground, so a
				// frame takes at least 280 ms.
				Thread.sleep(30);
			} catch (Exception e) {
				System.gc();
				Runtime.getRuntime().gc();
			}
		}

	}

	public void updateScreen(Graphics g) {
		// actual rendering
		createBackground(g);
		// Copies the off-screen buffer from getGraphics to the display; nothing drawn appears
		// before this call.
		flushGraphics();
	}

	int eegaDirection = 1;

	public void createBackground(Graphics g) {
		// Six paints at offsets 0/200 by 0/150/300 tile the 200x150 frame over a 400x450 area.
		waterSprite.nextFrame();
		waterLm.paint(g, 0, 0);
		waterLm.paint(g, 200, 0);
		waterLm.paint(g, 0, 150);
		waterLm.paint(g, 200, 150);
		waterLm.paint(g, 0, 300);
		waterLm.paint(g, 200, 300);
		// Starting at 256 going up, the fly reaches 260, the direction flips, and it falls to 30,
		// where it flips again, so it stays between 30 and 260 on even values.
		if (eegaY <= 30 || eegaY >= 260) {
			eegaDirection = eegaDirection * -1;
		}
		eegaY = eegaY + eegaDirection * 2;
		eegaSprite.setRefPixelPosition(30, eegaY);
		eegaSprite.nextFrame();
		eegaLm.paint(g, 0, 0);
		girlSprite.setRefPixelPosition(girlX, 200);
		girlSprite.nextFrame();
		// From 300 the girl moves left 5 per frame; at 145 the test still passes once, so she
		// stops at 140.
		try {
			Thread.sleep(250);
			if (girlX >= 145)
				girlX = girlX - 5;
		} catch (Exception e) {
			System.gc();
			Runtime.getRuntime().gc();
		}
		girlLm.paint(g, 0, 0);
		g.drawImage(help, 0, 0, g.TOP | g.LEFT);
		g.drawImage(about, 110, 0, g.TOP | g.LEFT);
		g.drawImage(close, 220, 0, g.TOP | g.LEFT);
		g.drawImage(gameTitle, 90, 50, g.TOP | g.LEFT);
		// gameTime/15 < 5 means ticks below 1125, so the key hints show only for the first 1125
		// frames, and only on devices without pointer support.
		if(gameTime/15<5 && !hasPointerEvents()){
			g.setColor(0xffffff);
			g.drawString("Tap on #1 for help", 40, 30, g.TOP|g.LEFT);
			g.drawString("Tap on #2 for about", 40, 60, g.TOP|g.LEFT);
			g.drawString("Tap on #* to exit", 40, 90, g.TOP|g.LEFT);
			g.drawString("Tap on #5 to Start", 40, 120, g.TOP|g.LEFT);
		}
	}

	protected void pointerPressed(int x, int y) {
		// Hit boxes along the top 25 pixels match the icons drawn at x 0, 110 and 220; a touch
		// anywhere else starts the level.
		if (x >= 0 && x <= 25 && y >= 0 && y <= 25) {
			Display.getDisplay(midlet).setCurrent(helpAlert);
		} else if (x >= 105 && x <= 135 && y >= 0 && y <= 25) {
			Display.getDisplay(midlet).setCurrent(aboutAlert);
		} else if (x >= 215 && x <= 240 && y >= 0 && y <= 25) {
			// Stored in a static field, so the most recent table stays reachable from any
			// instance.
			configHashTable = new Hashtable();
			configHashTable.put("staticAdOnlyOnFailure", "false");
			configHashTable.put("zoneId", "YOUR_ZONE_ID");
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("showAt", "both");
			configHashTable.put("staticAdResource",
					"Your_Resource_Name.Extention");
			configHashTable
					.put("supportedScreens",
							"352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("staticAdPosition", "0");
			configHashTable.put("staticAdTemplate", "staticAd_end.txt");

			configHashTable.put("showAds", "true");
			configHashTable.put("adTitle", "CLicking on ads gives money");
			configHashTable.put("fetchDataMessage",
					"CLicking on ads gives money");
			configHashTable.put("viewMandatoryMessage",
					"Data Connection Unavailable");

			new VservManager(midlet, configHashTable).showAtEnd();
		} else {
			// The loop flag is cleared and the music stopped before the level is started and
			// shown, so the two canvases do not draw or play together.
			running = false;
			stopMusic();
			System.gc();
			Runtime.getRuntime().gc();
			level1.start();
			Display.getDisplay(midlet).setCurrent(level1);
		}
	}

	/**
	 * Girl's horizontal reference-pixel position, starting off to the right and moved left by
	 * createBackground.
	 */
	int girlX = 300;
	VolumeControl vc;
	InputStream inputStream;
	Player player;

	public void commandAction(Command c, Displayable d) {

	}

	public synchronized void startMusic() {
		// The player before this one is released, and the loop and showNotify take turns, so only one
		// track plays.
		stopMusic();
		try {
			// Realize and prefetch run before start so playback begins without a load delay, and a
			// loop count of -1 repeats the track indefinitely.
			inputStream = this.getClass().getResourceAsStream("/music2.mp3");
			player = Manager.createPlayer(inputStream, "audio/mpeg");
			player.realize();
			player.prefetch();
			player.addPlayerListener(this);
			player.setLoopCount(-1);
			Control cs[] = player.getControls();
			int i;
			// If several controls are VolumeControl, the last one found is kept.
			for (i = 0; i < cs.length; i++) {
				if (cs[i] instanceof VolumeControl) {

					vc = (VolumeControl) cs[i];
				}
			}
			// VolumeControl levels run from 0 to 100.
			vc.setLevel(80);
			player.start();

		} catch (Exception e) {
			System.gc();
			Runtime.getRuntime().gc();

		}
	}

	public synchronized void stopMusic() {
		try {
			player.close();

			player.stop();
		} catch (Exception e) {
			System.gc();
			Runtime.getRuntime().gc();

		}
	}

	/**
	 * The music follows the canvas's visibility, stopping when another screen covers it and
	 * restarting when it returns.
	 */
	protected void hideNotify() {
		stopMusic();
	}

	protected void showNotify() {
		startMusic();
	}

	static Hashtable configHashTable;

	public void playerUpdate(Player player, String event, Object eventData) {

	}

	protected void keyPressed(int keyCode) {
		// Key handling applies only to devices without touch, matching the on-screen hints; each
		// action also answers to a letter key name.
		if (!hasPointerEvents()) {
			if (getKeyName(keyCode).equals("5") || getKeyName(keyCode).equals("g")) {
				running = false;
				stopMusic();
				System.gc();
				Runtime.getRuntime().gc();
				level1.start();
				Display.getDisplay(midlet).setCurrent(level1);
			} else if (getKeyName(keyCode).equals("1") || getKeyName(keyCode).equals("r")) {
				Display.getDisplay(midlet).setCurrent(helpAlert);
			} else if (getKeyName(keyCode).equals("2") || getKeyName(keyCode).equals("t")) {
				Display.getDisplay(midlet).setCurrent(aboutAlert);
			} else if (getKeyName(keyCode).equals("*") || getKeyName(keyCode).equals("u")) {
				configHashTable = new Hashtable();
				configHashTable.put("staticAdOnlyOnFailure", "false");
				configHashTable.put("zoneId", "YOUR_ZONE_ID");
				configHashTable.put("viewMandatory", "true");
				configHashTable.put("showAt", "both");
				configHashTable.put("staticAdResource",
						"Your_Resource_Name.Extention");
				configHashTable.put("supportedScreens",
						"352x288|300x250|216x162|168x126|120x90");
				configHashTable.put("staticAdPosition", "0");
				configHashTable.put("staticAdTemplate", "staticAd_end.txt");

				configHashTable.put("showAds", "true");
				configHashTable.put("adTitle", "CLicking on ads gives money");
				configHashTable.put("fetchDataMessage",
						"CLicking on ads gives money");
				configHashTable.put("viewMandatoryMessage",
						"Data Connection Unavailable");

				new VservManager(midlet, configHashTable).showAtEnd();
			}
		}
	}

}
