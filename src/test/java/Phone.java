/*
 * Launches the game in MicroEmulator's Headless runner and keeps its MIDlet and the first menu it
 * shows, for the tests to drive. Helpers report the current displayable, whether the MIDlet has
 * ended, and how many players a canvas still holds open (read by reflection from the emulator).
 * The await helper polls a condition against a deadline.
 */
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the game in MicroEmulator's Headless, as the README's start does, on the emulator's touch phone or the keypad one. */
class Phone {
	static final String[] TOUCH = { "--resizableDevice", "240", "320" }, KEYPAD = { "--device", "keypad/device.xml" };

	final MIDlet midlet;
	final MainMenu menu;

	Phone(String[] device) {
		List<String> args = new ArrayList<String>(Arrays.asList(device));
		// Appended after the device arguments, so both phones launch the same MIDlet, Eega.
		args.addAll(Arrays.asList("--appclassloader", "system", "Eega"));
		Headless.main(args.toArray(new String[0]));
		midlet = MIDletBridge.getCurrentMIDlet();
		// The menu is polled for rather than read at once.
		await(() -> current() instanceof MainMenu);
		menu = (MainMenu) current();
	}

	Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	boolean ended() {
		// Once the game calls notifyDestroyed, the bridge's current MIDlet is no longer this one.
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}

	// The canvas's players that the emulator holds open: Manager.createPlayer adds each to MIDletBridge's list, close removes it.
	static int openPlayers(PlayerListener canvas) throws ReflectiveOperationException {
		Field players = MIDletBridge.class.getDeclaredField("players");
		players.setAccessible(true);
		int open = 0;
		// Iterates over an array copy of the emulator's list, not over the live list.
		for (Object player : ((List<?>) players.get(null)).toArray()) {
			Field listeners = player.getClass().getDeclaredField("vListeners");
			listeners.setAccessible(true);
			Vector<?> owners = (Vector<?>) listeners.get(player);
			// A player with no listener vector is skipped.
			if (owners != null && owners.contains(canvas))
				open++;
		}
		return open;
	}

	static void await(BooleanSupplier condition) {
		// A five-second deadline, checked every 5 ms; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
