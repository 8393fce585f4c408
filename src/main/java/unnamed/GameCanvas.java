package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.KeyInput;
import Core.Network;
import Core.Screen;
import Core.SoftKeys;
import Core.TextField;

/**
 * Screen 9, the other-games portal. The list comes from the game's server a page at a time:
 * /highscore/?ctrl=games&start=S&count=N[&search=TEXT] answers "total#start#n" then ":id#name#label"
 * for each game; /highscore/?ctrl=icon&id=ID answers a game's icon. Mode 0 is the list, 1 the
 * friend's number, 2 loading, 3 the search text.
 * List keys: 12/13 move (13 on the last row loads the next page), 18 sends the game's download
 * message (its label, to the number gameinfo gave), 19 opens the friend's number, '*' the search, 17/20
 * go back (while loading they cancel it). In a field: 19 sends, 20 cancels, 17 deletes, and the
 * keys MainCanvas turns into game keys type their digits.
 */
public final class GameCanvas extends Core.GameScreen {
    static final int PAGE = 5, TOP = 50, ROW = 30;

    MessageBubble messageBubble = new MessageBubble(this);
    TextField phoneInput = new TextField("", 15, 0);
    TextField joinInput = new TextField("", 20, 0);
    /** The game whose download message was sent last. */
    Slot lastSent;
    /** The text shown while loading (mode 2). */
    String status;
    int mode;
    /** The y of the focus bar: the picked row, or the loading text. */
    int cursorY;
    /** The search results are shown instead of the list. */
    boolean alternateMode;
    View trail = new View();
    /** Icons by game id: an Image, or "" while asked for. */
    Hashtable joystick = new Hashtable();
    /** Back button and focus bar, then background, frame, text box, send and cancel buttons. */
    Art[] workers = {new Art("/IGP/back.png"), new Art("/focus.png")};
    Art[] tasks = {new Art("/main_splash/background.png"), new Art("/Border.png"), new Art("/textbox.png"),
        new Art("/bt_check.png"), new Art("/bt_cancel.png")};
    /** A page is loading; the page asked for is the first of a new search. */
    private boolean busy, starting;
    private Vector slots = new Vector(), altSlots = new Vector();
    private int slotCapacity, altCapacity;
    private int panelColor = 0xF0F0C8;
    /** Lists, and icons apart, so that neither cancels the other. */
    private final RequestQueue queue = new RequestQueue(this), icons = new RequestQueue(this);

    /** The shown list's first row on screen and picked row; length counts the rows come into view. */
    static final class View {
        int length, top, row;

        void reset(int top, int row) {
            this.top = top;
            this.row = row;
        }
    }

    /** An image of the screen, loaded by UpdateThread. */
    static final class Art {
        final String path;
        Image image;

        Art(String path) {
            this.path = path;
        }

        void load() {
            try {
                image = Image.createImage(path);
            } catch (IOException e) {
            }
        }
    }

    public final void enter() {
        new UpdateThread(this).start();
        phoneInput.setBounds(30, 140, width - 60, 30, 0);
        joinInput.setBounds(30, 140, width - 60, 30, 0);
        phoneInput.show();
        joinInput.show();
        prepare();
        status = "... Please wait loading ...";
        mode = 2;
        cursorY = (height >> 1) - 5;
        startTransition(this, (short) 0, 1);
    }

    public final void unload() {
        queue.clearQueue();
        icons.clearQueue();
    }

    /** Readies the screen for a new list: drops the keys pressed before and the message shown. */
    void prepare() {
        KeyInput.clear();
        messageBubble.hide();
    }

    public final void updateSoftKeys() {
        SoftKeys.set(0, 0, height - 40, 80, 40);
        SoftKeys.set(1, 80, height - 40, width - 160, 40);
        SoftKeys.set(2, width - 80, height - 40, 80, 40);
        for (int i = 0; i < rows(); i++) {
            SoftKeys.set(3 + i, 0, TOP + i * ROW, width, ROW);
        }
    }

    /** Areas 0-2 are the soft keys and the search; a row is picked by a tap once it is selected. */
    public final void handleKeyReleased(int area, int x, int y) {
        if (area < 3) {
            if (area != 1 || mode == 0) {
                handleKey(area == 0 ? 19 : area == 1 ? '*' : 20);
            }
        } else if (mode == 0 && trail.top + area - 3 < list().size()) {
            if (trail.top + area - 3 == trail.row) {
                handleKey(18);
            } else {
                trail.row = trail.top + area - 3;
            }
        }
    }

