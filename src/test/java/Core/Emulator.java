package Core;

import javax.microedition.lcdui.Image;

/**
 * Starts the MIDlet Core.GMain in MicroEmulator without a window, as the README's start command
 * does, with the game server stand-in on a free port of this machine, and drives MainCanvas by
 * hand: its loop is stopped so each test steps it.
 */
public final class Emulator {
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    private Emulator() {
    }

    /** Starts the game once per test class (surefire gives each class its own JVM). */
    public static MainCanvas start() throws Exception {
        if (Screen.game == null) {
            int port = server.GameServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            org.microemu.app.Headless.main(new String[] {"--propertiesjad", "FindDragonPearl.jad", "--appclassloader", "system", "--rms", "memory",
                "--device", "org/microemu/device/large/device.xml", "Core.GMain"});
            long end = System.currentTimeMillis() + 10000;
            while (Screen.game == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            Screen.game.stop();
            Thread.sleep(200);
        }
        return Screen.game;
    }

    /** Ticks and paints n times. */
    public static void step(int n) {
        Image image = Image.createImage(Screen.width, Screen.height);
        for (int i = 0; i < n; i++) {
            Screen.game.tick();
            Screen.game.paint(image.getGraphics());
        }
    }

    /** Steps until the current screen has the id, at most n steps; answers whether it got there. */
    public static boolean stepTo(int id, int n) throws InterruptedException {
        for (int i = 0; i < n && Screen.game.currentScreen.id != id; i++) {
            step(1);
            Thread.sleep(20);
        }
        return Screen.game.currentScreen.id == id;
    }

    public static void press(int keyCode) {
        Screen.game.keyPressed(keyCode);
    }

    public static void tap(int x, int y) {
        Screen.game.pointerPressed(x, y);
        Screen.game.pointerReleased(x, y);
    }

    /** Takes the menu from the splash past the sound prompt (sound off) and the intro. */
    public static void toMenu() throws InterruptedException {
        stepTo(1, 100);
        step(1);
        press(LEFT_SOFT);
        for (int i = 0; i < 400 && unnamed.MainMenuScreen.state != 2; i++) {
            step(1);
        }
    }
}
