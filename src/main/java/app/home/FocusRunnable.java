/*
 * Selects a position in one of HomeFragment's two adapters, upAdapter when useFirstList is true
 * and downAdapter otherwise. It then sets the container to FOCUS_AFTER_DESCENDANTS so that its
 * children can take focus again. As a Runnable, it can be posted to run later.
 */
package app.home;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class FocusRunnable implements Runnable {
    public final HomeFragment owner;
    public final boolean useFirstList;
    public final int position;
    public final FrameLayout container;
    @Override
    public final void run() {
        if (this.useFirstList) {
            owner.upAdapter.selectPosition(position);
        } else {
            owner.downAdapter.selectPosition(position);
        }
        container.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }
    public FocusRunnable(HomeFragment owner, boolean useFirstList, int position, FrameLayout container) {
        this.owner = owner;
        this.useFirstList = useFirstList;
        this.position = position;
        this.container = container;
    }
}
