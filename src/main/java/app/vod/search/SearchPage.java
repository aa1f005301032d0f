/*
 * Runs a TV search screen for on-demand movies: a keyword box with search, delete-one-character
 * and clear buttons, and a five-column grid that shows results ten at a time. Pressing search
 * resets the paging counters and submits a MoviesPresenter.LoadTask to the presenter's executor;
 * each load posts message 0 to CountHandler, which recomputes the counters and the title and then
 * calls changePage to redraw. changePage reads the current ten rows from VODDBMgr with the
 * presenter's condition, and asks for another load when the user pages past the rows already
 * loaded. The root layout's descendant focusability records whether focus is in the grid or among
 * the controls, and the key listeners switch between the two. Each nested listener class holds the
 * page in a public field that onDestroyPage clears, so late callbacks return early.
 */
package app.vod.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.privatra.lib.utils.Utils;
import com.soltalix.MainActivity;
import com.soltalix.db.cls.VODDBMgr;
import com.soltalix.pages.vod.views.FocusBorderFactory;
import com.soltalix.pages.vod.views.FocusBorderUtils;
import com.soltalix.pages.vod.views.MRecyclerView;
import com.soltalix.pages.vod.views.MoviesPageCItemDecoration;
import com.soltalix.pages.vod.views.SearchTipsDialog;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.adapters.VodMovieAdapter;
import app.paging.PagingTouchListener;
import app.presenters.MoviesPresenter;
import app.tasks.UiTask;
import base.BaseFragment;
import callbacks.ItemListener;
import zzl.wonderfulmoon.tv.R;

public class SearchPage extends BaseFragment {

    /**
     * First page index, and also the value maxPage and pageTotal are reset to when a new keyword
     * is searched.
     */
    public static final int START_PAGE = 0;

    /**
     * Zero-based; changePage uses it as the row offset pageIndex * 10 into the query.
     */
    public AtomicInteger pageIndex = new AtomicInteger(START_PAGE);  //当前页码

    /**
     * Number of ten-row pages whose rows are loaded so far, set by CountHandler; paging forward
     * past it asks the presenter for more rows.
     */
    public AtomicInteger maxPage = new AtomicInteger(0);

    /**
     * Page count shown in the page label, computed by CountHandler from the total count, or from
     * the loaded count once loading has completed with a partial last page.
     */
    public AtomicInteger pageTotal = new AtomicInteger(0);

    /**
     * Last keyword submitted; a search press with the same trimmed text is ignored, and onResume
     * reloads with it.
     */
    public AtomicReference<String> query = new AtomicReference<>("");

    /**
     * Shared with the detail screen; onDestroyPage nulls it, which makes changePage return at
     * once.
     */
    public MoviesPresenter searchTask = new MoviesPresenter();

    public EditText searchEdit;

    public SuperTextView searchButton;

    public SuperTextView clearButton;

    public SuperTextView emptyButton;

    public MRecyclerView resultList;

    public TextView titleView;

    public VodMovieAdapter resultAdapter;

    public ResultItemListener itemListener;

    public CountHandler countHandler;

    public ClickListener clickListener;

    public KeyListener keyListener;

    public FocusListener focusListener;

    public ScrollListener scrollListener;

    public FocusBorderUtils focusBorder;

    public FrameLayout rootLayout;

    public TextView pageView;

    /**
     * Set by FocusListener and refocused by onResume; in this class only the three buttons report
     * focus changes to it.
     */
    public View lastFocus;

    public TouchListener touchListener;

    /**
     * Non-null from a search press until CountHandler handles the next result message; onResume
     * takes it as a sign that a search was cut off.
     */
    public SearchTipsDialog tipsDialog;

