/*
 * An animated sprite that appears at random free map points. The constructor loads the first
 * animation of a sprite file. update, called once per tick, moves one frame every 8 ticks, forward
 * up to frame 2 and then back down to frame 0, and picks a new spot each time frame 0 is reached.
 * placeRandomly chooses multiples of 10 from the map origin and keeps stepping until isFree
 * accepts the point.
 */
package unnamed;

import java.util.Random;

public final class SpriteSpawner {
  public int x;
  public int y;
  public AnimatedSprite sprite;
  private int frame;
  private boolean playingForward;

  public SpriteSpawner() {
    this.playingForward = true;
    this.placeRandomly();
    SpriteSheetLoader loader = new SpriteSheetLoader();
    loader.load("/Sprite-dayleo.sprite");
    this.sprite = loader.animations[0];
    this.frame = 0;
  }

  public final void update() {
    ++this.frame;
    if (this.frame == 8) {
      this.frame = 0;
      if (this.playingForward) {
        this.sprite.nextFrame();
        if (this.sprite.frameIndex == 2) {
          this.playingForward = false;
          return;
        }
      } else {
        this.sprite.prevFrame();
        if (this.sprite.frameIndex == 0) {
          this.playingForward = true;
          this.placeRandomly();
        }
      }
    }

  }

  private void placeRandomly() {
    // The start point is 20 to 300 px from the map origin; for example, a draw of 5 gives mapMinX
    // + 50.
    int px = PlayScreen.mapMinX + 10 * Missile.randomRange(2L, 30L, new Random());
    int py = PlayScreen.mapMinY + 10 * Missile.randomRange(2L, 30L, new Random());

    // While the point is blocked, it moves 10 to 50 px right and down, and drops back by 300 once
    // it passes origin + 300. For example, mapMinX + 310 becomes mapMinX + 10. The loop ends only
    // when a free point is found.
    while (!isFree(px, py)) {
      px += 10 * Missile.randomRange(1L, 5L, new Random());
      py += 10 * Missile.randomRange(1L, 5L, new Random());
      if (px > PlayScreen.mapMinX + 300) {
        px -= 300;
      }

      if (py > PlayScreen.mapMinY + 300) {
        py -= 300;
      }
    }

    this.x = px;
    this.y = py;
  }

  private static boolean isFree(int px, int py) {
    // On levels 1 and 2, four 120 by 120 squares are blocked. Their centres are 80 px from the
    // screen centre on both axes, and all bounds are exclusive.
    if (GameScreen.currentLevel == 1 || GameScreen.currentLevel == 2) {
      if (px > Core.Screen.width / 2 - 80 - 60 && px < Core.Screen.width / 2 - 80 + 60) {
        if (py > Core.Screen.height / 2 - 80 - 60 && py < Core.Screen.height / 2 - 80 + 60) {
          return false;
        }

        if (py > Core.Screen.height / 2 + 80 - 60 && py < Core.Screen.height / 2 + 80 + 60) {
          return false;
        }
      }

      if (px > Core.Screen.width / 2 + 80 - 60 && px < Core.Screen.width / 2 + 80 + 60) {
        if (py > Core.Screen.height / 2 - 80 - 60 && py < Core.Screen.height / 2 - 80 + 60) {
          return false;
        }

        if (py > Core.Screen.height / 2 + 80 - 60 && py < Core.Screen.height / 2 + 80 + 60) {
          return false;
        }
      }
    }

    // A point is also refused when it lies within 30 px of any snake segment on both axes.
    for (int index = 0; index < PlayScreen.snake.length; ++index) {
      if (px > PlayScreen.snake[index].x - 30 && px < PlayScreen.snake[index].x + 30 && py > PlayScreen.snake[index].y - 30
          && py < PlayScreen.snake[index].y + 30) {
        return false;
      }
    }

    return true;
  }
}
