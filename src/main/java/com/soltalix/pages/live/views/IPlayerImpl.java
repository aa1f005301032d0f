/*
 * Puts an ijk video view behind the LivePlayer interface. initPlayer loads the native libraries
 * and creates the callback adapters, so it must run before setVideoPath, which needs rootV and
 * those adapters. setVideoPath picks a decoder code and passes a player type and MediaCodec flag
 * to setVideoPathImpl. That method creates the IjkVideoView on first use inside rootV, writes the
 * settings the next player reads, and sets the path. Player callbacks reach every registered
 * PlayerEventListener through the static adapter classes, which hold a back-reference that release
 * clears.
 */
package com.soltalix.pages.live.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.core.view.GestureDetectorCompat;

import app.codec.CodecUtils;
import callbacks.LivePlayer;
import callbacks.PlayerEventListener;
import player.IjkSettings;

import com.privatra.lib.utils.ShareAdapter;
import com.soltalix.utils.AppMain;
import com.soltalix.views.medias.IjkVideoView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import zzl.wonderfulmoon.tv.R;

public class IPlayerImpl implements LivePlayer {

    private static final String TAG = IPlayerImpl.class.getSimpleName();

    private ViewGroup rootV;
    private IjkVideoView videoView;

    private MOnPreparedListener mOnPreparedListener;
    private MOnInfoListener mOnInfoListener;
    private MOnErrorListener mOnErrorListener;
    private MOnCompletionListener mOnCompletionListener;

    /**
     * Kept in insertion order without duplicates; release sets it to null, after which
     * addListener, delListener and every adapter skip it.
     */
    private List<PlayerEventListener> listeners = new ArrayList<>();
    private GestureDetectorCompat mDetector;

    private View.OnKeyListener onKeyListener;
    private View.OnTouchListener onTouchListener;

    /**
     * Pushed to the view on every setVideoPathImpl call, so a prefix changed here applies from the
     * next setVideoPath.
     */
    private String ijkKeyPrefix = "";

    @Override
    public void initPlayer(ViewGroup rootV) {
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Profiling started here is ended by native_profileEnd at the end of release.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        this.rootV = rootV;
        // Each adapter keeps this instance to reach listeners and videoView; release nulls that
        // link so callbacks arriving later return at once.
        mOnPreparedListener = new MOnPreparedListener(this);
        mOnInfoListener = new MOnInfoListener(this);
        mOnErrorListener = new MOnErrorListener(this);
        mOnCompletionListener = new MOnCompletionListener(this);
    }

