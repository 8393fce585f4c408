package Core;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game. MainCanvas creates it for its id, enters it, ticks and paints it, and
 * hands it the player's keys and touches.
 */
public abstract class GameScreen {
    public static Sound sound = Sound.instance;

    public short id;
    /** Content area; the whole display until setContentArea. */
    public int x, y, width, height;

    protected GameScreen() {
        x = 0;
        y = 0;
        width = Screen.width;
        height = Screen.height;
    }

    /** Loads and starts the screen. */
    public void enter() {
    }

    /** Frees what enter loaded. */
    public void unload() {
    }

    /** After a change of the display size. */
    public void layout() {
    }

    /** One tick. */
    public void update() {
    }

    public void paint(Graphics g) {
    }

    /** Sets the screen's touch areas (SoftKeys). */
    public void updateSoftKeys() {
    }

    public void handleKey(int key) {
    }

    /** area is the touch area under the point, or -1. */
    public void handlePointerPressed(int area, int x, int y) {
    }

    /** A touch area was released. */
    public void handleKeyReleased(int area, int x, int y) {
    }

    public void handlePointerReleased(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    /** align 0 left, 1 right, 2 centre. */
    public void drawText(Graphics g, String text, int x, int y, int align, int color) {
        int anchor = align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT;
        Screen.game.font.draw(g, text, x, y, anchor | Graphics.TOP, color);
    }

    /** Clears the display. */
    public void drawBackground(Graphics g) {
        g.setClip(0, 0, Screen.width, Screen.height);
        g.setColor(0);
        g.fillRect(0, 0, Screen.width, Screen.height);
    }

    /** Gives the whole display back to drawing after a clipped content area. */
    public void drawFrame(Graphics g) {
        g.setClip(0, 0, Screen.width, Screen.height);
    }

    /** A content area of at most w by h, centred above a bottom band of the given height. */
    public void setContentArea(int w, int h, int bottom) {
        width = Math.min(w, Screen.width);
        height = Math.min(h, Screen.height - bottom);
        x = (Screen.width - width) / 2;
        y = (Screen.height - bottom - height) / 2;
    }

    /** Replaces the current screen. */
    public static void switchTo(short id) {
        Screen.game.switchTo(id, false, 0);
    }

    /** Opens a screen over the current one, which stays loaded for goBack. */
    public static void openScreen(short id) {
        Screen.game.switchTo(id, true, 0);
    }

    /** Closes the current screen and returns to the one before it, without reloading it. */
    public static void goBack() {
        Screen.game.goBack();
    }
}