    /**
     * Builds the view only once and keeps it in rootView, so later calls reuse the same widgets;
     * the adapter and listeners it wires come from onCreate, which must already have run, or
     * resultAdapter would be null here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        if (rootView == null) {
            rootView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.vod_search_page, container, false);

            this.focusBorder = FocusBorderFactory.Ins().reg("SearchPage", rootView);

            this.searchEdit = rootView.findViewById(R.id.vod_search_page_edit_v);
            this.searchButton = rootView.findViewById(R.id.vod_search_page_btn_v);
            this.clearButton = rootView.findViewById(R.id.vod_search_page_del_v);
            this.emptyButton = rootView.findViewById(R.id.vod_search_page_empty_v);
            this.titleView = rootView.findViewById(R.id.vod_search_page_title_v);
            this.pageView = rootView.findViewById(R.id.vod_search_page_page_v);
            this.rootLayout = rootView.findViewById(R.id.vod_search_page_rootv);
            this.resultList = rootView.findViewById(R.id.vod_search_page_rv);

            this.searchButton.setOnClickListener(this.clickListener);
            this.searchButton.setOnKeyListener(this.keyListener);
            this.searchButton.setOnFocusChangeListener(this.focusListener);

            this.clearButton.setOnClickListener(this.clickListener);
            this.clearButton.setOnKeyListener(this.keyListener);
            this.clearButton.setOnFocusChangeListener(this.focusListener);

            this.emptyButton.setOnClickListener(this.clickListener);
            this.emptyButton.setOnKeyListener(this.keyListener);
            this.emptyButton.setOnFocusChangeListener(this.focusListener);

            this.searchEdit.setOnKeyListener(this.keyListener);

            // Five columns, so a ten-row page fills two grid rows; ResultItemListener relies on
            // this when it treats positions 0 to 4 as the top row and multiples of 5 as the left
            // column.
            this.resultList.setLayoutManager(new GridLayoutManager(this.getContext(), 5));
            this.resultList.addItemDecoration(new MoviesPageCItemDecoration(this.getContext()));
            this.resultAdapter.recyclerView = this.resultList;
            this.resultList.setAdapter(this.resultAdapter);
        }

        // The steps from here run on every call, including when the view is reused, so touch
        // handling and the adapter are attached to the list again.
        this.searchEdit.setOnTouchListener(new TouchFocusListener(this));

        // Created once and kept while the fragment's view is rebuilt.
        if (this.touchListener == null)
            this.touchListener = new TouchListener(this, this.resultList);

        this.resultList.addOnItemTouchListener(this.touchListener);
        this.resultList.addOnMouseScrollListener(this.scrollListener);
        this.resultAdapter.recyclerView = this.resultList;
        this.resultList.setAdapter(this.resultAdapter);

        // When the grid held focus as the page was left, the item kept in savedPosition is
        // selected again.
        if (this.rootLayout.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS && this.resultAdapter.getItemCount() > 0)
            this.resultAdapter.selectItem(this.resultAdapter.savedPosition);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reattaches the adapter so the grid rebinds its rows when the page becomes visible again.
        if (this.resultAdapter != null)
            this.resultList.setAdapter(this.resultAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Item callbacks are attached only while resumed; onPagePause removes them again.
        this.resultAdapter.addListener(this.itemListener);

        // Focus is outside the grid, so it returns to the last focused control, or to the search
        // button if none was recorded.
        if (this.rootLayout.getDescendantFocusability() != ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            if (this.lastFocus == null)
                this.lastFocus = this.searchButton;

            Utils.changeFocusV(this.lastFocus, true, true);
        }

        // A search that onPagePause cancelled, its tips dialog still shown, starts again.
        if (this.tipsDialog != null) {
            // The same cancel-then-submit step is used for every load in this class, with the new
            // future stored back on the presenter.
            final MoviesPresenter task = this.searchTask;

            task.cancel();
            task.future = task.executor.submit(new MoviesPresenter.LoadTask(task, this.query.get(), this.countHandler));
        }
    }

    /**
     * Stops any running load and drops pending handler messages, so no result arrives while
     * paused.
     */
    @Override
    public void onPagePause() {
        if (this.searchTask != null)
            this.searchTask.cancel();

        if (this.resultAdapter != null)
            this.resultAdapter.delListener(this.itemListener);

        // Passing null drops every pending message and callback, including a result message a load
        // has already posted.
        if (this.countHandler != null)
            this.countHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Releases the shared objects and clears each listener's page field; every listener checks
     * that field first, so callbacks arriving after this point do nothing.
     */
    @Override
    public void onDestroyPage() {
        FocusBorderFactory.Ins().unReg("SearchPage");
        this.focusBorder = null;

        if (this.countHandler != null) {
            this.countHandler.page = null;
            this.countHandler = null;
        }

        // Nulling searchTask also makes changePage return at once for any late caller.
        if (this.searchTask != null) {
            this.searchTask.release();
            this.searchTask = null;
        }

        if (this.resultAdapter != null) {
            this.resultAdapter.release();
            this.resultAdapter = null;
        }

        if (this.itemListener != null) {
            this.itemListener.page = null;
            this.itemListener = null;
        }

        if (this.clickListener != null) {
            this.clickListener.page = null;
            this.clickListener = null;
        }

        if (this.keyListener != null) {
            this.keyListener.page = null;
            this.keyListener = null;
        }

        if (this.focusListener != null) {
            this.focusListener.page = null;
            this.focusListener = null;
        }


        if (this.scrollListener != null) {
            this.scrollListener.page = null;
            this.scrollListener = null;
        }

        if (this.touchListener != null) {
            this.touchListener.release();
            this.touchListener = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates the adapter and listeners once per fragment instance, before any view exists;
     * CountHandler is built here on the main thread, so its messages are handled on that thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.resultAdapter = new VodMovieAdapter();
        this.itemListener = new ResultItemListener(this);

        this.countHandler = new CountHandler(this);
        this.clickListener = new ClickListener(this);
        this.keyListener = new KeyListener(this);
        this.focusListener = new FocusListener(this);
        this.scrollListener = new ScrollListener(this);
    }

    /**
     * Maps mouse-wheel steps on the grid to whole pages: a positive delta goes forward one page, a
     * negative one goes back, and zero is ignored.
     */
    public final static class ScrollListener implements MRecyclerView.OnMouseScrollListener {

        public SearchPage page;

        public ScrollListener(SearchPage p) {
            this.page = p;
        }

        @Override
        public void onEvent(MotionEvent e, int delta) {
            if (this.page == null)
                return;

            if (delta > 0)
                SearchPage.changePage(this.page, true, true);
            else if (delta < 0)
                SearchPage.changePage(this.page, false, true);
        }

    }

    /**
     * Records the view on every focus change, whether it gained or lost focus, so onResume can
     * refocus it.
     */
    public final static class FocusListener implements View.OnFocusChangeListener {

        public SearchPage page;

        public FocusListener(SearchPage p) {
            this.page = p;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (this.page == null)
                return;

            this.page.lastFocus = v;
        }

    }

    /**
     * Moves focus with the D-pad between the edit box, the button row and the grid; it always
     * returns false, so the key is still handled normally afterwards.
     */
    public final static class KeyListener implements View.OnKeyListener {

        public SearchPage page;

        public KeyListener(SearchPage p) {
            this.page = p;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (this.page == null)
                return false;

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int vid = v.getId();

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up from any of the three buttons returns focus to the edit box.
                        if (R.id.vod_search_page_btn_v == vid || R.id.vod_search_page_del_v == vid || R.id.vod_search_page_empty_v == vid) {
                            Utils.changeFocusV(this.page.searchEdit, true, true);
                            this.page.searchEdit.post(new UiTask(this, 14));
                        }

                    break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down from the edit box hands focus to the button row.
                        if (R.id.vod_search_page_edit_v == vid) {
                            Utils.changeFocusV(this.page.searchEdit, false, false);
                            Utils.changeFocusV(this.page.searchButton, true, true);
                            Utils.changeFocusV(this.page.clearButton, true, false);
                            Utils.changeFocusV(this.page.emptyButton, true, false);
                        }

                    break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right from the clear-all button enters the grid only when the current
                        // page has rows; the focus border is shown, focus goes to the root layout,
                        // and the four controls are switched off through changeFocusV.
                        if (R.id.vod_search_page_empty_v == vid && this.page.resultAdapter.getItemCount() > 0) {
                            if (this.page.focusBorder != null)
                                this.page.focusBorder.setVisibility(true);


                            Utils.changeFocusV(this.page.rootLayout, true, false);
                            this.page.rootLayout.post(new FocusLockTask(this.page.resultAdapter, this.page.rootLayout, 2));

                            Utils.changeFocusV(this.page.searchButton, false, false);
                            Utils.changeFocusV(this.page.clearButton, false, false);
                            Utils.changeFocusV(this.page.emptyButton, false, false);
                            Utils.changeFocusV(this.page.searchEdit, false, false);
                        }

                        break;
                    default:
                        break;
                }
            }

            return false;
        }

    }

