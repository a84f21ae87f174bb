/*
 * Plays rounds on the real game screen through key presses, timing each key by waiting on the
 * screen's swinging power and direction. It then checks the results the canvas shows. The end of a
 * shot or a round is read from the canvas's turnCounter and gameState. Two tests call GameScreen's
 * static distance and rank directly, without the emulator.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.command;
import static unnamed.Phone.pick;
import static unnamed.Phone.press;
import static unnamed.Phone.waitFor;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** A round of five shots on the game screen, the pause menu and play again. */
public class RoundTest {
    private Sumo_N60 game;

    @After
    public void end() {
        Phone.end(game);
    }

    private void startPlay() {
        game = Phone.toMenu();
        pick(game, 0);
        waitFor("the help pages", () -> Sumo_N60.gameState == 20);
        press(53);
        waitFor("the game screen", () -> Phone.display().getCurrent() == game.gameScreen);
    }

    /** Sets a strong power and a middling direction with 5 and returns the distance they give. */
    private int shoot() {
        GameScreen screen = game.gameScreen;
        int turn = game.canvas.turnCounter;
        waitFor("a strong power", () -> screen.power >= 40);
        press(53);
        waitFor("the direction", () -> screen.phase == 3);
        // The direction starts at 0 and rises, so it reaches 20 after four ticks.
        waitFor("a middling direction", () -> screen.angle >= 20);
        press(-5);
        waitFor("the flight", () -> screen.phase == 4);
        // The power swings on until the key is handled. In phase 4 neither power nor direction
        // changes, so reading them back gives the distance that was stored.
        int distance = GameScreen.distance(screen.power, screen.angle);
        assertEquals(distance, screen.distances[turn]);
        assertTrue(distance > 0);
        // turnCounter rises only when nextShot runs, fifteen ticks after firing.
        waitFor("the landing", () -> game.canvas.turnCounter == turn + 1);
        return distance;
    }

    private void pause() {
        press(35);
        // # sets state 15; the test expects the canvas to have moved on to its pause menu, state
        // 100.
        waitFor("the pause menu", () -> Sumo_N60.gameState == 100 && Phone.display().getCurrent() == game.canvas);
    }

    private int[] playRound() {
        int[] distances = new int[5];
        for (int i = 0; i < 5; i++) {
            distances[i] = shoot();
        }
        // After the fifth shot GameScreen sets 17; state 10 is where the canvas shows the
        // scoreboard.
        waitFor("the scoreboard", () -> Sumo_N60.gameState == 10);
        return distances;
    }

    private static String tenths(int d) {
        // The same form the canvas uses for tenths: 57 gives 005.7.
        return String.format("%03d.%d", d / 10, d % 10);
    }

    @Test
    public void roundOfFiveShotsEndsOnTheScoreboard() {
        startPlay();
        int[] distances = playRound();
        int best = 0;
        for (int i = 0; i < 5; i++) {
            assertEquals(tenths(distances[i]), game.canvas.attemptScores[i]);
            best = Math.max(best, distances[i]);
        }
        // ranking[0] points at an attempt with the best distance.
        assertEquals(best, distances[game.gameScreen.ranking[0]]);
        assertEquals(tenths(best), game.canvas.bestScoreParts[0]);
        assertEquals("\u518d\u73a9\u4e00\u6b21", game.canvas.mainMenuItems[0]);
    }

