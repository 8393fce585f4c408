package Core;

/**
 * Keys pressed since the last clear, by game key (12 up, 13 down, 14 left, 15 right, 17 back,
 * 18 fire, 19 left soft key, 20 right soft key).
 */
public final class KeyInput {
    private static final boolean[] pressed = new boolean[256];

    private KeyInput() {
    }

    public static void post(int key) {
        if (key >= 0 && key < pressed.length) {
            pressed[key] = true;
        }
    }

    public static boolean isPressed(int key) {
        return key >= 0 && key < pressed.length && pressed[key];
    }

    public static void clear() {
        for (int i = 0; i < pressed.length; i++) {
            pressed[i] = false;
        }
    }
}
