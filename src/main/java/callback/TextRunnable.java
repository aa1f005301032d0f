package callback;

import com.soltalix.MainActivity;

import utils.ToastUtils;

/**
 * Shows on the main thread a text that LiveManager sent: type 0 a hint (a toast), type 1 a notice
 * the user must read (a tips dialog that closes without ending the app).
 */
public final class TextRunnable implements Runnable {
    public final MainActivity.MainDataListener listener;
    public final String text;
    public final int type;

    public TextRunnable(MainActivity.MainDataListener listener, String text, int type) {
        this.listener = listener;
        this.text = text;
        this.type = type;
    }

    @Override
    public final void run() {
        MainActivity activity = listener.activity;
        // A listener cut off from its activity drops the text.
        if (activity == null) {
            return;
        }
        // Any type other than 0 shows the dialog, not only type 1.
        if (type == 0) {
            ToastUtils.show(text);
        } else {
            MainActivity.showTips(activity, 1, text, null, true, false);
        }
    }
}