    @Test
    public void pauseMenuContinuesMainMenuResumesNewGameRestartsAndExitEnds() {
        startPlay();
        int first = shoot();
        pause();
        // 5 on the pause menu's first entry continues the same round, with turnCounter still 1.
        press(53);
        waitFor("the same round", () -> Phone.display().getCurrent() == game.gameScreen);
        assertEquals(1, game.canvas.turnCounter);
        assertEquals(first, game.gameScreen.distances[0]);

        pause();
        // 8, 8 and 5 pick the third entry, which returns to the main menu; the menu's first entry
        // then resumes the round.
        press(56, 56, 53);
        waitFor("the main menu", () -> Sumo_N60.gameState == 2);
        assertEquals("\u7ee7\u7eed", game.canvas.mainMenuItems[0]);
        press(53);
        waitFor("the round resumed", () -> Phone.display().getCurrent() == game.gameScreen);
        assertEquals(1, game.canvas.turnCounter);

        pause();
        // 2 then 5 starts a new game; its help pages come first, and the round is already cleared
        // when they show.
        press(50, 53);
        waitFor("a new game's help pages", () -> Sumo_N60.gameState == 20 && Phone.display().getCurrent() == game.canvas);
        press(53);
        waitFor("the game screen", () -> Phone.display().getCurrent() == game.gameScreen);
        assertEquals(0, game.canvas.turnCounter);
        assertArrayEquals(new int[5], game.gameScreen.distances);
        assertEquals(2, game.gameScreen.phase);

        pause();
        // From the highlight the new-game pick left, 8, 8 and 5 reach the entry that ends the
        // MIDlet.
        press(56, 56, 53);
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
    }

    @Test
    public void playAgainStartsAFreshRound() {
        startPlay();
        playRound();
        press(53);
        waitFor("the score prompt", () -> Sumo_N60.gameState == 13);
        // # declines the prompt, yet the name form still opens for a score that enters the table.
        press(35);
        waitFor("the name form", () -> Phone.display().getCurrent() == game.nameEntryForm);
        command(game.nameEntryForm.cancelCommand);
        waitFor("the main menu", () -> Sumo_N60.gameState == 2);
        pick(game, 0);
        waitFor("the help pages", () -> Sumo_N60.gameState == 20 && Phone.display().getCurrent() == game.canvas);
        // The distances are already cleared while the help pages show.
        assertArrayEquals(new int[5], game.gameScreen.distances);
        press(53);
        waitFor("the game screen", () -> Phone.display().getCurrent() == game.gameScreen);
        assertEquals(0, game.canvas.turnCounter);
        shoot();
    }

    @Test
    public void roundsBestGoesThroughTheNameFormIntoTheSavedTable() {
        startPlay();
        int[] distances = playRound();
        int best = distances[game.gameScreen.ranking[0]];
        press(53);
        waitFor("the score prompt", () -> Sumo_N60.gameState == 13);
        // The prompt carries the round's best distance as score.
        assertEquals(best, game.gameScreen.score);
        press(35);
        waitFor("the name form", () -> Phone.display().getCurrent() == game.nameEntryForm);
        game.nameEntryForm.nameField.setString("Kai");
        command(game.nameEntryForm.okCommand);
        waitFor("the main menu", () -> Sumo_N60.gameState == 2);
        assertEquals("Kai", game.canvas.playerNames[0]);
        assertEquals(best, game.canvas.playerScores[0]);
        // The saved string starts with the top row as name@score/.
        assertTrue(ScoreStore.load().startsWith("Kai@" + best + "/"));
    }

    @Test
    public void distanceIsLongestAtFortyFiveDegreesAndStaysWithinTheTable() {
        // At power 80, 45 degrees gives 6400. 10 and 80 degrees both give 6400*sin(20) = 2188, and
        // power 60 at 45 degrees gives 3600.
        assertTrue(GameScreen.distance(80, 45) > GameScreen.distance(80, 10));
        assertTrue(GameScreen.distance(80, 45) > GameScreen.distance(80, 80));
        assertTrue(GameScreen.distance(80, 45) > GameScreen.distance(60, 45));
        // 10000 is cut to 9999.
        assertEquals(9999, GameScreen.distance(100, 45));
        assertEquals(0, GameScreen.distance(100, 90));
        assertEquals(0, GameScreen.distance(0, 45));
    }

    @Test
    public void rankingPutsTheBestAttemptFirstAndKeepsTiesInOrder() {
        int[] ranking = new int[5];
        GameScreen.rank(new int[]{5, 30, 30, 0, 12}, ranking);
        // The tie at 30 keeps attempt 1 before attempt 2; the all-zero ranking passed in is
        // overwritten.
        assertArrayEquals(new int[]{1, 2, 4, 0, 3}, ranking);
    }
}
