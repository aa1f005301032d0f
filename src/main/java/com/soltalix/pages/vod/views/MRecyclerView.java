/*
 * A RecyclerView tuned for remote and mouse input. Inside the list, a D-pad press first
 * smooth-scrolls the focused item toward the middle of the padded area and then looks for the next
 * focus target; at the list edges and on cross-axis keys it falls back to the default handling so
 * focus can leave. Mouse-wheel scroll events reach registered listeners as whole numbers, but only
 * when at least 150 ms have passed since the previous scroll event. When scrolling settles, the
 * focused child is handed to an optional focus border while that border is enabled.
 */
package com.soltalix.pages.vod.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MRecyclerView extends RecyclerView {
    /**
     * Optional. It is used only when the scroll state becomes idle and only while
     * focusBorderEnabled is true; setFocusBorder sets it.
     */
    private FocusBorderUtils focusBorder;
    private boolean focusBorderEnabled=true;

    private static final String TAG = "MRecyclerView";
    // Time of last movement in milliseconds
    private long prevEventTime;

    public MRecyclerView(@NonNull Context context) {
        this(context,null);
    }

    public MRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnMouseScrollListener {
        void onEvent(MotionEvent event, int scrollValue);
    }

    /**
     * Listeners kept in registration order. Adding ignores null and listeners already present
     * (found with indexOf, so by equals); removing ignores null and absent listeners.
     */
    private ArrayList<OnMouseScrollListener> onMouseScrollListeners = new ArrayList<OnMouseScrollListener>(1);

    public void addOnMouseScrollListener(OnMouseScrollListener l) {
        if (onMouseScrollListeners != null){
            if (l != null)
                if (onMouseScrollListeners.indexOf(l) < 0)
                    onMouseScrollListeners.add(l);
        }
    }

    public void delOnMouseScrollListener(OnMouseScrollListener l) {
        if (onMouseScrollListeners != null){
            if (l != null)
                if (onMouseScrollListeners.indexOf(l) >= 0)
                    onMouseScrollListeners.remove(l);
        }
    }

    private void sendMouseScrollEvent(MotionEvent event, int scrollValue){
        // The size is read once before the loop, so a listener added during delivery is not called
        // for the current event.
        int size = onMouseScrollListeners == null ? 0 : onMouseScrollListeners.size();
        for (int i = 0; i < size; i++){
            onMouseScrollListeners.get(i).onEvent(event, scrollValue);
        }
    }

    /**
     * Returns true only when no next focus target is found, after putting focus back on the
     * current child. Otherwise the key goes on to RecyclerView's default handling, which moves the
     * focus itself.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key code is read, so a key-up is handled the same way as a key-down.
        final int keyCode = event.getKeyCode();
        boolean handled = false;
        boolean processToScroll = keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP;
        boolean processToScrollLeftRight = !processToScroll && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);

        if (processToScroll || processToScrollLeftRight) {
            View focused = getFocusedChild();
            int position = getChildAdapterPosition(focused);
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager == null) {
                return super.dispatchKeyEvent(event);
            }
            int spanCount = 1;
            int totalCount = getAdapter().getItemCount();
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                if (processToScroll) {
                    // The top-row check runs for both UP and DOWN, so DOWN pressed on the first
                    // row also takes the default path.
                    if (position < spanCount) {
                        return super.dispatchKeyEvent(event);
                    }
                    int rows = totalCount / spanCount;
                    // Start of the last row. With 10 items and 4 columns, rows=2 and 10%4 is not
                    // 0, so the last row starts at 8 (items 8 and 9). With 8 items, 8%4 is 0, so
                    // it starts at (2-1)*4=4.
                    if (position >= ((totalCount % spanCount == 0) ? rows - 1 : rows) * spanCount)//last row
                        return super.dispatchKeyEvent(event);
                } else {
                    // First column (position%span==0) or last column ((position+1)%span==0). With
                    // 4 columns, positions 0, 4, 8 and 3, 7, 11 leave LEFT and RIGHT to the
                    // default handling.
                    if (position % spanCount == 0 || (position + 1) % spanCount == 0) {
                        return super.dispatchKeyEvent(event);
                    }
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                // A vertical list leaves LEFT and RIGHT to the default handling; a horizontal list
                // leaves UP and DOWN.
                if (orientation == LinearLayoutManager.VERTICAL) {
                    if (processToScrollLeftRight) {
                        return super.dispatchKeyEvent(event);
                    }
                } else {
                    if (processToScroll) {
                        return super.dispatchKeyEvent(event);
                    }
                }
                // In a linear list, the end items and the cross-axis keys use default handling, so
                // focus can move out of the list; so does a list holding the focus itself (-1).
                if (position <= 0 || position == totalCount - 1) {
                    return super.dispatchKeyEvent(event);
                }
            }
            int dy = 0, dx = 0;// scroll the focused child towards the middle
            if (processToScroll) {
                final int paddingTop = getPaddingTop();
                final int paddingBottom = getHeight() - getPaddingBottom();
                // Offset that centres the child between the paddings. With no padding, a height of
                // 1000, a child top of 600 and a child height of 200, dy = 600 - (1000-200)/2 =
                // 200, so the child ends up at 400 to 600.
                dy = focused.getTop() - focused.getScrollY() - paddingTop - (paddingBottom - paddingTop - focused.getHeight()) / 2;
            } else {
                final int paddingLeft = getPaddingLeft();
                final int paddingRight = getWidth() - getPaddingRight();
                // The same centring along the x axis, using left, width and the horizontal
                // paddings.
                dx = focused.getLeft() - focused.getScrollX() - paddingLeft - (paddingRight - paddingLeft - focused.getWidth()) / 2;
            }
            // The scroll is animated, so the focus search below runs on the layout as it is now,
            // before the scroll.
            smoothScrollBy(dx, dy);
            View nextFocus = null;
            // UP and LEFT fall back to the parent's focusSearch, which can reach views outside
            // this list. DOWN and RIGHT search only inside this list.
            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_UP:
                    nextFocus = FocusFinder.getInstance().findNextFocus(MRecyclerView.this, focused, View.FOCUS_UP);
                    if (nextFocus==null)
                        nextFocus =  focused.getParent().focusSearch(focused, View.FOCUS_UP);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    nextFocus = FocusFinder.getInstance().findNextFocus(MRecyclerView.this, focused, View.FOCUS_DOWN);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    nextFocus = FocusFinder.getInstance().findNextFocus(MRecyclerView.this, focused, View.FOCUS_LEFT);
                    if (nextFocus == null)
                        nextFocus =  focused.getParent().focusSearch(focused, View.FOCUS_LEFT);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    nextFocus =  FocusFinder.getInstance().findNextFocus(MRecyclerView.this, focused, View.FOCUS_RIGHT);
                    break;
            }
            // With no target, focus stays on the current child and the key is consumed, so the
            // default focus handling does not run.
            if (nextFocus == null){
                if (focused != null){
                    focused.requestFocus();
                }
                handled = true;
            }
        }
        return handled || super.dispatchKeyEvent(event);
    }
    /**
     * Removes every listener; the list object itself is kept.
     */
    public void emptyOnMouseScrollListeners(){
        if (onMouseScrollListeners != null)
            onMouseScrollListeners.clear();
    }

    /**
     * Always ends in the default handling, so the list still scrolls itself; notifying listeners
     * happens alongside it. With no layout manager, or while layout is suppressed, listeners are
     * skipped and prevEventTime is not updated.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null){
            return super.onGenericMotionEvent(event);
        }
        else if (isLayoutSuppressed()){
            return super.onGenericMotionEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_SCROLL) {
            long eventTime = event.getEventTime();
            // The gap is measured from the previous scroll event, not from the previous delivered
            // one. Events at 0, 100 and 300 ms deliver the first and the third; a steady stream of
            // events under 150 ms apart delivers only its first event.
            boolean shouldDelayFocusFinder = eventTime - prevEventTime < 150; //预设150ms 滑动完毕
            prevEventTime = eventTime;
            if (shouldDelayFocusFinder) {
                return super.onGenericMotionEvent(event);
            }
            // Only pointer-class sources, such as a mouse, reach the listeners.
            if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
                // Vertical scroll 竖向
                if (layoutManager.canScrollVertically()) {
                    // The wheel reports a positive value when scrolling up, so it is negated here.
                    final float vScroll = -event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    // The cast truncates toward zero, so a value strictly between -1 and 1 is sent
                    // as 0.
                    sendMouseScrollEvent(event, (int) vScroll);
                }
                // Horizontal scroll
                if (layoutManager.canScrollHorizontally()) {
                    // HScroll
                    final float hScroll = event.getAxisValue(MotionEvent.AXIS_HSCROLL);
                    // Sent without negation, unlike the vertical value. A layout manager that
                    // scrolls both ways sends two events, vertical first.
                    sendMouseScrollEvent(event, (int) hScroll);
                }
            }
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Runs only when scrolling stops; focused is null if no child holds focus.
        if (state == RecyclerView.SCROLL_STATE_IDLE){
            View focused = getFocusedChild();
            if ((focusBorder != null) && focusBorderEnabled){
                focusBorder.exec(focused);
            }
        }
    }

    public FocusBorderUtils getFocusBorder() {
        return focusBorder;
    }

    public boolean isFocusBorderEnabled() {
        return focusBorderEnabled;
    }

    /**
     * Disabling hides the border at once. Enabling shows nothing until the next idle scroll state
     * calls exec.
     */
    public void setFocusBorderEnabled(boolean focusBorderEnabled) {
        this.focusBorderEnabled = focusBorderEnabled;
        if (!focusBorderEnabled){
            if (focusBorder != null)
                focusBorder.setVisibility(false);
        }
    }

    public void setFocusBorder(FocusBorderUtils focusBorder) {
        this.focusBorder = focusBorder;
    }
}
