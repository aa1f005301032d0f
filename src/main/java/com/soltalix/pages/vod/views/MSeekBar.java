/*
 * A seek bar moved by left/right or minus/plus keys to pick a playback position in milliseconds,
 * measured against a video's duration. attachVideoView must run first: it stores the duration and
 * resets the position and the step, and until then key presses are ignored. Each press grows the
 * step, moves the tracked position, redraws the progress and asks the listener to show a preview.
 * resetSeekOpDatas ends a key-seek run and restores the first step.
 */
package com.soltalix.pages.vod.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.soltalix.views.medias.IjkVideoView;

import app.vod.search.VodPlayerPage;

import listeners.SeekListener;

public class MSeekBar  extends AppCompatSeekBar {

    private static final String TAG = "MSeekBar";

    private Context mContext;
    private IjkVideoView videoView;
    /**
     * Read once when the video view is attached; later changes to the duration are not picked up.
     */
    private long totalTimestamp;
    private SeekListener seekBarChangeListener;
    private boolean keySeek;//contro click left right key
    private Handler handler;
    private long startTimestamp;
    private int keyCount;
    private int secondSeekEach=15_000; //ms
    /**
     * Upper bound for the growing step. It is 0 until a key press sets it, so calling handleSeek
     * before any key press does not grow the step.
     */
    private int seeckEachUpLimit;
    private int curSecondSeekEach;
    /**
     * Position in ms that the next step is added to; the -1 set on attach is treated as 0.
     */
    private int mCurrentTimestamp;

    public MSeekBar(Context context) {
        this(context, null);
    }

    public MSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void attachVideoView(IjkVideoView videoView, Handler handler){
        if (videoView == null)
            return;
        this.videoView = videoView;
        totalTimestamp = videoView.getDuration();
        mCurrentTimestamp = -1;
        this.handler = handler;
        startTimestamp = 0;
        resetSecondSeekEach();
    }
    private void resetSecondSeekEach(){
        curSecondSeekEach = secondSeekEach;
    }

    public synchronized void handleSeek(boolean really){
        keySeek = true;
        // Each call grows the step by secondSeekEach until it reaches the limit. With 15 s and 120
        // s, presses after a reset move by 30, 45, and so on up to 120 s, then 120 s each.
        if (curSecondSeekEach < seeckEachUpLimit){
            curSecondSeekEach += secondSeekEach; //放大寻址
        }
        int currentTimestampDelta = curSecondSeekEach;
        if (mCurrentTimestamp <= 0){
            mCurrentTimestamp = 0;
        }
        mCurrentTimestamp += really ? currentTimestampDelta : -currentTimestampDelta;
        if (mCurrentTimestamp < 0)
            mCurrentTimestamp = 0;
        else if (mCurrentTimestamp > totalTimestamp)
            mCurrentTimestamp = (int) totalTimestamp;
        // Progress is the position's share of the duration, scaled to getMax(). With a duration of
        // 600000, a max of 1000 and a position of 60000, one forward press after a reset gives
        // 90000 and progress 150.
        setProgress(
                (int) (((double) mCurrentTimestamp/(double) totalTimestamp) * getMax()));
        if (seekBarChangeListener != null){
            // The cast requires the listener passed to setOnSeekBarChangeListener to be a
            // VodPlayerPage.SeekBarListener; a preview is requested only when its player is set.
            VodPlayerPage.SeekBarListener seekBarListener
                    = (VodPlayerPage.SeekBarListener) seekBarChangeListener;
            if (seekBarListener.player != null)
                seekBarListener.showSeekPreview(mCurrentTimestamp);
        }
    }

    /**
     * Each press resets the step to 15 s and the limit to 120 s, overriding the setters. The
     * superclass is never called and false is always returned, so the bar's own key stepping does
     * not run and the event is not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (videoView == null){
            return false;
        }
        if (isEnabled()){
            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    secondSeekEach=15_000;
                    seeckEachUpLimit=120_000;
                    handleSeek(false);
                    return false;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_PLUS:
                    secondSeekEach=15_000;
                    seeckEachUpLimit=120_000;
                    handleSeek(true);
                    return false;
            }
        }
        return false;
    }

    /**
     * Call this when a key-seek run ends, so the next press starts again from the first step.
     */
    public void resetSeekOpDatas(){
        keySeek = false;
        resetSecondSeekEach();
    }

    public boolean isKeySeek() {
        return keySeek;
    }

    public void setKeySeek(boolean keySeek) {
        this.keySeek = keySeek;
    }

    @Override
    public synchronized void setMax(int max) {

        super.setMax(max);
    }

    /**
     * Sets the position the next handleSeek step starts from; a value of 0 or below starts at 0.
     */
    public void changeCurrentTimestamp(int currentTimestamp){
        this.mCurrentTimestamp = currentTimestamp;
    }

    public void setOnSeekBarChangeListener(SeekListener l) {
        seekBarChangeListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    public int getSecondSeekEach() {
        return secondSeekEach;
    }

    public void setSecondSeekEach(int secondSeekEach) {
        this.secondSeekEach = secondSeekEach;
    }

    public int getSeeckEachUpLimit() {
        return seeckEachUpLimit;
    }

    public void setSeeckEachUpLimit(int seeckEachUpLimit) {
        this.seeckEachUpLimit = seeckEachUpLimit;
    }
}
