/*
 * Adds a resource-defined gap to the right of each RecyclerView item and sets no other offset.
 */
package com.soltalix.pages.vod.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zzl.wonderfulmoon.tv.R;

public class HomePageSetItemDecoration extends RecyclerView.ItemDecoration {
    private int rOffset;

    public HomePageSetItemDecoration(Context context) {
        // A null context leaves rOffset at 0, and then the decoration adds nothing.
        if (context != null) {
            rOffset = (int) context.getResources().getDimension(R.dimen.home_page_set_rv_r_offset);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The base call zeroes outRect first, so the right offset equals rOffset exactly.
        outRect.right += this.rOffset;
    }
}
