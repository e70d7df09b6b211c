/*
 * Stand-in for the VservManager ad library, which is not part of this project. It fetches and shows
 * no ad and reads none of the configuration: each ad is over at once and hands back to the game.
 */
import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {

	// Set once the start ad is over; the MIDlet runs its main app only then.
	public static boolean startMainApp;

	MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	/**
	 * The start ad is over: the MIDlet's startApp runs again and goes on to its main app. startApp is
	 * protected in MIDlet and the emulator does not call it again, so it is called here.
	 */
	public void showAtStart() {
		startMainApp = true;
		try {
			Method startApp = MIDlet.class.getDeclaredMethod("startApp", new Class[0]);
			startApp.setAccessible(true);
			startApp.invoke(midlet, new Object[0]);
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	// The end ad is over: the MIDlet ends.
	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
