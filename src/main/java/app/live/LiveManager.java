package app.live;

import android.os.Handler;

import app.live2.LivePlayerFragment;

import callbacks.ChalUrlListener;
import callbacks.LiveStateListener;

import com.privatra.lib.datas.CmsObj;
import com.soltalix.datas.LiveChalObj;
import com.soltalix.datas.LiveChalUrlObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's login and live data: talks to the CMS, fills LIVEDBMgr and tells the pages through
 * its data (LiveStateListener) and play (ChalUrlListener) listeners.
 */
public final class LiveManager {
    public static final LiveManager INSTANCE = new LiveManager();

    public ExecutorService ioExecutor = Executors.newCachedThreadPool();
    public ExecutorService cpuExecutor = Executors.newFixedThreadPool(2);
    public ExecutorService executor = cpuExecutor;

    public volatile boolean refreshing;
    public volatile boolean hasLiveData;
    public volatile boolean forceTvInited;
    public volatile boolean isLoadingData;
    public volatile boolean pendingStart;
    public volatile boolean pendingCancelAll;

    public Future<?> refreshFuture;
    public Future<?> linkFuture;
    public Future<?> epgNamesFuture;
    public Future<?> netSpeedFuture;
    public Future<?> resetUsrFuture;
    public Future<?> dataFuture;
    public Future<?> playFuture;
    public Future<?> loginFuture;

    public EpgNamesTask epgNamesTask;
    public NetSpeedTask netSpeedTask;
    public ResetUsrTask resetUsrTask;
    public DataTask dataTask;

    public List<LiveStateListener> dataListeners = new ArrayList<>();
    public List<ChalUrlListener> playListeners = new ArrayList<>();
    public Map<String, Future<?>> marqueeFutures = new HashMap<>();
    public Map<String, Runnable> marqueeTasks = new HashMap<>();
    public Map<String, Runnable> epgTasks = new HashMap<>();
    public Map<String, Future<?>> epgFutures = new HashMap<>();

    public final Map<String, CmsObj> cmsObjMap = new HashMap<>();

    private LiveManager() {
    }

    public CmsObj getCmsObj() {
        CmsObj cmsObj = cmsObjMap.get("%s:9500/list/live.txt");
        if (cmsObj == null) {
            cmsObj = new CmsObj("%s:9500/list/live.txt");
            cmsObjMap.put("%s:9500/list/live.txt", cmsObj);
        }
        return cmsObj;
    }

    public boolean isLoginOk() {
        return getCmsObj().isLoginOK();
    }

    public boolean isExpired() {
        return getCmsObj().isExpired();
    }

    public void addDataListener(LiveStateListener l) {
        if (dataListeners != null && l != null && !dataListeners.contains(l)) {
            dataListeners.add(l);
        }
    }

    public void delDataListener(LiveStateListener l) {
        if (dataListeners != null) {
            dataListeners.remove(l);
        }
    }

    public void addPlayListener(ChalUrlListener l) {
        if (playListeners != null && l != null && !playListeners.contains(l)) {
            playListeners.add(l);
        }
    }

    public void delPlayListener(ChalUrlListener l) {
        if (playListeners != null) {
            playListeners.remove(l);
        }
    }

    public void startLoginTask(Handler handler) {
    }

    public void startForceInit() {
    }

    public void cancelChannelList() {
    }

    public void clearEpgCache() {
    }

    public void startMarquee(Class<?> cls) {
    }

    public void stopMarquee(Class<?> cls) {
    }

    public void cancelNetSpeed() {
    }

    public void stopNetSpeed() {
    }

    public void playChannel(LiveChalObj chal) {
    }

    public void queryChannelAt(LivePlayerFragment fragment, boolean autoPlay) {
    }

    public static final class DataTask implements Runnable {
        public LiveManager manager;

        public DataTask(LiveManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
        }
    }

    public final class LoginTask implements Runnable {
        public final String cardId;
        public final String cardPs;

        public LoginTask(String cardId, String cardPs) {
            this.cardId = cardId;
            this.cardPs = cardPs;
        }

        @Override
        public void run() {
        }
    }

    public static final class ResetUsrTask implements Runnable {
        public LiveManager manager;
        public Handler handler;
        public final String id;
        public final String ps;
        public final String yzm;

        public ResetUsrTask(LiveManager manager, Handler handler, String id, String ps, String yzm) {
            this.manager = manager;
            this.handler = handler;
            this.id = id;
            this.ps = ps;
            this.yzm = yzm;
        }

        public void release() {
            handler = null;
        }

        @Override
        public void run() {
        }
    }

    public static final class RefreshCacheTask implements Runnable {
        public LiveManager manager;
        public LivePlayerFragment fragment;

        public RefreshCacheTask(LiveManager manager, LivePlayerFragment fragment) {
            this.manager = manager;
            this.fragment = fragment;
        }

        @Override
        public void run() {
        }
    }

    public static final class LoadLinkTask implements Runnable {
        public LiveManager manager;
        public final LiveChalObj chal;
        public final LiveChalUrlObj line;

        public LoadLinkTask(LiveManager manager, LiveChalObj chal, LiveChalUrlObj line) {
            this.manager = manager;
            this.chal = chal;
            this.line = line;
        }

        @Override
        public void run() {
        }
    }

    public static final class EpgNamesTask implements Runnable {
        public LiveManager manager;
        public final LiveChalObj chal;
        public volatile boolean stopped;

        public EpgNamesTask(LiveManager manager, LiveChalObj chal) {
            this.manager = manager;
            this.chal = chal;
        }

        public void stop() {
            stopped = true;
        }

        @Override
        public void run() {
        }
    }

    public static final class UpdateEpgTask implements Runnable {
        public UpdateEpgTask() {
        }

        @Override
        public void run() {
        }
    }

    public static final class WriteCacheTask implements Runnable {
        public LivePlayerFragment fragment;
        public final LiveChalObj chal;

        public WriteCacheTask(LivePlayerFragment fragment, LiveChalObj chal) {
            this.fragment = fragment;
            this.chal = chal;
        }

        @Override
        public void run() {
        }
    }

    public static final class FavoriteSaveTask implements Runnable {
        public LiveManager manager;
        public LivePlayerFragment fragment;

        public FavoriteSaveTask(LiveManager manager, LivePlayerFragment fragment) {
            this.manager = manager;
            this.fragment = fragment;
        }

        @Override
        public void run() {
        }
    }

    public static final class NetSpeedTask implements Runnable {
        public LiveManager manager;
        public volatile boolean stopped;

        public NetSpeedTask(LiveManager manager) {
            this.manager = manager;
        }

        public void stop() {
            stopped = true;
        }

        @Override
        public void run() {
        }
    }
}
