/*
 * Loads an image resource from the jar root and rebuilds it so that every pixel whose RGB equals
 * the given colour becomes fully transparent. The result is kept in the image field.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An image of a sprite sheet, named by an IMAGE line; pixels of the transparent colour are
 * cleared.
 */
public final class SpriteImage
{
    public Image image;

    public SpriteImage(int id, String fileName, int transparentColor)
    {
        try
        {
            Image loaded = Image.createImage("/" + fileName);
            int[] pixels = new int[loaded.getWidth() * loaded.getHeight()];
            loaded.getRGB(pixels, 0, loaded.getWidth(), 0, 0, loaded.getWidth(), loaded.getHeight());
            for (int i = 0; i < pixels.length; i++)
            {
                // The alpha byte is masked off, so only the 24-bit RGB part is compared, and
                // transparentColor must be given without alpha.
                if ((pixels[i] & 0xffffff) == transparentColor)
                {
                    // An ARGB value of 0 is fully transparent.
                    pixels[i] = 0;
                }
            }
            // processAlpha is true, so the zeroed pixels really draw as transparent.
            this.image = Image.createRGBImage(pixels, loaded.getWidth(), loaded.getHeight(), true);
        }
        catch (IOException ex)
        {
            // On an IOException the trace is printed and image stays null.
            ex.printStackTrace();
        }
    }
}
