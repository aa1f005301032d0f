package app.vod.search;

import app.adapters.VodMovieAdapter;

public final class ScrollTask implements Runnable {
    public final boolean clamp;
    public final boolean forward;
    public final FavHistoryMoviesFragment owner;
    public final boolean paged;
    public final int target;
    public final int total;

    public ScrollTask(FavHistoryMoviesFragment owner, boolean clamp, int target, int total, boolean paged, boolean forward) {
        this.owner = owner;
        this.clamp = clamp;
        this.target = target;
        this.total = total;
        this.paged = paged;
        this.forward = forward;
    }

    @Override
    public final void run() {
        int position = target;
        VodMovieAdapter movieAdapter = owner.movieAdapter;
        // Clamp keeps the old index but caps it to the last item, e.g. index 8 with 6 items gives
        // 5.
        if (clamp) {
            if (position >= total) {
                position = total - 1;
            }
        } else if (paged) {
            // After a page change keep the column and move to the other row
            if (forward) {
                // With five columns, index 7 on the bottom row becomes 2 on the top row of the
                // next page, and 2 becomes 7 going back.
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
