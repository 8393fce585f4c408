/*
 * Runs a game thread that ticks the current screen and repaints about every 50 ms, and routes key,
 * touch and size events to that screen. The tick, paint, input and size handlers all hold one
 * lock, so the loop and the event thread never run a screen at the same moment. A switch only
 * replaces the screen and marks it as entering; settle enters it inside the locked section that
 * made the switch, before the next update or paint. Screens reach this canvas through Screen.game
 * and switch with its switchTo and goBack.
 */
package Core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.ActivationScreen;
import unnamed.GameCanvas;
import unnamed.HelpMenu;
import unnamed.HighScoreScreen;
import unnamed.HighScoreScreen2;
import unnamed.LevelSelectScreen;
import unnamed.LoadingScreen;
import unnamed.MainMenuScreen;
import unnamed.NumberRenderer;
import unnamed.OptionsMenu;
import unnamed.ShopScreen;
import unnamed.SplashScreen;

/**
 * The game's canvas: runs the loop, holds the current screen and turns the phone's keys and
 * touches into the game's.
 */
public final class MainCanvas extends Canvas implements Runnable {
    public static boolean isTouch;

    public GameScreen currentScreen;
    /** The screen that was current before the last switch. */
    public GameScreen gameScreen;
    public final RecordStore recordStore = new RecordStore();
    public final Font font = new Font(javax.microedition.lcdui.Font.getFont(
            javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN,
            javax.microedition.lcdui.Font.SIZE_SMALL));
    /** The MIDlet's version. */
    public final String icon;

    private final Object lock = new Object();
    private boolean entering;
    private volatile boolean running;

    public MainCanvas() {
        setFullScreenMode(true);
        // Screen.game and the display size are set before the first switchTo, because screens read
        // the size when constructed and the static switching helpers go through Screen.game.
        Screen.game = this;
        Screen.width = getWidth();
        Screen.height = getHeight();
        isTouch = hasPointerEvents();
        icon = GMain.gMidlet == null ? null : GMain.gMidlet.getAppProperty("MIDlet-Version");
        NumberRenderer.init();
        // The splash screen is only marked here; its enter runs on the first tick or paint, under
        // the lock.
        switchTo((short) 0, false, 0);
    }

    public void start() {
        running = true;
        new Thread(this).start();
    }

    public void stop() {
        running = false;
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            tick();
            repaint();
            serviceRepaints();
            // A tick taking 30 ms leaves a 20 ms sleep; one taking 70 ms still sleeps 1 ms so
            // other threads get a turn. That gives at most about 20 ticks a second.
            long rest = 50 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 0 ? rest : 1);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One step of the game: the current screen's update. */
    void tick() {
        // The first settle enters a screen that an input event switched to, so update never runs
        // on a screen not yet entered; the second enters one that update itself switched to,
        // before it is painted.
        synchronized (lock) {
            settle();
            currentScreen.update();
            settle();
        }
    }

    /** Enters a screen that was switched to, before it is ticked or painted. */
    private void settle() {
        // A loop, because enter may switch again and set entering; each pass clears the shared
        // touch areas and enters the newest screen.
        while (entering) {
            entering = false;
            SoftKeys.clear();
            GameScreen screen = currentScreen;
            screen.enter();
            // If enter switched away, the abandoned screen does not set touch areas; the next pass
            // sets them for the new one.
            if (screen == currentScreen) {
                screen.updateSoftKeys();
            }
        }
    }

    /**
     * Makes the screen for id current. The old screen is unloaded unless keep is set; the new one
     * is entered once the caller is done. Keys pressed for the old screen are dropped.
     */
    public void switchTo(short id, boolean keep, int data) {
        // The screen is created first, so an unknown id throws before the current screen is
        // unloaded or replaced.
        GameScreen next = createScreen(id, data);
        next.id = id;
        if (currentScreen != null && !keep) {
            currentScreen.unload();
        }
        gameScreen = currentScreen;
        currentScreen = next;
        // Entering waits for settle so the handler that called switchTo finishes on the old screen
        // first.
        entering = true;
        KeyInput.clear();
    }

