/*
 * Runs the splash screen's gameinfo request three times in one test: with GameServer answering,
 * with it stopped, and with it serving a gameinfo.txt that holds an R: reply. After each run, the
 * test reads the values the splash left in static fields of other screens. The steps depend on the
 * server state the previous step left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Test;

import Core.Emulator;
import Core.Screen;

/** The splash's gameinfo request as the MIDlet runs it: answered, no server, an R: reply. */
public class SplashTest {
    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.start();
    }

    private static void splashAgain() throws Exception {
        Screen.game.switchTo((short) 0, false, 0);
        assertTrue(Emulator.stepTo(1, 400));
    }

    @Test
    public void serverValuesThenCodeDatWithoutServerThenRReplyHidesOtherGames() throws Exception {
        assertTrue(Emulator.stepTo(1, 400));
        String[] answered = {HighScoreScreen2.cupHap, HighScoreScreen2.phoneNumber, ActivationScreen.cupId,
            ActivationScreen.activationPayload, ShopScreen.itemCodes[0], ShopScreen.itemCodes[5]};
        assertEquals("SRV 8711 SRVA 8722 8731 8736", String.join(" ", answered));
        assertTrue(MainMenuScreen.showOtherGames);

        server.GameServer.stop();
        splashAgain();
        String[] codeDat = {HighScoreScreen2.cupHap, HighScoreScreen2.phoneNumber, ActivationScreen.cupId,
            ActivationScreen.activationPayload, ShopScreen.itemCodes[0], ShopScreen.itemCodes[5]};
        assertEquals("FDP 8785 FDP 8585 8085 8685", String.join(" ", codeDat));
        assertFalse(MainMenuScreen.showOtherGames);

        // nanoTime gives a new folder name, so mkdirs creates it and returns true.
        File dir = new File(System.getProperty("java.io.tmpdir"), "fdp-r-reply-" + System.nanoTime());
        assertTrue(dir.mkdirs());
        FileWriter out = new FileWriter(new File(dir, "gameinfo.txt"));
        out.write("R:SRV#8711:SRVA#8722:srv-2:8731#8732#8733#8734#8735#8736\n");
        out.close();
        // Uses the JVM's proxy port, through which the emulator reaches the server, and this
        // folder as its data.
        server.GameServer.start(Integer.parseInt(System.getProperty("http.proxyPort")), dir);
        splashAgain();
        assertFalse(MainMenuScreen.showOtherGames);
        server.GameServer.stop();
        // The file goes first, since File.delete does not remove a folder that still holds files.
        new File(dir, "gameinfo.txt").delete();
        dir.delete();
    }
}
