/*
 * Opens a media source, tracks what the player has reached and what the caller wants, and sizes
 * the surface to the chosen aspect ratio. setVideoPath stores the Uri and calls openVideo, which
 * drops any old player, builds a new one through createPlayer, wires in the private listeners and
 * starts an asynchronous prepare. Each private listener first updates mCurrentState and
 * mTargetState, then forwards to the listener the caller set. start, pause and seekTo act at once
 * only in a playback state; before that, onPrepared applies the wish recorded in mTargetState and
 * mSeekWhenPrepared. The surface callbacks keep the current holder and pass it to whichever player
 * exists, so the surface and the player may be ready in either order.
 */
package com.soltalix.views.medias;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

import player.IjkSettings;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The video view both players play through, after the ijkplayer example's IjkVideoView: it opens
 * one IMediaPlayer per path, of the type its IjkSettings name (1 Android MediaPlayer, 2 ijk), and
 * passes the player's events on to the listeners set here. Unlike the example, setVideoPath keeps
 * the headers set before it in pendingHeaders, so the live player's User-Agent reaches the source.
 * The player draws into a SurfaceView, centred and sized by the stored aspect ratio: 0 fits the
 * video's own aspect (the whole view while its size is unknown), 4 is 16:9, 5 is 4:3.
 */
public class IjkVideoView extends FrameLayout {

    /**
     * mCurrentState takes these values for what the player has reached, and mTargetState for what
     * the caller last asked for; isInPlaybackState rejects ERROR, IDLE and PREPARING.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * The key prefix must be set before setVideoPath, because createPlayer reads the player type
     * and the MediaCodec choice only when a player is opened.
     */
    public IjkSettings settings;
    public IMediaPlayer mediaPlayer;
    /**
     * Read only in openVideo, so headers set after setVideoPath reach only the next source opened.
     */
    public Map<String, String> pendingHeaders;

    private final SurfaceView surfaceView;
    /**
     * Null until the surface is created and again after it is destroyed; openVideo passes it on
     * even when it is null.
     */
    private SurfaceHolder mSurfaceHolder;
    private Uri mUri;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    /**
     * A seek in milliseconds asked for before preparation; 0 means none, so seekTo(0) before
     * preparation is the same as no seek.
     */
    private long mSeekWhenPrepared;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings = new IjkSettings(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(mSHCallback);
        // The surface first fills the view; onMeasure then narrows it to the aspect ratio, and the
        // CENTER gravity centres the narrowed surface.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public IjkSettings getIjkSettings() {
        return settings;
    }

    public void setSettingsKeyPrefix(String keyPrefix) {
        settings.keyPrefix = keyPrefix;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    /**
     * Only written to preferences; it takes effect when createPlayer next builds an ijk player.
     */
    public void setMediaCodecEnabled(boolean enabled) {
        settings.sharedPreferences.edit().putBoolean(settings.getKey("ENABLE_MEDIACODEC"), enabled).apply();
    }

    /**
     * The ratio is not cached: requestLayout makes onMeasure read it again from preferences.
     */
    public void setAspectRatio(int aspectRatio) {
        settings.sharedPreferences.edit().putInt(settings.getKey("ASPECT_RATIO"), aspectRatio).apply();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Gives this view its own size; the surface is then measured again below with an exact
        // size that overrides the one this call gave it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int aspect = settings.sharedPreferences.getInt(settings.getKey("ASPECT_RATIO"), 0);
        int videoWidth = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
        // Values other than 4 and 5 fall through to the video's own ratio, and the ratio stays 0
        // while the player is missing or reports no size, which leaves the surface at the full
        // view size.
        float ratio = aspect == 4 ? 16f / 9 : aspect == 5 ? 4f / 3
                : videoWidth > 0 && videoHeight > 0 ? (float) videoWidth / videoHeight : 0;
        if (ratio > 0) {
            // The limiting side keeps its length: a 1920x1080 view at 4:3 has 1920 > 1440, so the
            // width becomes 1440; a 1000x1000 view with a 1280x720 video gets height round(1000 /
            // 1.778) = 563.
            if (width > height * ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        surfaceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private final SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // When no player exists yet, the holder is only stored, and openVideo hands it to the
            // next player.
            setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The player is given null so it stops drawing to a surface that no longer exists.
            setDisplay(null);
        }
    };

    private void setDisplay(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void setVideoPath(String path) {
        mUri = Uri.parse(path);
        // A seek recorded for the previous path must not apply to the new one.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (mUri == null) {
            return;
        }
        // false keeps mTargetState, so a start() called before the path was set still starts
        // playback once onPrepared runs.
        release(false);
        try {
            mediaPlayer = createPlayer(settings.getPlayerType());
            // The holder may still be null here; surfaceCreated supplies it later through
            // setDisplay.
            mediaPlayer.setDisplay(mSurfaceHolder);
            mediaPlayer.setOnPreparedListener(mPreparedListener);
            mediaPlayer.setOnInfoListener(mInfoListener);
            mediaPlayer.setOnErrorListener(mErrorListener);
            mediaPlayer.setOnCompletionListener(mCompletionListener);
            mediaPlayer.setDataSource(getContext(), mUri, pendingHeaders);
            mediaPlayer.prepareAsync();
            // Set only after prepareAsync returns; onPrepared moves the state on to PREPARED.
            mCurrentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException ex) {
            // A source that cannot be set or prepared ends in the error state for both the current
            // and the target state, and is reported through the same path as a player error, so
            // the caller's error listener hears it.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Only type 1 builds an Android MediaPlayer; type 2, and any other stored value, builds an ijk
     * player.
     */
    private IMediaPlayer createPlayer(int playerType) {
        if (playerType == IjkSettings.PV_PLAYER__AndroidMediaPlayer) {
            return new AndroidMediaPlayer();
        }
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        // MediaCodec decoding is on unless the preference has been switched off.
        boolean mediaCodec = settings.sharedPreferences.getBoolean(settings.getKey("ENABLE_MEDIACODEC"), true);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mediaCodec ? 1 : 0);
        return ijkMediaPlayer;
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            // The video size is known from now on, so for the video's own ratio onMeasure must run
            // again.
            requestLayout();
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // The pending seek is applied before start, so playback begins at the requested
            // position.
            if (mSeekWhenPrepared != 0) {
                seekTo((int) mSeekWhenPrepared);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(mp, what, extra);
            }
            // Always reports the event as handled, whatever the caller's listener returns.
            return true;
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mp, what, extra);
            }
            return true;
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // COMPLETED still counts as a playback state, so start() can play the same source
            // again without reopening it.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    /**
     * True only for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, and only while a player
     * exists.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // Recorded even when the player is not ready, so that onPrepared can start it later.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        // A player that is prepared but not playing is left as it is; only the target changes.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            // Kept until onPrepared, which calls seekTo again once the player is in a playback
            // state.
            mSeekWhenPrepared = msec;
        }
    }

    public int getDuration() {
        // -1 means the duration is not yet known; the player's long value is narrowed to int
        // milliseconds.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        // The Uri is kept, but nothing here opens a new player; setVideoPath must run again to
        // play.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /** Back to idle: the path is forgotten, so a later start() plays nothing until a new path. */
    public void reset() {
        release(true);
        mUri = null;
    }

    /**
     * Does nothing, and leaves both states unchanged, when no player exists.
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }
}
