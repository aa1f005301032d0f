/*
 * Shows a list of plain strings, one row per name. The row at savedPosition is colored normalColor
 * and every other row white. The row count is itemCount, which the caller sets, not names.size().
 * Click, key-down and focus events go to the ItemListeners with the row's adapter position, and
 * clicks and focus gains update selectedPosition. savePosition copies selectedPosition into
 * savedPosition, but row colors change only when rows are rebound. selectItem scrolls and posts a
 * PositionRunnable, so recyclerView must be set first.
 */
package app.adapters;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.utils.AppMain;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.home.PositionRunnable;
import app.ui.FocusHolder;
import callbacks.ItemListener;
import zzl.wonderfulmoon.tv.R;

public final class VodUrlTextAdapter extends RecyclerView.Adapter implements FocusHolder {
    public static final class UrlTextViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public UrlTextViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.vod_movies_url_text_v);
        }
    }

    public ArrayList<ItemListener> listeners;
    /**
     * getItemCount returns itemCount directly, and onBindViewHolder reads names at every position
     * below it, so names must hold at least itemCount entries whenever itemCount is positive.
     * savedPosition starts at 0, so row 0 is colored before any save.
     */
    public int selectedPosition, savedPosition, itemCount;
    public List<String> names;

    public RecyclerView recyclerView;

    public int normalColor;
    public VodUrlTextAdapter.ClickListener clickListener;
    public VodUrlTextAdapter.KeyListener keyListener;
    public VodUrlTextAdapter.FocusListener focusListener;

    public VodUrlTextAdapter() {
        // Cached once from the resource at construction, then applied to the saved row on each
        // bind.
        normalColor = AppMain.res().getColor(R.color.movies_page_item_text_nof_color);
        clickListener = new VodUrlTextAdapter.ClickListener(this);
        keyListener = new VodUrlTextAdapter.KeyListener(this);
        focusListener = new VodUrlTextAdapter.FocusListener(this);
        listeners = new ArrayList<>();
    }

    public void addListener(ItemListener l) {
        if (l != null && listeners != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void delListener(ItemListener l) {
        if (l != null && listeners != null) listeners.remove(l);
    }

    @Override
    public void selectItem(int position) {
        // The range check uses itemCount, e.g. with itemCount 4, both selectItem(4) and
        // selectItem(-1) are ignored.
        if (recyclerView != null && (position >= 0 && position < itemCount)) {
            selectedPosition = position;
            recyclerView.scrollToPosition(position);
            // Posting runs the PositionRunnable after this call, once the scroll has had a chance
            // to bind the row.
            recyclerView.post(new PositionRunnable(this, position, 12));
        }
    }

    @Override
    public int getSavedPosition() {
        return savedPosition;
    }

    @Override
    public void savePosition() {
        savedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new VodUrlTextAdapter.UrlTextViewHolder(inflater.inflate(R.layout.vod_movies_url_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VodUrlTextAdapter.UrlTextViewHolder h = (VodUrlTextAdapter.UrlTextViewHolder) holder;

        // Assumes the position is also a valid index into names; see itemCount.
        final String name = names.get(position);

        h.text.setText(name);

        h.itemView.setOnClickListener(clickListener);
        h.itemView.setOnKeyListener(keyListener);
        h.itemView.setOnFocusChangeListener(focusListener);

        // highlight the saved position
        if (position == savedPosition) {
            // The color is set on both branches because a recycled holder keeps the color of the
            // row it showed before.
            h.text.setTextColor(normalColor);
        } else {
            // Rows that are not saved are white.
            h.text.setTextColor(Color.WHITE);
        }
    }

    public static final class ClickListener implements View.OnClickListener {
        public VodUrlTextAdapter adapter;

        public ClickListener(VodUrlTextAdapter a) {
            adapter = a;
        }

        @Override
        public void onClick(View v) {
            if (adapter != null) try {
                // A detached view gives NO_POSITION (-1), which is stored and passed to listeners.
                // A null recyclerView throws, and the click is dropped by the catch.
                adapter.selectedPosition = adapter.recyclerView.getChildAdapterPosition(v);
                for (ItemListener l : adapter.listeners) {
                    l.onItemClick(v, adapter.selectedPosition);
                }
            } catch (Exception ignored) { }
        }
    }

    public static final class KeyListener implements View.OnKeyListener {
        public VodUrlTextAdapter adapter;

        public KeyListener(VodUrlTextAdapter a) {
            adapter = a;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (adapter != null && event.getAction() == KeyEvent.ACTION_DOWN) try {
                int position = adapter.recyclerView.getChildAdapterPosition(v);
                for (ItemListener l : adapter.listeners) {
                    l.onItemKeyCode(v, keyCode, event, position);
                }
            } catch (Exception ignored) { }
            // Returning false lets default focus navigation handle the key after the listeners.
            return false;
        }
    }

    public static final class FocusListener implements View.OnFocusChangeListener {
        public VodUrlTextAdapter adapter;

        public FocusListener(VodUrlTextAdapter a) {
            adapter = a;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (adapter != null) try {
                int position = adapter.recyclerView.getChildAdapterPosition(v);
                VodUrlTextAdapter.UrlTextViewHolder holder = (VodUrlTextAdapter.UrlTextViewHolder)
                        adapter.recyclerView.findViewHolderForAdapterPosition(position);
                // A missing holder throws here, so the catch drops the focus event before
                // selectedPosition or the listeners are touched.
                Objects.requireNonNull(holder);
                if (hasFocus) {
                    adapter.selectedPosition = position;
                    for (ItemListener l : adapter.listeners) {
                        l.onItemSelected(v, position);
                    }
                }
            } catch (Exception ignored) { }
        }
    }
}
