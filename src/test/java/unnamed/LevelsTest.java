package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import Core.Emulator;
import Core.Screen;

/** A game on each level loads its map, sprites and enemies, its enemies move and its own hazards take a life. */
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

    /** Starts level and answers its board after checking that the level's enemies move. */
    static PlayScreen play(int level) throws Exception {
        PlayScreen board = (PlayScreen) PlayTest.field(start(level), "board");
        Vector enemies = (Vector) PlayTest.field(board, "m_vec");
        // each walks its slow pattern, with a step due within 10 ticks, past a shielded snake
        for (int i = 0; i < enemies.size(); i++) {
            ((Enemy) enemies.elementAt(i)).pattern = 18;
            ((Enemy) enemies.elementAt(i)).timer = 29;
        }
        PlayTest.shield();
        String before = positions(enemies);
        Emulator.step(10);
        PlayScreen.powerActive[3] = false;
        assertFalse(enemies.isEmpty());
        assertNotEquals(before, positions(enemies));
        return board;
    }

    static String positions(Vector enemies) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < enemies.size(); i++) {
            Enemy enemy = (Enemy) enemies.elementAt(i);
            s.append(enemy.x).append(',').append(enemy.y).append(' ');
        }
        return s.toString();
    }

    /** Puts the hazard (an Enemy or a level sprite with x and y) on the snake's second segment before each tick until a life goes. */
    static void takesALife(Object hazard, int dy) throws Exception {
        int lives = GameScreen.bonus;
        for (int i = 0; i < 12 && GameScreen.bonus == lives; i++) {
            hazard.getClass().getField("x").setInt(hazard, PlayScreen.snake[1].x);
            hazard.getClass().getField("y").setInt(hazard, PlayScreen.snake[1].y + dy);
            if (hazard instanceof Wanderer) {
                ((Wanderer) hazard).visible = true;
            }
            Emulator.step(1);
        }
        assertEquals(lives - 1, GameScreen.bonus);
        assertTrue(GameScreen.levelCleared);
    }

    static Enemy enemy(PlayScreen board, int kind) throws Exception {
        Vector enemies = (Vector) PlayTest.field(board, "m_vec");
        for (int i = 0; i < enemies.size(); i++) {
            if (((Enemy) enemies.elementAt(i)).kind == kind) {
                return (Enemy) enemies.elementAt(i);
            }
        }
        throw new AssertionError("no enemy of kind " + kind);
    }

    @Test
    public void levels1And2() throws Exception {
        takesALife(enemy(play(1), 20), 0);
        takesALife(PlayTest.field(play(2), "hunter"), -10);
    }

    @Test
    public void anEnemyBackFromItsEffectStartsItsMoves() throws Exception {
        Enemy enemy = enemy(play(1), 20);
        // hidden by the power, as PlayScreen does, with the effect's last steps due
        enemy.hidden = true;
        enemy.timer = 6;
        int lives = GameScreen.bonus;
        for (int i = 0; i < 40 && enemy.hidden; i++) {
            Emulator.step(1);
        }
        assertFalse(enemy.hidden);
        Emulator.step(31);
        assertEquals(lives, GameScreen.bonus);
        assertTrue(enemy.timer >= 0);
    }

    @Test
    public void levels3And4() throws Exception {
        takesALife(PlayTest.field(play(3), "chaser"), 0);
        // the mushroom slows the snake and goes, and takes no life
        PlayScreen board = play(4);
        Enemy mushroom = enemy(board, 26);
        int lives = GameScreen.bonus;
        for (int i = 0; i < 12 && mushroom.alive; i++) {
            mushroom.x = PlayScreen.snake[1].x;
            mushroom.y = PlayScreen.snake[1].y;
            Emulator.step(1);
        }
        assertFalse(mushroom.alive);
        assertEquals(lives, GameScreen.bonus);
        assertTrue((Integer) PlayTest.field(board, "slowTimer") > 0);
    }

    @Test
    public void levels5And6() throws Exception {
        takesALife(enemy(play(5), 30), 0);
        takesALife(enemy(play(6), 29), 0);
    }

    @Test
    public void levels7And8() throws Exception {
        takesALife(PlayTest.field(play(7), "chaser"), -20);
        takesALife(PlayTest.field(play(8), "boss"), 0);
    }

    @Test
    public void levels9And10() throws Exception {
        takesALife(PlayTest.field(play(9), "snowSprite"), 0);
        takesALife(PlayTest.field(play(10), "boss"), 0);
    }

    @Test
    public void level11() throws Exception {
        takesALife(PlayTest.field(PlayTest.field(start(11), "board"), "shooter"), 0);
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
