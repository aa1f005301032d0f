package app.vod.search;

/**
 * Moves the result selection by five items, back when forward is true and ahead otherwise. For
 * example, selected 12 gives 7 or 17. Without a page move it selects 0.
 */
public final class ProgressStepTask implements Runnable {
    public final SearchPage host;
    public final boolean moved;
    public final boolean forward;
    public final int selected;

    @Override
    public void run() {
        host.resultAdapter.selectItem(moved ? (forward ? selected - 5 : selected + 5) : 0);
    }

    public ProgressStepTask(SearchPage host, boolean moved, boolean forward, int selected) {
        this.host = host;
        this.moved = moved;
        this.forward = forward;
        this.selected = selected;
    }
}
