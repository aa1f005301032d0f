/*
 * Shows VodMovie entries as poster cards with two title lines, an optional score and remarks, and
 * an extra poster image whose visibility depends on cutoffTime. Clicks, key presses and focus
 * gains are relayed to registered ItemListener objects. The shared focus listener finds the row's
 * holder through recyclerView, toggles selection on both text lines, and then notifies listeners
 * of gains. The holder's updateFocus can also move focusBorderUtils onto the row, but the focus
 * listener passes border as false, so only the text selection changes there. recyclerView,
 * cutoffTime and focusBorderUtils are public fields set from outside; rows already bound keep the
 * extra-poster visibility computed at their last bind.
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

import callbacks.ItemListener;
import app.home.PositionRunnable;

import com.bumptech.glide.Glide;
import com.soltalix.datas.VodMovie;
import com.soltalix.pages.vod.views.FocusBorderUtils;

import java.util.ArrayList;
import java.util.List;

import com.privatra.lib.utils.Utils;
import zzl.wonderfulmoon.tv.R;

public final class VodUpAdapter extends RecyclerView.Adapter
{
    /**
     * getItemCount treats null as an empty list.
     */
    public List<VodMovie> movies;

    /**
     * Last index accepted by selectPosition; only written in this class.
     */
    public int position;
    /**
     * Compared with each movie's getCTimeStamp() at bind time. At its default of 0, the extra
     * poster shows for any movie whose stamp is 0 or greater.
     */
    public long cutoffTime;
    public RecyclerView recyclerView;

    public ClickListener clickListener = new VodUpAdapter.ClickListener(this);
    public KeyListener keyListener = new VodUpAdapter.KeyListener(this);
    public FocusListener focusListener = new VodUpAdapter.FocusListener(this);

    public ArrayList<ItemListener> listeners = new ArrayList<ItemListener>();
    /**
     * Used only by VodUpViewHolder.updateFocus when called with border set to true.
     */
    public FocusBorderUtils focusBorderUtils;
    public VodUpAdapter() {
    }

    public void addListener(ItemListener listener) {
        if (listener != null && listeners != null && listeners.contains(listener) == false) {
            listeners.add(listener);
        }
    }

    public void delListener(ItemListener listener) {
        if (listener != null && listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vod_home_up_rv_item, viewGroup, false);
        return new VodUpViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VodUpViewHolder vodUpViewHolder = (VodUpViewHolder) holder;
        final View    itemView    = vodUpViewHolder.itemView;
        final VodMovie movie       = movies.get(position);
        final String   poster      = movie.getImg();
        final String   score       = movie.getScore();
        final String   remarks     = movie.getRemarks();
        final String   upText      = movie.getTitle();
        final String   downText    = movie.getExTitle();
        final long     cTimeStamp  = movie.getCTimeStamp();

        // Glide loads the poster string into the image view asynchronously, tied to the item
        // view's context.
        Glide.with(itemView.getContext()).load(poster).into(vodUpViewHolder.poster);
        vodUpViewHolder.upText.setText(upText);
        vodUpViewHolder.downText.setText(downText);
        // TextUtils.isEmpty is true for null as well as zero length, so a missing score hides the
        // view rather than showing a blank badge.
        if (TextUtils.isEmpty(score)) {
            vodUpViewHolder.score.setVisibility(View.GONE);
        } else {
            vodUpViewHolder.score.setVisibility(View.VISIBLE);
            vodUpViewHolder.score.setText(score);
        }
        // Remarks follow the same rule: null or zero length hides the view, anything else shows it
        // with the text.
        if (TextUtils.isEmpty(remarks)) {
            vodUpViewHolder.remarks.setVisibility(View.GONE);
        } else {
            vodUpViewHolder.remarks.setVisibility(View.VISIBLE);
            vodUpViewHolder.remarks.setText(remarks);
        }
        // Hidden only when cutoffTime is strictly later: with a cutoff of 1000, a stamp of 900
        // gives GONE, while a stamp of 1000 or 1200 gives VISIBLE.
        vodUpViewHolder.exPoster.setVisibility(cutoffTime > cTimeStamp ? View.GONE : View.VISIBLE);

        // These shared listener objects find the row from the view at event time.
        vodUpViewHolder.itemView.setOnClickListener(clickListener);
        vodUpViewHolder.itemView.setOnKeyListener(keyListener);
        vodUpViewHolder.itemView.setOnFocusChangeListener(focusListener);
    }

    public static final class VodUpViewHolder extends RecyclerView.ViewHolder
    {
        public TextView remarks;
        public TextView upText;
        public TextView downText;
        public TextView score;
        public ImageView exPoster;
        public ImageView poster;
        public VodUpViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.vod_home_up_rv_item_img_v);
            exPoster = itemView.findViewById(R.id.vod_home_up_rv_item_ex_img_v);
            upText = itemView.findViewById(R.id.vod_home_up_rv_item_up_text_v);
            downText = itemView.findViewById(R.id.vod_home_up_rv_item_down_text_v);
            remarks = itemView.findViewById(R.id.vod_home_up_rv_item_remarks_v);
            score = itemView.findViewById(R.id.vod_home_up_rv_item_score_v);
        }

        /**
         * Text selection on both lines always follows hasFocus. With border true, it also calls
         * Utils.changeFocusV on the row and, on a gain with focusBorderUtils set, moves the border
         * there.
         */
        public final void updateFocus(VodUpAdapter adapter, final boolean hasFocus, boolean border) {
            upText.setSelected(hasFocus);
            downText.setSelected(hasFocus);
            if (border) {
                // Called on a loss as well as a gain, since it comes before the hasFocus check.
                Utils.changeFocusV(this.itemView, true, true);
                if (this.itemView != null && hasFocus) {
                    if (adapter.focusBorderUtils != null) {
                        adapter.focusBorderUtils.exec(this.itemView);
                    }
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return movies == null ? 0 : movies.size();
    }

    public static final class FocusListener implements View.OnFocusChangeListener
    {
        public VodUpAdapter adapter;

        public FocusListener(VodUpAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (adapter != null) {
                try {
                    // With no adapter position, the holder lookup returns null, and the call below
                    // throws into the empty catch, so neither the text selection nor the listeners
                    // are updated.
                    final int position = adapter.recyclerView.getChildAdapterPosition(view);
                    final VodUpAdapter.VodUpViewHolder holder = (VodUpAdapter.VodUpViewHolder) adapter.recyclerView.findViewHolderForAdapterPosition(position);
                    // border is false here, so only the two text lines change their selected
                    // state.
                    holder.updateFocus(adapter, hasFocus, false);
                    if (hasFocus) {
                        for (ItemListener listener : adapter.listeners) {
                            listener.onItemSelected(view, position);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public static final class KeyListener implements View.OnKeyListener
    {
        public VodUpAdapter adapter;

        public KeyListener(VodUpAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            // ACTION_DOWN only, so one press reaches listeners once.
            if (adapter != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    final int position = adapter.recyclerView.getChildAdapterPosition(view);
                    for (ItemListener listener : adapter.listeners) {
                        listener.onItemKeyCode(view, keyCode, event, position);
                    }
                } catch (Exception e) {
                }
            }
            // false leaves the key for default handling such as focus movement.
            return false;
        }
    }

    public static final class ClickListener implements View.OnClickListener
    {
        public VodUpAdapter adapter;

        public ClickListener(VodUpAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View view) {
            if (adapter != null) {
                try {
                    // One try covers the whole loop, so an exception from a listener ends delivery
                    // of that click to the rest.
                    final int position = adapter.recyclerView.getChildAdapterPosition(view);
                    for (ItemListener listener : adapter.listeners) {
                        listener.onItemClick(view, position);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * True also when movies is null, since getItemCount() reports zero then.
     */
    public final boolean isEmpty() {
        return getItemCount() <= 0;
    }

    /**
     * Accepts 0..getItemCount()-1; with 6 movies, an index of 6 returns silently. An accepted
     * index is scrolled to, and a PositionRunnable is posted to run after the scroll request.
     */
    public final void selectPosition(int position) {
        if (recyclerView == null || position < 0 || position >= getItemCount()) {
            return;
        }
        this.position = position;
        recyclerView.scrollToPosition(position);
        recyclerView.post(new PositionRunnable(this, position, 9));
    }
}
