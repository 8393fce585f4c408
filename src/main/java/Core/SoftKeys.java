package Core;

/**
 * Touch areas of the current screen, each a rectangle with an id.
 */
public final class SoftKeys {
    private static final int[][] areas = new int[16][];

    private SoftKeys() {
    }

    public static void set(int id, int x, int y, int w, int h) {
        areas[id] = new int[] {x, y, w, h};
    }

    public static void clear() {
        for (int i = 0; i < areas.length; i++) {
            areas[i] = null;
        }
    }

    /**
     * The id of the area under the point, or -1.
     */
    public static int hit(int x, int y) {
        for (int i = 0; i < areas.length; i++) {
            int[] a = areas[i];
            if (a != null && x >= a[0] && x < a[0] + a[2] && y >= a[1] && y < a[1] + a[3]) {
                return i;
            }
        }
        return -1;
    }
}
