package util;

import com.bumptech.glide.Glide;
import com.soltalix.utils.AppMain;

/**
 * Clears Glide's disk cache; MainActivity runs it on a thread of its own, since Glide does not
 * clear the disk cache on the main thread.
 */
public final class InitRunnable implements Runnable {
    @Override
    public final void run() {
        // Glide refuses to clear the disk cache on the main thread, so this must stay on a
        // background thread.
        Glide.get(AppMain.ctx()).clearDiskCache();
    }
}
