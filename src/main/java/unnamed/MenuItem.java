package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuItem {

    public int id;
    public Image image;
    public int left;
    public int top;
    public int right;
    public int bottom;

    /**
     * Copies the sprite's image, width, height, sourceX and sourceY into id's neighbours in that
     * order. x and y are not stored.
     */
    public MenuItem(Sprite sprite, int x, int y, int id) {
        this.id = id;
        this.image = sprite.image;
        this.left = sprite.width;
        this.top = sprite.height;
        this.right = sprite.sourceX;
        this.bottom = sprite.sourceY;
    }
}
