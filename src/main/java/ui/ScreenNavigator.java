package ui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Sets the screen the phone shows and ends the MIDlet. It learns the MIDlet once, when the game
 * starts.
 */
public final class ScreenNavigator {
    private static MIDlet midlet;

    public static void init(MIDlet m) {
        midlet = m;
    }

    public static void show(Displayable displayable) {
        Display.getDisplay(midlet).setCurrent(displayable);
    }

    public static void show(Alert alert, Displayable next) {
        Display.getDisplay(midlet).setCurrent(alert, next);
    }

    public static void exit(int reason) {
        midlet.notifyDestroyed();
    }
}
