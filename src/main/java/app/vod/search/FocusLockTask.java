/*
 * Runs after focus is enabled on a layout: it selects the holder's saved row and then lets the
 * layout's children take focus again.
 */
package app.vod.search;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.FocusHolder;

public final class FocusLockTask implements Runnable {
    public final FocusHolder holder;
    public final FrameLayout layout;
    public final int mode;

    public FocusLockTask(FocusHolder holder, FrameLayout layout, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.layout = layout;
    }

    @Override
    public final void run() {
        // Mode 1 passes the saved position unchanged; mode 0 and any other mode turn a negative
        // one, such as -1, into row 0.
        switch (mode) {
            default:
                holder.selectItem(Math.max(holder.getSavedPosition(), 0));
                layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                break;
            case 0:
                holder.selectItem(Math.max(holder.getSavedPosition(), 0));
                layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                break;
            case 1:
                holder.selectItem(holder.getSavedPosition());
                layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                break;
        }
    }
}
