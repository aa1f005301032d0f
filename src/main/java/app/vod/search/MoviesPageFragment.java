/*
 * Shows one parent kind's movies as a paged grid of ten, filtered by a kind from the left list and
 * either one year from the right list or an "all years" filter. Loading starts when onResume sends
 * message 0 to DataHandler while the left list is empty. Message 0 fills both side lists and calls
 * resetAndLoad, which asks the presenter for a page. The reply, message 1, sets the page counters,
 * and loadPage then reads ten movies from VODDBMgr. Focus passes between the search button, the
 * year button and three panels; a panel's root with FOCUS_AFTER_DESCENDANTS is the active one and
 * lockFocus blocks the others. The nested listeners reach the fragment through a host field, which
 * onDestroyPage sets to null for most of them.
 */
package app.vod.search;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.privatra.lib.utils.Utils;
import com.soltalix.MainActivity;
import com.soltalix.datas.ItemObj;
import com.soltalix.datas.VodKind;
import com.soltalix.datas.VodMovie;
import com.soltalix.db.cls.VODDBMgr;
import com.soltalix.pages.vod.views.FocusBorderFactory;
import com.soltalix.pages.vod.views.FocusBorderUtils;
import com.soltalix.pages.vod.views.MRecyclerView;
import com.soltalix.pages.vod.views.MoviesPageCItemDecoration;
import com.soltalix.pages.vod.views.MoviesPagePageDialog;
import com.soltalix.pages.vod.views.VodIYearDialog;
import com.soltalix.utils.AppMain;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.adapters.VodKindAdapter;
import app.adapters.VodMovieAdapter;
import app.home.PositionRunnable;
import app.paging.PagingTouchListener;
import app.presenters.MoviesPresenter;
import app.tasks.UiTask;
import app.ui.FocusHolder;
import base.BaseFragment;
import callbacks.ItemListener;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import zzl.wonderfulmoon.tv.R;

public final class MoviesPageFragment extends BaseFragment {

    public static final int INITIAL_STATE;

    public PanelKeyListener panelKeyListener;
    public PanelFocusListener panelFocusListener;
    public PageTouchListener touchListener;
    public MouseScrollListener mouseScrollListener;
    public YearDialogListener yearDialogListener;
    /**
     * Registered under "MoviesPage" in onCreateView and unregistered in onDestroyPage; exec(view)
     * moves the focus highlight onto a view, and setScaleXY turns its scaling on or off.
     */
    public FocusBorderUtils focusBorder;
    /**
     * Built in onCreate from the "all" string. While it is the year button's tag, currentKind
     * returns it and isYearSelected is true, so no year in the right list is the filter.
     */
    public VodKind allYearKind;

    /**
     * pageText shows the one-based page out of pageCount; titleText shows the parent, the left
     * kind, the year filter and the item total once page info arrives.
     */
    public TextView pageText;
    public TextView titleText;
    public SuperTextView searchButton;
    public TextView yearAllButton;

    /**
     * Each list sits inside its own FrameLayout root; the root's descendant focusability, not the
     * list's, is what the code checks to see which panel is active.
     */
    public MRecyclerView leftList;
    public MRecyclerView rightList;
    public MRecyclerView centerList;
    public FrameLayout leftRoot;
    public FrameLayout rightRoot;
    public FrameLayout centerRoot;
    /**
     * Each adapter keeps a selectedPosition (the current item) and a savedPosition (the item
     * remembered while its panel is locked, highlighted so the choice stays visible).
     */
    public VodKindAdapter leftAdapter;
    public VodKindAdapter rightAdapter;
    public VodMovieAdapter centerAdapter;

    public LeftListListener leftListener;
    public RightListListener rightListener;
    public CenterListListener centerListener;
    /**
     * Created in onCreate with the no-argument Handler constructor, so it runs messages on the
     * looper of the thread that ran onCreate.
     */
    public DataHandler dataHandler;
    public SearchClickListener searchClickListener;

    /**
     * Zero-based index of the ten-movie page on screen; -1 means no page has been reported since
     * the last reset.
     */
    public AtomicInteger pageIndex = new AtomicInteger(0);
    /**
     * How many ten-movie pages fit in one presenter page: a reply with 50 items per page gives 5.
     */
    public AtomicInteger pageSize = new AtomicInteger(0);
    /**
     * One-based presenter page number sent with each request; loadPage derives it from pageIndex
     * and pageSize.
     */
    public AtomicInteger pageNumber = new AtomicInteger(0);
    /**
     * startIndex and endIndex are the range passed to queryMoviesFromNumber; every place that sets
     * them keeps them exactly ten apart.
     */
    public AtomicInteger startIndex = new AtomicInteger(0);
    public AtomicInteger endIndex = new AtomicInteger(0);
    /**
     * Number of ten-movie pages, the item total divided by ten and rounded up; loadPage rejects
     * any target index at or past it.
     */
    public AtomicInteger pageCount = new AtomicInteger(0);
    /**
     * Set while a presenter request is pending; loadPage returns at once while it is set, and
     * message 1 clears it.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Key from the presenter's reply that the database queries in loadPage use to find this
     * listing's movies.
     */
    public AtomicReference<String> parentKey = new AtomicReference<>();
    /**
     * Set by CenterListListener to the code of every key the grid reports.
     */
    public AtomicInteger lastKeyCode = new AtomicInteger(-1);
    /**
     * presenter is set to null by onDestroyPage, after which resetAndLoad, loadPage and message 0
     * do nothing; parentKind must not be null, since onCreate, onCreateView and message 0 read its
     * name.
     */
    public MoviesPresenter presenter;
    public VodKind parentKind;

