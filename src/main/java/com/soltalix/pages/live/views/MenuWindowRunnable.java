/*
 * Defers work on a MenuWindow: action 0 passes the window to the static requestExitFocus, and any
 * other action dismisses the window.
 */
package com.soltalix.pages.live.views;

public final class MenuWindowRunnable implements Runnable {
    public final int action;
    public final MenuWindow window;

    public MenuWindowRunnable(MenuWindow window, int action) {
        this.action = action;
        this.window = window;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                MenuWindow.requestExitFocus(window);
                return;
            default:
                window.dismiss();
                return;
        }
    }
}
