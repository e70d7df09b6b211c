/*
 * Drives the game's first level inside the emulated phone and checks steering, movement bounds,
 * collisions, wrap-around past the left edge, the icon and key commands, and stopping and resuming
 * when the level is covered. Each test builds fresh phones, enters the level through play, then
 * calls the level's input handlers or sets its fields directly. Because the level's own loop
 * thread moves everything, results are polled with Phone.await or checked after a short sleep, not
 * read at once.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.junit.Test;

public class LevelTest {

	// Starts the game and the level from the menu: a tap on the touch phone, 5 on the keypad one.
	static Level1 play(Phone phone) {
		if (phone.menu.hasPointerEvents())
			phone.menu.pointerPressed(120, 200);
		else
			phone.menu.keyPressed(Canvas.KEY_NUM5);
		// The switch to the level is polled for; await fails the test if it has not happened
		// within five seconds.
		Phone.await(() -> phone.current() == phone.menu.level1);
		return phone.menu.level1;
	}

	@Test
	public void dragsAndKeysSteerTheFly() {
		Level1 touch = play(new Phone(Phone.TOUCH));
		touch.pointerDragged(120, 200);
		assertEquals(254, touch.eegaY);
		Level1 keypad = play(new Phone(Phone.KEYPAD));
		keypad.keyPressed(Canvas.KEY_NUM2);
		// Key 2 keeps the fly climbing, so eegaY falls by 3 a frame; 241 is five steps up from
		// 256.
		Phone.await(() -> keypad.eegaY <= 241);
		// Key 5 halts the fly: eegaY must not change during the next 200 ms.
		keypad.keyPressed(Canvas.KEY_NUM5);
		int stopped = keypad.eegaY;
		sleep(200);
		assertEquals(stopped, keypad.eegaY);
		keypad.keyPressed(Canvas.KEY_NUM8);
		// Key 8 turns the fly downward, so eegaY rises past the stopped value.
		Phone.await(() -> keypad.eegaY > stopped);
	}

	@Test
	public void flyStaysWithinItsBounds() {
		Level1 touch = play(new Phone(Phone.TOUCH));
		// Two hundred drags toward y 200 leave the fly pinned at its top bound of 30.
		for (int i = 0; i < 200; i++)
			touch.pointerDragged(120, 200);
		assertEquals(30, touch.eegaY);
		Level1 up = play(new Phone(Phone.KEYPAD));
		up.keyPressed(Canvas.KEY_NUM2);
		// From 256 in steps of 3 the last step up ends at 49, the first value below 50.
		Phone.await(() -> up.eegaY == 49);
		sleep(200);
		assertEquals(49, up.eegaY);
		Level1 down = play(new Phone(Phone.KEYPAD));
		down.keyPressed(Canvas.KEY_NUM2);
		Phone.await(() -> down.eegaY <= 200);
		down.keyPressed(Canvas.KEY_NUM8);
		// Every step is 3 from 256, so the fly keeps values such as 199 and 253; moving down, it
		// stops at 253 and never reaches 256.
		Phone.await(() -> down.eegaY == 253);
		sleep(200);
		assertEquals(253, down.eegaY);
	}

	@Test
	public void frogCatchesTheFlyThatStaysAndEndsTheRun() {
		Phone phone = new Phone(Phone.TOUCH);
		Level1 level = play(phone);
		// With no input the fly stays in place and the frog catches it: collision and
		// frogCollision are both set, and the music switches to music2.
		Phone.await(() -> level.collision);
		assertTrue(level.frogCollision);
		assertEquals("/music2.mp3", level.musicString);
		// After the hit the loop thread ends and running is false.
		Phone.await(() -> !level.runner.isAlive());
		assertFalse(level.running);
		// The level runs a game-over frame each time it is shown again; after 89 of them the next one
		// restarts the run.
		level.collisionTime = 89;
		level.pointerPressed(10, 10);
		Phone.await(() -> phone.current() == level.helpAlert);
		Display.getDisplay(phone.midlet).setCurrent(level);
		// A restarted run clears collision, puts web1X left of 0 and has a live loop thread again.
		Phone.await(() -> !level.collision && level.web1X < 0 && level.runner.isAlive());
	}

	@Test
	public void webHitEndsTheRun() {
		Level1 level = play(new Phone(Phone.TOUCH));
		// Placing the web at x 10, y 240 puts it on the fly, so this hit comes from the web and
		// frogCollision stays false.
		level.web1Y = 240;
		level.web1X = 10;
		Phone.await(() -> level.collision);
		assertFalse(level.frogCollision);
		Phone.await(() -> !level.runner.isAlive());
	}

	@Test
	public void webAndFrogComeBackPastTheRightEdge() {
		Level1 level = play(new Phone(Phone.TOUCH));
		// Frog on frame 3 and both sprites past the left edge: once they come back at the right
		// they lie between 250 and 350, their y values are below 220, and the frog is back on
		// frame 0.
		level.frogSprite.setFrame(3);
		level.frogX = -61;
		level.web1X = -50;
		Phone.await(() -> level.web1X > 250 && level.frogX > 250);
		assertTrue(level.web1X <= 350 && level.frogX <= 350);
		assertTrue(level.web1Y < 220 && level.frogJumpX < 220);
		assertEquals(0, level.frogSprite.getFrame());
	}

	@Test
	public void levelIconsAndKeysShowHelpAboutAndExit() {
		Phone touch = new Phone(Phone.TOUCH);
		Level1 level = play(touch);
		// The top-row icons at x 10, 120 and 230 open help and about and exit the game.
		level.pointerPressed(10, 10);
		Phone.await(() -> touch.current() == level.helpAlert);
		level.pointerPressed(120, 10);
		Phone.await(() -> touch.current() == level.aboutAlert);
		level.pointerPressed(230, 10);
		Phone.await(touch::ended);
		Phone keypad = new Phone(Phone.KEYPAD);
		Level1 keyLevel = play(keypad);
		keyLevel.keyPressed(Canvas.KEY_NUM1);
		Phone.await(() -> keypad.current() == keyLevel.helpAlert);
		// On the keypad phone, 'u' exits.
		keyLevel.keyPressed('u');
		Phone.await(keypad::ended);
	}

	@Test
	public void afterGameOverAnyKeyOrTapLeaves() {
		Phone touch = new Phone(Phone.TOUCH);
		Level1 level = play(touch);
		Phone.await(() -> level.collision);
		// After game over any tap, or any key such as 9, ends the MIDlet.
		level.pointerPressed(120, 200);
		Phone.await(touch::ended);
		Phone keypad = new Phone(Phone.KEYPAD);
		Level1 keyLevel = play(keypad);
		Phone.await(() -> keyLevel.collision);
		keyLevel.keyPressed(Canvas.KEY_NUM9);
		Phone.await(keypad::ended);
	}

	@Test
	public void coveredLevelStopsAndGoesOnWhenShownAgain() throws ReflectiveOperationException {
		Phone touch = new Phone(Phone.TOUCH);
		Level1 level = play(touch);
		// Each start of the music closes the player before it, so one stays open.
		sleep(200);
		assertEquals(1, Phone.openPlayers(level));
		level.pointerPressed(10, 10);
		Phone.await(() -> touch.current() == level.helpAlert);
		// The old loop thread is kept so the test can check that it ends and that a new one
		// replaces it once the level is shown again.
		Thread loop = level.runner;
		Phone.await(() -> !loop.isAlive());
		Player closed = level.player;
		Display.getDisplay(touch.midlet).setCurrent(level);
		Phone.await(() -> level.running && level.runner != loop && level.runner.isAlive() && level.player != closed);
		sleep(200);
		assertEquals(1, Phone.openPlayers(level));
	}

	/**
	 * Rethrows InterruptedException unchecked, so the tests need no throws clause for it.
	 */
	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
