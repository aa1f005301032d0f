/*
 * Plays live TV channels and routes almost every action through PlayerMessageHandler messages,
 * which run on the thread that created the fragment. Keys, flings and taps move chalIndex within
 * currentCache's channel count and post message 25, which hands the fragment to
 * LiveManager.queryChannelAt; a channel that reaches LiveStateCallback.onChalSelected is switched
 * to by loadChal. ChalUrlCallback fills lineUrls or chalUrls and posts 52 or 10, which start a
 * link load or set the player's path, each arming message 53, a 10-second timeout that moves to
 * the next line. PlayerEventCallback clears that timeout when the stream prepares or buffering
 * ends. Listeners are registered in onStart, removed in onStop, and cut off from the fragment in
 * onDestroy.
 */
package app.live2;

import static com.privatra.lib.utils.Utils.removeMsg;
import static com.privatra.lib.utils.Utils.sendMsg;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.AdaptScreenUtils;

import utils.CommonUtils;
import com.privatra.lib.parsers.MarqueeParser;
import com.privatra.lib.utils.ShareAdapter;
import com.privatra.lib.utils.Utils;
import com.privatra.lib.views.MarqueeView;
import com.soltalix.MainActivity;
import com.soltalix.datas.LiveCKindObj;
import com.soltalix.datas.LiveCacheKindObj;
import com.soltalix.datas.LiveChalObj;
import com.soltalix.datas.LiveChalUrlObj;
import com.soltalix.datas.LiveKindObj;
import com.soltalix.db.cls.LIVEDBMgr;
import com.soltalix.pages.live.views.HorChalListV;
import com.soltalix.pages.live.views.IPlayerImpl;
import com.soltalix.pages.live.views.LiveBottomEpgWindow;
import com.soltalix.pages.live.views.LoadWindow;
import com.soltalix.pages.live.views.MenuWindow;
import com.soltalix.pages.live.views.TipsDialog;
import com.soltalix.utils.AppMain;

import app.live.LiveManager;
import app.tasks.UiTask;
import base.BaseFragment;
import callbacks.ChalUrlListener;
import callbacks.LivePlayer;
import callbacks.LivePlayerCallback;
import callbacks.LiveStateListener;
import callbacks.PlayerEventListener;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;
import model.InfoObj;
import runnable.ShowRunnable;
import utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import zzl.wonderfulmoon.tv.R;

/**
 * Besides LivePlayerCallback, the fragment is passed as the gesture and double-tap listener and as
 * the channel list's window interface, so onFling and onSingleTapConfirmed here receive the
 * touches that MainTouchHandler forwards from the activity.
 */
public class LivePlayerFragment extends BaseFragment implements LivePlayerCallback {

    /**
     * Key in tipsDialogs used by the free-time-up and long-time tips. A new dialog of the same
     * type replaces the old one.
     */
    public static final int DEFAULT_TIPS_TYPE = 0;
    /**
     * Cleared by message 19 when a typed channel number is applied.
     */
    public boolean switching;
    /**
     * Digits typed so far. Message 19 parses them as a one-based channel number and then empties
     * the builder.
     */
    public StringBuilder keyStringBuilder;
    /**
     * Minimum vertical travel, in pixels, between the fling's down and up events before a fling
     * changes channel.
     */
    public int swipeMinDistance = 50;
    /**
     * Minimum absolute vertical fling velocity, as reported by the gesture detector, for a channel
     * change.
     */
    public int swipeMinVelocity = 10;
    public int listPageIndex;
    /**
     * Zero-based position within currentCache's channels. Flings and D-pad up/down wrap it between
     * 0 and getChalNum() - 1, and onChalSelected ignores a selection while it is negative.
     */
    public AtomicInteger chalIndex;
    /**
     * Holds the last toast from showToast, which cancels it before showing the next, so repeated
     * line-switch toasts replace each other instead of queueing.
     */
    public AtomicReference<Toast> toastRef = new AtomicReference<>();
    /**
     * Category that is playing. Comparing its colName with the free_chal string decides whether
     * loadChal writes the channel cache and whether onPrepared starts the free-time-up timer.
     */
    public LiveCacheKindObj currentCache;
    public FrameLayout videoRoot;
    public MarqueeView marqueeView;
    public FrameLayout marqueeRoot;
    /**
     * Set by onStop when the marquee was scrolling, so onResume can restart it once.
     */
    public boolean resumeMarquee;
    /**
     * True while no channel number is being typed. The first digit clears it and schedules the
     * commit, message 19, which sets it back.
     */
    public boolean numberInputIdle;
    public long playTime;
    public int savedIndex;
    public HorChalListV chalListView;
    public TextView tipsView;
    public ImageView tipsImage;
    public LoadWindow loadWindow;
    public MenuWindow menuWindow;
    public LiveBottomEpgWindow bottomEpgWindow;

    public AudioManager audioManager;
    /**
     * Index into lineUrls read by message 52. Message 53 advances it, 55 sets it from the menu's
     * bundle, and onChalLoaded resets it to 0 or to the stored history line.
     */
    public AtomicInteger lineIndex;
    /**
     * Index into chalUrls read by message 10. onUrlsLoaded resets it to 0 each time the list is
     * replaced.
     */
    public AtomicInteger chalUrlIndex;
    /**
     * Alternative lines for currentChal. Message 52 loads the entry at lineIndex as a link.
     */
    public ArrayList<LiveChalUrlObj> lineUrls;
    /**
     * Playable URLs for the current line. Message 10 plays the entry at chalUrlIndex.
     */
    public ArrayList<LiveChalUrlObj> chalUrls;
    public LivePlayer player;
    public List<LiveKindObj> kindList;
    public LiveChalObj currentChal;
    public LiveChalObj previousChal;
    public int kindIndex;
    public int pageIndex;
    public int lastLoadedIndex;
    public int lastPosition;
    public LiveCKindObj selectedCKind;
    public LiveKindObj selectedKind;
    public int pageOffset;
    public LiveCKindObj prevCKind;
    public LiveKindObj prevKind;
    /**
     * At most one dialog per tips type. showTips replaces an existing entry, and dismissTips or
     * message 27 removes it.
     */
    public SparseArray<TipsDialog> tipsDialogs;
    public int lastPlayIndex;
    public ChalUrlCallback playListener;
    public LiveStateCallback dataListener;
    public PlayerEventCallback playerListener;
    public KeyHandler keyListener;
    public MainTouchHandler touchListener;
    /**
     * Created in onCreate with no Looper argument, so it is bound to the thread that runs
     * onCreate. Every message it handles therefore runs on that thread.
     */
    public PlayerMessageHandler handler;
    public GestureDetectorCompat gestureDetector;
    /**
     * Category chosen through selectCache or selectKind but not yet copied to currentCache.
     * setPendingCache normalises its page number.
     */
    public LiveCacheKindObj pendingCache;

