/*
 * Item placed on a 10-pixel grid at a random cell that avoids the other food items, the obstacles
 * of some levels and the snake. randomizePosition picks a start cell from Missile.randomRange
 * offsets and keeps jumping it by further random multiples of 10, wrapping within a 290-pixel
 * span, until isPositionFree accepts it. Both methods read static state from PlayScreen and
 * GameScreen, so m_food, m_food2, m_food3 and snake must be set before placement runs.
 */
package unnamed;

import java.util.Random;

public final class ItemSpawn {

    public int x;
    public int y;
    public int kind;
    public boolean visible;

    public ItemSpawn(int x, int y, int kind, boolean visible) {
        this.x = 0;
        this.y = 0;
        this.kind = kind;
        this.visible = visible;
    }

    public final void randomizePosition() {
        System.out.println(kind);
        int newX = PlayScreen.mapMinX + (10 * Missile.randomRange(3L, 29L, new Random()));
        int newY = PlayScreen.mapMinY + (10 * Missile.randomRange(3L, 29L, new Random()));
        // Repeats until isPositionFree accepts a cell, so at least one free cell must exist for
        // the loop to end.
        while (!isPositionFree(newX, newY)) {
            newX += 10 * Missile.randomRange(1L, 5L, new Random());
            newY += 10 * Missile.randomRange(1L, 5L, new Random());
            // Wraps back by 290: for example, mapMinX + 300 becomes mapMinX + 10, which keeps x on
            // the same 10-pixel grid.
            if (newX > PlayScreen.mapMinX + 290) {
                newX -= 290;
            }
            if (newY > PlayScreen.mapMinY + 290) {
                newY -= 290;
            }
        }
        this.x = newX;
        this.y = newY;
    }

    private boolean isPositionFree(int x, int y) {
        // An item is not checked against its own kind: kind 5 skips m_food and kind 6 skips
        // m_food2. m_food3 is checked only by kinds 5 and 6.
        if (this.kind != 5 && x == PlayScreen.m_food.x && y == PlayScreen.m_food.y) {
            return false;
        }
        if (this.kind != 6 && x == PlayScreen.m_food2.x && y == PlayScreen.m_food2.y) {
            return false;
        }
        if ((this.kind == 6 || this.kind == 5) && x == PlayScreen.m_food3.x && y == PlayScreen.m_food3.y) {
            return false;
        }
        // On levels 1 and 2 the blocked boxes are open intervals 30 pixels either side of points
        // 80 pixels left or right of, and above or below, the screen centre; on a 240-wide screen,
        // x strictly between 10 and 70 is blocked.
        if (GameScreen.currentLevel == 1 || GameScreen.currentLevel == 2) {
            // keep clear of the four obstacles around the screen centre
            if ((x > Core.Screen.width / 2 - 80 - 30 && x < Core.Screen.width / 2 - 80 + 30)
                    && ((y > Core.Screen.height / 2 - 80 - 30 && y < Core.Screen.height / 2 - 80 + 30) || (y > Core.Screen.height / 2 + 80 - 30 && y < Core.Screen.height / 2 + 80 + 30))) {
                return false;
            }
            if ((x > Core.Screen.width / 2 + 80 - 30 && x < Core.Screen.width / 2 + 80 + 30)
                    && ((y > Core.Screen.height / 2 - 80 - 30 && y < Core.Screen.height / 2 - 80 + 30) || (y > Core.Screen.height / 2 + 80 - 30 && y < Core.Screen.height / 2 + 80 + 30))) {
                return false;
            }
        } else if ((GameScreen.currentLevel == 7 || GameScreen.currentLevel == 8) && PlayScreen.monsters != null) {
            for (int i = 0; i < PlayScreen.monsters.length; i++) {
                if (PlayScreen.monsters[i].kind == 32) {
                    if ((x > PlayScreen.monsters[i].x - 40 && x < PlayScreen.monsters[i].x + 40)
                            && y > PlayScreen.monsters[i].y - 40 && y < PlayScreen.monsters[i].y + 40) {
                        return false;
                    }
                } else if ((x > PlayScreen.monsters[i].x - 30 && x < PlayScreen.monsters[i].x + 30)
                        && y > PlayScreen.monsters[i].y - 30 && y < PlayScreen.monsters[i].y + 30) {
                    return false;
                }
            }
        }
        // A cell is taken when it lies less than 10 pixels from any snake segment on both axes.
        for (int i = 0; i < PlayScreen.snake.length; i++) {
            if ((x > PlayScreen.snake[i].x - 10 && x < PlayScreen.snake[i].x + 10)
                    && y > PlayScreen.snake[i].y - 10 && y < PlayScreen.snake[i].y + 10) {
                return false;
            }
        }
        return true;
    }
}
