/*
 * Drives the MIDlet through MicroEmulator with the keys and commands a player would use. It
 * asserts on the game's public fields and on the static gameState, waiting for each change because
 * the loop and event threads act on their own time. 53, 56, 50, 35 and 42 are the MIDP codes for
 * 5, 8, 2, # and *; negative codes are the phone's other keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.command;
import static unnamed.Phone.pick;
import static unnamed.Phone.press;
import static unnamed.Phone.waitFor;

import java.lang.reflect.Proxy;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Start, the main menu and its pages, the score prompt's no, the name form and the local table. */
public class MenuTest {
    private Sumo_N60 game;
    private int tuneStarts;

    @After
    public void end() {
        // Ends the MIDlet the test left running, so the next test can launch its own.
        Phone.end(game);
    }

    /** Counts the intro tune's starts in place of the phone's sound. */
    private void listenToTune() {
        // Replaces players[0], so it must follow launch. Every Player call returns null, and only
        // start is counted.
        game.players[0] = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[]{Player.class}, (proxy, method, args) -> {
            if (method.getName().equals("start")) {
                tuneStarts++;
            }
            return null;
        });
    }

    @Test
    public void loadingBarThenIntroWithItsTuneThenMenu() {
        game = Phone.launch();
        listenToTune();
        assertEquals(0, Sumo_N60.gameState);
        // The loading bar counts as seen only if splashTimer moves while the state is still 0.
        waitFor("the loading bar to move", () -> game.canvas.splashTimer > 0 && Sumo_N60.gameState == 0);
        waitFor("the intro", () -> Sumo_N60.gameState == 1);
        waitFor("the intro tune", () -> tuneStarts > 0);
        press(53);
        waitFor("the main menu", () -> Sumo_N60.gameState == 2);
    }

    @Test
    public void menuHighlightWrapsAtBothEndsAndSoftKeyPicks() {
        game = Phone.toMenu();
        press(-1);
        // The menu's seven entries, 0..6, wrap in both directions.
        waitFor("up from the first entry to the last", () -> game.canvas.menuIndex == 6);
        press(56);
        waitFor("down from the last entry to the first", () -> game.canvas.menuIndex == 0);
        press(-2, 50, 56);
        // -2 moves to 1, 50 moves back to 0, and 56 moves to 1 again.
        waitFor("down, up, down", () -> game.canvas.menuIndex == 1);
        // -6 picks the highlighted entry, 1, just as 5 would.
        press(-6);
        waitFor("the controls page", () -> Sumo_N60.gameState == 21);
    }

    @Test
    public void soundSwitchesOffSilencingTheIntroThenOnAgain() {
        game = Phone.toMenu();
        listenToTune();
        pick(game, 2);
        waitFor("the sound off", () -> game.soundMuted == 1);
        assertEquals("\u58f0\u97f3 \u5173", game.canvas.mainMenuItems[2]);
        // Sets the intro state directly, to replay the intro with the sound off.
        Sumo_N60.gameState = 1;
        // A splashTimer above 3 gives the intro time to have started the tune, had it been going
        // to.
        waitFor("the intro painted", () -> game.canvas.splashTimer > 3);
        assertEquals(0, tuneStarts);
        // The first 5 leaves the intro for the menu with the highlight still on entry 2, and the
        // second 5 switches the sound back on.
        press(53, 53);
        waitFor("the sound on", () -> game.soundMuted == 0);
        assertEquals("\u58f0\u97f3 \u5f00", game.canvas.mainMenuItems[2]);
    }

    @Test
    public void controlsAndAboutPagesReturnToMenu() {
        game = Phone.toMenu();
        pick(game, 1);
        waitFor("the controls page", () -> Sumo_N60.gameState == 21);
        press(53);
        waitFor("the main menu", () -> Sumo_N60.gameState == 2);
        pick(game, 5);
        waitFor("the about page", () -> Sumo_N60.gameState == 25);
        press(-5);
        waitFor("the main menu", () -> Sumo_N60.gameState == 2);
    }

    @Test
    public void exitEndsTheMidlet() {
        game = Phone.toMenu();
        pick(game, 6);
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
        // The exit entry leaves state 26 set as the MIDlet ends.
        assertEquals(26, Sumo_N60.gameState);
    }

    @Test
    public void startGameShowsBothHelpPagesThenTheGameScreen() {
        game = Phone.toMenu();
        pick(game, 0);
        waitFor("the help pages", () -> Sumo_N60.gameState == 20);
        press(-2);
        waitFor("the second help page", () -> game.canvas.helpPage == 1);
        press(-1);
        waitFor("the first help page", () -> game.canvas.helpPage == 0);
        press(53);
        waitFor("the game screen", () -> Phone.display().getCurrent() == game.gameScreen);
        assertEquals(2, game.gameScreen.phase);
    }

    @Test
    public void promptNoOffersTheNameFormOnlyToATableScore() {
        game = Phone.toMenu();
        // Scores fall by 100 from 500 to 0, so the fifth entry holds 100.
        game.canvas.parseScoreData("A@500/B*400~C^300(D)200!E#100%F&0");
        Phone.prompt(game, 99);
        // 99 is below the fifth score, so # returns straight to the menu without the name form.
        press(35);
        waitFor("the main menu", () -> Sumo_N60.gameState == 2);
        assertSame(game.canvas, Phone.display().getCurrent());
        // 100 ties the fifth score and opens the name form; reached with -7, it leaves
        // uploadRequested false.
        Phone.toNameForm(game, 100, -7);
        assertTrue(!game.canvas.uploadRequested);
    }

    @Test
    public void nameFormIgnoresAnEmptyNameAndCancelReturnsToMenu() {
        game = Phone.toMenu();
        Phone.toNameForm(game, 700, 42);
        // OK with an empty name is ignored: the state stays 13 and nothing enters the table.
        command(game.nameEntryForm.okCommand);
        assertEquals(13, Sumo_N60.gameState);
        assertEquals(0, game.canvas.playerScores[0]);
        command(game.nameEntryForm.cancelCommand);
        waitFor("the main menu", () -> Phone.display().getCurrent() == game.canvas && Sumo_N60.gameState == 2);
    }

    @Test
    public void nameFormSortsAndSavesTheTableAndTheNextLaunchReadsItBack() {
        game = Phone.toMenu();
        game.canvas.parseScoreData("A@500/B*400~C^300(D)200!E#100%F&0");
        // 350 lies between B's 400 and C's 300.
        Phone.toNameForm(game, 350, 35);
        game.nameEntryForm.nameField.setString("Kai");
        game.nameEntryForm.emailField.setString("kai@example.com");
        game.nameEntryForm.countryField.setString("JP");
        command(game.nameEntryForm.okCommand);
        waitFor("the main menu", () -> Phone.display().getCurrent() == game.canvas && Sumo_N60.gameState == 2);
        // Ending and relaunching in the same emulator keeps the in-memory record store, so the new
        // instance reads back what the name form saved.
        Phone.end(game);
        Sumo_N60 first = game;
        game = Phone.relaunch();
        assertNotSame(first, game);
        // The table keeps six names, so F's 0 falls off the end.
        assertEquals("A B Kai C D E", String.join(" ", game.canvas.playerNames));
        assertEquals(350, game.canvas.playerScores[2]);
        assertEquals(100, game.canvas.playerScores[5]);
        // The fields come back filled from the saved player details.
        assertEquals("Kai", game.nameEntryForm.nameField.getString());
        assertEquals("kai@example.com", game.nameEntryForm.emailField.getString());
        assertEquals("JP", game.nameEntryForm.countryField.getString());
    }

    @Test
    public void localHighScoresShowTheTopFiveAsTenthsAndReturn() {
        game = Phone.launch();
        // Saved straight into the store, then read by the next launch's refresh.
        ScoreStore.save("A@1234/B*57~C^7(D)0!E#0%F&0");
        Phone.end(game);
        game = Phone.relaunch();
        waitFor("the intro", () -> Sumo_N60.gameState == 1);
        press(53);
        pick(game, 3);
        waitFor("the local table", () -> Sumo_N60.gameState == 23);
        // Only five entries show, each in tenths padded to three whole digits: 57 becomes 005.7.
        assertEquals("123.4 005.7 000.7 000.0 000.0", String.join(" ", game.canvas.formattedScores));
        press(53);
        waitFor("the main menu", () -> Sumo_N60.gameState == 2);
    }
}
