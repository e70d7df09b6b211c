/*
 * Starts the MIDlet in one of two modes chosen by the static flag VservManager.startMainApp. When
 * it is set, startApp builds a MainMenu, shows it and starts it. Otherwise startApp builds a table
 * of string settings once and passes it, with this MIDlet, to a new VservManager through
 * showAtStart. pauseApp forwards to the empty pauseMainApp only in the first mode, while
 * destroyApp always forwards.
 */
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class Eega extends  MIDlet{
	VolumeControl vc;
	InputStream inputStream;
	Player player;
	MainMenu menu;


	public void startMainApp() {
		menu = new MainMenu(this);
		Display.getDisplay(this).setCurrent(menu);
		menu.start();
	}

	public void pauseMainApp() {
	}

	public void destroyMainApp(boolean unconditional) {
	}

	public Eega() {
	}

	public void pauseApp() {

		if (!VservManager.startMainApp) {
			// Do nothing in startInstance
			return;
		}

		pauseMainApp();

	}

	public void destroyApp(boolean unconditional) {
		destroyMainApp(unconditional);
	}

	public void constructorMainApp() {
	}

	static Hashtable configHashTable;

	static boolean isStartInstanceRunning;

	protected void startApp() {

		// Each call in this mode creates a fresh MainMenu, so a resume after a pause replaces the
		// menu that was shown before.
		if (VservManager.startMainApp) {

			startMainApp();

		} else {
			// The start ad is requested only once
			if (isStartInstanceRunning) {
				return;
			}

			// Set before the table is built, so a repeated startApp during this branch returns at
			// the guard above.
			isStartInstanceRunning = true;

			configHashTable = new Hashtable();

			configHashTable.put("staticAdOnlyOnFailure", "false");
			configHashTable.put("staticAdTemplate", "staticAd_start.txt");
			configHashTable.put("zoneId", "6223");
			configHashTable.put("viewMandatory", "true");
			// 0 => Center, 1 => Top, 2 => Bottom
			configHashTable.put("staticAdPosition", "0");
			configHashTable.put("showAt", "both");
			configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
			configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("showAds", "true");
			configHashTable.put("adTitle", "CLicking on ads gives money");
			configHashTable.put("fetchDataMessage", "CLicking on ads gives money");
			configHashTable.put("viewMandatoryMessage", "Data Connection Unavailable");

			new VservManager(this, configHashTable).showAtStart();

		}

	}
}