    /** Back to the screen before the current one, without reloading it. */
    public void goBack() {
        GameScreen back = gameScreen;
        currentScreen.unload();
        gameScreen = currentScreen;
        currentScreen = back;
        // Clearing entering cancels any pending enter: the screen returned to keeps its state, and
        // only its touch areas are rebuilt because SoftKeys is shared.
        entering = false;
        KeyInput.clear();
        SoftKeys.clear();
        back.updateSoftKeys();
    }

    private static GameScreen createScreen(short id, int data) {
        switch (id) {
            case 0: return new SplashScreen();
            case 1: return new MainMenuScreen();
            case 2: return new LevelSelectScreen();
            case 3: return new OptionsMenu();
            // Ids 6 and 24 both build unnamed.GameScreen; only 24 passes data, and any id not
            // listed throws.
            case 6: return new unnamed.GameScreen(6);
            case 8: return new HighScoreScreen();
            case 9: return new GameCanvas();
            case 10: return new HelpMenu();
            case 12: return new HighScoreScreen2();
            case 14: return new LoadingScreen();
            case 23: return new ActivationScreen();
            case 24: return new unnamed.GameScreen(24, data);
            case 25: return new ShopScreen();
        }
        throw new IllegalArgumentException("No screen " + id);
    }

    public void refresh() {
        repaint();
    }

    protected void paint(Graphics g) {
        synchronized (lock) {
            settle();
            // The clip is reset to the whole display because a screen may have left g clipped to
            // its content area.
            g.setClip(0, 0, Screen.width, Screen.height);
            currentScreen.paint(g);
        }
    }

    /** The game key for a phone key: 12-15 directions, 17 back, 18 fire, 19/20 soft keys. */
    int gameKey(int keyCode) {
        // Keys 2, 8, 4, 6 and 5 map to game keys directly. Only negative codes not listed go
        // through getGameAction; any other code comes back unchanged, so '*' (42) reaches a screen
        // as 42.
        switch (keyCode) {
            case KEY_NUM2: return 12;
            case KEY_NUM8: return 13;
            case KEY_NUM4: return 14;
            case KEY_NUM6: return 15;
            case KEY_NUM5: return 18;
            case -6: return 19;
            case -7: return 20;
            case -8: return 17;
        }
        if (keyCode < 0) {
            switch (getGameAction(keyCode)) {
                case UP: return 12;
                case DOWN: return 13;
                case LEFT: return 14;
                case RIGHT: return 15;
                case FIRE: return 18;
            }
        }
        return keyCode;
    }

    protected void keyPressed(int keyCode) {
        int key = gameKey(keyCode);
        synchronized (lock) {
            // Posted before handleKey so update can poll it; if handleKey switches screen,
            // switchTo clears KeyInput and the key never reaches the new screen.
            KeyInput.post(key);
            currentScreen.handleKey(key);
            settle();
        }
    }

    protected void pointerPressed(int x, int y) {
        synchronized (lock) {
            currentScreen.handlePointerPressed(SoftKeys.hit(x, y), x, y);
            settle();
        }
    }

    protected void pointerReleased(int x, int y) {
        synchronized (lock) {
            GameScreen screen = currentScreen;
            int area = SoftKeys.hit(x, y);
            if (area >= 0) {
                screen.handleKeyReleased(area, x, y);
            }
            // If handling the touch area switched screen, neither screen gets
            // handlePointerReleased for the same touch.
            if (screen == currentScreen) {
                screen.handlePointerReleased(x, y);
            }
            settle();
        }
    }

    protected void pointerDragged(int x, int y) {
        synchronized (lock) {
            currentScreen.pointerDragged(x, y);
            settle();
        }
    }

    protected void sizeChanged(int w, int h) {
        synchronized (lock) {
            Screen.width = w;
            Screen.height = h;
            // currentScreen is null until the constructor's switchTo has run.
            if (currentScreen != null) {
                currentScreen.layout();
            }
        }
    }
}
