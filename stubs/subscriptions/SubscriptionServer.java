/*
 * Stand-in for the suite's REST business event subscription service: a small working replacement
 * that keeps subscriptions in memory, one for each event name and callback URL.
 */
package subscriptions;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SubscriptionServer {
    private static final String BASE = "/webservices/rest/subscription/";

    /** Usage: SubscriptionServer PORT USERNAME PASSWORD; serves on 127.0.0.1:PORT until stopped. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Subscription service stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts serving on 127.0.0.1:port (0 takes any free port). */
    public static HttpServer start(int port, String username, String password) throws IOException {
        String expected = "Basic " + Base64.getEncoder()
                .encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
        Set<String> subscriptions = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(),
                                                            StandardCharsets.UTF_8));
            String subscription = form.get("eventName") + " -> " + form.get("callbackURL");
            int status = 200;
            String answer;
            if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
                answer = "Unauthorized";
            } else if (!"POST".equals(exchange.getRequestMethod())
                       || !path.equals(BASE + "createSubscription/") && !path.equals(BASE + "deleteSubscription/")) {
                status = 404;
                answer = "Not found: " + exchange.getRequestMethod() + " " + path;
            } else if (form.get("eventName") == null || form.get("callbackURL") == null) {
                status = 400;
                answer = "eventName and callbackURL are required";
            } else if (path.endsWith("createSubscription/")) {
                answer = (subscriptions.add(subscription) ? "Subscription created: "
                                                          : "Subscription already exists: ") + subscription;
            } else {
                answer = (subscriptions.remove(subscription) ? "Subscription deleted: "
                                                             : "Subscription not found: ") + subscription;
            }
            System.out.println(exchange.getRequestMethod() + " " + path + " " + status + " " + answer);
            reply(exchange, status, answer);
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

    private static void reply(HttpExchange exchange, int status, String answer) throws IOException {
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
