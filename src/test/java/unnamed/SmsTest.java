package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import Core.Emulator;
import Core.Network;
import Core.Screen;

/**
 * Activation, shop purchases and score submission send their text messages
 * through Core.Network. The SMS stand-in refuses them unless a test sets deliver. The tests run in
 * order, each going on from the screen the last one reached: a activates level 3 and plays it, b
 * shops in that game, c ends it and submits the score.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsTest {
    private static PrintStream out;
    private static ByteArrayOutputStream printed;

    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.start();
        Emulator.toMenu();
    }

    @After
    public void refuseAgain() {
        org.microemu.cldc.sms.Connection.deliver = false;
    }

    /** Everything printed from now on is also kept for printed(). */
    private static void capture() {
        if (out == null) {
            out = System.out;
        }
        printed = new ByteArrayOutputStream();
        final PrintStream keep = new PrintStream(printed, true);
        System.setOut(new PrintStream(out, true) {
            public void println(String s) {
                super.println(s);
                keep.println(s);
            }
        });
    }

    private static String printed() {
        System.setOut(out);
        return printed.toString();
    }

    /** Waits for the message thread; its callback runs just after busy clears. */
    private static void waitSend() throws InterruptedException {
        for (int i = 0; i < 500 && Network.busy; i++) {
            Thread.sleep(10);
        }
        assertFalse(Network.busy);
        Thread.sleep(100);
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static int id() {
        return Screen.game.currentScreen.id;
    }

    /** From the level map with only level 1 open, node 2 (level 3) opens activation. */
    private static void openActivation() {
        assertEquals(2, id());
        Emulator.press('2');
        Emulator.press(Emulator.FIRE);
        assertEquals(23, id());
    }

    @Test
    public void a_activation() throws Exception {
        Emulator.press(Emulator.FIRE); // New game
        assertTrue(Emulator.stepTo(2, 20));
        String text = "SMS to sms://" + ActivationScreen.activationPayload + ": " + ActivationScreen.cupId + " "
            + HighScoreScreen2.gameCode + " ";

        // refused: the confirm area sends, the failure text shows, then the level map
        openActivation();
        capture();
        Emulator.tap(200, 300);
        waitSend();
        assertTrue(printed().contains(text));
        assertEquals("The package failed to  the activate", field(Screen.game.currentScreen, "pendingText"));
        assertTrue(Emulator.stepTo(2, 60));

        // an empty payload fails without a message
        String payload = ActivationScreen.activationPayload;
        ActivationScreen.activationPayload = "";
        openActivation();
        capture();
        Emulator.press(Emulator.RIGHT_SOFT);
        assertFalse(Network.busy);
        assertFalse(printed().contains("SMS to"));
        assertEquals("The package failed to the activate", field(Screen.game.currentScreen, "pendingText"));
        ActivationScreen.activationPayload = payload;
        assertTrue(Emulator.stepTo(2, 60));

        // delivered: the level is stored as the highest open one and started
        openActivation();
        org.microemu.cldc.sms.Connection.deliver = true;
        Emulator.press(Emulator.RIGHT_SOFT);
        waitSend();
        assertTrue(Emulator.stepTo(14, 60));
        assertTrue(Emulator.stepTo(24, 200));
        assertEquals(3, GameScreen.currentLevel);
        assertTrue(Screen.game.recordStore.open(false));
        assertEquals(3, Screen.game.recordStore.getProgress());
    }

    private static void openShop() {
        assertEquals(24, id());
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.step(1);
        assertEquals(25, id());
    }

    /** Whether item i's effect is on; before is the snake length or lives before the purchase. */
    private static boolean applied(int i, int before) {
        switch (i) {
            case 3: return PlayScreen.snake.length < before;
            case 4: return GameScreen.bonus == before + 1;
        }
        int power = new int[] {0, 1, 3, -1, -1, 2}[i];
        return PlayScreen.powerActive[power] && PlayScreen.powerTimers[power] == 200
            && (i != 1 || !PlayScreen.powerActive[0]);
    }

    @Test
    public void b_shop() throws Exception {
        // refused: "Buying failure!", then back to the game when the popup closes
        openShop();
        capture();
        Emulator.press(Emulator.FIRE);
        waitSend();
        assertTrue(printed().contains("SMS to sms://" + ShopScreen.itemCodes[0] + ": " + ShopScreen.currencyName + " "
            + HighScoreScreen2.gameCode + " "));
        assertEquals("Buying failure!", field(Screen.game.currentScreen, "popupText"));
        assertTrue(Emulator.stepTo(24, 40));

        // an empty item code fails without a message
        String code = ShopScreen.itemCodes[0];
        ShopScreen.itemCodes[0] = "";
        openShop();
        capture();
        Emulator.press(Emulator.FIRE);
        assertFalse(Network.busy);
        assertFalse(printed().contains("SMS to"));
        assertEquals("Buying failure!", field(Screen.game.currentScreen, "popupText"));
        ShopScreen.itemCodes[0] = code;
        assertTrue(Emulator.stepTo(24, 40));

        // delivered: each item applies when its popup closes
        org.microemu.cldc.sms.Connection.deliver = true;
        for (int i = 0; i < 6; i++) {
            if (i == 3) { // shortening needs a snake longer than four
                SnakeSegment[] longer = new SnakeSegment[6];
                System.arraycopy(PlayScreen.snake, 0, longer, 0, 4);
                SnakeSegment tail = PlayScreen.snake[3];
                longer[4] = new SnakeSegment(tail.x, tail.y, tail.part, tail.direction);
                longer[5] = new SnakeSegment(tail.x, tail.y, tail.part, tail.direction);
                PlayScreen.snake = longer;
            }
            int before = i == 3 ? PlayScreen.snake.length : GameScreen.bonus;
            openShop();
            for (int j = 0; j < i; j++) {
                Emulator.press('6');
            }
            Emulator.press(Emulator.FIRE);
            waitSend();
            assertEquals("Buy successfull!", field(Screen.game.currentScreen, "popupText"));
            assertFalse("item " + i, applied(i, before));
            assertTrue(Emulator.stepTo(24, 40));
            assertTrue("item " + i, applied(i, before));
        }
    }

    @Test
    public void c_score() throws Exception {
        assertEquals(24, id());
        GameScreen.score = 500;
        GameScreen.gameLost = true;
        Emulator.step(1);
        assertEquals(12, id());
        HighScoreScreen2 result = (HighScoreScreen2) Screen.game.currentScreen;

        // refused: fire in name entry sends the score with its token; the error message shows
        capture();
        Emulator.press(Emulator.FIRE);
        waitSend();
        assertTrue(Pattern.compile("SMS to sms://" + HighScoreScreen2.phoneNumber + ": " + Pattern.quote(HighScoreScreen2.cupHap
            + " " + HighScoreScreen2.gameCode + " ") + "\\S+").matcher(printed()).find());
        assertEquals(result.errorMessage, field(result, "message"));

        // delivered: the send area sends again and the success message shows
        org.microemu.cldc.sms.Connection.deliver = true;
        Emulator.tap(35, 300);
        waitSend();
        assertEquals(result.successMessage, field(result, "message"));

        // no number: the error message without a message sent
        String number = HighScoreScreen2.phoneNumber;
        HighScoreScreen2.phoneNumber = "";
        capture();
        Emulator.tap(35, 300);
        HighScoreScreen2.phoneNumber = number;
        assertFalse(Network.busy);
        assertFalse(printed().contains("SMS to"));
        assertEquals(result.errorMessage, field(result, "message"));
        assertTrue(Emulator.stepTo(1, 70));
    }
}
