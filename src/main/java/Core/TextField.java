/*
 * Holds at most maxLength characters: keyPressed appends printable ASCII and deletes the last
 * character on key 17 or 8. update advances a ten-tick blink counter, and paint draws the text
 * inset 4 pixels, vertically centred, with a cursor line after it for five ticks of each ten.
 */
package Core;

import javax.microedition.lcdui.Graphics;

/**
 * A one-line text box drawn by the game: typed characters go in, key 17 or 8 takes the last out.
 */
public final class TextField {
    public int x, y, width, height;
    public boolean dirty;
    private final StringBuffer text = new StringBuffer();
    private final int maxLength;
    private int color;
    private boolean visible;
    private int blink;

    /** mode is the input mode; 0 takes any character. */
    public TextField(String text, int maxLength, int mode) {
        this.maxLength = maxLength;
        setText(text);
    }

    public String getText() {
        return text.toString();
    }

    public void setText(String s) {
        text.setLength(0);
        // Longer text is cut to maxLength: with maxLength 15, a 20-character string keeps its
        // first 15 characters.
        text.append(s.length() > maxLength ? s.substring(0, maxLength) : s);
        dirty = true;
    }

    public void setBounds(int x, int y, int width, int height, int color) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.color = color;
    }

    public void show() {
        visible = true;
    }

    public void keyPressed(int key) {
        // Game keys 12 to 20 other than 17 and negative codes fall outside 32 to 126 and are
        // ignored; once the text is full, further characters are dropped.
        if (key == 17 || key == 8) {
            if (text.length() > 0) {
                text.setLength(text.length() - 1);
            }
        } else if (key >= 32 && key < 127 && text.length() < maxLength) {
            text.append((char) key);
        }
    }

    /** A tap inside the box keeps the cursor there. */
    public void pointerReleased(int px, int py) {
        if (px >= x && px < x + width && py >= y && py < y + height) {
            // Zero restarts the cycle, so the cursor shows at once for the next five ticks.
            blink = 0;
        }
    }

    public void update() {
        // Cycles 0 to 9; paint draws the cursor while the count is below 5.
        blink = (blink + 1) % 10;
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        Font font = Screen.game.font;
        String s = getText();
        // With height 30 and a 14-pixel font, the text top is y + 8.
        font.draw(g, s, x + 4, y + (height - font.height) / 2, Graphics.LEFT | Graphics.TOP, color);
        if (blink < 5) {
            int cx = x + 4 + font.stringWidth(s);
            g.drawLine(cx, y + 4, cx, y + height - 4);
        }
        // Only paint clears dirty; setText sets it.
        dirty = false;
    }
}
