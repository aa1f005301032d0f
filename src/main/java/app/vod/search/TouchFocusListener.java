/*
 * On each touch-down, makes the host's search field focusable, including in touch mode, requests
 * focus for it and posts UiTask code 13 to it. Returning false leaves the event to other handlers.
 */
package app.vod.search;

import android.view.MotionEvent;
import android.view.View;

import app.tasks.UiTask;

public final class TouchFocusListener implements View.OnTouchListener {
    public final SearchPage host;
    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            host.searchEdit.setFocusable(true);
            host.searchEdit.setFocusableInTouchMode(true);
            host.searchEdit.requestFocus();
            host.searchEdit.post(new UiTask(host, 13));
        }
        return false;
    }

    public TouchFocusListener(SearchPage host) {
        this.host = host;
    }
}
