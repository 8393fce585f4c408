/*
 * Holds one region of a sprite sheet: the sheet's image plus the region's source position and
 * size. The filename argument is not stored.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Sprite
{

    public Image image;
    public int sourceX;
    public int sourceY;

    public int width, height;
    public Sprite(String filename, SpriteImage spritesheet, int sourceX, int sourceY, int width, int height)
    {
        this.image = spritesheet.image;
	
        this.sourceX = sourceX;
        this.sourceY = sourceY;
        this.width = width;
        this.height = height;
    }
}
