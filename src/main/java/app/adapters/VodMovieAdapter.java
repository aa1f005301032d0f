/*
 * Binds VodMovie entries to poster rows: Glide loads the image, the title and extra title fill two
 * texts, and the score and remarks texts are hidden when empty. Click, long-click, key-down and
 * focus events from every row go to the ItemListeners with the row's adapter position, and clicks,
 * long-clicks and focus gains also store that position in selectedPosition. setMovies replaces the
 * list, unmarks the old selection's texts, recomputes local midnight for the exImage test and
 * resets selectedPosition to -1. selectItem scrolls and then posts a PositionRunnable for the row,
 * so the caller must set recyclerView first.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.datas.VodMovie;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.home.PositionRunnable;
import app.ui.FocusHolder;
import callbacks.ItemListener;
import zzl.wonderfulmoon.tv.R;

public final class VodMovieAdapter extends RecyclerView.Adapter implements FocusHolder {

    public static final class MovieViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, exImage;
        public TextView upText, downText, remarksText, scoreText;

        public MovieViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.vod_movies_page_c_rv_item_img_v);
            exImage = itemView.findViewById(R.id.vod_movies_page_c_rv_item_ex_img_v);
            upText = itemView.findViewById(R.id.vod_movies_page_c_rv_item_up_text_v);
            downText = itemView.findViewById(R.id.vod_movies_page_c_rv_item_down_text_v);
            remarksText = itemView.findViewById(R.id.vod_movies_page_c_rv_item_remarks_v);
            scoreText = itemView.findViewById(R.id.vod_movies_page_c_rv_item_score_v);
        }
    }

    public ArrayList<ItemListener> listeners;
    /**
     * selectedPosition defaults to 0, but setMovies sets it to -1, so getMovie(selectedPosition)
     * returns null until a row is clicked, long-clicked, focused or selected.
     */
    public int selectedPosition, savedPosition;
    public List<VodMovie> movies;
    public VodMovieAdapter.ClickListener clickListener;
    public VodMovieAdapter.KeyListener keyListener;
    public VodMovieAdapter.FocusListener focusListener;
    public VodMovieAdapter.LongClickListener longClickListener;
    public RecyclerView recyclerView;
    /**
     * Local midnight of the day setMovies last ran. It is 0 until then, so every exImage with a
     * non-negative timestamp stays visible.
     */
    public long todayStartMillis;

    public VodMovieAdapter() {
        clickListener = new VodMovieAdapter.ClickListener(this);
        keyListener = new VodMovieAdapter.KeyListener(this);
        focusListener = new VodMovieAdapter.FocusListener(this);
        longClickListener = new VodMovieAdapter.LongClickListener(this);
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
    public void savePosition() {
        savedPosition = selectedPosition;
    }

    @Override
    public void selectItem(int position) {
        // isValidPosition rejects every position while movies is null or empty.
        if (recyclerView != null && isValidPosition(position)) {
            selectedPosition = position;
            recyclerView.scrollToPosition(position);
            // Posting runs the PositionRunnable after this call returns, which gives the scroll a
            // chance to bind the row first.
            recyclerView.post(new PositionRunnable(this, position, 11));
        }
    }

    @Override
    public int getSavedPosition() {
        return savedPosition;
    }

    @Override
    public int getItemCount() {
        return movies == null ? 0 : movies.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new VodMovieAdapter.MovieViewHolder(inflater.inflate(R.layout.vod_movies_page_c_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VodMovieAdapter.MovieViewHolder h = (VodMovieAdapter.MovieViewHolder) holder;

        // movies is non-null here, because getItemCount is 0 while it is null and RecyclerView
        // binds only positions below that count.
        final VodMovie movie = movies.get(position);

        // Glide's into() replaces any earlier request on the same ImageView, so a recycled holder
        // does not later receive the image of the row it showed before.
        com.bumptech.glide.Glide.with(h.itemView.getContext())
                .load(movie.getImg()).into(h.image);
        h.upText.setText(movie.getTitle());
        h.downText.setText(movie.getExTitle());
        String tmp = movie.getScore();
        // TextUtils.isEmpty treats null and "" alike. Visibility is set on both branches because
        // holders are recycled.
        if (TextUtils.isEmpty(tmp)) {
            h.scoreText.setVisibility(View.GONE);
        } else {
            h.scoreText.setVisibility(View.VISIBLE);
            h.scoreText.setText(tmp);
        }

        tmp = movie.getRemarks();
        if (TextUtils.isEmpty(tmp)) {
            h.remarksText.setVisibility(View.GONE);
        } else {
            h.remarksText.setVisibility(View.VISIBLE);
            h.remarksText.setText(tmp);
        }

        // the extra image is only shown for movies updated today
        h.exImage.setVisibility(todayStartMillis > movie.getCTimeStamp() ? View.GONE : View.VISIBLE);

        h.itemView.setOnClickListener(clickListener);
        h.itemView.setOnKeyListener(keyListener);
        h.itemView.setOnFocusChangeListener(focusListener);
        h.itemView.setOnLongClickListener(longClickListener);
    }

    public VodMovie getMovie(int position) {
        // Returns null for -1 or any index past the end instead of throwing.
        return isValidPosition(position) ? movies.get(position) : null;
    }

    public static final class ClickListener implements View.OnClickListener {
        public VodMovieAdapter adapter;

        public ClickListener(VodMovieAdapter a) {
            adapter = a;
        }

        @Override
        public void onClick(View v) {
            if (adapter != null) try {
                adapter.selectedPosition = adapter.recyclerView.getChildAdapterPosition(v);
                for (ItemListener l : adapter.listeners) {
                    l.onItemClick(v, adapter.selectedPosition);
                }
            } catch (Exception ignored) { }
        }
    }

    public static final class KeyListener implements View.OnKeyListener {
        public VodMovieAdapter adapter;

        public KeyListener(VodMovieAdapter a) {
            adapter = a;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Unlike the kind list, a key-down here leaves savedPosition untouched.
            if (adapter != null && event.getAction() == KeyEvent.ACTION_DOWN) try {
                int position = adapter.recyclerView.getChildAdapterPosition(v);
                for (ItemListener l : adapter.listeners) {
                    l.onItemKeyCode(v, keyCode, event, position);
                }
            } catch (Exception ignored) { }
            // Returning false leaves the key for default focus handling.
            return false;
        }
    }

    public static final class FocusListener implements View.OnFocusChangeListener {
        public VodMovieAdapter adapter;

        public FocusListener(VodMovieAdapter a) {
            adapter = a;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (adapter != null) try {
                int position = adapter.recyclerView.getChildAdapterPosition(v);
                // A missing holder makes the next line throw; the catch drops the event, so
                // selection and listeners stay unchanged.
                VodMovieAdapter.MovieViewHolder holder = (VodMovieAdapter.MovieViewHolder)
                        adapter.recyclerView.findViewHolderForAdapterPosition(position);
                // Both title texts follow focus, and setMovies clears this state on the old
                // selection before the list changes.
                holder.upText.setSelected(hasFocus);
                holder.downText.setSelected(hasFocus);
                if (hasFocus) {
                    adapter.selectedPosition = position;
                    for (ItemListener l : adapter.listeners) {
                        l.onItemSelected(v, position);
                    }
                }
            } catch (Exception ignored) { }
        }
    }

    public static final class LongClickListener implements View.OnLongClickListener {
        public VodMovieAdapter adapter;

        public LongClickListener(VodMovieAdapter a) {
            adapter = a;
        }

        @Override
        public boolean onLongClick(View v) {
            if (adapter != null) try {
                adapter.selectedPosition = adapter.recyclerView.getChildAdapterPosition(v);
                for (ItemListener l : adapter.listeners) {
                    l.onItemLongClick(v, adapter.selectedPosition);
                }
            } catch (Exception ignored) { }
            // Returning true consumes the long press, so no click follows it on that view.
            return true;
        }
    }

    public void setMovies(List<VodMovie> m) {
        // The old selection is unmarked before the list is replaced, because after the notify its
        // position would point into the new list.
        VodMovieAdapter.MovieViewHolder holder = null;
        if (isValidPosition(selectedPosition) && recyclerView != null) {
            holder = (VodMovieAdapter.MovieViewHolder)
                    recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        }
        if (holder != null) {
            holder.upText.setSelected(false);
            holder.downText.setSelected(false);
        }
        // Calendar.getInstance uses the current time in the default time zone. Zeroing the hour,
        // minute, second and millisecond gives local midnight, e.g. a call at 15:30 yields
        // 00:00:00.000 of that day. A stamp equal to that value keeps exImage visible; one unit
        // less hides it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 000);
        todayStartMillis = calendar.getTimeInMillis();
        // m is stored as given; null is accepted and makes the list empty.
        movies = m;
        selectedPosition = -1;
        // A full notify is used because the new list may differ in size and in content at every
        // position.
        notifyDataSetChanged();
    }

    public boolean isValidPosition(int position) {
        return position >= 0 && position < getItemCount();
    }

    public void release() {
        // With recyclerView null, selectItem returns early, and listener events throw inside their
        // try and are dropped.
        recyclerView = null;
        // Clearing each listener's adapter field sends events from views that still hold it into
        // the adapter != null guard.
        if (longClickListener != null) {
            longClickListener.adapter = null;
            longClickListener = null;
        }
        if (clickListener != null) {
            clickListener.adapter = null;
            clickListener = null;
        }
        if (focusListener != null) {
            focusListener.adapter = null;
            focusListener = null;
        }
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }

        movies = null;
    }
}