    public final void handleKey(int key) {
        messageBubble.hide();
        Slot picked = picked();
        if (mode == 1 || mode == 3) {
            if (key == 19 || key == 20) {
                KeyInput.clear();
                boolean search = mode == 3;
                String number = phoneInput.getText().trim();
                mode = 0;
                if (key == 19 && search) {
                    new StartGameAction(this).execute();
                } else if (key == 19 && number.length() == 0) {
                    new SendAbortAction(this).execute();
                } else if (key == 19 && !Network.busy) {
                    Network.send(picked.name + " " + picked.label, number, new SendSuccessAction(this),
                        new SendAbortAction(this));
                }
                return;
            }
            // the keys MainCanvas turns into game keys type their digits
            switch (key) {
                case 12: key = '2'; break;
                case 13: key = '8'; break;
                case 14: key = '4'; break;
                case 15: key = '6'; break;
                case 18: key = '5'; break;
            }
            (mode == 1 ? phoneInput : joinInput).keyPressed(key);
            return;
        }
        switch (key) {
            case 17:
            case 20:
                if (mode == 2) {
                    queue.clearQueue();
                    new ClearFlagAction(this).execute();
                    starting = false;
                    mode = 0;
                } else if (alternateMode) {
                    alternateMode = false;
                    trail.reset(0, 0);
                } else {
                    switchTo((short) 1);
                    ((MainMenuScreen) Screen.game.currentScreen).loadMenuItems();
                    MainMenuScreen.state = 2;
                }
                break;
            case 18:
                if (mode == 0 && picked != null && !Network.busy) {
                    lastSent = picked;
                    Network.send(picked.label, HighScoreScreen2.phoneNumber, new SendMessageSuccessAction(this),
                        new DownloadSendFailAction(this));
                }
                break;
            case 19:
                if (mode == 0 && picked != null) {
                    mode = 1;
                }
                break;
            case '*':
                if (mode == 0) {
                    mode = 3;
                }
                break;
        }
    }

    public final void update() {
        messageBubble.tick();
        phoneInput.update();
        joinInput.update();
        Vector list = list();
        if (trail.length < list.size()) {
            trail.length++;
        }
        if (mode != 0) {
            return;
        }
        // 13 on the last row asks for the next page; CheckCapacityAction posts 13 again when there
        // is one, and that 13 waits here until its rows arrive.
        if (KeyInput.isPressed(12)) {
            if (trail.row > 0) {
                trail.row--;
            }
            KeyInput.clear();
        } else if (KeyInput.isPressed(13)) {
            if (trail.row < list.size() - 1) {
                trail.row++;
                KeyInput.clear();
            } else if (!busy) {
                KeyInput.clear();
                new CheckCapacityAction(this).execute();
            }
        }
        int rows = rows();
        if (trail.row < trail.top) {
            trail.top = trail.row;
        } else if (trail.row >= trail.top + rows) {
            trail.top = trail.row - rows + 1;
        }
        cursorY += (TOP + (trail.row - trail.top) * ROW - cursorY) / 2;
        // the icons of the rows on screen, one at a time
        if (!icons.busy && RequestQueue.getUrls(icons)[0].length() == 0) {
            for (int i = trail.top; i < list.size() && i < trail.top + rows; i++) {
                Slot s = (Slot) list.elementAt(i);
                if (joystick.get("" + s.id) == null) {
                    joystick.put("" + s.id, "");
                    icons.enqueue((short) s.id, "http://" + SplashScreen.serverHost + "/highscore/?ctrl=icon&id=" + s.id);
                    break;
                }
            }
        }
    }

