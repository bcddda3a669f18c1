/*
 * Answers sign-in and entitlement requests from a JDK HttpServer on a port the system picks, and
 * writes the port into the settings file. Tests tune the entitlement answers through the public
 * fields and call stop when done. waitFor lets a test wait on the main looper for results that
 * come from those requests.
 */
package de.gartatix.sonntag.and.auth;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

/**
 * The entitlement server's wire format on a free local port, for the tests: "ann"/"secret" signs
 * in with token "t-ann". Points the app's local settings at it.
 */
public class FakeEntitlementServer {
    /**
     * The fields are volatile because the server's handlers read them on its own thread while the
     * test sets them.
     */
    public volatile int entitlementStatus = 200;
    public volatile String publicEntitlements = "";
    public volatile String annEntitlements = "";
    private final HttpServer _server;

    public FakeEntitlementServer(Context context, boolean contentViewer) throws IOException {
        _server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // With contentViewer the sign-in path is /distribution/signin, otherwise /signin; the same
        // flag goes into the settings file.
        _server.createContext(contentViewer ? "/distribution/signin" : "/signin", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String form = new String(exchange.getRequestBody().readAllBytes(), Charsets.UTF_8);
                // Only the exact body user=ann&password=secret gets 200; any other body gets 401
                // with the same XML.
                answer(exchange, form.equals("user=ann&password=secret") ? 200 : 401, "<signin token=\"t-ann\" userName=\"ann\"/>");
            }
        });
        _server.createContext("/entitlements", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A query of exactly token=t-ann gets annEntitlements; any other query, or none,
                // gets publicEntitlements. Both are wrapped in an entitlements element and sent
                // with entitlementStatus.
                boolean ann = "token=t-ann".equals(exchange.getRequestURI().getQuery());
                answer(exchange, entitlementStatus, "<entitlements>" + (ann ? annEntitlements : publicEntitlements) + "</entitlements>");
            }
        });
        _server.start();
        Files.asCharSink(new File(context.getFilesDir(), "settings.json"), Charsets.UTF_8).write("{\"EntitlementServerUrl\":\"http://localhost:"
                + _server.getAddress().getPort() + "\",\"AdobeContentViewer\":" + contentViewer + "}");
    }

    private static void answer(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] body = xml.getBytes(Charsets.UTF_8);
        // Sends the body length as the content length; closing the stream ends the exchange.
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public void stop() {
        _server.stop(0);
    }

    /**
     * Idles the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            // The condition is read before the idle, and the looper is idled even when it holds,
            // so work left posted runs before returning. The limit is 1000 rounds with a 10 ms
            // sleep each, plus the time the calls take.
            boolean met = condition.call();
            shadowOf(Looper.getMainLooper()).idle();
            if (met) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
