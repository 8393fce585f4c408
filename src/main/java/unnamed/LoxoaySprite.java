/*
 * Sprite placed at a random 10-pixel grid cell that is not within 40 pixels of any snake segment
 * on both axes, drawn with the first animation of its sprite sheet. Placement runs in the
 * constructor before the sheet loads, so PlayScreen.snake must already be set.
 */
package unnamed;

import java.util.Random;

public final class LoxoaySprite {

    public boolean visible;
    public int x, y, frame;
    public AnimatedSprite sprite;

    public LoxoaySprite() {
        randomizePosition();
        SpriteSheetLoader loader = new SpriteSheetLoader();
        loader.load("/Sprite-loxoay.sprite");
        sprite = loader.animations[0];
        frame = 0;
        visible = true;
    }

    public final void randomizePosition() {
        int newX = PlayScreen.mapMinX + (10 * Missile.randomRange(2L, 30L, new Random()));
        int newY = PlayScreen.mapMinY + (10 * Missile.randomRange(2L, 30L, new Random()));
        while (!isPositionFree(newX, newY)) {
            newX += 10 * Missile.randomRange(1L, 5L, new Random());
            newY += 10 * Missile.randomRange(1L, 5L, new Random());
            // Wraps back by 300: for example, mapMinX + 310 becomes mapMinX + 10, staying on the
            // grid.
            if (newX > PlayScreen.mapMinX + 300) {
                newX -= 300;
            }
            if (newY > PlayScreen.mapMinY + 300) {
                newY -= 300;
            }
        }
        x = newX;
        y = newY;
    }

    private static boolean isPositionFree(int x, int y) {
        for (int i = 0; i < PlayScreen.snake.length; i++) {
            // A wider margin than ItemSpawn's 10 pixels: a cell within 40 pixels of a segment on
            // both axes is rejected.
            if ((x > PlayScreen.snake[i].x - 40 && x < PlayScreen.snake[i].x + 40)
                    && y > PlayScreen.snake[i].y - 40 && y < PlayScreen.snake[i].y + 40) {
                return false;
            }
        }
        return true;
    }
}
