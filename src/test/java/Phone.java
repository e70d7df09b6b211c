import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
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
		args.addAll(Arrays.asList("--appclassloader", "system", "Eega"));
		Headless.main(args.toArray(new String[0]));
		midlet = MIDletBridge.getCurrentMIDlet();
		await(() -> current() instanceof MainMenu);
		menu = (MainMenu) current();
	}

	Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	boolean ended() {
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}

	static void await(BooleanSupplier condition) {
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
