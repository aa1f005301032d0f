package decorations;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zzl.wonderfulmoon.tv.R;

/**
 * Adds a fixed right and bottom gap to every app in the grid. Without a context, both gaps stay 0.
 */
public class AppGridItemDecoration extends RecyclerView.ItemDecoration {
    private int rOffset, bOffset;

    public AppGridItemDecoration(Context context) {
        if (context != null) {
            // getDimension returns pixels, and the cast drops the fraction, so 12.7 px becomes 12.
            rOffset = (int) context.getResources().getDimension(R.dimen.home_page_app_rv_r_offset);
            bOffset = (int) context.getResources().getDimension(R.dimen.home_page_app_rv_b_offset);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The gaps are added to whatever super set, on every item, so the last column and row get
        // them too.
        outRect.right += rOffset;
        outRect.bottom += bOffset;
    }
}