    static {
        INITIAL_STATE = 0;
    }

    public MoviesPageFragment(MoviesPresenter p, VodKind k){
        presenter = p;
        parentKind = k;
    }

    /**
     * Moves the focus border onto view; does nothing when the border was never registered.
     */
    public static void onFocusChanged(MoviesPageFragment fragment, View view) {
        FocusBorderUtils utils = fragment.focusBorder;
        if (utils != null) {
            utils.exec(view);
        }
    }

    /**
     * Reacts only to the year button and only when the all-years filter is not yet set: the tag
     * makes currentKind return allYearKind, and message 2 after 100 ms reloads from page one.
     * PanelFocusListener also calls this, so focus alone on the button selects all years.
     */
    public static void onYearClick(MoviesPageFragment fragment, View view) {
        if (view.getId() == R.id.vod_movies_page_year_all_v && !fragment.isYearSelected()) {
            fragment.yearAllButton.setTag(fragment.allYearKind);
            Utils.sendMsg(fragment.dataHandler, 2, 100L);
        }
    }

    /**
     * Starts again from the first presenter page. pageIndex -1 marks "no page yet" until message 1
     * sets it to 0. The offsets 0..10 let the first loadPage(move=false) read the first ten
     * movies. loading stays true until the presenter answers with message 1.
     */
    public static void resetAndLoad(MoviesPageFragment fragment){
        // These fields are set to null by onDestroyPage, so a late call after teardown returns
        // here.
        if(fragment.presenter == null || fragment.leftAdapter == null || fragment.rightAdapter == null)
            return;

        fragment.pageIndex.set(-1);
        fragment.pageNumber.set(1);
        fragment.pageCount.set(0);
        fragment.startIndex.set(0);
        fragment.endIndex.set(10);
        fragment.loading.set(true);
        // The request carries the left list's kind and the year filter from currentKind; case 1 of
        // DataHandler reads the reply.
        fragment.presenter.requestPage(
                fragment.getContext(),
                fragment.dataHandler,
                fragment.pageNumber.get(),
                fragment.parentKey.get(),
                fragment.leftAdapter.getSelectedKind(),
                fragment.currentKind()
        );
    }

    /**
     * Called with true when focus leaves the left list (up to search, right to the next panel) and
     * with false when focus returns to it, so scaling is off while the left list is focused.
     */
    public static void setScaleXY(MoviesPageFragment fragment, boolean enable) {
        if (fragment.focusBorder != null) {
            if (enable) {
                fragment.focusBorder.enableScaleXY();
            } else {
                fragment.focusBorder.disableScaleXY();
            }
        }
    }

    /**
     * The position is saved before focus is blocked, so it records the item focused while the
     * panel was active. The panel stays locked until showPanel makes it focusable again.
     */
    public static void lockFocus(MoviesPageFragment fragment, FrameLayout panel, RecyclerView list, FocusHolder holder) {
        holder.savePosition();
        panel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        Utils.changeFocusV(panel, false, false);
        Utils.changeFocusV(list, false, false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Views are inflated and wired only once and kept in rootView; later calls skip this block
        // and only reattach adapters and restore panel focus.
        if(rootView == null){
            rootView = (ViewGroup) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.vod_movies_page, container, false);

            focusBorder = FocusBorderFactory.Ins().reg("MoviesPage", rootView);

            searchButton = rootView.findViewById(R.id.vod_movies_page_search_img_v);
            yearAllButton = rootView.findViewById(R.id.vod_movies_page_year_all_v);
            titleText = rootView.findViewById(R.id.vod_movies_page_main_title_v);
            pageText = rootView.findViewById(R.id.vod_movies_page_page_v);

            leftRoot = rootView.findViewById(R.id.vod_movies_page_l_rootv);
            rightRoot = rootView.findViewById(R.id.vod_movies_page_r_rootv);
            centerRoot = rootView.findViewById(R.id.vod_movies_page_c_rootv);
            leftList = rootView.findViewById(R.id.vod_movies_page_l_rv);
            rightList = rootView.findViewById(R.id.vod_movies_page_r_rv);
            centerList = rootView.findViewById(R.id.vod_movies_page_c_rv);

            // Only the side lists get the border here; the grid moves it itself in
            // CenterListListener.onItemSelected.
            leftList.setFocusBorder(focusBorder);
            rightList.setFocusBorder(focusBorder);

            searchButton.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.search_icon));
            searchButton.setOnClickListener(searchClickListener);
            searchButton.setOnKeyListener(panelKeyListener);
            searchButton.setOnFocusChangeListener(panelFocusListener);

            yearAllButton.setOnClickListener(searchClickListener);
            yearAllButton.setOnKeyListener(panelKeyListener);
            yearAllButton.setOnFocusChangeListener(panelFocusListener);

            leftList.setLayoutManager(new LinearLayoutManager(getContext()));
            rightList.setLayoutManager(new LinearLayoutManager(getContext()));
            // Five columns with ten movies per page gives two rows; the key handling relies on
            // this: positions below 5 are the top row and multiples of 5 are the left column.
            centerList.setLayoutManager(new GridLayoutManager(getContext(), 5));
            centerList.addItemDecoration(new MoviesPageCItemDecoration(getContext()));

