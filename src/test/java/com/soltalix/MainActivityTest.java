package com.soltalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privatra.lib.utils.AESUtils;
import com.privatra.lib.utils.ShareAdapter;
import com.privatra.lib.utils.Utils;
import com.soltalix.db.cls.LIVEDBMgr;
import com.soltalix.db.cls.VODDBMgr;
import com.soltalix.pages.live.views.PayDialogNew;
import com.soltalix.pages.live.views.ResetUsrDialog;
import com.soltalix.pages.live.views.TipsDialog;

import java.lang.reflect.Field;
import java.time.Duration;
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

import app.home.HomeFragment;
import app.live.FragmentRouter;
import app.live.LiveManager;
import cms.CmsServer;
import zzl.wonderfulmoon.tv.R;

/**
 * The start: MainActivity from its overlay through the permission and login to the home page,
 * against the CMS stand-in (HomePagesTest opens the home page's tiles). No test destroys the activity or presses BACK at home: both end the
 * process.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The one permission MainActivity asks for. It is passed as an array because the result
     * callback takes arrays.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ActivityController<MainActivity> controller;

    @Before
    public void fresh() {
        prepare();
    }

    /** The device's MACs as NetUtils saved them after an earlier scan (no run depends on this machine's). */
    public static void saveMacs() {
        Application app = RuntimeEnvironment.getApplication();
        String sign = Utils.getSign(app);
        // A made-up pair of MACs. The first one is the account that prepare() marks unpaid, and it
        // is shown on the home page without colons.
        String macs = "eth:02:00:00:00:00:01\nwlan:02:00:00:00:00:02";
        // The MACs are stored encrypted with the app's sign as the key, or as plain text when the
        // sign is empty.
        Utils.saveStrDataToSD(app, ".hs_conf_mac", sign.isEmpty() ? macs : AESUtils.encrypt(sign, macs), false);
    }

    /** A fresh start: the CMS stand-in up, no login, no live data, no pages. */
    public static void prepare() {
        // ShareAdapter keeps the preferences of the first test's app: drop it, so that no setting
        // (the decoder, the user info switch) passes from one test to the next
        try {
            Field settings = ShareAdapter.class.getDeclaredField("shareAdapter");
            settings.setAccessible(true);
            settings.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        saveMacs();
        // The router and LiveManager are process-wide, so anything an earlier test left in them is
        // cleared here.
        FragmentRouter.instance = null;
        LiveManager.INSTANCE.getCmsObj().reset();
        LiveManager.INSTANCE.hasLiveData = false;
        LiveManager.INSTANCE.loginFuture = null;
        // a new account: unpaid, whatever an earlier test made it
        CmsServer.start().setPaid("02:00:00:00:00:01", 0);
    }

    @After
    public void stop() {
        finish(controller);
    }

    /** Stops the activity (destroying it would end the process) and closes the databases it opened. */
    public static void finish(ActivityController<MainActivity> controller) {
        if (controller != null) {
            // Only pause and stop are called: destroying the activity would end the process.
            controller.pause().stop();
        }
        // Closing both databases makes the next test's Ins() open them again instead of reusing
        // this test's handles.
        LIVEDBMgr.Ins().release();
        VODDBMgr.Ins().release();
    }

    /** Launches MainActivity and answers its storage request as a user tapping Allow (or Deny). */
    public static ActivityController<MainActivity> launch(boolean allow) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        if (allow) {
            // The grant goes into the shadow first, so a later permission check by the activity
            // agrees with the answer it receives.
            shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        }
        int result = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(10086, STORAGE, new int[] {result});
        return controller;
    }

    /** Runs the main looper (login and loading run on worker threads) until the condition holds. */
    public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // Login and loading run on worker threads. Each round advances the main looper's clock by
        // 200 ms, so delayed messages run, then sleeps 20 ms so the workers can progress.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        // The condition is checked once more, so one that becomes true right at the deadline still
        // counts.
        return condition.getAsBoolean();
    }

    /** Runs the main looper until the condition holds, or fails after 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        try {
            assertTrue(runUntil(condition, 30000));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The page on top of MainActivity's fragment container. */
    public static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** The position of the home page's tile of that name. */
    public static int tile(HomeFragment home, String name) {
        for (int i = 0; i < home.downAdapter.kinds.size(); i++) {
            if (home.downAdapter.kinds.get(i).getName().equals(name)) {
                return i;
            }
        }
        // An unknown name fails the test here instead of returning a position that would click the
        // wrong tile.
        throw new AssertionError(name);
    }

    /** Clicks the home page's tile of that name and returns the page it opened. */
    public static Fragment openTile(HomeFragment home, String name) {
        int position = tile(home, name);
        // Only positions on screen have a view holder. Without the scroll and the idle,
        // findViewHolderForAdapterPosition returns null for a far tile.
        home.downRecyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        home.downRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return top((MainActivity) home.getActivity());
    }

    public static boolean overlayGone(MainActivity activity) {
        return MainActivity.getSeekBar(activity).getVisibility() == View.GONE;
    }

    /** Launches MainActivity, allows the permission and waits for the home page under the pay dialog. */
    public static ActivityController<MainActivity> start() throws InterruptedException {
        ActivityController<MainActivity> controller = launch(true);
        MainActivity activity = controller.get();
        // A new account is unpaid, so the start ends with the pay dialog over the home page.
        assertTrue(runUntil(() -> overlayGone(activity) && ShadowDialog.getLatestDialog() instanceof PayDialogNew, 30000));
        return controller;
    }

    private HomeFragment started() throws InterruptedException {
        controller = start();
        return MainActivity.getHomePage(controller.get());
    }

    @Test
    public void theStartReachesTheHomePageWithTheMacAndThePayDialogOverIt() throws Exception {
        HomeFragment home = started();
        MainActivity activity = controller.get();
        assertEquals(View.GONE, MainActivity.getStartMacView(activity).getVisibility());
        assertTrue(home.isResumed());
        // The first saved MAC, shown without its colons.
        assertEquals("020000000001", home.macView.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Expired because prepare() set the account unpaid.
        assertTrue(LiveManager.INSTANCE.isExpired());
    }

    @Test
    public void withTheStoragePermissionDeniedLoginWaitsForTheGrant() throws Exception {
        controller = launch(false);
        MainActivity activity = controller.get();
        // the network coming up starts no login either
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // While storage is denied, no login starts and the overlay stays up.
        assertNull(LiveManager.INSTANCE.loginFuture);
        assertEquals(View.VISIBLE, MainActivity.getSeekBar(activity).getVisibility());

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(10086, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(runUntil(() -> overlayGone(activity), 30000));
    }

    @Test
    public void aPermissionDeniedForGoodIsNotAskedForAgain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Object asked = shadowOf(activity).getLastRequestedPermission();
        // "never ask again": no rationale to show, and the system denies each request at once
        activity.onRequestPermissionsResult(10086, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        // The same object as before means no new request was made after the denial.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void withTheCmsDownTheTipsDialogShowsTheLoginError() throws Exception {
        // The CMS goes down only inside try, and finally starts it again so later tests find it
        // up.
        CmsServer.stop();
        try {
            controller = launch(true);
            assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog, 60000));
            TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tips1);
            assertEquals(controller.get().getString(R.string.login_err), tips.getText().toString());
            assertFalse(overlayGone(controller.get()));
        } finally {
            CmsServer.start();
        }
    }

    @Test
    public void theResetBroadcastOpensResetUsrDialogAndAWrongCodeShowsItsError() throws Exception {
        started();
        MainActivity activity = controller.get();
        activity.sendBroadcast(new Intent(MainActivity.ACTION_RESET));
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof ResetUsrDialog, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reset_usr_id_edit_v)).setText(LiveManager.INSTANCE.getCmsObj().getUserName());
        ((EditText) dialog.findViewById(R.id.reset_usr_ps_edit_v)).setText("1234");
        ((EditText) dialog.findViewById(R.id.reset_usr_yzm_edit_v)).setText("0000");
        dialog.findViewById(R.id.reset_usr_ok_v).performClick();
        String error = activity.getString(R.string.reseting_yzm_err);
        assertTrue(runUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void aRefusedCardShowsTheRefusalAndNoPaymentDone() throws Exception {
        started();
        MainActivity activity = controller.get();
        MainActivity.getPayDialog(activity).findViewById(R.id.pay_input).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        ((EditText) card.findViewById(R.id.pay_id_edit_v)).setText("card-1");
        ((EditText) card.findViewById(R.id.pay_ps_edit_v)).setText("1234");
        card.findViewById(R.id.pay_ok_v).performClick();
        // The card dialog may still be the latest dialog, so any shown TipsDialog is searched for.
        // The idle then lets its text be set.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TipsDialog));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tips = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TipsDialog).findFirst().get();
        assertEquals("Card payment is not available", ((TextView) tips.findViewById(R.id.tips1)).getText().toString());
        assertFalse(card.findViewById(R.id.pay_result_v).isShown());
    }
}
