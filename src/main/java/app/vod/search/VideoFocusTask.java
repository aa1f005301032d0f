package app.vod.search;

import com.privatra.lib.utils.Utils;

/**
 * Gives the host player's video view focus. Both modes make the same call.
 */
public final class VideoFocusTask implements Runnable {
    public final int mode;
    public final VodPlayerPage host;

    @Override
    public void run() {
        switch (mode) {
            case 0:
                Utils.changeFocusV(host.videoView, true, true);
                break;
            default:
                Utils.changeFocusV(host.videoView, true, true);
        }
    }

    /**
     * host.videoView is read when the task runs, not when it is built, so the view current at that
     * time gets focus.
     */
    public VideoFocusTask(VodPlayerPage host, final int mode) {
        this.mode = mode;
        this.host = host;
    }
}
