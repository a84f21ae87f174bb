/*
 * Draws every non-gameplay screen of the game and turns key presses into screen changes. The
 * screen is picked by the static Sumo_N60.gameState, which this class, Sumo_N60 and the game
 * screen all read and write. keyPressed moves the menu cursors or changes gameState, and
 * activateSelection carries out the highlighted item; paint then draws whatever state is current
 * on the next repaint. Some states (15 to 18) are never shown: paint rewrites a menu label, sets
 * the next state and asks ScreenNavigator to show this canvas again. Integer scores reach the
 * screen only as "ddd.d" text, so formatScores must run before the ranking table (state 23) and
 * formatAttemptScores before the scoreboard (state 10).
 */
package unnamed;

import ui.ScreenNavigator;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A FullCanvas takes the whole display and hands every key, soft keys included, to keyPressed as
 * raw codes. All screen layout below assumes the sizes stored in game.screenWidth and
 * game.screenHeight, apart from a few fills with a fixed 176 by 208 size.
 */
public final class GameCanvas extends FullCanvas {
    /**
     * The image fields are filled once by the constructor. If one load throws, it and every image
     * after it in the constructor's order stay null.
     */
    public Image loadingImage;
    public Image introImage;
    public Image menuImage;
    public Image buttonImage;
    public Image selectedButtonImage;
    public Image arrowUpImage;
    public Image arrowDownImage;
    public Image bottomImage;
    public Image selectionMarkerImage;
    public Image titleImage;
    public Image infoTitleImage;
    public Image introFrame1;
    public Image introFrame2;
    public Image introFrame3;
    public Image introFrame4;
    /**
     * Counts 0 to 100 and then wraps to 0 in advanceTick, so it takes 101 distinct values.
     */
    public int tickCount;
    /**
     * Cursor over mainMenuItems in state 2. The up and down keys keep it in
     * 0..mainMenuItems.length - 1 by wrapping at both ends.
     */
    public int menuIndex;
    /**
     * Upper bound for mapIndex. The up and down keys wrap mapIndex within 0..lastMapIndex.
     */
    public int lastMapIndex;
    /**
     * Only 0 lets state 23 draw the ranking table. Paths that hand the display to the game screen
     * set it to 2, which keeps state 23 blank.
     */
    public int scoreStage;
    public int mapIndex;
    /**
     * Lowered or raised by the arrow keys in state 3 while game.adjustEnabled is set, and reset to
     * 0 when a new game starts or play begins from state 20.
     */
    public int turnCounter;
    public int pauseMenuIndex;
    /**
     * Page of the state 20 help text, 0 or 1. The arrow keys flip it only in states 20 and 21.
     */
    public int helpPage;
    /**
     * A byte, so it is kept small: in state 0 it climbs in steps of 6 and is reset at 120, and in
     * state 1 it cycles 0..24.
     */
    public byte splashTimer;
    /**
     * Blocks key 5, the centre soft key and the navigation moves. The star, pound and soft keys -6
     * and -7 ignore it, and so do the help page and turnCounter changes made by the arrow keys.
     */
    public boolean inputLocked;
    /**
     * Set when the star key opens the name form in states 11 or 13. Cleared when pound is pressed
     * in state 13.
     */
    public boolean uploadRequested;
    /**
     * When true, entering state 20 goes straight to the game screen instead of the help pages.
     * States 15 and 18 set it, and starting a new game clears it.
     */
    public boolean hasSavedGame;
    /**
     * Six names to match playerScores. Only the first five appear in the ranking table, and slot 5
     * is filled by parseScoreData.
     */
    public String[] playerNames;
    /**
     * Slots 0 to 4 are the ranking table. Slot 5 is filled by parseScoreData and overwritten with
     * the current score when pound is pressed in state 13.
     */
    public int[] playerScores;
    /**
     * Text for ranking rows 0 to 4, rebuilt by formatScores from playerScores.
     */
    public String[] formattedScores;
    /**
     * Per row, index 0 holds the tenths digit and 3 the hundreds digit, so 1234 is stored as
     * {"4","3","2","1"}.
     */
    public String[][] scoreDigits;
    /**
     * Text for the five attempts shown on the scoreboard, built by formatAttemptScores from the
     * game screen's distances.
     */
    public String[] attemptScores;
    public String[][] attemptDigits;
    /**
     * Index 0 receives the assembled best-attempt text. Indices 1 to 4 hold its digits from tenths
     * up, in the same order as scoreDigits.
     */
    public String[] bestScoreParts;
    public String[] mapNames;
    /**
     * Index 0's label is rewritten by states 15 to 18, and activateSelection compares it by text
     * to decide whether starting play also resets the game. Index 2's label is swapped by the
     * sound toggle.
     */
    public String[] mainMenuItems;
    /**
     * Four entries, handled by activateSelection as 0 continue, 1 new game, 2 main menu and 3 exit
     * (state 26).
     */
    public String[] pauseMenuItems;
    /**
     * Supplies fonts, screen size, the other screens passed to ScreenNavigator, the sound flag and
     * destroyApp.
     */
    public Sumo_N60 game;

