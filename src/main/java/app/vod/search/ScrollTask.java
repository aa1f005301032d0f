package app.vod.search;

import app.adapters.VodMovieAdapter;

public final class ScrollTask implements Runnable {
    public final boolean clamp;
    public final boolean backward;
    public final FavHistoryMoviesFragment owner;
    public final boolean paged;
    public final int target;
    public final int total;

    public ScrollTask(FavHistoryMoviesFragment paramFragment, boolean paramBoolean1, int paramInt1, int paramInt2, boolean paramBoolean2, boolean paramBoolean3) {
        owner = paramFragment;
        clamp = paramBoolean1;
        target = paramInt1;
        total = paramInt2;
        paged = paramBoolean2;
        backward = paramBoolean3;
    }

    @Override
    public final void run() {
        FavHistoryMoviesFragment paramFragment = owner;
        int position = target;
        VodMovieAdapter movieAdapter = paramFragment.movieAdapter;
        // Clamp keeps the old index but caps it to the last item, e.g. index 8 with 6 items gives
        // 5.
        if (clamp) {
            if (position >= total) {
                position = total - 1;
            }
        } else if (paged) {
            // After a page change keep the column and move to the other row
            if (backward) {
                // With five columns, index 2 on the bottom row becomes 7 on the top row of the
                // next page, and 7 becomes 2 going back.
                position -= 5;
            } else {
                position += 5;
            }
            // A shorter last page takes its last item instead.
            if (position >= total) {
                position = total - 1;
            }
        } else {
            // A plain reload without clamp or paging always starts at the first item.
            position = 0;
        }
        movieAdapter.selectItem(position);
    }
}
