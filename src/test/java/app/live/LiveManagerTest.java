/*
 * Robolectric tests of the LiveManager singleton, driven the way MainActivity and the dialogs
 * drive it, against the local CMS server. setUp registers a listener that records callbacks in
 * calls in the order they arrive, and a main-looper handler keeps copies of the messages posted to
 * it. Tasks run on manager.ioExecutor and are awaited through their futures with a 20-second
 * timeout, and the main looper is then idled so that posted callbacks and messages are delivered.
 * Some tests set the manager's public fields and submit its task classes directly, instead of
 * going through the activity.
 */
package app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.live2.LivePlayerFragment;

import callbacks.LiveStateListener;

import cms.CmsServer;

import com.privatra.lib.parsers.MarqueeParser;
import com.privatra.lib.utils.NetUtils;
import com.soltalix.MainActivityTest;
import com.soltalix.datas.LiveCacheKindObj;
import com.soltalix.datas.LiveChalObj;
import com.soltalix.datas.LiveKindObj;
import com.soltalix.db.cls.LIVEDBMgr;
import com.soltalix.utils.AppMain;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import model.InfoObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zzl.wonderfulmoon.tv.R;

/** LiveManager driven as MainActivity and the dialogs drive it, against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveManagerTest {
    /**
     * The one shared instance, so the listener must be removed in tearDown or later tests would
     * still reach it.
     */
    private final LiveManager manager = LiveManager.INSTANCE;
    private final List<String> calls = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The copy is needed because the looper recycles the message once handleMessage
            // returns.
            messages.add(Message.obtain(msg));
        }
    };
    private String loginMsg;
    private File cacheFile;
    private MarqueeParser marquee;
    /**
     * Only the callbacks the assertions need are recorded; the others are ignored.
     */
    private final LiveStateListener listener = new LiveStateListener() {
        public void onCiInfo(InfoObj ciInfo) { calls.add("onCiInfo"); }
        public void onMarquee(MarqueeParser parser) { marquee = parser; }
        public void onToast(String tips) { }
        public void onNotice(String tips) { }
        public void onToken() { }
        public void onPay(boolean isForce, String tips) { }
        public void onLogin(String msg, boolean ok) { loginMsg = msg; calls.add("onLogin " + ok); }
        public void onForceTv() { calls.add("onForceTv"); }
        public void onLoginUpdate(boolean forceUpdate, boolean cancel) { }
        public void onReady() { calls.add("onReady"); }
        public void onFavoritesChanged() { }
        public void onChalSelected(LiveChalObj chal) { }
        public void onCacheFile(File file) { cacheFile = file; }
        public void onEpgNames(String... names) { }
    };
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppMain.ctx();
        // the CMS stand-in up, a new account, no login and no live data
        MainActivityTest.prepare();
        manager.addDataListener(listener);
    }

    @After
    public void tearDown() {
        manager.delDataListener(listener);
        MainActivityTest.finish(null);
    }

    private void login() throws Exception {
        // Waits for the login itself, then idles so that the handler messages and callbacks the
        // task posted are delivered.
        manager.startLoginTask(handler);
        manager.loginFuture.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginPostsMacReportsSuccessAndAccountIsExpired() throws Exception {
        login();
        // The first message posted, with what 48, carries the device MAC.
        assertEquals(48, messages.get(0).what);
        assertEquals(NetUtils.Ins().getMac(), messages.get(0).obj);
        // Login success is reported before the account info, and an empty message goes with
        // success.
        assertEquals(Arrays.asList("onLogin true", "onCiInfo"), calls);
        assertEquals("", loginMsg);
        assertTrue(manager.isLoginOk());
        // A new account logs in successfully but is already expired.
        assertTrue(manager.isExpired());
    }

    private void loadData() throws Exception {
        login();
        // Sets the flags the caller sets before loading, then runs DataTask itself and waits for
        // it to finish.
        manager.pendingStart = true;
        manager.pendingCancelAll = true;
        manager.dataFuture = manager.ioExecutor.submit(manager.dataTask = new LiveManager.DataTask(manager));
        manager.dataFuture.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void dataTaskFillsKindsChannelsAndFreeChannelsThenReady() throws Exception {
        loadData();
        LIVEDBMgr db = LIVEDBMgr.Ins();
        List<String> kinds = new ArrayList<>();
        for (LiveKindObj kind : db.queryLiveKinds()) kinds.add(kind.getColName());
        // The free-channel kind comes first, then the server's kinds in order.
        assertEquals(Arrays.asList(ctx.getString(R.string.free_chal), "News", "Sports"), kinds);
        assertEquals(3, db.queryLiveChalsForCol("2", "News").size());
        assertEquals(7, db.queryLiveChalsForAll().size());
        assertEquals("Free News", db.queryFreeLiveChals().get(0).getName());
        assertEquals(2, db.queryFreeLiveChals().size());
        // The data task also stores the server's info rows, which the about-us dialog reads its
        // password from.
        assertEquals("8888", db.queryInfoObjectForName("show_day_password").getInfo());
        assertTrue(manager.hasLiveData);
        // A finished load clears both pending flags and ends with onReady.
        assertFalse(manager.pendingStart || manager.pendingCancelAll);
        assertEquals("onReady", calls.get(calls.size() - 1));
    }

    @Test
    public void liveScreenStartsOnTheLastChannelWritten() throws Exception {
        loadData();
        LIVEDBMgr db = LIVEDBMgr.Ins();
        // A fragment that is never attached, with only the fields the cache tasks use set by hand.
        LivePlayerFragment fragment = new LivePlayerFragment();
        fragment.chalIndex = new AtomicInteger();
        fragment.currentCache = new LiveCacheKindObj();
        fragment.setCurrentCache("2", "News", 3, 1);
        // Writes News channel 1 as the last channel watched; clearing the current cache next means
        // RefreshCacheTask can only get the position back from that write.
        new LiveManager.WriteCacheTask(fragment, db.queryLiveChal("News", "2", 1)).run();
        fragment.setCurrentCache(null, null, 0, 0);
        new LiveManager.RefreshCacheTask(manager, fragment).run();
        List<String> kinds = new ArrayList<>();
        for (LiveKindObj kind : fragment.kindList) kinds.add(kind.getColName());
        // The refreshed kind list puts favourites and all channels before the free kind and the
        // server's kinds.
        assertEquals(Arrays.asList(ctx.getString(R.string.favorite), ctx.getString(R.string.all_kind_name),
                ctx.getString(R.string.free_chal), "News", "Sports"), kinds);
        assertEquals("News", fragment.currentCache.getColName());
        assertEquals(1, fragment.chalIndex.get());
        // The refresh stays flagged as running and ends by telling listeners to switch to TV.
        assertTrue(manager.refreshing);
        assertEquals("onForceTv", calls.get(calls.size() - 1));
    }

    @Test
    public void newerUpdateEndsInCacheFileAndSameVersionDownloadsNothing() throws Exception {
        login();
        // The first login, at the installed version, leaves no downloaded file.
        assertNull(cacheFile);
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionCode = 20241100;
        login();
        // After the installed versionCode is changed, a second login downloads the update, and the
        // file must match the server's update.apk byte for byte.
        assertNotNull(cacheFile);
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/cms/data/update.apk")),
                Files.readAllBytes(cacheFile.toPath())));
    }

    @Test
    public void withNoServerLoginReportsFailure() throws Exception {
        CmsServer.stop();
        try {
            login();
        } finally {
            // Restarted in finally so that later tests find the server up even when login throws.
            CmsServer.start();
        }
        // A failed login reports only onLogin false, without account info, and gives the login_err
        // text.
        assertEquals(Arrays.asList("onLogin false"), calls);
        assertEquals(ctx.getString(R.string.login_err), loginMsg);
        assertFalse(manager.isLoginOk());
    }

    @Test
    public void resetAnswersDoneWrongCodeAndNotAllowed() throws Exception {
        login();
        String id = manager.getCmsObj().getUserName();
        // Three cases: the right id and code, the right id with a wrong code, and an unknown id;
        // each future is awaited, so the tasks run one after another.
        for (String[] args : new String[][] {{id, "2468"}, {id, "1111"}, {"nobody", "2468"}}) {
            manager.resetUsrFuture = manager.ioExecutor.submit(
                    manager.resetUsrTask = new LiveManager.ResetUsrTask(manager, handler, args[0], "pw", args[1]));
            manager.resetUsrFuture.get(20, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> results = new ArrayList<>();
        for (Message m : messages) if (m.what == 50) results.add(m.arg1);
        // The results come in arg1 of the what-50 messages: 0 done, -2 wrong code, -3 not allowed.
        assertEquals(Arrays.asList(0, -2, -3), results);
    }

    @Test
    public void cardPayIsRefusedAndAccountStaysExpired() throws Exception {
        login();
        calls.clear();
        // A card login is refused with a message, and the account keeps its expired state.
        manager.ioExecutor.submit(manager.new LoginTask("card-1", "1234")).get(20, TimeUnit.SECONDS);
        assertEquals("onLogin false", calls.get(0));
        assertFalse(loginMsg.isEmpty());
        assertTrue(manager.isExpired());
    }

    @Test
    public void marqueeReachesListenersWithItsText() throws Exception {
        // The class object is the key: the same key starts and stops the marquee, and the test
        // waits until a parser has reached the listener.
        manager.startMarquee(LiveManagerTest.class);
        MainActivityTest.waitFor(() -> marquee != null);
        manager.stopMarquee(LiveManagerTest.class);
        assertEquals("Welcome to Wonderful Moon TV", marquee.description);
    }
}
