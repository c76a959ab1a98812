package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the game's update server, on loopback only. It takes the form POST that
 * UpdateAction sends, checks its sign, and offers PACKAGE_URL to a game whose version is below
 * NEWEST_VERSION. Run it with
 * java stubs/server/updateserver/UpdateServer.java PORT NEWEST_VERSION PACKAGE_URL FORCE PAY_SIGN
 * and point the SDK at it with -Djh.update.url=http://127.0.0.1:PORT/update.
 */
public class UpdateServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2],
                Boolean.parseBoolean(args[3]), args[4]);
        System.out.println("update server on http://127.0.0.1:" + server.getAddress().getPort() + "/update");
    }

    /**
     * @param port 0 for a free port
     */
    public static HttpServer start(int port, int newestVersion, String packageUrl, boolean force,
                                   String paySign) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String expected = md5(form.get("channel_id") + form.get("game_channel_id") + form.get("game_id")
                    + form.get("time") + form.get("version") + paySign);
            String answer;
            if (!expected.equals(form.get("sign"))) {
                answer = "{\"ret\":0,\"msg\":\"sign error\"}";
            } else if (Integer.parseInt(form.get("version")) < newestVersion) {
                answer = "{\"ret\":1,\"content\":{\"update_package_url\":\"" + packageUrl
                        + "\",\"is_force_update\":" + (force ? 1 : 0) + "}}";
            } else {
                answer = "{\"ret\":0,\"msg\":\"no update\"}";
            }
            reply(exchange, answer);
        });
        server.start();
        return server;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String md5(String message) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(message.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
