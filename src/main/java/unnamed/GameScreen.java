/*
 * Plays a round of five cannon shots on a full-screen canvas. On each tick the power swings up and
 * down, then the direction does, until 5 or select fixes the value, and the second press fires.
 * The range is stored in distances when the shot fires. The flight and the landing then take
 * fifteen ticks before nextShot moves the shared turnCounter on. After the fifth shot the attempts
 * are ranked, ticking stops and the canvas gets state 17; a pause gives it state 15.
 */
package unnamed;

import ui.ScreenNavigator;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * The game itself: five cannon shots, the best one counting. The shot number is the canvas's
 * turnCounter. Sumo_N60's loop calls tick() while this screen is shown.
 */
public final class GameScreen extends FullCanvas {
    /** Loop ticks of a flight, then of showing where he landed before the next shot. */
    private static final int FLIGHT_TICKS = 10;
    /**
     * Together fifteen ticks per shot: the phase becomes 5 at tick 10, and the next shot starts at
     * tick 15.
     */
    private static final int LANDED_TICKS = 5;
    /** The round's score, the best distance, as the canvas carries it into state 13. */
    public int score;
    /** Each attempt's distance in tenths of a metre, 0..9999. */
    public int[] distances;
    /** The five attempt indices, best first. */
    public int[] ranking;
    /** The shot's stage: 2 sets the power, 3 the direction, 4 is the flight, 5 the landing. */
    public int phase;
    /** 0..100, swinging up and down while it is being set. */
    public int power;
    /** The cannon's direction in degrees, 0..90, swinging while it is being set. */
    public int angle;
    private int flightTick;
    /**
     * True from start() until the fifth shot ends; reset clears it, and tick does nothing while it
     * is false.
     */
    private boolean running;
    /**
     * The signed swing increment, 5 or -5, flipped at each end of the range.
     */
    private int step;
    public Sumo_N60 game;

    public GameScreen(Sumo_N60 game) {
        this.game = game;
        this.reset();
    }

    /**
     * Leaves phase at 0, where a tick changes nothing, and does not touch turnCounter, which lives
     * on the canvas.
     */
    public final void reset() {
        this.distances = new int[5];
        this.ranking = new int[]{0, 1, 2, 3, 4};
        this.phase = 0;
        this.power = 0;
        this.angle = 0;
        this.flightTick = 0;
        this.step = 5;
        this.running = false;
    }

    public final void start() {
        this.running = true;
    }

    /** A projectile's range in tenths of a metre: power squared times sin(2 x angle), cut at 9999. */
    public static int distance(int power, int angle) {
        // power*power fits an int, at most 10000, and the cast truncates. Power 100 at 45 degrees
        // gives 10000, cut to 9999; power 80 at 45 gives 6400. At 90 degrees, sin(180) is only a
        // rounding speck above zero and truncates to 0.
        int d = (int) (power * power * Math.sin(Math.toRadians(2 * angle)));
        return (d > 9999) ? 9999 : d;
    }

    /** Orders the attempt indices by distance, best first; equal distances keep their order. */
    public static void rank(int[] distances, int[] ranking) {
        for (int i = 0; i < ranking.length; ++i) {
            int j = i;
            for (; j > 0 && distances[ranking[j - 1]] < distances[i]; --j) {
                ranking[j] = ranking[j - 1];
            }
            ranking[j] = i;
        }
    }

    public final void tick() {
        if (!this.running) {
            return;
        }
        if (this.phase == 2) {
            this.power += this.step;
            // With step 5 the power runs 5, 10 ... 100, flips, falls to 0 and flips again; both
            // ends are multiples of 5, so they are hit exactly.
            if (this.power <= 0 || this.power >= 100) {
                this.step = -this.step;
            }
        } else if (this.phase == 3) {
            this.angle += this.step;
            if (this.angle <= 0 || this.angle >= 90) {
                this.step = -this.step;
            }
        } else if (this.phase == 4 || this.phase == 5) {
            ++this.flightTick;
            if (this.flightTick == FLIGHT_TICKS) {
                this.phase = 5;
            } else if (this.flightTick == FLIGHT_TICKS + LANDED_TICKS) {
                this.nextShot();
            }
        }
        this.repaint();
    }

    private void nextShot() {
        ++this.game.canvas.turnCounter;
        this.power = 0;
        this.angle = 0;
        this.step = 5;
        // turnCounter is now the next shot's index, so 5 means all five shots are done.
        if (this.game.canvas.turnCounter < 5) {
            this.phase = 2;
            return;
        }
        rank(this.distances, this.ranking);
        this.running = false;
        // running goes false before the state changes, so later ticks return at once and cannot
        // run nextShot again.
        Sumo_N60.gameState = 17;
        ScreenNavigator.show(this.game.canvas);
    }

