/*
 * Robolectric tests that drive the live player screen from start to finish. Each test resets the
 * app with MainActivityTest.prepare, starts a CmsServer and the engine service, launches the
 * activity and opens the Live tile, then sends remote keys or clicks into the popups while polling
 * for the outcome. A listener on the fragment's player appends, at each prepared event, the URL of
 * the line then in use to `prepared`. `playing` passes only when the channel name and the last
 * recorded URL both match. Because loading runs on other threads, checks go through `waitFor`, and
 * tearDown resets this device's paid days.
 */
package app.live2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.ChalAdapter;
import app.home.AboutUsPage;
import app.live.LiveManager;
import app.menu.EpgAdapter;
import app.menu.KindAdapter;
import app.menu.MenuAdapter;
import callbacks.PlayerEventListener;
import cms.CmsServer;

import com.privatra.lib.utils.NetUtils;
import com.soltalix.MainActivity;
import com.soltalix.MainActivityTest;
import com.soltalix.datas.LiveChalObj;
import com.soltalix.datas.LiveEpgObj;
import com.soltalix.datas.LiveKindObj;
import com.soltalix.db.cls.LIVEDBMgr;
import com.soltalix.pages.live.views.PayDialogNew;
import com.soltalix.pages.live.views.TipsDialog;
import com.soltalix.utils.AppMain;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zzl.wonderfulmoon.tv.R;

