/*
 * Lists the user's favourite or watched-history movies from VODDBMgr, ten per page, next to a
 * two-row kind list that switches between the two sets. On first resume the handler builds the
 * kinds and runs refreshData, which recounts the selected set and calls loadMoviesPage. That
 * method reloads one page into the grid and then either posts a ScrollTask or hands focus back to
 * the kind list. Key, mouse-wheel and swipe listeners step pages through loadMoviesPage, and a
 * long press opens a popup that deletes one movie or empties the set before refreshing. pageIndex,
 * pageCount and totalCount are shared by all these paths, and onDestroyPage clears each nested
 * helper's owner link.
 */
package app.vod.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privatra.lib.utils.Utils;
import com.soltalix.MainActivity;
import com.soltalix.datas.VodKind;
import com.soltalix.datas.VodMovie;
import com.soltalix.db.cls.VODDBMgr;
import com.soltalix.pages.vod.views.FocusBorderFactory;
import com.soltalix.pages.vod.views.FocusBorderUtils;
import com.soltalix.pages.vod.views.LanguageItemDecoration;
import com.soltalix.pages.vod.views.MRecyclerView;
import com.soltalix.pages.vod.views.MoviesPageCItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.adapters.LanguageMenuAdapter;
import app.adapters.VodKindAdapter;
import app.adapters.VodMovieAdapter;
import app.listeners.SimpleItemListener;
import app.live.ViewUtils;
import app.paging.PagingTouchListener;
import app.presenters.MoviesPresenter;
import app.tasks.UiTask;
import app.ui.FocusHolder;
import base.BaseFragment;
import callbacks.ItemListener;

import zzl.wonderfulmoon.tv.R;

/**
 * Shows favourite or history movies in a five-column grid, ten per page, with a kind list on the
 * left. Focus moves between the two sides by switching each root between FOCUS_AFTER_DESCENDANTS
 * and FOCUS_BLOCK_DESCENDANTS.
 */
public final class FavHistoryMoviesFragment extends BaseFragment {
    public TextView titleView;
    public TextView pageText;
    public FrameLayout leftRoot;
    public FrameLayout rightRoot;
    public MRecyclerView leftRecycler;
    public MRecyclerView rightRecycler;
    public VodKindAdapter kindAdapter;
    public VodMovieAdapter movieAdapter;

    public KindItemListener kindListener;
    public MovieItemListener movieListener;
    public KindHandler handler;

    public MoviesPresenter presenter;
    public FocusBorderUtils focusBorder;
    public VodKind kind;
    public LanguageMenu languageMenu;
    public PagingScrollListener touchListener;
    public MouseScrollHandler scrollListener;
    /**
     * Zero-based index of the shown page; it is -1 after a load that found no movies, which the
     * page text then shows as page 0.
     */
    public AtomicInteger pageIndex = new AtomicInteger(0);
    /**
     * Number of pages, the ceiling of totalCount divided by 10.
     */
    public AtomicInteger pageCount = new AtomicInteger(0);
    public AtomicInteger totalCount = new AtomicInteger(0);

