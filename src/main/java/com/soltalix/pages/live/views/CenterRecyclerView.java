/*
 * Provides a RecyclerView whose requestChildRectangleOnScreen scrolls only as far as needed to
 * bring a child's rectangle inside the padded area. The three constructors chain to the last one,
 * which turns off item animation, overscroll and clipping. The focus and touch-mode overrides just
 * call the superclass.
 */
package com.soltalix.pages.live.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CenterRecyclerView extends RecyclerView {

    public CenterRecyclerView(Context context) {
        this(context, null);
    }

    public CenterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With clipping off for both children and padding, children may draw outside their bounds
        // and into the padding, and setWillNotDraw(true) makes the view skip its own onDraw.
        setHasFixedSize(true);
        setWillNotDraw(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
        setItemAnimator(null);
    }

    private int mPosition;

    private int getFreeHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getFreeWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // The visible area is the view minus its padding, in this view's coordinates.
        final int parentLeft = getPaddingLeft();
        final int parentRight = getWidth() - getPaddingRight();
        final int parentTop = getPaddingTop();
        final int parentBottom = getHeight() - getPaddingBottom();

        // The rect is relative to the child, so adding the child's left and top moves it into this
        // view's coordinates.
        int focusedLeft = child.getLeft() + rect.left;
        int focusedTop = child.getTop() + rect.top;
        int focusedRight = focusedLeft + rect.width();
        int focusedBottom = focusedTop + rect.height();

        // Each delta measures how far the rectangle overflows the left or top edge (zero or
        // negative) or the right or bottom edge (zero or positive).
        int deltaX = Math.min(0, focusedLeft - parentLeft);
        int deltaX2 = Math.max(0, focusedRight - parentRight);
        int deltaY = Math.min(0, focusedTop - parentTop);
        int deltaY2 = Math.max(0, focusedBottom - parentBottom);

        // The list scrolls along each axis it can scroll by the overflow, the left or top edge
        // first.
        int dx = getLayoutManager().canScrollHorizontally() ? (deltaX != 0 ? deltaX : deltaX2) : 0;
        int dy = getLayoutManager().canScrollVertically() ? (deltaY != 0 ? deltaY : deltaY2) : 0;
        // Returns true only when a scroll starts; immediate jumps with scrollBy, otherwise
        // smoothScrollBy animates the move.
        if (dx != 0 || dy != 0) {
            if (immediate) {
                scrollBy(dx, dy);
            } else {
                smoothScrollBy(dx, dy);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasFocus() {
        return super.hasFocus();
    }

    @Override
    public boolean isInTouchMode() {
        return super.isInTouchMode();
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

}