    public GameCanvas(Sumo_N60 game) {
        // The arrays are set up before the images load, so the menus and score text exist even if
        // an image fails.
        this.playerNames = new String[]{"A", "B", "C", "D", "E", "F"};
        this.playerScores = new int[]{0, 0, 0, 0, 0, 0};
        this.formattedScores = new String[]{"000.0", "000.0", "000.0", "000.0", "000.0"};
        this.scoreDigits = new String[5][4];
        this.attemptScores = new String[]{"000.0", "000.0", "000.0", "000.0", "000.0"};
        this.attemptDigits = new String[5][4];
        this.bestScoreParts = new String[]{"1", "2", "3", "5", "000.0"};
        this.mapNames = new String[]{"Jungle Raid", "Desert Raid", "Urban Raid"};
        // Seven items. Choosing index i in state 2 sets gameState to 20 + i, except for index 2
        // (sound toggle) and index 3 (ranking table).
        this.mainMenuItems = new String[]{"\u5f00\u59cb\u6e38\u620f", "\u64cd\u4f5c\u6307\u5357", "\u58f0\u97f3 \u5f00", "\u79ef\u5206\u6392\u884c", "\u5168\u7403\u79ef\u5206\u699c", "\u5173\u4e8e\u5236\u4f5c", "\u9000\u51fa\u6e38\u620f"};
        this.pauseMenuItems = new String[]{"\u7ee7\u7eed", "\u65b0\u6e38\u620f", "\u4e3b\u83dc\u5355", "\u9000\u51fa\u6e38\u620f"};
        this.game = game;
        // Fifteen images are loaded in sequence. Image.createImage throws when a resource is
        // missing, so the catch leaves that field and every later one null and only prints the
        // trace.
        try {
            this.menuImage = Image.createImage("/menu.png");
            this.introImage = Image.createImage("/intro.png");
            this.loadingImage = Image.createImage("/loading.gif");
            this.buttonImage = Image.createImage("/btns2.png");
            this.selectedButtonImage = Image.createImage("/btns3.png");
            this.arrowUpImage = Image.createImage("/arrowu.png");
            this.arrowDownImage = Image.createImage("/arrowd.png");
            this.bottomImage = Image.createImage("/p.png");
            this.titleImage = Image.createImage("/title.png");
            this.selectionMarkerImage = Image.createImage("/mb.png");
            this.infoTitleImage = Image.createImage("/ititle.png");
            this.introFrame1 = Image.createImage("/i1.png");
            this.introFrame2 = Image.createImage("/i2.png");
            this.introFrame3 = Image.createImage("/i3.png");
            this.introFrame4 = Image.createImage("/i4.png");
            System.out.println("intro img ok");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each paint starts from defaultFont, because most cases change the font and the Graphics
     * object does not keep it for the next call.
     */
    public final void paint(Graphics graphics) {
        graphics.setFont(this.game.defaultFont);
        switch (Sumo_N60.gameState) {
            case 0:
                // With the ++ here and the += 5 below, the timer grows by 6 on each paint. The red
                // bar therefore widens by 6 pixels until it fills the 120-pixel frame.
                ++this.splashTimer;
                graphics.drawImage(this.loadingImage, this.game.screenWidth / 2, this.game.screenHeight / 2, 3);
                graphics.setColor(255, 255, 255);
                graphics.fillRect(this.game.screenWidth / 2 - 60, this.game.screenHeight - 20, 120, 10);
                graphics.setColor(255, 0, 0);
                this.splashTimer += 5;
                graphics.fillRect(this.game.screenWidth / 2 - 60, this.game.screenHeight - 20, this.splashTimer, 10);
                graphics.setColor(0, 0, 0);
                graphics.drawRect(this.game.screenWidth / 2 - 60, this.game.screenHeight - 20, 120, 10);
                graphics.setColor(16777215);
                graphics.setFont(this.game.textFont);
                // Trace: starting from 0 the timer reads 6, 12, and so on, reaching 120 on the
                // 20th paint. That paint resets the timer and moves to state 1, before a further
                // step could pass the byte limit of 127.
                if (this.splashTimer < 120) {
                    return;
                }
                this.splashTimer = 0;
                Sumo_N60.gameState = 1;
                return;
            case 1:
                this.game.playSound(0);
                // The timer runs 1..24 and then drops to 0, so the intro animation repeats every
                // 25 paints.
                if (this.splashTimer <= 23) {
                    ++this.splashTimer;
                } else {
                    this.splashTimer = 0;
                }
                graphics.drawImage(this.introImage, this.game.screenWidth / 2, 0, 17);
                // Each frame is shown for five timer values (0-4, 5-9, 10-14, 15-19). Values 20 to
                // 24 draw no frame, which leaves a gap before the loop restarts. Anchor 33 places
                // each frame's bottom centre 20 pixels below mid-screen.
                if (this.splashTimer >= 0 && this.splashTimer <= 4) {
                    graphics.drawImage(this.introFrame1, this.game.screenWidth / 2, this.game.screenHeight / 2 + 20, 33);
                } else if (this.splashTimer >= 5 && this.splashTimer <= 9) {
                    graphics.drawImage(this.introFrame2, this.game.screenWidth / 2, this.game.screenHeight / 2 + 20, 33);
                } else if (this.splashTimer >= 10 && this.splashTimer <= 14) {
                    graphics.drawImage(this.introFrame3, this.game.screenWidth / 2, this.game.screenHeight / 2 + 20, 33);
                } else if (this.splashTimer >= 15 && this.splashTimer <= 19) {
                    graphics.drawImage(this.introFrame4, this.game.screenWidth / 2, this.game.screenHeight / 2 + 20, 33);
                }
                graphics.drawImage(this.infoTitleImage, this.game.screenWidth / 2, this.game.screenHeight / 2 - 20, 17);
                graphics.setColor(0, 0, 0);
                // A black strip 176 pixels wide and 12 high behind the bottom image. Its width is
                // fixed, not taken from screenWidth.
                graphics.fillRect(0, this.game.screenHeight - 11, 176, 12);
                graphics.drawImage(this.bottomImage, this.game.screenWidth / 2, this.game.screenHeight - 10, 17);
                return;
            case 2:
                // Any exception from stop on the first entry of game.players is swallowed, so the
                // menu still draws.
                try {
                    this.game.players[0].stop();
                }
                catch (Exception ex) {
                }
                graphics.drawImage(this.menuImage, this.game.screenWidth / 2, 0, 17);
                graphics.drawImage(this.titleImage, this.game.screenWidth / 2, 0, 17);
                // Rows sit 25 pixels apart starting at screenHeight / 6 - 8. With 7 items on a
                // 208-pixel screen that is y = 26 up to 176. The selected row also gets
                // selectionMarkerImage 65 pixels left of centre.
                for (int i = 0; i < this.mainMenuItems.length; ++i) {
                    if (i == this.menuIndex) {
                        graphics.drawImage(this.selectedButtonImage, this.game.screenWidth / 2, this.game.screenHeight / 6 - 8 + i * 25, 17);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        graphics.setColor(60, 60, 60);
                        graphics.drawString(this.mainMenuItems[i], this.game.screenWidth / 2, this.game.screenHeight / 6 - 5 + i * 25, 17);
                        graphics.drawImage(this.selectionMarkerImage, this.game.screenWidth / 2 - 65, this.game.screenHeight / 6 - 20 + i * 25, 17);
                    } else {
                        graphics.drawImage(this.buttonImage, this.game.screenWidth / 2, this.game.screenHeight / 6 - 8 + i * 25, 17);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        graphics.setColor(60, 60, 60);
                        graphics.drawString(this.mainMenuItems[i], this.game.screenWidth / 2, this.game.screenHeight / 6 - 5 + i * 25, 17);
                    }
                }
                return;
            case 3:
                graphics.drawImage(this.menuImage, this.game.screenWidth / 2, 0, 17);
                graphics.drawImage(this.titleImage, this.game.screenWidth / 2, 0, 17);
                // drawMenuItems sets its own bold small font for the item text, so titleFont set
                // here does not reach the map names.
                graphics.setFont(this.game.titleFont);
                this.drawMenuItems(graphics, this.mapNames, this.mapIndex);
                return;
            case 20:
                // With no saved game, state 20 shows two pages of help text. With a saved game, it
                // hands the display back to the game screen.
                if (!this.hasSavedGame) {
                    graphics.drawImage(this.menuImage, this.game.screenWidth / 2, 0, 17);
                    graphics.drawImage(this.titleImage, this.game.screenWidth / 2, 0, 17);
                    graphics.setColor(0, 0, 0);
                    graphics.setFont(this.game.textFont);
                    if (this.helpPage == 0) {
                        graphics.drawString("\u5728\u865a\u62df\u4e16\u754c\u91cc", this.game.screenWidth / 2, this.game.screenHeight / 2 - 75, 17);
                        graphics.drawString("\u4eab\u53d7\u8650\u5f85\u7684\u5feb\u611f!#1:", this.game.screenWidth / 2, this.game.screenHeight / 2 - 62, 17);
                        graphics.drawString("\u628a\u4e00\u4e2a\u76f8\u6251\u624b\u585e\u5230", this.game.screenWidth / 2, this.game.screenHeight / 2 - 49, 17);
                        graphics.drawString("\u4e00\u95e8\u5927\u70ae\u91cc;", this.game.screenWidth / 2, this.game.screenHeight / 2 - 36, 17);
                        graphics.drawString("\u786e\u5b9a\u4ed6\u662f\u5408\u8eab\u7684", this.game.screenWidth / 2, this.game.screenHeight / 2 - 23, 17);
                        graphics.drawString("\u800c\u4e0d\u4f1a\u592a\u80d6,", this.game.screenWidth / 2, this.game.screenHeight / 2 - 10, 17);
                        graphics.drawString("\u7136\u540e\u9009\u62e9\u597d\u529b\u5ea6", this.game.screenWidth / 2, this.game.screenHeight / 2 + 3, 17);
                        graphics.drawString("\u5e76\u7784\u51c6\u65b9\u5411", this.game.screenWidth / 2, this.game.screenHeight / 2 + 16, 17);
                        graphics.drawString("\u786e\u5b9a\u53d1\u5c04\u706b\u529b", this.game.screenWidth / 2, this.game.screenHeight / 2 + 29, 17);
                        graphics.drawString("\u5f00\u70ae!!", this.game.screenWidth / 2, this.game.screenHeight / 2 + 42, 17);
                        graphics.drawString("\u6d4b\u91cf\u76f8\u6251\u624b", this.game.screenWidth / 2, this.game.screenHeight / 2 + 55, 17);
                        graphics.drawString("\u7740\u5730\u65f6\u7684\u8ddd\u79bb", this.game.screenWidth / 2, this.game.screenHeight / 2 + 68, 17);
                        graphics.drawImage(this.arrowDownImage, this.game.screenWidth - 12, this.game.screenHeight - 20, 20);
                    } else {
                        graphics.drawString("\u4f60\u8981\u8bd5\u7740\u6bcf\u6b21\u90fd", this.game.screenWidth / 2, this.game.screenHeight / 2 - 75, 17);
                        graphics.drawString("\u8d85\u8d8a\u81ea\u5df1\u7684\u7eaa\u5f55", this.game.screenWidth / 2, this.game.screenHeight / 2 - 60, 17);
                        graphics.drawString("\u522b\u62c5\u5fc3\u6211\u4eec", this.game.screenWidth / 2, this.game.screenHeight / 2 - 45, 17);
                        graphics.drawString("\u5f3a\u608d\u7684\u76f8\u6251\u624b,", this.game.screenWidth / 2, this.game.screenHeight / 2 - 30, 17);
                        graphics.drawString("\u53ea\u8981\u4f60\u6309\u4e00\u4e2a\u6309\u94ae", this.game.screenWidth / 2, this.game.screenHeight / 2 - 15, 17);
                        graphics.drawString("\u4ed6\u53c8\u6d3b\u8e66\u4e71\u8df3\u4e86", this.game.screenWidth / 2, this.game.screenHeight / 2, 17);
                        graphics.drawString("\u53ef\u4e0d\u8981\u5984\u60f3\u5728", this.game.screenWidth / 2, this.game.screenHeight / 2 + 15, 17);
                        graphics.drawString("\u73b0\u5b9e\u4e16\u754c\u91cc", this.game.screenWidth / 2, this.game.screenHeight / 2 + 30, 17);
                        graphics.drawString("\u6709\u8fd9\u6837\u7684\u673a\u4f1a\u54e6", this.game.screenWidth / 2, this.game.screenHeight / 2 + 45, 17);
                        graphics.drawString("\u56e0\u4e3a\u6211\u4eec\u7684\u5927\u70ae", this.game.screenWidth / 2, this.game.screenHeight / 2 + 60, 17);
                        graphics.drawString("\u6ca1\u90a3\u4e48\u5927!", this.game.screenWidth / 2, this.game.screenHeight / 2 + 75, 17);
                        graphics.drawImage(this.arrowUpImage, this.game.screenWidth - 12, this.game.screenHeight - 20, 20);
                    }
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, this.game.screenHeight - 11, 176, 12);
                    graphics.drawImage(this.bottomImage, this.game.screenWidth / 2, this.game.screenHeight - 10, 17);
                    return;
                }
                // Setting scoreStage to 2 before the fall-through makes case 23 draw nothing, so
                // this paint leaves the screen to the game screen just shown.
                this.scoreStage = 2;
                ScreenNavigator.show(this.game.gameScreen);
                // falls through to the high score screen
            case 23:
                // Only scoreStage 0 draws the table. Any other value returns with nothing drawn on
                // this paint.
                if (this.scoreStage == 0) {
                    graphics.drawImage(this.menuImage, this.game.screenWidth / 2, 0, 17);
                    graphics.drawImage(this.titleImage, this.game.screenWidth / 2, 0, 17);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.setColor(255, 0, 0);
                    graphics.setFont(this.game.titleFont);
                    graphics.drawString("\u79ef\u5206\u6392\u884c", this.game.screenWidth / 2 + 1, 30, 17);
                    graphics.setFont(this.game.textFont);
                    graphics.setColor(0, 0, 0);
                    graphics.drawRoundRect(10, 45, this.game.screenWidth - 20, this.game.screenHeight - 55, 30, 25);
                    int rowY = 80;
                    graphics.drawString("5\u5f3a", 20, 55, 20);
                    graphics.drawString("\u540d\u5b57", 55, 55, 20);
                    graphics.drawString("\u5f97\u5206", 125, 55, 20);
                    // Loops over playerScores.length - 1 = 5 rows, so slot 5 is never listed. Rows
                    // start at y 80 and step 22, giving 80, 102, 124, 146 and 168. Each row has a
                    // rule 3 pixels above its text and columns at x 20, 55 and 125.
                    for (int j = 0; j < this.playerScores.length - 1; ++j) {
                        graphics.drawLine(10, rowY - 3, this.game.screenWidth - 10, rowY - 3);
                        graphics.drawString("" + (j + 1), 20, rowY + 3, 20);
                        graphics.drawString("" + this.playerNames[j], 55, rowY + 3, 20);
                        graphics.drawString("" + this.formattedScores[j], 125, rowY + 3, 20);
                        rowY += 22;
                    }
                }
                return;
            case 24:
                graphics.drawImage(this.menuImage, this.game.screenWidth / 2, 0, 17);
                graphics.drawImage(this.titleImage, this.game.screenWidth / 2, 0, 17);
                graphics.setColor(255, 0, 0);
                graphics.setFont(this.game.titleFont);
                graphics.drawString("\u5168\u7403\u79ef\u5206\u699c", this.game.screenWidth / 2, 35, 17);
                graphics.setColor(0, 0, 0);
                graphics.setFont(this.game.textFont);
                graphics.drawString("\u8fdb\u5165", this.game.screenWidth / 2, this.game.screenHeight / 2 - 45, 17);
                graphics.drawString("\u5168\u7403\u79ef\u5206\u699c", this.game.screenWidth / 2, this.game.screenHeight / 2 - 25, 17);
                graphics.drawString("\u5c06\u53d6\u51b3\u4e8e", this.game.screenWidth / 2, this.game.screenHeight / 2 - 5, 17);
                graphics.drawString("\u7f51\u7edc\u8fd0\u8425\u5546", this.game.screenWidth / 2, this.game.screenHeight / 2 + 15, 17);
                graphics.drawString("\u4ee5\u53ca\u624b\u673a\u517c\u5bb9\u6027", this.game.screenWidth / 2, this.game.screenHeight / 2 + 35, 17);
                // Anchor 24 is right-top and 20 is left-top, so the two strings sit at opposite
                // bottom corners. They label the keys keyPressed handles in state 24: star or -6
                // goes to state 12 and the high score form, pound or -7 returns to the main menu.
                graphics.drawString("\u8fd4\u56de", this.game.screenWidth - 5, this.game.screenHeight - 20, 24);
                graphics.drawString("\u7ee7\u7eed", 5, this.game.screenHeight - 20, 20);
                return;
            case 25:
                graphics.drawImage(this.menuImage, this.game.screenWidth / 2, 0, 17);
                graphics.drawImage(this.titleImage, this.game.screenWidth / 2, 0, 17);
                graphics.setColor(255, 0, 0);
                graphics.setFont(this.game.titleFont);
                graphics.drawString("\u5173\u4e8e\u5236\u4f5c", this.game.screenWidth / 2, 35, 17);
                graphics.setColor(0, 0, 0);
                graphics.setFont(this.game.textFont);
                graphics.drawString("\u4f60\u53ef\u77e5\u9053Sample\u516c\u53f8", this.game.screenWidth / 2, this.game.screenHeight / 2 - 50, 17);
                graphics.drawString("\u51fa\u54c1\u7684\u6e38\u620f\u90fd\u662f\u7cbe\u54c1!", this.game.screenWidth / 2, this.game.screenHeight / 2 - 34, 17);
                graphics.drawString("\u73b0\u5728\u5c31\u6765\u4f53\u9a8c\u4e00\u4e0b", this.game.screenWidth / 2, this.game.screenHeight / 2 - 18, 17);
                graphics.drawString("\u8fd9\u540c\u6837\u6fc0\u52a8\u4eba\u5fc3", this.game.screenWidth / 2, this.game.screenHeight / 2 - 2, 17);
                graphics.drawString("\u800c\u53c8\u6781\u7f8e\u5473\u7684\u6e38\u620f.", this.game.screenWidth / 2, this.game.screenHeight / 2 + 14, 17);
                graphics.drawString("\u8be6\u60c5\u8bf7\u767b\u9646", this.game.screenWidth / 2, this.game.screenHeight / 2 + 30, 17);
                graphics.setColor(15, 5, 150);
                graphics.drawString("www.demo.example", this.game.screenWidth / 2, this.game.screenHeight / 2 + 46, 17);
                graphics.setColor(0, 0, 0);
                graphics.drawString("Demo\u6c49\u5316\u7ec4\u8363\u8a89\u51fa\u54c1", this.game.screenWidth / 2, this.game.screenHeight / 2 + 62, 17);
                graphics.drawString("user01\u6c49\u5316", this.game.screenWidth / 2, this.game.screenHeight / 2 + 78, 17);
                return;
            case 26:
                // destroyApp runs before ScreenNavigator.exit. The break then goes on to the
                // scoreboard drawing after the switch, just as state 10 does.
                this.game.destroyApp(false);
                ScreenNavigator.exit(4);
                break;
            // State 10 draws nothing in the switch; its scoreboard is the code after it.
            case 10:
                break;
            case 13:
                // Covers the whole screen in white first, since this prompt does not draw the menu
                // background.
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
                graphics.setColor(0, 0, 0);
                graphics.setFont(this.game.defaultFont);
                graphics.drawString("\u4e0a\u4f20\u4f60\u7684\u5f97\u5206", this.game.screenWidth / 2, this.game.screenHeight / 2 - 60, 17);
                graphics.drawString("\u548c\u5168\u7403\u6e38\u620f\u73a9\u5bb6", this.game.screenWidth / 2, this.game.screenHeight / 2 - 45, 17);
                graphics.drawString("\u6765\u53c2\u4e0e\u7ade\u4e89.", this.game.screenWidth / 2, this.game.screenHeight / 2 - 30, 17);
                graphics.drawString("(This feature will", this.game.screenWidth / 2, this.game.screenHeight / 2 - 15, 17);
                graphics.drawString("\u5c06\u53d6\u51b3\u4e8e", this.game.screenWidth / 2, this.game.screenHeight / 2, 17);
                graphics.drawString("\u7f51\u7edc\u8fd0\u8425\u5546", this.game.screenWidth / 2, this.game.screenHeight / 2 + 15, 17);
                graphics.drawString("\u4ee5\u53ca\u624b\u673a\u517c\u5bb9\u6027)", this.game.screenWidth / 2, this.game.screenHeight / 2 + 30, 17);
                graphics.drawString("\u662f(*)", 5, this.game.screenHeight - 22, 20);
                graphics.drawString("\u5426(#)", this.game.screenWidth - 30, this.game.screenHeight - 22, 20);
                // Asks for this canvas to be shown again on every paint of this state.
                ScreenNavigator.show(this.game.canvas);
                return;
            case 16:
                // States 16, 17, 18 and 15 are never drawn. Each one swaps the first main menu
                // label, resets scoreStage, moves to a drawable state and asks for this canvas to
                // be shown again. States 16, 17 and 18 all use the label that activateSelection
                // treats as a request to reset and restart the game.
                this.mainMenuItems[0] = "\u518d\u73a9\u4e00\u6b21";
                Sumo_N60.gameState = 11;
                this.scoreStage = 0;
                ScreenNavigator.show(this.game.canvas);
                return;
            case 17:
                this.mainMenuItems[0] = "\u518d\u73a9\u4e00\u6b21";
                // The attempt text must be rebuilt before state 10's scoreboard reads
                // attemptScores and bestScoreParts.
                this.formatAttemptScores();
                this.scoreStage = 0;
                Sumo_N60.gameState = 10;
                ScreenNavigator.show(this.game.canvas);
                return;
            case 18:
                this.mainMenuItems[0] = "\u518d\u73a9\u4e00\u6b21";
                // Marks a game as saved, then goes on to the upload prompt in state 13.
                this.hasSavedGame = true;
                Sumo_N60.gameState = 13;
                this.scoreStage = 0;
                ScreenNavigator.show(this.game.canvas);
                return;
            case 11:
                graphics.setColor(0, 0, 0);
                // Clears a fixed 176 by 208 area before the background images are drawn.
                graphics.fillRect(0, 0, 176, 208);
                graphics.setColor(255, 255, 255);
                graphics.drawImage(this.menuImage, this.game.screenWidth / 2, 0, 17);
                graphics.drawImage(this.titleImage, this.game.screenWidth / 2, 0, 17);
                graphics.setFont(this.game.titleFont);
                graphics.drawString("Mission Successful", this.game.screenWidth / 2, 20, 17);
                return;
            case 15:
                // The first menu label becomes the same text as pauseMenuItems[0]. That label
                // matches neither check in activateSelection, so choosing item 0 later only sets
                // state 20. With hasSavedGame true, that hands the display straight back to the
                // game screen.
                this.mainMenuItems[0] = "\u7ee7\u7eed";
                this.hasSavedGame = true;
                Sumo_N60.gameState = 100;
                this.scoreStage = 0;
                ScreenNavigator.show(this.game.canvas);
                return;
            case 21:
                graphics.drawImage(this.menuImage, this.game.screenWidth / 2, 0, 17);
                graphics.drawImage(this.titleImage, this.game.screenWidth / 2, 0, 17);
                graphics.setColor(255, 0, 0);
                graphics.setFont(this.game.titleFont);
                graphics.drawString("\u64cd\u4f5c\u6307\u5357", this.game.screenWidth / 2, 30, 17);
                graphics.setColor(0, 0, 0);
                graphics.setFont(this.game.textFont);
                graphics.drawString("\u9009\u62e9\u597d\u6700\u4f73", this.game.screenWidth / 2, 59, 17);
                graphics.drawString("\u7684\u529b\u9053\u548c\u65b9\u5411", this.game.screenWidth / 2, 73, 17);
                graphics.drawString("\u6309 5 \u952e / \u64cd\u7eb5\u6746", this.game.screenWidth / 2, 87, 17);
                graphics.drawString("\u53d1\u5c04\u76f8\u6251\u624b", this.game.screenWidth / 2, 101, 17);
                graphics.drawString("\u8981\u5c3d\u53ef\u80fd", this.game.screenWidth / 2, 115, 17);
                graphics.drawString("\u8981\u8ba9\u4ed6\u98de\u5f97\u8fdc\u4e9b.", this.game.screenWidth / 2, 129, 17);
                graphics.drawString("\u4f60\u53ea\u67095\u6b21\u673a\u4f1a", this.game.screenWidth / 2, 143, 17);
                graphics.drawString("\u53d6\u6700\u597d\u6210\u7ee9.", this.game.screenWidth / 2, 157, 17);
                graphics.drawString("       ", this.game.screenWidth / 2, 171, 17);
                return;
            case 100:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
                graphics.drawImage(this.menuImage, this.game.screenWidth / 2, 0, 17);
                graphics.drawImage(this.titleImage, this.game.screenWidth / 2, 0, 17);
                graphics.setColor(255, 255, 0);
                graphics.setFont(this.game.titleFont);
                // Same layout as the main menu but starting at screenHeight / 4. On a 208-pixel
                // screen the four buttons sit at y 44, 69, 94 and 119.
                for (int k = 0; k < this.pauseMenuItems.length; ++k) {
                    if (k == this.pauseMenuIndex) {
                        graphics.drawImage(this.selectedButtonImage, this.game.screenWidth / 2, this.game.screenHeight / 4 - 8 + k * 25, 17);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        graphics.setColor(60, 60, 60);
                        graphics.drawString(this.pauseMenuItems[k], this.game.screenWidth / 2, this.game.screenHeight / 4 - 5 + k * 25, 17);
                        graphics.drawImage(this.selectionMarkerImage, this.game.screenWidth / 2 - 65, this.game.screenHeight / 4 - 20 + k * 25, 17);
                    } else {
                        graphics.drawImage(this.buttonImage, this.game.screenWidth / 2, this.game.screenHeight / 4 - 8 + k * 25, 17);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        graphics.setColor(60, 60, 60);
                        graphics.drawString(this.pauseMenuItems[k], this.game.screenWidth / 2, this.game.screenHeight / 4 - 5 + k * 25, 17);
                    }
                }
                return;
            default:
                return;
        }
        // Reached only through the break in states 10 and 26. It shows the five attempt strings 15
        // pixels apart and the best result from bestScoreParts[0], so formatAttemptScores (state
        // 17) must have run first or the starting text appears.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
        graphics.drawImage(this.menuImage, this.game.screenWidth / 2, 0, 17);
        graphics.drawImage(this.titleImage, this.game.screenWidth / 2, 0, 17);
        graphics.setColor(255, 0, 0);
        graphics.setFont(this.game.titleFont);
        graphics.drawString("\u8bb0\u5206\u677f", this.game.screenWidth / 2, this.game.screenHeight / 2 - 50, 17);
        graphics.setFont(this.game.textFont);
        graphics.setColor(0, 0, 0);
        graphics.drawString("\u7b2c1\u6b21\u5c1d\u8bd5:" + this.attemptScores[0], 45, this.game.screenHeight / 2 - 30, 20);
        graphics.drawString("\u7b2c2\u6b21\u5c1d\u8bd5:" + this.attemptScores[1], 45, this.game.screenHeight / 2 - 15, 20);
        graphics.drawString("\u7b2c3\u6b21\u5c1d\u8bd5:" + this.attemptScores[2], 45, this.game.screenHeight / 2, 20);
        graphics.drawString("\u7b2c4\u6b21\u5c1d\u8bd5:" + this.attemptScores[3], 45, this.game.screenHeight / 2 + 15, 20);
        graphics.drawString("\u7b2c5\u6b21\u5c1d\u8bd5:" + this.attemptScores[4], 45, this.game.screenHeight / 2 + 30, 20);
        graphics.drawString("\u6700\u4f73\u6210\u7ee9: " + this.bestScoreParts[0], this.game.screenWidth / 2, this.game.screenHeight / 2 + 50, 17);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, this.game.screenHeight - 11, 176, 12);
        graphics.drawImage(this.bottomImage, this.game.screenWidth / 2, this.game.screenHeight - 10, 17);
    }

