/*
 * Sprite placed at a random 10-pixel grid cell that is not within 30 pixels of any snake segment
 * on both axes. It starts inactive, with the first animation of its sprite sheet stepped back one
 * frame. respawn runs in the constructor before the sheet loads, so PlayScreen.snake must already
 * be set.
 */
package unnamed;

import java.util.Random;

public final class SnowSprite {

    public AnimatedSprite sprite;
    public boolean active;
    public int x, y, frame;

    public SnowSprite() {
        active = false;
        respawn();
        SpriteSheetLoader loader = new SpriteSheetLoader();
        loader.load("/Sprite-bangtuyet.sprite");
        sprite = loader.animations[0];
        sprite.prevFrame();
        frame = 0;
    }

    public final void respawn() {
        int newX = PlayScreen.mapMinX + (10 * Missile.randomRange(2L, 30L, new Random()));
        int newY = PlayScreen.mapMinY + (10 * Missile.randomRange(2L, 30L, new Random()));
        // Repeats until a cell is free, so the snake must leave at least one cell open.
        while (!isPositionFree(newX, newY)) {
            newX += 10 * Missile.randomRange(1L, 5L, new Random());
            newY += 10 * Missile.randomRange(1L, 5L, new Random());
            // Wraps back by 300: for example, mapMinX + 310 becomes mapMinX + 10.
            if (newX > PlayScreen.mapMinX + 300) {
                newX -= 300;
            }
            if (newY > PlayScreen.mapMinY + 300) {
                newY -= 300;
            }
        }
        this.x = newX;
        this.y = newY;
    }

  
    private static boolean isPositionFree(int x, int y) {
        for (int i = 0; i < PlayScreen.snake.length; i++) {
            if ((x > PlayScreen.snake[i].x - 30 && x < PlayScreen.snake[i].x + 30)
                    && y > PlayScreen.snake[i].y - 30 && y < PlayScreen.snake[i].y + 30) {
                return false;
            }
        }
        return true;
    }
}
