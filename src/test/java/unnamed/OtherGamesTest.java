/*
 * Drives the other-games list through the emulator against a local game server and the SMS
 * connection's deliver switch. It checks paging, search, download and friend messages, server
 * errors and how list requests queue. The tests run in name order on one emulator started once,
 * and each opens the list from the main menu, so every test must leave on the menu. @After sets
 * delivery back to refused and starts the server again on the saved port, which undoes test d
 * stopping it or serving an empty games directory. Helpers read screen state through fields, some
 * private ones by reflection, while stepping the emulator between checks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import Core.Emulator;
import Core.Screen;

/** The other-games portal (screen 9) with the server and SMS stand-ins. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OtherGamesTest {
    private static int port;

    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.start();
        Emulator.toMenu();
        port = server.GameServer.port();
    }

    /**
     * Runs after every test, whatever it changed, so the next test starts with delivery refused
     * and a server holding the normal games list.
     */
    @After
    public void refuseAgain() throws Exception {
        org.microemu.cldc.sms.Connection.deliver = false;
        server.GameServer.start(port);
    }

    /**
     * Polls up to 500 times, stepping one frame and sleeping 10 ms each, so work done on another
     * thread gets about five seconds; the last check fails the test if the condition never held.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Emulator.step(1);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** From the menu, the Other games row (third without a save) opens the list from the server. */
    static GameCanvas open() throws Exception {
        // The two DOWN presses count rows from the menu's top, so the menu (screen 1) must be
        // showing first.
        assertEquals(1, Screen.game.currentScreen.id);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        GameCanvas c = (GameCanvas) Screen.game.currentScreen;
        // Mode 0 is the list shown; while a request loads the mode is 2, as test e checks.
        await(() -> c.mode == 0);
        return c;
    }

    static String bubble(GameCanvas c) throws Exception {
        Field text = MessageBubble.class.getDeclaredField("text");
        text.setAccessible(true);
        // A timer of 0 means no bubble is shown, so null is returned and assertNull can check that
        // no message appeared.
        return c.messageBubble.timer == 0 ? null : (String) text.get(c.messageBubble);
    }

    static String names(GameCanvas c) {
        // When a search is showing, alternateMode is set and its results are read instead of the
        // whole list; an empty list joins to "".
        Vector list = c.alternateMode ? GameCanvas.getAltSlotList(c) : GameCanvas.getSlotList(c);
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            b.append(i == 0 ? "" : ",").append(((Slot) list.elementAt(i)).name);
        }
        return b.toString();
    }

    /**
     * Presses each character as its own key code, as '\b' and spaces are in test c.
     */
    static void type(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            Emulator.press(keys.charAt(i));
        }
    }

    @Test
    public void aListDownloadMessageAndBack() throws Exception {
        GameCanvas c = open();
        assertEquals("Lotus Pond,Iron Kite,Night Market,River Race,Stone Garden", names(c));
        // Five frames let the list draw before it is recorded; lineOf gives -1 for text never
        // drawn, so both checks need the two rows painted, first row above last.
        Emulator.step(5);
        Recorder shown = Recorder.paint();
        assertTrue(shown.lineOf("Lotus Pond") > 0 && shown.lineOf("Lotus Pond") < shown.lineOf("Stone Garden"));
        // DOWN moves to row 1 (Iron Kite) and FIRE picks it; delivery is still refused, so the
        // failure text shows and lastSent keeps the download label.
        Emulator.press(Emulator.DOWN);
        Emulator.step(1);
        Emulator.press(Emulator.FIRE);
        await(() -> c.messageBubble.timer != 0);
        assertEquals("Failed send a message to download the game.", bubble(c));
        assertEquals("DL KITE", c.lastSent.label);
        // a tap selects a row, a tap on the selected row picks it
        Emulator.tap(120, GameCanvas.TOP + 2 * GameCanvas.ROW + 5);
        assertEquals(2, c.trail.row);
        Emulator.tap(120, GameCanvas.TOP + 2 * GameCanvas.ROW + 5);
        await(() -> c.messageBubble.timer != 0);
        assertEquals("DL MARKET", c.lastSent.label);
        // UpdateThread has loaded the screen's images
        await(() -> c.tasks[4].image != null);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(1, Screen.game.currentScreen.id);
        assertEquals(2, MainMenuScreen.state);
    }

    /**
     * Row 0 stays selected on opening, so FIRE with delivery on sends the download message for
     * Lotus Pond.
     */
    @Test
    public void bFriendMessage() throws Exception {
        GameCanvas c = open();
        org.microemu.cldc.sms.Connection.deliver = true;
        Emulator.press(Emulator.FIRE);
        await(() -> c.messageBubble.timer != 0);
        assertEquals("You sent  to a messageDL LOTUS Success.", bubble(c));
        // an empty number is refused without a message
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals(1, c.mode);
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals("Do not send the message. Please check for errors.", bubble(c));
        assertEquals(0, c.mode);
        // digits, the game keys typed as their digits, clear deletes; the right soft key cancels
        Emulator.press(Emulator.LEFT_SOFT);
        type("0");
        Emulator.press(Emulator.UP);
        Emulator.press('9');
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.press(-8);
        assertEquals("0298", c.phoneInput.getText());
        Emulator.press(Emulator.LEFT_SOFT);
        await(() -> c.messageBubble.timer != 0);
        assertEquals("Sent to the subscriber0298 Success.", bubble(c));
        // With delivery refused again, opening entry and sending a second time gives the refusal
        // text.
        org.microemu.cldc.sms.Connection.deliver = false;
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.press(Emulator.LEFT_SOFT);
        await(() -> c.messageBubble.timer != 0);
        assertEquals("Do not send the message. Please check for errors.", bubble(c));
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(0, c.mode);
        assertNull(bubble(c));
        // A tap near the bottom right corner leaves the list for the menu.
        Emulator.tap(230, 310);
        assertEquals(1, Screen.game.currentScreen.id);
    }

    /** Moves down to the row, the next pages coming from the server on the way. */
    static void down(GameCanvas c, int to) throws Exception {
        // Waits for each single row move, since moving past the last loaded row first asks the
        // server for the next page.
        while (c.trail.row < to) {
            int row = c.trail.row;
            Emulator.press(Emulator.DOWN);
            await(() -> c.trail.row == row + 1);
        }
    }

    static void search(String text) {
        // '*' opens the search field and the left soft key submits it.
        Emulator.press('*');
        type(text);
        Emulator.press(Emulator.LEFT_SOFT);
    }

    @Test
    public void cNextPagesAndSearch() throws Exception {
        GameCanvas c = open();
        // Pages come five at a time, so reaching row 11 asks for rows 5 to 9 and then 10 and 11.
        down(c, 11);
        // the list holds all 12 games: no further page is asked for
        Emulator.press(Emulator.DOWN);
        Emulator.step(5);
        assertEquals(11, c.trail.row);
        assertEquals("Lotus Pond,Iron Kite,Night Market,River Race,Stone Garden,Paper Tiger,Moon Harbour,Cloud Ladder,"
            + "Bamboo Run,Jade Puzzle,Lantern Night,Tea House", names(c));
        assertTrue(Recorder.paint().lineOf("Tea House") > 0);

        // "n" matches in any case: Night Market is found by its capital N, and the first page
        // holds five of the seven hits.
        search("n");
        await(() -> c.mode == 0);
        assertTrue(c.alternateMode);
        assertEquals("Lotus Pond,Iron Kite,Night Market,Stone Garden,Moon Harbour", names(c));
        down(c, 6);
        assertEquals("Lotus Pond,Iron Kite,Night Market,Stone Garden,Moon Harbour,Bamboo Run,Lantern Night", names(c));
        // a new search from the results, with a space; a blank search asks nothing
        Emulator.tap(120, 300);
        assertEquals(3, c.mode);
        // The leading space makes " K" match only "Iron Kite", although "Night Market" holds a k.
        type(" K");
        Emulator.press(Emulator.LEFT_SOFT);
        await(() -> c.mode == 0);
        assertEquals("Iron Kite", names(c));
        // The backspaces empty the field and leave only spaces; a blank search sends no request,
        // so mode and results stay as they were.
        search("\b\b\b\b\b\b\b\b  ");
        assertEquals(0, c.mode);
        assertEquals("Iron Kite", names(c));
        // back: to the whole list, then to the menu
        Emulator.press(Emulator.RIGHT_SOFT);
        // Back from the results shows the whole list again with all twelve games; the title is
        // drawn on line y = 15.
        assertEquals(12, GameCanvas.getSlotList(c).size());
        assertEquals("Other games", Recorder.paint().lines.get(15).trim());
        Emulator.press(-8);
        assertEquals(1, Screen.game.currentScreen.id);
    }

    @Test
    public void dServerErrorsInTheBubble() throws Exception {
        // With no server, open() still finishes loading, with an empty list and the access error
        // in the bubble.
        server.GameServer.stop();
        GameCanvas c = open();
        assertEquals("Access not available! Please try again later!", bubble(c));
        assertEquals("", names(c));
        Emulator.press(Emulator.RIGHT_SOFT);
        // the server answers, but has no list of games
        File empty = Files.createTempDirectory("nogames").toFile();
        server.GameServer.start(port, empty);
        c = open();
        assertEquals("The server is not available! Please try again later!", bubble(c));
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(1, Screen.game.currentScreen.id);
        empty.delete();
    }

    /** In front of the server stand-in: holds each list request until the test lets it go. */
    static final class Held implements HttpHandler {
        final List<String> asked = new Vector<String>();
        final Semaphore go = new Semaphore(0);

        public void handle(HttpExchange e) throws IOException {
            String query = e.getRequestURI().getRawQuery();
            if (query.startsWith("ctrl=games")) {
                asked.add(query);
                go.acquireUninterruptibly();
            }
            URL to = new URL("http://127.0.0.1:" + port + "/highscore/?" + query);
            InputStream in = to.openConnection(Proxy.NO_PROXY).getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            e.sendResponseHeaders(200, body.size());
            e.getResponseBody().write(body.toByteArray());
            e.close();
        }
    }

    static boolean busy(GameCanvas c) {
        try {
            // Reflection failures become an AssertionError, so the test fails rather than needing
            // a checked exception at each call.
            Field busy = GameCanvas.class.getDeclaredField("busy");
            busy.setAccessible(true);
            return busy.getBoolean(c);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void eRequestQueueTwoSlots() throws Exception {
        Held held = new Held();
        // Port 0 lets the system pick a free loopback port.
        HttpServer front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front.createContext("/", held);
        front.setExecutor(Executors.newCachedThreadPool());
        front.start();
        // Requests follow http.proxyPort, so every request passes through Held until the finally
        // block points the property back at the server's port.
        System.setProperty("http.proxyPort", String.valueOf(front.getAddress().getPort()));
        try {
            // cancel: back while the list loads ends the wait, and nothing comes of the request
            Emulator.press(Emulator.DOWN);
            Emulator.press(Emulator.DOWN);
            Emulator.press(Emulator.FIRE);
            GameCanvas c = (GameCanvas) Screen.game.currentScreen;
            await(() -> held.asked.size() == 1);
            assertEquals(2, c.mode);
            // The loading line is drawn 8 pixels below the cursor row.
            assertEquals("... Please wait loading ...", Recorder.paint().lines.get(c.cursorY + 8).trim());
            Emulator.press(Emulator.RIGHT_SOFT);
            assertEquals(0, c.mode);
            assertTrue(!busy(c));
            // The cancelled request is let go; after frames and a pause, its answer must add no
            // rows and no message.
            held.go.release();
            Emulator.step(20);
            Thread.sleep(200);
            Emulator.step(1);
            assertEquals("", names(c));
            assertNull(bubble(c));
            Emulator.press(Emulator.RIGHT_SOFT);

            // a second request while one loads cancels it and is asked next
            held.go.release();
            GameCanvas d = open();
            down(d, 4);
            // Past row 4 the next page (start=5) is asked and held, as the third entry.
            Emulator.press(Emulator.DOWN);
            await(() -> held.asked.size() == 3);
            search("moon");
            await(() -> held.asked.size() == 4);
            // Both held requests go; only the search result shows and the whole list keeps its
            // first five games, so the cancelled page answer is dropped.
            held.go.release(2);
            await(() -> d.mode == 0);
            assertEquals("Moon Harbour", names(d));
            assertEquals(5, GameCanvas.getSlotList(d).size());
            assertNull(bubble(d));

            // the same request twice is asked once
            Emulator.press(Emulator.RIGHT_SOFT);
            // The first call asks for the next page (fifth entry); the same call while it is held
            // adds no request, and one release brings the list from five to ten.
            GameCanvas.startTransition(d, (short) 0, 1);
            await(() -> held.asked.size() == 5);
            GameCanvas.startTransition(d, (short) 0, 1);
            held.go.release();
            await(() -> !busy(d));
            assertEquals(10, GameCanvas.getSlotList(d).size());
            assertEquals("[ctrl=games&start=0&count=5, ctrl=games&start=0&count=5, ctrl=games&start=5&count=5, "
                + "ctrl=games&start=0&count=5&search=moon, ctrl=games&start=5&count=5]", held.asked.toString());
            Emulator.press(Emulator.RIGHT_SOFT);
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(port));
            front.stop(0);
        }
    }
}
