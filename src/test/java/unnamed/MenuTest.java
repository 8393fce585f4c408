/*
 * Drives the main menu of a game started once in the emulator. It covers the introduction's
 * scrolling, pause and three ways back, the options submenu's sound toggle and high scores, the
 * rows with and without a saved level and other games, the sound prompt's four answers, and the
 * exit row. The tests run in name order, so the test whose name begins with z ends the MIDlet only
 * after all the others. Each check first resets the menu through menu(), because all the tests
 * share static game state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import Core.Emulator;
import Core.GMain;
import Core.RecordStore;
import Core.Screen;

/** The main menu, its options, high scores and the introduction, by keys and touch. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.start();
        Emulator.toMenu();
    }

    /** The menu as the screens that return to it open it; otherGames is what the splash found. */
    private static void menu(boolean otherGames) {
        // With showOtherGames set, a row opening screen 9 appears; rows() expects four rows with
        // it and three without.
        MainMenuScreen.showOtherGames = otherGames;
        Screen.game.switchTo((short) 1, false, 0);
        ((MainMenuScreen) Screen.game.currentScreen).loadMenuItems();
        // State 2 is the menu ready for input; it is set directly to skip the prompt and the
        // intro.
        MainMenuScreen.state = 2;
        Emulator.step(1);
    }

    private static void pick(int row) {
        // Counts rows from the first one, which menu() leaves selected.
        for (int i = 0; i < row; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
    }

    private static void assertMenu() {
        assertEquals(1, Screen.game.currentScreen.id);
        assertEquals(2, MainMenuScreen.state);
    }

    @Test
    public void introductionScrollsPausesAndGoesBack() {
        // The three ways back are key -8, the right soft key and the back touch area at (220,300).
        Runnable[] backs = {() -> Emulator.press(-8), () -> Emulator.press(Emulator.RIGHT_SOFT), () -> Emulator.tap(220, 300)};
        for (int i = 0; i < backs.length; i++) {
            menu(false);
            pick(2);
            assertEquals(10, Screen.game.currentScreen.id);
            if (i == 0) {
                Recorder first = Recorder.paint();
                int y = first.lineOf("Find Dragon Pearl");
                // Each paint moves the title up one line, so the text scrolls once per frame.
                assertEquals(y - 1, Recorder.paint().lineOf("Find Dragon Pearl"));
                assertTrue(first.lines.size() > 5);
                for (String line : first.lines.values()) {
                    // Every wrapped line fits within the screen width less 80.
                    assertTrue(line, Screen.game.font.stringWidth(line.trim()) <= Screen.width - 80);
                }
                Emulator.press(Emulator.FIRE);
                // After FIRE the title moves once more, to y-2, then stays put: the text is
                // paused.
                assertEquals(y - 2, Recorder.paint().lineOf("Find Dragon Pearl"));
                assertEquals(y - 2, Recorder.paint().lineOf("Find Dragon Pearl"));
                Emulator.tap(100, 100);
                Recorder.paint();
                // A tap resumes the scrolling, and one paint later the title reaches y-3.
                assertEquals(y - 3, Recorder.paint().lineOf("Find Dragon Pearl"));
            }
            backs[i].run();
            assertMenu();
        }
    }

    @Test
    public void optionsSoundHighScoresAndBack() {
        RecordStore store = Screen.game.recordStore;
        // The first two ints written at the start of the store, 900 and 500, are shown as the high
        // scores "1 900" and "2 500".
        store.open(true);
        store.rewind();
        store.writeInt(900);
        store.writeInt(500);
        store.close();
        menu(false);
        pick(1);
        // Row 1 opens the options submenu as state 3 on the same screen; its first row toggles
        // sound, so two FIREs restore it.
        assertEquals(3, MainMenuScreen.state);
        boolean sound = Core.GameScreen.sound.isEnabled();
        Emulator.press(Emulator.FIRE);
        assertEquals(!sound, Core.GameScreen.sound.isEnabled());
        Emulator.press(Emulator.FIRE);
        assertEquals(sound, Core.GameScreen.sound.isEnabled());
        pick(1);
        assertEquals(8, Screen.game.currentScreen.id);
        Emulator.step(1);
        assertEquals("[1 900, 2 500]", Recorder.paint().lines.values().toString());
        Emulator.press(-8);
        assertMenu();
        // the submenu's rows by touch: a first tap selects, a second picks; then back by the area
        pick(1);
        // The submenu row under (60,265) returns to the menu once picked.
        Emulator.tap(60, 265);
        assertEquals(3, MainMenuScreen.state);
        Emulator.tap(60, 265);
        assertMenu();
        pick(1);
        pick(1);
        assertEquals(8, Screen.game.currentScreen.id);
        // The back area leaves the high scores.
        Emulator.tap(220, 300);
        assertMenu();
    }

    /** Each row by keys, as the screen it opens (-3: the options submenu). */
    private static void rows(boolean otherGames, int... screens) {
        for (int row = 0; row < screens.length; row++) {
            menu(otherGames);
            pick(row);
            // A negative expected value is compared with -state, so -3 means the submenu is open
            // while the screen is still 1.
            assertEquals("row " + row, screens[row], screens[row] < 0 ? -MainMenuScreen.state : Screen.game.currentScreen.id);
        }
    }

    @Test
    public void rowsWithAndWithoutSaveAndOtherGames() throws Exception {
        // With no save, row 0 opens the level map (2), and row 2 opens screen 9 only when other
        // games are shown.
        rows(true, 2, -3, 9, 10);
        rows(false, 2, -3, 10);
        // rows by touch: a tap selects a row, a tap on the selected row picks it
        menu(true);
        // (60,160) lies on the row that opens screen 9.
        Emulator.tap(60, 160);
        assertMenu();
        Emulator.tap(60, 160);
        assertEquals(9, Screen.game.currentScreen.id);

        RecordStore store = Screen.game.recordStore;
        store.open(true);
        store.seek(77, (byte) 7);
        // Saves level 2; a new first row then opens Loading (14), which goes on to screen 6 at
        // level 2.
        store.writeInt(2);
        store.close();
        rows(true, 14, 2, -3, 9, 10);
        rows(false, 14, 2, -3, 10);
        menu(false);
        pick(0);
        assertTrue(Emulator.stepTo(6, 10));
        assertEquals(2, GameScreen.currentLevel);

        store.open(true);
        // Once true is written here, the rows are the same as with no save.
        store.writeBoolean(true);
        store.close();
        rows(false, 2, -3, 10);
    }

    @Test
    public void soundPromptBySoftKeysAndTouchAreas() {
        Runnable[] answers = {() -> Emulator.press(Emulator.LEFT_SOFT), () -> Emulator.press(Emulator.RIGHT_SOFT),
            () -> Emulator.tap(10, 310), () -> Emulator.tap(230, 310)};
        for (int i = 0; i < answers.length; i++) {
            // State 0 is the sound prompt. The left soft key and left tap answer off, the right
            // ones answer on, and each answer moves to state 1, the intro.
            MainMenuScreen.state = 0;
            Screen.game.switchTo((short) 1, false, 0);
            Emulator.step(1);
            answers[i].run();
            assertEquals(1, MainMenuScreen.state);
            assertEquals(i % 2 == 1, Core.GameScreen.sound.isEnabled());
        }
        // The intro runs until the menu is ready, within 400 steps.
        for (int i = 0; i < 400 && MainMenuScreen.state == 1; i++) {
            Emulator.step(1);
        }
        assertMenu();
    }

    @Test
    public void zExitEndsTheMidlet() {
        menu(false);
        assertNotNull(MIDletBridge.getMIDletContext(GMain.gMidlet));
        pick(9);
        // The MIDlet's context is gone once exit is picked.
        assertNull(MIDletBridge.getMIDletContext(GMain.gMidlet));
    }
}
