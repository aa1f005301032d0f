package app.vod.search;

import app.live.ViewUtils;

public final class FocusTask implements Runnable {
    public final int mode;
    public final FavHistoryMoviesFragment owner;

    public FocusTask(FavHistoryMoviesFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 clears the highlight on the kind row saved before focus moved, so the row
                // is shown as focused instead of marked.
                owner.kindAdapter.unhighlightItem(owner.kindAdapter.savedPosition);
                break;
            default:
                // Posts message 2 with arg1 0 and arg2 1, so the handler runs refreshData keeping the
                // page index, with the clamped reselect.
                ViewUtils.sendMessage(owner.handler, null, null, 0, 1, 2, 0L);
                break;
        }
    }
}
