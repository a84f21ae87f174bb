/*
 * Starts the game in MicroEmulator's headless mode inside the test's own JVM. It gives tests key
 * presses, commands, polling waits and shortcuts to the menu, the score prompt and the name form.
 * Presses are queued, not awaited, so every step that depends on one follows it with waitFor.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/** Runs the game as MicroEmulator starts it, headless, and works its keys and commands. */
final class Phone {
    static Sumo_N60 launch() {
        // --rms memory keeps record stores in memory rather than on disk. --appclassloader system
        // loads the MIDlet with the test's own classes, so tests can read its fields and static
        // gameState directly.
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "unnamed.Sumo_N60"});
        return (Sumo_N60) MIDletBridge.getCurrentMIDlet();
    }

    /** Launches the game again in the same emulator, so with the same record store. */
    static Sumo_N60 relaunch() {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return (Sumo_N60) MIDletBridge.getCurrentMIDlet();
    }

    /** Launches the game and waits through the loading bar and the intro into the main menu. */
    static Sumo_N60 toMenu() {
        Sumo_N60 game = launch();
        waitFor("the intro", () -> Sumo_N60.gameState == 1);
        press(53);
        waitFor("the main menu", () -> Sumo_N60.gameState == 2);
        return game;
    }

    static void end(Sumo_N60 game) {
        // Skips a MIDlet that has already ended or been replaced by a relaunch.
        if (game != null && MIDletBridge.getCurrentMIDlet() == game) {
            game.notifyDestroyed();
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Queues the keys on the phone, as its keypad does; the current screen takes them in turn. */
    static void press(int... keys) {
        for (int key : keys) {
            display().keyPressed(key);
        }
    }

    static void command(Command command) {
        display().commandAction(command, display().getCurrent());
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Polls every 10 ms for up to 10 s. The condition is checked once more afterwards, so the
        // assertion fails only if it is still false.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    /** Shows the score prompt (state 13) for a round that scored the given distance. */
    static void prompt(Sumo_N60 game, int score) {
        game.gameScreen.score = score;
        // Setting the state directly skips playing a round; the wait ends once the canvas is the
        // current screen.
        Sumo_N60.gameState = 13;
        waitFor("the score prompt", () -> display().getCurrent() == game.canvas);
    }

    /** From the score prompt for the given distance, the key that opens the name form. */
    static void toNameForm(Sumo_N60 game, int score, int key) {
        prompt(game, score);
        press(key);
        waitFor("the name form", () -> display().getCurrent() == game.nameEntryForm);
    }

    /** Picks main menu entry n from the main menu, moving down from the highlighted entry. */
    static void pick(Sumo_N60 game, int n) {
        while (game.canvas.menuIndex != n) {
            int before = game.canvas.menuIndex;
            // Each move is awaited before the next press so that presses do not pile up; the menu
            // wraps, so any entry can be reached.
            press(-2);
            waitFor("the highlight to move", () -> game.canvas.menuIndex != before);
        }
        press(53);
    }
}