    /** 5 or select fixes the power, then the direction, which fires. # or the right soft key pauses. */
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case KEY_NUM5:
            case -5:
                if (this.phase == 2) {
                    this.phase = 3;
                    // The step may still be -5 from the power swing, so it is reset and the
                    // direction always starts rising from 0.
                    this.step = 5;
                } else if (this.phase == 3) {
                    // Indexes distances by turnCounter, which must be 0..4 at this point.
                    this.distances[this.game.canvas.turnCounter] = distance(this.power, this.angle);
                    this.flightTick = 0;
                    this.phase = 4;
                }
                return;
            case KEY_POUND:
            case -7:
                Sumo_N60.gameState = 15;
                ScreenNavigator.show(this.game.canvas);
                return;
            default:
                return;
        }
    }

    public final void paint(Graphics graphics) {
        int width = this.game.screenWidth;
        int ground = this.game.screenHeight - 30;
        graphics.setColor(120, 180, 255);
        graphics.fillRect(0, 0, width, ground);
        graphics.setColor(60, 140, 40);
        graphics.fillRect(0, ground, width, this.game.screenHeight - ground);
        // The cannon stands at the left, pointing at the direction; its barrel grows with the power.
        int cannonX = 12;
        // The barrel grows from 10 px at power 0 to 30 px at power 100. The tip's y is subtracted
        // because screen y grows downward.
        int barrel = 10 + this.power / 5;
        int tipX = cannonX + (int) (barrel * Math.cos(Math.toRadians(this.angle)));
        int tipY = ground - 6 - (int) (barrel * Math.sin(Math.toRadians(this.angle)));
        graphics.setColor(40, 40, 40);
        graphics.fillRect(cannonX - 8, ground - 6, 16, 6);
        for (int i = -2; i <= 2; ++i) {
            graphics.drawLine(cannonX, ground - 6 + i, tipX, tipY + i);
        }
        int turn = this.game.canvas.turnCounter;
        // After the fifth shot turnCounter is 5, past the end of distances, so the overlay is
        // skipped.
        if (turn > 4) {
            return;
        }
        if (this.phase == 4 || this.phase == 5) {
            // The wrestler's arc over the flight's ticks: the screen's width is 999.9 metres, and
            // the arc's top is a quarter of the range times tan(direction), as a projectile's is.
            int f = (this.flightTick < FLIGHT_TICKS) ? this.flightTick : FLIGHT_TICKS;
            // For example, a 176 px screen leaves 156 px, and 6400 maps to 6400*156/9999 = 99 px.
            // At 45 degrees top is 24, so the peak at f = 5 is 4*24*25/100 = 24 px up.
            int range = this.distances[turn] * (width - cannonX - 8) / 9999;
            int top = (int) (range * Math.tan(Math.toRadians(this.angle)) / 4);
            int x = cannonX + range * f / FLIGHT_TICKS;
            int y = ground - 6 - 4 * top * f * (FLIGHT_TICKS - f) / (FLIGHT_TICKS * FLIGHT_TICKS);
            graphics.setColor(230, 200, 160);
            graphics.fillArc(x - 5, y - 10, 10, 10, 0, 360);
        }
        graphics.setColor(0, 0, 0);
        graphics.setFont(this.game.textFont);
        graphics.drawString("\u7b2c" + (turn + 1) + "\u6b21\u5c1d\u8bd5", width / 2, 4, 17);
        if (this.phase == 2) {
            graphics.drawString("\u529b\u5ea6: " + this.power, width / 2, 20, 17);
            graphics.drawRect(width / 2 - 51, 36, 101, 8);
            graphics.setColor(255, 0, 0);
            graphics.fillRect(width / 2 - 50, 37, this.power, 7);
        } else if (this.phase == 3) {
            graphics.drawString("\u65b9\u5411: " + this.angle, width / 2, 20, 17);
        }
        // The last distance: this shot's once he has landed, else the one before.
        int last = (this.phase == 5) ? this.distances[turn] : ((turn > 0) ? this.distances[turn - 1] : 0);
        graphics.setColor(0, 0, 0);
        // Tenths are split without padding: 1234 shows as 123.4, and 57 as 5.7.
        graphics.drawString("\u8ddd\u79bb: " + last / 10 + "." + last % 10, width / 2, ground + 8, 17);
    }
}
