/*
 * Stand-in for the entitlement server (sign-in and entitlement lists) that the app's
 * EntitlementService and, in content-viewer mode, DistributionService talk to over HTTP. It keeps
 * the users of a small data file (users.txt beside this file) and hands out tokens in memory.
 *
 * Run: java stubs/entitlement-server/EntitlementServer.java [port] [users-file]
 * (default port 8090, the app's shipped "EntitlementServerUrl"; default users file
 * stubs/entitlement-server/users.txt).
 *
 * Wire format:
 *   POST /signin and POST /distribution/signin, form fields user and password:
 *     200 <signin token="..." userName="..."/>, or 401 when user or password is wrong.
 *   GET /entitlements?token=...: 200 <entitlements><entitlement productId="..." type="..."
 *     subscriberId="..." subscriberType="..."/>...</entitlements> of the token's user, or 401 for
 *     an unknown token. GET /entitlements without a token lists the entitlements of user "*".
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class EntitlementServer {
    /** user name to password */
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    /** user name to the XML of the user's entitlements */
    private static final Map<String, String> ENTITLEMENTS = new HashMap<>();
    /** token to user name */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String usersFile = args.length > 1 ? args[1] : "stubs/entitlement-server/users.txt";
        for (String line : Files.readAllLines(Paths.get(usersFile), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (fields[0].isEmpty() || fields[0].startsWith("#")) {
                continue;
            }
            PASSWORDS.put(fields[0], fields[1]);
            StringBuilder xml = new StringBuilder("<entitlements>");
            for (String entitlement : fields.length > 2 ? fields[2].split(",") : new String[0]) {
                String[] parts = (entitlement + ":::").split(":", -1);
                xml.append("<entitlement productId=\"").append(escape(parts[0])).append("\" type=\"").append(escape(parts[1]))
                        .append("\" subscriberId=\"").append(escape(parts[2])).append("\" subscriberType=\"")
                        .append(escape(parts[3])).append("\"/>");
            }
            ENTITLEMENTS.put(fields[0], xml.append("</entitlements>").toString());
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/signin", EntitlementServer::signIn);
        server.createContext("/distribution/signin", EntitlementServer::signIn);
        server.createContext("/entitlements", EntitlementServer::entitlements);
        server.start();
        System.out.println("Entitlement server stand-in on http://localhost:" + port + " with " + PASSWORDS.size() + " users");
    }

    private static void signIn(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String user = form.get("user");
        if (!"POST".equals(exchange.getRequestMethod()) || user == null || "*".equals(user)
                || !form.getOrDefault("password", "").equals(PASSWORDS.get(user))) {
            System.out.println("sign-in refused: " + user);
            answer(exchange, 401, "<error>wrong user name or password</error>");
            return;
        }
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, user);
        System.out.println("signed in: " + user);
        answer(exchange, 200, "<signin token=\"" + token + "\" userName=\"" + escape(user) + "\"/>");
    }

    private static void entitlements(HttpExchange exchange) throws IOException {
        String token = parseForm(exchange.getRequestURI().getRawQuery()).get("token");
        String user = token == null ? "*" : TOKENS.get(token);
        if (user == null) {
            answer(exchange, 401, "<error>unknown token</error>");
            return;
        }
        answer(exchange, 200, ENTITLEMENTS.getOrDefault(user, "<entitlements></entitlements>"));
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new HashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static void answer(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
