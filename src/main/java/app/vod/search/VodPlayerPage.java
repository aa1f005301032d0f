/*
 * Plays one video-on-demand title with an episode list. It resolves a play address for the current
 * episode, gives it to an IjkVideoView, and keeps a control bar, a seek bar and three popup
 * pickers (line, episode and aspect ratio) in step with the player. Most state changes go through
 * PlayerHandler messages. LOAD_URL finds or parses an address. SET_PATH starts playback and arms a
 * 20-second reload watchdog, and POSITION_CHANGE and SAVE_PROGRESS run as self-rescheduling loops.
 * Player callbacks, touch gestures, D-pad keys and clicks mostly flip shared fields such as
 * isVideoReady, duration, currentIndex and autoNext and post those messages. The helpers hold
 * back-references to the page, and release() clears the ones on the handler, the popups and the
 * player, click, focus and key listeners, so late callbacks and queued messages become no-ops.
 */
package app.vod.search;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.privatra.lib.utils.Utils;
import com.soltalix.datas.VodMovie;
import com.soltalix.datas.VodMovieDetails;
import com.soltalix.datas.VodMovieUrl;
import com.soltalix.db.cls.VODDBMgr;
import com.soltalix.pages.vod.views.MSeekBar;
import com.soltalix.pages.vod.views.VodMoviesDetailsJsItemDecoration;
import com.soltalix.views.medias.IjkVideoView;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import zzl.wonderfulmoon.tv.R;

import app.adapters.VodMovieUrlAdapter;
import app.adapters.VodUrlTextAdapter;
import base.BaseFragment;
import app.listeners.SimpleItemListener;
import app.live.ViewUtils;
import player.IjkSettings;
import app.tasks.UiTask;
import app.presenters.MoviesPresenter;
import listeners.SeekListener;
import utils.ToastUtils;

public final class VodPlayerPage extends BaseFragment
{
    public static final int DEFAULT_INDEX = 0;

    // Handler消息及参数
    private static final int
        WHAT_MESSAGE_LOAD_URL				= 4,
        WHAT_MESSAGE_SAVE_PROGRESS			= 5,
        WHAT_MESSAGE_HIDE_CTRL				= 6,
        WHAT_MESSAGE_SEEK					= 7,
        WHAT_MESSAGE_POSITION_CHANGE		= 8,
        WHAT_MESSAGE_LOAD_SPEED				= 9,
        WHAT_MESSAGE_SET_PATH				= 10;

    // 手势移动方式
    private static final int MODE_NONE = 0, MODE_SEEK = 1;

    /**
     * Seek step in milliseconds given to the seek bar when a horizontal drag starts, both as its
     * per-step size and as its upper limit.
     */
    private static final int OPERATION_SEEK_EACH = 15000;
    /**
     * HIDE_CTRL_DELAY hides the control bar 5 s after the last interaction. DELAY is both the wait
     * before a previewed seek is applied and the period of the position refresh loop.
     * SAVE_PROGRESS_DELAY spaces the periodic progress writes 10 s apart.
     */
    private static final long
        HIDE_CTRL_DELAY			= 5000L,
        DELAY					= 1000L,
        SAVE_PROGRESS_DELAY		= 10000L;

    // 播放器控制UI
    public PlayerHandler handler;
    public IjkVideoView videoView;
    public LinearLayout loadRoot;
    public MSeekBar seekBar;
    public AppCompatTextView
        timeText,
        titleText,
        playTipsText,
        loadSpeedText,
        nextButtonText,
        prevButtonText;
    public Button
        jsButton,
        hdecButton,
        sdecButton,
        linesButton,
        blButton;
    public FrameLayout ctrlRoot, ctrlTitleRoot;
    public AppCompatImageButton playButton;
    public AppCompatImageView ctrlOpImage, loadImage, loadImageInner;
    public ObjectAnimator loadRotateAnimator;
    public AnimationDrawable loadAnimation;

    // 播放标签选择及剧集选集
    public UrlPopup urlPopupHolder;
    public JsPopup jsPopupHolder;
    public AspectPopup aspectPopupHolder;

    // 主要属于移动位置的变量
    public float startX;
    /**
     * Every onDown resets firstTouchMode to MODE_NONE, and the first mostly horizontal scroll sets
     * it to MODE_SEEK. At that moment startProgress and startX record the seek-bar progress and
     * the finger's X, and later scroll events seek relative to them.
     */
    public int firstTouchMode = MODE_NONE, startProgress;

    // 间接传入的参数
    public VodMovie movie;
    public VodMovieDetails movieDetails;
    public List<VodMovieUrl> movieUrls;

    public MoviesPresenter presenter;
    /**
     * Index into movieUrls of the episode being played. switchChannel and the episode popup keep
     * it within 0..getUrlCount()-1, because getCurrentUrl indexes the list directly.
     */
    public AtomicInteger currentIndex;

    /**
     * Length of the current video in milliseconds. It is read from the view in onPrepared and set
     * to 0 in SET_PATH; progress math and seek clamping divide by it or compare against it.
     */
    public long duration;
    public String durationText;
    /**
     * Set true only by the prepared and buffering-end callbacks; load, error, completion and
     * manual switches clear it. Drag seeking, gestures and progress saving are all gated on it.
     */
    public boolean isVideoReady;
    /**
     * Handle of the background SpeedTask that runs while buffering. setLoading cancels any old one
     * before submitting a new one or hiding, so at most one is tracked.
     */
    public Future<?> progressTask;
    /**
     * The completion callback sets this to whether the finished episode was the last one. SET_PATH
     * and the SEEK message clear it, and while it is set a SEEK also restarts playback.
     */
    public AtomicBoolean autoNext;
    public PlayerPreparedListener preparedListener;
    public PlayerInfoListener infoListener;
    public PlayerCompletionListener completionListener;
    public PlayerErrorListener errorListener;
    public SeekBarListener seekListener;
    public ControlClickListener clickListener;
    public ControlFocusListener focusListener;
    public ControlKeyListener keyListener;

