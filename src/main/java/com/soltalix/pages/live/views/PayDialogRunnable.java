/*
 * Defers a focus move in a PayDialog: action 0 calls focusIdField, and any other action calls
 * focusBackButton on the stored dialog.
 */
package com.soltalix.pages.live.views;

public final class PayDialogRunnable implements Runnable {
    public final int action;
    public final PayDialog dialog;

    public PayDialogRunnable(PayDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                dialog.focusIdField();
                return;
            default:
                dialog.focusBackButton();
                return;
        }
    }
}
