package app.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Locale;

/**
 * The view and message helpers that com.privatra.lib.utils.Utils does not have.
 */
public class ViewUtils {

    /**
     * Like Utils.sendMsg, a pending message with the same what is dropped first, so quick repeats
     * leave one message.
     */
    public static void sendMessage(Handler h, Object obj, Bundle data, int arg1, int arg2, int what, long delay) {
        if (h == null) {
            return;
        }
        h.removeMessages(what);
        Message msg = h.obtainMessage(what, arg1, arg2, obj);
        if (data != null) {
            msg.setData(data);
        }
        h.sendMessageDelayed(msg, delay);
    }

    /**
     * Seconds as HH:MM:SS.
     */
    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
