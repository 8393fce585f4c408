/*
 * Holds one medium resolution as the number pair 240, 320.
 */
package unnamed;

public interface ScreenResolutions
{

    public static final int medium_resolutions[] = {
        240, 320
    };

}
