package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import Core.Emulator;
import Core.Screen;

/** Issue 3: a game on each level loads its map, sprites and enemies and runs, steered in a square. */
public class LevelsTest {
    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.start();
        Emulator.toMenu();
    }

    /** Starts a game on level through the Loading screen, as the level map does. */
    static GameScreen start(int level) throws Exception {
        Screen.game.switchTo((short) 14, false, 0);
        ((LoadingScreen) Screen.game.currentScreen).startTransitionWith((short) 24, level);
        assertTrue(Emulator.stepTo(24, 20));
        assertEquals(level, GameScreen.currentLevel);
        return (GameScreen) Screen.game.currentScreen;
    }

    /** Starts level, then steers in a square for 400 ticks or until the game ends. */
    static void play(int level) throws Exception {
        start(level);
        int[] keys = {Emulator.RIGHT, Emulator.UP, Emulator.LEFT, Emulator.DOWN};
        for (int i = 0; i < 400 && Screen.game.currentScreen.id == 24; i++) {
            if (i % 20 == 10) {
                Emulator.press(keys[i / 20 % 4]);
            }
            Emulator.step(1);
        }
    }

    @Test
    public void levels1And2() throws Exception {
        play(1);
        play(2);
    }

    @Test
    public void levels3And4() throws Exception {
        play(3);
        play(4);
    }

    @Test
    public void levels5And6() throws Exception {
        play(5);
        play(6);
    }

    @Test
    public void levels7And8() throws Exception {
        play(7);
        play(8);
    }

    @Test
    public void levels9And10() throws Exception {
        play(9);
        play(10);
    }

    @Test
    public void level11() throws Exception {
        play(11);
    }

    @Test
    public void spriteFileGivesTheAnimationsAndFramesTheCodeIndexes() {
        javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(40, 40).getGraphics();
        SpriteSheetLoader loader = new SpriteSheetLoader();
        loader.load("/Sprite-rongcon.sprite");
        // PlayScreen takes animations 0 to 9 of the dragon
        assertEquals(10, loader.animations.length);
        for (int i = 0; i < loader.animations.length; i++) {
            loader.animations[i].draw(20, 20, g);
            loader.animations[i].drawRotated(20, 20, 90, g);
        }
        // SnowSprite steps back from frame 0 to the last, then waits for frame 12
        loader.load("/Sprite-bangtuyet.sprite");
        AnimatedSprite snow = loader.animations[0];
        snow.prevFrame();
        assertEquals(12, snow.frameIndex);
        snow.nextFrame();
        assertEquals(0, snow.frameIndex);
        for (int i = 0; i < 12; i++) {
            snow.nextFrame();
            snow.draw(20, 20, g);
        }
        assertEquals(12, snow.frameIndex);
    }
}