            titleText.setText(parentKind.getTranName());
            // The tag starts as allYearKind, so the first load uses the all-years filter and no
            // year in the right list is highlighted.
            yearAllButton.setTag(allYearKind);
        }

        // onDestroyView sets every list's adapter to null, so the adapters are attached again on
        // each call; the recyclerView field gives each adapter its current list.
        leftAdapter.recyclerView = leftList;
        leftList.setAdapter(leftAdapter);
        rightAdapter.recyclerView = rightList;
        rightList.setAdapter(rightAdapter);
        centerAdapter.recyclerView = centerList;
        centerList.setAdapter(centerAdapter);

        // Made once and kept; it pages the grid on touch gestures through onPrevPage and
        // onNextPage.
        if(touchListener == null)
            touchListener = new PageTouchListener(this, centerList);

        // touchListener is reused across view rebuilds and the list instance is kept, so it is
        // removed before it is added again.
        centerList.removeOnItemTouchListener(touchListener);
        centerList.addOnItemTouchListener(touchListener);
        centerList.addOnMouseScrollListener(mouseScrollListener);

        // When the search button can take focus, UiTask code 9 is posted to run later on the UI
        // thread.
        if(searchButton.isFocusable()){
            searchButton.post(new UiTask(this, 9));
        }

        // The panel that was active when the view was rebuilt gets focus back and its saved item
        // loses the highlight, since focus now marks it; a locked panel keeps its saved item
        // highlighted. The right list is not highlighted under the all-years filter, as no year is
        // chosen then.
        if(leftRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS){
            showPanel(leftRoot, leftAdapter);
            leftAdapter.unhighlightItem(leftAdapter.savedPosition);
        }else{
            leftAdapter.highlightItem(leftAdapter.savedPosition);
        }

        if(rightRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS){
            showPanel(rightRoot, rightAdapter);
            rightAdapter.unhighlightItem(rightAdapter.savedPosition);
        }else{
            if(!isYearSelected())
                rightAdapter.highlightItem(rightAdapter.savedPosition);
        }

        if(centerRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS){
            showPanel(centerRoot, centerAdapter);
        }

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Only the adapters are dropped; they live on in the fragment and onCreateView attaches
        // them again.
        super.onDestroyView();
        if(leftList != null){
            leftList.setAdapter(null);
        }
        if(rightList != null){
            rightList.setAdapter(null);
        }
        if(centerList != null){
            centerList.setAdapter(null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Listeners are added on each resume and removed in onPagePause, so events reach them only
        // while the page is in front.
        leftAdapter.addListener(leftListener);
        rightAdapter.addListener(rightListener);
        centerAdapter.addListener(centerListener);

        // An empty left list means the side lists have not been built yet; message 0 builds them
        // and starts the first load. Later resumes keep the lists and the page shown.
        if(leftAdapter.getItemCount() <= 0){
            if (presenter != null)
                Utils.sendMsg(dataHandler, 0);
        }
    }

    @Override
    public final void onDestroyPage() {
        // Teardown drops the presenter so the guards in resetAndLoad and loadPage stop, releases
        // the adapters and clears the host of each listener in turn, so late events from views or
        // posted tasks return early.
        FocusBorderFactory.Ins().unReg("MoviesPage");
        presenter = null;
        if(leftAdapter != null){
            leftAdapter.release();
            leftAdapter = null;
        }
        if(rightAdapter != null){
            rightAdapter.release();
            rightAdapter = null;
        }
        if(centerAdapter != null){
            centerAdapter.release();
            centerAdapter = null;
        }
        if(leftListener != null){
            leftListener.host = null;
            leftListener = null;
        }
        if(rightListener != null){
            rightListener.host = null;
            rightListener = null;
        }
        if(centerListener != null){
            centerListener.host = null;
            centerListener = null;
        }
        if(searchClickListener != null){
            searchClickListener.host = null;
            searchClickListener = null;
        }
        if(panelKeyListener != null){
            panelKeyListener.host = null;
            panelKeyListener = null;
        }
        if(panelFocusListener != null){
            panelFocusListener.host = null;
            panelFocusListener = null;
        }
        if(mouseScrollListener != null){
            mouseScrollListener.host = null;
            mouseScrollListener = null;
        }
        if(touchListener != null){
            touchListener.release();
            touchListener = null;
        }
        if(yearDialogListener != null){
            yearDialogListener.host = null;
            yearDialogListener = null;
        }

        // The movie cleanup runs on the IO scheduler, off the main thread, and completion is
        // observed on the main thread.
        Completable.fromAction(
                new ClearMoviesTask(MoviesPageFragment.this)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    @Override
    public final void onPagePause() {
        // Each member is checked for null since onDestroyPage sets these fields to null.
        if (presenter != null)
            presenter.stop();
        if (leftAdapter != null)
            leftAdapter.delListener(leftListener);
        if (rightAdapter != null)
            rightAdapter.delListener(rightListener);
        if (centerAdapter != null)
            centerAdapter.delListener(centerListener);
    }

    /**
     * Makes the panel focusable again, then posts a FocusLockTask for the holder so its step runs
     * on a later pass of the UI thread, after the focusability change.
     */
    public final void showPanel(FrameLayout panel, FocusHolder holder){
        Utils.changeFocusV(panel, true, false);
        panel.post(new FocusLockTask(holder, panel, 1));
    }

    /**
     * The year filter: allYearKind while the year button holds a tag, otherwise the kind selected
     * in the right list.
     */
    public final VodKind currentKind(){
        VodKind year = (VodKind) yearAllButton.getTag();
        if(year == null)
            year = rightAdapter.getSelectedKind();
        return year;
    }

    /**
     * Shows a page in the grid. If move is false, it shows the already computed
     * startIndex..endIndex range. If move is true, it moves one page forward or back, or jumps
     * to the one-based page targetPage when that is positive. Out-of-range targets are ignored. A
     * page missing from the database triggers a presenter request and returns; message 1 then
     * calls back here with move false. Calls are ignored while a request is pending.
     */
    public final synchronized void loadPage(final boolean next, int targetPage, boolean move){
        // Both the lock and the loading flag keep a second page change from starting while one is
        // running or a request is pending.
        if(loading.get() || presenter == null)
            return;

        List<VodMovie> movies;
        if(move){
            int index;
            // A targetPage of zero or below moves relative to the current page: pageIndex 2 with
            // next gives 3, without gives 1. targetPage 5 jumps to index 4.
            if(targetPage <= 0){
                index = pageIndex.get() + (next ? 1 : -1);
            }else{
                index = targetPage - 1;
            }
            // With pageCount 0, as before the first reply or for an empty listing, every move is
            // ignored here.
            if(index < 0 || index >= pageCount.get()){
                return;
            }
            pageIndex.set(index);
            // Maps the grid page to the presenter page holding it: pageSize 5 and index 7 give
            // 7/5+1 = 2, and the range becomes 70..80.
            pageNumber.set((index/pageSize.get())+1);
            int start = index * 10;
            int end = start + 10;
            startIndex.set(start);
            endIndex.set(end);
            movies = VODDBMgr.Ins().queryMoviesFromNumber(parentKey.get(), start, end);
            // On this path pageText and the grid keep the old page; the startIndex and endIndex
            // just set are what the later call with move false reads.
            if(movies == null || movies.isEmpty()){
                // page not cached yet: ask the presenter to fetch it
                loading.set(true);
                presenter.requestPage(
                        getContext(),
                        dataHandler,
                        pageNumber.get(),
                        parentKey.get(),
                        leftAdapter.getSelectedKind(),
                        currentKind()
                );
                return;
            }
        }else{
            movies = VODDBMgr.Ins().queryMoviesFromNumber(parentKey.get(), startIndex.get(), endIndex.get());
        }
        movies.size();

        // Displayed one-based: pageIndex 0 shows as page 1 of pageCount.
        pageText.setText(
                getString(R.string.movies_page_page_fmt,
                        Integer.valueOf(pageIndex.get()+1), Integer.valueOf(pageCount.get()))
        );

        if(centerAdapter != null){
            int oldSelected = centerAdapter.selectedPosition;
            // Detaching before setMovies and attaching again afterwards makes the grid bind every
            // item from the new list.
            centerList.setAdapter(null);
            centerAdapter.setMovies(movies);
            centerList.setAdapter(centerAdapter);

            // Focus is moved only when the grid is the active panel; otherwise the new page is
            // just drawn.
            if(centerRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS){
                // An empty page sends a synthetic LEFT key at position 0, which is in the left
                // column, so CenterListListener moves focus back to the year button or the right
                // list.
                if(centerAdapter.getItemCount() <= 0){
                    if(centerListener != null)
                        centerListener.onItemKeyCode(null, KeyEvent.KEYCODE_DPAD_LEFT, null, 0);
                }else{
                    // keep the focused column, moving to the opposite row of the new page
                    int tmp;
                    // Example: item 7 (second row, third column) going forward gives 2; item 2
                    // going back gives 7, which on a page of six movies is clamped to 5; a
                    // negative result becomes 0.
                    if(next){
                        tmp = oldSelected - 5;
                    }else{
                        tmp = oldSelected + 5;
                    }
                    int newSelected = 0;
                    int count = centerAdapter.getItemCount();
                    if(tmp >= 0){
                        if(tmp >= count)
                            newSelected = count - 1;
                        else
                            newSelected = tmp;
                    }
                    // PositionRunnable with code 4 is posted so it runs after the grid has its
                    // adapter again.
                    centerList.post(new PositionRunnable(MoviesPageFragment.this, newSelected, 4));
                }
            }
        }
    }

    /**
     * Listeners are created here with the fragment as host and survive view rebuilds. onDestroyPage
     * clears them.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Adapters are made here, not in onCreateView, so selections and loaded lists outlive view
        // rebuilds.
        leftAdapter = new VodKindAdapter();
        rightAdapter = new VodKindAdapter();
        centerAdapter = new VodMovieAdapter();
        leftListener = new LeftListListener(this);
        rightListener = new RightListListener(this);
        centerListener = new CenterListListener(this);
        dataHandler = new DataHandler(this);
        searchClickListener = new SearchClickListener(this);
        panelKeyListener = new PanelKeyListener(this);
        panelFocusListener = new PanelFocusListener(this);
        mouseScrollListener = new MouseScrollListener(this);
        yearDialogListener = new YearDialogListener(this);

        // parentKind must be set before this point, as the synthetic kind takes its parent name;
        // its url is the same "all" string as its name.
        allYearKind = new VodKind();
        allYearKind.setName(getString(R.string.web_title_all));
        allYearKind.setTranName(allYearKind.getName());
        allYearKind.setParent(parentKind.getName());
        allYearKind.setUrl(allYearKind.getName());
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
     * True while the all-years filter is in force (the year button has a tag); false when a year
     * from the right list filters.
     */
    public final boolean isYearSelected(){
        return (yearAllButton.getTag() != null);
    }

    public static final class LeftListListener implements ItemListener {
        /**
         * True until the first selection after the left panel is shown; that first selection moves
         * the border explicitly. Code that shows the left panel sets it back to true.
         */
        public boolean firstFocus;
        public MoviesPageFragment host;

        public LeftListListener(final MoviesPageFragment host){
            this.firstFocus = true;
            this.host = host;
        }

        /**
         * Acts only when index differs from the saved item. A locked panel moves the highlight by
         * hand; savedPosition copies the adapter's selectedPosition, and message 2 after 100 ms
         * reloads from page one for the new kind.
         */
        public final void handleIndex(int index){
            if(host == null)
                return;

            int saved = host.leftAdapter.savedPosition;
            if(index != saved){
                if(host.leftRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS){
                    host.leftAdapter.unhighlightItem(saved);
                    host.leftAdapter.highlightItem(index);
                }
                host.leftAdapter.savedPosition = host.leftAdapter.selectedPosition;
                Utils.sendMsg(host.dataHandler, 2, 100L);
            }
        }

        @Override
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
            if(host == null)
                return;

            switch (keyCode){
                // UP on the first item leaves the list: it is locked with its choice highlighted,
                // and UiTask code 10 is posted on the search button.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(position == 0){
                        setScaleXY(host, true);
                        lockFocus(host, host.leftRoot, host.leftList, host.leftAdapter);
                        host.leftAdapter.highlightItem(host.leftAdapter.savedPosition);
                        host.searchButton.post(new UiTask(this, 10));
                    }
                    break;
                // RIGHT goes to the year button when the all-years filter is set, with white text
                // to show focus; otherwise it goes to the right list.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    setScaleXY(host, true);
                    lockFocus(host, host.leftRoot, host.leftList, host.leftAdapter);
                    host.leftAdapter.highlightItem(host.leftAdapter.savedPosition);
                    if(host.isYearSelected()){
                        Utils.changeFocusV(host.yearAllButton, true, true);
                        host.yearAllButton.setTextColor(Color.WHITE);
                    }else{
                        host.rightListener.firstFocus = true;
                        host.showPanel(host.rightRoot, host.rightAdapter);
                        host.rightAdapter.unhighlightItem(host.rightAdapter.savedPosition);
                    }
                    break;
            }
        }

        @Override
        public final void onItemSelected(View view, int index) {
            if(host == null)
                return;

            if(firstFocus){
                firstFocus = false;
                if(host.focusBorder != null)
                    host.focusBorder.exec(view);
            }
            handleIndex(index);
        }

        @Override
        public final void onItemClick(View view, int index) {
            handleIndex(index);
        }

        @Override
        public final void onItemLongClick(View view, int index) {
        }
    }

    /**
     * Receives the year picked in VodIYearDialog, which RightListListener opens from the right
     * list's last entry.
     */
    public static final class YearDialogListener implements VodIYearDialog.IYearListener {

        public MoviesPageFragment host;

        public YearDialogListener(MoviesPageFragment host){
            this.host = host;
        }

        /**
         * Builds the chosen year as a VodKind the same way message 0 does, so indexOf can find it
         * if the year is already listed.
         */
        @Override
        public final void onResult(int year) {
            if(host == null)
                return;

            VodKind selected = host.rightAdapter.getSelectedKind();
            VodKind kind = new VodKind();
            kind.setName(String.valueOf(year));
            kind.setTranName(kind.getName());
            kind.setParent(host.parentKind.getName());
            kind.setUrl(kind.getName());
            int index = host.rightAdapter.indexOf(kind);
            boolean exists = index >= 0;

            if(!exists){
                // insert the new year just before the trailing "add" entry
                VodKindAdapter adapter = host.rightAdapter;
                if(adapter.kinds != null){
                    // Example: 36 entries with "add" last gives insertAt 35; the new year takes
                    // index 35 and "add" moves to 36. An empty list inserts at 0.
                    int insertAt = adapter.getItemCount() - 1;
                    if(insertAt < 0){
                        insertAt = 0;
                    }
                    adapter.kinds.add(insertAt, kind);
                    adapter.notifyItemInserted(insertAt);
                }

                // After the insert the new year sits just before "add": 37 entries give 35,
                // matching insertAt.
                index = host.rightAdapter.getItemCount() - 2;
                if(index < 0){
                    index = 0;
                }
            }else if(selected.equals(kind)){
                return;
            }

            // In a locked list the selection is set without moving focus. A new year scrolls to
            // the last entry so the row above it is in view; ScrollToKindTask then gets the old
            // selection and the new index.
            if(host.rightRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS){
                host.rightList.scrollToPosition(exists ? index : host.rightAdapter.getItemCount() - 1);
                host.rightAdapter.selectedPosition = index;
                host.rightList.post(new ScrollToKindTask(this, selected, index));
            }else{
                host.rightAdapter.selectItem(index);
                // A new year takes the index of the "add" entry, which is already the saved one,
                // so the focus change alone would not reload; reload as ScrollToKindTask does.
                Utils.sendMsg(host.dataHandler, 2, 100L);
            }

            // An existing year is already in the built-in range or in the stored list, so only a
            // new one is saved.
            if(exists){
                return;
            }

            // remember the year in the user's list
            String key = AppMain.ctx().getString(R.string.user_years);
            ItemObj obj = VODDBMgr.Ins().queryItemObj(key);
            if(obj == null){
                obj = new ItemObj();
                obj.setKey(key);
            }

            // Copies the stored years and adds a comma, then the new year: "2001,1985" and 1970
            // give "2001,1985,1970"; with nothing stored the value is just the year.
            StringBuilder builder = new StringBuilder();
            String value = obj.getValue();
            if(!TextUtils.isEmpty(value)){
                String[] years = value.split(",");
                builder.append(years[0]);
                for(int i = 1; i < years.length; i++){
                    builder.append(",");
                    builder.append(years[i]);
                }
                builder.append(",");
            }

            obj.setValue(builder.append(year).toString());
            VODDBMgr.Ins().insertItemObj(obj);
        }
    }

    public static final class RightListListener implements ItemListener {

        public boolean firstFocus;
        public MoviesPageFragment host;

        public RightListListener(final MoviesPageFragment host){
            this.firstFocus = true;
            this.host = host;
        }

        /**
         * Like the left list's version, but reload false moves the saved item without reloading;
         * YearDialogListener reloads once a year is picked.
         */
        public final void handleIndex(int index, boolean reload){
            if(host == null)
                return;

            int saved = host.rightAdapter.savedPosition;
            if(index != saved){
                if(host.rightRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS){
                    host.rightAdapter.unhighlightItem(saved);
                    host.rightAdapter.highlightItem(index);
                }
                host.rightAdapter.savedPosition = host.rightAdapter.selectedPosition;
                if(reload){
                    Utils.sendMsg(host.dataHandler, 2, 100L);
                }
            }
        }

        @Override
        public final void onItemClick(View view, int index) {
            // The last entry is "add", which opens the year picker instead of filtering;
            // handleIndex still runs so the saved item follows the click.
            boolean loadAgain = true;
            int count = host.rightAdapter.getItemCount();
            // the last entry opens the year picker
            if(index == count - 1){
                loadAgain = false;
            }
            if(!loadAgain){
                VodIYearDialog.show(host.getActivity(), host.yearDialogListener);
            }
            handleIndex(index, loadAgain);
        }

        @Override
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
            if(host == null)
                return;

            switch (keyCode){
                // UP on the first year leaves the list for the year button, so no year stays
                // selected (-1); UiTask code 11 is posted on the button, whose focus listener then
                // selects all years.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(position == 0){
                        host.rightAdapter.selectedPosition = -1;
                        host.rightAdapter.savedPosition = -1;
                        lockFocus(host, host.rightRoot, host.rightList, host.rightAdapter);
                        host.yearAllButton.post(new UiTask(this, 11));
                    }
                    break;
                // RIGHT enters the grid only when it holds movies; with an empty grid the key is
                // ignored. A saved grid item at 0 or below starts focus on the first movie.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if(host.centerAdapter.getItemCount() > 0){
                        lockFocus(host, host.rightRoot, host.rightList, host.rightAdapter);
                        host.rightAdapter.highlightItem(host.rightAdapter.savedPosition);
                        if(host.centerAdapter.savedPosition <= 0){
                            host.centerAdapter.selectedPosition = 0;
                        }
                        host.showPanel(host.centerRoot, host.centerAdapter);
                    }
                    break;
                // LEFT returns to the left list, turning scaling off and leaving the right list
                // locked with its year highlighted.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    setScaleXY(host, false);
                    host.leftListener.firstFocus = true;
                    lockFocus(host, host.rightRoot, host.rightList, host.rightAdapter);
                    host.rightAdapter.highlightItem(host.rightAdapter.savedPosition);
                    host.showPanel(host.leftRoot, host.leftAdapter);
                    host.leftAdapter.unhighlightItem(host.leftAdapter.savedPosition);
                    break;
            }
        }

        @Override
        public final void onItemSelected(View view, int index) {
            // The first selection after the right panel is shown moves the border explicitly;
            // every selection then goes through handleIndex with a reload.
            if(host != null && firstFocus){
                firstFocus = false;
                if(host.focusBorder != null)
                    host.focusBorder.exec(view);
            }
            handleIndex(index, true);
        }

        @Override
        public final void onItemLongClick(View view, int index){
        }
    }

    public static final class DataHandler extends Handler {

        public MoviesPageFragment host;

        public DataHandler(final MoviesPageFragment host) {
            this.host = host;
        }

        // 0: build the kind and year lists, 1: page info arrived, 2: reload from the first page
        @Override
        public final void handleMessage(final Message message) {
            if (this.host == null) {
                return;
            }
            switch (message.what) {
                // Runs only while a presenter is set, so nothing is built after onDestroyPage.
                case 0: {
                    if (this.host.presenter != null) {
                        final VodKindAdapter leftAdapter = this.host.leftAdapter;
                        if (leftAdapter != null) {
                            // Left kinds come from the database for the parent; the first one is
                            // selected, or none (-1) when the query gives an empty list.
                            leftAdapter.kinds = VODDBMgr.Ins().queryKinds(this.host.parentKind.getName());
                            leftAdapter.selectedPosition = leftAdapter.getItemCount() > 0 ? 0 : -1;
                            leftAdapter.notifyDataSetChanged();
                            this.host.leftAdapter.savedPosition = this.host.leftAdapter.selectedPosition;
                        }
                        if (this.host.rightAdapter != null) {
                            // Built-in years run from the current year down to 1991, newest first;
                            // a current year Y gives Y minus 1990 entries.
                            final int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                            final ArrayList<VodKind> list = new ArrayList<VodKind>();
                            for (int n = thisYear; n > 1990; --n) {
                                final VodKind vodKind = new VodKind();
                                vodKind.setName(String.valueOf(n));
                                vodKind.setTranName(vodKind.getName());
                                vodKind.setParent(this.host.parentKind.getName());
                                vodKind.setUrl(vodKind.getName());
                                list.add(vodKind);
                            }

                            final ItemObj userYears = VODDBMgr.Ins().queryItemObj(this.host.getString(R.string.user_years));
                            String savedYears;
                            if (userYears == null) {
                                savedYears = null;
                            } else {
                                savedYears = userYears.getValue();
                            }
                            // Stored user years follow the built-in ones in saved order; nothing
                            // here removes a repeated year.
                            if (!TextUtils.isEmpty(savedYears)) {
                                final String[] years = savedYears.split(",");
                                for (int i = 0; i < years.length; ++i) {
                                    final VodKind userYear = new VodKind();
                                    userYear.setName(years[i]);
                                    userYear.setTranName(userYear.getName());
                                    userYear.setParent(this.host.parentKind.getName());
                                    userYear.setUrl(userYear.getName());
                                    list.add(userYear);
                                }
                            }
                            // The "add" entry is always last, which is how RightListListener and
                            // YearDialogListener find the year picker entry.
                            final VodKind addKind = new VodKind();
                            addKind.setName(this.host.getString(R.string.add));
                            addKind.setTranName(addKind.getName());
                            addKind.setParent(this.host.parentKind.getName());
                            addKind.setUrl(addKind.getName());
                            list.add(addKind);
                            final VodKindAdapter rightAdapter = this.host.rightAdapter;
                            rightAdapter.kinds = list;
                            rightAdapter.selectedPosition = rightAdapter.getItemCount() > 0 ? 0 : -1;
                            rightAdapter.notifyDataSetChanged();
                            this.host.rightAdapter.savedPosition = this.host.rightAdapter.selectedPosition;
                        }
                        // When a side panel is locked, a RefreshTask for it (0 left, 1 right) is
                        // posted to run after the data change.
                        if (this.host.leftRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                            this.host.leftRoot.post(new RefreshTask(this, 0));
                        }
                        // Under the all-years filter no year is selected, and applyTextColor sets
                        // the year button's text color from the right adapter.
                        if (this.host.isYearSelected()) {
                            this.host.rightAdapter.selectedPosition = -1;
                            this.host.rightAdapter.savedPosition = -1;
                            this.host.rightAdapter.applyTextColor(this.host.yearAllButton);
                        } else if (this.host.rightRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                            this.host.rightRoot.post(new RefreshTask(this, 1));
                        }
                        // Both lists are ready, so the first page is requested with the new
                        // selections.
                        resetAndLoad(this.host);
                    }
                    break;
                }
                case 1: {
                    // Cleared before parsing so the loadPage call below can run, and so a failed
                    // parse does not leave paging stuck.
                    this.host.loading.set(false);
                    try {
                        final Bundle data = message.getData();
                        final int itemTotal = data.getInt(this.host.getString(R.string.count_items));
                        final int pageItems = data.getInt(this.host.getString(R.string.count_each_page));
                        // Example: 50 items per presenter page gives pageSize 5; 123 items give 12
                        // full pages plus one partial, so pageCount is 13.
                        this.host.pageSize.set(pageItems / 10);
                        this.host.parentKey.set(data.getString(this.host.getString(R.string.movie_parent)));
                        this.host.pageCount.set(itemTotal / 10);
                        if (itemTotal % 10 != 0) {
                            this.host.pageCount.incrementAndGet();
                        }
                        // The first reply after a reset moves pageIndex from -1 to 0; a reply with
                        // no items leaves -1, so pageText shows page 0 of 0.
                        if (this.host.pageCount.get() > 0 && this.host.pageIndex.get() < 0) {
                            this.host.pageIndex.set(0);
                        }
                        final VodKind currentKind = this.host.currentKind();
                        this.host.titleText.setText(this.host.getString(R.string.movies_page_title_fmt, this.host.parentKind.getTranName(), this.host.leftAdapter.getSelectedKind().getTranName(), currentKind.getTranName(), Integer.valueOf(itemTotal)));
                        // move false: shows the range set by resetAndLoad or loadPage, now that
                        // its data is in the database.
                        this.host.loadPage(true, 0, false);
                    } catch (Exception ex) {
                        // incomplete page info: leave the page as it is
                    }
                    break;
                }
                case 2: {
                    // Sent 100 ms after a selection change; starts again from the first page with
                    // the current filters.
                    resetAndLoad(this.host);
                    break;
                }
            }
        }
    }

    public static final class CenterListListener implements ItemListener {

        public MoviesPageFragment host;

        public CenterListListener(final MoviesPageFragment host){
            this.host = host;
        }

        @Override
        public final void onItemClick(View view, int index) {
            if (host != null) {
                // The clicked item is saved so focus can return to it later, before the details
                // page opens with the presenter and the movie.
                host.centerAdapter.savedPosition = host.centerAdapter.selectedPosition;
                ((MainActivity) host.getContext()).changeFragment(new MovieDetailsFragment(
                        host.presenter,
                        host.centerAdapter.getMovie(index)
                ));
            }
        }

        @Override
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
            if(host == null)
                return;

            host.lastKeyCode.set(keyCode);
            switch (keyCode){
                // UP on the top row (0 to 4) goes to the previous page and DOWN on the bottom row
                // (5 to 9) to the next; DOWN on 7 loads the next page and loadPage focuses 2
                // there.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(position < 5){
                        host.loadPage(false, 0, true);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if(position >= 5){
                        host.loadPage(true, 0, true);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // LEFT in the left column (0 or 5) leaves the grid, for the year button under
                    // the all-years filter or else the right list.
                    if(position % 5 == 0){
                        if(host.isYearSelected()){
                            lockFocus(host, host.centerRoot, host.centerList, host.centerAdapter);
                            Utils.changeFocusV(host.yearAllButton, true, true);
                            host.yearAllButton.setTextColor(Color.WHITE);
                            break;
                        }
                        host.rightListener.firstFocus = true;
                        lockFocus(host, host.centerRoot, host.centerList, host.centerAdapter);
                        host.showPanel(host.rightRoot, host.rightAdapter);
                        host.rightAdapter.unhighlightItem(host.rightAdapter.savedPosition);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // RIGHT in the right column (4 or 9) opens the page dialog rather than moving
                    // focus.
                    if((position + 1) % 5 == 0){
                        MoviesPagePageDialog.show(host.getActivity());
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void onItemSelected(View view, int index) {
            if(host == null)
                return;

            // Each selection moves the border, since the grid is not given it in onCreateView.
            if(host.focusBorder != null){
                host.focusBorder.exec(view);
            }
        }

        @Override
        public final void onItemLongClick(View view, int index) {
        }
    }

    public static final class SearchClickListener implements View.OnClickListener {

        public MoviesPageFragment host;

        public SearchClickListener(final MoviesPageFragment host){
            this.host = host;
        }

        @Override
        public final void onClick(View view) {
            if(host == null){
                return;
            }
            switch (view.getId()){
                case R.id.vod_movies_page_search_img_v:
                    // Both side selections are saved before switching to SearchPage, so
                    // onCreateView can highlight them on return.
                    host.leftAdapter.savedPosition = host.leftAdapter.selectedPosition;
                    host.rightAdapter.savedPosition = host.rightAdapter.selectedPosition;
                    ((MainActivity)host.getActivity()).changeFragment(new SearchPage());
                    break;
                case R.id.vod_movies_page_year_all_v:
                    onYearClick(host, view);
                    break;
                default:
                    break;
            }
        }
    }

    public static final class PanelKeyListener implements View.OnKeyListener {

        public MoviesPageFragment host;

        public PanelKeyListener(final MoviesPageFragment host){
            this.host = host;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            if(host == null){
                return false;
            }
            if(event.getAction() != KeyEvent.ACTION_DOWN)
                return false;

            int id = view.getId();
            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // DOWN from search enters the left list with scaling off.
                    if(R.id.vod_movies_page_search_img_v == id){
                        setScaleXY(host, false);
                        host.leftListener.firstFocus = true;
                        host.showPanel(host.leftRoot, host.leftAdapter);
                        host.leftAdapter.unhighlightItem(host.leftAdapter.savedPosition);
                        Utils.changeFocusV(host.searchButton, false, false);
                    }else if(R.id.vod_movies_page_year_all_v == id){
                        Utils.changeFocusV(host.yearAllButton, false, false);
                        host.yearAllButton.setTag(null);
                        host.rightAdapter.selectedPosition = 0;
                        host.rightAdapter.savedPosition = 0;
                        host.rightListener.firstFocus = true;
                        host.showPanel(host.rightRoot, host.rightAdapter);
                        host.rightAdapter.unhighlightItem(host.rightAdapter.savedPosition);
                        Utils.sendMsg(host.dataHandler, 2, 100L);
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // LEFT from the year button goes to search and applyTextColor sets the
                    // button's normal text color back.
                    if(R.id.vod_movies_page_year_all_v == id){
                        Utils.changeFocusV(host.searchButton, true, true);
                        Utils.changeFocusV(host.yearAllButton, false, false);
                        if(host.rightAdapter != null){
                            host.rightAdapter.applyTextColor(host.yearAllButton);
                        }
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // RIGHT from search goes to the year button with white text; RIGHT from the
                    // year button enters the grid, starting at the first movie when nothing later
                    // is saved.
                    if(R.id.vod_movies_page_search_img_v == id){
                        Utils.changeFocusV(host.yearAllButton, true, true);
                        Utils.changeFocusV(host.searchButton, false, false);
                        if(host.rightAdapter != null){
                            host.yearAllButton.setTextColor(Color.WHITE);
                        }
                    }else if(R.id.vod_movies_page_year_all_v == id){
                        Utils.changeFocusV(host.yearAllButton, false, false);
                        if(host.rightAdapter != null){
                            host.rightAdapter.applyTextColor(host.yearAllButton);
                        }
                        if(host.centerAdapter.savedPosition <= 0){
                            host.centerAdapter.selectedPosition = 0;
                        }
                        host.showPanel(host.centerRoot, host.centerAdapter);
                    }

                    break;
                default:
                    break;
            }
            return false;
        }
    }

    public static final class PanelFocusListener implements View.OnFocusChangeListener {

        public MoviesPageFragment host;

        public PanelFocusListener(final MoviesPageFragment host){
            this.host = host;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if(host == null){
                return;
            }
            // The border follows every focus change; on gaining focus the year button also applies
            // the all-years filter through onYearClick, which ignores the search button.
            onFocusChanged(host, view);
            if(hasFocus){
                onYearClick(host, view);
            }
        }
    }

    public static final class MouseScrollListener implements MRecyclerView.OnMouseScrollListener {

        public MoviesPageFragment host;

        public MouseScrollListener(final MoviesPageFragment host){
            this.host = host;
        }

        @Override
        public final void onEvent(MotionEvent event, int direction) {
            if(host == null){
                return;
            }
            // Positive directions page forward and negative ones back; zero does nothing.
            if(direction > 0){
                host.loadPage(true, 0, true);
            }else if(direction < 0){
                host.loadPage(false, 0, true);
            }
        }
    }

    /**
     * Paging gesture listener on the grid: previous and next gestures become loadPage moves, and
     * the drag and fling hooks do nothing.
     */
    public static final class PageTouchListener extends PagingTouchListener {

        public MoviesPageFragment host;

        public PageTouchListener(final MoviesPageFragment host, final RecyclerView recyclerView){
            super(recyclerView);
            this.host = host;
        }

        @Override
        public final void onPrevPage() {
            if(host != null){
                host.loadPage(false, 0, true);
            }
        }

        @Override
        public final void onNextPage() {
            if(host != null){
                host.loadPage(true, 0, true);
            }
        }

        @Override
        public final void release() {
            super.release();
            host = null;
        }

        @Override
        public final void onDragStart() {
        }

        @Override
        public final void onDragEnd() {
        }

        @Override
        public final void onFlingStart() {
        }

        @Override
        public final void onFlingEnd() {
        }
    }
}
