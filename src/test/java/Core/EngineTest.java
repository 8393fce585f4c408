/*
 * Tests a game that is started once in the emulator and brought to the main menu. They check how
 * MainCanvas maps phone, arrow and soft keys to game key codes, how screens switch, open over one
 * another and return, how Font.wrap splits text, and how SoftKeys finds the touch area under a
 * point.
 */
package Core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.LevelSelectScreen;
import unnamed.MainMenuScreen;
import unnamed.OptionsMenu;

/** MainCanvas's key mapping and screen switching, Font.wrap and the touch areas' hit test. */
public class EngineTest {
    private static MainCanvas canvas;

    /**
     * The tests share one running game and may run in any order, so each one puts the menu and its
     * touch areas back as it found them.
     */
    @BeforeClass
    public static void startGame() throws Exception {
        canvas = Emulator.start();
        Emulator.toMenu();
    }

    @Test
    public void phoneKeysBecomeGameKeys() {
        // The keys 2, 8, 4 and 6 give 12 to 15 (up, down, left, right), and 5 gives 18, the same
        // codes as the canvas's own UP, RIGHT and FIRE keys.
        assertEquals(12, canvas.gameKey(Canvas.KEY_NUM2));
        assertEquals(13, canvas.gameKey(Canvas.KEY_NUM8));
        assertEquals(14, canvas.gameKey(Canvas.KEY_NUM4));
        assertEquals(15, canvas.gameKey(Canvas.KEY_NUM6));
        assertEquals(18, canvas.gameKey(Canvas.KEY_NUM5));
        assertEquals(12, canvas.gameKey(canvas.getKeyCode(Canvas.UP)));
        assertEquals(15, canvas.gameKey(canvas.getKeyCode(Canvas.RIGHT)));
        assertEquals(18, canvas.gameKey(canvas.getKeyCode(Canvas.FIRE)));
        assertEquals(19, canvas.gameKey(Emulator.LEFT_SOFT));
        assertEquals(20, canvas.gameKey(Emulator.RIGHT_SOFT));
        // -8 has a code of its own, 17, apart from the soft keys' 19 and 20.
        assertEquals(17, canvas.gameKey(-8));
        // the name box takes letters
        assertEquals('a', canvas.gameKey('a'));
        // The input is cleared first, so that an earlier press cannot satisfy the check.
        KeyInput.clear();
        Emulator.press(Canvas.KEY_NUM8);
        assertTrue(KeyInput.isPressed(13));
        KeyInput.clear();
    }

    @Test
    public void switchOpenAndGoBack() {
        GameScreen menu = canvas.currentScreen;
        GameScreen.switchTo((short) 2);
        assertTrue(canvas.currentScreen instanceof LevelSelectScreen);
        // gameScreen keeps the screen that was left, and goBack returns to it.
        assertSame(menu, canvas.gameScreen);
        Emulator.step(1);
        GameScreen map = canvas.currentScreen;
        GameScreen.openScreen((short) 3);
        assertTrue(canvas.currentScreen instanceof OptionsMenu);
        assertSame(map, canvas.gameScreen);
        Emulator.step(1);
        // goBack reuses the remembered instance, hence assertSame rather than a type check.
        GameScreen.goBack();
        assertSame(map, canvas.currentScreen);
        // a key pressed for the old screen is not handed to the new one
        Emulator.press(Canvas.KEY_NUM8);
        GameScreen.switchTo((short) 1);
        assertFalse(KeyInput.isPressed(13));
        ((MainMenuScreen) canvas.currentScreen).loadMenuItems();
        MainMenuScreen.state = 2;
        Emulator.step(1);
    }

    @Test
    public void wrapBreaksAtSpacesAndNewlines() {
        Font font = canvas.font;
        // The limit is one pixel wider than "one two", so " three" no longer fits and breaks, and
        // the newline forces "four" onto its own line.
        String[] lines = font.wrap("one two three\nfour", font.stringWidth("one two") + 1);
        assertArrayEquals(new String[] {"one two", "three", "four"}, lines);
        // A word wider than the limit stays whole on one line.
        assertArrayEquals(new String[] {"unbreakable"}, font.wrap("unbreakable", 5));
        // The blank line between two newlines is kept as "".
        assertArrayEquals(new String[] {"a", "", "b"}, font.wrap("a\n\nb", 100));
    }

    @Test
    public void hitTestFindsTheAreaUnderThePoint() {
        SoftKeys.clear();
        // The arguments are index, x, y, width and height, so area 2 covers x 190–239 and y
        // 270–319; (239,319) is inside, while x 240 is just past the right edge.
        SoftKeys.set(2, 190, 270, 50, 50);
        SoftKeys.set(0, 0, 290, 30, 30);
        assertEquals(2, SoftKeys.hit(190, 270));
        assertEquals(2, SoftKeys.hit(239, 319));
        assertEquals(0, SoftKeys.hit(10, 300));
        assertEquals(-1, SoftKeys.hit(240, 300));
        assertEquals(-1, SoftKeys.hit(100, 100));
        SoftKeys.clear();
        assertEquals(-1, SoftKeys.hit(10, 300));
        // Restores the current screen's own areas.
        canvas.currentScreen.updateSoftKeys();
    }
}
