package Core;

/**
 * The display and the running game, shared by every screen.
 */
public final class Screen {
    /** Size of the display. */
    public static int width;
    public static int height;
    /** Device model; 0 for every phone the game does not single out. */
    public static int deviceId = 0;
    /** The game's canvas, which holds the current screen. */
    public static MainCanvas game;

    private Screen() {
    }
}
