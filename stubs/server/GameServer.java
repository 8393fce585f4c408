/*
 * Stand-in for the game's server (http://scores.example/highscore/...), which the project does not
 * have: a small HTTP server on the JDK's com.sun.net.httpserver, on this machine's loopback. The
 * emulator reaches it through the JVM's proxy settings (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=<port>), so requests arrive with the absolute URI. It answers from the data
 * files of its folder (stubs/server), read on each request:
 *   /highscore/?ctrl=gameinfo                           gameinfo.txt, in code.dat's syntax;
 *   /highscore/?ctrl=games&start=S&count=N[&search=T]   "total#start#n", then ":id#name#label" for
 *       each of the n games of games.txt (lines name#label#colour; the id is the line's place)
 *       from S on whose name or label holds T, ignoring case;
 *   /highscore/?ctrl=icon&id=ID                         a blank 24x24 PNG in the game's colour;
 *   anything else                                       404.
 * Run: java -cp <classes> server.GameServer [port [dataFolder]]; tests: start(port), stop().
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class GameServer
{
    private static HttpServer server;
    private static File dataDir;

    private GameServer()
    {
    }

    /** Starts on 127.0.0.1:port (0 picks a free one) with the data of stubs/server; answers the port. */
    public static int start(int port) throws IOException
    {
        return start(port, new File("stubs/server"));
    }

    public static synchronized int start(int port, File dir) throws IOException
    {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", GameServer::handle);
        server.start();
        dataDir = dir;
        return port();
    }

    public static synchronized void stop()
    {
        if (server != null)
        {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized int port()
    {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException
    {
        File dir = new File(args.length > 1 ? args[1] : "stubs/server");
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765, dir);
        System.out.println("GameServer: listening on 127.0.0.1:" + port + ", data in " + dir);
    }

    private static void handle(HttpExchange exchange) throws IOException
    {
        int status = 200;
        String type = "text/plain; charset=UTF-8";
        byte[] body;
        try
        {
            URI uri = exchange.getRequestURI();
            Map<String, String> params = new HashMap<String, String>();
            if (uri.getRawQuery() != null)
            {
                for (String pair : uri.getRawQuery().split("&"))
                {
                    int eq = pair.indexOf('=');
                    params.put(eq < 0 ? pair : pair.substring(0, eq),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String ctrl = uri.getPath().matches("/highscore/?") ? params.get("ctrl") : null;
            if ("gameinfo".equals(ctrl))
            {
                body = String.join("", lines("gameinfo.txt")).getBytes("UTF-8");
            }
            else if ("games".equals(ctrl))
            {
                body = list(params).getBytes("UTF-8");
            }
            else if ("icon".equals(ctrl) && icon(params.get("id")) != null)
            {
                type = "image/png";
                body = icon(params.get("id"));
            }
            else
            {
                status = 404;
                body = "not found".getBytes("UTF-8");
            }
        }
        catch (Exception e)
        {
            status = 500;
            body = ("server error: " + e).getBytes("UTF-8");
        }
        System.out.println("GameServer: GET " + exchange.getRequestURI() + " (User-Agent: "
            + exchange.getRequestHeaders().getFirst("User-Agent") + ") -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A data file's lines, without blank lines and // notes. */
    private static List<String> lines(String name) throws IOException
    {
        List<String> lines = new ArrayList<String>();
        for (String line : Files.readAllLines(new File(dataDir, name).toPath()))
        {
            if (line.trim().length() > 0 && !line.trim().startsWith("//"))
            {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    private static String list(Map<String, String> params) throws IOException
    {
        int start = params.containsKey("start") ? Integer.parseInt(params.get("start")) : 0;
        int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 5;
        String search = params.containsKey("search") ? params.get("search").trim().toLowerCase() : "";
        List<String> games = lines("games.txt");
        List<String> matching = new ArrayList<String>();
        for (int i = 0; i < games.size(); i++)
        {
            String[] game = games.get(i).split("#");
            if ((game[0] + "#" + game[1]).toLowerCase().contains(search))
            {
                matching.add(":" + (i + 1) + "#" + game[0] + "#" + game[1]);
            }
        }
        int end = Math.min(matching.size(), start + count);
        StringBuilder reply = new StringBuilder();
        reply.append(matching.size()).append('#').append(start).append('#').append(Math.max(0, end - start));
        for (int i = start; i < end; i++)
        {
            reply.append(matching.get(i));
        }
        return reply.toString();
    }

    /** The icon of the game with the id, or null when there is none. */
    private static byte[] icon(String id) throws IOException
    {
        List<String> games = lines("games.txt");
        int index = id == null || !id.matches("[0-9]+") ? -1 : Integer.parseInt(id) - 1;
        if (index < 0 || index >= games.size())
        {
            return null;
        }
        BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        int colour = Integer.parseInt(games.get(index).split("#")[2].trim(), 16);
        for (int i = 0; i < 24 * 24; i++)
        {
            image.setRGB(i % 24, i / 24, colour);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
