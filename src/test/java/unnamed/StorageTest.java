package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import Core.Emulator;
import Core.RecordStore;
import Core.Screen;

/**
 * The one save record as GameScreen writes it and HighScoreScreen, LevelSelectScreen,
 * ActivationScreen and MainMenuScreen read it. The steps build on each other, in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StorageTest {
    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.start();
        Emulator.toMenu();
    }

    private static int id() {
        return Screen.game.currentScreen.id;
    }

    private static void menu() {
        Screen.game.switchTo((short) 1, false, 0);
        ((MainMenuScreen) Screen.game.currentScreen).loadMenuItems();
        MainMenuScreen.state = 2;
    }

    /** Picks a menu row (or a map node, upwards) by keys. */
    private static void pick(int key, int times) {
        for (int i = 0; i < times; i++) {
            Emulator.press(key);
        }
        Emulator.press(Emulator.FIRE);
    }

    /** From the menu's row: the map, the node, Loading, then the game. */
    private static GameScreen play(int row, int node) throws Exception {
        pick(Emulator.DOWN, row);
        assertEquals(2, id());
        pick(Emulator.UP, node - 1);
        assertTrue(Emulator.stepTo(24, 10));
        return (GameScreen) Screen.game.currentScreen;
    }

    /** Clears the level with the given score and lives, into the next level. */
    private static void clearLevel(int score, int lives) {
        int level = GameScreen.currentLevel;
        GameScreen.score = score;
        GameScreen.bonus = lives;
        GameScreen.levelCleared = true;
        for (int i = 0; i < 100 && GameScreen.currentLevel == level; i++) {
            Emulator.step(1);
        }
        assertEquals(level + 1, GameScreen.currentLevel);
    }

    /** The pause menu's quit, which saves. */
    private static void quit() {
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.step(1);
        assertEquals(3, id());
        pick(Emulator.DOWN, 2);
        assertEquals(1, id());
    }

    private static int stored(int offset) {
        RecordStore store = Screen.game.recordStore;
        assertTrue(store.open(false));
        store.seek(offset, (byte) 7);
        return store.readInt();
    }

    @Test
    public void aFinishedGameAndRecordScoreFillTheHighScoresInOrder() throws Exception {
        // a fresh start has no Continue row: row 0 is New game
        play(0, 1);
        GameScreen.score = 700;
        GameScreen.gameLost = true;
        assertTrue(Emulator.stepTo(12, 5));
        Emulator.step(1);
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals(1, id());
        // a lost game leaves no Continue row either; a tie with the last of a full table is dropped
        GameScreen game = play(0, 1);
        for (int score : new int[] {300, 900, 700, 500, 400, 200, 200, 250}) {
            game.recordScore(score);
        }
        quit();
        pick(Emulator.DOWN, 1);
        pick(Emulator.DOWN, 1);
        assertEquals(8, id());
        Emulator.step(1);
        assertEquals("[1 900, 2 700, 3 700, 4 500, 5 400, 6 300, 7 250]", Recorder.paint().lines.values().toString());
    }

    @Test
    public void bPlayIntoLevelTwoQuitThenContinue() throws Exception {
        menu();
        play(0, 1);
        clearLevel(250, 2);
        // saveProgress wrote the level and its score, and kept the high scores
        assertEquals(2, stored(77));
        assertEquals(250, stored(33));
        assertEquals(900, stored(1));
        assertEquals(250, stored(25));
        quit();
        // saved level 2: New game is row 1, and node 2 (level 3) is the next locked node
        pick(Emulator.DOWN, 1);
        pick(Emulator.UP, 1);
        assertEquals(23, id());
        menu();
        pick(Emulator.DOWN, 0);
        assertEquals(14, id());
        assertTrue(Emulator.stepTo(6, 10));
        assertEquals(2, GameScreen.currentLevel);
        assertEquals(250, GameScreen.score);
        assertEquals(2, GameScreen.bonus);
        clearLevel(400, 1);
        quit();
    }

    @Test
    public void cTheMapOpensUpToTheSavedLevelAndActivationKeepsTheRest() throws Exception {
        // with Continue on top, New game is row 1; saved level 3 opens node 2
        menu();
        play(1, 2);
        assertEquals(3, GameScreen.currentLevel);
        menu();
        pick(Emulator.DOWN, 1);
        pick(Emulator.UP, 2);
        assertEquals(23, id());
        org.microemu.cldc.sms.Connection.deliver = true;
        try {
            Emulator.press(Emulator.RIGHT_SOFT);
            assertTrue(Emulator.stepTo(24, 300));
        } finally {
            org.microemu.cldc.sms.Connection.deliver = false;
        }
        assertEquals(5, GameScreen.currentLevel);
        assertEquals(5, stored(77));
        assertEquals(900, stored(1));
        assertEquals(400, stored(37));
    }
}
