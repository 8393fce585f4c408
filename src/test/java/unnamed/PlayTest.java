/*
 * Plays the snake game through the emulator, reaching into static state of PlayScreen and
 * GameScreen to place items, switch on a power and read score, lives (GameScreen.bonus) and level.
 * clearWay parks all three items in the map's top-left corner, feed sets one a grid step ahead of
 * the head and steps until it is eaten, and assertRecorded reads the save once a game ends. One
 * emulator is started once for the class and the run order is not fixed, so each test after the
 * first begins its own game, by switching to the level map or through LevelsTest.start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import Core.Emulator;
import Core.RecordStore;
import Core.Screen;

/** Play, pause menu, shop and game over through MainCanvas. */
public class PlayTest {
    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.start();
        Emulator.toMenu();
    }

    static Object field(Object o, String name) throws Exception {
        // Looks only at fields declared by the object's own class, not by its superclasses.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Puts the three items in the map's corner, out of the snake's way. */
    static void clearWay() {
        // Stops items from being eaten by accident while the snake turns or runs.
        ItemSpawn[] items = {PlayScreen.m_food, PlayScreen.m_food2, PlayScreen.m_food3};
        for (int i = 0; i < items.length; i++) {
            items[i].x = PlayScreen.mapMinX;
            items[i].y = PlayScreen.mapMinY;
        }
    }

    /** Puts item one grid step ahead of the head, the other items out of the way, and ticks until the head is on it. */
    static void feed(ItemSpawn item) {
        clearWay();
        SnakeSegment head = PlayScreen.snake[0];
        int d = head.direction;
        // Directions 5 and 6 are left and right, 3 and 4 are up and down, with a 10 pixel grid
        // step; for example, heading right from x = 100 puts the item at x = 110. Any other code
        // puts the item on the head.
        int x = head.x + (d == 5 ? -10 : d == 6 ? 10 : 0);
        int y = head.y + (d == 3 ? -10 : d == 4 ? 10 : 0);
        item.x = x;
        item.y = y;
        // Gives up after 12 frames without failing, so a missed item shows up in the score or
        // length checks that follow.
        for (int i = 0; i < 12 && (PlayScreen.snake[0].x != x || PlayScreen.snake[0].y != y); i++) {
            Emulator.step(1);
        }
    }

    static void shield() {
        // Power slot 3, which these tests call the shield, is switched on with a very large timer.
        PlayScreen.powerActive[3] = true;
        PlayScreen.powerTimers[3] = 100000;
    }

    /** The save holds a finished game with score among its seven high scores. */
    static void assertRecorded(int score) {
        RecordStore save = Screen.game.recordStore;
        // open(false) must succeed on the existing save; after rewind the first seven ints are
        // read, and any one equal to score passes.
        assertTrue(save.open(false));
        assertTrue(save.isFinished());
        save.rewind();
        boolean recorded = false;
        for (int i = 0; i < 7; i++) {
            recorded |= save.readInt() == score;
        }
        assertTrue(recorded);
    }

    @Test
    public void clearsLevelOneByTouchSteeringAndGoesOn() throws Exception {
        // Screen 2 is the level map; FIRE starts level 1, and the play screen (24) must come
        // within 20 frames.
        Core.GameScreen.switchTo((short) 2);
        Emulator.step(2);
        Emulator.press(Emulator.FIRE);
        assertTrue(Emulator.stepTo(24, 20));
        GameScreen game = (GameScreen) Screen.game.currentScreen;
        assertEquals(1, GameScreen.currentLevel);
        shield();
        int w = Screen.width / 2, h = Screen.height;
        // The four touch points sit 45 pixels right of, above, left of and below the point (w, h -
        // 92).
        int[][] pad = {{w + 45, h - 92}, {w, h - 137}, {w - 45, h - 92}, {w, h - 47}}; // right, up, left, down
        int[] dirs = {6, 3, 5, 4};
        int score = GameScreen.score;
        for (int food = 0; food < 10; food++) {
            // Foods 0, 3, 6 and 9 turn in turn right, up, left and down, so no single straight run
            // reaches the map's edge.
            if (food % 3 == 0) {
                Emulator.tap(pad[food / 3][0], pad[food / 3][1]);
                // The turn is taken on a later frame, so items are parked again until the head
                // faces the new way.
                clearWay();
                for (int i = 0; i < 12 && PlayScreen.snake[0].direction != dirs[food / 3]; i++) {
                    Emulator.step(1);
                }
                assertEquals(dirs[food / 3], PlayScreen.snake[0].direction);
            }
            feed(PlayScreen.m_food);
        }
        // Ten foods at 10 points each make 100, and ten clear level 1.
        assertEquals(score + 100, GameScreen.score);
        assertTrue(GameScreen.levelCleared);
        for (int i = 0; i < 60 && GameScreen.currentLevel == 1; i++) {
            Emulator.step(1);
        }
        assertEquals(2, GameScreen.currentLevel);
        assertSame(game, Screen.game.currentScreen);
        // The next level starts on the same screen object with the snake reset to four segments,
        // and the save now holds level 2.
        assertEquals(4, PlayScreen.snake.length);
        RecordStore save = Screen.game.recordStore;
        assertTrue(save.open(false));
        assertEquals(2, save.getProgress());
        // Fifty more frames with the shield on still leave the game on level 2.
        Emulator.step(50);
        assertEquals(2, GameScreen.currentLevel);
    }

    @Test
    public void clearingTheLastLevelWinsAndRecordsTheScore() throws Exception {
        // Level 11 needs 16 foods, eaten four to each of four directions.
        GameScreen game = LevelsTest.start(11);
        shield();
        int[] keys = {Emulator.UP, Emulator.LEFT, Emulator.DOWN, Emulator.RIGHT};
        int[] dirs = {3, 5, 4, 6};
        for (int food = 0; food < 16; food++) {
            if (food % 4 == 0) {
                Emulator.press(keys[food / 4]);
                clearWay();
                for (int i = 0; i < 12 && PlayScreen.snake[0].direction != dirs[food / 4]; i++) {
                    Emulator.step(1);
                }
            }
            feed(PlayScreen.m_food);
        }
        assertTrue(Emulator.stepTo(12, 5));
        HighScoreScreen2 result = (HighScoreScreen2) Screen.game.currentScreen;
        // gameWon and score are private, read by reflection.
        assertEquals(true, field(game, "gameWon"));
        assertFalse(GameScreen.gameLost);
        assertEquals(GameScreen.score, field(result, "score"));
        // the win art, told from the loss art by its placeholder's height
        int height = ((javax.microedition.lcdui.Image) field(result, "resultImage")).getHeight();
        assertEquals(javax.microedition.lcdui.Image.createImage("/win.png").getHeight(), height);
        assertNotEquals(javax.microedition.lcdui.Image.createImage("/lose.png").getHeight(), height);
        assertRecorded(GameScreen.score);
    }

    @Test
    public void rulesOfPlay() throws Exception {
        LevelsTest.start(7);
        shield();
        int score = GameScreen.score;
        // every food scores 10; every second grows the snake, the old tail becoming body
        feed(PlayScreen.m_food);
        assertEquals(score + 10, GameScreen.score);
        assertEquals(4, PlayScreen.snake.length);
        feed(PlayScreen.m_food);
        assertEquals(5, PlayScreen.snake.length);
        assertEquals(2, PlayScreen.snake[4].part);
        assertEquals(1, PlayScreen.snake[3].part);
        // every third shows the bonus, worth 100
        assertFalse(PlayScreen.m_food2.visible);
        // Food three shows the bonus item, and eating it brings the total to 10 + 10 + 10 + 100 =
        // 130.
        feed(PlayScreen.m_food);
        assertTrue(PlayScreen.m_food2.visible);
        feed(PlayScreen.m_food2);
        assertFalse(PlayScreen.m_food2.visible);
        assertEquals(score + 130, GameScreen.score);
        // every fourth shows a power-up; kind 4 shortens the snake
        assertFalse(PlayScreen.m_food3.visible);
        // Food four grows the snake to six and shows the power-up; its kind is forced to 4 to take
        // the six segments back to four with a tail at the end.
        feed(PlayScreen.m_food);
        assertEquals(6, PlayScreen.snake.length);
        assertTrue(PlayScreen.m_food3.visible);
        PlayScreen.m_food3.kind = 4;
        feed(PlayScreen.m_food3);
        assertFalse(PlayScreen.m_food3.visible);
        assertEquals(4, PlayScreen.snake.length);
        assertEquals(2, PlayScreen.snake[3].part);
        // trimSnake: 5 loses one, 4 stays
        SnakeSegment[] snake = PlayScreen.snake;
        // A fifth segment is added with the segment before it marked as body, so the trim must
        // drop the extra and mark that segment as the tail again.
        PlayScreen.snake = new SnakeSegment[] {snake[0], snake[1], snake[2], snake[3], new SnakeSegment(0, 0, 2, 4)};
        snake[3].part = 1;
        PlayScreen.trimSnake();
        assertEquals(4, PlayScreen.snake.length);
        assertEquals(2, PlayScreen.snake[3].part);
        PlayScreen.trimSnake();
        assertEquals(4, PlayScreen.snake.length);
        // leaving the map costs a life and restarts the level
        for (int i = 0; i < 200 && !GameScreen.levelCleared; i++) {
            Emulator.step(1);
        }
        assertEquals(2, GameScreen.bonus);
        for (int i = 0; i < 60 && GameScreen.levelCleared; i++) {
            Emulator.step(1);
        }
        // The same level restarts with the head back at half the screen height.
        assertEquals(7, GameScreen.currentLevel);
        assertEquals(Screen.height / 2, PlayScreen.snake[0].y);
        // a hit by a stone costs a life
        PlayScreen.monsters[0].x = PlayScreen.snake[1].x;
        PlayScreen.monsters[0].y = PlayScreen.snake[1].y;
        Emulator.step(1);
        assertEquals(1, GameScreen.bonus);
        assertTrue(GameScreen.levelCleared);
    }

    @Test
    public void lastLifeLostShowsResultAndRecordsScore() throws Exception {
        LevelsTest.start(1);
        shield();
        feed(PlayScreen.m_food);
        feed(PlayScreen.m_food);
        assertTrue(GameScreen.score > 0);
        // runs off the map until no life is left, maybe eating on the way
        assertTrue(Emulator.stepTo(12, 600));
        HighScoreScreen2 result = (HighScoreScreen2) Screen.game.currentScreen;
        int score = GameScreen.score;
        assertRecorded(score);
        // Thirty frames let the displayed score count up to the final one.
        Emulator.step(30);
        assertEquals(score, field(result, "displayedScore"));
        // the box holds the default name; the clear key takes it out
        for (int i = 0; i < 6; i++) {
            // Six clear presses empty the box of its default name before the two letters are
            // typed.
            Emulator.press(-8);
        }
        Emulator.press('A');
        Emulator.press('b');
        assertEquals("Ab", ((Core.TextField) field(result, "nameBox")).getText());
        Emulator.press(Emulator.LEFT_SOFT);
        assertTrue(Screen.game.currentScreen instanceof MainMenuScreen);
        assertEquals(2, MainMenuScreen.state);
    }

    @Test
    public void pauseMenuContinuesTogglesSoundAndQuits() throws Exception {
        GameScreen game = LevelsTest.start(3);
        // The right soft key pauses into the options menu; FIRE on its first row returns to the
        // same game object with sound unchanged.
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.step(1);
        assertTrue(Screen.game.currentScreen instanceof OptionsMenu);
        boolean sound = Core.GameScreen.sound.isEnabled();
        Emulator.press(Emulator.FIRE);
        assertSame(game, Screen.game.currentScreen);
        assertEquals(sound, Core.GameScreen.sound.isEnabled());
        int y = PlayScreen.snake[0].y;
        // The head moving within five frames shows the game runs again.
        Emulator.step(5);
        assertNotEquals(y, PlayScreen.snake[0].y);
        // sound row: off and on again
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.step(1);
        Emulator.press(Emulator.DOWN);
        boolean on = Core.GameScreen.sound.isEnabled();
        Emulator.press(Emulator.FIRE);
        assertEquals(!on, Core.GameScreen.sound.isEnabled());
        Emulator.press(Emulator.FIRE);
        assertEquals(on, Core.GameScreen.sound.isEnabled());
        // quit saves the game at level 3 and opens the menu
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.step(1);
        assertTrue(Screen.game.currentScreen instanceof MainMenuScreen);
        RecordStore save = Screen.game.recordStore;
        assertTrue(save.open(false));
        assertFalse(save.isFinished());
        assertEquals(3, save.getProgress());
    }

    @Test
    public void shopMovesAmongSixItemsAndLeavesToTheSameGame() throws Exception {
        GameScreen game = LevelsTest.start(5);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.step(1);
        ShopScreen shop = (ShopScreen) Screen.game.currentScreen;
        int[] keys = {Emulator.RIGHT, Emulator.LEFT, Emulator.LEFT, Emulator.DOWN, Emulator.UP, Emulator.RIGHT};
        // Six items in two rows of three: left and right step by 1 and up and down by 3, wrapping
        // modulo 6, so left from 0 gives 5, down from 5 gives 2 and right from 5 gives 0.
        int[] selected = {1, 0, 5, 2, 5, 0};
        for (int i = 0; i < keys.length; i++) {
            Emulator.press(keys[i]);
            assertEquals(selected[i], field(shop, "selectedIndex"));
        }
        // A tap in the bottom left corner leaves the shop for the same game object.
        Emulator.tap(5, Screen.height - 5);
        Emulator.step(5);
        assertSame(game, Screen.game.currentScreen);
        // the left soft key opens the shop and leaves it again, back to the same game
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.step(1);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.step(5);
        assertSame(game, Screen.game.currentScreen);
    }
}
