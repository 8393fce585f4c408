/*
 * Moves a drop diagonally down and left on every third move() call, and respawns it 180 pixels
 * above the map at a random x once it falls past the bottom bound.
 */
package unnamed;

import java.util.Random;

public final class Drop {

    public int x;
    public int y;
    private int frameCount;

    public Drop() {
        this.frameCount = 0;
        this.reset();
    }

    public final void move() {
        ++this.frameCount;
        if (this.frameCount % 3 == 0) {
            this.frameCount = 0;
            // Level 4 uses a larger step, -5 x and +10 y instead of -3 and +6, so drops fall
            // faster.
            if (GameScreen.currentLevel == 4) {
                this.x -= 5;
                this.y += 10;
            } else {
                this.x -= 3;
                this.y += 6;
            }

            if (this.y > PlayScreen.mapMinY + 160 + 540) {
                this.reset();
            }
        }

    }

    private void reset() {
        this.y = PlayScreen.mapMinY - 180;
        this.x = Missile.randomRange(PlayScreen.mapMinX + 60, PlayScreen.mapMinX + 160 + 340, new Random());
    }
}
