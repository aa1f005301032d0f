/*
 * Adds a fixed right-hand gap, read from a dimension resource, after every RecyclerView item.
 */
package com.soltalix.pages.vod.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zzl.wonderfulmoon.tv.R;

public class UpItemDecoration extends RecyclerView.ItemDecoration {
    private int rOffset;

    /**
     * With a null context the offset stays 0 and no gap is added; the cast truncates, for example
     * 12.7 px becomes 12.
     */
    public UpItemDecoration(Context context) {
        if (null != context) {
            this.rOffset = (int) context.getResources().getDimension(R.dimen.vod_home_page_up_rv_r_offset);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so the added amount becomes the whole right offset.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right += rOffset;
    }
}
