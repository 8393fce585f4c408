package unnamed;

import java.util.Vector;

import Core.TextField;

/**
 * Screen 9, the other-games portal. (Being written: this holds what the build needs.)
 */
public final class GameCanvas extends Core.GameScreen {
    MessageBubble messageBubble = new MessageBubble(this);
    TextField phoneInput = new TextField("", 15, 0);
    TextField joinInput = new TextField("", 20, 0);
    Slot lastSent;
    String status;
    int mode;
    int cursorY;
    boolean alternateMode;
    Trail trail = new Trail();
    Vector joystick = new Vector();
    Part[] workers = new Part[0];
    Part[] tasks = new Part[0];
    private boolean busy, starting;
    private Vector slots = new Vector(), altSlots = new Vector();
    private int slotCapacity, altCapacity;

    static final class Trail { int length; void reset(int a, int b) { } }
    static final class Part { void load() { } }

    void prepare() { }
    void onResponse(short type, String text) { }
    void onResponse(short type, byte[] data) { }
    static void setBusy(GameCanvas c, boolean b) { c.busy = b; }
    static void setStarting(GameCanvas c, boolean b) { c.starting = b; }
    static Vector getSlotList(GameCanvas c) { return c.slots; }
    static int getSlotCapacity(GameCanvas c) { return c.slotCapacity; }
    static Vector getAltSlotList(GameCanvas c) { return c.altSlots; }
    static int getAltCapacity(GameCanvas c) { return c.altCapacity; }
    static void startTransition(GameCanvas c, short type, int step) { }
    static void drawBubble(GameCanvas c, javax.microedition.lcdui.Graphics g, int x, int y, int w, int h, int color, int a, int b, int c2, int d, int e, int f, int h2, int i, boolean j) { }
    static int getPanelColor(GameCanvas c) { return 0; }
}
