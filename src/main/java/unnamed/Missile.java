/*
 * A projectile fired from the snake's head. launch takes the head's direction and places the
 * missile 15 px ahead of it, using the bullet sprite for kind 1 and the bomb sprite for any other
 * kind. move advances it 15 px every third tick and steps its sprite. It deactivates after 24
 * ticks or once it leaves the 320 by 320 area centred on the screen. randomRange is a shared
 * helper that returns an integer from an inclusive range.
 */
package unnamed;

import java.util.Random;

public class Missile {
  public int x;
  public int y;
  public int kind;
  public boolean active;
  private int direction;
  private int ticks;
  public AnimatedSprite sprite;

  public Missile(boolean flag) {
    this.active = false;
  }

  public final void launch() {
    this.active = true;
    this.direction = PlayScreen.snake[0].direction;
    // Direction 3 is up (y decreases), 4 is down, 5 is left and 6 is right; any other value keeps
    // the previous x and y.
    if (this.direction == 3) {
      this.x = PlayScreen.snake[0].x;
      this.y = PlayScreen.snake[0].y - 15;
    } else if (this.direction == 4) {
      this.x = PlayScreen.snake[0].x;
      this.y = PlayScreen.snake[0].y + 15;
    } else if (this.direction == 5) {
      this.x = PlayScreen.snake[0].x - 15;
      this.y = PlayScreen.snake[0].y;
    } else if (this.direction == 6) {
      this.x = PlayScreen.snake[0].x + 15;
      this.y = PlayScreen.snake[0].y;
    }

    if (this.kind == 1) {
      this.sprite = PlayScreen.bulletSprite.copy();
    } else {
      this.sprite = PlayScreen.bombSprite.copy();
    }
  }

  public final void placeAt(int x, int y, int direction) {
    this.active = true;
    this.x = x;
    this.y = y;
    this.direction = direction;
  }

  public final void move() {
    ++this.ticks;
    if (this.ticks % 3 == 0) {
      if (this.direction == 3) {
        this.y -= 15;
      } else if (this.direction == 4) {
        this.y += 15;
      } else if (this.direction == 5) {
        this.x -= 15;
      } else if (this.direction == 6) {
        this.x += 15;
      }
    }

    // Kind 1 advances two frames every 4 ticks, and kind 0 advances two frames every 6 ticks.
    if (this.ticks % 4 == 0 && this.kind == 1) {
      this.sprite.nextFrame();
      this.sprite.nextFrame();
    }

    if (this.ticks % 6 == 0 && this.kind == 0) {
      this.sprite.nextFrame();
      this.sprite.nextFrame();
    }

    // 24 ticks allow 8 steps of 15, so a missile travels at most 120 px before it is freed for
    // reuse.
    if (this.ticks >= 24 || this.x < Core.Screen.width / 2 - 160 || this.x > Core.Screen.width / 2 + 160
        || this.y < Core.Screen.height / 2 - 160 || this.y > Core.Screen.height / 2 + 160) {
      this.ticks = 0;
      this.active = false;
    }

  }

  public Missile() {
  }

  /**
   * Inclusive at both ends: span is max - min + 1 and nextDouble is below 1. For example,
   * randomRange(2, 30) returns 2 + floor(29 * r), which lies between 2 and 30.
   */
  public static int randomRange(long min, long max, Random random) {
    long span = max - min + 1L;
    long offset = (long) (span * random.nextDouble());
    return (int) (offset + min);
  }
}
