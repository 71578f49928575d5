/*
 * Stand-in for the game's online ranking site, which cannot be reached here. It is not the real
 * site: it serves, on this machine only, the ranking pages that SigMaker's "Look up character"
 * reads, built from a small characters file.
 *
 * Start it from the project root (the port must match RankingURL in run/AppProperties.xml):
 *     java stubs/RankingSite.java stubs/characters.txt 8765
 *
 * Pages: <anything>/<server>/<kills|ratio|level>[/<hard|ultimate>]. No mode segment means Normal.
 * Each page lists the characters of that server and mode, ordered as the page is named: most
 * kills, best kill/death ratio, or highest level.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RankingSite {
    /** One line of the characters file: name,class,level,kills,deaths,guild,server,mode */
    record Character(String name, String className, int level, int kills, int deaths, String guild,
                     String server, String mode) {
        double ratio() {
            return deaths == 0 ? kills : (double) kills / deaths;
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/RankingSite.java <characters file> <port>");
            System.exit(2);
        }
        List<Character> characters = read(Path.of(args[0]));
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[1])), 0);
        server.createContext("/", exchange -> {
            String page = page(characters, exchange.getRequestURI().getPath());
            byte[] body = (page == null ? "Not found" : page).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Ranking stand-in listening on http://localhost:" + args[1] + "/ranking");
    }

    static List<Character> read(Path file) throws IOException {
        List<Character> characters = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",");
            characters.add(new Character(f[0].trim(), f[1].trim(), Integer.parseInt(f[2].trim()),
                    Integer.parseInt(f[3].trim()), Integer.parseInt(f[4].trim()), f[5].trim(),
                    f[6].trim(), f[7].trim()));
        }
        return characters;
    }

    /** The page for a path, or null when the path names no ranking page. */
    static String page(List<Character> characters, String path) {
        String[] parts = path.split("/");
        int type = -1;
        for (int i = 1; i < parts.length; i++) {
            if (parts[i].equals("kills") || parts[i].equals("ratio") || parts[i].equals("level")) {
                type = i;
            }
        }
        if (type < 1 || parts.length > type + 2) {
            return null;
        }
        String server = parts[type - 1];
        String mode = parts.length == type + 2 ? parts[type + 1] : "normal";
        boolean ratioPage = parts[type].equals("ratio");
        Comparator<Character> order = switch (parts[type]) {
            case "kills" -> Comparator.comparingInt(Character::kills).reversed();
            case "ratio" -> Comparator.comparingDouble(Character::ratio).reversed();
            default -> Comparator.comparingInt(Character::level).reversed();
        };
        StringBuilder html = new StringBuilder("<html><body>\n");
        characters.stream()
                .filter(c -> c.server().equalsIgnoreCase(server) && c.mode().equalsIgnoreCase(mode))
                .sorted(order)
                .forEach(c -> {
                    // The first value cell is the page's own measure on the ratio page, kills on the
                    // others; the second is the level.
                    String first = ratioPage
                            ? String.format("%.2f", c.ratio()) : Integer.toString(c.kills());
                    html.append("<table id=char-").append(c.className().toLowerCase())
                            .append("\" class=\"rank-row\"><tr>")
                            .append("<td class=\"rank-name\">").append(c.name()).append("</td>")
                            .append("<td class=\"rank-charlevel\">").append(first).append("</td>")
                            .append("<td class=\"rank-charlevel\">").append(c.level()).append("</td>")
                            .append("<td class=\"rank-guild\">").append(c.guild()).append("</td>")
                            .append("</tr></table>\n");
                });
        return html.append("</body></html>\n").toString();
    }
}
