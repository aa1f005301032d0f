package com.soltalix.pages.live.views;

/**
 * One runnable for four unrelated callback targets; the action code decides how the target is
 * cast.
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
            case 0:
                HorChalListV.InnerCallback.runDelayed((HorChalListV.InnerCallback) this.target);
                return;
            case 1:
                HorChalListV.KOnAdapterItemListener.runDelayed((HorChalListV.KOnAdapterItemListener) this.target);
                return;
            case 2:
                MenuWindow.MOnAdapterItemListener.runRecoveryFocus((MenuWindow.MOnAdapterItemListener) this.target);
                return;
            default:
                ExitDialog.runDelayed((ExitDialog) this.target);
                return;
        }
    }
}
