package com.soltalix.pages.live.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;

import app.live.HttpStreamFetcher;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.soltalix.utils.AppMain;
import com.soltalix.views.medias.IjkVideoView;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import callbacks.PlayerEventListener;
import player.IjkSettings;
import zzl.wonderfulmoon.tv.R;

/** The live player as LivePlayerFragment joins it, against a stream served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * This value is sent as the User-Agent header and compared on the server side.
     */
    private static final String UA = "VideoPlayer Lavf/57.83.100";

    private HttpServer server;
    /**
     * The server thread appends while the test thread reads, hence the copy-on-write list.
     */
    private final List<String> userAgents = new CopyOnWriteArrayList<>();
    private final List<String> events = new ArrayList<>();
    private IPlayerImpl player;
    private FrameLayout root;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/live/1.ts", exchange -> {
            userAgents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            // 16 packets of the 188-byte transport-stream size, 3008 bytes in all, with a fixed
            // length.
            byte[] packets = new byte[188 * 16];
            exchange.sendResponseHeaders(200, packets.length);
            exchange.getResponseBody().write(packets);
            exchange.close();
        });
        server.start();

        // LivePlayerFragment's view hook builds the player this way, and onStart adds its listener
        player = new IPlayerImpl();
        player.setSettingsKeyPrefix(AppMain.res().getString(R.string.live_ijk_key_prefix));
        player.initPlayer(root = new FrameLayout(AppMain.ctx()));
        player.addListener(new PlayerEventListener() {
            @Override
            public void onPrepared() {
                events.add("prepared");
            }

            @Override
            public void onLoadStart() {
                // A failed load reaches the listener through onLoadStart, which the
                // unreachable-stream test expects as "error".
                events.add("error");
            }

            @Override
            public void onLoadEnd() {
                events.add("completion");
            }

            @Override
            public void onPlayerInfo(int what) {
            }
        });
    }

    @After
    public void tearDown() {
        player.release();
        server.stop(0);
    }

    /** Message 10 of the fragment: the URL with the decoder name and its User-Agent header. */
    private String play(String url, String dec) throws InterruptedException {
        events.clear();
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("User-Agent", UA);
        player.setVideoPath(AppMain.ctx(), url, dec, headers);
        // Waits up to 500 x 20 ms, about 10 s. Only the first event decides the result.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events.isEmpty() ? "nothing" : events.get(0);
    }

    private String streamUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/live/1.ts";
    }

    @Test
    public void unreachableStreamReportsTheError() throws Exception {
        int port;
        // The port is bound and then freed, so nothing listens on it and the connection is
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        assertEquals("error", play("http://127.0.0.1:" + port + "/live/1.ts", ""));
    }

    @Test
    public void everyDecoderOfTheMenuPlaysWithTheUserAgent() throws Exception {
        String[] decoders = AppMain.res().getStringArray(R.array.dec_val_arr);
        assertTrue(decoders.length > 0);
        for (String dec : decoders) {
            assertEquals(dec, "prepared", play(streamUrl(), dec));
            // The last header recorded belongs to this decoder's play.
            assertEquals(dec, UA, userAgents.get(userAgents.size() - 1));
        }
        // no decoder chosen: the channel's own
        assertEquals("prepared", play(streamUrl(), ""));
    }

    @Test
    public void vodDecoderChoiceIsKeptApartFromTheLivePlayers() throws Exception {
        // VodPlayerPage's view as its layout inflates it, and its software-decoding button
        IjkVideoView vodView = new IjkVideoView(AppMain.ctx(), null);
        // Software decoding for VOD is stored under the VOD view's own key.
        vodView.setMediaCodecEnabled(false);
        // the live player then plays with MediaCodec under its own prefix
        play(streamUrl(), "IJK_H");

        IjkSettings settings = vodView.settings;
        // The VOD key still reads false after the live player stored true under the live prefix,
        // so neither setting overwrote the other.
        assertFalse(settings.sharedPreferences.getBoolean(settings.getKey("ENABLE_MEDIACODEC"), true));
        String livePrefix = AppMain.res().getString(R.string.live_ijk_key_prefix);
        assertTrue(settings.sharedPreferences.getBoolean(livePrefix + "ENABLE_MEDIACODEC", false));
    }

    @Test
    public void theTouchListenerGetsTheTouchesOfThePlayingView() throws Exception {
        List<MotionEvent> touches = new ArrayList<>();
        player.setOnTouchListener((v, event) -> touches.add(event));
        play(streamUrl(), "");
        // Child 0 of the root is the view that initPlayer added for playing.
        root.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(1, touches.size());
    }

    @Test
    public void anImageRequestThatCannotBeBuiltFailsTheLoad() {
        List<Exception> failures = new ArrayList<>();
        // OkHttp cannot build a request for ftp. The failure is reported at once, since the count
        // is checked with no waiting, and exactly once.
        new HttpStreamFetcher(new OkHttpClient(), new GlideUrl("ftp://127.0.0.1/logo.png"), null)
                .loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
                    @Override
                    public void onDataReady(InputStream data) {
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        failures.add(e);
                    }
                });
        assertEquals(1, failures.size());
    }
}
