/*
 * Singleton that runs the live side of the app on background executors. Its jobs are login,
 * downloading the live list into LIVEDBMgr, looking up channel lines and resolving streams, guide
 * fetches, the periodic marquee, account reset, the update download and a download-speed meter.
 * Network calls go through request, which tries the account's hosts in order. The tasks report
 * through two copy-on-write listener lists, on the worker thread that produced the result, so
 * listeners must move UI work to the main thread themselves. Several tasks also write directly
 * into a LivePlayerFragment's fields. FavoriteSaveTask relies on the kind order that
 * RefreshCacheTask builds.
 */
package app.live;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.channel.ChannelSwitcher;
import app.codec.CodecUtils;
import app.live2.LivePlayerFragment;

import callbacks.ChalUrlListener;
import callbacks.LiveStateListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.privatra.lib.datas.CmsObj;
import com.privatra.lib.datas.CompanyAppObj;
import com.privatra.lib.parsers.MarqueeParser;
import com.privatra.lib.utils.NetUtils;
import com.privatra.lib.utils.ShareAdapter;
import com.privatra.lib.utils.Utils;
import com.soltalix.datas.LiveCKindObj;
import com.soltalix.datas.LiveCacheChalObj;
import com.soltalix.datas.LiveCacheKindObj;
import com.soltalix.datas.LiveChalObj;
import com.soltalix.datas.LiveChalUrlObj;
import com.soltalix.datas.LiveEpgObj;
import com.soltalix.datas.LiveInfoObject;
import com.soltalix.datas.LiveKindObj;
import com.soltalix.db.cls.LIVEDBMgr;
import com.soltalix.pages.live.views.LoadWindow;
import com.soltalix.utils.AppMain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import model.InfoObj;
import okhttp3.ResponseBody;
import zzl.wonderfulmoon.tv.R;

/**
 * The app's login and live data: talks to the CMS, fills LIVEDBMgr and tells the pages through
 * its data (LiveStateListener) and play (ChalUrlListener) listeners. The account is the
 * ChannelSwitcher's live CmsObj, and every CMS address is one of its hosts formatted into the
 * live list's key.
 */
public final class LiveManager extends ChannelSwitcher {
    /**
     * Created eagerly when the class loads. The private constructor passes the app context to
     * ChannelSwitcher.
     */
    public static final LiveManager INSTANCE = new LiveManager();
    /**
     * The %s in each format is replaced by a host from CmsObj.getHosts().
     */
    private static final String LIVE_KEY = "%s:9500/list/live.txt";
    private static final String LOGIN_FMT = "%s:9500/login";
    private static final String MARQUEE_FMT = "%s:9500/list/marquee.txt";
    private static final String UPDATE_FMT = "%s:9500/update/app.json";
    private static final String RESET_FMT = "%s:9500/reset";

    /**
     * ioExecutor grows as needed for blocking logins, cpuExecutor has two threads, and executor,
     * which playChannel uses, starts as cpuExecutor.
     */
    public ExecutorService ioExecutor = Executors.newCachedThreadPool();
    public ExecutorService cpuExecutor = Executors.newFixedThreadPool(2);
    public ExecutorService executor = cpuExecutor;
    /**
     * One thread runs every page's marquee schedule, so fetches never overlap each other.
     */
    public ScheduledExecutorService marqueeExecutor = Executors.newSingleThreadScheduledExecutor();

    /**
     * These flags are volatile because worker tasks set them while other threads read them;
     * RefreshCacheTask sets refreshing.
     */
    public volatile boolean refreshing;
    /**
     * DataTask sets this only after every table has been written.
     */
    public volatile boolean hasLiveData;
    public volatile boolean forceTvInited;
    public volatile boolean isLoadingData;
    /**
     * Both are cleared in DataTask's finally, whether the download succeeded, returned empty or
     * threw.
     */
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

    /**
     * Copy-on-write lists let tasks iterate a snapshot while pages add or remove listeners.
     */
    public List<LiveStateListener> dataListeners = new CopyOnWriteArrayList<>();
    public List<ChalUrlListener> playListeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by page class name; the synchronized startMarquee and stopMarquee guard access.
     */
    public Map<String, Future<?>> marqueeFutures = new HashMap<>();
    public Map<String, Runnable> marqueeTasks = new HashMap<>();
    public Map<String, Runnable> epgTasks = new HashMap<>();
    public Map<String, Future<?>> epgFutures = new HashMap<>();

