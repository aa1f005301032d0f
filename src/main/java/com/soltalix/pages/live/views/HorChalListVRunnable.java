/*
 * Defers one no-argument call on a HorChalListV until run executes: action 0 calls
 * refreshList1Adapter, 1 calls refreshList1Kind, 2 calls restoreList1Focus, and any other value
 * calls selectList2Position.
 */
package com.soltalix.pages.live.views;

public final class HorChalListVRunnable implements Runnable {
    public final int action;
    public final HorChalListV list;

    public HorChalListVRunnable(HorChalListV list, int action) {
        this.action = action;
        this.list = list;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                list.refreshList1Adapter();
                return;
            case 1:
                list.refreshList1Kind();
                return;
            case 2:
                list.restoreList1Focus();
                return;
            default:
                list.selectList2Position();
                return;
        }
    }
}
