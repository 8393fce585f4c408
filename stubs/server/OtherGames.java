/*
 * Stand-in for the game's server, other-games part (see GameServer.java): the list of other games
 * and their icons, computed on each request from games.txt in the data folder.
 *
 * The protocol is the one GameCanvas asks and parses, in code.dat's separators (its replies are
 * taken apart with NumberRenderer.splitString):
 *
 *   GET /highscore/?ctrl=games&start=S&count=N[&search=TEXT]
 *       S: index of the first game wanted (default 0); N: how many (default 5, at most 20);
 *       TEXT: keep only games whose name or label holds it, ignoring case (blank: all games).
 *       Reply: "total#start#n" then, for each of the n games, ":id#name#label".
 *       total counts every matching game (the list's capacity), so a client asks for the next
 *       page with start = the number it has while that is below total. A start past the end
 *       gives n = 0. A game's download message is its label, sent to the game's number (the
 *       phone number of gameinfo's reply).
 *   GET /highscore/?ctrl=icon&id=ID
 *       Reply: a blank 24x24 PNG in the game's colour (image/png); 404 for an unknown id.
 *
 * Any other ctrl value is not an other-games request (GameServer answers 404).
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class OtherGames
{
    static final int DEFAULT_COUNT = 5;
    static final int MAX_COUNT = 20;
    static final int ICON_SIZE = 24;

    private OtherGames()
    {
    }

    /** One line of games.txt. */
    static final class Game
    {
        final int id;
        final String name;
        final String label;
        final int colour;

        Game(int id, String name, String label, int colour)
        {
            this.id = id;
            this.name = name;
            this.label = label;
            this.colour = colour;
        }
    }

    /**
     * The answer to an other-games request, or null when ctrl names none (the caller answers 404).
     * host is the host the request was addressed to.
     */
    static GameServer.Reply answer(String ctrl, Map<String, String> params, String host) throws IOException
    {
        if ("games".equals(ctrl))
        {
            return list(params);
        }
        if ("icon".equals(ctrl))
        {
            return icon(params);
        }
        return null;
    }

    /** games.txt: name#label#colour a line; the id is the line's place (1 = first). */
    static List<Game> readGames() throws IOException
    {
        List<String> lines = GameServer.readLines("games.txt");
        List<Game> games = new ArrayList<Game>();
        for (int i = 0; i < lines.size(); i++)
        {
            String[] f = lines.get(i).split("#", -1);
            String name = f.length > 0 ? clean(f[0]) : "";
            String label = f.length > 1 ? clean(f[1]) : "";
            int colour = 0x808080;
            if (f.length > 2)
            {
                try
                {
                    colour = Integer.parseInt(f[2].trim(), 16) & 0xFFFFFF;
                }
                catch (NumberFormatException e)
                {
                    // keep grey
                }
            }
            games.add(new Game(i + 1, name, label, colour));
        }
        return games;
    }

    /** A field without the reply's separators. */
    private static String clean(String s)
    {
        return s.replace('#', ' ').replace(':', ' ').trim();
    }

    private static int intParam(Map<String, String> params, String key, int otherwise)
    {
        String value = params.get(key);
        if (value == null)
        {
            return otherwise;
        }
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e)
        {
            return otherwise;
        }
    }

    static GameServer.Reply list(Map<String, String> params) throws IOException
    {
        int start = Math.max(0, intParam(params, "start", 0));
        int count = Math.min(MAX_COUNT, Math.max(1, intParam(params, "count", DEFAULT_COUNT)));
        String search = params.get("search");
        search = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);

        List<Game> matching = new ArrayList<Game>();
        for (Game game : readGames())
        {
            if (search.length() == 0
                || game.name.toLowerCase(Locale.ROOT).indexOf(search) >= 0
                || game.label.toLowerCase(Locale.ROOT).indexOf(search) >= 0)
            {
                matching.add(game);
            }
        }
        int end = Math.min(matching.size(), start + count);
        int n = Math.max(0, end - start);
        StringBuilder reply = new StringBuilder();
        reply.append(matching.size()).append('#').append(start).append('#').append(n);
        for (int i = start; i < end; i++)
        {
            Game game = matching.get(i);
            reply.append(':').append(game.id).append('#').append(game.name).append('#')
                .append(game.label);
        }
        return GameServer.Reply.text(200, reply.toString());
    }

    static GameServer.Reply icon(Map<String, String> params) throws IOException
    {
        int id = intParam(params, "id", -1);
        List<Game> games = readGames();
        if (id < 1 || id > games.size())
        {
            return GameServer.Reply.text(404, "no such game");
        }
        Game game = games.get(id - 1);
        BufferedImage image = new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < ICON_SIZE; y++)
        {
            for (int x = 0; x < ICON_SIZE; x++)
            {
                image.setRGB(x, y, game.colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new GameServer.Reply(200, "image/png", out.toByteArray());
    }
}
