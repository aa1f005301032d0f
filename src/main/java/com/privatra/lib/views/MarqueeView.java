package com.privatra.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line of text that scrolls from the right edge to the left while scrolling is on, and then
 * starts again from the right, speed pixels a frame.
 */
public class MarqueeView extends TextView implements Runnable {
    private static final long FRAME_MS = 16L;
    public boolean scrolling;
    public float speed = 2.0f;
    private float offset;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    public void startScroll() {
        // Without this guard a second start would post the runnable again, running two frame loops
        // and doubling the speed.
        if (scrolling) {
            return;
        }
        scrolling = true;
        // The text starts just past the right edge. Before layout getWidth() is 0, so the text
        // then starts at the left edge.
        offset = getWidth();
        post(this);
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(this);
        offset = 0;
        scrollTo(0, 0);
    }

    @Override
    public void run() {
        if (!scrolling) {
            return;
        }
        // offset counts down from the width: at speed 2 a 300 px wide view takes 150 frames to
        // bring the text's start to the left edge.
        offset -= speed;
        // Past its own width off the left edge, the text comes back in from the right.
        if (offset < -getPaint().measureText(getText().toString())) {
            offset = getWidth();
        }
        // A negative scroll moves the content right, so offset 100 shows the text starting 100 px
        // from the left.
        scrollTo((int) -offset, 0);
        // Reposts only while scrolling is on; stopScroll removes a pending post.
        postDelayed(this, FRAME_MS);
    }
}
