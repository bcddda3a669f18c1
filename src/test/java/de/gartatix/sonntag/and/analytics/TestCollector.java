package de.gartatix.sonntag.and.analytics;

import com.google.common.base.Charsets;
import com.google.common.io.ByteStreams;
import com.google.common.io.Files;
import com.sun.net.httpserver.HttpServer;

import de.gartatix.sonntag.and.MainApplication;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

/**
 * A test's own analytics collector: a JDK HttpServer on a free local port, named in the app's
 * local settings file before the test runs. It keeps every event it receives.
 */
public class TestCollector extends ExternalResource {
    private final BlockingQueue<JSONObject> _events = new LinkedBlockingQueue<JSONObject>();
    private HttpServer _server;

    @Override
    protected void before() throws Exception {
        _server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        _server.createContext("/events", exchange -> {
            try {
                _events.add(new JSONObject(new String(ByteStreams.toByteArray(exchange.getRequestBody()), Charsets.UTF_8)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        _server.start();
        Files.asCharSink(new File(MainApplication.getAppContext().getFilesDir(), "settings.json"), Charsets.UTF_8).write(
                "{\"AnalyticsCollectorUrl\":\"http://localhost:" + _server.getAddress().getPort() + "/events\"}");
    }

    @Override
    protected void after() {
        _server.stop(0);
    }

    /** The next event received within the given seconds, or null. */
    public JSONObject poll(long seconds) throws InterruptedException {
        return _events.poll(seconds, TimeUnit.SECONDS);
    }
}
