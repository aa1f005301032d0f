package runnable;

import com.soltalix.MainActivity;

import app.home.HomeFragment;
import app.live2.LivePlayerFragment;

/**
 * Shows on the main thread what a worker-thread listener received. Type 1: the account info
 * changed, so the home page shows the user again. Type 2: a channel's lines could not be loaded,
 * so the live page shows the message.
 */
public final class ShowRunnable implements Runnable {
    public final Object target;
    public final Object value;
    public final int type;

    public ShowRunnable(Object target, Object value, int type) {
        this.target = target;
        this.value = value;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            // Type 1 needs a MainDataListener as its target. Its activity is null once the screen
            // is gone, and then nothing is shown.
            case 1: {
                MainActivity activity = ((MainActivity.MainDataListener) target).activity;
                HomeFragment home = activity == null ? null : MainActivity.getHomePage(activity);
                if (home != null) {
                    home.refreshUser();
                }
                break;
            }
            default: {
                // Any type other than 1 lands here: the target must be a ChalUrlCallback and the
                // value a String, or the casts throw. A null owner shows nothing.
                LivePlayerFragment fragment = ((LivePlayerFragment.ChalUrlCallback) target).owner;
                if (fragment != null) {
                    LivePlayerFragment.showToast(fragment, (String) value);
                }
            }
        }
    }
}
