/*
 * Wraps the platform VideoView so that any prepared listener, even a null one, passes through a
 * wrapper that first records the video's width and height. The constructor installs that wrapper
 * with a null listener, so the size is recorded even if no caller sets one.
 */
package com.privatra.lib.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * A VideoView that keeps the size of the video it has prepared, for scaling it to the screen.
 */
public class VideoView extends android.widget.VideoView {
    /**
     * Both stay 0 until the first prepare. After that they hold the last prepared video's size.
     */
    private int videoWidth;
    private int videoHeight;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(null);
    }

    /**
     * A later call replaces the constructor's wrapper. The size is stored before the caller's
     * listener runs, so that listener can already read the getters.
     */
    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