    /**
     * Null-tolerant stop. Message 18 uses it when the subscription has expired and the category is
     * not free.
     */
    public static void stopPlayer(LivePlayerFragment fragment) {
        LivePlayer player = fragment.player;
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Creates every helper before onCreateView() builds the view, because onCreateView() hands
     * keyListener to videoRoot and onStart() registers the callbacks made here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chalIndex = new AtomicInteger(0);
        currentCache = new LiveCacheKindObj();
        pendingCache = new LiveCacheKindObj();
        playListener = new ChalUrlCallback(this);
        dataListener = new LiveStateCallback(this);
        playerListener = new PlayerEventCallback(this);
        keyListener = new KeyHandler(this);
        touchListener = new MainTouchHandler(this);
        tipsDialogs = new SparseArray<>();
        handler = new PlayerMessageHandler(this);
        // The fragment listens for both plain gestures and double taps, so onFling and
        // onSingleTapConfirmed below get the events that MainTouchHandler feeds in.
        gestureDetector = new GestureDetectorCompat(getActivity(), this);
        gestureDetector.setOnDoubleTapListener(this);
        numberInputIdle = true;
        keyStringBuilder = new StringBuilder();
        // The list reports back to the fragment through this interface. onDestroy sets it to null
        // before releasing the list.
        chalListView = new HorChalListV(this);
        chalListView.setListWindowInterface(this);
        loadWindow = new LoadWindow();
        bottomEpgWindow = new LiveBottomEpgWindow();
        this.audioManager = ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE));
        lineIndex = new AtomicInteger(0);
        chalUrlIndex = new AtomicInteger(0);
        lineUrls = new ArrayList<>();
        chalUrls = new ArrayList<>();
        // Initialisation starts at creation. Message 52 throws, and so loads no line, while
        // LiveManager.forceTvInited is false.
        LiveManager.INSTANCE.startForceInit();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The root view is inflated only once and reused when the view is recreated, so the
        // child lookups run only on first inflation.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.live_main_act, container, false);
            tipsImage = rootView.findViewById(R.id.tips_v);
            marqueeRoot = rootView.findViewById(R.id.live_marquee_rootv);
            marqueeView = rootView.findViewById(R.id.live_marquee_v);
            tipsView = rootView.findViewById(R.id.key_v);
            videoRoot = rootView.findViewById(R.id.videoview_rootv);
        }
        // Set on every call, including when the cached root is reused, so D-pad and digit keys on
        // the video area always reach KeyHandler.
        videoRoot.setOnKeyListener(keyListener);
        Utils.getScreenSize(getActivity());
        // A player that survived a view recreation is kept. onDestroy and message 36 null it,
        // and that makes the next call build a new one.
        if (player == null) {
            player = new IPlayerImpl();
            player.setSettingsKeyPrefix(getString(R.string.live_ijk_key_prefix));
            player.initPlayer(videoRoot);
        }
        // playTime is the delay for message 41, the free-channel time-up timer scheduled in
        // onPrepared.
        playTime = ShareAdapter.Ins(AppMain.ctx()).getL(getString(R.string.time_key));
        // Focus goes to the video area so key events are delivered to the listener set above.
        Utils.focusV(videoRoot, true);
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (player != null) {
            // The player listener is added here and removed in onStop, so player events reach the
            // fragment only while it is started.
            player.addListener(playerListener);
            player.setOnKeyListener(keyListener);
            player.onStart();
        }
        MainActivity ma = (MainActivity) getActivity();
        // Touches on the activity reach the gesture detector only between this call and onStop's
        // unregistration.
        ma.regMainTouchListener(touchListener);
        LiveManager.INSTANCE.addDataListener(dataListener);
        LiveManager.INSTANCE.addPlayListener(playListener);
        // Message 13 hides the channel list and starts a cache refresh, but only once login has
        // succeeded and live data exists. onReady posts the same message later.
        Utils.sendMsg(handler, 13);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The marquee resumes only if it was flagged and its root is visible.
        if (resumeMarquee && (marqueeRoot.isShown() || marqueeRoot.getVisibility() == View.VISIBLE)) {
            marqueeView.startScroll();
        }
        resumeMarquee = false;
    }

    /**
     * Undoes everything onStart() registered. It also drops every queued message, so no delayed
     * timer such as line switching, EPG hide or free-time-up fires while the screen is stopped.
     */
    @Override
    public final void onStop() {
        super.onStop();
        LiveManager.INSTANCE.delDataListener(dataListener);
        LiveManager.INSTANCE.delPlayListener(playListener);
        LiveManager.INSTANCE.stopNetSpeed();
        if (marqueeView != null && marqueeView.scrolling) {
            marqueeView.stopScroll();
            resumeMarquee = true;
        }
        if (player != null) {
            player.delListener(playerListener);
            player.stop();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ((MainActivity) getActivity()).unregMainTouchListener(touchListener);
    }

    /**
     * Each callback has its owner cleared before the reference is dropped. A callback still held
     * by LiveManager, the player or the activity then returns early instead of reaching a dead
     * fragment. It runs at destroy, not when the view goes, because onCreate, which made them,
     * does not run again when the view is recreated from the back stack.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stopped and then released. Setting player to null makes onCreateView build a fresh
        // player if a view is created again.
        if (player != null) {
            player.stop();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (handler != null) {
            handler.owner = null;
            handler = null;
        }
        if (keyListener != null) {
            keyListener.owner = null;
            keyListener = null;
        }
        if (touchListener != null) {
            touchListener.owner = null;
            touchListener = null;
        }
        if (playerListener != null) {
            playerListener.owner = null;
            playerListener = null;
        }
        if (dataListener != null) {
            dataListener.owner = null;
            dataListener = null;
        }
        if (playListener != null) {
            playListener.owner = null;
            playListener = null;
        }
        if (loadWindow != null) {
            loadWindow.release();
            loadWindow = null;
        }
        if (chalListView != null) {
            // The interface is cleared before release so the list cannot call back into this
            // fragment while it tears down.
            chalListView.setListWindowInterface(null);
            chalListView.release();
            chalListView = null;
        }
        if (bottomEpgWindow != null) {
            bottomEpgWindow.dismiss();
            bottomEpgWindow = null;
        }
        if (kindList != null) {
            kindList.clear();
            kindList = null;
        }
        keyStringBuilder = null;
        prevKind = null;
        selectedKind = null;
        prevCKind = null;
        selectedCKind = null;
        pendingCache = null;
        currentCache = null;
        previousChal = null;
        currentChal = null;
    }

    /**
     * Does nothing unless LiveManager.refreshing is true. It returns false in every case, so the
     * tap is not reported as consumed; it only shows the channel list when it is hidden.
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (LiveManager.INSTANCE.refreshing == false) {
            return false;
        }
        if (chalListView != null && false == chalListView.isShown()) {
            chalListView.show(rootView, true);
        }
        return false;
    }

    /**
     * Returns false without acting while LiveManager.refreshing is false; otherwise the fling is
     * reported as consumed even when no case matches.
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (LiveManager.INSTANCE.refreshing == false) {
            return false;
        }
        // the helper classifies the fling into a direction code
        switch (CommonUtils.getFlingDirection(e1, e2)) {
            case 1:
            case 2:
            case 8:
                // The next channel is chosen only when the finger moved upward by more than
                // swipeMinDistance and fast enough. It wraps: with 20 channels, index 19 becomes
                // 20, which is reset to 0.
                if (e1.getY() - e2.getY() > swipeMinDistance && Math.abs(velocityY) > swipeMinVelocity) {
                    int playnum = currentCache.getChalNum();
                    if (chalIndex.incrementAndGet() >= playnum) {
                        chalIndex.set(0);
                    }
                    requestAutoPlay();
                }
                break;
            case 3:
                // Raises the volume by one step through volumeUp.
                volumeUp();
                break;
            case 4:
            case 5:
            case 6:
                // The previous channel is chosen only when the finger moved downward by more than
                // swipeMinDistance. It wraps: index 0 becomes -1 and is set to chalNum - 1, such
                // as 19 for 20 channels. With a chalNum of 0 it becomes -1.
                if (e2.getY() - e1.getY() > swipeMinDistance && Math.abs(velocityY) > swipeMinVelocity) {
                    int playnum = currentCache.getChalNum();
                    if (chalIndex.decrementAndGet() < 0) {
                        chalIndex.set(playnum - 1);
                    }
                    requestAutoPlay();
                }
                break;
            case 7:
                // Lowers the music stream by one step and shows the system volume UI.
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int volume = currentVolume - 1;

                if (currentVolume < 0) {
                    break;
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
                    break;
                }
            default:
                break;
        }
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    /**
     * Removes and dismisses the dialog registered under type. Nothing happens when no entry exists
     * for that type, and a null entry is only removed.
     */
    public final void dismissTips(int type) {

        int index = tipsDialogs.indexOfKey(type);

        if (index >= 0) {
            TipsDialog dialog = tipsDialogs.get(type);
            tipsDialogs.remove(type);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Switches to a channel. Pending timers for the old channel are removed first (free-time-up,
     * line load, line timeout, play, URL play, play request) so none of them acts on the new
     * channel.
     */
    public final void loadChal(LiveChalObj chal, boolean play) {
        removeMsg(handler, 41);
        removeMsg(handler, 52);
        removeMsg(handler, 53);
        removeMsg(handler, 34);
        removeMsg(handler, 10);
        removeMsg(handler, 18);
        currentChal = chal;
        // Writing the channel cache on LiveManager's executor is skipped for the free category and
        // when no executor exists.
        if (currentCache.getColName().equals(getString(R.string.free_chal)) == false) {
            Executor executor = LiveManager.INSTANCE.executor;
            if (executor != null) {
                executor.execute(new LiveManager.WriteCacheTask(this, chal));
            }
        }

        // Message 31 hides the tips image, message 23 loads and shows the bottom EPG window, and
        // message 33 runs the EPG update task for this channel after 300000 ms.
        sendMsg(handler, 31);
        sendMsg(handler, 23);
        sendMsg(handler, 33, 300000L);

        // restart the EPG name lookup for the new channel
        LiveManager manager = LiveManager.INSTANCE;
        LiveManager.EpgNamesTask oldTask = manager.epgNamesTask;
        if (oldTask != null) {
            oldTask.stop();
            manager.epgNamesTask = null;
        }
        Future future = manager.epgNamesFuture;
        if (future != null) {
            future.cancel(true);
            manager.epgNamesFuture = null;
        }
        // The task and its future are stored on the singleton so the next loadChal can stop and
        // cancel them before starting its own.
        LiveManager.EpgNamesTask task = manager.epgNamesTask = new LiveManager.EpgNamesTask(manager, chal);
        manager.epgNamesFuture = manager.executor.submit(task);
        if (play) {
            // Message 34 shows the load window (16) and then asks LiveManager to play currentChal
            // (18).
            sendMsg(handler, 34);
        }
    }

    /**
     * Message 25 reads AUTO_PLAY and calls LiveManager.queryChannelAt(owner, true) for the channel
     * at chalIndex.
     */
    public final void requestAutoPlay() {
        Bundle data = new Bundle();
        data.putBoolean("AUTO_PLAY", true);
        sendMsg(handler, data, 25, 0L);
    }

    /**
     * Copies the four fields into the existing currentCache object instead of replacing it. A null
     * argument changes nothing.
     */
    public final void copyCache(LiveCacheKindObj cache) {
        if (cache == null) {
            return;
        }
        currentCache.setColId(cache.getColId());
        currentCache.setColName(cache.getColName());
        currentCache.setPageNum(cache.getPageNum());
        currentCache.setChalNum(cache.getChalNum());
    }

    /**
     * Overwrites currentCache in place with an explicit category. Message 19 uses it for a typed
     * channel number.
     */
    public final void setCurrentCache(String colId, String colName, int chalNum, int pageNum) {
        currentCache.setColId(colId);
        currentCache.setColName(colName);
        currentCache.setPageNum(pageNum);
        currentCache.setChalNum(chalNum);
    }

    /**
     * Same as selectKind but from a cached category. Both forward to setPendingCache, and a null
     * argument is ignored.
     */
    public final void selectCache(LiveCacheKindObj pkind, boolean first) {
        if (pkind == null) {
            return;
        }
        setPendingCache(pkind.getColName(), pkind.getColId(), pkind.getChalNum(), pkind.getPageNum(), first);
    }

    public final void selectKind(LiveKindObj pkind, boolean first) {
        if (pkind == null) {
            return;
        }
        setPendingCache(pkind.getColName(), pkind.getColId(), pkind.getChalNum(), pkind.getPageNum(), first);
    }

    /**
     * Page rule: a category with channels keeps pageNum unless first is true, which forces page 1,
     * and a category with no channels always gets page 0. With chalNum 12 and pageNum 3,
     * first=true gives 1 and first=false gives 3; with chalNum 0, pageNum 3 gives 0.
     */
    public final void setPendingCache(String colName, String colId, int chalNum, int pageNum, boolean first) {
        pendingCache.setColName(colName);
        pendingCache.setColId(colId);
        pendingCache.setChalNum(chalNum);
        if (chalNum > 0) {
            if (first) {
                pageNum = 1;
            }
        } else {
            pageNum = 0;
        }
        pendingCache.setPageNum(pageNum);
    }

    /**
     * Raises the music stream by one step with the system volume UI.
     */
    public final void volumeUp() {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        int volume = currentVolume + 1;
        if (currentVolume > maxVolume) {
            return;
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Cancels the previous toast first, then shows the new one at top centre with offsets and
     * width given in pt and converted to pixels by AdaptScreenUtils. The result is stored for the
     * next call.
     */
    public static void showToast(LivePlayerFragment fragment, String tips) {
        Toast t = fragment.toastRef.get();
        if (t != null) {
            t.cancel();
        }
        t = ToastUtils.showToast(fragment.getContext(), tips, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                AdaptScreenUtils.pt2Px(50.0F), AdaptScreenUtils.pt2Px(30f), AdaptScreenUtils.pt2Px(300f));
        fragment.toastRef.set(t);
    }

    /**
     * Any dialog of the same type is dismissed before the new one is shown. The window gets full
     * width and the tips_dialog_h height after show(), and registration in tipsDialogs lets
     * message 27 or a later call close it.
     */
    public static void showTips(LivePlayerFragment fragment, int type, String tips1, String tips2, boolean cancelable, boolean exitApp) {
        fragment.dismissTips(type);
        TipsDialog d = new TipsDialog(fragment.getContext(), R.style.TIPS_DIALOG_STYLE);
        d.setShowTips(tips1, tips2);
        d.setCancelable(cancelable);
        d.setExitApp(exitApp);
        d.show();
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppMain.res().getDimension(R.dimen.tips_dialog_h));
        fragment.tipsDialogs.put(type, d);
    }

    /**
     * Player events are turned into handler messages. Every method returns early once
     * onDestroy has cleared the owner.
     */
    public static final class PlayerEventCallback implements PlayerEventListener {

        public LivePlayerFragment owner;

        public PlayerEventCallback(LivePlayerFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onPrepared() {
            if (owner == null) {
                return;
            }
            // Pending play (18), line retry (54) and line timeout (53) are removed, so a stream
            // that has prepared is not replaced by a timer set for it.
            removeMsg(owner.handler, 18);
            removeMsg(owner.handler, 54);
            removeMsg(owner.handler, 53);
            // Message 31 hides the tips image and 17 dismisses the load window. Message 24, after
            // 5000 ms, hides the bottom EPG window.
            sendMsg(owner.handler, 31);
            sendMsg(owner.handler, 17);
            sendMsg(owner.handler, 24, 5000L);
            try {
                LoadTask task = new LoadTask(this);
                Maybe.create(task).subscribeOn(Schedulers.io()).subscribe();
            } catch (Exception ex) {
                // ignore
            }
            if (owner.currentCache.getColName().equals(owner.getString(R.string.free_chal))) {
                // In the free category the time-up message 41 fires after playTime and then stops
                // the player and shows the free_time_up tip.
                sendMsg(owner.handler, 41, owner.playTime);
            }
        }

        @Override
        public final void onLoadStart() {
            if (owner == null) {
                return;
            }
            // Posted without delay, message 53 advances lineIndex and loads the next line, or
            // replays the channel through 34 when no line is left.
            sendMsg(owner.handler, 53);
        }

        @Override
        public final void onLoadEnd() {
            if (owner == null) {
                return;
            }
            // Same message as onLoadStart, so the end of a load also moves on to the next line.
            sendMsg(owner.handler, 53);
        }

        @Override
        public final void onPlayerInfo(int what) {
            if (owner == null) {
                return;
            }
            // Any info event first removes a pending line timeout. Codes other than 701 and 702
            // leave the timeout cleared and do nothing else.
            removeMsg(owner.handler, 53);
            switch (what) {
                case 701: // buffering started
                    sendMsg(owner.handler, 16);
                    // While buffering, the load window shows and the line timeout is re-armed for
                    // 10000 ms. If buffering does not end in that time, the next line is tried.
                    sendMsg(owner.handler, 53, 10000L);
                    break;
                case 702: // buffering ended
                    removeMsg(owner.handler, 16);
                    removeMsg(owner.handler, 53);
                    // After buffering, both the load window and its timeout are cleared, the tips
                    // image is hidden and focus returns to the video area.
                    sendMsg(owner.handler, 31);
                    sendMsg(owner.handler, 17);
                    break;
            }
        }

    }

    /**
     * Receives URL lists from LiveManager's play listener and turns them into messages 10 and 52.
     * Every method returns early once onDestroy has cleared the owner.
     */
    public static final class ChalUrlCallback implements ChalUrlListener {

        public LivePlayerFragment owner;

        public ChalUrlCallback(LivePlayerFragment me) {
            owner = me;
        }

        @Override
        public final void onUrlsLoaded(List<LiveChalUrlObj> urls) {
            if (owner == null) {
                return;
            }
            if (owner.chalUrls == null || owner.chalUrlIndex == null) {
                return;
            }
            // The list is replaced, not merged, and the index restarts at 0. An empty or null
            // result still posts message 10, which then does nothing because chalUrls is empty.
            owner.chalUrls.clear();
            owner.chalUrlIndex.set(0);
            if (urls != null && !urls.isEmpty()) {
                owner.chalUrls.addAll(urls);
            }
            sendMsg(owner.handler, 10);
        }

        @Override
        public final void onChalLoaded(LiveChalObj chalObj, List<LiveChalUrlObj> urls) {
            if (owner == null) {
                return;
            }
            if (owner.lineUrls == null || owner.lineIndex == null) {
                return;
            }
            // A line list for any channel other than currentChal, judged by LiveChalObj.equals, is
            // dropped, so a late reply for a previous channel cannot replace the lines.
            if (chalObj == null || false == chalObj.equals(owner.currentChal)) {
                return;
            }
            owner.lineUrls.clear();
            owner.lineIndex.set(0);
            if (urls != null && !urls.isEmpty()) {
                // The history record is looked up by the first URL's UKey. When the stored line is
                // in the list, playback starts there: a match with the third entry sets lineIndex
                // to 2. lineUrls was just cleared, so this index matches the list added below.
                LiveChalUrlObj historyObj = LIVEDBMgr.Ins().queryLiveChalUrlObjForHistory(urls.get(0).getUKey());
                if (historyObj != null) {
                    int index = urls.indexOf(historyObj);
                    if (index >= 0) {
                        owner.lineIndex.set(index);
                    }
                }
                owner.lineUrls.addAll(urls);
            }
            // Message 52 loads the line at lineIndex and arms the 10-second timeout.
            sendMsg(owner.handler, 52);
        }

        @Override
        public final void onUrlError(String tips) {
            if (owner == null) {
                return;
            }
            // The tips are shown on the UI thread through ShowRunnable.
            owner.getActivity().runOnUiThread(new ShowRunnable(this, tips, 2));
        }

    }


    /**
     * Receives state events from LiveManager's data listener. Several callbacks are left empty,
     * and the ones that act return early once the owner is cleared, except onForceTv.
     */
    public static final class LiveStateCallback implements LiveStateListener {

        public LivePlayerFragment owner;

        public LiveStateCallback(LivePlayerFragment me) {
            owner = me;
        }

        @Override
        public final void onCiInfo(InfoObj ciInfo) {

        }

        /**
         * The marquee shows in live_marquee_v with the parser's text, colour, size and speed, on
         * the handler's thread; message 39 hides it after its duration.
         */
        @Override
        public final void onMarquee(final MarqueeParser parser) {
            // The fragment is captured now, so the posted runnable uses it even if the callback's
            // owner is cleared before it runs.
            final LivePlayerFragment fragment = owner;
            if (fragment == null || fragment.handler == null) {
                return;
            }
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment.marqueeView == null) {
                        return;
                    }
                    // Scrolling stops before the text and style change and restarts afterwards
                    // with the new settings.
                    fragment.marqueeView.stopScroll();
                    fragment.marqueeView.setText(parser.description);
                    fragment.marqueeView.setTextColor(parser.color);
                    fragment.marqueeView.setTextSize(parser.txtSize);
                    fragment.marqueeView.speed = parser.speed;
                    fragment.marqueeRoot.setVisibility(View.VISIBLE);
                    fragment.marqueeView.startScroll();
                    sendMsg(fragment.handler, 39, parser.duration);
                }
            });
        }

        @Override
        public final void onToast(String tips) {
        }

        @Override
        public final void onNotice(String tips) {

        }

        @Override
        public final void onToken() {

        }

        @Override
        public final void onPay(boolean isForce, String tips1) {

        }

        @Override
        public final void onLogin(String limitTime, boolean isEx) {
        }

        @Override
        public final void onForceTv() {
            // Message 22 re-queries the channel at chalIndex with auto-play, but only while
            // LiveManager.refreshing is true.
            sendMsg(owner.handler, 22);
        }

        @Override
        public final void onLoginUpdate(boolean forceUpdate, boolean cancel) {

        }

        @Override
        public final void onReady() {
            if (owner == null) {
                return;
            }
            // Same as onStart's message: hides the channel list and starts a cache refresh once
            // login and data are ready.
            sendMsg(owner.handler, 13);
        }

        @Override
        public final void onFavoritesChanged() {
            if (owner == null) {
                return;
            }
            // The UI task with code 5 runs on the activity's UI thread.
            owner.getActivity().runOnUiThread(new UiTask(this, 5));
        }

        @Override
        public final void onChalSelected(LiveChalObj chal) {
            if (owner == null) {
                return;
            }
            // A negative chalIndex means no channel is selected, so the selection is ignored.
            // Otherwise the channel is loaded and played.
            if (owner.chalIndex.get() < 0) {
                return;
            }
            owner.loadChal(chal, true);
        }

        @Override
        public final void onCacheFile(File cacheFile) {

        }

        @Override
        public final void onEpgNames(String... names) {
            if (owner == null) {
                return;
            }
            Bundle b = new Bundle();
            b.putStringArray("EPG_NAME_ARR", names);
            // Message 32 passes the names to the bottom EPG window.
            sendMsg(owner.handler, b, 32);
        }


    }

    /**
     * Handles D-pad, Enter, Back, Menu and digit keys on the video area. Only ACTION_DOWN is
     * handled, and only while LiveManager.refreshing is true. Every key except Back and Menu
     * returns false, so the event still reaches the system's own handling.
     */
    public static final class KeyHandler implements View.OnKeyListener {

        public LivePlayerFragment owner;

        public KeyHandler(LivePlayerFragment me) {
            owner = me;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {

            if (owner == null || event.getAction() != KeyEvent.ACTION_DOWN || LiveManager.INSTANCE.refreshing == false) {
                return false;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left lowers the volume by one step, but only while the channel list is
                    // hidden.
                    if (owner.chalListView.isShown() == false) {
                        int currentVolume = owner.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int volume = currentVolume - 1;
                        if (currentVolume < 0) {
                            return false;
                        }
                        owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
                    }
                    return false;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Dropping all queued messages cancels the old channel's timers before the
                    // next channel is requested; a digit entry in progress gets its commit
                    // (message 19) back.
                    owner.handler.removeCallbacksAndMessages(null);
                    if (!owner.numberInputIdle) {
                        sendMsg(owner.handler, 19, 3000L);
                    }
                    if (owner.chalIndex.incrementAndGet() >= owner.currentCache.getChalNum()) {
                        owner.chalIndex.set(0);
                    }
                    owner.requestAutoPlay();
                    return false;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right raises the volume only while the channel list is hidden.
                    if (false == owner.chalListView.isShown()) {
                        owner.volumeUp();
                    }
                    return false;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    owner.handler.removeCallbacksAndMessages(null);
                    if (!owner.numberInputIdle) {
                        sendMsg(owner.handler, 19, 3000L);
                    }
                    // Wraps downwards: index 0 becomes -1 and is set to the last channel,
                    // getChalNum() - 1.
                    if (owner.chalIndex.decrementAndGet() < 0) {
                        owner.chalIndex.set(owner.currentCache.getChalNum() - 1);
                    }
                    owner.requestAutoPlay();
                    return false;
                case KeyEvent.KEYCODE_ENTER:
                    //fallthrough
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (owner.chalListView != null && false == owner.chalListView.isShown()) {
                        // Shows the list with false, whereas a tap shows it with true.
                        owner.chalListView.show(owner.rootView, false);
                    }
                    return false;
                case KeyEvent.KEYCODE_BACK:
                    //fallthrough
                case KeyEvent.KEYCODE_MENU:
                    // The menu is created once and given the handler so it can post messages to
                    // it.
                    if (owner.menuWindow == null) {
                        owner.menuWindow = new MenuWindow(owner.getContext());
                        owner.menuWindow.attachHandler(owner.handler);
                    }
                    if (owner.menuWindow.isShown() == false) {
                        // The menu is shown with the number of lines and the current line. Null
                        // lists count as 0.
                        int size = owner.lineUrls == null ? 0 : owner.lineUrls.size();
                        int index = owner.lineIndex == null ? 0 : owner.lineIndex.get();
                        owner.menuWindow.updateLine(size, index);
                        owner.menuWindow.show(owner.rootView, false);
                    }
                    // Back and Menu are consumed, so Back opens the menu instead of leaving the
                    // screen.
                    return true;
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    // keyCode minus KEYCODE_0 is the digit, so KEYCODE_7 appends 7. Digits keep
                    // appending until message 19 commits them.
                    owner.keyStringBuilder.append(keyCode - KeyEvent.KEYCODE_0);
                    owner.tipsView.setText(owner.keyStringBuilder);
                    if (owner.numberInputIdle) {
                        owner.numberInputIdle = false;
                        owner.tipsView.setVisibility(View.VISIBLE);
                        // The commit is scheduled 3000 ms after the first digit only, and message
                        // 14 hides the channel list while typing.
                        sendMsg(owner.handler, 19, 3000L);
                        sendMsg(owner.handler, 14);
                    }
                    return false;

                default:
            }

            return false;
        }

    }

    /**
     * Forwards touches from the activity to the gesture detector. It returns false once the owner
     * or detector is gone.
     */
    public static final class MainTouchHandler implements MainActivity.MainTouchListener {

        public LivePlayerFragment owner;

        public MainTouchHandler(LivePlayerFragment me) {
            owner = me;
        }

        @Override
        public final boolean onTouch(MotionEvent event) {
            return owner != null && owner.gestureDetector != null && owner.gestureDetector.onTouchEvent(event);
        }

    }

    /**
     * Runs each action on the handler's thread and stops doing anything once onDestroy clears the
     * owner. The message codes form the fragment's internal protocol, and several cases post
     * further codes to this same handler.
     */
    public static final class PlayerMessageHandler extends Handler {
        public LivePlayerFragment owner;

        public PlayerMessageHandler(LivePlayerFragment me) {
            owner = me;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (owner == null) {
                return;
            }
            switch (msg.what) {
                case 13: {
                    LiveManager manager = LiveManager.INSTANCE;
                    if (manager.isLoginOk() && manager.hasLiveData) {
                        sendMsg(owner.handler, 14);
                        Future future = manager.refreshFuture;
                        if (future != null) {
                            // The previous refresh is cancelled without interrupting it, and a new
                            // RefreshCacheTask is submitted only when the executor exists.
                            future.cancel(false);
                            manager.refreshFuture = null;
                        }
                        ExecutorService executor = manager.executor;
                        if (executor != null) {
                            manager.refreshFuture = executor.submit(new LiveManager.RefreshCacheTask(manager, owner));
                        }
                    }
                    break;
                }
                case 14:
                    owner.chalListView.dismiss();
                    break;
                case 17:
                    if (owner.loadWindow.isShown()) {
                        owner.loadWindow.dismiss();
                    }
                    if (owner.chalListView.isShown() == false) {
                        Utils.focusV(owner.videoRoot, true);
                    }
                    break;
                case 27: {
                    Bundle data = msg.getData();
                    int tipsType = data.getInt("TIPS_TYPE");
                    owner.dismissTips(tipsType);
                    break;
                }
                case 15: {
                    String tipsStr = AppMain.res().getString(R.string.long_time_tips);
                    // Math.random() is in [0, 1), so the number is 10 to 99: 0.5 gives 55 and
                    // 0.999 gives 99.
                    String tipsNum = String.valueOf((int) (java.lang.Math.random() * 90 + 10));
                    int tipsType = DEFAULT_TIPS_TYPE;
                    Bundle b = new Bundle();
                    b.putString("TIPS_1", tipsStr);
                    b.putString("TIPS_2", tipsNum);
                    b.putInt("TIPS_TYPE", tipsType);
                    // Message 21 shows it. Because TIPS_2 is set, the dialog cannot be cancelled,
                    // and because EXIT_APP is absent, it defaults to true.
                    sendMsg(owner.handler, b, 21, 0L);
                    break;
                }
                case 16:
                    // A queued dismiss (17) is dropped so it cannot hide the load window that is
                    // about to show.
                    removeMsg(owner.handler, 17);
                    if (owner.loadWindow.isShown() == false) {
                        owner.loadWindow.show(owner.rootView, false);
                    }
                    break;
                case 41:
                    // The free time is over, so playback stops and a cancelable tip is shown that
                    // does not exit the app.
                    if (owner.player != null) {
                        owner.player.stop();
                    }
                    showTips(owner, DEFAULT_TIPS_TYPE, owner.getString(R.string.free_time_up), null, true, false);
                    break;
                case 36: {
                    if (owner.player != null) {
                        owner.player.stop();
                    }
                    if (owner.player != null) {
                        owner.player.release();
                        owner.player = null;
                    }
                    // The queue is emptied before popping the back stack so no timer acts on the
                    // leaving screen. onCreateView builds a new player later because this one is
                    // null.
                    removeCallbacksAndMessages(null);
                    FragmentManager fragmentManager = owner.getActivity().getSupportFragmentManager();
                    fragmentManager.popBackStack();
                    break;
                }
                case 52:
                    if (owner.lineUrls.isEmpty() == false) {
                        try {
                            // Any exception stops this case before the timeout is armed, including
                            // the one thrown while forceTvInited is false. The previous link load
                            // is cancelled with interruption before the new one starts.
                            LiveChalUrlObj chalUrlObj = owner.lineUrls.get(owner.lineIndex.get());
                            LiveManager manager = LiveManager.INSTANCE;
                            LiveChalObj chal = owner.currentChal;
                            if (!manager.forceTvInited) {
                                throw new IllegalArgumentException("Call initForceTV err");
                            }
                            Future future = manager.linkFuture;
                            if (future != null) {
                                future.cancel(true);
                                manager.linkFuture = null;
                            }
                            ExecutorService executor = manager.executor;
                            if (executor != null) {
                                manager.linkFuture = executor.submit(new LiveManager.LoadLinkTask(manager, chal, chalUrlObj));
                            }
                            // If no stream has prepared within 10000 ms, message 53 moves to the
                            // next line.
                            sendMsg(this, 53, 10000L);
                        } catch (Exception e) {
                        }
                    }
                    break;
                case 18:
                    if (owner.currentChal != null) {
                        // Once the subscription has expired, only the free category keeps playing.
                        // Any other category stops the player and opens payment through message
                        // 35.
                        if (LiveManager.INSTANCE.isExpired()) {
                            if (owner.currentCache.getColName().equals(owner.getString(R.string.free_chal))) {
                                LiveManager.INSTANCE.playChannel(owner.currentChal);
                            } else {
                                stopPlayer(owner);
                                sendMsg(this, 35);
                            }
                        } else {
                            LiveManager.INSTANCE.playChannel(owner.currentChal);
                        }
                    }
                    break;
                case 53:
                {
                    // With 3 lines and lineIndex 2, the index becomes 3, which is past the end, so
                    // message 34 shows the load window and asks to play the channel again.
                    // lineIndex stays at 3 until onChalLoaded resets it.
                    int next = owner.lineIndex.incrementAndGet();
                    if (next >= owner.lineUrls.size()) {
                        sendMsg(this, 34);
                        return;
                    }

                    int index = owner.lineIndex.get();
                    if (index > 0) {
                        showToast(owner, owner.getString(R.string.switch_line_fmt, index + 1));
                    }
                    sendMsg(this, 52);
                }

                break;
                case 54:
                    // Loads the current line again without changing lineIndex.
                    sendMsg(this, 52);
                    break;
                case 55: {
                    BaseBundle b = msg.getData();
                    if (b != null) {
                        String index = owner.getString(R.string.line_index);
                        // The new index is read from the bundle under the line_index string
                        // resource and is then loaded at once.
                        owner.lineIndex.set(b.getInt(index));
                        sendMsg(this, 52);
                    }
                }
                break;
                case 21: {
                    Bundle data1 = msg.getData();
                    String tips1 = data1.getString("TIPS_1");
                    String tips2 = data1.getString("TIPS_2");
                    int type = data1.getInt("TIPS_TYPE");
                    // The dialog can be cancelled only when there is no second text. EXIT_APP
                    // defaults to true when the bundle lacks it.
                    boolean cancelable = TextUtils.isEmpty(tips2);
                    boolean exitApp = data1.getBoolean("EXIT_APP", true);
                    showTips(owner, type, tips1, tips2, cancelable, exitApp);
                }
                break;
                case 31:
                    // A pending message 30 is dropped before the tips image is hidden.
                    removeMsg(this, 30);
                    owner.tipsImage.setVisibility(View.GONE);
                    break;
                case 22:
                    if (LiveManager.INSTANCE.refreshing) {
                        LiveManager.INSTANCE.queryChannelAt(owner, true);
                    }
                    break;
                case 23:
                    // A pending hide (24) is removed first, so an earlier timer cannot close the
                    // window just shown.
                    removeMsg(owner.handler, 24);
                    if (null != owner.bottomEpgWindow) {
                        owner.bottomEpgWindow.loadData(owner.currentChal);
                        owner.bottomEpgWindow.show(owner.rootView, false);
                    }
                    break;
                case 24:
                    if (null != owner.bottomEpgWindow) {
                        owner.bottomEpgWindow.dismiss();
                    }
                    // Focus returns to the video area unless the load window is shown.
                    if (false == owner.loadWindow.isShown()) {
                        Utils.focusV(owner.videoRoot, true);
                    }
                    break;
                case 25: {
                    Bundle data = msg.getData();
                    boolean play = data.getBoolean("AUTO_PLAY");
                    LiveManager.INSTANCE.queryChannelAt(owner, play);
                    break;
                }
                case 59: {
                    Bundle data = msg.getData();
                    String tips = data.getString("TOAST_TIPS_1");
                    // This toast is not stored in toastRef, so showToast does not cancel it.
                    ToastUtils.showToast(owner.getContext(), tips, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                            AdaptScreenUtils.pt2Px(50.0F), AdaptScreenUtils.pt2Px(30f), AdaptScreenUtils.pt2Px(300f));
                    break;
                }
                case 32:
                    // the current and next programme names go to the bottom window
                    if (null != owner.bottomEpgWindow) {
                        owner.bottomEpgWindow.loadEpgNames(msg.getData().getStringArray("EPG_NAME_ARR"));
                    }
                    break;
                case 35:
                    // The pay view is MainActivity's; its ACTION_PAY receiver opens it.
                    owner.getActivity().sendBroadcast(new Intent(MainActivity.ACTION_PAY));
                    break;
                case 40:
                    // The decoder kind stored its choice: the current URL plays again with it.
                    sendMsg(this, 10);
                    break;
                case 39:
                    if (owner.marqueeRoot != null) {
                        owner.marqueeRoot.setVisibility(View.GONE);
                    }
                    if (owner.marqueeView != null) {
                        owner.marqueeView.stopScroll();
                    }
                    break;
                case 33: {
                    if (owner.currentChal != null && !TextUtils.isEmpty(owner.currentChal.getName())) {
                        LiveManager manager = LiveManager.INSTANCE;
                        manager.executor.execute(new LiveManager.UpdateEpgTask(owner.currentChal.getName()));
                    }
                    break;
                }
                case 34:
                    // Both are queued with no delay, so the load window shows before the play
                    // request runs.
                    sendMsg(this, 16);
                    sendMsg(this, 18);
                    break;
                case 19: {
                    owner.numberInputIdle = true;
                    owner.tipsView.setVisibility(View.GONE);
                    // Text that is empty or does not parse leaves 0, which is rejected as an
                    // invalid number.
                    int chalIndex = 0;
                    try {
                        chalIndex = Integer.parseInt(owner.keyStringBuilder.toString());
                    } catch (Exception ex) {
                    }
                    LiveManager manager = LiveManager.INSTANCE;
                    // The category is kindList entry 2 when the subscription has expired and entry
                    // 1 otherwise, and the number must lie between 1 and that category's chalNum.
                    int kindIndex = manager.isExpired() ? 2 : 1;
                    LiveKindObj kind = owner.kindList.get(kindIndex);
                    int chalNum = kind.getChalNum();
                    if (chalIndex <= 0 || chalIndex > chalNum) {
                        ToastUtils.show(AppMain.res().getString(R.string.invalid_chal_num));
                    } else {
                        owner.switching = false;
                        owner.setCurrentCache(kind.getColId(), kind.getColName(), kind.getChalNum(), kind.getPageNum());
                        owner.selectedKind = kind;
                        owner.selectedCKind = null;
                        owner.chalIndex.set(chalIndex - 1);
                        // A typed 12 with 50 channels sets chalIndex 11, and pageOffset becomes 11
                        // % 8 = 3.
                        owner.pageOffset = owner.chalIndex.get() % 8;
                        owner.kindIndex = kindIndex;
                        owner.pageIndex = 0;
                        manager.queryChannelAt(owner, true);
                    }
                    // The typed digits are cleared whether the number was accepted or rejected.
                    owner.keyStringBuilder.setLength(0);
                    owner.tipsView.setText("");
                    break;
                }
                case 10: {
                    if (owner.chalUrls.isEmpty() == false) {
                        // The previous line timeout is removed before a new URL is set.
                        removeMsg(this, 53);
                        String playUrl = owner.chalUrls.get(owner.chalUrlIndex.get()).getUrl();

                        Bundle b = msg.getData();
                        // Message.getData() returns an empty bundle rather than null, so a message
                        // without the decoder key yields null here, and the check below falls back
                        // to the channel's encoder.
                        String decoder = b == null ? "" : b.getString(owner.getString(R.string.dec_key));
                        int index = owner.lineIndex.get();
                        if (index > 0) {
                            showToast(owner, owner.getString(R.string.switch_line_fmt, index + 1));
                        }
                        if (!TextUtils.isEmpty(playUrl) && owner.player != null) {

                            // forced channels and missing keys use the channel's own encoder
                            if ("FORCE".equals(owner.currentChal.getEncoderFlag()) || TextUtils.isEmpty(decoder)) {
                                decoder = owner.currentChal.getEncoder();
                            }
                            ArrayMap<String, String> headers = new ArrayMap<>();
                            headers.put("User-Agent", "VideoPlayer Lavf/57.83.100");
                            owner.player.setVideoPath(AppMain.ctx(), playUrl, decoder, headers);
                            // The timeout is armed again. onPrepared or the end of buffering
                            // removes it; otherwise the next line is tried after 10000 ms.
                            sendMsg(this, 53, 10000L);
                        }
                    }
                    break;
                }
                default:

            }
        }

    }

}
