/*
 * Defers a focus call for a MenuWindow.MOnKeyListener: run passes the stored listener to the
 * static focusDecItem when action is 0, and to focusLineItem for any other action.
 */
package com.soltalix.pages.live.views;

public final class MenuWindowKeyRunnable implements Runnable {
    public final int action;
    public final MenuWindow.MOnKeyListener listener;

    public MenuWindowKeyRunnable(MenuWindow.MOnKeyListener listener, int action) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                MenuWindow.MOnKeyListener.focusDecItem(listener);
                return;
            default:
                MenuWindow.MOnKeyListener.focusLineItem(listener);
                return;
        }
    }
}