    public final void advanceTick() {
        // Trace: 99 becomes 100, and 100 becomes 0. The repaint that follows is what moves the
        // screen on, because paint is where most state changes take effect.
        this.tickCount = (this.tickCount < 100) ? (this.tickCount + 1) : 0;
        this.repaint();
    }

    /**
     * For FullCanvas, -1 and -2 are the up and down arrows, and -5, -6 and -7 are soft keys 3, 1
     * and 2.
     */
    public final void keyPressed(int keyCode) {
        // Key 5 and the centre soft key confirm, star or soft key 1 and pound or soft key 2 take
        // the state-specific actions, and the arrows or keys 2 and 8 move cursors. Every path that
        // does not return falls through to the main menu reset at the end.
        switch (keyCode) {
            case KEY_NUM5:
            case -5:
                if (!this.inputLocked) {
                    // States 7, 10, 11 and 13 never reach activateSelection through this key.
                    // State 7 and state 13 do nothing, and the other two move on to state 13.
                    if (Sumo_N60.gameState == 10 || Sumo_N60.gameState == 7 || Sumo_N60.gameState == 13 || Sumo_N60.gameState == 11) {
                        if (Sumo_N60.gameState == 10) {
                            // The score to upload is the distance of the best attempt, found
                            // through the game screen's ranking[0].
                            this.game.gameScreen.score = this.game.gameScreen.distances[this.game.gameScreen.ranking[0]];
                            Sumo_N60.gameState = 13;
                            ScreenNavigator.show(this.game.canvas);
                            return;
                        }
                        if (Sumo_N60.gameState == 11) {
                            Sumo_N60.gameState = 13;
                            ScreenNavigator.show(this.game.canvas);
                            return;
                        }
                        return;
                    } else {
                        this.activateSelection();
                        return;
                    }
                } else {
                    return;
                }
            case KEY_STAR:
            case -6:
                // Star works whether or not inputLocked is set. In states 11 and 13 it only opens
                // the name form and leaves gameState unchanged.
                if (Sumo_N60.gameState == 24) {
                    Sumo_N60.gameState = 12;
                    this.game.highScoreForm.refreshTicks = 1;
                    ScreenNavigator.show(this.game.highScoreForm);
                } else if (Sumo_N60.gameState == 11) {
                    this.uploadRequested = true;
                    ScreenNavigator.show(this.game.nameEntryForm);
                } else if (Sumo_N60.gameState == 13) {
                    this.uploadRequested = true;
                    ScreenNavigator.show(this.game.nameEntryForm);
                }
                // After the branches above, star acts like key 5 in any other state. In state 24
                // it reaches activateSelection with gameState already 12, which matches no branch
                // there.
                if (Sumo_N60.gameState == 10 || Sumo_N60.gameState == 7 || Sumo_N60.gameState == 13 || Sumo_N60.gameState == 11) {
                    return;
                }
                this.activateSelection();
                return;
            case KEY_POUND:
            case -7:
                // Pound is handled only in states 13 and 24. In every other state it returns
                // without effect.
                if (Sumo_N60.gameState == 13) {
                    this.uploadRequested = false;
                    // The player's score goes into slot 5 before the comparison. Matching or
                    // beating any one of the five table entries is enough to offer the name
                    // form; otherwise the break returns to the main menu.
                    this.playerScores[5] = this.game.gameScreen.score;
                    if (this.game.gameScreen.score >= this.playerScores[0] || this.game.gameScreen.score >= this.playerScores[1] || this.game.gameScreen.score >= this.playerScores[2] || this.game.gameScreen.score >= this.playerScores[3] || this.game.gameScreen.score >= this.playerScores[4]) {
                        ScreenNavigator.show(this.game.nameEntryForm);
                        return;
                    }
                    // A score below all five entries skips the name form, and the break returns to
                    // the main menu.
                    break;
                } else if (Sumo_N60.gameState == 24) {
                    // Leaving state 24 with pound goes back to the main menu through the same
                    // break.
                    break;
                }
                return;
            // The up arrow may adjust turnCounter in state 3 or flip a help page back to page 0.
            // Either way it then falls into case KEY_NUM2 and moves the selection. These changes
            // happen even while inputLocked is set.
            case -1:
                if (Sumo_N60.gameState == 3) {
                    if (this.game.adjustEnabled) {
                        --this.turnCounter;
                    }
                } else if ((Sumo_N60.gameState == 20 || Sumo_N60.gameState == 21) && this.helpPage == 1) {
                    this.helpPage = 0;
                }
                // falls through to moving the selection up
            case KEY_NUM2:
                // Key 2 and the up arrow share this code. It changes nothing outside states 2, 3
                // and 100.
                if (!this.inputLocked) {
                    if (Sumo_N60.gameState == 2) {
                        // Wraps from the top to the last item: at index 0 with seven items, 0 + 6
                        // = 6. Otherwise the index drops by one.
                        this.menuIndex = (this.menuIndex <= 0) ? (this.menuIndex + (this.mainMenuItems.length - 1)) : (this.menuIndex - 1);
                        return;
                    }
                    if (Sumo_N60.gameState == 3) {
                        // At 0 this wraps to lastMapIndex, because 0 + lastMapIndex equals
                        // lastMapIndex.
                        this.mapIndex = ((this.mapIndex <= 0) ? (this.mapIndex + this.lastMapIndex) : (this.mapIndex - 1));
                        return;
                    }
                    if (Sumo_N60.gameState == 100) {
                        this.pauseMenuIndex = ((this.pauseMenuIndex <= 0) ? (this.pauseMenuIndex + (this.pauseMenuItems.length - 1)) : (this.pauseMenuIndex - 1));
                        return;
                    }
                    return;
                }
                return;
            // Mirrors the up arrow: turnCounter rises in state 3 and help page 0 flips to 1 before
            // falling into case KEY_NUM8.
            case -2:
                if (Sumo_N60.gameState == 3) {
                    if (this.game.adjustEnabled) {
                        ++this.turnCounter;
                    }
                } else if ((Sumo_N60.gameState == 20 || Sumo_N60.gameState == 21) && this.helpPage == 0) {
                    this.helpPage = 1;
                }
                // falls through to moving the selection down
            case KEY_NUM8:
                // Key 8 and the down arrow share this code, mirroring the up move.
                if (!this.inputLocked) {
                    if (Sumo_N60.gameState == 2) {
                        // Wraps from the last item back to 0. With seven items, index 6 goes to 0.
                        this.menuIndex = ((this.menuIndex >= this.mainMenuItems.length - 1) ? 0 : (this.menuIndex + 1));
                        return;
                    }
                    if (Sumo_N60.gameState == 3) {
                        // Past lastMapIndex the index returns to 0, so it always stays within
                        // 0..lastMapIndex.
                        this.mapIndex = ((this.mapIndex >= this.lastMapIndex) ? 0 : (this.mapIndex + 1));
                        return;
                    }
                    if (Sumo_N60.gameState == 100) {
                        this.pauseMenuIndex = ((this.pauseMenuIndex >= this.pauseMenuItems.length - 1) ? 0 : (this.pauseMenuIndex + 1));
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
        // Reached only by the two breaks in the pound case: state 13 with a score too low for the
        // table, or state 24.
        Sumo_N60.gameState = 2;
        ScreenNavigator.show(this.game.canvas);
    }

    private void activateSelection() {
        // The intro and the instruction, ranking and credits screens all return to the main menu.
        // splashTimer is cleared so the intro animation starts from frame 0 on its next showing.
        if (Sumo_N60.gameState == 1 || Sumo_N60.gameState == 21 || Sumo_N60.gameState == 23 || Sumo_N60.gameState == 25) {
            this.splashTimer = 0;
            Sumo_N60.gameState = 2;
            return;
        }
        if (Sumo_N60.gameState == 2 && this.menuIndex == 2) {
            // The label is swapped by comparing its text, so the sound setting lives in both the
            // label and game.soundMuted. If the label matches neither form, nothing changes.
            if (this.mainMenuItems[2].equals("\u58f0\u97f3 \u5f00")) {
                this.mainMenuItems[2] = "\u58f0\u97f3 \u5173";
                this.game.soundMuted = 1;
                return;
            }
            if (this.mainMenuItems[2].equals("\u58f0\u97f3 \u5173")) {
                this.mainMenuItems[2] = "\u58f0\u97f3 \u5f00";
                this.game.soundMuted = 0;
                return;
            }
            return;
        } else if (Sumo_N60.gameState == 2 && this.menuIndex == 3) {
            // The ranking text is rebuilt from playerScores just before state 23 shows it.
            this.formatScores();
            Sumo_N60.gameState = 23;
            ScreenNavigator.show(this.game.canvas);
            return;
        }
        if (Sumo_N60.gameState == 2) {
            // Maps the remaining items to states: 0 to 20, 1 to 21, 4 to 24, 5 to 25 and 6 to 26.
            // Paint handles the new state on its next call.
            Sumo_N60.gameState = 20 + this.menuIndex;
            // This tests the label of item 0, not menuIndex, so the reset and restart run
            // whichever of these items is chosen while that label is shown.
            if (this.mainMenuItems[0].equals("\u518d\u73a9\u4e00\u6b21")) {
                this.hasSavedGame = false;
                this.game.gameScreen.reset();
                this.game.gameScreen.start();
            }
            if (this.mainMenuItems[0].equals("\u5f00\u59cb\u6e38\u620f")) {
                this.turnCounter = 0;
            }
            return;
        }
        if (Sumo_N60.gameState == 100) {
            // An index outside 0..3 matches no case and changes nothing.
            switch (this.pauseMenuIndex) {
                case 1: {
                    this.hasSavedGame = false;
                    this.game.gameScreen.reset();
                    this.game.gameScreen.start();
                    this.turnCounter = 0;
                    Sumo_N60.gameState = 20;
                    ScreenNavigator.show(this.game.canvas);
                    return;
                }
                case 0: {
                    // Continue just re-enters state 20. With hasSavedGame set by state 15, paint
                    // then switches to the game screen.
                    Sumo_N60.gameState = 20;
                    return;
                }
                case 2: {
                    Sumo_N60.gameState = 2;
                    ScreenNavigator.show(this.game.canvas);
                    return;
                }
                case 3: {
                    // Only the state changes here. The exit itself runs in paint's case 26.
                    Sumo_N60.gameState = 26;
                    return;
                }
            }
            return;
        }
        // Confirming on the help pages starts play: the game screen's phase is set to 2 and
        // scoreStage to 2, which keeps state 23 blank if it falls through.
        if (Sumo_N60.gameState == 20) {
            this.game.gameScreen.phase = 2;
            this.scoreStage = 2;
            this.turnCounter = 0;
            ScreenNavigator.show(this.game.gameScreen);
        }
    }

    /**
     * Draws each entry as a button row 20 pixels apart starting at screenHeight / 3, with its text
     * 2 pixels below the button top. The row at selectedIndex uses the selected image; an index
     * outside the items highlights nothing.
     */
    private void drawMenuItems(final Graphics graphics, final String[] items, final int selectedIndex) {
        for (int i = 0; i < items.length; ++i) {
            if (i == selectedIndex) {
                graphics.drawImage(this.selectedButtonImage, this.game.screenWidth / 2, this.game.screenHeight / 3 + i * 20, 17);
            } else {
                graphics.drawImage(this.buttonImage, this.game.screenWidth / 2, this.game.screenHeight / 3 + i * 20, 17);
            }
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.setColor(60, 60, 60);
            graphics.drawString(items[i], this.game.screenWidth / 2, this.game.screenHeight / 3 + 2 + i * 20, 17);
        }
    }

    private void formatScores() {
        for (int i = 0; i < this.formattedScores.length; ++i) {
            // Each range fills all four digit slots from the decimal text of the score, so 57
            // becomes {"7","5","0","0"}. A score below 0 or above 9999 matches no range and keeps
            // the digits from the row's previous call. On a first call those slots are still null.
            if (this.playerScores[i] >= 0 && this.playerScores[i] <= 9) {
                this.scoreDigits[i][3] = "0";
                this.scoreDigits[i][2] = "0";
                this.scoreDigits[i][1] = "0";
                this.scoreDigits[i][0] = String.valueOf(this.playerScores[i]);
            } else if (this.playerScores[i] >= 10 && this.playerScores[i] <= 99) {
                this.scoreDigits[i][3] = "0";
                this.scoreDigits[i][2] = "0";
                this.scoreDigits[i][1] = Integer.toString(this.playerScores[i]).substring(0, 1);
                this.scoreDigits[i][0] = Integer.toString(this.playerScores[i]).substring(1);
            } else if (this.playerScores[i] >= 100 && this.playerScores[i] <= 999) {
                this.scoreDigits[i][3] = "0";
                this.scoreDigits[i][2] = Integer.toString(this.playerScores[i]).substring(0, 1);
                this.scoreDigits[i][1] = Integer.toString(this.playerScores[i]).substring(1, 2);
                this.scoreDigits[i][0] = Integer.toString(this.playerScores[i]).substring(2);
            } else if (this.playerScores[i] >= 1000 && this.playerScores[i] <= 9999) {
                this.scoreDigits[i][3] = Integer.toString(this.playerScores[i]).substring(0, 1);
                this.scoreDigits[i][2] = Integer.toString(this.playerScores[i]).substring(1, 2);
                this.scoreDigits[i][1] = Integer.toString(this.playerScores[i]).substring(2, 3);
                this.scoreDigits[i][0] = Integer.toString(this.playerScores[i]).substring(3);
            }
            // Joins the digits as hundreds, tens, units, "." and tenths, so 1234 gives "123.4" and
            // 5 gives "000.5". StringBuffer.append writes "null" for any null slot.
            this.formattedScores[i] = new StringBuffer().append(this.scoreDigits[i][3]).append(this.scoreDigits[i][2]).append(this.scoreDigits[i][1]).append(".").append(this.scoreDigits[i][0]).toString();
        }
    }

    /**
     * Formats the game screen's distances 0 to 4 the same way as formatScores. It then does the
     * same for the attempt chosen by ranking[0], storing that result in bestScoreParts.
     */
    private void formatAttemptScores() {
        for (int i = 0; i < this.attemptScores.length; ++i) {
            if (this.game.gameScreen.distances[i] >= 0 && this.game.gameScreen.distances[i] <= 9) {
                this.attemptDigits[i][3] = "0";
                this.attemptDigits[i][2] = "0";
                this.attemptDigits[i][1] = "0";
                this.attemptDigits[i][0] = String.valueOf(this.game.gameScreen.distances[i]);
            } else if (this.game.gameScreen.distances[i] >= 10 && this.game.gameScreen.distances[i] <= 99) {
                this.attemptDigits[i][3] = "0";
                this.attemptDigits[i][2] = "0";
                this.attemptDigits[i][1] = Integer.toString(this.game.gameScreen.distances[i]).substring(0, 1);
                this.attemptDigits[i][0] = Integer.toString(this.game.gameScreen.distances[i]).substring(1);
            } else if (this.game.gameScreen.distances[i] >= 100 && this.game.gameScreen.distances[i] <= 999) {
                this.attemptDigits[i][3] = "0";
                this.attemptDigits[i][2] = Integer.toString(this.game.gameScreen.distances[i]).substring(0, 1);
                this.attemptDigits[i][1] = Integer.toString(this.game.gameScreen.distances[i]).substring(1, 2);
                this.attemptDigits[i][0] = Integer.toString(this.game.gameScreen.distances[i]).substring(2);
            } else if (this.game.gameScreen.distances[i] >= 1000 && this.game.gameScreen.distances[i] <= 9999) {
                this.attemptDigits[i][3] = Integer.toString(this.game.gameScreen.distances[i]).substring(0, 1);
                this.attemptDigits[i][2] = Integer.toString(this.game.gameScreen.distances[i]).substring(1, 2);
                this.attemptDigits[i][1] = Integer.toString(this.game.gameScreen.distances[i]).substring(2, 3);
                this.attemptDigits[i][0] = Integer.toString(this.game.gameScreen.distances[i]).substring(3);
            }
            this.attemptScores[i] = new StringBuffer().append(this.attemptDigits[i][3]).append(this.attemptDigits[i][2]).append(this.attemptDigits[i][1]).append(".").append(this.attemptDigits[i][0]).toString();
        }
        // The best attempt is distances[ranking[0]], with its digits placed in bestScoreParts
        // indices 4 down to 1. A distance of 305 gives {"0","3","0","5"} in indices 4, 3, 2 and 1.
        if (this.game.gameScreen.distances[this.game.gameScreen.ranking[0]] >= 0 && this.game.gameScreen.distances[this.game.gameScreen.ranking[0]] <= 9) {
            this.bestScoreParts[4] = "0";
            this.bestScoreParts[3] = "0";
            this.bestScoreParts[2] = "0";
            this.bestScoreParts[1] = String.valueOf(this.game.gameScreen.distances[this.game.gameScreen.ranking[0]]);
        } else if (this.game.gameScreen.distances[this.game.gameScreen.ranking[0]] >= 10 && this.game.gameScreen.distances[this.game.gameScreen.ranking[0]] <= 99) {
            this.bestScoreParts[4] = "0";
            this.bestScoreParts[3] = "0";
            this.bestScoreParts[2] = Integer.toString(this.game.gameScreen.distances[this.game.gameScreen.ranking[0]]).substring(0, 1);
            this.bestScoreParts[1] = Integer.toString(this.game.gameScreen.distances[this.game.gameScreen.ranking[0]]).substring(1);
        } else if (this.game.gameScreen.distances[this.game.gameScreen.ranking[0]] >= 100 && this.game.gameScreen.distances[this.game.gameScreen.ranking[0]] <= 999) {
            this.bestScoreParts[4] = "0";
            this.bestScoreParts[3] = Integer.toString(this.game.gameScreen.distances[this.game.gameScreen.ranking[0]]).substring(0, 1);
            this.bestScoreParts[2] = Integer.toString(this.game.gameScreen.distances[this.game.gameScreen.ranking[0]]).substring(1, 2);
            this.bestScoreParts[1] = Integer.toString(this.game.gameScreen.distances[this.game.gameScreen.ranking[0]]).substring(2);
        } else if (this.game.gameScreen.distances[this.game.gameScreen.ranking[0]] >= 1000 && this.game.gameScreen.distances[this.game.gameScreen.ranking[0]] <= 9999) {
            this.bestScoreParts[4] = Integer.toString(this.game.gameScreen.distances[this.game.gameScreen.ranking[0]]).substring(0, 1);
            this.bestScoreParts[3] = Integer.toString(this.game.gameScreen.distances[this.game.gameScreen.ranking[0]]).substring(1, 2);
            this.bestScoreParts[2] = Integer.toString(this.game.gameScreen.distances[this.game.gameScreen.ranking[0]]).substring(2, 3);
            this.bestScoreParts[1] = Integer.toString(this.game.gameScreen.distances[this.game.gameScreen.ranking[0]]).substring(3);
        }
        // Joins as 4, 3, 2, ".", 1, so 305 becomes "030.5".
        this.bestScoreParts[0] = new StringBuffer().append(this.bestScoreParts[4]).append(this.bestScoreParts[3]).append(this.bestScoreParts[2]).append(".").append(this.bestScoreParts[1]).toString();
    }

    /**
     * Reads six name and score pairs from one delimited string laid out as
     * name@score/name*score~name^score(name)score!name#score%name&score, optionally followed by $
     * and extra data. Each field is cut with indexOf, which finds the first occurrence, so a name
     * containing one of these characters shifts the later fields.
     */
    public final void parseScoreData(final String s) {
        try {
            // Example: "A@120/B*90~C^80(D)70!E#60%F&0" gives names A to F and scores 120, 90, 80,
            // 70, 60 and 0. Adding "$xyz" at the end also sets playerData to "xyz".
            this.playerNames[0] = s.substring(0, s.indexOf('@'));
            this.playerScores[0] = Integer.parseInt(s.substring(s.indexOf('@') + 1, s.indexOf('/')));
            this.playerNames[1] = s.substring(s.indexOf('/') + 1, s.indexOf('*'));
            this.playerScores[1] = Integer.parseInt(s.substring(s.indexOf('*') + 1, s.indexOf('~')));
            this.playerNames[2] = s.substring(s.indexOf('~') + 1, s.indexOf('^'));
            this.playerScores[2] = Integer.parseInt(s.substring(s.indexOf('^') + 1, s.indexOf('(')));
            this.playerNames[3] = s.substring(s.indexOf('(') + 1, s.indexOf(')'));
            this.playerScores[3] = Integer.parseInt(s.substring(s.indexOf(')') + 1, s.indexOf('!')));
            this.playerNames[4] = s.substring(s.indexOf('!') + 1, s.indexOf('#'));
            this.playerScores[4] = Integer.parseInt(s.substring(s.indexOf('#') + 1, s.indexOf('%')));
            this.playerNames[5] = s.substring(s.indexOf('%') + 1, s.indexOf('&'));
            // Only when a '$' is present does score 5 end there, with the remainder going to
            // playerData. Otherwise score 5 runs to the end of the string.
            if (s.indexOf("$") != -1) {
                this.playerScores[5] = Integer.parseInt(s.substring(s.indexOf('&') + 1, s.indexOf('$')));
                this.game.playerData = s.substring(s.indexOf('$') + 1, s.length());
            } else {
                this.playerScores[5] = Integer.parseInt(s.substring(s.indexOf('&') + 1, s.length()));
            }
        }
        catch (Exception ex) {
            // A missing delimiter or a non-numeric score throws here. Pairs already assigned keep
            // their new values, and the rest keep their old ones.
            ex.printStackTrace();
        }
    }
}
