/*
 * Holds a target, an int value and an action code, and on run passes value to one of four calls.
 * Actions 0, 1 and 2 call focusList2Row, focusList2Item and selectList2Item on a HorChalListV, and
 * any other action calls refocusList1 on a HorChalListV.CCOnAdapterItemListener.
 */
package com.soltalix.pages.live.views;

public final class HorChalListVActionRunnable implements Runnable {
    public final Object target;
    public final int value;
    public final int action;

    public HorChalListVActionRunnable(Object target, int value, int action) {
        this.action = action;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ((HorChalListV) this.target).focusList2Row(this.value);
                return;
            case 1:
                ((HorChalListV) this.target).focusList2Item(this.value);
                return;
            case 2:
                ((HorChalListV) this.target).selectList2Item(this.value);
                return;
            // The target's type depends on the action, so the constructor takes Object; a target
            // of the wrong type throws ClassCastException only when run executes.
            default:
                ((HorChalListV.CCOnAdapterItemListener) this.target).refocusList1(this.value);
                return;
        }
    }
}
