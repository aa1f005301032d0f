/*
 * A MRecyclerView that keeps the focused child on top of its neighbours by changing the order in
 * which children are drawn.
 */
package com.soltalix.pages.vod.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScaleRecyclerView extends MRecyclerView {
    private static final String TAG = "ScaleRecyclerView";
    public ScaleRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public ScaleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Without this, the framework does not call getChildDrawingOrder.
     */
    private void init(){
        setChildrenDrawingOrderEnabled(true);
    }

    // Draws the focused child last so it stays on top of its neighbours.
    @Override
    public int getChildDrawingOrder(int childCount, int drawingPosition) {
        LayoutManager layoutManager = getLayoutManager();
        View focusedChild = layoutManager == null ? null : layoutManager.getFocusedChild();
        int focusedIndex = focusedChild == null ? -1 : indexOfChild(focusedChild);
        // Swaps the focused child with the last drawing slot. With 5 children and focus at index
        // 2, slot 2 returns 4 and slot 4 returns 2, and the other slots keep the default order.
        // With no focused child, the default order is used throughout.
        if (focusedIndex>= 0){
            if (drawingPosition == childCount-1){
                return focusedIndex <= drawingPosition ? focusedIndex : drawingPosition;
            } else if (focusedIndex == drawingPosition) {
                return childCount - 1;
            }
        }
        return super.getChildDrawingOrder(childCount, drawingPosition);
    }
}
