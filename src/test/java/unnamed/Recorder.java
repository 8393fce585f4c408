package unnamed;

import java.util.Map;
import java.util.TreeMap;

import javax.microedition.lcdui.Image;

import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/** The emulator's own graphics, noting by line (y) the text and the number digits a paint draws. */
final class Recorder extends J2SEDisplayGraphics {
    final Map<Integer, String> lines = new TreeMap<Integer, String>();

    private Recorder(J2SEMutableImage image, java.awt.Graphics2D g) {
        super(g, image);
    }

    /** Paints the current screen and answers what it drew. */
    static Recorder paint() {
        J2SEMutableImage image = new J2SEMutableImage(Core.Screen.width, Core.Screen.height);
        java.awt.Graphics2D g = (java.awt.Graphics2D) image.getImage().getGraphics();
        g.setClip(0, 0, Core.Screen.width, Core.Screen.height);
        Recorder recorder = new Recorder(image, g);
        Core.Screen.game.currentScreen.paint(recorder);
        return recorder;
    }

    private void note(int y, String s) {
        String line = lines.get(y);
        lines.put(y, line == null ? s : line + s);
    }

    public void drawString(String s, int x, int y, int anchor) {
        note(y, s + " ");
        super.drawString(s, x, y, anchor);
    }

    public void drawRegion(Image image, int sx, int sy, int w, int h, int t, int x, int y, int anchor) {
        note(y, String.valueOf(sx / w));
        super.drawRegion(image, sx, sy, w, h, t, x, y, anchor);
    }

    /** The line at which the text was drawn, or -1. */
    int lineOf(String text) {
        for (Map.Entry<Integer, String> e : lines.entrySet()) {
            if (e.getValue().equals(text + " ")) {
                return e.getKey();
            }
        }
        return -1;
    }
}
