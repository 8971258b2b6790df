// Stand-in for the app maker's house-ad server, which can't be had. It answers
// GET /getHomeAdsData?package_name=PKG with the JSON file PKG.json kept in its data folder.
// Run: java stubs/server/houseads/HouseAdServer.java [port, default 8089] [dir, default stubs/server/ads]
package houseads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class HouseAdServer {
    /** Starts serving GET /getHomeAdsData from dir on the given port (0 picks a free one). */
    public static HttpServer start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/getHomeAdsData", exchange -> {
            try {
                handle(exchange, dir);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File dir) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            return;
        }
        String pkg = packageName(exchange.getRequestURI().getRawQuery());
        File file = pkg == null ? null : new File(dir, pkg + ".json");
        if (file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The package_name parameter, or null when missing, empty or naming anything outside dir. */
    private static String packageName(String query) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0 || !"package_name".equals(pair.substring(0, eq))) continue;
            String name = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")) return null;
            return name;
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/ads");
        HttpServer server = start(port, dir);
        System.out.println("House-ad server listening on http://localhost:" + server.getAddress().getPort()
                + "/getHomeAdsData?package_name=... serving " + dir.getAbsolutePath());
    }
}
