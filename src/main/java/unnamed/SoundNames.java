/*
 * Lists the sound file names and keeps their count, both set once when the class loads.
 */
package unnamed;

public final class SoundNames
{

    public static final String soundFiles[];
    public static final int soundCount;

    static 
    {
        soundFiles = (new String[] {
			"background.wav", "confirm.wav", "eat.wav", "shot.wav"
        });
        soundCount = soundFiles.length;
    }
}
