/*
 * Drifts a cloud right by 5 pixels on every fourth move() call, and restarts it 190 pixels left of
 * the map at a random height once it passes the right edge.
 */
package unnamed;

import java.util.Random;

public final class Cloud {

    public int x;
    public int y;
    private int frameCount;

    public Cloud() {
        this.frameCount = 0;
        this.reset();
    }

    public final void move() {
        ++this.frameCount;
        if (this.frameCount % 4 == 0) {
            this.frameCount = 0;
            this.x += 5;
            if (this.x > PlayScreen.mapMinX + 320 + 190) {
                this.reset();
            }
        }

    }

    private void reset() {
        this.x = PlayScreen.mapMinX - 190;
        this.y = Missile.randomRange(PlayScreen.mapMinY, PlayScreen.mapMinY + 320, new Random());
    }
}