    /**
     * The episode index is wrapped in an AtomicInteger that the popups and switchChannel update in
     * place.
     */
    public VodPlayerPage(MoviesPresenter presenter, VodMovie movie, VodMovieDetails details,
                         List<VodMovieUrl> urls, int currentIndex)
    {
        this.presenter = presenter;
        this.movie = movie;
        this.movieDetails = details;
        this.movieUrls = urls;
        this.currentIndex = new AtomicInteger(currentIndex);
        // The title enters watch history when the page is built, before anything plays;
        // saveProgress later re-inserts it with an updated remark.
        VODDBMgr.Ins().insertHistoryMovie(movie);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The native ijkplayer libraries are loaded before any IjkVideoView use, and the profiling
        // started next is ended in release().
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // The handler and every listener are built here, before onCreateView, because onCreateView
        // attaches them to the views it inflates.
        handler = new PlayerHandler(this);
        autoNext = new AtomicBoolean(false);
        preparedListener = new PlayerPreparedListener(this);
        infoListener = new PlayerInfoListener(this);
        completionListener = new PlayerCompletionListener(this);
        errorListener = new PlayerErrorListener(this);
        seekListener = new SeekBarListener(this);
        clickListener = new ControlClickListener(this);
        focusListener = new ControlFocusListener(this);
        keyListener = new ControlKeyListener(this);

        // The tracker, touch helper and gesture detector are BaseFragment fields created only if
        // absent. The detector routes onDown, onScroll, onSingleTapConfirmed and onDoubleTap back
        // into this page.
        if(velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        if(touchHelper == null) {
            touchHelper = new BaseFragment.TouchHelper(this);
        }
        if(gestureDetector == null) {
            gestureDetector = new GestureDetectorCompat(getContext(), this);
            gestureDetector.setOnDoubleTapListener(this);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        // The layout is inflated and wired only once. Later calls return the same rootView with
        // its listeners still attached.
        if(rootView == null) {
            rootView = (ViewGroup)LayoutInflater.from(container.getContext()).
                    inflate(R.layout.vod_movie_player_page,container,false);

            seekBar = rootView.findViewById(R.id.vod_movie_player_page_seek_v);
            ctrlTitleRoot = rootView.findViewById(R.id.vod_movie_player_page_ctrl_title_root_v);
            ctrlRoot = rootView.findViewById(R.id.vod_movie_player_page_ctrl_root_v);
            titleText = rootView.findViewById(R.id.vod_movie_player_page_ctrl_title_v);
            playButton = rootView.findViewById(R.id.vod_movie_player_page_play_v);
            timeText = rootView.findViewById(R.id.vod_movie_player_page_time_v);
            loadRoot = rootView.findViewById(R.id.vod_movie_player_page_load_root_v);
            loadSpeedText = rootView.findViewById(R.id.vod_movie_player_page_load_speed_v);
            loadImage = rootView.findViewById(R.id.vod_movie_player_page_load_img_v);
            loadImageInner = rootView.findViewById(R.id.vod_movie_player_page_load_img_inner_v);
            ctrlOpImage = rootView.findViewById(R.id.vod_movie_player_page_ctrl_op_v);
            nextButtonText = rootView.findViewById(R.id.vod_movie_player_page_next_j_v);
            prevButtonText = rootView.findViewById(R.id.vod_movie_player_page_prev_j_v);
            hdecButton = rootView.findViewById(R.id.vod_movie_player_page_hdec_v);
            sdecButton = rootView.findViewById(R.id.vod_movie_player_page_sdec_v);
            linesButton = rootView.findViewById(R.id.vod_movie_player_page_lines_v);
            jsButton = rootView.findViewById(R.id.vod_movie_player_page_js_v);
            blButton = rootView.findViewById(R.id.vod_movie_player_page_bl_v);
            playTipsText = rootView.findViewById(R.id.vod_movie_player_page_play_tips_v);
            videoView = rootView.findViewById(R.id.vod_movie_player_page_video_v);

            // Spins the outer loading image one full turn every 500 ms, repeating until
            // setLoading(false) cancels it.
            loadRotateAnimator = ObjectAnimator.ofFloat(loadImage,"rotation",0.0F, 360.0F).setDuration(500L);
            // The inner loading image must hold an AnimationDrawable, or this cast throws.
            loadAnimation = (AnimationDrawable) loadImageInner.getDrawable();
            loadRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);

            // Player callbacks (prepared, info, completion, error) go to single-purpose listeners
            // that act on this page through their player field.
            seekBar.setOnSeekBarChangeListener(seekListener);
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnInfoListener(infoListener);
            videoView.setOnCompletionListener(completionListener);
            videoView.setOnErrorListener(errorListener);
            // One click listener serves every control and dispatches on view id. Because the video
            // view is included, clicking the picture toggles play and pause.
            videoView.setOnClickListener(clickListener);
            playButton.setOnClickListener(clickListener);
            seekBar.setOnClickListener(clickListener);
            ctrlOpImage.setOnClickListener(clickListener);
            prevButtonText.setOnClickListener(clickListener);
            nextButtonText.setOnClickListener(clickListener);
            hdecButton.setOnClickListener(clickListener);
            sdecButton.setOnClickListener(clickListener);
            linesButton.setOnClickListener(clickListener);
            jsButton.setOnClickListener(clickListener);
            blButton.setOnClickListener(clickListener);

            // The video view gets no focus listener, since ControlFocusListener only restyles the
            // five option buttons.
            playButton.setOnFocusChangeListener(focusListener);
            seekBar.setOnFocusChangeListener(focusListener);
            prevButtonText.setOnFocusChangeListener(focusListener);
            nextButtonText.setOnFocusChangeListener(focusListener);
            hdecButton.setOnFocusChangeListener(focusListener);
            sdecButton.setOnFocusChangeListener(focusListener);
            linesButton.setOnFocusChangeListener(focusListener);
            jsButton.setOnFocusChangeListener(focusListener);
            blButton.setOnFocusChangeListener(focusListener);

            // Key handling is attached to the video view as well, so left or right on the bare
            // picture brings up the control bar.
            videoView.setOnKeyListener(keyListener);
            playButton.setOnKeyListener(keyListener);
            seekBar.setOnKeyListener(keyListener);
            prevButtonText.setOnKeyListener(keyListener);
            nextButtonText.setOnKeyListener(keyListener);
            hdecButton.setOnKeyListener(keyListener);
            sdecButton.setOnKeyListener(keyListener);
            linesButton.setOnKeyListener(keyListener);
            jsButton.setOnKeyListener(keyListener);
            blButton.setOnKeyListener(keyListener);
        }

        // 选集窗口
        if(urlPopupHolder == null) {
            // The popups are created once per page and need the page's Context, so they are built
            // here and reused across later onCreateView calls.
            urlPopupHolder = new UrlPopup(this);
        }

        // 剧集窗口(电视剧列表揽尽窗口)
        if(jsPopupHolder == null) {
            jsPopupHolder = new JsPopup(this);
        }

        // 比例切换窗口
        if(aspectPopupHolder == null) {
            aspectPopupHolder = new AspectPopup(this);
        }

        // VideoFocusTask gives the video view the focus once the page is laid out.
        videoView.post(new VideoFocusTask(this,0));
        return rootView;
    }

    /**
     * Playback is requested on every resume, but only when the movie, its details and a non-empty
     * episode list are all present. LOAD_URL then reloads the current episode, and SET_PATH
     * restores its progress when the stored history entry matches.
     */
    @Override
    public final void onResume() {
        super.onResume();

        boolean isDataInit = movie != null && movieDetails != null &&
                movieUrls != null && !movieUrls.isEmpty();
        if(isDataInit) {
            Utils.sendMsg(handler,WHAT_MESSAGE_LOAD_URL);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Tears down in a fixed order: popups and adapters, then the handler, then the native player,
     * then the listeners. handler.player is cleared first, so any message still queued reaches the
     * null check in handleMessage and does nothing. Each listener likewise returns early once its
     * player field is null.
     */
    @Override
    public final void release()
    {
        // POPUP释放资源
        if(urlPopupHolder != null) {
            // Each link is cleared from both sides: the adapter from its RecyclerView and listener
            // list, the item listener from its popup, and the popup from the page.
            if(urlPopupHolder.adapter != null) {
                urlPopupHolder.adapter.recyclerView = null;
                if(urlPopupHolder.adapter.listeners != null) {
                    urlPopupHolder.adapter.listeners.clear();
                    urlPopupHolder.adapter.listeners = null;
                }
                urlPopupHolder.adapter = null;
            }
            if(urlPopupHolder.itemListener != null) {
                urlPopupHolder.itemListener.popup = null;
                urlPopupHolder.itemListener = null;
            }
            urlPopupHolder.player = null;
            urlPopupHolder = null;
        }

        if(jsPopupHolder != null) {
            if(jsPopupHolder.adapter != null) {
                jsPopupHolder.adapter.recyclerView = null;
                if(jsPopupHolder.adapter.listeners != null) {
                    jsPopupHolder.adapter.listeners.clear();
                    jsPopupHolder.adapter.listeners = null;
                }
                jsPopupHolder.adapter = null;
            }
            if(jsPopupHolder.itemListener != null) {
                jsPopupHolder.itemListener.popup = null;
                jsPopupHolder.itemListener = null;
            }
            jsPopupHolder.page = null;
            jsPopupHolder = null;
        }

        if(aspectPopupHolder != null) {
            // Only the aspect popup is dismissed during release; pause() dismisses all three.
            aspectPopupHolder.dismiss();
            if(aspectPopupHolder.clickListener != null) {
                aspectPopupHolder.clickListener.popup = null;
                aspectPopupHolder.clickListener = null;
            }

            aspectPopupHolder.player =  null;
            aspectPopupHolder = null;
        }

        // HANDLER
        if(handler != null) {
            handler.player = null;
            handler = null;
        }

        // IJKPlayer
        if(videoView != null) {
            videoView.release(true);
            Objects.requireNonNull(videoView);
            videoView = null;
        }

        // 监听器
        if(keyListener != null) {
            keyListener.player = null;
            keyListener = null;
        }
        if(focusListener != null) {
            focusListener.player = null;
            focusListener = null;
        }
        if(clickListener != null) {
            clickListener.player = null;
            clickListener = null;
        }
        if(preparedListener != null) {
            preparedListener.player = null;
            preparedListener = null;
        }
        if(infoListener != null) {
            infoListener.player = null;
            infoListener = null;
        }
        if(completionListener != null) {
            completionListener.player = null;
            completionListener = null;
        }
        if(errorListener != null) {
            errorListener.player = null;
            errorListener = null;
        }
        // Ends the profiling begun in onCreate.
        IjkMediaPlayer.native_profileEnd();

        presenter = null;
    }

    /**
     * Progress is saved before stopping, because saveProgress reads the view's current position
     * and stopPlayback and reset come after it. After that, the controls and spinner are hidden
     * and all popups closed. Every pending handler message is dropped, including the save and
     * position loops and the LOAD_URL watchdog, and the presenter's tasks are cancelled.
     */
    @Override
    public final void pause()
    {
        saveProgress();
        if(videoView != null) {
            videoView.stopPlayback();
            videoView.reset();
        }

        setCtrlVisible(false,false,false,false);
        setLoading(false);

        if(urlPopupHolder != null) urlPopupHolder.popup.dismiss();
        if(jsPopupHolder != null) jsPopupHolder.popup.dismiss();
        if(aspectPopupHolder != null) aspectPopupHolder.dismiss();
        if(handler != null) handler.removeCallbacksAndMessages(null);
        if(presenter != null) {
            presenter.cancelTasks();
        }
    }

    /**
     * 重新设置控制窗口的隐藏定时器
     */
    public final void resetHideTimer()
    {
        // Schedules the auto-hide only while the control bar is visible and the paused overlay
        // icon is not, so a paused video keeps its controls on screen.
        if(ctrlRoot != null && ctrlRoot.isShown() && !ctrlOpImage.isShown()) {
            Utils.sendMsg(handler,WHAT_MESSAGE_HIDE_CTRL,HIDE_CTRL_DELAY);
        }
    }

    /**
     * 保存播放进度到SQLite
     * @return VodMovieUrl
     */
    public final VodMovieUrl saveProgress()
    {
        // Returns the current episode even when nothing gets written.
        VodMovieUrl playUrl = getCurrentUrl();
        if(playUrl != null) {
            int progress = videoView.getCurrentPosition();
            // Positions outside 0..duration-1 are stored as 0, so a video that reached its end
            // restarts from the beginning. While duration is 0, every position becomes 0.
            if(progress < 0 || progress >= duration) {
                progress = 0;
            }

            // 只有在视频准备好的情况下才会保存数据到SQLite
            if(isVideoReady && duration > 0) {
                VodMovieUrl url = getCurrentUrl();
                if(movie != null) {
                    // A series gets an episode remark and a single video gets a percentage. For
                    // example, index 2 gives episode 3, and 900000 ms of 3600000 ms formats as
                    // 25.00%.
                    if(getUrlCount() > 1) {
                        movie.setRemarks(getString(R.string.watch_js_fmt,currentIndex.get() + 1));
                    }
                    else {
                        float f = duration == 0 ? 0 : (float) progress / (float) duration * 100.0F;
                        movie.setRemarks(getString(R.string.watch_progress_fmt,String.format("%.2f%%",f)));
                    }
                    // Both history and favourite records receive the movie on every save, so both
                    // carry the newest remark.
                    VODDBMgr.Ins().insertHistoryMovie(movie);
                    VODDBMgr.Ins().insertFavMovie(movie,false);
                }

                if(url != null) {
                    url.setPlayProgress(progress);
                    // The key saved with the progress is the one at the current line index, so
                    // getUrlKeys() must have an entry at getPlayPos().
                    url.setPlayUrlKey(url.getUrlKeys().get(url.getPlayPos()));
                    VODDBMgr.Ins().insertHistoryMovieUrl(url);
                }
            }
        }

        return playUrl;
    }

    /**
     * 是否显示或隐藏控制窗口
     * @param showVisible   显示
     * @param keyLorOrR     KEY_DPAD_LEFT OR RIGH
     * @param isKeep        是否保持间隔
     * @param isPlaying     是否正在播放
     */
    public final void setCtrlVisible(boolean showVisible, boolean keyLorOrR, boolean isKeep, boolean isPlaying)
    {
        // Pending hide and position messages are removed first. Showing then re-posts
        // POSITION_CHANGE at once and, unless isKeep, a fresh 5-second hide. Hiding queues
        // neither.
        Utils.removeMsg(handler,WHAT_MESSAGE_HIDE_CTRL);
        Utils.removeMsg(handler,WHAT_MESSAGE_POSITION_CHANGE);

        if(showVisible) {
            // The play button shows the pause image while playing and the play image otherwise.
            playButton.setBackgroundResource(isPlaying ? R.drawable.details_pause_bg :
                    R.drawable.details_play_bg);

            // Decoder highlighting and initial focus are set only when the bar appears. Repeat
            // calls while it is shown just refresh the icon and timers.
            if(!ctrlRoot.isShown()) {
                IjkSettings settings = videoView.settings;
                // ENABLE_MEDIACODEC defaults to true, so with no stored choice the hardware-decode
                // button is highlighted.
                boolean isMediaCodecEnable = settings.sharedPreferences.getBoolean(
                        settings.getKey("ENABLE_MEDIACODEC"), true);
                if(isMediaCodecEnable) {
                    hdecButton.setBackgroundResource(R.drawable.movie_details_full_v_bg_f);
                    hdecButton.setTextColor(getResources().getColor(R.color.movie_details_full_v_bg_color));
                    sdecButton.setBackgroundResource(R.drawable.movie_details_full_v_bg_nof);
                    sdecButton.setTextColor(Color.WHITE);

                }
                else {
                    hdecButton.setBackgroundResource(R.drawable.movie_details_full_v_bg_nof);
                    hdecButton.setTextColor(Color.WHITE);
                    sdecButton.setBackgroundResource(R.drawable.movie_details_full_v_bg_f);
                    sdecButton.setTextColor(getResources().getColor(R.color.movie_details_full_v_bg_color));
                }

                ctrlTitleRoot.setVisibility(View.VISIBLE);
                ctrlRoot.setVisibility(View.VISIBLE);
                // keyLorOrR chooses where focus lands: the seek bar when true, the play button
                // otherwise. Gesture, tap and D-pad callers pass isVideoReady, so for them the
                // seek bar takes focus only once a video is ready.
                if(keyLorOrR) {
                    Utils.changeFocusV(seekBar,true, true);
                }
                else {
                    Utils.changeFocusV(playButton,true, true);
                }

                Utils.changeFocusV(videoView,false,false);
            }

            Utils.sendMsg(handler,WHAT_MESSAGE_POSITION_CHANGE);
            if(!isKeep)
                Utils.sendMsg(handler,WHAT_MESSAGE_HIDE_CTRL,HIDE_CTRL_DELAY);
        }
        else {
            ctrlTitleRoot.setVisibility(View.GONE);
            ctrlRoot.setVisibility(View.GONE);
            // After hiding, focus goes back to the video view on the next frame.
            videoView.post(new VideoFocusTask(this,1));
        }
    }

    /**
     * 获取当前播放的剧集对象
     * @return VodMovieUrl
     */
    public final VodMovieUrl getCurrentUrl() {
        // A null list yields null; otherwise currentIndex must be a valid index, since List.get is
        // called without a check.
        return movieUrls == null ? null : movieUrls.get(currentIndex.get());
    }

    /**
     * 是否显示缓冲动画
     * @param isShow 显示当前缓冲窗口
     */
    public final void setLoading(boolean isShow)
    {
        // 只能有一个任务在后台处理什么时候显示下载速度等等
        if(isShow) {
            // The old task is cancelled with interruption before a new one is submitted, so a
            // second buffering start does not leave two speed tasks tracked.
            if(progressTask != null) {
                progressTask.cancel(true);
                progressTask = null;
            }

            // presenter must still be non-null here. The task is given this page's handler, and
            // LOAD_SPEED messages on that handler update loadSpeedText.
            progressTask = presenter.executor.submit(new MoviesPresenter.SpeedTask(handler));
            loadRoot.setVisibility(View.VISIBLE);
            // The isRunning checks make repeated show or hide calls leave both animations in the
            // intended state.
            if(!loadRotateAnimator.isRunning()) loadRotateAnimator.start();
            if(!loadAnimation.isRunning()) loadAnimation.start();
        }
        else {
            if(progressTask != null) {
                progressTask.cancel(true);
                progressTask = null;
            }

            if(loadRotateAnimator.isRunning()) loadRotateAnimator.cancel();
            if(loadAnimation.isRunning()) loadAnimation.stop();
            loadRoot.setVisibility(View.GONE);
        }
    }

    /**
     * 判断移动方式
     * @param e1      点击开始时的点
     * @param event   结束时的点
     * @param distX   X距离
     * @param distY   Y距离
     * @return        判断处理
     */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent event, float distX, float distY)
    {
        // Gestures are ignored until the video is ready. While the control bar shows, any scroll
        // whose current point is at or below the bar's top is consumed without seeking, so the
        // bar's own widgets keep the touch.
        if(!isVideoReady) return true;
        if(ctrlRoot.isShown() && event.getY() >= ctrlRoot.getY()) {
            return true;
        }

        switch(firstTouchMode) {
            case MODE_NONE:		// 第一次触发
                // distX and distY are the step since the previous event. The first step whose
                // horizontal size beats the vertical by more than one pixel enters seek mode;
                // vertical-leaning steps leave the mode unchanged.
                if(Math.abs(distX) - Math.abs(distY) > 1.0F) {
                    firstTouchMode = MODE_SEEK;
                    // The seek bar is set to 15-second steps and its seek state reset before the
                    // starting progress is captured.
                    seekBar.setSecondSeekEach(OPERATION_SEEK_EACH);
                    seekBar.setSeeckEachUpLimit(OPERATION_SEEK_EACH);
                    seekBar.resetSeekOpDatas();
                    startProgress = seekBar.getProgress();
                    startX = event.getX();

                    // Controls are shown with isKeep true, so no auto-hide fires mid-drag.
                    // keyLorOrR is true here because the method already returned when the video
                    // was not ready.
                    setCtrlVisible(true,isVideoReady, true,videoView.isPlaying());
                }
                break;

            case MODE_SEEK:		// 位置移动
                if(seekListener != null) {
                    seekBar.setKeySeek(true);
                    // Progress moves by the finger's travel as a fraction of the bar width, scaled
                    // to max and added to the start value. For example, with width 1920, max 360
                    // and a 480 px drag to the right, progress rises by 90.
                    int progress = (int) ((event.getX() - startX) / (float) seekBar.getWidth() * seekBar.getMax());
                    progress += startProgress;
                    seekBar.setProgress(progress);

                    // The position is derived from the progress the bar now reports, bounded to
                    // 0..duration. With max 360 and duration 5400000 ms, progress 90 gives 1350000
                    // ms.
                    int position = (int) (seekBar.getProgress() * duration / seekBar.getMax());
                    if(position < 0) position = 0;
                    else if(position >= duration) position = (int) duration;
                    // The preview only updates the time label and queues a SEEK. Each new preview
                    // replaces the pending one, so the player moves DELAY after the last drag
                    // step.
                    if(seekListener.player != null) seekListener.showSeekPreview(position);
                }
                break;
        }

        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event)
    {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent event)
    {
        // Each touch sequence starts undecided, so a new gesture does not inherit the previous
        // one's seek mode.
        firstTouchMode = MODE_NONE;
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event)
    {
        // A confirmed single tap shows the controls with an auto-hide scheduled.
        resetHideTimer();
        setCtrlVisible(true,isVideoReady,false,videoView.isPlaying());
        return false;
    }

    /**
     * 拖动条监听，拖动时显示时间并延迟跳转
     */
    public static final class SeekBarListener implements SeekListener
    {
        /**
         * Set while the user drags the bar. It stops the position and save loops from overwriting
         * the dragged value, and buffering end and SET_PATH clear it.
         */
        public boolean isSeeking;
        public VodPlayerPage player;

        public SeekBarListener(VodPlayerPage page) {
            this.player = page;
        }

        public final void showSeekPreview(int position)
        {
            // Keeps the controls on screen while a position is being previewed.
            Utils.removeMsg(player.handler,WHAT_MESSAGE_HIDE_CTRL);
            player.timeText.setText(player.getString(R.string.details_ctrl_time_fmt,
                    ViewUtils.formatTime(position / 1000),player.durationText));

            // The seek itself is posted DELAY ms later with the position in arg1, in place of a
            // seek still pending. The preview text updates immediately.
            Utils.removeMsg(player.handler,WHAT_MESSAGE_SEEK);
            ViewUtils.sendMessage(player.handler,null,null,position,-1,WHAT_MESSAGE_SEEK,DELAY);
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // Only user-driven changes on a ready video preview a seek. The position loop's own
            // setProgress calls arrive with fromUser false and are ignored.
            if(player != null && fromUser && player.isVideoReady) {
                isSeeking = fromUser;
                // Converts bar progress to milliseconds in long arithmetic. For example, progress
                // 120 of max 240 on a 3600000 ms video gives 1800000.
                long position = player.duration * progress / seekBar.getMax();
                showSeekPreview((int) position);
            }
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {}
    }

    public static final class PlayerErrorListener implements IMediaPlayer.OnErrorListener
    {
        public VodPlayerPage player;
        public PlayerErrorListener(VodPlayerPage page) {
            this.player = page;
        }

        @Override
        public final boolean onError(IMediaPlayer mp, int what, int extra)
        {
            if(player == null) return false;
            // On error the page stops counting as ready and schedules a reload of the same episode
            // in 20 seconds.
            player.isVideoReady = false;
            Utils.sendMsg(player.handler,WHAT_MESSAGE_LOAD_URL,20000L);
            return false;
        }
    }

    public static final class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener
    {
        public VodPlayerPage player;
        public PlayerCompletionListener(VodPlayerPage page) {
            this.player = page;
        }

        @Override
        public final void onCompletion(IMediaPlayer mp)
        {
            if(player == null) return;
            // Stops and resets the view, then removes this episode's stored history entry for the
            // title's parent.
            player.isVideoReady = false;
            if(player.videoView != null) {
                player.videoView.stopPlayback();
                player.videoView.reset();
            }

            // 进行自动切换选集
            VODDBMgr.Ins().delHistoryMovieUrl(player.movieDetails.getParent(),player.getCurrentUrl());
            if(player.autoNext != null) {
                // isNext is true only when the finished episode is the last one. Then the play tip
                // appears and switchChannel, called with isAutoSwitch true, returns without
                // switching, so playback stops there. Otherwise it advances one index and reloads.
                // For example, with 10 episodes, index 9 ending sets isNext, while index 3 ending
                // loads index 4.
                boolean isNext = player.getUrlCount() == player.currentIndex.get() + 1;
                if(isNext) setPlayTipsVisible(player,true);
                VodPlayerPage.switchChannel(player,false,isNext);
                player.autoNext.set(isNext);
            }
        }
    }

    public static final class PlayerInfoListener implements IMediaPlayer.OnInfoListener {
        public VodPlayerPage player;
        public PlayerInfoListener(VodPlayerPage page) {
            this.player = page;
        }

        @Override
        public final boolean onInfo(IMediaPlayer mp, int what, int extra)
        {
            if(player == null) return false;
            switch(what) {
                // Buffering start halts the save and position loops, arms a 20-second reload
                // watchdog and shows the spinner with speed updates.
                case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Utils.removeMsg(player.handler,WHAT_MESSAGE_SAVE_PROGRESS);
                    Utils.removeMsg(player.handler,WHAT_MESSAGE_POSITION_CHANGE);
                    Utils.sendMsg(player.handler,WHAT_MESSAGE_LOAD_URL,20000L);
                    player.setLoading(true);
                    break;

                case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // Buffering end counts as ready. It cancels the watchdog, hides the tip and
                    // spinner, clears drag state, restarts position updates after 2 seconds,
                    // re-arms the auto-hide and restarts the save loop at once.
                    player.isVideoReady = true;
                    Utils.removeMsg(player.handler,WHAT_MESSAGE_LOAD_URL);
                    setPlayTipsVisible(player,false);
                    player.seekListener.isSeeking = false;
                    player.seekBar.resetSeekOpDatas();
                    player.setLoading(false);
                    Utils.sendMsg(player.handler,WHAT_MESSAGE_POSITION_CHANGE,2000L);
                    player.resetHideTimer();
                    Utils.sendMsg(player.handler,WHAT_MESSAGE_SAVE_PROGRESS);
                    break;
            }

            return false;
        }
    }

    public static final class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
        public VodPlayerPage player;
        public PlayerPreparedListener(VodPlayerPage page) {
            this.player = page;
        }

        @Override
        public final void onPrepared(IMediaPlayer mp)
        {
            if(player == null) return;
            // Cancels the LOAD_URL watchdog queued by SET_PATH and any pending save, marks the
            // video ready and stops the spinner.
            Utils.removeMsg(player.handler,WHAT_MESSAGE_LOAD_URL);
            Utils.removeMsg(player.handler,WHAT_MESSAGE_SAVE_PROGRESS);
            player.isVideoReady = true;
            player.setLoading(false);

            player.duration = player.videoView.getDuration();
            // The seek-bar max is the duration divided by the bar's step size, rounded. For
            // example, 5400000 ms with a 15000 ms step gives 360.
            player.seekBar.setMax((int) Math.round((double) player.duration / player.seekBar.getSecondSeekEach()));
            player.seekBar.attachVideoView(player.videoView,player.handler);

            // The duration text is built once per load and reused by every time label update.
            player.durationText = ViewUtils.formatTime((int) (player.duration / 1000L));
            VodMovieUrl url = player.getCurrentUrl();
            boolean hasText = url != null && !TextUtils.isEmpty(url.getText());
            // The title format depends on whether there are several episodes and whether the
            // episode has text. A series episode without text shows its 1-based number.
            if(player.getUrlCount() > 1) {
                if(hasText) {
                    player.titleText.setText(player.getString(R.string.details_ctrl_dsj_text_title_fmt,
                            player.movie.getTitle(),url.getText()));
                }
                else {
                    player.titleText.setText(player.getString(R.string.details_ctrl_dsj_title_fmt,
                            player.movie.getTitle(),player.currentIndex.get() + 1));
                }
            }
            else {
                if(hasText) {
                    player.titleText.setText(player.getString(R.string.details_ctrl_text_title_fmt,
                            player.movie.getTitle(),url.getText()));
                }
                else {
                    player.titleText.setText(player.getString(R.string.details_ctrl_title_fmt,
                            player.movie.getTitle()));
                }
            }

            // If the controls are already on screen, they are refreshed as playing with a new
            // auto-hide.
            if(player.playButton.isShown()) {
                player.setCtrlVisible(true,false,false,true);
            }
        }
    }

    public static final class ControlClickListener implements View.OnClickListener
    {
        public VodPlayerPage player;
        public ControlClickListener(VodPlayerPage page) {
            this.player = page;
        }

        @Override
        public final void onClick(View v)
        {
            if(player == null) return;
            player.resetHideTimer();
            switch(v.getId()) {
                case R.id.vod_movie_player_page_ctrl_op_v:
                case R.id.vod_movie_player_page_play_v:
                case R.id.vod_movie_player_page_video_v:
                    // isPlaying means the video was playing before the click. If so, it pauses and
                    // shows the overlay; otherwise it starts and hides the overlay. The bar then
                    // stays up without auto-hide while paused, and its icon reflects the new
                    // state. On a video that is not ready nothing toggles, and the bar shows the
                    // pause image.
                    boolean isPlaying = false;
                    if(player.isVideoReady) {
                        if(player.videoView.isPlaying()) {
                            isPlaying = true;
                            player.videoView.pause();
                            player.ctrlOpImage.setVisibility(View.VISIBLE);
                        }
                        else {
                            player.videoView.start();
                            player.ctrlOpImage.setVisibility(View.GONE);
                        }
                    }

                    player.setCtrlVisible(true,false,isPlaying,!isPlaying);
                    // Restarts the save loop so a resumed video saves periodically again. On a
                    // paused video the handler's checks end the loop at once.
                    Utils.sendMsg(player.handler,WHAT_MESSAGE_SAVE_PROGRESS);
                    break;

                case R.id.vod_movie_player_page_hdec_v: // 硬解码
                    // Changing the decoder reloads the episode through LOAD_URL, which first calls
                    // saveProgress; SET_PATH then seeks to the episode's stored progress.
                    player.videoView.setMediaCodecEnabled(true);
                    Utils.sendMsg(player.handler,WHAT_MESSAGE_LOAD_URL);
                    break;

                case R.id.vod_movie_player_page_sdec_v: // 软解码
                    player.videoView.setMediaCodecEnabled(false);
                    Utils.sendMsg(player.handler,WHAT_MESSAGE_LOAD_URL);
                    break;

                case R.id.vod_movie_player_page_lines_v: // 线路
                    if(player.urlPopupHolder != null) {
                        VodMovieUrl currentUrl = player.getCurrentUrl();
                        // Nothing opens when there is no current episode.
                        if(currentUrl == null) break;
                        player.urlPopupHolder.popup.showAtLocation(
                                player.rootView,Gravity.CENTER,0,0);
                        VodUrlTextAdapter adapter = player.urlPopupHolder.adapter;
                        List<String> urlNames = currentUrl.getUrlNames();
                        int playPos = currentUrl.getPlayPos();
                        // The adapter is refilled each time the popup opens, with both selection
                        // and saved position set to the line now playing. A null name list shows
                        // zero rows.
                        adapter.names = urlNames;
                        adapter.itemCount = urlNames != null ? urlNames.size() : 0;
                        adapter.selectedPosition = playPos;
                        adapter.savedPosition = playPos;
                        adapter.notifyDataSetChanged();
                        player.urlPopupHolder.adapter.selectItem(
                                player.urlPopupHolder.adapter.savedPosition);
                    }
                    break;

                case R.id.vod_movie_player_page_js_v: // 剧集
                    if(player.jsPopupHolder != null) {
                        player.jsPopupHolder.popup.showAtLocation(
                                player.jsPopupHolder.page.rootView,Gravity.CENTER,0,0);
                        // The highlighted episode comes from the stored history entry for this
                        // title's parent, or 0 when there is none. Math.max turns a negative
                        // stored index into 0.
                        if(player.jsPopupHolder.adapter.getItemCount() > 0) {
                            VodMovieUrl url = VODDBMgr.Ins().
                                    queryHistoryMovieUrl(player.jsPopupHolder.page.movieDetails.getParent());
                            int position = url == null ? 0 : url.getIndex();
                            player.jsPopupHolder.adapter.selectItem(Math.max(position, 0));
                        }
                    }
                    break;

                case R.id.vod_movie_player_page_bl_v:
                    if(player.aspectPopupHolder != null) {
                        player.aspectPopupHolder.popup.showAtLocation(
                                player.aspectPopupHolder.player.rootView, Gravity.CENTER,0,0);

                        // The stored aspect ratio (default 0) is matched against ratioValues, and
                        // a UiTask is posted for the matching button. A stored value not in the
                        // array selects nothing.
                        IjkSettings ijkSettings = player.aspectPopupHolder.player.videoView.getIjkSettings();
                        int aspect = ijkSettings.sharedPreferences.getInt(ijkSettings.getKey("ASPECT_RATIO"), 0);

                        for(int i = 0; i < player.aspectPopupHolder.ratioValues.length; i++) {
                            if(aspect == player.aspectPopupHolder.ratioValues[i]) {
                                final Button b = player.aspectPopupHolder.ratioButtons[i];
                                View view = player.aspectPopupHolder.view;
                                Objects.requireNonNull(b);
                                view.post(new UiTask(b,12));
                                break;
                            }
                        }
                    }
                    break;

                case R.id.vod_movie_player_page_next_j_v:
                    // Next and previous mark the page not ready before switching, so the handler's
                    // ready-gated loops skip the stopped stream.
                    player.videoView.stopPlayback();
                    player.isVideoReady = false;
                    player.saveProgress();
                    VodPlayerPage.switchChannel(player,false,false);
                    break;

                case R.id.vod_movie_player_page_prev_j_v:
                    player.videoView.stopPlayback();
                    player.isVideoReady = false;
                    player.saveProgress();
                    VodPlayerPage.switchChannel(player,true,false);
                    break;
            }
        }
    }

    public static final class ControlFocusListener implements View.OnFocusChangeListener
    {
        public VodPlayerPage player;
        public ControlFocusListener(VodPlayerPage page) {
            this.player = page;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus)
        {
            if(player == null) return;
            switch(v.getId()) {
                case R.id.vod_movie_player_page_hdec_v:
                case R.id.vod_movie_player_page_sdec_v:
                case R.id.vod_movie_player_page_lines_v:
                case R.id.vod_movie_player_page_js_v:
                case R.id.vod_movie_player_page_bl_v:
                    // The five option buttons use the same focused and unfocused styling as the
                    // decoder highlight in setCtrlVisible. Focus changes on other views are
                    // ignored.
                    v.setBackgroundResource(hasFocus ? R.drawable.movie_details_full_v_bg_f :
                            R.drawable.movie_details_full_v_bg_nof);
                    ((TextView) v).setTextColor(hasFocus ?
                            v.getResources().getColor(R.color.movie_details_full_v_bg_color) : Color.WHITE);
                    break;
            }
        }
    }

    public static final class ControlKeyListener implements View.OnKeyListener {
        public VodPlayerPage player;
        public ControlKeyListener(VodPlayerPage page) {
            this.player = page;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // Only key-down events are handled. The method returns false in every case, so the
            // views' normal D-pad navigation still runs.
            if(player == null || event.getAction() == KeyEvent.ACTION_UP) return false;
            player.resetHideTimer();

            switch(keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Left or right on the video view opens the controls, focusing the seek bar
                    // when the video is ready.
                    if(v.getId() == R.id.vod_movie_player_page_video_v) {
                        player.setCtrlVisible(true,player.isVideoReady,
                                false,player.videoView.isPlaying());
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down from the seek bar moves focus to the play button.
                    if(v.getId() == R.id.vod_movie_player_page_seek_v) {
                        Utils.changeFocusV(player.playButton,true, true);
                    }
                    break;
            }

            return false;
        }
    }

    public static final class PlayerHandler extends Handler {
        public VodPlayerPage player;
        public PlayerHandler(VodPlayerPage page) {
            this.player = page;
        }

        @Override
        public final void handleMessage(Message msg)
        {
            // Messages still queued after release find player null and are dropped.
            if(player == null) return;
            switch(msg.what) {
                case WHAT_MESSAGE_LOAD_URL: {
                    // LOAD_URL first saves the progress of whatever was playing. With a stored
                    // address for the selected line, it forwards it to SET_PATH. With none, it
                    // cancels presenter tasks and submits a ParseUrlTask for the selected line,
                    // handing it this handler.
                    player.saveProgress();
                    VodMovieUrl url = player.getCurrentUrl();
                    String lineUrl = url.getSelUrl();
                    String playUrl = url.getPlayUrl(lineUrl);

                    // 从movie_url表中获取，如果没有则先使用解析库来获取URL
                    if(!TextUtils.isEmpty(playUrl)) {
                        // Both URLs travel in a Bundle under keys taken from string resources, and
                        // SET_PATH reads them back under the same keys.
                        Bundle bundle = new Bundle();
                        bundle.putString(player.getString(R.string.datas), lineUrl);
                        bundle.putString(player.getString(R.string.data1s), playUrl);
                        Utils.sendMsg(this,bundle,WHAT_MESSAGE_SET_PATH);
                    }
                    else {
                        MoviesPresenter presenter = player.presenter;
                        String selUrl = url.getSelUrl();
                        presenter.cancelTasks();
                        presenter.parseFuture = presenter.executor.
                                submit(new MoviesPresenter.ParseUrlTask(selUrl,this));
                    }
                    break;
                }

                case WHAT_MESSAGE_LOAD_SPEED: {
                    StringBuilder s = new StringBuilder();
                    // msg.obj must be non-null; its text is placed above the buffering tip.
                    s.append(msg.obj.toString()).append("\n").append(player.getString(R.string.play_buffer_tips));
                    player.loadSpeedText.setText(s);
                    break;
                }

                case WHAT_MESSAGE_SET_PATH: {
                    // SET_PATH first resets playback UI and state: seek bar to 0, placeholder
                    // time, empty title, drag state cleared, duration 0, controls hidden, player
                    // stopped and spinner shown.
                    setPlayTipsVisible(player,false);
                    player.seekBar.setProgress(0);
                    player.seekBar.setSecondaryProgress(0);
                    player.timeText.setText("__:__:__/__:__:__");
                    player.titleText.setText("");
                    player.seekListener.isSeeking = false;
                    player.seekBar.resetSeekOpDatas();
                    player.duration = 0;
                    Utils.sendMsg(this,WHAT_MESSAGE_HIDE_CTRL);
                    player.ctrlOpImage.setVisibility(View.GONE);
                    player.isVideoReady = false;
                    if(player.videoView != null) {
                        player.videoView.stopPlayback();
                        player.videoView.reset();
                    }
                    player.setLoading(true);

                    Bundle bundle = msg.getData();
                    String lineUrl = bundle.getString(player.getString(R.string.datas));
                    String playUrl = bundle.getString(player.getString(R.string.data1s));

                    if(!TextUtils.isEmpty(lineUrl) && !TextUtils.isEmpty(playUrl)) {
                        String parent = player.movieDetails.getParent();
                        VodMovieUrl url = player.getCurrentUrl();

                        // The stored history entry decides whether to resume. If it equals the
                        // current episode, its progress is restored; otherwise every history entry
                        // under this parent is deleted.
                        VodMovieUrl previous = VODDBMgr.Ins().queryHistoryMovieUrl(parent, url);
                        if(previous != null && previous.equals(url)) { // 同一剧集则恢复播放进度
                            url.setPlayProgress(previous.getPlayProgress());
                        }
                        else {
                            VODDBMgr.Ins().delHistoryMovieUrls(parent);
                        }

                        url.savePlayUrl(lineUrl, playUrl);
                        int progress = url.getPlayProgress();
                        if(player.autoNext.get()) player.autoNext.set(false);
                        player.videoView.setVideoPath(playUrl);
                        // A positive saved progress is sought to before start; for example, 900000
                        // resumes at 15:00.
                        if(progress > 0) player.videoView.seekTo(progress);
                        player.videoView.start();

                        // Watchdog: if neither the prepared nor the buffering-end callback removes
                        // this within 20 seconds, LOAD_URL runs again for the same episode.
                        Utils.sendMsg(this,WHAT_MESSAGE_LOAD_URL,20000L);
                    }
                    break;
                }

                case WHAT_MESSAGE_HIDE_CTRL:
                    player.setCtrlVisible(false,false,false, false);
                    break;

                case WHAT_MESSAGE_SAVE_PROGRESS:
                    // Saves and re-posts itself every 10 seconds, only while playing, ready and
                    // not dragging. Once any check fails the loop ends until buffering end or a
                    // play click restarts it.
                    if(!player.seekListener.isSeeking && player.isVideoReady &&
                            player.videoView.isPlaying()) {
                        player.saveProgress();
                        Utils.sendMsg(this,WHAT_MESSAGE_SAVE_PROGRESS,SAVE_PROGRESS_DELAY);
                    }

                    break;

                case WHAT_MESSAGE_POSITION_CHANGE:
                    // Refreshes the bar and time label once per DELAY, ticking without updates
                    // while not ready. A drag or key seek stops the loop, and setCtrlVisible
                    // restarts it. For example, 1800000 ms of 3600000 with max 240 gives progress
                    // 120.
                    if(!player.seekListener.isSeeking && !player.seekBar.isKeySeek()) {
                        if(player.isVideoReady) {
                            float position = player.videoView.getCurrentPosition();
                            if(player.duration > 0) {
                                int progress = (int) (player.seekBar.getMax() * position / player.duration);
                                player.seekBar.setProgress(progress);
                                player.seekBar.setSecondaryProgress(progress);
                                player.seekBar.changeCurrentTimestamp((int) position);
                                player.timeText.setText(player.getString(R.string.details_ctrl_time_fmt,
                                        ViewUtils.formatTime((int) (position / 1000.0F)),player.durationText));
                            }
                        }

                        sendEmptyMessageDelayed(WHAT_MESSAGE_POSITION_CHANGE, DELAY);
                    }
                    break;

                case WHAT_MESSAGE_SEEK: {
                    // arg1 carries the target from showSeekPreview. A target equal to the duration
                    // counts as seeking to the end. With several episodes it runs the completion
                    // path and stops the position loop; with one it backs off 10 seconds, so
                    // 3600000 becomes 3590000.
                    int position = msg.arg1;
                    if(position == player.duration) {
                        int count = player.getUrlCount();
                        if(count > 1) { // 播放结束以后进行自动切换处理
                            if(player.completionListener != null) {
                                player.completionListener.onCompletion(null);
                            }
                            Utils.removeMsg(this,WHAT_MESSAGE_POSITION_CHANGE);
                            break;
                        }
                        else {
                            position -= 10000;
                        }
                    }

                    // After seeking, playback resumes if the user had paused or an automatic
                    // switch is flagged, and the button shows the pause image.
                    player.videoView.seekTo(position);
                    if(player.ctrlOpImage.isShown() || player.autoNext.get()) {
                        player.ctrlOpImage.setVisibility(View.GONE);
                        player.videoView.start();
                    }

                    if(player.autoNext.get()) {
                        player.autoNext.set(false);
                    }

                    player.playButton.setBackgroundResource(R.drawable.details_pause_bg);
                    break;
                }
            }
        }
    }

    /**
     * 线路选择窗口
     */
    public static final class UrlPopup
    {
        public View view;
        public RecyclerView recycler;
        public VodUrlTextAdapter adapter;
        public PopupWindow popup;
        public VodPlayerPage player;
        public UrlItemClickListener itemListener;

        public UrlPopup(VodPlayerPage player) {
            this.player = player;
            Context context = player.getContext();
            Resources resources = context.getResources();
            LayoutInflater inflater = LayoutInflater.from(context);
            // The window is inflated without a parent and shown as a fixed-width box whose height
            // wraps the list.
            view = inflater.inflate(R.layout.vod_movie_url_page, null);
            recycler = view.findViewById(R.id.vod_movie_url_page_rv);
            recycler.setLayoutManager(new LinearLayoutManager(context));
            recycler.setAdapter(adapter = new VodUrlTextAdapter());
            adapter.recyclerView = recycler;
            adapter.addListener(itemListener = new UrlItemClickListener(this));
            popup = new PopupWindow(view,
                    (int) resources.getDimension(R.dimen.player_page_url_window_w),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable, so it takes D-pad input and can be closed by
            // touching outside.
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setOutsideTouchable(true);
            popup.setTouchable(true);
        }

        /**
         * 处理选择某一线路，进行切换
         */
        public static final class UrlItemClickListener extends SimpleItemListener {
            public UrlPopup popup;

            public UrlItemClickListener(UrlPopup popup) {
                this.popup = popup;
            }

            @Override
            public final void onItemClick(View v, int position)
            {
                if(popup != null) {
                    VodPlayerPage page = popup.player;
                    VodMovieUrl url = page.getCurrentUrl();
                    if(url != null) {
                        // Choosing a line stores it on the current episode and reloads, so
                        // LOAD_URL resolves the address for the new line.
                        url.setPlayPos(position);
                        Utils.sendMsg(page.handler, WHAT_MESSAGE_LOAD_URL);
                    }
                    popup.popup.dismiss();
                }
            }
        }
    }

    /**
     * 剧集选择窗口
     */
    public static final class JsPopup
    {
        public View view;
        public PopupWindow popup;
        public TextView titleText;
        public RecyclerView recycler;
        public VodMovieUrlAdapter adapter;
        public VodPlayerPage page;
        public JsItemClickListener itemListener;

        public JsPopup(VodPlayerPage page) {
            this.page = page;
            Context context = page.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.vod_movie_details_js_page, null);
            titleText = view.findViewById(R.id.vod_movie_details_js_title_v);
            recycler = view.findViewById(R.id.vod_movie_details_js_rv);
            recycler.addItemDecoration(new VodMoviesDetailsJsItemDecoration(context));
            recycler.setAdapter(adapter = new VodMovieUrlAdapter());
            adapter.recyclerView = recycler;
            adapter.addListener(itemListener = new JsItemClickListener(this));
            popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setOutsideTouchable(true);
            popup.setTouchable(true);

            // Variety titles (a class name containing the checked text, plus a non-empty list) get
            // a 3-column grid with showTitleText on. Others get 10 columns with it off.
            String clsName = page.movie == null ? null : page.movie.getClsName();
            boolean isVariety = !TextUtils.isEmpty(clsName)
                    && clsName.contains("综艺")
                    && page.movieUrls != null && !page.movieUrls.isEmpty();
            recycler.setLayoutManager(new GridLayoutManager(page.getContext(), isVariety ? 3 : 10));
            titleText.setText(page.movie.getTitle());
            adapter.showTitleText = isVariety;
            adapter.urls = page.movieUrls;
            // The initial selection is 0, or -1 for an empty list.
            adapter.selectedPosition = adapter.getItemCount() > 0 ? 0 : -1;
            adapter.notifyDataSetChanged();
        }

        /**
         * 处理选择某一集或某一期，进行切换
         */
        public static final class JsItemClickListener extends SimpleItemListener {
            public JsPopup popup;

            public JsItemClickListener(JsPopup popup) {
                this.popup = popup;
            }

            @Override
            public final void onItemClick(View v, int position)
            {
                if(popup != null) {
                    VodPlayerPage page = popup.page;
                    page.videoView.stopPlayback();
                    page.isVideoReady = false;
                    page.saveProgress();
                    VodPlayerPage player = popup.page;
                    if(player.movie != null && player.movieDetails != null) {
                        int currentIdx = player.currentIndex.get();
                        int count = player.getUrlCount();
                        // Only a valid index different from the current one switches. A toast
                        // names the 1-based episode, the line choice carries over when the new
                        // episode has enough lines, and LOAD_URL starts it.
                        if(position >= 0 && position < count && position != currentIdx) {
                            Resources resources = player.getResources();
                            String msg = player.getString(R.string.switch_channel_fmt, position + 1);
                            ToastUtils.showToast(player.getContext(),msg, Gravity.CENTER,0,
                                    (int) (resources.getDimension(R.dimen.main_movie_page_tips_textsize)),
                                    (int) resources.getDimension(R.dimen.next_channel_pos_w)
                            );
                            VodMovieUrl oldUrl = player.getCurrentUrl();
                            int pos = oldUrl == null ? 0 : oldUrl.getPlayPos();
                            player.currentIndex.set(position);
                            VodMovieUrl newUrl = player.getCurrentUrl();
                            if(newUrl != null) {
                                newUrl.setPlayPos(newUrl.countUrl() > pos ? pos : 0);
                            }

                            Utils.sendMsg(player.handler, WHAT_MESSAGE_LOAD_URL);
                        }
                    }
                    popup.popup.dismiss();
                }
            }
        }
    }

    public static final class AspectPopup
    {
        public View view;
        public PopupWindow popup;
        public Button[] ratioButtons;
        /**
         * Aspect-ratio codes in button order; each button's tag indexes into this array.
         */
        public int[] ratioValues = {0, 4, 5};

        public VodPlayerPage player;
        public AspectClickListener clickListener;

        public AspectPopup(VodPlayerPage page) {
            this.player = page;
            this.ratioButtons = new Button[ratioValues.length];

            Context context = player.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            clickListener = new AspectClickListener(this);
            view = inflater.inflate(R.layout.vod_movie_details_bl_page, null);
            ratioButtons[0] = view.findViewById(R.id.vod_movie_details_bl_1_v);
            ratioButtons[1] = view.findViewById(R.id.vod_movie_details_bl_2_v);
            ratioButtons[2] = view.findViewById(R.id.vod_movie_details_bl_3_v);
            ratioButtons[0].setOnClickListener(clickListener);
            ratioButtons[1].setOnClickListener(clickListener);
            ratioButtons[2].setOnClickListener(clickListener);

            // The window size is given in adaptive points and converted to pixels.
            popup = new PopupWindow(view,
                    AdaptScreenUtils.pt2Px(400.0F),
                    AdaptScreenUtils.pt2Px(360.0F));
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setOutsideTouchable(true);
            popup.setTouchable(true);
        }

        /**
         * 处理选择某一比例切换
         */
        public static final class AspectClickListener implements View.OnClickListener {
            public AspectPopup popup;
            public AspectClickListener(AspectPopup popup) {
                this.popup = popup;
            }

            @Override
            public final void onClick(View v)
            {
                if(popup == null) return;
                // Each button's tag must parse as 0, 1 or 2. For example, tag "1" applies ratio
                // value 4 before the popup closes.
                int aspect = Integer.parseInt(v.getTag().toString());
                popup.player.videoView.setAspectRatio(popup.ratioValues[aspect]);
                popup.dismiss();
            }
        }

        public final void dismiss() {
            popup.dismiss();
        }
    }

    /**
     * 根据索引来切换下一个节目
     * @param player VodPlayerPage
     * @param prev   是否是上一个
     * @param isAutoSwitch 是否是自动切换
     */
    public static void switchChannel(VodPlayerPage player, boolean prev, boolean isAutoSwitch)
    {
        if(player.movie == null || player.movieDetails == null) return;
        // Automatic switches return at once, so completing the last episode does not wrap to the
        // first. Manual next and previous, and completion of earlier episodes, go on to move the
        // index.
        if(isAutoSwitch) return;
        int currentIdx = player.currentIndex.get();
        int nextPlayPos = currentIdx + (prev ? -1 : 1);
        int playPosCount = player.getUrlCount();
        // The index wraps: previous from 0 goes to the last episode, and next from the last goes
        // to 0. For example, with 5 episodes, next from 4 gives 0. With one episode the index is
        // unchanged and nothing happens.
        if(nextPlayPos < 0) nextPlayPos = playPosCount - 1;
        else if(nextPlayPos >= playPosCount) nextPlayPos = 0;

        if(nextPlayPos != currentIdx) {
            Resources resources = player.getResources();
            String msg = player.getString(prev ? R.string.prev_channel : R.string.next_channel);
            ToastUtils.showToast(player.getContext(),msg, Gravity.CENTER,0,
                    (int) (resources.getDimension(R.dimen.main_movie_page_tips_textsize)),
                    (int) resources.getDimension(R.dimen.next_channel_w)
            );
            VodMovieUrl oldUrl = player.getCurrentUrl();
            int pos = oldUrl == null ? 0 : oldUrl.getPlayPos();
            player.currentIndex.set(nextPlayPos);
            VodMovieUrl newUrl = player.getCurrentUrl();
            if(newUrl != null) {
                newUrl.setPlayPos(newUrl.countUrl() > pos ? pos : 0);
            }

            Utils.sendMsg(player.handler, WHAT_MESSAGE_LOAD_URL);
        }
    }

    public static void setPlayTipsVisible(VodPlayerPage player, boolean isVisible)
    {
        // Does nothing while playTipsText is null, such as before onCreateView.
        if(player.playTipsText != null) {
            player.playTipsText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获得节目URL的个数，用作分集处理
     * @return 节目URL数量
     */
    public final int getUrlCount() {
        // Zero when there is no list. A count above 1 switches titles, remarks and end-of-seek
        // handling to series mode.
        return movieUrls == null ? 0 : movieUrls.size();
    }
}
