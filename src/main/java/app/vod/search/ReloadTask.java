package app.vod.search;

import app.live.ViewUtils;

/**
 * Reloads the host player's movie. Both modes currently make the same call.
 */
public final class ReloadTask implements Runnable {
    public final int mode;
    public final VodPlayerPage host;

    @Override
    public void run() {
        switch (mode) {
            case 0:
                ViewUtils.loadMovie(host.movie, true, true);
                break;
            default:
                ViewUtils.loadMovie(host.movie, true, true);
        }
    }

    public ReloadTask(VodPlayerPage host, final int mode) {
        this.mode = mode;
        this.host = host;
    }
}
