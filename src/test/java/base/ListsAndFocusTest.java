/*
 * Robolectric tests that build small view trees and check how the app's adapters and views handle
 * focus, selection and layout. A router test adds three pages through BaseActivity and pops them
 * with BACK, reading the router's count and page list after each step. The list tests share
 * list(), idle() and focusedRow(), which wire an adapter into a vertical RecyclerView, advance the
 * main looper by 500 ms, and read the adapter position of the focused row. Other tests place plain
 * views by margins with at() to check where the focus border frame lands, how a CenterRecyclerView
 * scrolls a row into view, and how MTextView sizes its icon.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.base.BaseActivity;
import com.soltalix.datas.VodKind;
import com.soltalix.pages.live.views.CenterRecyclerView;
import com.soltalix.pages.live.views.MTextView;
import com.soltalix.pages.vod.views.FocusBorderFactory;
import com.soltalix.pages.vod.views.FocusBorderUtils;
import com.soltalix.pages.vod.views.MRecyclerView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.adapters.VodKindAdapter;
import app.adapters.VodUrlTextAdapter;
import app.live.FragmentRouter;
import app.vod.search.FocusLockTask;
import zzl.wonderfulmoon.tv.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The rules that lists and focus rest on: a list's saved selection, the row a list asks for, the
 * focus border, and the router's top page.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsAndFocusTest {

    /**
     * Minimal page whose view is a bare FrameLayout, created on the first call and reused
     * afterwards, so adding the page to the container needs no layout resource.
     */
    public static class Page extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container) {
            if (rootView == null) {
                rootView = new FrameLayout(container.getContext());
            }
            return rootView;
        }
    }

    /**
     * Checks that the router holds count pages and that the last one, at index count - 1 of its
     * values list, is the given page; e.g. after three adds flags must be 3 and values.get(2) the
     * details page.
     */
    private static void assertTop(FragmentRouter router, BaseFragment page, int count) {
        assertEquals(count, router.flags);
        assertSame(page, ((ArrayList) router.values).get(router.flags - 1));
    }

    @Test
    public void routerTopIsThePageThatShowsAsPagesAreAddedAndPopped() {
        // The router is a static singleton, so it is cleared here and the count read by assertTop
        // starts from the pages this test adds.
        FragmentRouter.instance = null;
        FragmentRouter router = FragmentRouter.getInstance();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The container gets the id that the fragment manager is later queried by, and the
        // activity shows it before any page is added.
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.main_fragment_container);
        activity.setContentView(container);

        Page home = new Page();
        Page movies = new Page();
        Page details = new Page();
        activity.changeFragment(home);
        activity.changeFragment(movies);
        activity.changeFragmentTag(details, "details");
        // Fragment transactions run on the main looper, so the looper is drained before the router
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTop(router, details, 3);

        // Each BACK should pop exactly one page: the top becomes movies, and the fragment manager
        // must show that same instance in the container.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTop(router, movies, 2);
        assertSame(movies, activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTop(router, home, 1);
    }

    /**
     * Advances the main looper's clock by 500 ms, running posted and delayed tasks due in that
     * time, so scrolls and posted runnables have run before a test checks focus.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Builds a vertical list with the given adapter; it is not attached or laid out until a test
     * adds it to a view the activity shows.
     */
    private static RecyclerView list(Activity activity, RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return list;
    }

    /**
     * Returns the adapter position of the list's direct child that holds focus, or -1 when none
     * does; a child with no adapter position also yields RecyclerView.NO_POSITION, which is -1.
     */
    private static int focusedRow(RecyclerView list) {
        View focused = list.getFocusedChild();
        return focused == null ? -1 : list.getChildAdapterPosition(focused);
    }

    @Test
    public void lockedPanelKeepsItsSelectionAndFocusLockTaskRestoresIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Five named kinds give selectItem(3) a real row to select.
        VodKindAdapter adapter = new VodKindAdapter();
        adapter.kinds = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            VodKind kind = new VodKind();
            kind.setTranName("kind " + i);
            adapter.kinds.add(kind);
        }
        RecyclerView list = list(activity, adapter);
        adapter.recyclerView = list;
        FrameLayout panel = new FrameLayout(activity);
        panel.addView(list);
        activity.setContentView(panel);
        idle();
        // Selecting row 3 should move focus to that row once the looper has run.
        adapter.selectItem(3);
        idle();
        assertEquals(3, focusedRow(list));

        // The panel is locked as MoviesPageFragment.lockFocus does it, and focus moves on.
        adapter.savePosition();
        // After the position is saved, focus is blocked from entering the panel, the selection is
        // reset to 0 and the row's focus is dropped, so the later checks can only pass if the
        // saved row 3 is brought back.
        panel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        adapter.selectedPosition = 0;
        list.getFocusedChild().clearFocus();

        // FocusLockTask is posted to the panel and run by idle(); afterwards the panel must accept
        // focus again, the adapter's selection must be 3, and row 3 must hold focus.
        panel.post(new FocusLockTask(adapter, panel, 1));
        idle();
        assertEquals(ViewGroup.FOCUS_AFTER_DESCENDANTS, panel.getDescendantFocusability());
        assertEquals(3, adapter.selectedPosition);
        assertEquals(3, focusedRow(list));
    }

    @Test
    public void aKeyOnAListThatHoldsTheFocusItselfGoesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VodKindAdapter adapter = new VodKindAdapter();
        adapter.kinds = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            adapter.kinds.add(new VodKind());
        }
        // MRecyclerView, not a plain RecyclerView, is the list under test here.
        MRecyclerView list = new MRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        idle();
        // Blocking descendants and making the list itself focusable makes requestFocus land on the
        // list rather than a row; a DPAD_DOWN key sent to it must leave the list still focused.
        list.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        list.setFocusable(true);
        assertTrue(list.requestFocus());
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(list.isFocused());
    }

    @Test
    public void positionRunnableFocusesTheRowItsAdapterAskedFor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VodUrlTextAdapter adapter = new VodUrlTextAdapter();
        adapter.names = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            adapter.names.add("line " + i);
        }
        // itemCount is kept equal to the 60 names, so the list has rows well past what fits on
        // screen.
        adapter.itemCount = adapter.names.size();
        RecyclerView list = list(activity, adapter);
        adapter.recyclerView = list;
        activity.setContentView(list);
        idle();
        // Row 50 is off screen: the adapter scrolls and posts PositionRunnable for it.
        assertEquals(null, list.findViewHolderForAdapterPosition(50));
        adapter.selectItem(50);
        idle();
        assertEquals(50, focusedRow(list));
    }

    @Test
    public void focusBorderMovesToTheFocusedView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View first = new View(activity);
        View second = new View(activity);
        // Two 200x100 views at (100, 50) and (400, 300), placed by margins through at().
        root.addView(first, at(100, 50, 200, 100));
        root.addView(second, at(400, 300, 200, 100));
        activity.setContentView(root);
        FocusBorderUtils.Params params = new FocusBorderUtils.Params();
        params.setBorderWidth(5);
        params.setShadowWidth(10);
        params.setScaleX(1.1f);
        params.setScaleY(1.1f);
        // Registers a border of 5 px, a shadow of 10 px and a 1.1 scale on the root under this
        // test's name; exec() then moves the border to a given view.
        FocusBorderUtils border = FocusBorderFactory.Ins().reg("ListsAndFocusTest", root, params);
        idle();

        // Focusing first and then second checks that the border follows the newer view and that
        // first is scaled back to 1.0.
        border.exec(first);
        idle();
        border.exec(second);
        idle();
        View frame = (View) border.getFocusBorder();
        // The second view grown to 220x110 about its centre, plus 15 px of shadow and border.
        assertEquals(400 - 10 - 15, frame.getX(), 0.5f);
        assertEquals(300 - 5 - 15, frame.getY(), 0.5f);
        assertEquals(220 + 30, frame.getWidth());
        assertEquals(110 + 30, frame.getHeight());
        assertEquals(1.1f, second.getScaleX(), 0.01f);
        assertEquals(1.0f, first.getScaleX(), 0.01f);
    }

    @Test
    public void aCenterListScrollsARowThatAsksToBeShownIntoView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CenterRecyclerView list = new CenterRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Each row is 100 px tall in a 250 px list, so rows 0 and 1 fill 0 to 200 and row
                // 2 spans 200 to 300, half of it past the bottom edge.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 250));
        activity.setContentView(root);
        idle();
        // row 2 shows only its upper half
        View row = list.getChildAt(2);
        // Asking to show all of row 2 must scroll the list so that the row's bottom ends exactly
        // at the list's height, 250, which in this layout is a 50 px scroll.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()));
        idle();
        assertEquals(list.getHeight(), row.getBottom());
    }

    @Test
    public void aKindIconIsFittedToItsSlotKeepingItsShape() {
        MTextView view = new MTextView(Robolectric.buildActivity(Activity.class).setup().get());
        // slot is the icon dimension in pixels, truncated to int.
        int slot = (int) view.getResources().getDimension(R.dimen.kind_item_oth_icon_w);
        GradientDrawable wide = new GradientDrawable();
        // A 4:1 drawable fitted keeping its ratio fills the slot's width, and its height is slot /
        // 4 by integer division; e.g. a slot of 40 gives 40 x 10.
        wide.setSize(slot * 4, slot);
        view.setIconDrawable(wide);
        // onDraw is called directly with an unbacked Canvas; the test reads only the bounds left
        // on the drawable.
        view.onDraw(new Canvas());
        assertEquals(slot, wide.getBounds().width());
        assertEquals(slot / 4, wide.getBounds().height());
        // no intrinsic size: the whole slot
        ColorDrawable plain = new ColorDrawable(Color.RED);
        // ColorDrawable reports -1 for its intrinsic width and height, so there is no shape to
        // keep and the icon is expected to take slot x slot.
        view.setIconDrawable(plain);
        view.onDraw(new Canvas());
        assertEquals(slot, plain.getBounds().width());
        assertEquals(slot, plain.getBounds().height());
    }

    /**
     * Places a child of fixed size at left, top inside a FrameLayout through margins, measured
     * from the top-left corner under FrameLayout's default gravity.
     */
    private static FrameLayout.LayoutParams at(int left, int top, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        return params;
    }
}
