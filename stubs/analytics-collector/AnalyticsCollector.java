/*
 * Stand-in for the analytics collection server that the app's TrackerService sends its events to
 * (setting "AnalyticsCollectorUrl"). It accepts a POST on any path, appends the JSON body as one
 * line to a file, prints it and answers 204.
 *
 * Run: java stubs/analytics-collector/AnalyticsCollector.java [port] [file]
 * (defaults: port 8091, file analytics-events.jsonl in the current folder).
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class AnalyticsCollector {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        Path file = Paths.get(args.length > 1 ? args[1] : "analytics-events.jsonl");

        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace('\n', ' ').trim();
            }
            synchronized (AnalyticsCollector.class) {
                Files.write(file, (body + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            System.out.println(body);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Analytics collector on port " + port + ", recording to " + file.toAbsolutePath());
    }
}
