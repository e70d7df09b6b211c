import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

public class MenuTest {

	// True when the hint lines at x 40, y 30 hold white text.
	static boolean hintsDrawn(MainMenu menu) {
		Image screen = Image.createImage(240, 320);
		menu.createBackground(screen.getGraphics());
		int[] rgb = new int[160 * 100];
		screen.getRGB(rgb, 0, 160, 40, 30, 160, 100);
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xffffff) == 0xffffff)
				return true;
		return false;
	}

	@Test
	public void startShowsAnimatedMenuWithHintsOnlyOnKeypadPhone() {
		Phone touch = new Phone(Phone.TOUCH);
		assertTrue(VservManager.startMainApp);
		MainMenu menu = touch.menu;
		assertTrue(menu.running);
		// The fly climbs from 256 and turns at 260 while the girl slides in from 300 by 5 a frame.
		Phone.await(() -> menu.girlX <= 285);
		assertTrue(menu.eegaY >= 254 && menu.eegaY < 260);
		assertFalse(hintsDrawn(menu));
		assertTrue(hintsDrawn(new Phone(Phone.KEYPAD).menu));
	}

	@Test
	public void helpIconAndKeyShowHelp() {
		Phone touch = new Phone(Phone.TOUCH);
		touch.menu.pointerPressed(10, 10);
		Phone.await(() -> touch.current() == touch.menu.helpAlert);
		Phone keypad = new Phone(Phone.KEYPAD);
		keypad.menu.keyPressed(Canvas.KEY_NUM1);
		Phone.await(() -> keypad.current() == keypad.menu.helpAlert);
	}

	@Test
	public void aboutIconAndKeyShowAbout() {
		Phone touch = new Phone(Phone.TOUCH);
		touch.menu.pointerPressed(120, 10);
		Phone.await(() -> touch.current() == touch.menu.aboutAlert);
		Phone keypad = new Phone(Phone.KEYPAD);
		keypad.menu.keyPressed(Canvas.KEY_NUM2);
		Phone.await(() -> keypad.current() == keypad.menu.aboutAlert);
	}

	@Test
	public void closeIconAndKeyEndTheGame() {
		Phone touch = new Phone(Phone.TOUCH);
		touch.menu.pointerPressed(230, 10);
		Phone.await(touch::ended);
		Phone keypad = new Phone(Phone.KEYPAD);
		keypad.menu.keyPressed('u');
		Phone.await(keypad::ended);
	}

	@Test
	public void tapElsewhereStartsTheLevel() throws InterruptedException {
		Phone touch = new Phone(Phone.TOUCH);
		MainMenu menu = touch.menu;
		Thread menuLoop = menu.runner;
		menu.pointerPressed(120, 200);
		Phone.await(() -> touch.current() == menu.level1);
		assertFalse(menu.running);
		Phone.await(() -> !menuLoop.isAlive());
		assertTrue(menu.level1.running && menu.level1.runner.isAlive());
		// Showing the level starts no second loop beside the one the menu started.
		Thread.sleep(200);
		assertEquals(1, Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().equals("Level1") && frame.getMethodName().equals("run"))).count());
	}

	@Test
	public void coveredMenuGetsNewMusicWhenShownAgain() throws ReflectiveOperationException {
		Phone touch = new Phone(Phone.TOUCH);
		MainMenu menu = touch.menu;
		// After the first frame the loop has made its player too.
		Phone.await(() -> menu.girlX < 300);
		// showNotify and the loop each start the music; only the last player stays open.
		assertEquals(1, Phone.openPlayers(menu));
		menu.pointerPressed(10, 10);
		Phone.await(() -> touch.current() == menu.helpAlert);
		Player closed = menu.player;
		Display.getDisplay(touch.midlet).setCurrent(menu);
		Phone.await(() -> menu.player != closed);
	}
}
