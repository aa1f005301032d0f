/*
 * Defers a focus call on a CustomSetDialog until run executes: action 0 calls focusBackV, and any
 * other action calls focusPsV.
 */
package com.soltalix.pages.live.views;

public final class CustomSetDialogRunnable implements Runnable {
    public final int action;
    public final CustomSetDialog dialog;

    public CustomSetDialogRunnable(CustomSetDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                dialog.focusBackV();
                return;
            // Every value other than 0 lands here, negative values included.
            default:
                dialog.focusPsV();
                return;
        }
    }
}
