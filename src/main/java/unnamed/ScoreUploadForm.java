/*
 * Sends one finished score to the online leaderboard. setResult shows the name and score and
 * offers OK; OK or Retry sets tickCount to 1, and an outside loop calling pollSubmit advances it
 * until submitScore runs once on the tenth tick. attempts lets only the first press after a reset
 * start a submission. On HTTP 200 the form empties and the game returns to state 2 on the canvas;
 * otherwise OK is replaced by Retry and a failure message is shown.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import ui.ScreenNavigator;

public final class ScoreUploadForm extends Form
    implements CommandListener
{

    public ScoreUploadForm(Sumo_N60 game)
    {
        super("\u4E0A\u4F20\u9AD8\u5206");
        this.game = game;
        okCommand = new Command("\u786E\u5B9A", Command.SCREEN, 1);
        retryCommand = new Command("\u518D\u8BD5\u4E00\u6B21", Command.SCREEN, 1);
        cancelCommand = new Command("\u53D6\u6D88", Command.CANCEL, 1);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    // Once started, counts ticks and submits the score on the tenth
    public final void pollSubmit()
    {
        // A value of 0 means idle. After the tenth tick the counter runs past 10, so each start
        // submits exactly once.
        if(tickCount > 0)
            tickCount++;
        if(tickCount == 10)
            submitScore();
    }

    private void submitScore()
    {
        try
        {
            // Spaces in the name become underscores before encoding; email and country come from
            // the NameEntryForm fields.
            String url = new StringBuffer().append("http://www.game-backend.example/backend/scoresubmission.asp?game=SumoSashimi&name=").append(encode(playerName.replace(' ', '_'))).append("&score=").append(score).append("&series=N60").append("&email=").append(encode(game.nameEntryForm.email)).append("&country=").append(encode(game.nameEntryForm.country)).toString();
            HttpConnection connection = (HttpConnection)Connector.open(url);
            int responseCode = connection.getResponseCode();
            connection.close();
            // Any status other than 200, like a network exception, takes the catch path and offers
            // Retry.
            if(responseCode != HttpConnection.HTTP_OK)
                throw new Exception(new StringBuffer().append("HTTP ").append(responseCode).toString());
            while(size() > 0) 
                delete(size() - 1);
            removeCommand(okCommand);
            removeCommand(retryCommand);
            Sumo_N60.gameState = 2;
            ScreenNavigator.show(game.canvas);
        } catch(Exception exception)
        {
            exception.printStackTrace();
            removeCommand(okCommand);
            addCommand(retryCommand);
            while(size() >= 1) 
                delete(size() - 1);
            // Resetting attempts lets the next Retry press start a new submission.
            attempts = 0;
            append("\u8FDE\u63A5\u5931\u8D25");
        }
    }

    // Percent-encodes the UTF-8 bytes of a query value; letters, digits and -_.* stay as they are
    private static String encode(String s) throws Exception
    {
        byte bytes[] = s.getBytes("UTF-8");
        StringBuffer stringbuffer = new StringBuffer();
        for(int i = 0; i < bytes.length; i++)
        {
            // Masking turns the signed byte into 0 to 255 before it is compared and formatted.
            int b = bytes[i] & 0xff;
            if(b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || "-_.*".indexOf(b) != -1)
                stringbuffer.append((char)b);
            else
                stringbuffer.append('%').append(Integer.toHexString(b + 256).substring(1).toUpperCase());
        }
        return stringbuffer.toString();
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == cancelCommand)
        {
            while(size() > 0) 
                delete(size() - 1);
            removeCommand(okCommand);
            removeCommand(retryCommand);
            Sumo_N60.gameState = 2;
            ScreenNavigator.show(game.canvas);
            attempts = 0;
        } else
        if(command == okCommand)
        {
            // Only the press that takes attempts from 0 to 1 starts the countdown; further presses
            // just raise the count until a reset.
            attempts++;
            if(attempts == 1)
            {
                tickCount = 1;
                append("\u4E0A\u4F20\u4F60\u7684\u5F97\u5206,\u8BF7\u7A0D\u7B49...");
            }
        } else
        if(command == retryCommand)
        {
            attempts++;
            if(attempts == 1)
            {
                tickCount = 1;
                // Keeps only the first item, which after a failed submission is the failure
                // message, and drops any later ones.
                while(size() > 1) 
                    delete(size() - 1);
                append("\u4E0A\u4F20\u4F60\u7684\u5F97\u5206,\u8BF7\u7A0D\u7B49...");
            }
        }
    }

    public final void setResult(int result, String name)
    {
        score = result;
        // Sets the form back to idle for a new result; the summary line is appended, so earlier
        // items must already have been cleared.
        tickCount = 0;
        attempts = 0;
        playerName = name;
        append(new StringBuffer().append("\u540D\u5B57 ").append(name).append(" \u5F97\u5206 ").append(result).append("\n").toString());
        addCommand(okCommand);
    }

    public Command okCommand;
    public Command cancelCommand;
    public Command retryCommand;
    public String playerName;
    public int score;
    public int tickCount;
    public int attempts;
    public Sumo_N60 game;
}
