package com.gsoft.mitv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the local stream engine (a P2P live engine that cannot be had) that the engine
 * service runs on 127.0.0.1:9906. It answers what ChannelSwitcher asks:
 * - {@code /cmd.xml?cmd=switch_chan&id=<id>&server=<host>:<port>} switches the engine to stream
 *   id of that server and replies {@code <result>success</result>} (without an id or a server it
 *   replies failed);
 * - {@code /<id>.ts} then serves that stream live: it relays {@code http://<host>:<port>/<id>.ts}
 *   and, each time the source ends, fetches it again, until the player hangs up. A source that
 *   does not answer at the start gives 502, an id never switched to 404.
 * It decodes nothing.
 */
public final class StreamEngine {
    public static final int PORT = 9906;
    private static final long REFETCH_MS = 500;

    private static HttpServer server;
    private static volatile boolean running;
    private static final Map<String, String> sources = new ConcurrentHashMap<>();

    private StreamEngine() {
    }

    /** Starts the engine once per process; later calls do nothing while it runs. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        s.createContext("/", StreamEngine::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stream-engine");
            t.setDaemon(true);
            return t;
        }));
        running = true;
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        running = false;
        server.stop(0);
        server = null;
        sources.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Connection", "close");
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/cmd.xml")) {
                switchChannel(exchange);
            } else if (path.endsWith(".ts")) {
                relay(exchange, sources.get(path.substring(1, path.length() - 3)));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private static void switchChannel(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String id = query.get("id");
        String from = query.get("server");
        boolean ok = "switch_chan".equals(query.get("cmd")) && id != null && !id.isEmpty()
                && from != null && !from.isEmpty();
        if (ok) {
            sources.put(id, String.format("http://%s/%s.ts", from, id));
        }
        byte[] body = String.format("<?xml version=\"1.0\"?><result>%s</result>", ok ? "success" : "failed")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void relay(HttpExchange exchange, String source) throws IOException {
        if (source == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        HttpURLConnection connection = open(source);
        if (connection == null) {
            exchange.sendResponseHeaders(502, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "video/mp2t");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        byte[] buf = new byte[8192];
        try {
            while (running && connection != null) {
                InputStream in = connection.getInputStream();
                int n;
                while ((n = in.read(buf)) != -1) {
                    // a write fails once the player hangs up, and that ends the relay
                    out.write(buf, 0, n);
                    out.flush();
                }
                connection.disconnect();
                Thread.sleep(REFETCH_MS);
                connection = open(source);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The source's connection, or null when it does not answer with 200. */
    private static HttpURLConnection open(String source) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() == 200) {
                return connection;
            }
            connection.disconnect();
        } catch (IOException e) {
            // no source
        }
        return null;
    }
}
