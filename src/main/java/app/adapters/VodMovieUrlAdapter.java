/*
 * Shows one row per VodMovieUrl, labeled with the entry's text or, when showTitleText is false,
 * with its getIndex() plus one. Click, key-down and focus events from every row go to the
 * ItemListeners with the row's adapter position. Clicks and focus gains also record that position
 * in selectedPosition, and savePosition copies it into savedPosition. selectItem scrolls to a row
 * and posts a PositionRunnable for it, so the caller must assign recyclerView first.
 */
package app.adapters;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.datas.VodMovieUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.home.PositionRunnable;
import app.ui.FocusHolder;
import callbacks.ItemListener;
import zzl.wonderfulmoon.tv.R;

public final class VodMovieUrlAdapter extends RecyclerView.Adapter implements FocusHolder {
    public static final class UrlViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public UrlViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.vod_movie_details_js_item_text_v);
        }
    }

    public ArrayList<ItemListener> listeners;
    public int selectedPosition, savedPosition;
    public List<VodMovieUrl> urls;

    public RecyclerView recyclerView;

    /**
     * Read only at bind time, so a change affects each row when it is next bound; rows already on
     * screen keep their label until a notify.
     */
    public boolean showTitleText;
    public VodMovieUrlAdapter.ClickListener clickListener;
    public VodMovieUrlAdapter.KeyListener keyListener;
    public VodMovieUrlAdapter.FocusListener focusListener;

    public VodMovieUrlAdapter() {
        clickListener = new VodMovieUrlAdapter.ClickListener(this);
        keyListener = new VodMovieUrlAdapter.KeyListener(this);
        focusListener = new VodMovieUrlAdapter.FocusListener(this);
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
        // Positions outside 0..count-1 are ignored and leave selectedPosition as it was, e.g. any
        // position while urls is null.
        if (recyclerView != null && (position >= 0 && position < count)) {
            selectedPosition = position;
            recyclerView.scrollToPosition(position);
            // Posting defers the PositionRunnable until after this call, which gives the scroll a
            // chance to bind the row first.
            recyclerView.post(new PositionRunnable(this, position, 10));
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
        return urls == null ? 0 : urls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new VodMovieUrlAdapter.UrlViewHolder(inflater.inflate(R.layout.vod_movie_details_js_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VodMovieUrlAdapter.UrlViewHolder h = (VodMovieUrlAdapter.UrlViewHolder) holder;

        // urls is non-null here, because getItemCount is 0 while it is null.
        VodMovieUrl url = urls.get(position);

        // Adding one turns index 0 into the label "1" and index 9 into "10".
        h.text.setText(showTitleText ? url.getText() : String.valueOf(url.getIndex() + 1));

        h.itemView.setOnClickListener(clickListener);
        h.itemView.setOnKeyListener(keyListener);
        h.itemView.setOnFocusChangeListener(focusListener);
    }

    public static final class ClickListener implements View.OnClickListener {
        public VodMovieUrlAdapter adapter;

        public ClickListener(VodMovieUrlAdapter a) {
            adapter = a;
        }

        @Override
        public void onClick(View v) {
            if (adapter != null) try {
                // A view with no current position yields NO_POSITION (-1), and that value is
                // stored and passed to listeners.
                adapter.selectedPosition = adapter.recyclerView.getChildAdapterPosition(v);
                for (ItemListener l : adapter.listeners) {
                    l.onItemClick(v, adapter.selectedPosition);
                }
            } catch (Exception ignored) { }
        }
    }

    public static final class KeyListener implements View.OnKeyListener {
        public VodMovieUrlAdapter adapter;

        public KeyListener(VodMovieUrlAdapter a) {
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
            // Returning false leaves the key unconsumed for default focus navigation.
            return false;
        }
    }

    public static final class FocusListener implements View.OnFocusChangeListener {
        public VodMovieUrlAdapter adapter;

        public FocusListener(VodMovieUrlAdapter a) {
            adapter = a;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (adapter != null) try {
                int position = adapter.recyclerView.getChildAdapterPosition(v);
                VodMovieUrlAdapter.UrlViewHolder holder = (VodMovieUrlAdapter.UrlViewHolder)
                        adapter.recyclerView.findViewHolderForAdapterPosition(position);
                // requireNonNull throws when the row has no holder, so the catch drops the event
                // and neither selectedPosition nor the listeners change. Unlike the movie list, no
                // text selection state is toggled here.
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
