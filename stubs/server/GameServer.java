/*
 * Stand-in for the game's server (http://scores.example/highscore/...), which the project does not
 * have. A small HTTP server on the JDK's com.sun.net.httpserver, bound to this machine's loopback.
 * The emulator reaches it through the JVM's proxy settings
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so a request arrives as a proxy request:
 * its request line holds the absolute URI ("GET http://scores.example/highscore/?ctrl=gameinfo
 * HTTP/1.1") and its Host header is scores.example. Plain requests to the server itself
 * ("GET /highscore/?ctrl=gameinfo") are answered the same way.
 *
 * Answers, computed from the data files in the data folder (stubs/server by default) on each
 * request:
 *   /highscore/?ctrl=gameinfo   the text of gameinfo.txt, in code.dat's syntax;
 *   /highscore/?ctrl=<other>    the other-games requests, answered by OtherGames (games.txt);
 *   anything else               404.
 *
 * Run: java -cp <classes> server.GameServer [port [dataFolder]]   (port 8765 by default).
 * Tests: GameServer.start(port) (0 picks a free port; the port is returned), GameServer.stop().
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class GameServer
{
    /** The port main uses when none is given. */
    public static final int DEFAULT_PORT = 8765;

    /** System property naming the data folder; stubs/server (found from here) when unset. */
    public static final String DATA_PROPERTY = "gameserver.dir";

    /** The path every request of the game starts with. */
    static final String ROOT = "/highscore";

    private static HttpServer server;
    private static File dataDir;

    private GameServer()
    {
    }

    /**
     * Starts the server on 127.0.0.1:port with the default data folder. Port 0 picks a free port.
     * Returns the port it listens on. A server already running is stopped first.
     */
    public static synchronized int start(int port) throws IOException
    {
        return start(port, defaultDataDir());
    }

    /** As start(port), reading gameinfo.txt and games.txt from dir. */
    public static synchronized int start(int port, File dir) throws IOException
    {
        stop();
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", new Handler());
        s.start();
        server = s;
        dataDir = dir;
        return s.getAddress().getPort();
    }

    /** Stops the server; nothing happens when none runs. */
    public static synchronized void stop()
    {
        if (server != null)
        {
            server.stop(0);
            server = null;
        }
    }

    /** The port the server listens on, or -1 when it is stopped. */
    public static synchronized int port()
    {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The data folder in use. */
    public static synchronized File dataDir()
    {
        return dataDir;
    }

    /** java server.GameServer [port [dataFolder]]: runs until the process ends. */
    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dir = args.length > 1 ? new File(args[1]) : defaultDataDir();
        int bound = start(port, dir);
        System.out.println("GameServer: listening on 127.0.0.1:" + bound + ", data in " + dir.getAbsolutePath());
    }

    /**
     * The data folder: the gameserver.dir property, else stubs/server under the working folder,
     * else stubs/server found upwards from where this class was loaded (target/classes).
     */
    static File defaultDataDir()
    {
        String property = System.getProperty(DATA_PROPERTY);
        if (property != null && property.length() > 0)
        {
            return new File(property);
        }
        File here = new File("stubs" + File.separator + "server");
        if (new File(here, "gameinfo.txt").isFile())
        {
            return here;
        }
        try
        {
            URL location = GameServer.class.getProtectionDomain().getCodeSource().getLocation();
            File dir = new File(location.toURI());
            while (dir != null)
            {
                File candidate = new File(dir, "stubs" + File.separator + "server");
                if (new File(candidate, "gameinfo.txt").isFile())
                {
                    return candidate;
                }
                dir = dir.getParentFile();
            }
        }
        catch (Exception e)
        {
            // fall back to the working folder's path
        }
        return here;
    }

    /** Reads a data file: its lines without the // notes and blank lines, each trimmed. */
    static List<String> readLines(String name) throws IOException
    {
        File file = new File(dataDir(), name);
        InputStream in = new FileInputStream(file);
        String text;
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, n);
            }
            text = new String(out.toByteArray(), "UTF-8");
        }
        finally
        {
            in.close();
        }
        List<String> lines = new ArrayList<String>();
        String[] raw = text.split("\r\n|\r|\n");
        for (int i = 0; i < raw.length; i++)
        {
            String line = raw[i].trim();
            if (line.length() > 0 && !line.startsWith("//"))
            {
                lines.add(line);
            }
        }
        return lines;
    }

    /** The reply to ctrl=gameinfo: gameinfo.txt's lines joined. */
    static String gameInfo() throws IOException
    {
        StringBuilder reply = new StringBuilder();
        for (String line : readLines("gameinfo.txt"))
        {
            reply.append(line);
        }
        return reply.toString();
    }

    /** The query's parameters, decoded ("a=1&b=x+y" gives a -> 1, b -> "x y"). */
    static Map<String, String> parseQuery(String rawQuery)
    {
        Map<String, String> params = new HashMap<String, String>();
        if (rawQuery == null || rawQuery.length() == 0)
        {
            return params;
        }
        String[] pairs = rawQuery.split("&");
        for (int i = 0; i < pairs.length; i++)
        {
            if (pairs[i].length() == 0)
            {
                continue;
            }
            int eq = pairs[i].indexOf('=');
            String key = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
            String value = eq < 0 ? "" : pairs[i].substring(eq + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    private static String decode(String s)
    {
        try
        {
            return URLDecoder.decode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return s;
        }
        catch (IllegalArgumentException e)
        {
            return s;
        }
    }

    /**
     * The host the request was addressed to: the absolute URI's host (a proxy request), else the
     * Host header, else scores.example.
     */
    static String requestHost(HttpExchange exchange)
    {
        URI uri = exchange.getRequestURI();
        if (uri.getHost() != null)
        {
            return uri.getPort() < 0 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.length() > 0)
        {
            return host;
        }
        return "scores.example";
    }

    /** One answer: status, content type and body. */
    static final class Reply
    {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body)
        {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(int status, String text)
        {
            try
            {
                return new Reply(status, "text/plain; charset=UTF-8", text.getBytes("UTF-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class Handler implements HttpHandler
    {
        public void handle(HttpExchange exchange) throws IOException
        {
            Reply reply;
            try
            {
                reply = answer(exchange);
            }
            catch (Exception e)
            {
                reply = Reply.text(500, "server error: " + e);
            }
            URI uri = exchange.getRequestURI();
            System.out.println("GameServer: " + exchange.getRequestMethod() + " " + uri
                + " (Host: " + exchange.getRequestHeaders().getFirst("Host")
                + ", User-Agent: " + exchange.getRequestHeaders().getFirst("User-Agent")
                + ") -> " + reply.status);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, head ? -1 : (reply.body.length == 0 ? -1 : reply.body.length));
            OutputStream out = exchange.getResponseBody();
            try
            {
                if (!head && reply.body.length > 0)
                {
                    out.write(reply.body);
                }
            }
            finally
            {
                out.close();
            }
        }

        private Reply answer(HttpExchange exchange) throws IOException
        {
            String method = exchange.getRequestMethod();
            if (!"GET".equals(method) && !"HEAD".equals(method))
            {
                return Reply.text(405, "method not allowed");
            }
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            if (path == null || !(path.equals(ROOT) || path.equals(ROOT + "/")))
            {
                return Reply.text(404, "not found");
            }
            Map<String, String> params = parseQuery(uri.getRawQuery());
            String ctrl = params.get("ctrl");
            if ("gameinfo".equals(ctrl))
            {
                return Reply.text(200, gameInfo());
            }
            // ---- other-games requests: everything else under /highscore goes to OtherGames ----
            Reply other = OtherGames.answer(ctrl, params, requestHost(exchange));
            if (other != null)
            {
                return other;
            }
            return Reply.text(404, "not found");
        }
    }
}
