package com.soltalix.views.focus;

import android.view.View;

/**
 * A border that follows the focused view.
 */
public interface FocusBorder {
    /**
     * Moves the border around the view and scales the view by AbsFocusBorder.Options.
     */
    void onFocus(View focusView);

    /**
     * Shows or hides the border around the focused view.
     */
    void setVisible(boolean visible);
}
