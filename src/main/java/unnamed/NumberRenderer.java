/*
 * Loads a horizontal strip of ten equal-width digit images and draws non-negative integers from
 * it, one digit cell at a time, positioned by the LCDUI anchor bits. init() must run before
 * drawNumber(), since digitWidth and digitHeight stay 0 and numberImage stays null until it has
 * loaded the strip. Two string helpers sit alongside: splitString() cuts text on a separator, and
 * makeToken() packs score data into a string encrypted with Core.Cipher.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NumberRenderer {

    private static Image numberImage = null; // hình ảnh chứa các số
    private static byte digitHeight = 0, digitWidth = 0; // chiều cao và chiều rộng của một số

    public static void init() {
        try {
            numberImage = Image.createImage("/numbers.png");
            // Sizes are stored as bytes, so only images up to 127 px high and digit columns up to
            // 127 px wide fit.
            digitHeight = (byte) numberImage.getHeight();
            digitWidth = (byte) (numberImage.getWidth() / 10);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            // Also fills HighScoreScreen2.gameCode, which ShopScreen sends with each purchase.
            HighScoreScreen2.gameCode = new String((new Core.Cipher()).decrypt("AAAABqxmU3f/Ab1Y".getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
    }

    public static void release() {
        numberImage = null;
    }

    /**
     * Anchor bits follow Graphics: 1 HCENTER, 2 VCENTER, 4 LEFT, 8 RIGHT, 16 TOP, 32 BOTTOM, and 0
     * becomes 20 (LEFT|TOP); for example 345 with 8 px digits and anchor 17 shifts x left by 3*8/2
     * = 12.
     */
    public static void drawNumber(Graphics g, int line, int x, int y, int anchor, boolean flag) {
        // Negative values are clamped to 0, so only digits 0-9 are ever looked up in the strip.
        if (line < 0) {
            line = 0;
        }
        String text = String.valueOf(line);
        int offsetX = 0;
        if (anchor == 0) {
            anchor = 20;
        }
        if ((anchor & 4) == 4) {
            x = x;
        }
        if ((anchor & 8) == 8) {
            x = x - text.length() * digitWidth;
        }
        if ((anchor & 0x10) == 16) {
            y = y;
        }
        if ((anchor & 0x20) == 32) {
            y = y  - digitHeight;
        }
        if ((anchor & 1) == 1) {
            x = x - text.length() * digitWidth / 2;
        }
        if ((anchor & 2) == 2) {
            y = y  - digitHeight / 2;
        }
        if ((line < 0)) {
            g.drawRegion(numberImage, 12 * digitWidth, 0, digitWidth, digitHeight, 0, x + offsetX, y, Graphics.LEFT | Graphics.TOP);
        }
        for (int i = (line < 0) ? 1 : 0; i < text.length(); i++) {
            // Subtracting '0' turns the character into a column index, so digit 7 is cut from x =
            // 7 * digitWidth in the strip.
            int secondDigit = text.charAt(i) - '0';
            g.drawRegion(numberImage, secondDigit * digitWidth, 0, digitWidth, digitHeight, 0, x + offsetX, y, Graphics.LEFT | Graphics.TOP);
            x += digitWidth;
        }
    }

    /**
     * Example: "a,,b" with "," gives ["a", "", "b"], a trailing separator adds a final empty
     * string, and an empty source gives [""]; the separator must be non-empty, since indexOf("")
     * is 0 and the source would never shrink.
     */
    public static String[] splitString(String sourceString, String separator) {
        Vector vector = new Vector();
        for(int index = sourceString.indexOf(separator); index >= 0; index = sourceString.indexOf(separator)) {
            vector.addElement(sourceString.substring(0, index));
            sourceString = sourceString.substring(index + separator.length());
        }
        vector.addElement(sourceString);
        String[] split = new String[vector.size()];
        if(vector.size() > 0) {
            for(int index = 0; index < vector.size(); ++ index) {
                split[index] = (String) vector.elementAt(index);
            }
        }
        return split;
    }

    /**
     * Joins "millis,timestamp,score,level|rst|score", encrypts it with a Cipher keyed by the bytes
     * of MessageBubble.decodeString(), and turns the result back into a String with the platform
     * default charset.
     */
    public static String makeToken(String rst, int sc) {
        String tok = System.currentTimeMillis() + "," + HighScoreScreen2.timestamp + "," + sc + "," + GameScreen.currentLevel;
        String str = tok + "|" + rst + "|" + sc;
        Core.Cipher cih = new Core.Cipher(MessageBubble.decodeString().getBytes());
        tok = new String(cih.encrypt(str.getBytes()));
        return tok;
    }

}
