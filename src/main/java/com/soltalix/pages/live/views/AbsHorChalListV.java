package com.soltalix.pages.live.views;

import android.view.View;

/**
 * The channel list popup as the live screen drives it: shown over a parent view, dismissed, and
 * released when the screen goes.
 */
public abstract class AbsHorChalListV {

    public abstract void show(View v, boolean isMobile);

    public abstract void dismiss();

    public abstract void release();

    /**
     * With toggle set, flips the favourite mark of the channel on the given row view and saves it.
     */
    public abstract void handleChalInFavWrapper(boolean toggle, View view);
}
