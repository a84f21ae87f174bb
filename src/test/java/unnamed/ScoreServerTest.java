/*
 * Tests the global list and the score upload against a score server run as a separate JVM from
 * stubs/ScoreServer.java on a free local port. The game's HTTP is steered there through the JVM
 * proxy properties. http.proxyHost is set once, and before each launch a test sets http.proxyPort
 * to the server's port or to one where nothing listens.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.command;
import static unnamed.Phone.pick;
import static unnamed.Phone.press;
import static unnamed.Phone.waitFor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The global list and the upload, against the score server's stand-in on a local port. */
public class ScoreServerTest {
    private static Process server;
    private static int serverPort;
    private Sumo_N60 game;

    private static int freePort() throws IOException {
        // Binding port 0 lets the system choose a port. The socket is closed on return, so the
        // port is only one that was free a moment ago.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        serverPort = freePort();
        // The JDK's own java launcher runs the single source file directly, with all its output
        // going to target/score-server.log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", String.valueOf(serverPort)).redirectErrorStream(true).redirectOutput(new File("target/score-server.log")).start();
        long end = System.currentTimeMillis() + 30000;
        // Retries a connection every 100 ms for up to 30 s until the server accepts it.
        while (true) {
            try (Socket socket = new Socket("localhost", serverPort)) {
                break;
            } catch (IOException e) {
                assertTrue("the score server to start", System.currentTimeMillis() < end);
                Thread.sleep(100);
            }
        }
        // With the proxy host set, HTTP requests go to localhost whatever host the game names.
        System.setProperty("http.proxyHost", "localhost");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @After
    public void end() {
        Phone.end(game);
    }

    /** Points the game's HTTP at the stand-in, or at a local port where nothing listens. */
    private static void serverUp(boolean up) throws IOException {
        // On a port freed a moment ago, connections are refused as if the server were down.
        System.setProperty("http.proxyPort", String.valueOf(up ? serverPort : freePort()));
    }

    private static String texts(Form form) {
        StringBuilder texts = new StringBuilder();
        try {
            for (int i = 0; i < form.size(); i++) {
                texts.append(((StringItem) form.get(i)).getText()).append('|');
            }
        } catch (RuntimeException changedMeanwhile) {
            return "";
        }
        return texts.toString();
    }

    /** The commands on the screen, as the phone offers them on its soft keys. */
    private static Vector<?> commandsOf(Displayable screen) throws Exception {
        // Displayable has no public way to list its commands, so its non-public getCommands is
        // called by reflection.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        return (Vector<?>) commands.invoke(screen);
    }

    /** From the score prompt with `*` (yes), through the name form, to the upload form. */
    private void toUploadForm(String name, int score) {
        // 42 is the * key pressed on the score prompt.
        Phone.toNameForm(game, score, 42);
        game.nameEntryForm.nameField.setString(name);
        command(game.nameEntryForm.okCommand);
        waitFor("the upload form", () -> Phone.display().getCurrent() == game.uploadForm && Sumo_N60.gameState == 11);
        // The upload form names the player and the score before anything is sent.
        assertTrue(texts(game.uploadForm).contains(name + " \u5f97\u5206 " + score));
    }

    private void upload(String name, int score) {
        toUploadForm(name, score);
        command(game.uploadForm.okCommand);
        waitFor("the main menu after the upload", () -> Sumo_N60.gameState == 2 && Phone.display().getCurrent() == game.canvas);
    }

    @Test
    public void uploadedScoresShowInTheGlobalListBestFirst() throws Exception {
        serverUp(true);
        game = Phone.toMenu();
        // A name containing + must come back intact in the list.
        upload("Tom+Jerry", 420);
        upload("Bo", 910);
        pick(game, 4);
        waitFor("the global list's page", () -> Sumo_N60.gameState == 24);
        // * on the page asks the server for the list.
        press(42);
        // The server sends only the rows it has; the form fills the ten with empty ones.
        waitFor("the list", () -> texts(game.highScoreForm).endsWith("No player played|"));
        String list = texts(game.highScoreForm);
        // Rows arrive best first, even though Bo uploaded second.
        assertTrue(list, list.contains("|1. Bo - 910\n|2. Tom+Jerry - 420\n|"));
        // Applies every command on the form; the wait that follows shows that one of them returns
        // to the menu.
        for (Object back : commandsOf(game.highScoreForm)) {
            command((Command) back);
        }
        waitFor("the main menu", () -> Sumo_N60.gameState == 2 && Phone.display().getCurrent() == game.canvas);
    }

    @Test
    public void globalListWithTheServerDownAlertsAndReturnsToMenu() throws IOException {
        serverUp(false);
        game = Phone.toMenu();
        pick(game, 4);
        waitFor("the global list's page", () -> Sumo_N60.gameState == 24);
        // -6 asks for the list. When it fails, the state is already back at 2 while the alert
        // shows, and the canvas follows once the alert is dismissed.
        press(-6);
        waitFor("the error alert", () -> Phone.display().getCurrent() instanceof Alert);
        assertEquals(2, Sumo_N60.gameState);
        waitFor("the main menu", () -> Phone.display().getCurrent() == game.canvas);
    }

    @Test
    public void uploadWithTheServerDownSaysSoAndRetrySends() throws Exception {
        serverUp(false);
        game = Phone.toMenu();
        toUploadForm("Cy", 77);
        command(game.uploadForm.okCommand);
        waitFor("the failure line", () -> texts(game.uploadForm).contains("\u8fde\u63a5\u5931\u8d25"));
        // After a failure the form offers a retry command.
        assertTrue(commandsOf(game.uploadForm).contains(game.uploadForm.retryCommand));
        serverUp(true);
        // The retry sends from the same form and now reaches the running server.
        command(game.uploadForm.retryCommand);
        waitFor("the main menu after the retry", () -> Sumo_N60.gameState == 2 && Phone.display().getCurrent() == game.canvas);
    }
}
