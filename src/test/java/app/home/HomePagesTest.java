/*
 * Robolectric tests of the home page's sub-pages, run against the local CMS server through the
 * MainActivityTest helpers. Each test gets a freshly started MainActivity in openHome and finishes
 * it in stop. idle() advances the main looper in 500 ms steps of simulated time, and waitFor waits
 * for lists that fill in the background. Fake launchable apps are registered with the shadow
 * package manager, and the test checks which apps the grid lists and which activity a click
 * starts.
 */
package app.home;

import static com.soltalix.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privatra.lib.utils.ShareAdapter;
import com.soltalix.MainActivity;
import com.soltalix.MainActivityTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import zzl.wonderfulmoon.tv.R;

/**
 * The home page's sub-pages: the app grid and about us, opened from the home page's tiles after
 * the start, against the CMS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void openHome() throws InterruptedException {
        // prepare must run before start, so that the server and the account exist when the
        // activity begins loading.
        MainActivityTest.prepare();
        controller = MainActivityTest.start();
        activity = controller.get();
        home = MainActivity.getHomePage(activity);
    }

    @After
    public void stop() {
        MainActivityTest.finish(controller);
    }

    private static void idle() {
        // Runs every main-looper task due within the next 500 ms of simulated time, including
        // delayed posts that a bare idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View row(RecyclerView list, int position) {
        // The row must be scrolled into view and bound first; findViewHolderForAdapterPosition
        // returns null for an unbound position, and the test then fails with a
        // NullPointerException.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Fragment openTile(String name) {
        Fragment page = MainActivityTest.openTile(home, name);
        idle();
        return page;
    }

    private void install(String pkg) {
        // Registers an activity with a MAIN/LAUNCHER filter, so a query for launchable apps finds
        // this package.
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        shadowOf(this.activity.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(this.activity.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    private void backHome(String tileName) {
        activity.onBackPressed();
        idle();
        // Back must pop the sub-page, leaving the home page on top with the focus on the tile that
        // opened it.
        assertEquals(home, MainActivityTest.top(activity));
        assertTrue(row(home.downRecyclerView, MainActivityTest.tile(home, tileName)).hasFocus());
    }

    @Test
    public void appGridListsTheLaunchableAppsButThisOneAndStartsTheClickedOne() throws Exception {
        install("org.example.one");
        install("org.example.two");
        AppGridPage page = (AppGridPage) openTile("app");
        // Exactly the two installed apps, in this order; the app under test is not in the list.
        waitFor(() -> page.adapter.getItemCount() == 2);
        assertEquals("org.example.one", page.adapter.apps.get(0).getPackageName());
        assertEquals("org.example.two", page.adapter.apps.get(1).getPackageName());

        row(page.recyclerView, 1).performClick();
        // A click on a row must start that app's activity, checked here by its package.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.two", started.getComponent().getPackageName());
    }

    @Test
    public void aPackageAddedWhileTheGridShowsAppearsInIt() throws Exception {
        install("org.example.one");
        AppGridPage page = (AppGridPage) openTile("app");
        waitFor(() -> page.adapter.getItemCount() == 1);
        install("org.example.two");
        // The page must load its list again on the ACTION_PACKAGE_ADDED broadcast, so the count
        // goes from 1 to 2.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.two")));
        waitFor(() -> page.adapter.getItemCount() == 2);
    }

    @Test
    public void aboutUsShowsItsTilesAndBackReturnsToTheHomePageWithItsFocus() throws Exception {
        AboutUsPage page = (AboutUsPage) openTile("about");
        waitFor(() -> page.adapter.getItemCount() == 3);
        // Three tiles, the first being the custom setting that opens the password dialog.
        assertEquals(activity.getString(R.string.about_us_set), page.adapter.kinds.get(0).getTranName());
        backHome("about");
    }

    private static void enter(Dialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.custom_set_ps_edit_v)).setText(password);
        // Types the password, presses OK and lets the dialog's result settle.
        dialog.findViewById(R.id.custom_set_ok_v).performClick();
        idle();
    }

    @Test
    public void customSetDialogFlipsTheUserInfoSettingOnlyForTheRightPassword() throws Exception {
        String key = activity.getString(R.string.info_key_showtime_usr);
        AboutUsPage page = (AboutUsPage) openTile("about");
        waitFor(() -> page.adapter.getItemCount() == 3);
        row(page.recyclerView, 0).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View error = dialog.findViewById(R.id.custom_set_layout_err_tips_rootv);
        // A wrong and an empty password must both show the error and leave the setting off.
        for (String wrong : new String[] {"1234", ""}) {
            enter(dialog, wrong);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertFalse(ShareAdapter.Ins(activity).getB(key));
        }
        // the show_day_password info row of the CMS stand-in
        enter(dialog, "8888");
        // Only the day password that the server's data holds turns the setting on.
        assertTrue(ShareAdapter.Ins(activity).getB(key));
        dialog.findViewById(R.id.custom_set_back_v).performClick();
        backHome("about");
        // With the setting on, the home page shows the user id after returning.
        assertEquals(View.VISIBLE, home.usrIdView.getVisibility());
    }

    @Test
    public void afterTheStartTheLiveTileKeepsTheFocusWhenTheCategoriesArrive() {
        // The categories arrive after the start; refreshing the upper list must not take the focus
        // away from the live tile.
        waitFor(() -> home.upAdapter.getItemCount() > 0);
        assertTrue(row(home.downRecyclerView, MainActivityTest.tile(home, "live")).hasFocus());
    }
}
