// Stand-in for the Free Music Archive site, which no machine here reaches: a small server that
// computes its monthly chart and its search page from catalogue.tsv beside this file. The app
// keeps its own URLs and reaches it through http.proxyHost and http.proxyPort.
// Run: java stubs/fma/FmaServer.java PORT (from the project's root)
package fma;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FmaServer {
    static final String SITE = "http://freemusicarchive.org";

    /** One catalogue row: title, album, artist, listens, date; its place in the file is its id. */
    record Track(int id, String title, String album, String artist, int listens, String date) {
        String link() {
            return SITE + "/music/download/" + id + ".mp3";
        }
    }

    public static HttpServer start(int port) throws IOException {
        List<Track> catalogue = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs/fma/catalogue.tsv"))) {
            String[] f = line.split("\t");
            catalogue.add(new Track(catalogue.size(), f[0], f[1], f[2], Integer.parseInt(f[3]), f[4]));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/music/charts/this-month/", ex -> reply(ex, chart(catalogue)));
        server.createContext("/search/", ex -> reply(ex, search(catalogue, query(ex))));
        server.start();
        return server;
    }

    static String chart(List<Track> catalogue) {
        return page(catalogue.stream().sorted(Comparator.comparingInt(Track::listens).reversed())
                .map(t -> row(t, "chartcol-", "", "chartcol-listens", String.valueOf(t.listens()))));
    }

    static String search(List<Track> catalogue, Map<String, String> q) {
        String needle = q.getOrDefault("quicksearch", "").toLowerCase();
        return page(catalogue.stream()
                .filter(t -> (t.title() + "\n" + t.album() + "\n" + t.artist()).toLowerCase().contains(needle))
                .sorted(Comparator.comparing(Track::date).reversed())
                .limit(Integer.parseInt(q.getOrDefault("per_page", "20")))
                .map(t -> row(t, "ptxt-", "\"", "playicn", "")));
    }

    /** One play-item: title, album and artist cells named with the prefix, then the cell holding the download link. */
    static String row(Track t, String prefix, String quote, String linkCell, String linkText) {
        return "<div class=\"play-item\">"
                + "<span class=\"" + prefix + "track\"><b>" + quote + esc(t.title()) + quote + "</b></span>"
                + "<span class=\"" + prefix + "album\"><b>" + quote + esc(t.album()) + quote + "</b></span>"
                + "<span class=\"" + prefix + "artist\"><a>" + esc(t.artist()) + "</a></span>"
                + "<span class=\"" + linkCell + "\">" + linkText
                + "<a class=\"icn-arrow\" href=\"" + t.link() + "\"></a></span></div>";
    }

    static String page(Stream<String> rows) {
        return "<html><body>" + rows.collect(Collectors.joining()) + "</body></html>";
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void reply(HttpExchange ex, String html) throws IOException {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Free Music Archive stand-in on 127.0.0.1:" + args[0]);
    }
}
