/*
 * Adds fixed right and bottom gaps, read from two dimension resources, to every RecyclerView item.
 */
package com.soltalix.pages.vod.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zzl.wonderfulmoon.tv.R;

public class VodMoviesDetailsJsItemDecoration extends RecyclerView.ItemDecoration {
    private int rOffset;
    private int bOffset;

    /**
     * With a null context both offsets stay 0; each cast truncates the dimension to whole pixels,
     * for example 8.5 px becomes 8.
     */
    public VodMoviesDetailsJsItemDecoration(Context context) {
        if (null != context) {
            Resources resources = context.getResources();
            rOffset = (int) resources.getDimension(R.dimen.vod_movies_details_js_r_offset);
            bOffset = (int) resources.getDimension(R.dimen.vod_movies_details_js_b_offset);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so these additions become the full right and bottom
        // offsets.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right += rOffset;
        outRect.bottom += bOffset;
    }
}
