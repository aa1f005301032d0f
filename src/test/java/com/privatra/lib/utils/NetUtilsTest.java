package com.privatra.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.soltalix.MainActivityTest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network rules login and every download rest on, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {
    private HttpServer server;
    private String base;
    /**
     * Synchronized because the server's handler adds paths on its own thread while the test thread
     * reads the list.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws IOException {
        MainActivityTest.saveMacs();
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** /down/* fails; /login sets a cookie, /next echoes the cookie, /headers the device_model header; the rest echo method and body. */
    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        seen.add(path);
        if (path.startsWith("/down/")) {
            // Status 500 with a length of -1 sends no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        if (path.equals("/login")) {
            ex.getResponseHeaders().add("Set-Cookie", "sid=abc123; Path=/");
        }
        // Echoes the method and body for the other routes, e.g. "GET|" for a bodyless GET.
        String reply = path.equals("/next") ? ex.getRequestHeaders().getFirst("Cookie")
                : path.equals("/headers") ? ex.getRequestHeaders().getFirst("device_model")
                : ex.getRequestMethod() + "|" + body;
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    @Test
    public void triesBaseUrlsInOrderUntilOneAnswers() {
        List<String> bases = Arrays.asList(base + "/down", base + "/up", base + "/other");
        // The /down base fails with 500, so NetUtils moves on to /up, which answers "GET|"; seen
        // then shows that /other was never asked and that the path is joined to each base with a
        // slash.
        assertEquals("GET|", NetUtils.Ins().getUrl("list/live.txt", bases, 0));
        assertEquals(Arrays.asList("/down/list/live.txt", "/up/list/live.txt"), seen);
    }

    @Test
    public void retriesAFailingUrlTheTimesAsked() {
        // Asking for 2 retries means 3 requests in all, the first try plus two more, each answered
        // with 500, after which getUrl returns null.
        assertNull(NetUtils.Ins().getUrl(base + "/down/epg", 2));
        assertEquals(3, seen.size());
    }

    @Test
    public void postsFormFieldsWhenGivenAndGetsOtherwise() {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("user", "a b");
        fields.put("pwd", "x&y");
        // Fields are sent in insertion order and percent-encoded: the space becomes %20 and &
        // becomes %26. The null header map is cast so the map-taking overload is chosen.
        assertEquals("POST|user=a%20b&pwd=x%26y", NetUtils.Ins().getUrl(base + "/form", (Map<String, String>) null, fields));
        assertEquals("GET|", NetUtils.Ins().getUrl(base + "/form"));
    }

    @Test
    public void aForcetvRequestWithNoHeaderMapStillCarriesTheDeviceHeaders() {
        // With null for both maps, the /headers route echoes the device_model header, which must
        // still carry the expected model string.
        assertEquals("HuaWei Mate 50", NetUtils.Ins().getForcetvUrl(base + "/headers", null, null));
    }

    @Test
    public void keepsAHostsCookiesForTheNextRequest() {
        // The Set-Cookie from /login must be kept for the host and sent back on /next, which
        // echoes the Cookie header as sid=abc123, without the Path attribute.
        NetUtils.Ins().getUrl(base + "/login");
        assertEquals("sid=abc123", NetUtils.Ins().getUrl(base + "/next"));
    }
}
