package callback;

import android.text.TextUtils;

import com.privatra.lib.utils.Utils;
import com.soltalix.MainActivity;

import utils.ToastUtils;

/**
 * Answers LiveManager's onPay on the main thread: the tips as a hint, and the pay dialog
 * (message 35, which opens none while one shows).
 */
public final class PayRunnable implements Runnable {
    public final MainActivity.MainDataListener listener;
    public final String tips;

    /**
     * isForce is not kept; the same dialog is asked for either way.
     */
    public PayRunnable(MainActivity.MainDataListener listener, String tips, boolean isForce) {
        this.listener = listener;
        this.tips = tips;
    }

    @Override
    public final void run() {
        MainActivity activity = listener.activity;
        // A listener cut off from its activity shows nothing.
        if (activity == null) {
            return;
        }
        // Without tips, only the dialog is asked for.
        if (!TextUtils.isEmpty(tips)) {
            ToastUtils.show(tips);
        }
        Utils.sendMsg(MainActivity.getHandler(activity), 35);
    }
}
