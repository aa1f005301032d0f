package app.vod.search;

/**
 * Moves the result selection by five items, back when forward is true and ahead otherwise. For
 * example, step 12 selects 7 or 17. Not visible selects 0.
 */
public final class ProgressStepTask implements Runnable {
    public final SearchPage host;
    public final boolean visible;
    public final boolean forward;
    public final int step;

    @Override
    public void run() {
        host.resultAdapter.selectItem(visible ? (forward ? step - 5 : step + 5) : 0);
    }

    public ProgressStepTask(SearchPage host, boolean visible, boolean forward, int step) {
        this.host = host;
        this.visible = visible;
        this.forward = forward;
        this.step = step;
    }
}
