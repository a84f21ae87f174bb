// Stand-in for the game's score server, which can't be had here. It keeps the scores sent to it in
// memory and answers the best of them as the game's forms read them. Start it before the game:
// java stubs/ScoreServer.java [port]   (port 8099 unless given; it listens on localhost only)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    public static void main(String[] args) throws IOException {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8099;
        List<Object[]> scores = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // GET /backend/scoresubmission.asp?game=…&name=…&score=…&series=…&email=…&country=…
        server.createContext("/backend/scoresubmission.asp", exchange -> {
            Map<String, String> query = query(exchange);
            synchronized (scores) {
                scores.add(new Object[]{query.get("name"), Integer.valueOf(query.get("score"))});
            }
            answer(exchange, "OK");
        });
        // GET /backend/globalhighscore.asp?game=…&series=…&top=N: up to N rows of name~~score,
        // best first, all joined by ~~.
        server.createContext("/backend/globalhighscore.asp", exchange -> {
            int top = Integer.parseInt(query(exchange).get("top"));
            List<Object[]> best;
            synchronized (scores) {
                best = new ArrayList<>(scores);
            }
            best.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < Math.min(top, best.size()); i++) {
                Object[] row = best.get(i);
                body.append((i > 0) ? "~~" : "").append(row[0]).append("~~").append(row[1]);
            }
            answer(exchange, body.toString());
        });
        server.start();
        System.out.println("Score server stand-in on localhost:" + port);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null) ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
