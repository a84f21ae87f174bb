/*
 * Collects the player's name, email and country, then merges the finished game's score into the
 * six-entry local table on game.canvas. The table is sorted highest first, written through
 * ScoreStore.save together with the contact details, and playerData is updated for the next visit.
 * OK then either opens the upload form, when the canvas asked for an upload, or returns to the
 * canvas in state 2; Cancel returns without saving. The email and country fields are read later by
 * ScoreUploadForm when it builds its request.
 */
package unnamed;

import ui.ScreenNavigator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class NameEntryForm extends Form
    implements CommandListener
{

    public NameEntryForm(Sumo_N60 game)
    {
        super("\u4E0A\u4F20\u4F60\u7684\u5F97\u5206");
        savedFields = new String[4];
        this.game = game;
        okCommand = new Command("\u786E\u5B9A", Command.SCREEN, 1);
        cancelCommand = new Command("\u53D6\u6D88", Command.CANCEL, 1);
        nameField = new TextField("\u4F60\u7684\u540D\u5B57:", "", 15, TextField.ANY);
        emailField = new TextField("Email:", "", 30, TextField.ANY);
        countryField = new TextField("\u56FD\u7C4D:", "", 15, TextField.ANY);
        System.out.println(game.playerData);
        // Example: "Bo::b@x::NZ::" fills savedFields with "Bo", "b@x" and "NZ", and savedData ends
        // empty. With fewer "::" markers the remaining entries stay null.
        if(game.playerData != null && game.playerData != "")
        {
            // Stored player data has the form "name::email::country::"
            savedData = game.playerData;
            int i = 0;
            // Stops at four fields or at the first missing "::", whichever comes first; anything
            // after the last marker is ignored.
            for(; i < savedFields.length && savedData.indexOf("::") != -1; i++)
            {
                savedFields[i] = savedData.substring(0, savedData.indexOf("::"));
                savedData = savedData.substring(savedData.indexOf("::") + 2);
            }

            nameField.setString(savedFields[0]);
            emailField.setString(savedFields[1]);
            // Prefills email and country so an upload reads the saved values even before this
            // form's OK is pressed.
            email = savedFields[1];
            countryField.setString(savedFields[2]);
            country = savedFields[2];
        }
        addCommand(okCommand);
        addCommand(cancelCommand);
        append(nameField);
        append(emailField);
        append(countryField);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == okCommand)
        {
            // An empty name leaves the form open and saves nothing.
            if(nameField.getString().length() == 0)
                return;
            playerName = nameField.getString();
            email = emailField.getString();
            country = countryField.getString();
            // Slot 5, the sixth and lowest after sorting, is overwritten with the new result;
            // sortScores then moves it to its rank, and the old sixth entry is lost.
            game.canvas.playerScores[5] = game.gameScreen.score;
            game.canvas.playerNames[5] = playerName;
            sortScores();
            // Serialize the six name/score pairs, each separated by its own marker character
            scoreData = new StringBuffer().append(game.canvas.playerNames[0]).append("@").append(game.canvas.playerScores[0]).append("/").append(game.canvas.playerNames[1]).append("*").append(game.canvas.playerScores[1]).append("~").append(game.canvas.playerNames[2]).append("^").append(game.canvas.playerScores[2]).append("(").append(game.canvas.playerNames[3]).append(")").append(game.canvas.playerScores[3]).append("!").append(game.canvas.playerNames[4]).append("#").append(game.canvas.playerScores[4]).append("%").append(game.canvas.playerNames[5]).append("&").append(game.canvas.playerScores[5]).toString();
            // Rebuilt in the same "name::email::country::" form the constructor parses.
            game.playerData = new StringBuffer().append(nameField.getString()).append("::").append(email).append("::").append(country).append("::").toString();
            // "$" separates the score table from the contact details in the single saved string.
            scoreData = new StringBuffer().append(scoreData).append("$").append(game.playerData).toString();
            ScoreStore.save(scoreData);
            // Stores the latest score on the canvas.
            game.canvas.lastMapIndex = game.gameScreen.score;
            game.refresh();
            if(game.canvas.uploadRequested)
            {
                Sumo_N60.gameState = 11;
                // The upload form is given the score and name directly; it reads email and country
                // back from this form's fields.
                game.uploadForm.setResult(game.gameScreen.score, playerName);
                ScreenNavigator.show(game.uploadForm);
            } else
            {
                Sumo_N60.gameState = 2;
                ScreenNavigator.show(game.canvas);
            }
        } else
        if(command == cancelCommand)
        {
            Sumo_N60.gameState = 2;
            ScreenNavigator.show(game.canvas);
        }
    }

    // Bubble sort of the score table, highest first; names move with their scores
    private void sortScores()
    {
        // Each pass bubbles the smallest remaining entry to the end, while a larger entry climbs
        // one place per pass. Example: [50,40,30,20,10,35] becomes [50,40,30,20,35,10], then
        // [50,40,30,35,20,10], then [50,40,35,30,20,10]; the fourth pass swaps nothing and
        // returns.
        for(int i = 0; i < game.canvas.playerScores.length; i++)
        {
            swapCount = 0;
            for(int j = 0; j < game.canvas.playerScores.length - i - 1; j++)
                if(game.canvas.playerScores[j] < game.canvas.playerScores[j + 1])
                {
                    swapScore = game.canvas.playerScores[j];
                    swapName = game.canvas.playerNames[j];
                    game.canvas.playerScores[j] = game.canvas.playerScores[j + 1];
                    game.canvas.playerNames[j] = game.canvas.playerNames[j + 1];
                    game.canvas.playerScores[j + 1] = swapScore;
                    game.canvas.playerNames[j + 1] = swapName;
                    swapCount++;
                }

            // A pass with no swaps means the table is already in order.
            if(swapCount == 0)
                return;
        }

    }

    public Command okCommand;
    public Command cancelCommand;
    public TextField nameField;
    public TextField emailField;
    public TextField countryField;
    public String playerName;
    public String email;
    public String country;
    public String scoreData;
    public String savedData;
    public Sumo_N60 game;
    private String savedFields[];
    /**
     * Scratch values for a swap, kept as fields.
     */
    public int swapScore;
    public int swapCount;
    public String swapName;
}
