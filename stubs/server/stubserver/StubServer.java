/*
 * Stand-in for the app's backend: a small HTTP server on loopback that serves, from the data folder
 * it is given (stubs/server/data by default):
 *   /config             config.json, the main config, with ${host} made this server's host:port
 *   /weather?cityid=ID  weather/ID.json wrapped as {"HeWeather":[...]}, or status "unknown city"
 *   /<file>             any other file of the folder (the game page, the logo)
 * Run: java stubs/server/stubserver/StubServer.java [port] [data folder]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubServer {

    public static final int DEFAULT_PORT = 8765;

    private final HttpServer server;
    private final Path dataDir;

    public StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/config")) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                String config = new String(Files.readAllBytes(dataDir.resolve("config.json")), StandardCharsets.UTF_8);
                send(exchange, 200, "application/json", config.replace("${host}", host).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/weather")) {
                send(exchange, 200, "application/json", weather(queryParam(exchange, "cityid")));
            } else {
                Path file = dataDir.resolve(path.substring(1)).normalize();
                if (!file.startsWith(dataDir) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentType(file), Files.readAllBytes(file));
                }
            }
        } catch (IOException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] weather(String cityId) throws IOException {
        Path file = dataDir.resolve("weather").resolve(cityId + ".json");
        String city = cityId.matches("[A-Za-z0-9]+") && Files.isRegularFile(file)
                ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8)
                : "{\"status\":\"unknown city\"}";
        return ("{\"HeWeather\":[" + city + "]}").getBytes(StandardCharsets.UTF_8);
    }

    private static String queryParam(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString();
        if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".json")) {
            return "application/json";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        new StubServer(port, dataDir).start();
        System.out.println("stub server on http://127.0.0.1:" + port + "/ serving " + dataDir);
    }
}