/**
 * The live screen opened from the home page's Live tile, with the CMS stand-in and the stream
 * engine running; the account is expired unless a test marks it paid.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerFragmentTest {
    /**
     * Base of the server's stream URLs; the expected URLs below are this base plus a file name, so
     * they compare equal to what the player is given.
     */
    private static final String CMS = "http://127.0.0.1:9500/";
    private static final String FREE_NEWS = CMS + "free-news.ts";
    private CmsServer cms;
    private ActivityController<MainActivity> controller;
    private LivePlayerFragment live;
    /** the URL playing each time the player reached prepared */
    private final List<String> prepared = new CopyOnWriteArrayList<>();

    /**
     * Order matters: app state is reset before the server starts, and the engine service is built
     * by hand because Robolectric only records a started service and never creates it.
     */
    @Before
    public void setUp() {
        // a new account: expired
        MainActivityTest.prepare();
        cms = CmsServer.start();
        // the engine service that MainActivity starts
        Robolectric.buildService(com.gsoft.mitv.MainActivity.class).create();
    }

    @After
    public void tearDown() {
        MainActivityTest.finish(controller);
        // Puts this MAC back at zero paid days, which undoes the 30 that openLive(true) set.
        cms.setPaid(NetUtils.Ins().getMac(), 0);
    }

    private static void idle() {
        // Runs only the main-looper tasks already due and leaves the clock where it is; delayed
        // work needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock going with the wall clock, until the condition holds (the
     * work runs on other threads too). Unlike MainActivityTest.runUntil, the clock keeps pace, so
     * a slow machine does not run out the free channel's time while waiting.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 30 s wall-clock budget. Each round moves the looper clock 25 ms and sleeps 25 ms, so
        // 40 rounds give about one second of both.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        // Checks once more after the loop so a condition that became true in the last round still
        // passes; on failure the message holds the current channel and the prepared URLs, or is
        // empty before the fragment exists.
        assertTrue(live == null ? "" : live.currentChal + " " + prepared, condition.getAsBoolean());
    }

    /** Starts the app, waits for its live data and opens the Live tile of the home page. */
    private void openLive(boolean paid) throws InterruptedException {
        if (paid) {
            // Set before launch, so the login that follows sees the account as paid.
            cms.setPaid(NetUtils.Ins().getMac(), 30);
        }
        controller = MainActivityTest.launch(true);
        // Login and live data both have to be ready before the tile is opened, otherwise the
        // screen has no channels to start.
        waitFor(() -> LiveManager.INSTANCE.isLoginOk() && LiveManager.INSTANCE.hasLiveData);
        live = (LivePlayerFragment) MainActivityTest.openTile(MainActivity.getHomePage(controller.get()), "live");
        prepared.clear();
        live.player.addListener(new PlayerEventListener() {
            @Override
            public void onPrepared() {
                // Records the URL picked by chalUrlIndex rather than the channel name, so tests
                // can tell which of a channel's lines played.
                prepared.add(live.chalUrls.get(live.chalUrlIndex.get()).getUrl());
            }

            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadEnd() {
            }

            @Override
            public void onPlayerInfo(int what) {
            }
        });
        // with no channel watched before, the free kind's first channel plays
        playing("Free News", FREE_NEWS);
    }

    /** Waits until the channel named plays from the URL given. */
    private void playing(String name, String url) throws InterruptedException {
        // Only the newest prepared URL counts. For example, after UP from Free News the list must
        // end with free-music.ts, not just contain it.
        waitFor(() -> live.currentChal != null && name.equals(live.currentChal.getName())
                && !prepared.isEmpty() && prepared.get(prepared.size() - 1).equals(url));
    }

    private void key(int keyCode) {
        // Only ACTION_DOWN is sent, and it goes straight to videoRoot, which takes the remote keys
        // on this screen; idle then runs the handlers it posted.
        live.videoRoot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle();
    }

    /** Types a channel number, then lets the 3 s entry time pass. */
    private void typeNumber(int... digits) {
        for (int digit : digits) {
            // KEYCODE_0 to KEYCODE_9 are consecutive, so digit 3 maps to KEYCODE_3.
            key(KeyEvent.KEYCODE_0 + digit);
        }
        // Moving the clock 3 s runs out the entry timer, which commits the number typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static View row(RecyclerView list, int position) {
        // Null until the row is laid out, so callers idle or wait before using it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View latestPopup() {
        // The kind/channel list, the menu and the loading window are popup windows, so each is
        // found as the application's most recent one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Waits until the list's guide shows the channel's programmes. */
    private void guideOf(View list, String name) throws InterruptedException {
        EpgAdapter guide = (EpgAdapter) ((RecyclerView) list.findViewById(R.id.list3_rv)).getAdapter();
        // The first programme's channel name shows whose guide has loaded, because the guide keeps
        // its old entries until the new ones arrive.
        waitFor(() -> guide.epgs != null && !guide.epgs.isEmpty() && name.equals(guide.epgs.get(0).getChalName()));
    }

    private static List<String> names(List<LiveChalObj> chals) {
        List<String> names = new ArrayList<>();
        for (LiveChalObj chal : chals) {
            names.add(chal.getName());
        }
        return names;
    }

    @Test
    public void theFirstChannelOfTheFreeKindPlays() throws Exception {
        openLive(false);
        // With no channel watched before, the current kind must be the free kind, found by its
        // localized name.
        assertEquals(AppMain.ctx().getString(R.string.free_chal), live.currentCache.getColName());
    }

    @Test
    public void withAPaidAccountUpDownAndNumbersChangeTheChannel() throws Exception {
        openLive(true);
        // UP moves to the next channel of the free kind and DOWN returns, both allowed because the
        // account is paid.
        key(KeyEvent.KEYCODE_DPAD_UP);
        playing("Free Music", CMS + "free-music.ts");
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        playing("Free News", FREE_NEWS);
        typeNumber(3);
        playing("World News", CMS + "world-news.ts");
        // There is no channel 99, so a toast reports an invalid number and World News keeps
        // playing.
        typeNumber(9, 9);
        assertEquals(AppMain.ctx().getString(R.string.invalid_chal_num), ShadowToast.getTextOfLatestToast());
        assertEquals("World News", live.currentChal.getName());
    }

    @Test
    public void anExpiredAccountGetsThePayDialogForAPaidChannelAndTheFreeChannelStopsInTime() throws Exception {
        openLive(false);
        // Moving the clock by the fragment's playTime uses up an expired account's free viewing
        // time, which brings up the TipsDialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(live.playTime));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TipsDialog && tips.isShowing());
        assertEquals(AppMain.ctx().getString(R.string.free_time_up), ((TextView) tips.findViewById(R.id.tips1)).getText().toString());
        // Every shown dialog is closed so the later check on the latest dialog sees only what the
        // click opens, and so OK reaches the video view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }

        key(KeyEvent.KEYCODE_DPAD_CENTER);
        View list = latestPopup();
        RecyclerView kinds = list.findViewById(R.id.list1_rv);
        RecyclerView chals = list.findViewById(R.id.list2_rv);
        // Kind row 3 is News, following the order checked in the kinds test: favourites, all,
        // free, News, Sports.
        row(kinds, 3).performClick();
        waitFor(() -> ((ChalAdapter) chals.getAdapter()).chals != null
                && names(((ChalAdapter) chals.getAdapter()).chals).contains("World News"));
        guideOf(list, "World News");
        // The count is kept so the last assertion can prove the paid channel was never prepared.
        int starts = prepared.size();
        row(chals, 0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialogNew);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The chosen channel becomes current even though it does not play while the pay dialog is
        // up.
        assertEquals("World News", live.currentChal.getName());
        assertEquals(starts, prepared.size());
    }

    @Test
    public void okOpensTheListOfKindsChannelsAndTheGuideMarkingTheCurrentProgramme() throws Exception {
        openLive(true);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        View list = latestPopup();
        KindAdapter kinds = (KindAdapter) ((RecyclerView) list.findViewById(R.id.list1_rv)).getAdapter();
        ChalAdapter chals = (ChalAdapter) ((RecyclerView) list.findViewById(R.id.list2_rv)).getAdapter();
        EpgAdapter guide = (EpgAdapter) ((RecyclerView) list.findViewById(R.id.list3_rv)).getAdapter();
        List<String> kindNames = new ArrayList<>();
        for (LiveKindObj kind : kinds.kinds) {
            kindNames.add(kind.getColName());
        }
        Context ctx = AppMain.ctx();
        assertEquals(Arrays.asList(ctx.getString(R.string.favorite), ctx.getString(R.string.all_kind_name),
                ctx.getString(R.string.free_chal), "News", "Sports"), kindNames);
        // Channels and guide load on their own after the popup opens, so both are awaited.
        waitFor(() -> chals.chals != null && guide.getItemCount() > 0);
        assertEquals(Arrays.asList("Free News", "Free Music"), names(chals.chals));
        // selectedPosition marks the programme on air, so its span must contain the real time now.
        LiveEpgObj now = guide.epgs.get(guide.selectedPosition);
        long time = System.currentTimeMillis();
        assertEquals("Free News", now.getChalName());
        assertTrue(now.getStartTime() <= time && time < now.getEndTime());
    }

    @Test
    public void aLongPressTogglesTheChannelInFavouritesAndTheFavouritesKindListsIt() throws Exception {
        openLive(true);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        View list = latestPopup();
        RecyclerView kinds = list.findViewById(R.id.list1_rv);
        RecyclerView chals = list.findViewById(R.id.list2_rv);
        waitFor(() -> ((ChalAdapter) chals.getAdapter()).chals != null);
        // Lets the channel rows lay out, because row() needs a view holder.
        idle();
        // Row 1 of the free kind is Free Music; a long press toggles it into favourites, and the
        // database count confirms it.
        row(chals, 1).performLongClick();
        waitFor(() -> LIVEDBMgr.Ins().queryLiveFavList().size() == 1);
        // Kind row 0 is the favourites kind.
        row(kinds, 0).performClick();
        waitFor(() -> names(((ChalAdapter) chals.getAdapter()).chals).equals(Arrays.asList("Free Music")));
        guideOf(list, "Free Music");
    }

    @Test
    public void aLineThatFailsMovesToTheNextAndTheForcetvLinePlaysThroughTheEngine() throws Exception {
        openLive(true);
        // Channel 4's first line fails; lineIndex 1 shows that playback moved on to the second
        // line.
        typeNumber(4);
        playing("City News", CMS + "city-news.ts");
        assertEquals(1, live.lineIndex.get());
        typeNumber(5);
        // Channel 5 plays from a URL on a different port, so its expected URL is written out in
        // full rather than built from CMS.
        playing("Weather", "http://127.0.0.1:9906/weather.ts");
    }

    @Test
    public void theMenusDecoderChoiceReplaysUsingThatDecoder() throws Exception {
        openLive(true);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppMain.ctx());
        // The decoder option is stored under the prefix from resources plus ENABLE_MEDIACODEC.
        String mediaCodec = AppMain.ctx().getString(R.string.live_ijk_key_prefix) + "ENABLE_MEDIACODEC";
        // Using true as the default means a false result is a stored false, so the option starts
        // off.
        assertFalse(settings.getBoolean(mediaCodec, true));
        int starts = prepared.size();
        key(KeyEvent.KEYCODE_MENU);
        View menu = latestPopup();
        menu.findViewById(R.id.menu_dec_v).performClick();
        idle();
        // "Hardware": IJK_H, ijkplayer with MediaCodec
        row(menu.findViewById(R.id.menu_rv), 1).performClick();
        // A new prepared entry shows that the channel was replayed after the choice.
        waitFor(() -> prepared.size() > starts);
        assertEquals(FREE_NEWS, prepared.get(prepared.size() - 1));
        // Here false is the default, so true must have been written by the choice.
        assertTrue(settings.getBoolean(mediaCodec, false));
    }

    @Test
    public void theMarqueeShowsItsText() throws Exception {
        openLive(false);
        // as MainActivity starts it on login and on each start
        LiveManager.INSTANCE.startMarquee(MainActivity.class);
        waitFor(() -> live.marqueeRoot.getVisibility() == View.VISIBLE);
        assertEquals("Welcome to Wonderful Moon TV", live.marqueeView.getText().toString());
        assertTrue(live.marqueeView.scrolling);
        // The marquee is shown only for a limited time; 60 s of looper time is enough for it to
        // hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.GONE, live.marqueeRoot.getVisibility());
    }

    @Test
    public void aLivePageOpenedAfterLoginShowsTheMarqueeAtTheNextFetch() throws Exception {
        openLive(false);
        // the fetch at login came before the page listened; the next one comes a minute later
        assertTrue(MainActivityTest.runUntil(() -> live.marqueeRoot.getVisibility() == View.VISIBLE, 70000));
        assertEquals("Welcome to Wonderful Moon TV", live.marqueeView.getText().toString());
    }

    @Test
    public void theLoadingWindowShowsTheSpeed() throws Exception {
        openLive(false);
        // the loading window of the first channel
        TextView speed = latestPopup().findViewById(R.id.load_speed);
        // Any text at all means the speed has been written into the window.
        waitFor(() -> speed.getText().length() > 0);
    }

    @Test
    public void upInFavouritesAfterARemovalStaysOnTheRemainingFavourites() throws Exception {
        openLive(true);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        View list = latestPopup();
        RecyclerView chals = list.findViewById(R.id.list2_rv);
        ChalAdapter adapter = (ChalAdapter) chals.getAdapter();
        waitFor(() -> adapter.chals != null);
        idle();
        for (int i = 0; i < 2; i++) {
            // A new final value on each round, because the lambda on the next line needs one.
            int favs = i + 1;
            // Rows 0 and 1 are long-pressed in turn, and each waits for the database to grow, so
            // the favourites end up as Free News then Free Music.
            row(chals, i).performLongClick();
            waitFor(() -> LIVEDBMgr.Ins().queryLiveFavList().size() == favs);
        }
        row(list.findViewById(R.id.list1_rv), 0).performClick();
        // The view holder is also awaited, because the rows rebind after the kind changes and the
        // click comes next.
        waitFor(() -> names(adapter.chals).equals(Arrays.asList("Free News", "Free Music"))
                && chals.findViewHolderForAdapterPosition(0) != null);
        // Free News plays from the favourites, then leaves them
        row(chals, 0).performClick();
        row(chals, 0).performLongClick();
        waitFor(() -> LIVEDBMgr.Ins().queryLiveFavList().size() == 1);
        // UP after the removal must land on the one favourite left, not on a removed channel.
        key(KeyEvent.KEYCODE_DPAD_UP);
        playing("Free Music", CMS + "free-music.ts");
    }

    @Test
    public void aNumberTypedJustBeforeUpIsStillCommitted() throws Exception {
        openLive(true);
        // The digit starts the entry timer, and UP comes before that timer runs out.
        key(KeyEvent.KEYCODE_3);
        key(KeyEvent.KEYCODE_DPAD_UP);
        playing("Free Music", CMS + "free-music.ts");
        // UP has already switched channel, yet the pending 3 is still committed when the 3 s pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        playing("World News", CMS + "world-news.ts");
    }

    @Test
    public void upChangesTheChannelAgainAfterAPageOpenedOverLiveIsClosed() throws Exception {
        openLive(true);
        MainActivity activity = controller.get();
        activity.changeFragment(new AboutUsPage());
        idle();
        activity.getSupportFragmentManager().popBackStack();
        // back on the live screen, its channel plays again
        waitFor(() -> prepared.size() == 2);
        key(KeyEvent.KEYCODE_DPAD_UP);
        playing("Free Music", CMS + "free-music.ts");
    }

    @Test
    public void leftOnTheDecoderEntryAfterTheLineListFocusesTheDecoders() throws Exception {
        openLive(true);
        key(KeyEvent.KEYCODE_MENU);
        View menu = latestPopup();
        RecyclerView rows = menu.findViewById(R.id.menu_rv);
        menu.findViewById(R.id.menu_line_v).performClick();
        idle();
        // RIGHT from the first line row moves focus out of the line list.
        row(rows, 0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
        // LEFT on the decoder entry should put focus on a row of the decoder list, which uses
        // MenuAdapter.
        menu.findViewById(R.id.menu_dec_v).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        idle();
        assertTrue(rows.getAdapter() instanceof MenuAdapter);
        assertTrue(rows.getFocusedChild() != null);
    }
}
