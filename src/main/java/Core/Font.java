/*
 * Wraps one LCDUI font with its height read once, draws strings in a given colour and anchor, and
 * splits text into lines that fit a pixel width.
 */
package Core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The game's text font.
 */
public final class Font {
    public final javax.microedition.lcdui.Font font;
    public final int height;

    public Font(javax.microedition.lcdui.Font font) {
        this.font = font;
        this.height = font.getHeight();
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    /**
     * Sets the font and colour on g before drawing and leaves them set for whatever g draws next.
     */
    public void draw(Graphics g, String s, int x, int y, int anchor, int color) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }

    /**
     * Splits the text into lines no wider than the width, breaking at spaces and at "\n". A word
     * wider than the width stands alone on its line.
     */
    public String[] wrap(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        // The test is <= so a text ending in "\n" yields a last empty line, and an empty text
        // yields exactly one empty line.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = "";
            String paragraph = text.substring(start, end);
            int i = 0;
            while (i < paragraph.length()) {
                int space = paragraph.indexOf(' ', i);
                String word = paragraph.substring(i, space < 0 ? paragraph.length() : space);
                String joined = line.length() == 0 ? word : line + " " + word;
                // The width is measured with the word already added; on overflow the line without
                // it is stored and the word starts the next line. Doubled spaces give empty words,
                // so the extra spaces stay in the line.
                if (line.length() > 0 && stringWidth(joined) > width) {
                    lines.addElement(line);
                    line = word;
                } else {
                    line = joined;
                }
                i = space < 0 ? paragraph.length() : space + 1;
            }
            lines.addElement(line);
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
