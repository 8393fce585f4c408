/*
 * Holds what one screen shows: header and footer strings, text lines, option labels, option image
 * names and subtitle logos, plus a ScreenState reference. The private arrays and text position are
 * reached only through static helpers that take the instance as their first argument, and each
 * setter returns the value it stored. release() clears footer2, drops the logos and blanks the
 * matching option image names, then asks for garbage collection.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ScreenData
{
    //#######################################################################
    // Variables                                                            #
    //#######################################################################
    String footer;
    String header;
    String footer2;

    int screenIndex;
    private String[] text;
    private String[] options;
    Image[] subtitleLogo;
    private String[] optionImages;
    private int textPosition;
    ScreenState state;

    //#######################################################################
    // Constructor                                                          #
    //#######################################################################
    ScreenData(GameCanvas host)
    {
        // The host argument is not stored anywhere.
        super();
        screenIndex = -1;
        footer = null;
        header = null;
        footer2 = null;
        subtitleLogo = null;
    }

    //#######################################################################
    // Methods                                                              #
    //#######################################################################
    public final void release()
    {
        footer2 = "";

        // With no logos, the method returns here after clearing footer2 and leaves optionImages
        // untouched.
        if (subtitleLogo==null)
            return;

        // optionImages is indexed by subtitleLogo's length, so it must be non-null and at least as
        // long as subtitleLogo whenever logos are present.
        for (int i = 0; i < subtitleLogo.length; i++)
        {
            subtitleLogo[i] = null;
            optionImages[i] = "";
        }
        subtitleLogo = null;
        // System.gc() is only a request to the runtime; the released images can be collected once
        // nothing else refers to them.
        System.gc();
    }

    // accessors for the private fields.
    static String[] getOptions(ScreenData data)
    {
        return data.options;
    }

    static int getTextPosition(ScreenData data)
    {
        return data.textPosition;
    }

    static String[] getText(ScreenData data)
    {
        return data.text;
    }

    /**
     * Setters return their argument so the call can sit inside a larger expression.
     */
    static String[] setOptions(ScreenData data, String[] value)
    {
        data.options = value;
        return value;
    }

    static String[] setText(ScreenData data, String[] value)
    {
        data.text = value;
        return value;
    }

    static int setTextPosition(ScreenData data, int value)
    {
        data.textPosition = value;
        return value;
    }

    static String[] getOptionImages(ScreenData data)
    {
        return data.optionImages;
    }

    static String[] setOptionImages(ScreenData data, String[] value)
    {
        data.optionImages = value;
        return value;
    }
}