    /**
     * The given kind only decides which row starts selected: the handler compares its name with
     * the history label.
     */
    public FavHistoryMoviesFragment(MoviesPresenter presenter, VodKind kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    /**
     * Recounts the set picked in the kind list and reloads a page. resetPage returns to the first
     * page; clamp is handed to loadMoviesPage for the ScrollTask. It returns silently until the
     * presenter and both adapters exist, so it does nothing after onDestroyPage.
     */
    public static void refreshData(FavHistoryMoviesFragment fragment, boolean resetPage, boolean clamp) {
        if (fragment.presenter == null) {
            return;
        }

        if (fragment.kindAdapter == null) {
            return;
        }

        if (fragment.movieAdapter == null) {
            return;
        }

        if (resetPage) {
            fragment.pageIndex.set(0);
        }

        // Pages hold 10 movies each
        if (fragment.kindAdapter.selectedPosition == 0) {
            // Row 0 of the kind list is favourites and row 1 is history, as the handler builds
            // them.
            fragment.totalCount.set(VODDBMgr.Ins().countFavMovies());
            // Rounds up: 23 movies give 23 / 10 = 2, plus one for the remainder 3, so 3 pages; 0
            // movies give 0 pages.
            fragment.pageCount.set(fragment.totalCount.get() / 10);
            if (fragment.totalCount.get() % 10 != 0) {
                fragment.pageCount.incrementAndGet();
            }
        } else {
            fragment.totalCount.set(VODDBMgr.Ins().countHistoryMovies());
            fragment.pageCount.set(fragment.totalCount.get() / 10);
            if (fragment.totalCount.get() % 10 != 0) {
                fragment.pageCount.incrementAndGet();
            }
        }

        VodKind selectedKind = fragment.kindAdapter.getSelectedKind();
        // selectedKind is dereferenced here, so a kind must be selected before this runs.
        fragment.titleView.setText(fragment.getString(R.string.fav_history_movies_page_title_fmt, selectedKind.getName(), fragment.totalCount.get()));
        // With step false the direction is ignored, so this reloads the current page after pulling
        // pageIndex back into range.
        fragment.loadMoviesPage(false, clamp, false);

    }

    /**
     * Lets layout take focus and posts a FocusLockTask in mode 0. The task runs once the current
     * event is done: it selects holder's saved row, or row 0 if none is saved, and unblocks the
     * layout's children.
     */
    public final void focusLayout(final FrameLayout layout, FocusHolder holder) {
        Utils.changeFocusV(layout, true, false);
        layout.post(new FocusLockTask(holder, layout, 0));
    }

    /**
     * Chooses favourites or history by comparing the selected kind's name with the favourites
     * label, not by row; a null kind or an empty name counts as history.
     */
    public final boolean isFavMovies() {
        boolean favMovies;
        favMovies = false;
        VodKind selectedKind = this.kindAdapter.getSelectedKind();
        String name;
        if (selectedKind == null) {
            name = null;
        } else {
            name = selectedKind.getName();
        }

        if (!(TextUtils.isEmpty(name))) {
            if (name.equals(this.getString(R.string.fav_movies))) {
                favMovies = true;
            }
        }

        return favMovies;
    }

    /**
     * Loads one page of ten into the grid. With step it moves one page in the given direction and
     * returns unchanged at either end; for example, index 2 of 3 pages going forward stops.
     * Without step it keeps the index but pulls it back to the last page, so deleting the only
     * movie on page 3 drops the index from 2 to 1.
     */
    public final synchronized void loadMoviesPage(boolean forward, boolean clamp, boolean step) {
        if (this.presenter != null) {
            if (step) {
                int currentIndex = this.pageIndex.get();
                int newIndex;
                if (forward) {
                    newIndex = currentIndex + 1;
                    if (newIndex >= this.pageCount.get()) {
                        return;
                    }
                } else if ((newIndex = currentIndex - 1) < 0) {
                    return;
                }
                this.pageIndex.set(newIndex);
            } else if (this.pageIndex.get() >= this.pageCount.get()) {
                this.pageIndex.set(this.pageCount.get() - 1);
            }

            // Read before the new page replaces the rows, so ScrollTask can place the selection
            // relative to where it was.
            int selectedPosition = this.movieAdapter.selectedPosition;
            int offset = this.pageIndex.get() * 10;
            // Detaching and then reattaching the adapter around setMovies makes the grid rebind
            // every row for the new page.
            this.rightRecycler.setAdapter(null);
            if (this.isFavMovies()) {
                this.movieAdapter.setMovies(VODDBMgr.Ins().queryFavMovies(10, offset, false));
            } else {
                this.movieAdapter.setMovies(VODDBMgr.Ins().queryHistoryMovies(10, offset, false));
            }

            this.rightRecycler.setAdapter(this.movieAdapter);

            int itemCount = this.movieAdapter.getItemCount();
            if (itemCount <= 0) {
                // -1 makes the page text read 0 of pageCount.
                this.pageIndex.set(-1);
                // Focus only moves when the grid held it; if the kind list already has focus,
                // nothing changes.
                if (this.rightRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                    // Nothing left to show: hand the focus back to the kind list
                    this.movieAdapter.savePosition();
                    this.rightRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    Utils.changeFocusV(this.rightRoot, false, false);
                    Utils.changeFocusV(this.rightRecycler, false, false);
                    this.focusLayout(this.leftRoot, this.kindAdapter);
                    // FocusTask mode 0 removes the plain highlight from the saved kind row, since
                    // the focused row now marks it.
                    this.leftRoot.post(new FocusTask(this, 0));
                }
            } else if (this.rightRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                // The selection is restored after layout, and only while the grid holds focus, so
                // the kind list keeps its own focus.
                this.rightRecycler.post(new ScrollTask(this, clamp, selectedPosition, itemCount, step, forward));
            }

            // Page numbers are shown one-based.
            this.pageText.setText(this.getString(R.string.movies_page_page_fmt, this.pageIndex.get() + 1, this.pageCount.get()));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the layout and looks up views only on the first call, then keeps rootView for
        // later calls. The adapters from onCreate are reattached on every call because
        // onDestroyView detaches them.
        if (this.rootView == null) {
            this.rootView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.vod_fav_history_movies_page, container, false);
            this.focusBorder = FocusBorderFactory.Ins().reg("FavHistoryMoviesPage", this.rootView);
            this.titleView = this.rootView.findViewById(R.id.vod_fav_history_movies_page_title_v);
            this.pageText = this.rootView.findViewById(R.id.vod_fav_history_movies_page_page_v);
            this.leftRoot = this.rootView.findViewById(R.id.vod_fav_history_movies_page_l_rootv);
            this.rightRoot = this.rootView.findViewById(R.id.vod_fav_history_movies_page_c_rootv);
            this.leftRecycler = this.rootView.findViewById(R.id.vod_fav_history_movies_page_l_rv);
            this.rightRecycler = this.rootView.findViewById(R.id.vod_fav_history_movies_page_c_rv);
            this.leftRecycler.setLayoutManager(new LinearLayoutManager(this.requireContext()));
            this.rightRecycler.setLayoutManager(new GridLayoutManager(this.requireContext(), 5));
            this.rightRecycler.addItemDecoration(new MoviesPageCItemDecoration(this.requireContext()));
        }

        this.kindAdapter.recyclerView = this.leftRecycler;
        this.leftRecycler.setAdapter(this.kindAdapter);
        this.movieAdapter.recyclerView = this.rightRecycler;
        this.rightRecycler.setAdapter(this.movieAdapter);
        if (this.touchListener == null) {
            this.touchListener = new PagingScrollListener(this, this.rightRecycler);
        }

        this.rightRecycler.addOnItemTouchListener(this.touchListener);
        this.rightRecycler.addOnMouseScrollListener(this.scrollListener);
        // Restores the focused side. If the kind list owns focus, its saved row gets focus and
        // loses the plain highlight. Otherwise the saved kind row stays highlighted to mark the
        // set shown while the grid has focus.
        if (this.leftRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            this.focusLayout(this.leftRoot, this.kindAdapter);
            this.kindAdapter.unhighlightItem(this.kindAdapter.savedPosition);
        } else {
            this.kindAdapter.highlightItem(this.kindAdapter.savedPosition);
        }

        // The menu needs a context, is built once here and is kept until onDestroyPage.
        if (this.languageMenu == null) {
            this.languageMenu = new LanguageMenu(this);
        }

        return this.rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Adapters, listeners and the handler are created here so that onCreateView and onResume,
        // which run later, can use them.
        super.onCreate(savedInstanceState);
        kindAdapter = new VodKindAdapter();
        movieAdapter = new VodMovieAdapter();
        kindListener = new KindItemListener(this);
        movieListener = new MovieItemListener(this);
        handler = new KindHandler(this);
        scrollListener = new MouseScrollHandler(this);
    }

    @Override
    public final void onDestroyPage() {
        // Unregisters under the same key that reg used. After this every helper's owner link is
        // cleared, so pending messages and late callbacks return early, and the popup is dismissed
        // before its adapter and lists are emptied.
        FocusBorderFactory.Ins().unReg("FavHistoryMoviesPage");
        // A null presenter on its own makes refreshData and loadMoviesPage return.
        this.presenter = null;
        if (this.handler != null) {
            this.handler.owner = null;
            this.handler = null;
        }

        if (this.languageMenu != null) {
            PopupWindow popupWindow = this.languageMenu.popup;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            this.languageMenu.owner = null;
            this.languageMenu.popup = null;
            LanguageMenuAdapter adapter = this.languageMenu.adapter;
            if (adapter != null) {
                List<String> languages = adapter.languages;
                if (languages != null) {
                    languages.clear();
                    adapter.languages = null;
                }

                adapter.release();
                ArrayList listeners = adapter.listeners;
                if (listeners != null) {
                    listeners.clear();
                    adapter.listeners = null;
                }

                adapter.recyclerView = null;
                this.languageMenu.adapter = null;
            }

            LanguageMenu.LanguageMenuItemListener languageMenuItemListener = this.languageMenu.itemListener;
            if (languageMenuItemListener != null) {
                languageMenuItemListener.owner = null;
                this.languageMenu.itemListener = null;
            }

            this.languageMenu = null;
        }

        if (this.kindAdapter != null) {
            this.kindAdapter.release();
            this.kindAdapter = null;
        }

        if (this.movieAdapter != null) {
            this.movieAdapter.release();
            this.movieAdapter = null;
        }

        if (this.kindListener != null) {
            this.kindListener.owner = null;
            this.kindListener = null;
        }

        if (this.movieListener != null) {
            this.movieListener.owner = null;
            this.movieListener = null;
        }

        if (this.scrollListener != null) {
            this.scrollListener.owner = null;
            this.scrollListener = null;
        }

        if (touchListener != null) {
            touchListener.release();
            touchListener = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only the adapters are detached; rootView and its views stay for the next onCreateView.
        this.leftRecycler.setAdapter(null);
        this.rightRecycler.setAdapter(null);
    }

    @Override
    public final void onPagePause() {
        // Undoes onResume: the listeners are removed so a paused page ignores item events, and
        // queued handler messages such as a pending kind refresh are dropped.
        MoviesPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.pause();
        }

        VodKindAdapter kindAdapter = this.kindAdapter;
        if (kindAdapter != null) {
            kindAdapter.delListener(this.kindListener);
        }

        VodMovieAdapter movieAdapter = this.movieAdapter;
        if (movieAdapter != null) {
            movieAdapter.delListener(this.movieListener);
        }

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Listeners are added again on each resume, matching their removal in onPagePause.
        this.kindAdapter.addListener(this.kindListener);
        this.movieAdapter.addListener(this.movieListener);
        // No kinds yet means this is the first show: the handler builds the two kinds and loads
        // page 0. Otherwise FocusTask mode 1 has the handler reload the current page with
        // clamping, which picks up any change in the database since the page was last loaded.
        if (this.kindAdapter.getItemCount() <= 0) {
            Utils.sendMsg(this.handler, 0);
        } else {
            this.rightRecycler.post(new FocusTask(this, 1));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Runs page work from the handler's queue and returns once onDestroyPage clears owner. Message
     * 2 refreshes, using arg1 and arg2 as the resetPage and clamp flags; message 0 builds the kind
     * list.
     */
    public static final class KindHandler extends Handler {
        public FavHistoryMoviesFragment owner;

        public KindHandler(FavHistoryMoviesFragment fragment) {
            owner = fragment;
        }

        @Override
        public final void handleMessage(Message msg) {
            FavHistoryMoviesFragment fragment = owner;
            if (fragment == null) {
                return;
            }

            int what = msg.what;
            switch (what) {
                case 2:
                    FavHistoryMoviesFragment.refreshData(fragment, msg.arg1 == 1, msg.arg2 == 1);
                    return;
                case 0:
                    if (fragment.presenter == null) {
                        return;
                    }

                    if (fragment.kindAdapter != null) {
                        // Favourites go at row 0 and history at row 1, which refreshData relies
                        // on.
                        ArrayList<VodKind> kinds = new ArrayList<>();
                        VodKind favKind = new VodKind();
                        favKind.setName(owner.getString(R.string.fav_movies));
                        favKind.setTranName(favKind.getName());
                        kinds.add(favKind);
                        VodKind historyKind = new VodKind();
                        historyKind.setName(owner.getString(R.string.history_movies));
                        historyKind.setTranName(historyKind.getName());
                        kinds.add(historyKind);
                        // Selects history only when the constructor's kind carries the history
                        // label; any other name selects favourites.
                        int historySelected = historyKind.getName().equals(owner.kind.getName()) ? 1 : 0;
                        VodKindAdapter adapter = owner.kindAdapter;
                        adapter.kinds = kinds;
                        adapter.selectedPosition = adapter.getItemCount() <= 0 ? -1 : historySelected;
                        adapter.notifyDataSetChanged();
                        // savedPosition copies the selection, so the kind listener sees no change
                        // on the first select event and does not reload a second time.
                        adapter.savedPosition = adapter.selectedPosition;
                    }

                    if (owner.leftRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                        owner.leftRoot.post(new UiTask(this, 7));
                    } else {
                        // The kind list holds the focus: its kept row gets it, as in onCreateView
                        owner.focusLayout(owner.leftRoot, owner.kindAdapter);
                    }

                    // Starts at page 0 for the freshly chosen set, with no clamp.
                    FavHistoryMoviesFragment.refreshData(owner, true, false);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Handles kind list events: selecting a different row reloads the movies, and the right key
     * passes focus to the grid.
     */
    public static final class KindItemListener implements ItemListener {
        public FavHistoryMoviesFragment owner;

        public KindItemListener(FavHistoryMoviesFragment fragment) {
            owner = fragment;
        }

        @Override
        public final void onItemClick(View view, int position) {
            // A click behaves exactly like selecting the row.
            onItemSelected(view, position);
        }

        @Override
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
            FavHistoryMoviesFragment fragment = owner;
            if (fragment == null) {
                return;
            }

            // Right key moves the focus to the movie grid
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                FrameLayout leftRoot = fragment.leftRoot;
                MRecyclerView leftRecycler = fragment.leftRecycler;
                VodKindAdapter kindAdapter = fragment.kindAdapter;
                // The current kind is saved and highlighted so it stays marked after focus leaves.
                // The kind list blocks focus before focusLayout opens the grid at the movie
                // adapter's saved row.
                kindAdapter.savedPosition = kindAdapter.selectedPosition;
                leftRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                Utils.changeFocusV(leftRoot, false, false);
                Utils.changeFocusV(leftRecycler, false, false);
                VodKindAdapter adapter = owner.kindAdapter;
                adapter.highlightItem(adapter.savedPosition);
                owner.focusLayout(owner.rightRoot, owner.movieAdapter);
            }
        }

        @Override
        public final void onItemLongClick(View view, int position) {
        }

        @Override
        public final void onItemSelected(View view, int position) {
            FavHistoryMoviesFragment fragment = owner;
            if (fragment == null) {
                return;
            }

            FocusBorderUtils utils = fragment.focusBorder;
            if (utils != null) {
                utils.exec(view);
            }

            // Only a move to a row other than the saved one does any work, so reselecting the
            // current kind does not reload.
            VodKindAdapter adapter = owner.kindAdapter;
            int savedPosition = adapter.savedPosition;
            if (position != savedPosition) {
                // When the kind list is blocked, the selection arrived without focus, so the
                // highlight is moved by hand from the old row to the new one.
                if (owner.leftRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                    owner.kindAdapter.unhighlightItem(savedPosition);
                    owner.kindAdapter.highlightItem(position);
                }

                adapter = owner.kindAdapter;
                adapter.savedPosition = adapter.selectedPosition;
                // Posts handler message 2 with arg1 1 and arg2 -1, which resets to the first page
                // without clamping.
                ViewUtils.sendMessage(owner.handler, null, null, 1, -1, 2, 100L);
            }
        }
    }

    public static final class MovieItemListener implements ItemListener {
        public FavHistoryMoviesFragment owner;

        public MovieItemListener(FavHistoryMoviesFragment fragment) {
            owner = fragment;
        }

        @Override
        public final void onItemClick(View view, int position) {
            FavHistoryMoviesFragment fragment = owner;
            if (fragment == null) {
                return;
            }

            VodMovieAdapter movieAdapter = fragment.movieAdapter;
            // Saved so the grid's selection returns to the same movie when this page regains
            // focus.
            movieAdapter.savedPosition = movieAdapter.selectedPosition;
            // The context must be MainActivity, since opening the details page goes through its
            // changeFragment.
            MainActivity activity = (MainActivity) fragment.requireContext();
            activity.changeFragment(new MovieDetailsFragment(owner.presenter, owner.movieAdapter.getMovie(position)));
        }

        @Override
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
            FavHistoryMoviesFragment fragment = owner;
            if (fragment == null) {
                return;
            }

            // The grid has 5 columns: paging happens from the first and the last row
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // With ten items per page, indexes below 5 form the top row.
                    if (position < 5) {
                        // Previous page; loadMoviesPage ignores this on page 0.
                        fragment.loadMoviesPage(false, false, true);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Indexes 0 and 5 form the first column. Leaving from there saves the row,
                    // blocks the grid and gives focus to the kind list at its saved row, whose
                    // plain highlight is removed because the focused row marks it.
                    if (position % 5 == 0) {
                        FrameLayout rightRoot = fragment.rightRoot;
                        MRecyclerView rightRecycler = fragment.rightRecycler;
                        VodMovieAdapter movieAdapter = fragment.movieAdapter;
                        movieAdapter.savedPosition = movieAdapter.selectedPosition;
                        rightRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        Utils.changeFocusV(rightRoot, false, false);
                        Utils.changeFocusV(rightRecycler, false, false);
                        owner.focusLayout(owner.leftRoot, owner.kindAdapter);
                        owner.kindAdapter.unhighlightItem(owner.kindAdapter.savedPosition);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Indexes 5 to 9 form the bottom row. The next page loads and ScrollTask then
                    // moves, for example, index 7 to 2 on it; on the last page the call returns
                    // without change.
                    if (position >= 5) {
                        fragment.loadMoviesPage(true, false, true);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void onItemLongClick(View view, int position) {
            FavHistoryMoviesFragment fragment = owner;
            if (fragment == null) {
                return;
            }

            // A long press opens the delete menu; item 0 deletes the adapter's selected movie, not
            // necessarily the pressed one.
            LanguageMenu languageMenu = fragment.languageMenu;
            if (languageMenu != null) {
                ViewGroup parent = fragment.rootView;
                // The menu opens in the middle of the page.
                languageMenu.popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
                languageMenu.list.post(new UiTask(languageMenu, 6));
            }
        }

        @Override
        public final void onItemSelected(View view, int position) {
            FavHistoryMoviesFragment fragment = owner;
            if (fragment == null) {
                return;
            }

            // Selecting a movie only moves the focus border; unlike the kind list, it loads
            // nothing.
            FocusBorderUtils focusBorderUtils = fragment.focusBorder;
            if (focusBorderUtils != null) {
                focusBorderUtils.exec(view);
            }
        }
    }

    public static final class MouseScrollHandler implements MRecyclerView.OnMouseScrollListener {
        public FavHistoryMoviesFragment owner;

        public MouseScrollHandler(FavHistoryMoviesFragment fragment) {
            owner = fragment;
        }

        @Override
        public final void onEvent(MotionEvent event, int delta) {
            FavHistoryMoviesFragment fragment = owner;
            if (fragment == null) {
                return;
            }

            // A positive wheel delta goes to the next page and a negative one to the previous
            // page; zero does nothing. Each event moves at most one page.
            if (delta > 0) {
                fragment.loadMoviesPage(true, false, true);
            } else {
                if (delta < 0) {
                    fragment.loadMoviesPage(false, false, true);
                }
            }

        }
    }

    /**
     * Only the two page callbacks act here; the swipe and drag callbacks are empty.
     */
    public static final class PagingScrollListener extends PagingTouchListener {
        public FavHistoryMoviesFragment owner;

        public PagingScrollListener(FavHistoryMoviesFragment fragment, RecyclerView recyclerView) {
            super(recyclerView);
            owner = fragment;
        }

        @Override
        public final void onSwipeLeft() {
        }

        @Override
        public final void onSwipeRight() {
        }

        @Override
        public final void onDragStart() {
        }

        @Override
        public final void onDragEnd() {
        }

        @Override
        public final void release() {
            super.release();
            // owner is dropped as well, so gestures after onDestroyPage return early.
            owner = null;
        }

        @Override
        public final void onPageBack() {
            FavHistoryMoviesFragment fragment = owner;
            if (fragment == null) {
                return;
            }

            // onPageBack loads the next page and stops at the last one.
            fragment.loadMoviesPage(true, false, true);
        }

        @Override
        public final void onPageForward() {
            FavHistoryMoviesFragment fragment = owner;
            if (fragment == null) {
                return;
            }

            // onPageForward loads the previous page and stops at page 0.
            fragment.loadMoviesPage(false, false, true);
        }
    }

    /**
     * Popup list of two actions for the grid, built from language-menu parts: row 0 deletes the
     * selected movie and row 1 empties the whole set.
     */
    public static final class LanguageMenu {
        public LanguageMenuItemListener itemListener;
        public PopupWindow popup;
        public LanguageMenuAdapter adapter;
        public FavHistoryMoviesFragment owner;
        public RecyclerView list;

        public LanguageMenu(FavHistoryMoviesFragment fragment) {
            Context context = fragment.requireContext();
            Resources resources = context.getResources();
            owner = fragment;
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View popupLayout = layoutInflater.inflate(R.layout.language_menu_layout, null);

            list = popupLayout.findViewById(R.id.language_rv);
            LanguageItemDecoration itemDecoration = new LanguageItemDecoration(context);
            list.addItemDecoration(itemDecoration);
            list.setLayoutManager(new LinearLayoutManager(context));
            adapter = new LanguageMenuAdapter();
            list.setAdapter(adapter);
            itemListener = new LanguageMenuItemListener(this);
            adapter.addRvItemListener(itemListener);

            // The order here must match the item listener, which treats position 1 as empty-all
            // and every other position as delete.
            ArrayList<String> popupTexts = new ArrayList<String>(2);
            popupTexts.add(resources.getString(R.string.del_sel_movies));
            popupTexts.add(resources.getString(R.string.empty_all_movies));

            List<String> languages = adapter.languages;
            if (languages != null) {
                languages.clear();
                adapter.languages = null;
            }
            adapter.languages = popupTexts;
            // itemCount is set by hand alongside languages.
            adapter.itemCount = popupTexts.size();
            adapter.notifyDataSetChanged();

            int width = (int) resources.getDimension(R.dimen.main_language_window_width);
            popup = new PopupWindow(popupLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable, so the D-pad moves inside the popup rather than the page behind it.
            popup.setFocusable(true);
            popup.setTouchable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
        }

        public static final class LanguageMenuItemListener extends SimpleItemListener {
            public LanguageMenu owner;

            public LanguageMenuItemListener(LanguageMenu menu) {
                owner = menu;
            }

            @Override
            public final void onItemClick(View view, int position) {
                LanguageMenu menu = owner;
                if (menu == null) {
                    return;
                }

                FavHistoryMoviesFragment fragment = menu.owner;
                if (fragment == null) {
                    return;
                }

                VodMovieAdapter movieAdapter = fragment.movieAdapter;
                boolean favMovies = fragment.isFavMovies();
                // Item 1 empties the whole list, item 0 deletes the selected movie
                if (1 == position) {
                    if (favMovies) {
                        VODDBMgr.Ins().emptyFavMovies();
                    } else {
                        VODDBMgr.Ins().emptyHistoryMovies();
                    }
                } else {
                    // Deletes the movie in the database, then removes the row from the shown list
                    // when its index is valid, so the grid updates at once.
                    VodMovie movie = movieAdapter.getMovie(movieAdapter.selectedPosition);
                    if (favMovies) {
                        VODDBMgr.Ins().delFavMovie(movie);
                    } else {
                        VODDBMgr.Ins().delHistoryMovie(movie);
                    }
                    int selectedPosition = movieAdapter.selectedPosition;
                    if (movieAdapter.isValidPosition(selectedPosition)) {
                        movieAdapter.movies.remove(selectedPosition);
                        movieAdapter.notifyItemRemoved(selectedPosition);
                    }
                }

                // Recounts and reloads the same page with clamping. Deleting index 9 on a last
                // page of 10 leaves 9 rows, so the selection moves to 8. Emptying the set leaves
                // no rows, and focus returns to the kind list.
                FavHistoryMoviesFragment.refreshData(owner.owner, false, true);
                // The popup closes after either action.
                PopupWindow popupWindow = owner.popup;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        }
    }
}
