package Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.MainMenuScreen;
import unnamed.SplashScreen;

/** The MIDlet starts, the splash opens the menu, the sound prompt and intro run. */
public class StartTest {
    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.start();
    }

    @Test
    public void splashThenSoundPromptThenIntoTheMenu() throws Exception {
        // the splash, screen 0, is the first screen and hands over to the main menu, screen 1
        assertTrue(Screen.game.currentScreen instanceof SplashScreen);
        assertTrue(Emulator.stepTo(1, 200));
        assertTrue(Screen.game.currentScreen instanceof MainMenuScreen);
        Emulator.step(1);
        assertEquals(0, MainMenuScreen.state);
        // the bottom-right touch area of the prompt turns sound on
        Emulator.tap(230, 310);
        assertEquals(1, MainMenuScreen.state);
        assertTrue(GameScreen.sound.isEnabled());
        for (int i = 0; i < 400 && MainMenuScreen.state == 1; i++) {
            Emulator.step(1);
        }
        assertEquals(2, MainMenuScreen.state);
    }
}
