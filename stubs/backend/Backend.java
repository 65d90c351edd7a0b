/*
 * Replacement for the app's JSON backend (a server that cannot be had here): an HTTP server on
 * this machine, on the port of the system property backend.port (8080 unless set), the one that
 * App.BASE_URL names. GET /NAME answers the JSON array of stubs/backend/NAME.json; each query
 * parameter key=value keeps only the items whose key has that value (/episodes?series_id=1).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Backend {

    private static final File DATA = new File("stubs/backend");

    public static HttpServer start() throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("backend.port", 8080));
        HttpServer server = HttpServer.create(address, 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(1);
                File file = new File(DATA, name + ".json");
                if (!name.matches("\\w+") || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                JsonArray items = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
                String query = exchange.getRequestURI().getQuery();
                if (query != null) {
                    for (String parameter : query.split("&")) {
                        String[] keyValue = parameter.split("=", 2);
                        JsonArray kept = new JsonArray();
                        for (JsonElement item : items) {
                            JsonElement value = item.getAsJsonObject().get(keyValue[0]);
                            if (value != null && value.getAsString().equals(keyValue.length > 1 ? keyValue[1] : "")) {
                                kept.add(item);
                            }
                        }
                        items = kept;
                    }
                }
                byte[] body = items.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }
}
