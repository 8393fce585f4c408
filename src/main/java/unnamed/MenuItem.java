package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuItem {

    public int transform;
    public Image image;
    public int width;
    public int height;
    public int sourceX;
    public int sourceY;

    /**
     * Copies the sprite's image, width, height, sourceX and sourceY, and keeps the part's transform
     * flags. x and y are not stored.
     */
    public MenuItem(Sprite sprite, int x, int y, int transform) {
        this.transform = transform;
        this.image = sprite.image;
        this.width = sprite.width;
        this.height = sprite.height;
        this.sourceX = sprite.sourceX;
        this.sourceY = sprite.sourceY;
    }
}