    public final static class ClickListener implements View.OnClickListener {

        public SearchPage page;

        public ClickListener(SearchPage p) {
            this.page = p;
        }

        @Override
        public void onClick(View v) {
            if (this.page == null)
                return;

            switch (v.getId()) {
                case R.id.vod_search_page_btn_v:
                    final String keyword = this.page.searchEdit.getText().toString().trim();

                    // A blank keyword, or one equal to the current query, does nothing: pressing
                    // search twice on "cat" loads once, and " cat " matches as well because the
                    // text is trimmed.
                    if (!(TextUtils.isEmpty(keyword) || keyword.equals(this.page.query.get()))) {
                        this.page.tipsDialog = SearchTipsDialog.show(this.page.getActivity());

                        // A new keyword starts the grid's kept position afresh, on the first result.
                        this.page.resultAdapter.savedPosition = 0;
                        this.page.pageIndex.set(START_PAGE);
                        this.page.maxPage.set(START_PAGE);
                        this.page.pageTotal.set(START_PAGE);
                        this.page.query.set(keyword);

                        final MoviesPresenter task = this.page.searchTask;

                        task.cancel();
                        task.future = task.executor.submit(new MoviesPresenter.LoadTask(task, keyword, this.page.countHandler));
                    }

                    break;
                case R.id.vod_search_page_del_v:
                    final Editable editable = this.page.searchEdit.getText();
                    final int editableLength = editable.length();

                    // Deletes only the last character; an empty box is left as it is.
                    if (0 < editableLength)
                        editable.delete(editableLength - 1, editableLength);

                    break;
                case R.id.vod_search_page_empty_v:
                    // Clears the box but not query, so searching the same word again afterwards is
                    // still ignored.
                    this.page.searchEdit.setText("");

                    break;
            }
        }

    }

