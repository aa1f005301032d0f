package utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.soltalix.utils.AppMain;

/**
 * Short toasts: a plain one from the application, or a styled one placed and sized by the caller.
 */
public class ToastUtils {

    public static void show(String text) {
        // Takes its Context from AppMain, so callers need none of their own.
        Toast.makeText(AppMain.ctx(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the text centred in a box of the given width, with the given gravity and vertical
     * offset on screen; sizes are in pixels.
     */
    public static Toast showToast(Context context, String text, int gravity, int yOffset, int textSize, int width) {
        // The toast's whole view is this TextView, so no system styling applies.
        TextView textView = new TextView(context);
        textView.setText(text);
        // Taken as raw pixels, so the user's font scale does not change it.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setGravity(Gravity.CENTER);
        textView.setWidth(width);
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The horizontal offset is always 0; only the vertical one comes from the caller.
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
        return toast;
    }
}
