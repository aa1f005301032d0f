/*
 * Adds a resource-defined gap below each RecyclerView item.
 */
package com.soltalix.pages.vod.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zzl.wonderfulmoon.tv.R;

public class LanguageItemDecoration extends RecyclerView.ItemDecoration {
    private int bottomOffset;

    public LanguageItemDecoration(Context context) {
        // Unlike the other decorations there is no null check here, so the context must be
        // non-null or the constructor throws NullPointerException.
        this.bottomOffset = (int) context.getResources().getDimension(R.dimen.vod_language_item_bottom_offset);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Because the base call zeroes outRect, only the bottom offset ends up non-zero.
        outRect.bottom += this.bottomOffset;
    }
}
