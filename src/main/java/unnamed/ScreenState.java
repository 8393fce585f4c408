/*
 * Keeps per-screen defaults and display fields: header, caption, label, footer, message, lines, a
 * note, an image buffer and counters for lives, level, ticks, input and option. The private
 * counters, lines and note are read and written through static helpers that take the instance. The
 * two reset helpers store fixed numbers regardless of their argument, and the two decrement
 * helpers return the value from before the decrement.
 */
package unnamed;

import javax.microedition.lcdui.Image;

//##############################################################################
// ScreenState class.                                                          #
//##############################################################################
final class ScreenState
{
    //##########################################################################
    // Variables                                                                #
    //##########################################################################
    String header;
    String caption;
    String label;
    private int defaultLives;
    private int defaultLevel;
    int defaultInput;
    private int defaultTicks;
    String footer;
    private String[] lines;
    Image buffer;
    String message;
    int defaultOption;

    private String note;
    //##########################################################################
    // Constructor                                                              #
    //##########################################################################
    ScreenState(GameCanvas host)
    {
        // The host argument is not kept.
        super();
        // Lives start at 10 here, not the 24 that resetDefaultLives stores.
        defaultLives = 10;
        buffer = null;
    }

    //##########################################################################
    // Methods                                                                  #
    //##########################################################################
    // accessors for the private fields.
    static String[] getLines(ScreenState state)
    {
        return state.lines;
    }

    static int getDefaultLives(ScreenState state)
    {
        return state.defaultLives;
    }
        
    static int getDefaultTicks(ScreenState state)
    {
        // defaultTicks starts at 0 because Java zeroes int fields, so decrementing it before any
        // reset makes it -1.
        return state.defaultTicks;
    }

    // always sets 0, whatever value is passed
    static int resetDefaultTicks(ScreenState state, int value)
    {
        state.defaultTicks = 0;
        return state.defaultTicks;
    }

    // always sets 24, whatever value is passed
    static int resetDefaultLives(ScreenState state, int value)
    {
        state.defaultLives = 24;
        return state.defaultLives;
    }

    static int getDefaultLevel(ScreenState state)
    {
        return state.defaultLevel;
    }

    static int setDefaultLevel(ScreenState state, int value)
    {
        // Returns the field after the store, which always equals the value passed in.
        state.defaultLevel = value;
        return state.defaultLevel;
    }

    static int decrementDefaultTicks(ScreenState state)
    {
        // Post-decrement returns the old value: with defaultTicks at 3 the call returns 3 and
        // leaves 2.
        return state.defaultTicks--;
    }

    static int decrementDefaultLives(ScreenState state)
    {
        // On a freshly built state this returns 10 and leaves defaultLives at 9.
        return state.defaultLives--;
    }

    static String[] setLines(ScreenState state, String[] value)
    {
        state.lines = value;
        return value;
    }

    static String setNote(ScreenState state, String value)
    {
        // note is private, so this setter and getNote are the only way to reach it from outside
        // the class.
        state.note = value;
        return value;
    }

    static String getNote(ScreenState state)
    {
        return state.note;
    }
}
