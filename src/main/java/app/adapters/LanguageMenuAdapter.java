/*
 * Lists language names as menu rows and relays clicks, key events and focus gains to registered
 * ItemListener objects. The row count comes from the public itemCount field rather than from
 * languages, so a caller sets both and keeps itemCount no larger than languages.size(). Listeners
 * live in a list with a parallel listenerCount, which the add and delete methods keep in step. The
 * three per-row listener objects loop over the first listenerCount entries. recyclerView is
 * captured when the adapter is attached, and release() cuts the per-row listeners off from the
 * adapter, so later events on rows bound earlier do nothing.
 */
package app.adapters;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ItemListener;

import com.coorchice.library.SuperTextView;

import java.util.ArrayList;
import java.util.List;

import zzl.wonderfulmoon.tv.R;

public final class LanguageMenuAdapter extends RecyclerView.Adapter
{
    public List<String> languages;

    /**
     * The value getItemCount returns; any position at or beyond languages.size() makes
     * languages.get throw in onBindViewHolder.
     */
    public int itemCount;
    /**
     * Equals listeners.size() only while the list is changed through addRvItemListener and
     * delRvItemListener; the event loops rely on this count, not on the list size.
     */
    public int listenerCount;
    public RecyclerView recyclerView;

    public ClickListener clickListener ;
    public KeyListener   keyListener   ;
    public FocusListener focusListener ;
    public ArrayList<ItemListener> listeners;

    public LanguageMenuAdapter() {
        // The three listener fields are still null here, so release() changes nothing; fresh
        // listeners are created right after.
        release();
        clickListener = new ClickListener(this);
        keyListener = new KeyListener(this);
        focusListener = new FocusListener(this);
        listeners = new ArrayList<ItemListener>();
    }

    /**
     * Nulls and duplicates are ignored, so listenerCount grows by one only when a new entry is
     * actually added.
     */
    public void addRvItemListener(ItemListener itemListener) {
        if (itemListener != null && listeners != null) {
            if (listeners.indexOf(itemListener) < 0) {
                listeners.add(itemListener);
                ++listenerCount;
            }
        }
    }

    /**
     * Only an entry found in the list lowers listenerCount, which stops the count from drifting
     * below the list size.
     */
    public void delRvItemListener(ItemListener itemListener) {
        if (itemListener != null && listeners != null) {
            if (listeners.indexOf(itemListener) >= 0) {
                listeners.remove(itemListener);
                --listenerCount;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_menu_item, parent, false);
        return new LanguageMenuAdapter.LanguageViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
        final String language = languages.get(position);
        viewHolder.label.setText(language);
        if (viewHolder.itemView != null) {
            viewHolder.itemView.setOnClickListener(clickListener);
            viewHolder.itemView.setOnFocusChangeListener(focusListener);
            viewHolder.itemView.setOnKeyListener(keyListener);
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The only place recyclerView is set; before attachment the listeners' position lookups
        // throw and are swallowed.
        this.recyclerView = recyclerView;
    }

    @Override
    public final int getItemCount() {
        // Not taken from languages: with five names in languages but itemCount 0, the menu shows
        // no rows.
        return itemCount;
    }

    // Detaches the current item listeners from this adapter and drops them.
    public final void release() {
        // After release the fields are null, so later binds clear the rows' listeners; rows bound
        // earlier keep their listener objects, which now return early because their adapter is
        // null.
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
    }

    public static final class LanguageViewHolder extends RecyclerView.ViewHolder
    {
        public SuperTextView label;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.language_menu_item_v);
        }
    }

    public static final class FocusListener implements View.OnFocusChangeListener
    {
        public LanguageMenuAdapter adapter;

        public FocusListener(LanguageMenuAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onFocusChange(View itemView, boolean hasFocus) {
            if (adapter == null) return;
            try {
                final int position = adapter.recyclerView.getChildAdapterPosition(itemView);
                if (hasFocus) {
                    // Only focus gains are reported; losing focus does nothing in this listener.
                    final int count = adapter.listenerCount;
                    for (int i = 0; i < count; i++) {
                        adapter.listeners.get(i).onItemSelected(itemView, position);
                    }
                }
            } catch (Exception ignore) {}
        }
    }

    public static final class KeyListener implements View.OnKeyListener
    {
        public LanguageMenuAdapter adapter;

        public KeyListener(LanguageMenuAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final boolean onKey(View itemView, int keyCode, KeyEvent event) {
            // Everything except ACTION_UP is forwarded, which covers ACTION_DOWN and
            // ACTION_MULTIPLE, so each press reaches listeners on the down stroke.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                if(adapter != null) {
                    try {
                        final int position = adapter.recyclerView.getChildAdapterPosition(itemView);
                        final int count = adapter.listenerCount;
                        for (int i = 0; i < count; i++) {
                            adapter.listeners.get(i).onItemKeyCode(itemView, keyCode, event, position);
                        }
                    } catch (Exception ignore) {}
                }
            }
            // The key is never consumed, so normal focus navigation still takes place.
            return false;
        }
    }

    public static final class ClickListener implements View.OnClickListener
    {
        public LanguageMenuAdapter adapter;

        public ClickListener(LanguageMenuAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View itemView) {
            if (adapter == null) return;
            try {
                final int position = adapter.recyclerView.getChildAdapterPosition(itemView);
                final int count = adapter.listenerCount;
                // Listeners are called by index 0..listenerCount-1 in registration order; an
                // exception from one of them ends the loop for the rest.
                for (int i = 0; i < count; i++) {
                    adapter.listeners.get(i).onItemClick(itemView, position);
                }
            } catch (Exception ignore) {}
        }
    }
}
