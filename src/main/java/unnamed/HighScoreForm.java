/*
 * Downloads the global top-ten table over HTTP and shows it as text items on this form. Something
 * outside this file calls pollScores repeatedly: on the first call it shows a wait message, and on
 * the tenth it runs fetchScores. fetchScores reads the whole response into rawData, and
 * parseScores splits it into the scores table and rebuilds the form. A failed fetch shows
 * errorAlert and sends the game back to state 2 on the canvas. The back command, added only after
 * parsing, does the same.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import ui.ScreenNavigator;

public final class HighScoreForm extends Form
    implements CommandListener
{

    public HighScoreForm(Sumo_N60 game)
    {
        super("\u5168\u7403\u79EF\u5206\u699C");
        this.game = game;
        backCommand = new Command("\u8FD4\u56DE", Command.BACK, 1);
        errorAlert = new Alert("\u8FDE\u63A5\u9519\u8BEF");
        errorAlert.setString("\u4E0D\u80FD\u4ECE\u670D\u52A1\u5668\u68C0\u7D22\u5230\u6570\u636E.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(3000);
        setCommandListener(this);
    }

    // Shows the wait message on the first tick and fetches the scores on the tenth
    public final void pollScores()
    {
        // This message becomes form item 0, which parseScores removes with delete(0) before it
        // rebuilds the list.
        if(refreshTicks == 1)
            append("\u6B63\u4ECE\u7F51\u4E0A\u68C0\u7D22\u5F97\u5206\uFF0C\u8BF7\u7A0D\u7B49...");
        if(refreshTicks == 10)
            fetchScores();
        // The counter stops at 11, so a cycle fetches only once. parseScores resets it to 0 on
        // success, and later polls then start the same cycle again.
        if(refreshTicks <= 10)
            refreshTicks++;
    }

    private void fetchScores()
    {
        try
        {
            scores = null;
            // There are eleven rows but only ten are shown; the parser stops filling once a
            // twelfth row would start.
            scores = new String[11][2];
            rawData = "";
            connection = (HttpConnection)Connector.open("http://www.game-backend.example/backend/globalhighscore.asp?game=SumoSashimi&series=N60&top=10");
            InputStream inputstream = connection.openInputStream();
            // getLength gives -1 when the response length is unknown, which sends the read into
            // the else branch below, reading until end of stream.
            int length = (int)connection.getLength();
            connection.getResponseCode();
            if(length > 0)
            {
                int b;
                // Each byte is cast straight to a char, so text is not decoded as UTF-8; a
                // multi-byte character turns into several chars in the range 0x80 to 0xFF.
                for(int k = 0; k < length && (b = inputstream.read()) != -1; k++)
                    rawData = new StringBuffer().append(rawData).append((char)b).toString();

            } else
            {
                int l;
                while((l = inputstream.read()) != -1) 
                    rawData = new StringBuffer().append(rawData).append((char)l).toString();
            }
            inputstream.close();
            parseScores();
        }
        catch(Exception exception)
        {
            // On any failure the game goes back to state 2 and the form is emptied, so the next
            // visit starts with no stale items.
            Sumo_N60.gameState = 2;
            ScreenNavigator.show(errorAlert, game.canvas);
            while(size() > 0) 
                delete(size() - 1);
            exception.printStackTrace();
        }
        finally
        {
            // If Connector.open threw, connection is null here, and the resulting
            // NullPointerException is caught and printed by the inner catch.
            try
            {
                connection.close();
                connection = null;
                System.gc();
            }
            catch(Exception closeError)
            {
                closeError.printStackTrace();
            }
        }
    }

    // Response holds name and score fields separated by "~~"
    private void parseScores()
    {
        try
        {
            int i = 0;
            int j = 0;
            // Removes the wait message appended by pollScores.
            delete(0);
            scores[0][0] = "";
            for(int k = 0; k < rawData.length(); k++)
            {
                // Example: "A~~5~~B~~7~~" gives row 0 = {"A","5"}, row 1 = {"B","7"} and row 2
                // name = "", leaving rows 3 to 10 null. Each "~~" moves from the name column to
                // the score column, or from the score column to the next row's name.
                if(rawData.charAt(k) == '~' && rawData.charAt(k + 1) == '~')
                {
                    if(j == 1)
                    {
                        i++;
                        j = 0;
                        // Leaves the loop before scores[11] would be indexed.
                        if(i >= scores.length)
                            break;
                    } else
                    {
                        j++;
                    }
                    // Seeds the new field with "" because StringBuffer.append of a null String
                    // would add the text "null".
                    scores[i][j] = "";
                    // Skips the second '~' of the separator.
                    k++;
                    continue;
                }
                scores[i][j] = new StringBuffer().append(scores[i][j]).append(rawData.charAt(k)).toString();
            }

            while(size() > 0) 
                delete(size() - 1);
            append("\u524D 10 \u5F3A\u5F97\u5206\n");
            // Rows with a missing, empty or literal "null" name get the placeholder text; a
            // present name with a null score prints as "null".
            for(int l = 0; l < 10; l++)
                if(scores[l][0] != null && scores[l][0].length() != 0 && !scores[l][0].equals("null"))
                    append(new StringBuffer().append("").append(l + 1).append(". ").append(scores[l][0]).append(" - ").append(scores[l][1]).append("\n").toString());
                else
                    append("No player played");

            refreshTicks = 0;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Runs even when parsing threw, so the user always gets a way back.
        addCommand(backCommand);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == backCommand)
        {
            try
            {
                // connection is normally already null after fetchScores' finally block; the
                // NullPointerException this raises is caught below.
                connection.close();
                connection = null;
                System.gc();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            Sumo_N60.gameState = 2;
            ScreenNavigator.show(game.canvas);
            // Empties the form and drops the command, so the next display starts from the wait
            // message again.
            while(size() > 0) 
                delete(size() - 1);
            removeCommand(backCommand);
        }
    }

    /**
     * Advanced by pollScores and set back to 0 after a successful parse.
     */
    public int refreshTicks;
    public HttpConnection connection;
    private Command backCommand;
    private String scores[][];
    private String rawData;
    private Alert errorAlert;
    public Sumo_N60 game;
}
