/*
 * Robolectric tests of the VOD pages on a 1920dp by 1080dp landscape screen. Each test resets the
 * app, starts MainActivity, waits for the home page's upper list to fill, then opens a category,
 * search, details, player, favourites or history page. It drives that page with keys, clicks and
 * touch events and checks the views and the VODDBMgr database. `press` copies the window's default
 * arrow-key focus search, because sending a key to the activity does not run it. Waiting uses
 * MainActivityTest.waitFor, and `idle` moves the looper 300 ms so that posted work such as focus
 * changes and page loads can run.
 */
package app.vod.search;

import static com.soltalix.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.MainActivity;
import com.soltalix.MainActivityTest;
import com.soltalix.datas.VodMovie;
import com.soltalix.db.cls.VODDBMgr;
import com.soltalix.pages.vod.views.MoviesPagePageDialog;
import com.soltalix.pages.vod.views.VodIYearDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.home.HomeFragment;
import app.presenters.MoviesPresenter;
import base.BaseFragment;
import zzl.wonderfulmoon.tv.R;

/** The VOD pages, opened from the home page after the start, against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class VodPagesTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void openHome() throws InterruptedException {
        MainActivityTest.prepare();
        controller = MainActivityTest.start();
        activity = controller.get();
        home = MainActivity.getHomePage(activity);
        // Every test starts only after the home data has loaded.
        waitFor(() -> home.upAdapter.getItemCount() > 0);
    }

    @After
    public void stop() {
        MainActivityTest.finish(controller);
    }

    private void idle() {
        // 300 ms of looper time runs short delayed tasks such as posted focus requests and list
        // updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** A key as the window takes it: an arrow no view consumes moves the focus. */
    private void press(int keyCode) {
        // Returns whether any view or the activity consumed the key; only an unconsumed arrow
        // moves focus below.
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // Keys other than the four arrows map to 0, so they never move focus.
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = focused();
        if (!handled && direction != 0 && focused != null) {
            // focusSearch picks the next view the way the framework would; when it finds none,
            // focus stays.
            View next = focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        // The matching ACTION_UP is sent as well, so views that act on key up see a full press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /** Clicks the home page's tile of that name and returns the page it opened. */
    private BaseFragment openTile(String name) {
        BaseFragment page = (BaseFragment) MainActivityTest.openTile(home, name);
        idle();
        return page;
    }

    private BaseFragment top() {
        return (BaseFragment) MainActivityTest.top(activity);
    }

    private static void click(RecyclerView list, int position) {
        // Idles right after the click, because the click's work is posted.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** From the category page's search button into its grid, on the first poster. */
    private void enterGrid() {
        // The path is tied to this layout: DOWN from the search button, then RIGHT twice to reach
        // the first poster.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
    }

    private MoviesPageFragment openCategory(String name, int posters) {
        MoviesPageFragment page = (MoviesPageFragment) openTile(name);
        // Waits for an exact poster count, so the first page has fully loaded.
        waitFor(() -> page.centerAdapter.getItemCount() == posters);
        return page;
    }

    private View focused() {
        return activity.getWindow().getDecorView().findFocus();
    }

    @Test
    public void categoryShowsTenPostersAndDownOnTheBottomRowLoadsTheNextPage() {
        MoviesPageFragment page = openCategory("movie", 10);
        // Ten posters per page over five pages.
        assertEquals("1/5", page.pageText.getText().toString());
        enterGrid();
        // The first DOWN reaches the grid's bottom row; a DOWN from there loads the next page.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> "2/5".equals(page.pageText.getText().toString()));
        // Page 2 starts with the eleventh item, because each page holds 10.
        assertEquals("Moon Road 11", page.centerAdapter.getMovie(0).getTitle());
        // the focus keeps its column, on the top row of the new page
        assertEquals(page.centerList.findViewHolderForAdapterPosition(0).itemView, focused());
    }

    @Test
    public void pageJumpDialogJumpsToThePageTyped() {
        MoviesPageFragment page = openCategory("movie", 10);
        enterGrid();
        // Five RIGHT presses from the first poster open the page-jump dialog, which the next line
        // takes as the latest dialog.
        for (int i = 0; i < 5; i++) {
            press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        MoviesPagePageDialog dialog = (MoviesPagePageDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.movies_page_page_dialog_input_v)).setText("4");
        dialog.findViewById(R.id.movies_page_page_dialog_btn_v).performClick();
        waitFor(() -> "4/5".equals(page.pageText.getText().toString()));
        // Page 4 starts at item (4 − 1) × 10 + 1 = 31.
        assertEquals("River Road 31", page.centerAdapter.getMovie(0).getTitle());
    }

    @Test
    public void yearAddedThroughTheDialogFiltersAndAYearOutOfRangeIsRefused() {
        MoviesPageFragment page = openCategory("movie", 10);
        // These keys move focus into the right-hand filter list.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // The last row of the filter list is the one that adds a year.
        int add = page.rightAdapter.getItemCount() - 1;
        // Scrolled into view first, because click() needs a laid-out view holder.
        page.rightList.scrollToPosition(add);
        idle();
        click(page.rightList, add);
        VodIYearDialog dialog = (VodIYearDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.vod_i_year_dialog_edit_v);
        // 1800 is out of range, so OK shows the input-error toast and the dialog stays open.
        input.setText("1800");
        dialog.findViewById(R.id.vod_i_year_dialog_ok_v).performClick();
        assertEquals(activity.getString(R.string.input_err_tips),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // 1985 is accepted; it filters the grid to one movie and is stored under the user-years
        // key.
        input.setText("1985");
        dialog.findViewById(R.id.vod_i_year_dialog_ok_v).performClick();
        idle();
        waitFor(() -> page.centerAdapter.getItemCount() == 1);
        assertEquals("Garden House 45", page.centerAdapter.getMovie(0).getTitle());
        assertEquals("1985", VODDBMgr.Ins().queryItemObj(activity.getString(R.string.user_years)).getValue());
    }

    @Test
    public void searchListsTheMatchingTitlesWithTheirCountAndAnEmptyKeywordDoesNothing() {
        home.searchButton.performClick();
        idle();
        SearchPage page = (SearchPage) top();
        // A keyword of only spaces shows no tips dialog and loads no results.
        page.searchEdit.setText("  ");
        page.searchButton.performClick();
        idle();
        assertEquals(null, page.tipsDialog);
        assertEquals(0, page.resultAdapter.getItemCount());
        page.searchEdit.setText("moon");
        page.searchButton.performClick();
        waitFor(() -> page.resultAdapter.getItemCount() == 10);
        // The title gives all 25 matches while the grid shows only the first 10.
        assertEquals(activity.getString(R.string.search_movies_page_title_fmt, "moon", 25), page.titleView.getText().toString());
        assertTrue(page.resultAdapter.getMovie(9).getTitle().startsWith("Moon"));
    }

    @Test
    public void aSearchPausedWhileLoadingStillShowsItsResultsAfterTheResume() {
        home.searchButton.performClick();
        idle();
        SearchPage page = (SearchPage) top();
        page.searchEdit.setText("moon");
        page.searchButton.performClick();
        // Pausing and resuming while results load must not lose them or leave a tips dialog
        // behind.
        controller.pause();
        controller.resume();
        waitFor(() -> page.resultAdapter.getItemCount() == 10);
        assertEquals(null, page.tipsDialog);
    }

    /** Opens the search page and, by keys, types the keyword in its field and starts the search. */
    private SearchPage search(String keyword, int shown) {
        home.searchButton.performClick();
        idle();
        SearchPage page = (SearchPage) top();
        // UP moves focus to the field. append adds text without moving focus, then DOWN goes to
        // the search button and CENTER clicks it.
        press(KeyEvent.KEYCODE_DPAD_UP);
        page.searchEdit.append(keyword);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> page.resultAdapter.getItemCount() == shown);
        return page;
    }

    @Test
    public void downThenCenterFromTheKeywordFieldStartsTheSearch() {
        // After the search, focus is still on the search button.
        assertEquals(search("moon", 10).searchButton, focused());
    }

    @Test
    public void afterAShorterSecondSearchRightFocusesTheFirstResult() {
        SearchPage page = search("moon", 10);
        // Delete, Clear, the grid's first result; down to the second row and left back to Search
        for (int i = 0; i < 3; i++) {
            press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        // The text changes while focus is back on Search, so CENTER starts the second search.
        page.searchEdit.setText("river");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // "river" gives 2 results, fewer than the first search's 10.
        waitFor(() -> page.resultAdapter.getItemCount() == 2);
        for (int i = 0; i < 3; i++) {
            press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(page.resultList.findViewHolderForAdapterPosition(0).itemView, focused());
    }

    @Test
    public void detailsShowTheMovieAndItsEpisodesAndTheFavouriteButtonAddsIt() {
        // Opens the details of the first movie in the home page's upper list.
        click(home.upRecyclerView, 0);
        MovieDetailsFragment page = (MovieDetailsFragment) top();
        waitFor(() -> page.jsPopup.adapter.getItemCount() == 1);
        assertEquals("Moon Road 1", page.titleView.getText().toString());
        assertEquals("The story of Moon Road 1, told over one long road.", page.jjView.getText().toString());
        // Two children in the extra-title layout.
        assertEquals(2, page.exTitleLayout.getChildCount());
        page.favLayout.performClick();
        // One click stores the movie as a favourite and changes the button's label.
        assertEquals(1, VODDBMgr.Ins().countFavMovies());
        assertEquals(activity.getString(R.string.fav), page.favButton.getText().toString());
    }

    /** Opens the details of the first movie of the first category page, with its lines loaded. */
    private MovieDetailsFragment firstMovieDetails() {
        MoviesPageFragment movies = openCategory("movie", 10);
        click(movies.centerList, 0);
        MovieDetailsFragment details = (MovieDetailsFragment) top();
        // A non-null movieUrls means the lines have loaded, so play has something to start.
        waitFor(() -> details.movieUrls != null);
        return details;
    }

    /** Plays from the details page and waits until the player is playing. */
    private VodPlayerPage play(MovieDetailsFragment details) {
        details.playLayout.performClick();
        idle();
        VodPlayerPage player = (VodPlayerPage) top();
        // Both flags are needed: the page marks the video ready, and the view reports that it is
        // playing.
        waitFor(() -> player.isVideoReady && player.videoView.isPlaying());
        return player;
    }

    @Test
    public void playReachesPlayingSavesItsProgressToHistoryAndASecondPlayResumesThere() {
        MovieDetailsFragment details = firstMovieDetails();
        VodPlayerPage player = play(details);
        // A duration of 600000 ms is ten minutes.
        assertEquals(600000, player.duration);
        // 30 s of looper time of playback, so the saved progress must be at least 30000 ms when
        // back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        activity.onBackPressed();
        idle();
        String key = MoviesPresenter.getMovieKey(details.movie);
        int saved = VODDBMgr.Ins().queryHistoryMovieUrl(key).getPlayProgress();
        assertTrue(saved >= 30000);
        assertEquals(1, VODDBMgr.Ins().countHistoryMovies());

        VodPlayerPage again = play(details);
        // The second play starts at the saved position or later.
        assertTrue(again.videoView.getCurrentPosition() >= saved);
    }

    @Test
    public void playerControlsHideAndComeBackAndKeysAndADragSeek() {
        MovieDetailsFragment details = firstMovieDetails();
        VodPlayerPage player = play(details);
        // The first RIGHT shows the controls, which hide again after 6 s idle and give focus back
        // to the video view.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(player.ctrlRoot.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(!player.ctrlRoot.isShown());
        assertEquals(player.videoView, focused());
        // With the controls hidden, RIGHT shows them again and focuses the seek bar instead of
        // seeking.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(player.ctrlRoot.isShown());
        assertEquals(player.seekBar, focused());

        // RIGHT on the seek bar seeks forward by its first key step, 30 s
        int before = player.videoView.getCurrentPosition();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.videoView.getCurrentPosition() >= before + 30000);

        before = player.videoView.getCurrentPosition();
        // All events share t as their down time, and each later event is 50 ms further on.
        long t = SystemClock.uptimeMillis();
        // A horizontal drag of 900 pixels, from x 100 to x 1000, must seek forward by more than a
        // minute.
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400, 300, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 1000, 300, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 1000, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.videoView.getCurrentPosition() > before + 60000);
    }

    @Test
    public void afterAKeySeekTheTimeMovesAgain() {
        VodPlayerPage player = play(firstMovieDetails());
        // The first RIGHT shows the controls and the second seeks.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        String time = player.timeText.getText().toString();
        // A change in the time text over 2 s shows that the clock updates again after the seek.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(time, player.timeText.getText().toString());
    }

    /** The picture's surface is 4:3, as high as the video view and centred in it. */
    private static void assertFourToThree(VodPlayerPage player) {
        // The first child of the video view is the picture's surface.
        View surface = player.videoView.getChildAt(0);
        assertEquals(player.videoView.getHeight(), surface.getHeight());
        // The width is the height times 4 / 3, rounded; for example a height of 1080 gives a width
        // of 1440, centred at (1920 − 1440) / 2 = 240 if the view is 1920 wide.
        assertEquals(Math.round(surface.getHeight() * 4f / 3), surface.getWidth());
        assertEquals((player.videoView.getWidth() - surface.getWidth()) / 2, surface.getLeft());
    }

    @Test
    public void aspectFourToThreeSizesThePictureAndHoldsForTheNextPlay() {
        MovieDetailsFragment details = firstMovieDetails();
        VodPlayerPage player = play(details);
        player.blButton.performClick();
        idle();
        // The third ratio button is 4:3, as the check that follows confirms.
        player.aspectPopupHolder.ratioButtons[2].performClick();
        idle();
        assertFourToThree(player);
        activity.onBackPressed();
        idle();
        // The choice is kept and applies to the next play of the same movie.
        assertFourToThree(play(details));
    }

    @Test
    public void favouritesAndHistoryDeleteOneAndEmptyAll() {
        // Three movies go into both favourites and history, so each page lists 3.
        for (int i = 0; i < 3; i++) {
            VodMovie movie = new VodMovie();
            movie.setTitle("kept " + i);
            movie.setUrl("m0" + i);
            movie.setParent("movie/all/All");
            VODDBMgr.Ins().insertFavMovie(movie, true);
            VODDBMgr.Ins().insertHistoryMovie(movie);
        }
        FavHistoryMoviesFragment page = (FavHistoryMoviesFragment) openTile("fav");
        waitFor(() -> page.movieAdapter.getItemCount() == 3);
        // A long press opens the row menu; its entry 0 deletes only that movie, leaving 2.
        page.rightRecycler.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        idle();
        click(page.languageMenu.list, 0);
        idle();
        assertEquals(2, VODDBMgr.Ins().countFavMovies());
        assertEquals(2, page.movieAdapter.getItemCount());

        activity.onBackPressed();
        idle();
        FavHistoryMoviesFragment historyPage = (FavHistoryMoviesFragment) openTile("history");
        waitFor(() -> historyPage.movieAdapter.getItemCount() == 3);
        historyPage.rightRecycler.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        idle();
        // On the history page, entry 1 of the same menu clears the whole list.
        click(historyPage.languageMenu.list, 1);
        idle();
        assertEquals(0, VODDBMgr.Ins().countHistoryMovies());
        assertEquals(0, historyPage.movieAdapter.getItemCount());
    }

    @Test
    public void downFromTheBottomRowOntoAShortLastPageFocusesItsLastFavourite() {
        // Thirteen favourites fill page 1 with 10 and leave 3 for page 2.
        for (int i = 0; i < 13; i++) {
            VodMovie movie = new VodMovie();
            movie.setTitle("kept " + i);
            movie.setUrl("m" + (10 + i));
            movie.setParent("movie/all/All");
            VODDBMgr.Ins().insertFavMovie(movie, true);
        }
        FavHistoryMoviesFragment page = (FavHistoryMoviesFragment) openTile("fav");
        waitFor(() -> page.movieAdapter.getItemCount() == 10);
        // RIGHT moves into the grid, and selectItem(9) puts the selection on the last poster of
        // page 1.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        page.movieAdapter.selectItem(9);
        idle();
        // DOWN from the bottom row loads the 3-item page; focus goes to index 2, its last item,
        // since the column held on page 1 does not exist there.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(3, page.movieAdapter.getItemCount());
        assertEquals(page.rightRecycler.findViewHolderForAdapterPosition(2).itemView, focused());
    }

    @Test
    public void theHistoryTilesPageStillListsHistoryAfterTheFirstKeyDown() {
        FavHistoryMoviesFragment page = (FavHistoryMoviesFragment) openTile("history");
        // The first DOWN moves focus to row 1 of the left list, but the selected kind must stay
        // history.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(page.leftRecycler.findViewHolderForAdapterPosition(1).itemView, focused());
        assertEquals(activity.getString(R.string.history_movies), page.kindAdapter.getSelectedKind().getName());
    }
}
