package callbacks;

import android.view.KeyEvent;
import android.view.View;

/**
 * What a list adapter tells its owner about its rows.
 */
public interface ItemListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

    /**
     * A row gained focus.
     */
    void onItemSelected(View view, int position);

    /**
     * A key went down on a row. The view and the event may be null when the owner calls it itself.
     */
    void onItemKeyCode(View view, int keyCode, KeyEvent event, int position);
}
