/*
 * Adds a fixed right gap and bottom gap, read from dimension resources, after every item of a
 * RecyclerView; with a null context both gaps stay 0.
 */
package com.soltalix.pages.vod.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zzl.wonderfulmoon.tv.R;

public class MoviesPageCItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "MoviesPageCItemDecoration";
    private int rOffset, bOffset;
    public MoviesPageCItemDecoration(Context context){
        if (context != null){
            rOffset = (int) context.getResources().getDimension(R.dimen.vod_movies_page_c_rv_r_offset);
            bOffset = (int) context.getResources().getDimension(R.dimen.vod_movies_page_c_rv_b_offset);
        }
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call leaves outRect empty, so the additions set the gaps to exactly these
        // values.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right+=rOffset;
        outRect.bottom+=bOffset;
    }
}
