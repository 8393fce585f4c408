package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

import Core.Emulator;
import Core.Screen;

/** The level map with no save (node 1 open), by keys and touch, and Loading's countdown. */
public class LevelMapTest {
    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.start();
        Emulator.toMenu();
    }

    private static void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            Emulator.press(key);
        }
    }

    private static int id() {
        return Screen.game.currentScreen.id;
    }

    @Test
    public void nodesByKeysAndTouchThenLoadingIntoTheGame() throws Exception {
        Emulator.press(Emulator.FIRE);
        Core.GameScreen map = Screen.game.currentScreen;
        assertEquals(2, map.id);
        // 13 wraps node 1 to node 6 (level 11, further locked: nothing happens)
        press(Emulator.DOWN, 1);
        Emulator.press(Emulator.FIRE);
        assertSame(map, Screen.game.currentScreen);
        // node 2 (level 3) is the next locked one: activation over the map, cancel back to it
        press(Emulator.DOWN, 4);
        Emulator.press(Emulator.FIRE);
        assertEquals(23, id());
        assertSame(map, Screen.game.gameScreen);
        Emulator.press(Emulator.LEFT_SOFT);
        assertSame(map, Screen.game.currentScreen);
        // by touch: a first tap selects a node, a second picks it; cancel by its area
        Emulator.tap(115, 60);
        Emulator.tap(115, 60);
        assertSame(map, Screen.game.currentScreen);
        Emulator.tap(30, 160);
        assertSame(map, Screen.game.currentScreen);
        Emulator.tap(30, 160);
        assertEquals(23, id());
        Emulator.tap(10, 300);
        assertSame(map, Screen.game.currentScreen);
        // back to the menu by the right soft key and by the back area
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(1, id());
        assertEquals(2, MainMenuScreen.state);
        Emulator.press(Emulator.FIRE);
        Emulator.tap(220, 300);
        assertEquals(1, id());
        // 12 wraps node 6 to node 1, which is open: Loading, then the game on the fifth update
        Emulator.press(Emulator.FIRE);
        press(Emulator.UP, 6);
        Emulator.press(Emulator.FIRE);
        assertEquals(14, id());
        Emulator.step(4);
        assertEquals(14, id());
        Emulator.step(1);
        assertEquals(24, id());
        assertEquals(1, GameScreen.currentLevel);
    }
}
