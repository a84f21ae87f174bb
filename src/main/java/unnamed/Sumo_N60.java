/*
 * Builds the fonts, canvas, game screen, sound and forms once. It then runs a single background
 * loop that drives whichever of them the static gameState and the current screen call for. Every
 * screen shares gameState: screens write it to move between states, and the loop reads it to pick
 * which form to poll.
 */
package unnamed;

import ui.ScreenNavigator;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class Sumo_N60 extends MIDlet implements Runnable {
    /**
     * The canvas's state: 0 loading, 1 intro, 2 main menu, 20-26 the menu's pages; the others are
     * set around a round and the forms (11 while the upload form is shown, 12 the global list).
     */
    public static int gameState;
    public Display display;
    public GameCanvas canvas;
    public GameScreen gameScreen;
    public NameEntryForm nameEntryForm;
    public ScoreUploadForm uploadForm;
    public HighScoreForm highScoreForm;
    public Font defaultFont;
    public Font textFont;
    public Font titleFont;
    public int screenWidth;
    public int screenHeight;
    /** Sound 0 is the intro tune. */
    public Player[] players;
    /** 1 while the sound is switched off from the main menu. */
    public int soundMuted;
    public boolean adjustEnabled;
    /** The player's saved details, "name::email::country::". */
    public String playerData;
    private volatile boolean running;

    public void startApp() {
        // startApp runs again when the MIDlet resumes from a pause; this guard keeps one set of
        // screens and one loop thread.
        if (this.display != null) {
            return;
        }
        // gameState is static: a launch after an exit in the same emulator begins with loading.
        gameState = 0;
        this.display = Display.getDisplay(this);
        ScreenNavigator.init(this);
        this.defaultFont = Font.getDefaultFont();
        this.textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        this.canvas = new GameCanvas(this);
        // The canvas's size becomes the screen size that GameScreen draws with.
        this.screenWidth = this.canvas.getWidth();
        this.screenHeight = this.canvas.getHeight();
        this.gameScreen = new GameScreen(this);
        this.players = new Player[1];
        try {
            // If the tune cannot be loaded, players[0] stays null; playSound and destroyApp catch
            // what follows from that.
            this.players[0] = Manager.createPlayer(this.getClass().getResourceAsStream("/intro.wav"), "audio/x-wav");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // The saved table and details are read back before the name form is built, so that the
        // form starts pre-filled.
        this.refresh();
        this.nameEntryForm = new NameEntryForm(this);
        this.uploadForm = new ScoreUploadForm(this);
        this.highScoreForm = new HighScoreForm(this);
        // The first game is begun from the menu without reset() or start().
        this.gameScreen.start();
        // The loop thread starts only after the first screen is shown and every field it reads is
        // set.
        ScreenNavigator.show(this.canvas);
        this.running = true;
        new Thread(this).start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // running is volatile, so the loop thread sees this and stops after its current sleep.
        this.running = false;
        try {
            this.players[0].close();
        }
        catch (Exception ex) {
        }
    }

    /** The one loop: about ten ticks a second for the canvas, the game screen and the forms. */
    public void run() {
        while (this.running) {
            this.canvas.advanceTick();
            // Only a game screen that is currently shown gets ticked, so showing the canvas for a
            // pause freezes the round.
            if (this.display.getCurrent() == this.gameScreen) {
                this.gameScreen.tick();
            }
            // The forms' network work is polled from this thread only while their own state is
            // set.
            if (gameState == 11) {
                this.uploadForm.pollSubmit();
            }
            if (gameState == 12) {
                this.highScoreForm.pollScores();
            }
            try {
                // A 100 ms sleep plus the loop's work gives the roughly ten ticks a second that
                // the flight's tick counts rely on.
                Thread.sleep(100);
            }
            catch (InterruptedException ex) {
            }
        }
    }

    /** Starts sound i unless the sound is switched off. What the player throws is ignored. */
    public void playSound(int i) {
        if (this.soundMuted == 1) {
            return;
        }
        try {
            this.players[i].start();
        }
        catch (Exception ex) {
        }
    }

    /** Reads the saved table and player details back into the canvas and playerData. */
    public void refresh() {
        // With nothing saved, the canvas keeps the table it was built with.
        String data = ScoreStore.load();
        if (data != null) {
            this.canvas.parseScoreData(data);
        }
    }
}