    public final void paint(Graphics g) {
        drawBackground(g);
        drawArt(g, tasks[0], Screen.width >> 1, Screen.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        drawArt(g, tasks[1], Screen.width >> 1, Screen.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        drawText(g, alternateMode ? "Search: " + joinInput.getText() : "Other games", width >> 1, 15, 2, 0xFFFFFF);
        g.setColor(0x305080);
        g.fillRect(0, cursorY, width, ROW);
        drawArt(g, workers[1], width >> 1, cursorY + ROW / 2, Graphics.HCENTER | Graphics.VCENTER);
        Vector list = list();
        if (mode == 2) {
            drawText(g, status, width >> 1, cursorY + 8, 2, 0xFFFFFF);
        }
        for (int i = trail.top; mode != 2 && i < trail.length && i < list.size() && i < trail.top + rows(); i++) {
            Slot s = (Slot) list.elementAt(i);
            int rowY = TOP + (i - trail.top) * ROW;
            Object icon = joystick.get("" + s.id);
            if (icon instanceof Image) {
                g.drawImage((Image) icon, 10, rowY + 3, Graphics.LEFT | Graphics.TOP);
            }
            drawText(g, s.name, 42, rowY + 8, 0, 0xFFFFFF);
        }
        if (mode == 1 || mode == 3) {
            TextField field = mode == 1 ? phoneInput : joinInput;
            g.setColor(panelColor);
            g.fillRect(20, field.y - 40, width - 40, 80);
            drawText(g, mode == 1 ? "Friend's number:" : "Search:", width >> 1, field.y - 30, 2, 0);
            drawArt(g, tasks[2], field.x, field.y, Graphics.LEFT | Graphics.TOP);
            field.paint(g);
            drawArt(g, tasks[3], 5, height - 5, Graphics.LEFT | Graphics.BOTTOM);
            drawArt(g, tasks[4], width - 5, height - 5, Graphics.RIGHT | Graphics.BOTTOM);
        } else {
            drawArt(g, workers[0], width - 5, height - 5, Graphics.RIGHT | Graphics.BOTTOM);
        }
        drawText(g, mode == 0 ? "Friend" : mode == 2 ? "" : "Send", 5, height - 25, 0, 0xFFFFFF);
        drawText(g, mode == 0 ? "Search" : "", width >> 1, height - 25, 2, 0xFFFFFF);
        drawText(g, mode == 0 || mode == 2 ? "Back" : "Cancel", width - 5, height - 25, 1, 0xFFFFFF);
        messageBubble.draw(g);
        drawFrame(g);
    }

    private static void drawArt(Graphics g, Art art, int x, int y, int anchor) {
        if (art.image != null) {
            g.drawImage(art.image, x, y, anchor);
        }
    }

    /** The list shown: the search results in alternate mode. */
    private Vector list() {
        return alternateMode ? altSlots : slots;
    }

    private Slot picked() {
        Vector list = list();
        return trail.row < list.size() ? (Slot) list.elementAt(trail.row) : null;
    }

    /** Rows on screen, between the title and the soft keys. */
    private int rows() {
        return Math.min(13, (height - TOP - 60) / ROW);
    }

    /** A page of the list (type 0), or null after an error the bubble shows. */
    void onResponse(short type, String text) {
        if (type != 0) {
            return;
        }
        busy = false;
        if (text == null) {
            KeyInput.clear();
            starting = false;
            mode = 0;
            return;
        }
        if (starting) {
            alternateMode = true;
            starting = false;
        }
        Vector list = list();
        String[] games = NumberRenderer.splitString(text, ":");
        int total = Integer.parseInt(NumberRenderer.splitString(games[0], "#")[0]);
        if (alternateMode) {
            altCapacity = total;
        } else {
            slotCapacity = total;
        }
        for (int i = 1; i < games.length; i++) {
            String[] game = NumberRenderer.splitString(games[i], "#");
            Slot s = new Slot(this);
            s.id = Integer.parseInt(game[0]);
            s.name = game[1];
            s.label = game[2];
            list.addElement(s);
        }
        if (list.size() == 0) {
            messageBubble.show("No game found.");
        }
        mode = 0;
    }

    /** A game's icon; the type is the game's id. */
    void onResponse(short type, byte[] data) {
        try {
            joystick.put("" + type, Image.createImage(data, 0, data.length));
        } catch (IllegalArgumentException e) {
        }
    }

    static void setBusy(GameCanvas c, boolean busy) {
        c.busy = busy;
    }

    static void setStarting(GameCanvas c, boolean starting) {
        c.starting = starting;
    }

    static Vector getSlotList(GameCanvas c) {
        return c.slots;
    }

    static int getSlotCapacity(GameCanvas c) {
        return c.slotCapacity;
    }

    static Vector getAltSlotList(GameCanvas c) {
        return c.altSlots;
    }

    static int getAltCapacity(GameCanvas c) {
        return c.altCapacity;
    }

    /** Asks the server for step pages of the list shown, or of the search being started, after the rows it has. */
    static void startTransition(GameCanvas c, short type, int step) {
        boolean search = c.starting || c.alternateMode;
        int start = (search ? c.altSlots : c.slots).size();
        c.busy = true;
        c.queue.enqueueHighscore(start, type, "/?ctrl=games&start=" + start + "&count=" + PAGE * step
            + (search ? "&search=" + encode(c.joinInput.getText().trim()) : ""));
    }

    /** The text for a URL: letters and digits stay, every other character becomes %XX. */
    private static String encode(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch >= '0' && ch <= '9' || ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z') {
                b.append(ch);
            } else {
                b.append('%').append(Integer.toHexString(0x100 | ch & 0xFF).substring(1));
            }
        }
        return b.toString();
    }

    /**
     * The bubble: a rounded panel (arc arcW x arcH) with a tail (tailW x tailH) tailX from its
     * left pointing down into the gap MessageBubble leaves below it, framed inside by padX/padY.
     */
    static void drawBubble(GameCanvas c, Graphics g, int x, int y, int w, int h, int color, int arcW, int arcH,
            int tailW, int tailH, int tailX, int gap, int padX, int padY, boolean framed) {
        g.setColor(color);
        g.fillRoundRect(x, y, w, h, arcW, arcH);
        g.fillTriangle(x + tailX, y + h - 1, x + tailX + tailW, y + h - 1, x + tailX, y + h + Math.min(tailH, gap));
        if (framed) {
            g.setColor(0x808060);
            g.drawRoundRect(x + padX / 4, y + padY / 4, w - padX / 2, h - padY / 2, arcW, arcH);
        }
    }

    static int getPanelColor(GameCanvas c) {
        return c.panelColor;
    }
}
