package Core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bar of up to three image buttons (left, centre, right) at the bottom of the display; a
 * button runs its listener when a touch on it is released.
 */
public final class CommandBar {
    private final Image[] images = new Image[3];
    private final Callback[] listeners = new Callback[3];
    private boolean visible;
    private int barX, barY, barWidth, barHeight;
    private int pressed = -1;

    /** x and y of the bar, -1 for the default place. */
    public void init(int x, int y, boolean visible) {
        this.visible = visible;
        barX = x;
        barY = y;
    }

    public void setImages(Image left, Image centre, Image right) {
        images[0] = left;
        images[1] = centre;
        images[2] = right;
    }

    /** The left and right buttons' actions. */
    public void setListeners(Callback left, Callback right) {
        listeners[0] = left;
        listeners[2] = right;
    }

    public void hide() {
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getHeight() {
        return barHeight;
    }

    /**
     * Places the bar: x, y and height (-1 for the defaults: the images' height at the bottom),
     * its width, centred when align is 2.
     */
    public void layout(int x, int y, int height, int width, byte align) {
        barHeight = height;
        for (int i = 0; i < images.length && height < 0; i++) {
            if (images[i] != null && images[i].getHeight() > barHeight) {
                barHeight = images[i].getHeight();
            }
        }
        barWidth = Math.min(width, Screen.width);
        barX = x >= 0 ? x : align == 2 ? (Screen.width - barWidth) / 2 : 0;
        barY = y >= 0 ? y : Screen.height - barHeight;
    }

    private int buttonAt(int x, int y) {
        if (y < barY || y >= barY + barHeight || x < barX || x >= barX + barWidth) {
            return -1;
        }
        return (x - barX) * 3 / barWidth;
    }

    public void press(int x, int y) {
        pressed = buttonAt(x, y);
    }

    public void release() {
        int button = pressed;
        pressed = -1;
        if (button >= 0 && listeners[button] != null) {
            listeners[button].execute();
        }
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        int[] anchors = {Graphics.LEFT, Graphics.HCENTER, Graphics.RIGHT};
        int[] xs = {barX, barX + barWidth / 2, barX + barWidth};
        for (int i = 0; i < images.length; i++) {
            if (images[i] != null) {
                g.drawImage(images[i], xs[i], barY + barHeight, anchors[i] | Graphics.BOTTOM);
            }
        }
    }
}
