/*
 * Gives each RecyclerView item a gap of one resource-defined size on its right and bottom sides.
 */
package com.soltalix.pages.vod.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zzl.wonderfulmoon.tv.R;

public class DownItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "DownItemDecoration";
    private int rOffset;

    public DownItemDecoration(Context context) {
        // A null context leaves rOffset at 0, so no gap is added.
        if (context != null) {
            rOffset = (int) context.getResources().getDimension(R.dimen.vod_home_page_down_rv_r_offset);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        parent.getChildAdapterPosition(view);
        parent.getAdapter().getItemCount();
        // The base class zeroes outRect, so both offsets end up equal to rOffset; with rOffset at
        // 12 px, each item sits 12 px from its right and lower neighbours.
        outRect.right += this.rOffset;
        outRect.bottom += this.rOffset;
    }
}
