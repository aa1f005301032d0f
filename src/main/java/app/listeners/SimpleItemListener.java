package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import callbacks.ItemListener;

/**
 * An ItemListener that does nothing; subclasses override only what they need.
 */
public abstract class SimpleItemListener implements ItemListener {
    /**
     * All four bodies are empty and not abstract, so a subclass compiles while overriding only
     * some.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onItemSelected(View view, int position) {
    }

    @Override
    public void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
    }
}