    /**
     * Handles load progress on the main thread: message 0 closes the tips dialog, recomputes
     * maxPage and pageTotal, updates the title and redraws the current page; other message codes
     * are ignored.
     */
    public final static class CountHandler extends Handler {

        public SearchPage page;

        public CountHandler(SearchPage p) {
            this.page = p;
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.page == null)
                return;

            if (msg.what == 0) {
                try {
                    if (this.page.tipsDialog != null) {
                        this.page.tipsDialog.dismiss();
                        this.page.tipsDialog = null;
                    }

                    // maxPage counts full pages loaded, plus the partial last page only once
                    // loading is complete. With 23 rows loaded and completed, maxPage is 3 and
                    // count stays 23. With 20 of 57 loaded and not completed, maxPage is 2 and
                    // count becomes 57. Completed with exactly 20 rows takes the else branch, so
                    // count becomes totalCount.
                    int count = this.page.searchTask.loadedCount.get();
                    int maxPage = count / 10;
                    final int totalCount = this.page.searchTask.totalCount.get();

                    if (this.page.searchTask.completed.get() && count % 10 != 0)
                        maxPage++;
                    else
                        count = totalCount;

                    this.page.maxPage.set(maxPage);

                    // 当前页超出已加载的页数时退回最后一页
                    if (this.page.pageIndex.get() >= maxPage)
                        this.page.pageIndex.set(maxPage - 1);

                    // The title shows the keyword and count, which is the total count unless
                    // loading completed with a partial last page.
                    this.page.titleView.setText(this.page.getString(R.string.search_movies_page_title_fmt, this.page.query.get(), count));

                    // Rounds count up to whole pages: 57 gives 5, then 6 for the remainder of 7,
                    // so the label can show more pages than maxPage has loaded.
                    this.page.pageTotal.set(count / 10);

                    if (0 != count % 10)
                        this.page.pageTotal.incrementAndGet();

                    // Passing move=false redraws the current pageIndex without moving it, so the
                    // page that triggered the load is shown once its rows exist.
                    SearchPage.changePage(this.page, true, false);
                } catch (Exception ex) {
                }
            }
        }

    }

    /**
     * Handles grid item events for the current page only; positions run from 0 to 9 within that
     * page, not across all results.
     */
    public final static class ResultItemListener implements ItemListener {

        public SearchPage page;

        public ResultItemListener(SearchPage p) {
            this.page = p;
        }

        @Override
        public void onItemClick(View v, int position) {
            if (this.page != null) {
                // The selection is kept in savedPosition so onCreateView can reselect it after
                // returning from the detail screen, which gets the same presenter.
                this.page.resultAdapter.savedPosition = this.page.resultAdapter.selectedPosition;

                ((MainActivity) this.page.getContext()).changeFragment(new MovieDetailsFragment(this.page.searchTask, this.page.resultAdapter.getMovie(position)));
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {

        }

        @Override
        public void onItemSelected(View v, int position) {
            // Moves the focus border onto the selected item.
            if (this.page != null && this.page.focusBorder != null)
                this.page.focusBorder.exec(v);
        }

        @Override
        public void onItemKeyCode(View v, int keyCode, KeyEvent event, int position) {
            if (this.page == null)
                return;

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up in the top row, positions 0 to 4, pages back; down in the bottom row,
                    // positions 5 to 9, pages forward.
                    if (position < 5)
                        SearchPage.changePage(this.page, false, true);

                break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (position >= 5)
                        SearchPage.changePage(this.page, true, true);

                break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left from the first column, positions 0 and 5, leaves the grid: the
                    // selection is kept, FOCUS_BLOCK_DESCENDANTS marks that focus is now outside
                    // the grid, and the button row takes focus.
                    if (position % 5 == 0) {
                        if (this.page.focusBorder != null)
                            this.page.focusBorder.setVisibility(false);

                        final VodMovieAdapter adapter = this.page.resultAdapter;

                        adapter.savedPosition = adapter.selectedPosition;
                        this.page.rootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                        Utils.changeFocusV(this.page.rootLayout, false, false);
                        Utils.changeFocusV(this.page.resultList, false, false);
                        Utils.changeFocusV(this.page.searchButton, true, true);
                        Utils.changeFocusV(this.page.clearButton, true, false);
                        Utils.changeFocusV(this.page.emptyButton, true, false);
                    }

                break;
                default:
                    break;
            }
        }

    }

    /**
     * 页码滑动事件处理
     * @param p 搜索页
     * @param next 是否推至下一页
     * @param move 是否移动页码
     */
    public static void changePage(SearchPage p, boolean next, boolean move) {
        // Synchronized on the page because keys, touch, the mouse wheel and the handler all call
        // it, and it updates pageIndex together with the adapter's rows.
        synchronized (p) {
            // A destroyed page has no presenter, so late callers stop here.
            if (p.searchTask == null)
                return;

            if (move) {
                int pi = p.pageIndex.get();

                if (next) {
                    // Paging forward past the loaded pages: if more results remain, pageIndex
                    // moves ahead, a load continues with a null keyword and CountHandler redraws
                    // once rows arrive; if loading is complete nothing changes. With maxPage 2 on
                    // index 1, pi becomes 2, which is not below 2.
                    if (++pi >= p.maxPage.get()) {
                        // 已到已加载页末尾，继续加载后续结果
                        if (!p.searchTask.completed.get()) {
                            p.pageIndex.set(pi);

                            final MoviesPresenter task = p.searchTask;

                            task.cancel();
                            task.future = task.executor.submit(new MoviesPresenter.LoadTask(task, null, p.countHandler));
                        }

                        return;
                    }
                } else {
                    // Paging back from the first page is ignored.
                    if (--pi < START_PAGE)
                        return;
                }

                p.pageIndex.set(pi);
            }

            // The label is one-based, so index 0 of 6 pages reads as page 1 of 6.
            p.pageView.setText(p.getString(R.string.movies_page_page_fmt, p.pageIndex.get() + 1, p.pageTotal.get()));

            final VodMovieAdapter adapter = p.resultAdapter;

            if (adapter != null) {
                // The previous selection is read before the rows are swapped and is handed to
                // ProgressStepTask.
                final int selectedPos = adapter.selectedPosition;

                p.resultList.setAdapter(null);
                // Reads ten rows at offset pageIndex * 10 with the presenter's condition, so index
                // 2 gives rows 20 to 29.
                p.resultAdapter.setMovies(VODDBMgr.Ins().queryMovies(p.searchTask.condition, 10, p.pageIndex.get() * 10));
                p.resultList.setAdapter(p.resultAdapter);

                // The follow-up step is posted only while the grid holds focus.
                if (p.rootLayout.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS)
                    p.resultList.post(new ProgressStepTask(p, move, next, selectedPos));
            }
        }
    }

    /**
     * Turns the page gestures reported by PagingTouchListener into changePage calls; the swipe and
     * touch callbacks do nothing.
     */
    public final static class TouchListener extends PagingTouchListener {

        public SearchPage page;

        public TouchListener(SearchPage p, RecyclerView v) {
            super(v);
            this.page = p;
        }

        @Override
        public void onSwipeLeft() {

        }

        @Override
        public void onTouchDown() {

        }

        @Override
        public void onTouchUp() {

        }

        @Override
        public void onSwipeRight() {

        }

        @Override
        public void onNextPage() {
            if (this.page != null)
                SearchPage.changePage(this.page, true, true);
        }

        @Override
        public void onPrevPage() {
            if (this.page != null)
                SearchPage.changePage(this.page, false, true);
        }

        /**
         * Clears page after the base release so later gestures return early.
         */
        @Override
        public void release() {
            super.release();

            this.page = null;
        }

    }

}
