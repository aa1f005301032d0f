/*
 * Stand-in for ijkplayer-java's tv.danmaku.ijk.media.player.AbstractMediaPlayer (the native
 * ijkplayer cannot load on the JVM). Besides the listeners of the real class it holds the plain
 * source reader both stand-in players play through. It decodes nothing: it opens the data source
 * with the headers given, on a background thread, and reports on the main looper:
 * - prepared once the first bytes arrive, error when the source cannot be opened, answers an HTTP
 *   error or fails while read;
 * - info MEDIA_INFO_VIDEO_RENDERING_START on the first start, and MEDIA_INFO_BUFFERING_START then
 *   MEDIA_INFO_BUFFERING_END on a seek once prepared, as a network player re-buffering there;
 * - completion when a stream's body ends while playing, or, for an HLS playlist closed by
 *   #EXT-X-ENDLIST, when the position reaches its duration.
 * The duration is the sum of such a playlist's #EXTINF lengths, 0 (unknown, live) otherwise; the
 * position runs on the clock while playing, from where seekTo put it. The display given is not
 * drawn into and the video size stays 0 (unknown).
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private static final int TIMEOUT_MS = 10000;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCompletionTask = this::complete;
    private Uri mUri;
    private Map<String, String> mHeaders;
    // Bumped on the main thread by every stop; the reader and its events of an older session stop.
    private volatile int mSession;
    private volatile URLConnection mConnection;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mRenderingStarted;
    private boolean mEnded;
    private long mDuration;
    private long mPosition;
    private long mPlayStart;

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public final void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void resetListeners() {
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
    }

    /**
     * The holder is ignored here, so nothing is drawn; ijkplayer renders the decoded video onto
     * the holder's surface.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mUri = uri;
        mHeaders = headers;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (mUri == null) {
            throw new IllegalStateException("no data source");
        }
        final int session = ++mSession;
        final String url = mUri.toString();
        final Map<String, String> headers = mHeaders;
        new Thread(() -> read(session, url, headers), "ijk-source").start();
    }

    private void read(int session, String url, Map<String, String> headers) {
        InputStream in = null;
        try {
            URLConnection connection = new URL(url).openConnection();
            mConnection = connection;
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code >= 400) {
                    throw new IOException("HTTP " + code);
                }
            }
            in = connection.getInputStream();
            byte[] buf = new byte[8192];
            int n = in.read(buf);
            if (n <= 0) {
                throw new EOFException("empty source");
            }
            if (new String(buf, 0, n, StandardCharsets.ISO_8859_1).startsWith("#EXTM3U")) {
                ByteArrayOutputStream playlist = new ByteArrayOutputStream();
                do {
                    playlist.write(buf, 0, n);
                } while (session == mSession && (n = in.read(buf)) != -1);
                final long duration = playlistDuration(playlist.toString("UTF-8"));
                post(session, () -> prepared(duration));
            } else {
                post(session, () -> prepared(0));
                while (session == mSession && in.read(buf) != -1) {
                    // a stream is read as it arrives, as a player would take it in
                }
                post(session, this::ended);
            }
        } catch (IOException | RuntimeException e) {
            post(session, this::error);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The sum of the #EXTINF lengths in ms of a playlist closed by #EXT-X-ENDLIST, else 0. */
    private static long playlistDuration(String playlist) {
        double seconds = 0;
        for (String line : playlist.split("\\r?\\n")) {
            if (line.startsWith("#EXTINF:")) {
                int end = line.indexOf(',');
                seconds += Double.parseDouble(line.substring(8, end < 0 ? line.length() : end).trim());
            }
        }
        return playlist.contains("#EXT-X-ENDLIST") ? Math.round(seconds * 1000) : 0;
    }

    private void post(final int session, final Runnable event) {
        mMainHandler.post(() -> {
            if (session == mSession) {
                event.run();
            }
        });
    }

    private void prepared(long duration) {
        mPrepared = true;
        mDuration = duration;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
    }

    private void ended() {
        mEnded = true;
        scheduleCompletion();
    }

    private void error() {
        mPosition = getCurrentPosition();
        mPlaying = false;
        mMainHandler.removeCallbacks(mCompletionTask);
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
        }
    }

    private void complete() {
        mPosition = getCurrentPosition();
        mPlaying = false;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    private void scheduleCompletion() {
        mMainHandler.removeCallbacks(mCompletionTask);
        if (!mPlaying) {
            return;
        }
        if (mDuration > 0) {
            mMainHandler.postDelayed(mCompletionTask, mDuration - getCurrentPosition());
        } else if (mEnded) {
            mMainHandler.post(mCompletionTask);
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (!mPrepared || mPlaying) {
            return;
        }
        mPlaying = true;
        mPlayStart = SystemClock.uptimeMillis();
        if (!mRenderingStarted) {
            mRenderingStarted = true;
            post(mSession, () -> info(MEDIA_INFO_VIDEO_RENDERING_START));
        }
        scheduleCompletion();
    }

    @Override
    public void pause() throws IllegalStateException {
        mPosition = getCurrentPosition();
        mPlaying = false;
        mMainHandler.removeCallbacks(mCompletionTask);
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        mPosition = Math.max(0, mDuration > 0 ? Math.min(msec, mDuration) : msec);
        mPlayStart = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (mPrepared) {
            post(mSession, () -> info(MEDIA_INFO_BUFFERING_START));
            post(mSession, () -> info(MEDIA_INFO_BUFFERING_END));
        }
    }

    private void info(int what) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(this, what, 0);
        }
    }

    @Override
    public long getCurrentPosition() {
        long position = mPlaying ? mPosition + SystemClock.uptimeMillis() - mPlayStart : mPosition;
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    /**
     * Always 0 here; ijkplayer reports the decoded video's width once the stream's size is known.
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    /**
     * Always 0 here; ijkplayer reports the decoded video's height once the stream's size is known.
     */
    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void stop() throws IllegalStateException {
        close();
    }

    @Override
    public void reset() {
        close();
        mUri = null;
        mHeaders = null;
    }

    @Override
    public void release() {
        close();
        resetListeners();
    }

    private void close() {
        mSession++;
        mMainHandler.removeCallbacksAndMessages(null);
        mPrepared = false;
        mPlaying = false;
        mRenderingStarted = false;
        mEnded = false;
        mDuration = 0;
        mPosition = 0;
        URLConnection connection = mConnection;
        mConnection = null;
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).disconnect();
        }
    }
}
