/*
 * Posted runnable that reapplies highlighting on the movies page. Mode 0 refreshes the left
 * adapter and any other mode refreshes the right one, reached through the DataHandler's host
 * field.
 */
package app.vod.search;

public final class RefreshTask implements Runnable {
    public final int mode;

    public final MoviesPageFragment.DataHandler host;

    @Override
    public void run() {
        switch (mode) {
            case 0:
                host.host.leftAdapter.refreshHighlight();
                break;
            default:
                host.host.rightAdapter.refreshHighlight();
        }
    }

    public RefreshTask(final MoviesPageFragment.DataHandler host, final int mode) {
        this.mode = mode;
        this.host = host;
    }
}
