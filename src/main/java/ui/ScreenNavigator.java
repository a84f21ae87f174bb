/*
 * Routes every screen change and the MIDlet's end through one static MIDlet reference, so init
 * must run before show or exit can use it.
 */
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
    /**
     * Null until init runs; each call looks the Display up from it again instead of keeping one.
     */
    private static MIDlet midlet;

    public static void init(MIDlet m) {
        midlet = m;
    }

    /**
     * Shows the screen unless it is already the current one. The canvas's score prompt shows the
     * canvas again on every paint; passed on, that would queue a switch back to the canvas behind
     * the name form that a key has just asked for.
     */
    public static void show(Displayable displayable) {
        Display display = Display.getDisplay(midlet);
        if (display.getCurrent() != displayable) {
            display.setCurrent(displayable);
        }
    }

    public static void show(Alert alert, Displayable next) {
        // MIDP shows the alert first and moves to next once the alert is dismissed or times out.
        Display.getDisplay(midlet).setCurrent(alert, next);
    }

    public static void exit(int reason) {
        midlet.notifyDestroyed();
    }
}