    @Override
    public void addListener(PlayerEventListener l) {
        // The listeners check covers calls made after release.
        if (null == l || null == listeners) {
            return;
        }

        // Ignoring duplicates means a listener gets each event once, however often it is added.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    @Override
    public void delListener(PlayerEventListener l) {
        if (null == l || null == listeners) {
            return;
        }
        listeners.remove(l);
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    public void setSettingsKeyPrefix(String keyPrefix) {
        this.ijkKeyPrefix = keyPrefix;
    }

    public void show(boolean show) {
    }

    public void pause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void release() {
        // Outside listeners and the info, prepared and completion adapters are cut loose before
        // the view is released, so callbacks fired while it shuts down find hostCls null and
        // return.
        onKeyListener = null;
        onTouchListener = null;
        if (null != listeners) {
            listeners.clear();
            listeners = null;
        }
        if (null != mOnInfoListener) {
            mOnInfoListener.release();
            mOnInfoListener = null;
        }
        if (null != mOnPreparedListener) {
            mOnPreparedListener.release();
            mOnPreparedListener = null;
        }
        if (null != mOnCompletionListener) {
            mOnCompletionListener.release();
            mOnCompletionListener = null;
        }
        if (videoView != null) {
            videoView.release(true);
            // With the field null, the next setVideoPathImpl builds and attaches a new view.
            videoView = null;
        }

        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    public void setVideoPath(Context context, String pathUrl, String decStr, ArrayMap<String, String> headers) {
        // The old stream is stopped before the decoder is resolved, so nothing plays while
        // settings are rewritten.
        stop();
        int dec;
        // An empty or null name goes the same way as code 1, the default path below.
        if (TextUtils.isEmpty(decStr)) {
            dec = 1;
        } else {
            dec = CodecUtils.fromName(decStr);
        }
        // 默认解码
        if (1 == dec) {
            // Code 6 stays only if reading or parsing the stored preference under dec_key throws;
            // otherwise the parsed preference replaces it.
            dec = 6;
            try {
                String str = ShareAdapter.Ins(context).getStr(AppMain.res().getString(R.string.dec_key));
                dec = CodecUtils.fromName(str);
            } catch (Exception e) {
            }
        }

        // The decoder type is remapped to the case that plays it.
        dec = fromCode(dec);

        switch (dec) {
            // use android mediacodec
            case 1: {
                setVideoPathImpl(2, true, pathUrl, headers);
                break;
            }
            // use android mediacodec
            case 5: {
                setVideoPathImpl(1, true, pathUrl, headers);
                break;
            }
            case 2: {
                setVideoPathImpl(2, false, pathUrl, headers);
                break;
            }
        }
    }

    /**
     * Decoder type (CodecUtils.fromName) to the case above: IJK_H plays on ijk with MediaCodec,
     * VLC_H and VLC_S on the Android MediaPlayer, IJK_S, IJK_SS and NONE on ijk in software.
     */
    private static int fromCode(int dec) {
        switch (dec) {
            case 2:
                return 1;
            case 4:
            case 5:
                return 5;
            default:
                return 2;
        }
    }

    public void changeDec(Context context, String decStr) {
    }

    public void updateHeader(ArrayMap<String, String> headers) {
    }

    @Override
    public void stop() {
        // Does nothing before the first setVideoPath, because the view is created lazily.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    private void setVideoPathImpl(int playerType, boolean enableMediacodec, String pathUrl, ArrayMap<String, String> headers) {
        // Created and attached to rootV once, filling it, with the four adapters set a single
        // time; later calls reuse this view.
        if (videoView == null) {
            videoView = new IjkVideoView(rootV.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(params);
            videoView.setOnPreparedListener(mOnPreparedListener);
            videoView.setOnInfoListener(mOnInfoListener);
            videoView.setOnErrorListener(mOnErrorListener);
            videoView.setOnCompletionListener(mOnCompletionListener);
            rootV.addView(videoView);
        }

        // The prefix and key listener are applied on every call so changes made since the last
        // path take effect.
        videoView.setSettingsKeyPrefix(ijkKeyPrefix);
        videoView.setOnKeyListener(onKeyListener);
        // The touch handler defers to mDetector when one is set, else to the listener given to
        // setOnTouchListener, and otherwise leaves the event unconsumed.
        videoView.setOnTouchListener((v, event) -> {
            if (null != mDetector) {
                return mDetector.onTouchEvent(event);
            } else if (null != onTouchListener) {
                return onTouchListener.onTouch(v, event);
            } else {
                return false;
            }
        });

        // These values must be written before stopPlayback and setVideoPath, because the player
        // built for the new path reads them. apply updates the in-memory preferences at once and
        // writes to disk later.
        IjkSettings settings = videoView.getIjkSettings();
        // 播放器类型设置
        if (1 <= playerType && 3 >= playerType) {
            settings.sharedPreferences.edit().putInt(settings.getKey("PLAYER_TYPE"), playerType).apply();
        }

        // 硬解开关
        settings.sharedPreferences.edit().putBoolean(settings.getKey("ENABLE_MEDIACODEC"), enableMediacodec).apply();
        settings.sharedPreferences.edit().putBoolean(settings.getKey("ENABLE_MEDIACODEC"), enableMediacodec).apply();
        // Auto-rotation follows the same MediaCodec flag.
        settings.sharedPreferences.edit().putBoolean(settings.getKey("ENABLE_MEDIACODEC_AUTO_ROTATE"), enableMediacodec).apply();

        videoView.stopPlayback();

        // 请求头交给 setVideoPath 新建的播放器
        videoView.pendingHeaders = headers;
        videoView.setVideoPath(pathUrl);

        // Type 1 is not started here; MOnPreparedListener starts it once prepared. Types 2 and 3
        // are started straight away.
        if (playerType != 1) {
            videoView.start();
        }
    }

    public static class MOnPreparedListener implements IMediaPlayer.OnPreparedListener {

        private IPlayerImpl hostCls;

        public MOnPreparedListener(IPlayerImpl hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            if (null == hostCls) {
                return;
            }

            if (null != hostCls.listeners) {
                for (PlayerEventListener listener : hostCls.listeners) {
                    listener.onPrepared();
                }
            }

            // Reads back the type that setVideoPathImpl stored, completing the deferred start for
            // type 1.
            if (hostCls.videoView.getIjkSettings().getPlayerType() == 1) {
                mp.start();
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnInfoListener implements IMediaPlayer.OnInfoListener {

        private IPlayerImpl hostCls;

        public MOnInfoListener(IPlayerImpl hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            String.format("onInfo what=%d extra=%d", what, extra);
            if (null == hostCls) {
                return false;
            }

            if (null != hostCls.listeners) {
                for (PlayerEventListener listener : hostCls.listeners) {
                    // Only the info code is forwarded; extra is dropped.
                    listener.onPlayerInfo(what);
                }
            }

            return false;
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnErrorListener implements IMediaPlayer.OnErrorListener {

        private IPlayerImpl hostCls;

        public MOnErrorListener(IPlayerImpl hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (null == hostCls) {
                return false;
            }

            if (null != hostCls.listeners) {
                for (PlayerEventListener listener : hostCls.listeners) {
                    // Errors reach listeners as onLoadStart, without the what or extra codes.
                    listener.onLoadStart();
                }
            }

            return false;
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnCompletionListener implements IMediaPlayer.OnCompletionListener {

        private IPlayerImpl hostCls;

        public MOnCompletionListener(IPlayerImpl hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (null == hostCls) {
                return;
            }

            if (null != hostCls.listeners) {
                for (PlayerEventListener listener : hostCls.listeners) {
                    // End of stream reaches listeners as onLoadEnd.
                    listener.onLoadEnd();
                }
            }
        }

        public void release() {
            hostCls = null;
        }
    }
}
