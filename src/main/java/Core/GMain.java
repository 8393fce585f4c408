/*
 * Creates the canvas and starts its game thread on the first startApp only, so later calls just
 * show the same canvas again; destroyApp ends that loop.
 */
package Core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the game's canvas.
 */
public final class GMain extends MIDlet {
    public static GMain gMidlet;
    private MainCanvas canvas;

    public GMain() {
        // Set before startApp creates the canvas, whose constructor reads the MIDlet's version
        // through it.
        gMidlet = this;
    }

    protected void startApp() {
        if (canvas == null) {
            canvas = new MainCanvas();
            canvas.start();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stop();
        }
        if (unconditional) {
            notifyDestroyed();
        }
    }
}
