// Stand-in for Nokia's full-screen canvas, which no registry serves: a MIDP Canvas that takes
// the whole screen. GameCanvas and the game screen use nothing else of it.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    /**
     * Commands can still be added here through Canvas, unlike Nokia's FullCanvas, whose addCommand
     * throws IllegalStateException.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
