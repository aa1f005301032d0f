/*
 * A RecyclerView that reorders how its children are drawn, so the focused child is painted over
 * its siblings.
 */
package com.soltalix.pages.vod.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class FocusRecyclerView extends MRecyclerView {
    private static final String TAG = "FocusRecyclerView";

    public FocusRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // Without this flag the ViewGroup never consults getChildDrawingOrder, and children are
        // drawn in index order.
        setChildrenDrawingOrderEnabled(true);
    }

    // Draws the focused child last so its enlarged border is not covered by siblings
    public int getChildDrawingOrder(int childCount, int drawingPosition) {
        // focusedIndex is -1 when there is no layout manager or no focused child, and in that case
        // the default order is used.
        int focusedIndex;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            focusedIndex = -1;
        } else {
            focusedIndex = indexOfChild(layoutManager.getFocusedChild());
        }
        // Swaps the focused child with the last drawing slot. Example: with 5 children and child 1
        // focused, slot 4 returns 1 and slot 1 returns 4, while the other slots keep the default
        // order. If the last child is focused, slot 4 returns 4 and nothing changes.
        if (focusedIndex >= 0) {
            int lastPosition = childCount - 1;
            if (drawingPosition == lastPosition) {
                return Math.min(focusedIndex, drawingPosition);
            }
            if (focusedIndex == drawingPosition) {
                return lastPosition;
            }
        }
        return super.getChildDrawingOrder(childCount, drawingPosition);
    }

    public FocusRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
