package com.soltalix.pages.live.views;

/**
 * Posted by MenuWindow's adapter listener (action 2) to put focus back on the entry that opened the
 * list.
 */
public final class ListenerActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public ListenerActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every branch casts the target, so the code and the target type must be chosen together
        // or the cast fails.
        switch (this.action) {
            case 2:
                MenuWindow.MOnAdapterItemListener.focusHostView((MenuWindow.MOnAdapterItemListener) this.target);
                return;
        }
    }
}
