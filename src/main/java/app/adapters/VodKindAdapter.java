/*
 * Binds each VodKind's getTranName text into a row and forwards click, key-down and focus events
 * from every row to the registered ItemListeners, along with the row's adapter position.
 * selectedPosition is the shared state: clicks and focus gains write it, and onBindViewHolder
 * colors that row with normalColor and every other row white. highlightItem, unhighlightItem and
 * selectItem post ItemColorTask jobs that recolor or focus a row once the RecyclerView can find
 * its holder. The caller must assign recyclerView first, and release detaches the three listener
 * objects and drops every reference.
 */
package app.adapters;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.datas.VodKind;
import com.soltalix.utils.AppMain;

import java.util.ArrayList;
import java.util.List;

import app.ui.FocusHolder;
import callbacks.ItemListener;
import zzl.wonderfulmoon.tv.R;

public final class VodKindAdapter extends RecyclerView.Adapter implements FocusHolder {
    public static final class KindViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public KindViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.vod_movies_page_lr_text_v);
        }
    }

    /**
     * Listeners are notified in insertion order, and addListener skips null and anything already
     * contained. Every event path iterates this list, so once release nulls it, each event throws
     * inside its try and is dropped.
     */
    public ArrayList<ItemListener> listeners;
    /**
     * selectedPosition starts at 0 by default, so row 0 gets normalColor before any selection.
     * savedPosition is the snapshot taken by savePosition, and any key-down resets it to -1.
     */
    public int selectedPosition, savedPosition;
    public List<VodKind> kinds;
    public VodKindAdapter.ClickListener clickListener;
    public VodKindAdapter.KeyListener keyListener;
    public VodKindAdapter.FocusListener focusListener;
    public RecyclerView recyclerView;
    public int normalColor;

    public VodKindAdapter() {
        // Read once at construction; applyTextColor, and through it ItemColorTask mode 0, use this
        // cached value.
        normalColor = AppMain.res().getColor(R.color.movies_page_item_text_nof_color);
        // One listener object of each kind is shared by all rows; each listener finds its row from
        // the event's view via getChildAdapterPosition.
        clickListener = new VodKindAdapter.ClickListener(this);
        keyListener = new VodKindAdapter.KeyListener(this);
        focusListener = new VodKindAdapter.FocusListener(this);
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
        final int count = getItemCount();
        // Out-of-range positions leave selectedPosition unchanged, e.g. with 5 kinds selectItem(5)
        // or selectItem(-1) does nothing, as does any position while kinds is null.
        if (recyclerView != null && (position >= 0 && position < count)) {
            selectedPosition = position;
            recyclerView.scrollToPosition(position);
            // The work is posted because the scrolled-to row may not be bound yet. ItemColorTask
            // looks the holder up when it runs and skips a missing row; mode 2 takes its default
            // branch, which passes the row's view to Utils.changeFocusV.
            recyclerView.post(new ItemColorTask(this, position, 2));
        }
    }

    @Override
    public void savePosition() {
        savedPosition = selectedPosition;
    }

    @Override
    public int getSavedPosition() {
        return savedPosition;
    }

    @Override
    public int getItemCount() {
        return kinds == null ? 0 : kinds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new VodKindAdapter.KindViewHolder(inflater.inflate(R.layout.vod_movies_page_lr_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VodKindAdapter.KindViewHolder h = (VodKindAdapter.KindViewHolder) holder;

        // kinds is non-null here, because RecyclerView binds only positions below getItemCount,
        // which is 0 while kinds is null.
        VodKind kind = kinds.get(position);
        h.text.setText(kind.getTranName());

        h.itemView.setOnClickListener(clickListener);
        h.itemView.setOnKeyListener(keyListener);
        h.itemView.setOnFocusChangeListener(focusListener);
        // The color is set on both branches because a recycled holder keeps the color of whichever
        // row it showed before.
        if (selectedPosition == position) {
            applyTextColor(h.text);
        } else {
            h.text.setTextColor(Color.WHITE);
        }
    }

    public static final class ClickListener implements View.OnClickListener {
        public VodKindAdapter adapter;

        public ClickListener(VodKindAdapter a) {
            adapter = a;
        }

        @Override
        public void onClick(View v) {
            if (adapter != null) try {
                // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a view with no
                // current position, so listeners can receive -1. After release, recyclerView is
                // null; the resulting exception is swallowed and the click is dropped.
                adapter.selectedPosition = adapter.recyclerView.getChildAdapterPosition(v);
                for (ItemListener l : adapter.listeners) {
                    l.onItemClick(v, adapter.selectedPosition);
                }
            } catch (Exception ignored) { }
        }
    }

    public static final class KeyListener implements View.OnKeyListener {
        public VodKindAdapter adapter;

        public KeyListener(VodKindAdapter a) {
            adapter = a;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (adapter != null && event.getAction() == KeyEvent.ACTION_DOWN) try {
                // The snapshot is cleared before listeners run, so a listener that calls
                // savePosition during the callback keeps its new value.
                adapter.savedPosition = -1;
                int position = adapter.recyclerView.getChildAdapterPosition(v);
                for (ItemListener l : adapter.listeners) {
                    l.onItemKeyCode(v, keyCode, event, position);
                }
            } catch (Exception ignored) { }
            // Returning false leaves the key unconsumed, so default focus navigation still runs
            // after the listeners.
            return false;
        }
    }

    public static final class FocusListener implements View.OnFocusChangeListener {
        public VodKindAdapter adapter;

        public FocusListener(VodKindAdapter a) {
            adapter = a;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (adapter != null) try {
                int position = adapter.recyclerView.getChildAdapterPosition(v);
                VodKindAdapter.KindViewHolder holder = (VodKindAdapter.KindViewHolder)
                        adapter.recyclerView.findViewHolderForAdapterPosition(position);
                // If the holder is not found, this dereference throws and the catch swallows it,
                // so neither selectedPosition nor the listeners are updated.
                holder.text.setSelected(hasFocus);
                if (hasFocus) {
                    adapter.selectedPosition = position;
                    for (ItemListener l : adapter.listeners) {
                        l.onItemSelected(v, position);
                    }
                }
            } catch (Exception ignored) { }
        }
    }

    public void applyTextColor(TextView v) {
        v.setTextColor(normalColor);
    }

    public void highlightItem(int position) {
        if (recyclerView == null) return;
        // The position is not range-checked; an unknown position finds no holder when the task
        // runs, and nothing changes.
        recyclerView.post(new ItemColorTask(this, position, 0));
    }

    public void unhighlightItem(int position) {
        if (recyclerView == null) return;
        recyclerView.post(new ItemColorTask(this, position, 1));
    }

    public VodKind getSelectedKind() {
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            // e.g. selectedPosition -1 after a NO_POSITION click, or 3 when there are 3 kinds,
            // returns null.
            return kinds.get(selectedPosition);
        }
        return null;
    }

    public int indexOf(VodKind k) {
        if (k != null) {
            final int count = getItemCount();
            for (int i = 0; i < count; ++i) {
                // Uses VodKind.equals and returns the lowest matching index; the result is -1 when
                // k is null or nothing matches.
                if (kinds.get(i).equals(k)) return i;
            }
        }
        return -1;
    }

    public void refreshHighlight() {
        highlightItem(selectedPosition);
    }

    public void release() {
        // Views can still hold the listener objects after this. Nulling each listener's adapter
        // field sends later events into the adapter != null guard, so they do nothing.
        recyclerView = null;
        if (clickListener != null) {
            clickListener.adapter = null;
            clickListener = null;
        }
        if (keyListener != null) {
            keyListener.adapter = null;
            keyListener = null;
        }
        if (focusListener != null) {
            focusListener.adapter = null;
            focusListener = null;
        }
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        kinds = null;
    }
}
