/*
 * A five-segment enemy crawls the map in fixed steps and keeps a Missile flying ahead of its head.
 * update() runs one of three phases: the appear animation, the disappear animation, which clears
 * active and stops the missile, or normal movement. In movement, spawnTimer drives everything: the
 * body advances on every fifth tick, and every 25 ticks the head picks a new direction that
 * neither reverses nor runs within 60 px of the edge of a 320 px map square. The constructor
 * copies PlayScreen.explosionSprite and shieldSprite, so those must exist before a WormEnemy is
 * built.
 */
package unnamed;

import java.util.Random;

public final class WormEnemy {
    // mảng các đoạn con trăn
    public SnakeSegment[] segments; // mảng các đoạn con rồng, dài 5 đoạn

    /**
     * Distance in pixels that the head moves each step, and the initial spacing between segments.
     */
    private int step = 10; // bước di chuyển của con rồng

    public Missile mover = new Missile(false);

    public int spawnTimer = 0;

    public boolean appearing; // đang xuất hiện
    public boolean disappearing; // đang biến mất
    public boolean active; // đang hoạt động hay không

    // hình ảnh của con rồng
    public AnimatedSprite idleSprite;
    public AnimatedSprite hitSprite;
    public AnimatedSprite moveSprite;
    public AnimatedSprite deathSprite;

    public AnimatedSprite spawnSprite;
    public AnimatedSprite appearSprite; // hình ảnh khi đang xuất hiện
    public AnimatedSprite disappearSprite; // hình ảnh khi biến mất

    public WormEnemy() {
        // Segments start as a vertical column at mapMinX, with the head at mid-screen and each
        // later segment one step higher; the third argument is 0 for the head, 1 for the middle
        // three and 2 for the last.
        segments = new SnakeSegment[5];
        segments[0] = new SnakeSegment(PlayScreen.mapMinX, Core.Screen.height/2, 0, 4);
        segments[1] = new SnakeSegment(PlayScreen.mapMinX, Core.Screen.height/2 - 1 * step, 1, 4);
        segments[2] = new SnakeSegment(PlayScreen.mapMinX, Core.Screen.height/2 - 2 * step, 1, 4);
        segments[3] = new SnakeSegment(PlayScreen.mapMinX, Core.Screen.height/2 - 3 * step, 1, 4);
        segments[4] = new SnakeSegment(PlayScreen.mapMinX, Core.Screen.height/2 - 4 * step, 2, 4);

        spawnTimer = 25;

        SpriteSheetLoader loader = new SpriteSheetLoader();
        loader.load("/Sprite-rong.sprite");
        idleSprite = loader.animations[0];
        hitSprite = loader.animations[2];
        moveSprite = loader.animations[1];
        deathSprite = loader.animations[3];

        spawnSprite = loader.animations[5];
        appearSprite = PlayScreen.explosionSprite.copy();
        disappearSprite = PlayScreen.shieldSprite.copy();

        active = true;
    }

    public final void update() {
        // While appearing or disappearing, spawnTimer only paces the animations, and neither the
        // body nor the missile moves.
        if (appearing || disappearing) {
            spawnTimer--;
            if (disappearing) {
                // The disappear animation advances every fourth tick, and once frameIndex comes
                // back to 0 the worm and its missile are switched off.
                if (spawnTimer % 4 == 0) {
                    disappearSprite.nextFrame();
                    if (disappearSprite.frameIndex == 0) {
                        active = false;
                        disappearing = false;
                        mover.active = false;
                        return;
                    }
                }
            }
            else {
                // The appear animation advances only on even ticks once spawnTimer is below 6, and
                // ends when frameIndex returns to 0.
                if (spawnTimer < 6 && spawnTimer % 2 == 0) {
                    appearSprite.nextFrame();
                    if (appearSprite.frameIndex == 0) {
                        appearing = false;
                        return;
                    }
                }
            }
        } else {
            // An idle missile is placed 15 px in front of the head in its current direction and
            // given a fresh copy of the bullet sprite; for a direction outside 3-6 it is not
            // placed, but kind and sprite are still set.
            if (mover.active) {
                mover.move();
            } else {
                mover.kind = 1;
                // hướng: 3 lên, 4 xuống, 5 trái, 6 phải
                if (segments[0].direction == 3) {
                    mover.placeAt(segments[0].x, segments[0].y - 15, segments[0].direction);
                } else if (segments[0].direction == 4) {
                    mover.placeAt(segments[0].x, segments[0].y + 15, segments[0].direction);
                } else if (segments[0].direction == 5) {
                    mover.placeAt(segments[0].x - 15, segments[0].y, segments[0].direction);
                } else if (segments[0].direction == 6) {
                    mover.placeAt(segments[0].x + 15, segments[0].y, segments[0].direction);
                }
                mover.sprite = PlayScreen.bulletSprite.copy();
            }

            spawnTimer--;
            // Starting from 25, the body moves at 20, 15, 10, 5 and 0; at 0 the timer is reset and
            // a new direction is chosen before that move.
            if (spawnTimer % 5 == 0) {
                if (spawnTimer <= 0) {
                    spawnTimer = 25;

                    int direction = Missile.randomRange(3L, 6L, new Random());
                    // Candidates are tried cyclically 3, 4, 5, 6 from the random start; for
                    // example, a head moving right (6) at mapMinY + 50 rejects up (3), because 50
                    // < 60, and accepts down (4), which leaves 270 px.
                    while (true) {
                        boolean ok;
                        // không quay ngược lại hướng hiện tại
                        switch (segments[0].direction) {
                            case 3:
                                ok = direction != 4;
                                break;

                            case 4:
                                ok = direction != 3;
                                break;

                            case 5:
                                ok = direction != 6;
                                break;

                            case 6:
                                ok = direction != 5;
                                break;

                            default:
                                ok = true;
                                break;
                        }
                        // cần còn ít nhất 60 px đến biên bản đồ
                        switch (direction) {
                            case 3:
                                ok &= segments[0].y - PlayScreen.mapMinY >= 60;
                                break;

                            case 4:
                                ok &= (PlayScreen.mapMinY + 320) - segments[0].y >= 60;
                                break;

                            case 5:
                                ok &= segments[0].x - PlayScreen.mapMinX >= 60;
                                break;

                            case 6:
                                ok &= (PlayScreen.mapMinX + 320) - segments[0].x >= 60;
                                break;
                        }
                        if (ok) {
                            segments[0].direction = direction;
                            break;
                        } else {
                            direction++;
                            if (direction > 6) {
                                direction = 3;
                            }
                        }
                    }
                }

                // Walking from tail to head lets each segment copy its predecessor's old position
                // before that position is overwritten; going forward would pile every segment onto
                // the head.
                for (int i = segments.length - 1; i >= 0; i--) {
                    if (i > 0) {
                        segments[i].direction = segments[i - 1].direction;
                        segments[i].x = segments[i - 1].x;
                        segments[i].y = segments[i - 1].y;
                    }
                    else {
                        switch (segments[i].direction) {
                            case 3:
                                segments[i].y -= step;
                                break;

                            case 4:
                                segments[i].y += step;
                                break;

                            case 5:
                                segments[i].x -= step;
                                break;

                            case 6:
                                segments[i].x += step;
                                break;
                        }
                    }
                }
            }
        }
    }
}