    private LiveManager() {
        super(AppMain.ctx());
    }

    public CmsObj getCmsObj() {
        return getLiveCms();
    }

    /**
     * Asks each host in turn (POST when post is given) and returns the first non-empty answer, or
     * null.
     */
    String request(String fmt, Map<String, String> post) {
        CmsObj cmsObj = getCmsObj();
        // DefaultUrlFallback runs on the account before its hosts are read.
        new DefaultUrlFallback(cmsObj).run();
        for (String host : cmsObj.getHosts()) {
            // Each host is substituted for %s, and the account's default headers are sent. A
            // non-null post map makes it a POST.
            String reply = NetUtils.Ins().getUrl(String.format(fmt, host), null, cmsObj.genDefaultHeaders(), post, 1, false);
            // Example: with hosts [a, b], an empty reply from a moves on to b, while a non-empty
            // reply from a returns at once.
            if (!TextUtils.isEmpty(reply)) {
                return reply;
            }
        }
        return null;
    }

    public boolean isLoginOk() {
        return getCmsObj().isLoginOK();
    }

    public boolean isExpired() {
        return getCmsObj().isExpired();
    }

    public void addDataListener(LiveStateListener l) {
        // Null and duplicate listeners are ignored, so each registered listener is notified once
        // per event.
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

    /**
     * Logs the device in on the IO executor; while a login runs a second call starts nothing.
     */
    public synchronized void startLoginTask(Handler handler) {
        // The synchronized isDone check stops two quick calls from both submitting. A finished or
        // cancelled login allows a new one.
        if (loginFuture != null && !loginFuture.isDone()) {
            return;
        }
        LoginTask task = new LoginTask(null, null);
        // Set before submit, and submit publishes it to the worker thread.
        task.handler = handler;
        loginFuture = ioExecutor.submit(task);
    }

    /**
     * The stream engine runs in the engine service; this starts it once.
     */
    public void startForceInit() {
        // The flag is set only after startService returns, so it records that the start was
        // requested, once per process.
        if (!forceTvInited) {
            Context ctx = AppMain.ctx();
            ctx.startService(new Intent(ctx, com.gsoft.mitv.MainActivity.class));
            forceTvInited = true;
        }
    }

    public void cancelChannelList() {
        if (dataFuture != null) {
            // cancel(true) interrupts a running DataTask; its finally still clears the pending
            // flags.
            dataFuture.cancel(true);
            dataFuture = null;
        }
    }

    public void clearEpgCache() {
        if (epgFutures != null) {
            for (Future<?> future : epgFutures.values()) {
                future.cancel(true);
            }
            epgFutures.clear();
        }
        if (epgTasks != null) {
            epgTasks.clear();
        }
        LIVEDBMgr.Ins().clearEpgObjCache();
    }

    /**
     * Fetches the marquee for the page class now and then every minute until stopMarquee; its
     * text goes to onMarquee.
     */
    public synchronized void startMarquee(Class<?> cls) {
        // Stopping first replaces any earlier schedule for the same class, so each class has at
        // most one.
        stopMarquee(cls);
        if (marqueeTasks == null || marqueeFutures == null) {
            return;
        }
        Runnable task = new MarqueeTask(this);
        marqueeTasks.put(cls.getName(), task);
        // An initial delay of 0 runs the first fetch at once. Each minute is counted from the end
        // of the previous run. A run that throws ends that class's schedule.
        marqueeFutures.put(cls.getName(), marqueeExecutor.scheduleWithFixedDelay(task, 0, 1, TimeUnit.MINUTES));
    }

    public synchronized void stopMarquee(Class<?> cls) {
        if (marqueeTasks == null || marqueeFutures == null) {
            return;
        }
        marqueeTasks.remove(cls.getName());
        Future<?> future = marqueeFutures.remove(cls.getName());
        if (future != null) {
            // cancel(true) interrupts a fetch in progress; other pages' schedules are left
            // running.
            future.cancel(true);
        }
    }

    public void cancelNetSpeed() {
        if (netSpeedTask != null) {
            // stop sets the task's flag and cancel interrupts its sleep, so the loop ends either
            // way.
            netSpeedTask.stop();
            netSpeedTask = null;
        }
        if (netSpeedFuture != null) {
            netSpeedFuture.cancel(true);
            netSpeedFuture = null;
        }
    }

    public void stopNetSpeed() {
        cancelNetSpeed();
    }

    /**
     * Looks up the channel's lines (its vodId is their uKey) and hands them to onChalLoaded, or
     * onUrlError when it has none.
     */
    public void playChannel(final LiveChalObj chal) {
        // A lookup that has not started yet is dropped; one already running only receives an
        // interrupt.
        if (playFuture != null) {
            playFuture.cancel(true);
        }
        playFuture = executor.submit(() -> {
            List<LiveChalUrlObj> lines = LIVEDBMgr.Ins().queryLiveChalUrls(chal.getVodId());
            // Every play listener gets the same outcome, called on the executor thread.
            for (ChalUrlListener l : playListeners) {
                if (lines.isEmpty()) {
                    l.onUrlError(AppMain.ctx().getString(R.string.chal_url_err));
                } else {
                    l.onChalLoaded(chal, lines);
                }
            }
        });
    }

    /**
     * The channel at the fragment's chalIndex in its current kind (favourites, all, free or a
     * server kind, each numbered by listPos) goes to onChalSelected.
     */
    public void queryChannelAt(LivePlayerFragment fragment, boolean autoPlay) {
        LIVEDBMgr db = LIVEDBMgr.Ins();
        Context ctx = AppMain.ctx();
        String colId = fragment.currentCache.getColId();
        String colName = fragment.currentCache.getColName();
        int index = fragment.chalIndex.get();
        LiveChalObj chal;
        // Checked first: colId "-1" is the favourites entry that RefreshCacheTask builds. After
        // that the name comparisons apply. For example, the "0" entry named all_kind_name uses
        // queryLiveChalForAll.
        if ("-1".equals(colId)) {
            chal = db.queryLiveFavChal(index);
        } else if (ctx.getString(R.string.all_kind_name).equals(colName)) {
            chal = db.queryLiveChalForAll(index);
        } else if (ctx.getString(R.string.free_chal).equals(colName)) {
            chal = db.queryFreeLiveChalForListPos(index);
        } else {
            chal = db.queryLiveChal(colName, colId, index);
        }
        // No listener is called when no channel is found at that index.
        if (chal != null) {
            for (LiveStateListener l : dataListeners) {
                l.onChalSelected(chal);
            }
        }
    }

    /**
     * Fetches a channel's guide (the JSON with date and epg_data, times in GMT+8) into the EPG
     * database, replacing that date's entries.
     */
    static void loadEpg(String chalName, String epgUrl) {
        // An empty URL or an empty reply leaves the stored guide untouched.
        String reply = TextUtils.isEmpty(epgUrl) ? null : NetUtils.Ins().getUrl(epgUrl, 3);
        if (TextUtils.isEmpty(reply)) {
            return;
        }
        try {
            JsonObject json = new Gson().fromJson(reply, JsonObject.class);
            String date = json.get("date").getAsString();
            // Example: start "20:30" on the reply's date is parsed as 20:30 GMT+8, which is 12:30
            // UTC, and stored as epoch milliseconds.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            fmt.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            List<LiveEpgObj> epgObjs = new ArrayList<>();
            for (com.google.gson.JsonElement e : json.getAsJsonArray("epg_data")) {
                JsonObject item = e.getAsJsonObject();
                epgObjs.add(new LiveEpgObj(null, chalName, item.get("title").getAsString(), date,
                        fmt.parse(date + " " + item.get("start").getAsString()).getTime(),
                        fmt.parse(date + " " + item.get("end").getAsString()).getTime()));
            }
            // The delete and insert happen only after every item has parsed. A bad item throws
            // first, leaving the old guide in place; the exception is only printed.
            LIVEDBMgr db = LIVEDBMgr.Ins();
            db.delEpgObjsForChalNameDate(chalName, date);
            db.insertEpgObjs(epgObjs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The live list as the CMS sends it, in the entities' own field names. */
    static final class LiveList {
        /**
         * Gson fills these fields by name; a key missing from the reply leaves its list null.
         */
        List<LiveKindObj> kinds;
        List<LiveCKindObj> ckinds;
        List<LiveChalObj> chals;
        List<LiveChalUrlObj> urls;
        List<LiveInfoObject> infos;
    }

    /**
     * Downloads the live list into W and promotes W to R (NEW_MEDIA_OK marks a complete W until
     * the promotion is done), then refills ALL_LIVE, FREE (the channels of the free_chal kind)
     * and the info rows of OTH, and reports onReady.
     */
    public static final class DataTask implements Runnable {
        public LiveManager manager;

        public DataTask(LiveManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            try {
                String reply = manager.request(LIVE_KEY, null);
                // An empty reply returns before the database is touched. The finally still clears
                // the flags, and onReady is not sent.
                if (TextUtils.isEmpty(reply)) {
                    return;
                }
                LiveList list = new Gson().fromJson(reply, LiveList.class);
                Context ctx = AppMain.ctx();
                LIVEDBMgr db = LIVEDBMgr.Ins();
                // The new list is built in the W copy while readers keep using the current data.
                db.clearwDB();
                db.insertLiveKinds(list.kinds);
                db.insertLiveCKinds(list.ckinds);
                db.insertSerLiveChals(list.chals, list.chals.size());
                db.insertLiveChalUrlObjs(list.urls);
                // The flag stays true from the moment W is complete until useNew returns. If
                // useNew throws, the flag remains set.
                ShareAdapter.Ins(ctx).setB("NEW_MEDIA_OK", true);
                db.useNew();
                ShareAdapter.Ins(ctx).setB("NEW_MEDIA_OK", false);

                db.clearLiveDatasForAll();
                db.insertLiveDatasInAll();
                db.clearLiveChalsCache();
                db.clearFreeLiveChalDatas();
                LiveKindObj freeKind = db.queryLivekind(ctx.getString(R.string.free_chal));
                if (freeKind != null) {
                    List<LiveChalObj> free = db.queryLiveChalsForCol(freeKind.getColId(), freeKind.getColName());
                    for (LiveChalObj chal : free) {
                        // keyL is cleared on every free channel before they are stored.
                        chal.setKeyL(null);
                    }
                    db.insertFreeLiveChals(free, free.size());
                    // The channel cache is cleared both before and after the free channels are
                    // inserted.
                    db.clearLiveChalsCache();
                }
                db.clearInfoObjectData();
                db.insertInfoObjects(list.infos);
                // Set only after every table is written. An exception skips this and onReady and
                // leaves run after the finally.
                manager.hasLiveData = true;
            } finally {
                manager.pendingStart = false;
                manager.pendingCancelAll = false;
            }
            // onReady runs on the executor thread, after the finally has cleared the flags.
            List<LiveStateListener> listeners = manager.dataListeners;
            if (listeners != null) {
                for (LiveStateListener l : listeners) {
                    l.onReady();
                }
            }
        }
    }

    /**
     * Logs in: the device by its MAC (posted as message 48), or with a pay card's id and password.
     * The reply fills the account (CmsObj) and the free-play time (time_key, in ms); the data
     * listeners then get onLogin (an empty message on success), onCiInfo, and after a device login
     * the update check runs.
     */
    public final class LoginTask implements Runnable {
        public final String cardId;
        public final String cardPs;
        Handler handler;

        public LoginTask(String cardId, String cardPs) {
            this.cardId = cardId;
            this.cardPs = cardPs;
        }

        @Override
        public void run() {
            Context ctx = AppMain.ctx();
            final CmsObj cmsObj = getCmsObj();
            // Read once and used for both the message and the post body; a null MAC is posted as
            // empty.
            String mac = NetUtils.Ins().getMac();
            if (handler != null) {
                Utils.sendMsg(handler, mac, 48);
            }
            Map<String, String> post = new HashMap<>();
            post.put("mac", mac == null ? "" : mac);
            if (cardId == null) {
                // A device login clears the account before the request. A card login keeps the
                // account and adds card and ps to the post.
                cmsObj.reset();
            } else {
                post.put("card", cardId);
                post.put("ps", cardPs);
            }
            String reply = request(LOGIN_FMT, post);
            String msg;
            boolean ok = false;
            if (TextUtils.isEmpty(reply)) {
                msg = ctx.getString(R.string.login_err);
            } else {
                // The InstanceCreator hands Gson the existing account, so the reply's fields are
                // written into that same CmsObj rather than a new one.
                new GsonBuilder().registerTypeAdapter(CmsObj.class, (InstanceCreator<CmsObj>) type -> cmsObj)
                        .create().fromJson(reply, CmsObj.class);
                JsonObject json = new Gson().fromJson(reply, JsonObject.class);
                if (json.has("freeTime")) {
                    // Example: freeTime 600 is stored as 600000.
                    ShareAdapter.Ins(ctx).setL(ctx.getString(R.string.time_key), json.get("freeTime").getAsLong() * 1000);
                }
                msg = cmsObj.getMsgStr() == null ? "" : cmsObj.getMsgStr();
                // Success needs both isLoginOK and an empty message. A login that is OK but
                // carries a message is reported as not ok, with that message.
                ok = cmsObj.isLoginOK() && msg.isEmpty();
            }
            List<LiveStateListener> listeners = dataListeners;
            if (listeners != null) {
                for (LiveStateListener l : listeners) {
                    l.onLogin(msg, ok);
                }
                // onCiInfo depends on isLoginOK alone, so it can follow an onLogin that reported
                // failure.
                if (cmsObj.isLoginOK()) {
                    for (LiveStateListener l : listeners) {
                        l.onCiInfo(new InfoObj());
                    }
                }
            }
            // Only a successful device login checks for an update, on this same login thread.
            if (ok && cardId == null) {
                checkUpdate();
            }
        }
    }

    /**
     * A descriptor whose version is newer than the app's has its APK downloaded into the files
     * directory; a complete file (the descriptor's MD5) goes to onCacheFile.
     */
    void checkUpdate() {
        Context ctx = AppMain.ctx();
        String reply = request(UPDATE_FMT, null);
        CompanyAppObj app = TextUtils.isEmpty(reply) ? null : new Gson().fromJson(reply, CompanyAppObj.class);
        // Example: a descriptor version "42" against an installed version 41 goes on to download;
        // 41 or lower returns. parseLong throws on a non-numeric version.
        if (app == null || !app.isDataOk() || Long.parseLong(app.getVerCode()) <= Utils.getVerCode(ctx)) {
            return;
        }
        // Writes over any earlier update.apk in the app's files directory.
        File apk = new File(ctx.getFilesDir(), "update.apk");
        // try-with-resources closes both the body and the file. The file is created, empty, even
        // when body is null.
        try (ResponseBody body = NetUtils.Ins().getBody(app.getUrl(), null, null, null, 3, false);
             FileOutputStream out = new FileOutputStream(apk)) {
            if (body == null) {
                return;
            }
            // bytes() reads the whole APK into memory before writing it.
            out.write(body.bytes());
        } catch (Exception e) {
            // Any network or I/O failure ends the check without notifying anyone.
            return;
        }
        // Compared case-insensitively, so upper- and lower-case hex digests match.
        if (app.getMd5().equalsIgnoreCase(Utils.getFileMd5(apk.getAbsolutePath())) && dataListeners != null) {
            for (LiveStateListener l : dataListeners) {
                l.onCacheFile(apk);
            }
        }
    }

    /** Fetches the marquee and hands a marquee with text to onMarquee. */
    static final class MarqueeTask implements Runnable {
        final LiveManager manager;

        MarqueeTask(LiveManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            String reply = manager.request(MARQUEE_FMT, null);
            if (TextUtils.isEmpty(reply)) {
                return;
            }
            MarqueeParser parser = new MarqueeParser();
            JsonReader reader = new JsonReader(new StringReader(reply));
            // The reply's first non-blank character picks array or object parsing.
            if (reply.trim().startsWith("[")) {
                parser.readArray(reader);
            } else {
                parser.readObject(reader);
            }
            List<LiveStateListener> listeners = manager.dataListeners;
            // A reply whose parsed description is empty is not passed on.
            if (!TextUtils.isEmpty(parser.description) && listeners != null) {
                for (LiveStateListener l : listeners) {
                    l.onMarquee(parser);
                }
            }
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

        /**
         * Called when the asking page goes away; a reply that arrives later is dropped.
         */
        public void release() {
            handler = null;
        }

        /** Replies with message 50: arg1 is the CMS's code (0 done, -2, -3) or -1 without one. */
        @Override
        public void run() {
            Map<String, String> post = new HashMap<>();
            post.put("id", id);
            post.put("ps", ps);
            post.put("yzm", yzm);
            String reply = manager.request(RESET_FMT, post);
            // Example: a reply whose code field is -2 sends arg1 -2. No reply, or no code field,
            // sends -1.
            int code = -1;
            if (!TextUtils.isEmpty(reply)) {
                JsonObject json = new Gson().fromJson(reply, JsonObject.class);
                if (json.has("code")) {
                    code = json.get("code").getAsInt();
                }
            }
            // Read once, so a release between the null check and sendMessage cannot cause a null
            // dereference.
            Handler h = handler;
            if (h != null) {
                h.sendMessage(h.obtainMessage(50, code, 0));
            }
        }
    }

    public static final class RefreshCacheTask implements Runnable {
        public LiveManager manager;
        public LivePlayerFragment fragment;

        public RefreshCacheTask(LiveManager manager, LivePlayerFragment fragment) {
            this.manager = manager;
            this.fragment = fragment;
        }

        /**
         * Fills the fragment's kinds (favourites, all, free, then the server's other kinds), its
         * current kind and channel from the cached last channel (or the free kind's first), then
         * sets refreshing and reports onForceTv.
         */
        @Override
        public void run() {
            Context ctx = AppMain.ctx();
            LIVEDBMgr db = LIVEDBMgr.Ins();
            List<LiveKindObj> kinds = new ArrayList<>();
            int favNum = db.queryLiveFavList().size();
            // Page counts round up at eight channels a page: 17 channels give (17 + 7) / 8 = 3
            // pages, and 0 give 0.
            kinds.add(new LiveKindObj(null, "-1", ctx.getString(R.string.favorite), 0, 0, false, favNum, (favNum + 7) / 8));
            int allNum = db.queryLiveChalsForAll().size();
            kinds.add(new LiveKindObj(null, "0", ctx.getString(R.string.all_kind_name), 0, 0, false, allNum, (allNum + 7) / 8));
            LiveKindObj free = db.queryLivekind(ctx.getString(R.string.free_chal));
            if (free != null) {
                kinds.add(free);
            }
            // The insertion order fixes the indexes: favourites 0, all 1, free 2 when present,
            // then the other kinds.
            kinds.addAll(db.queryLiveKindsNotEq(ctx.getString(R.string.free_chal)));

            // Without a usable cache the free kind (index 2) is chosen, or favourites (0) when
            // there is no free kind.
            int kindIndex = free == null ? 0 : 2;
            int chalIndex = 0;
            LiveCacheKindObj cacheKind = db.queryCacheKind();
            LiveCacheChalObj cacheChal = db.queryCacheChal();
            if (cacheKind != null && cacheChal != null) {
                // The loop does not stop at a match, so the last kind with the cached name wins.
                // chalIndex then comes from the cached channel's listPos.
                for (int i = 0; i < kinds.size(); i++) {
                    if (kinds.get(i).getColName().equals(cacheKind.getColName())) {
                        kindIndex = i;
                        chalIndex = cacheChal.getListPos();
                    }
                }
            }
            LiveKindObj kind = kinds.get(kindIndex);
            fragment.kindList = kinds;
            fragment.setCurrentCache(kind.getColId(), kind.getColName(), kind.getChalNum(), kind.getPageNum());
            fragment.selectedKind = kind;
            fragment.kindIndex = kindIndex;
            fragment.savedIndex = kindIndex;
            fragment.chalIndex.set(chalIndex);
            // Example: chalIndex 19 gives pageIndex 2 and pageOffset 3.
            fragment.pageIndex = chalIndex / 8;
            fragment.pageOffset = chalIndex % 8;
            // Set only after every fragment field is written, just before onForceTv.
            manager.refreshing = true;
            for (LiveStateListener l : manager.dataListeners) {
                l.onForceTv();
            }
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

        /**
         * NONE plays the line's URL as it stands; FORCETV (forcetv://server:port/id) has the local
         * engine switch to that stream and plays the engine's URL. Other parsers cannot be
         * resolved here.
         */
        @Override
        public void run() {
            String url = null;
            try {
                // Only codes 1 and 6 produce a URL; any other code leaves url null, and every
                // listener gets onUrlError.
                switch (CodecUtils.urlParserFromName(line.getParser())) {
                    case 1:
                        url = line.getUrl();
                        break;
                    case 6:
                        // Uri.getPort returns -1 when the URL has no port, and that is passed on
                        // as "-1".
                        Uri uri = Uri.parse(line.getUrl());
                        url = manager.switchChannel(manager.getCmsObj(), uri.getHost(), String.valueOf(uri.getPort()),
                                uri.getLastPathSegment());
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A task interrupted while resolving, such as a cancelled linkFuture, reports nothing.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            for (ChalUrlListener l : manager.playListeners) {
                if (TextUtils.isEmpty(url)) {
                    l.onUrlError(AppMain.ctx().getString(R.string.chal_url_err));
                } else {
                    // Each listener gets its own one-element list holding a makeCopy result that
                    // carries the resolved URL.
                    LiveChalUrlObj playUrl = line.makeCopy();
                    playUrl.setUrl(url);
                    List<LiveChalUrlObj> urls = new ArrayList<>();
                    urls.add(playUrl);
                    l.onUrlsLoaded(urls);
                }
            }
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

        /** The programme on air now and the next one, fetching the guide when none is stored. */
        @Override
        public void run() {
            LIVEDBMgr db = LIVEDBMgr.Ins();
            long now = System.currentTimeMillis();
            LiveEpgObj current = db.queryEpgObj(chal.getName(), now);
            // A channel with no current entry triggers one guide fetch followed by a second
            // lookup. If nothing is found, current keeps what the second query returned.
            if (!current.isDataOK()) {
                loadEpg(chal.getName(), chal.getEpgUrl());
                current = db.queryEpgObj(chal.getName(), now);
            }
            LiveEpgObj next = db.queryNextEpgObj(chal.getName(), now);
            // stop only suppresses the report; the database lookups and any fetch above still
            // complete.
            if (stopped) {
                return;
            }
            String currentName = current.getEpgName() == null ? "" : current.getEpgName();
            // A missing next programme reaches listeners as an empty string.
            String nextName = next == null ? "" : next.getEpgName();
            for (LiveStateListener l : manager.dataListeners) {
                l.onEpgNames(currentName, nextName);
            }
        }
    }

    /** Fetches the guide of the named channel again. */
    public static final class UpdateEpgTask implements Runnable {
        public final String chalName;

        public UpdateEpgTask(String chalName) {
            this.chalName = chalName;
        }

        @Override
        public void run() {
            LiveChalObj chal = LIVEDBMgr.Ins().queryLiveChal(chalName);
            // A name with no channel in the database does nothing.
            if (chal != null) {
                loadEpg(chalName, chal.getEpgUrl());
            }
        }
    }

    public static final class WriteCacheTask implements Runnable {
        public LivePlayerFragment fragment;
        public final LiveChalObj chal;

        public WriteCacheTask(LivePlayerFragment fragment, LiveChalObj chal) {
            this.fragment = fragment;
            this.chal = chal;
        }

        /** Keeps the fragment's current kind and this channel as the last watched. */
        @Override
        public void run() {
            LiveCacheKindObj kind = fragment.currentCache;
            LIVEDBMgr db = LIVEDBMgr.Ins();
            // Both rows are written on every call. The stored listPos is what RefreshCacheTask
            // later reads back as chalIndex.
            db.insertCacheKind(new LiveCacheKindObj(null, kind.getColId(), kind.getColName(), kind.getPageNum(), kind.getChalNum()));
            db.insertCacheChal(new LiveCacheChalObj(null, chal.getName(), kind.getColId(), kind.getColName(), chal.getListPos()));
        }
    }

    public static final class FavoriteSaveTask implements Runnable {
        public LiveManager manager;
        public LivePlayerFragment fragment;

        public FavoriteSaveTask(LiveManager manager, LivePlayerFragment fragment) {
            this.manager = manager;
            this.fragment = fragment;
        }

        /**
         * Writes the favourites again with the fragment's previousChal added or removed by its
         * isFav (numbered by listPos in order), updates the favourites kind's counts (in the
         * playing kind too when it is the favourites) and reports
         * onFavoritesChanged so that the list shows them.
         */
        @Override
        public void run() {
            LiveChalObj chal = fragment.previousChal;
            LIVEDBMgr db = LIVEDBMgr.Ins();
            List<LiveChalObj> favs = new ArrayList<>();
            for (LiveChalObj fav : db.queryLiveFavList()) {
                // Removing every equal entry first means a channel is never listed twice, and one
                // that is favourited again moves to the end.
                if (!fav.equals(chal)) {
                    favs.add(fav);
                }
            }
            if (chal.getIsFav()) {
                favs.add(chal);
            }
            List<LiveChalObj> copies = new ArrayList<>();
            for (LiveChalObj fav : favs) {
                // listPos is renumbered from 0 using copies.size(). Example: favourites A, B, C
                // with B removed become A at 0 and C at 1.
                copies.add(new LiveChalObj(null, fav.getName(), fav.getColId(), fav.getColName(), copies.size(), fav.getUiPos(),
                        fav.getSrc(), fav.getVodId(), true, fav.getEpgUrl(), fav.getEncoder(), fav.getEncoderFlag()));
            }
            int favNum = copies.size();
            // The list and its cache are cleared before the renumbered list is written.
            db.clearLiveFavList();
            db.clearLiveFavListCache();
            db.insertLiveFavList(copies);
            // Index 0 is the favourites entry that RefreshCacheTask puts first.
            LiveKindObj favKind = fragment.kindList.get(0);
            favKind.setChalNum(favNum);
            favKind.setPageNum((favNum + 7) / 8);
            // While a switch is in progress, the pending kind's counts are updated as well.
            if (fragment.switching) {
                fragment.pendingCache.setChalNum(favNum);
                fragment.pendingCache.setPageNum((favNum + 7) / 8);
            }
            if ("-1".equals(fragment.currentCache.getColId())) {
                fragment.currentCache.setChalNum(favNum);
                fragment.currentCache.setPageNum((favNum + 7) / 8);
            }
            for (LiveStateListener l : manager.dataListeners) {
                l.onFavoritesChanged();
            }
        }
    }

    public static final class NetSpeedTask implements Runnable {
        public LiveManager manager;
        public final LoadWindow window;
        public volatile boolean stopped;
        public volatile String speed;

        public NetSpeedTask(LiveManager manager, LoadWindow window) {
            this.manager = manager;
            this.window = window;
        }

        public void stop() {
            stopped = true;
        }

        /**
         * Measures the download speed once a second while loading, for at most 10 s, and shows
         * each measurement in the window on the main thread.
         */
        @Override
        public void run() {
            long last = TrafficStats.getTotalRxBytes();
            // At most ten readings. stopped is checked before each sleep, so a stop during a sleep
            // still lets one more reading post.
            for (int i = 0; i < 10 && !stopped; i++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                long now = TrafficStats.getTotalRxBytes();
                // Counts the bytes the whole device received in about a second and divides by
                // 1024, so 512000 bytes show "500KB/s". max(0, …) keeps a counter that went down
                // from showing a negative speed.
                final String measured = speed = String.format("%dKB/s", Math.max(0, now - last) / 1024);
                // The window is updated on the main thread. measured is a final copy for the
                // lambda, while speed keeps the latest value for other readers.
                new Handler(Looper.getMainLooper()).post(() -> window.updateLoadSpeed(measured));
                last = now;
            }
        }
    }
}
