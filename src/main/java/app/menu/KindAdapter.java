/*
 * Shows a list of LiveKindObj entries as TextView rows holding each column name, and marks one row
 * by swapping its background drawable. Row focus, click and key-down events are mapped to layout
 * positions through recyclerView and forwarded to one ItemListener. The row count comes from the
 * count field, not from the list, so the owner must keep count no larger than kinds.size(). The
 * selection methods act directly on a bound view holder when the row is on screen. Otherwise they
 * scroll to the row and post a PositionRunnable carrying this adapter and the position.
 */
package app.menu;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privatra.lib.utils.MLog;
import com.privatra.lib.utils.Utils;
import com.soltalix.datas.LiveKindObj;
import com.soltalix.utils.AppMain;

import java.util.List;

import app.home.PositionRunnable;
import callbacks.ItemListener;
import zzl.wonderfulmoon.tv.R;

public final class KindAdapter extends RecyclerView.Adapter<KindAdapter.KindViewHolder> {

    public ItemListener listener;
    public LayoutInflater inflater;
    public KindFocusListener focusListener;
    public KindClickListener clickListener;
    public KindKeyListener keyListener;
    public RecyclerView recyclerView;
    public int count;
    public List<LiveKindObj> kinds;

    /**
     * -1 means no row is marked, so no bound row gets the kind_item_f background until
     * setMarkedSelection succeeds.
     */
    public int selectedPosition = -1;

    public KindAdapter() {
        this.inflater = LayoutInflater.from(AppMain.ctx());
        this.focusListener = new KindFocusListener(this);
        this.clickListener = new KindClickListener(this);
        this.keyListener = new KindKeyListener(this);
    }

    public void setOnAdapterItemListener(ItemListener listener) {
        this.listener = listener;
    }

    public static final class KindViewHolder extends RecyclerView.ViewHolder {

        public KindViewHolder(View v) {
            super(v);
        }
    }

    public static final class KindFocusListener implements View.OnFocusChangeListener {
        public KindAdapter adapter;

        public KindFocusListener(KindAdapter a) {
            this.adapter = a;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && adapter != null && adapter.listener != null) {
                int position = adapter.recyclerView.getChildLayoutPosition(v);
                adapter.listener.onItemSelected(v, position);
            }
        }
    }

    public static final class KindClickListener implements View.OnClickListener {
        public KindAdapter adapter;

        public KindClickListener(KindAdapter a) {
            this.adapter = a;
        }

        @Override
        public final void onClick(View v) {
            if (adapter != null && adapter.listener != null) {
                int position = adapter.recyclerView.getChildLayoutPosition(v);
                adapter.listener.onItemClick(v, position);
            }
        }
    }

    public static final class KindKeyListener implements View.OnKeyListener {
        public KindAdapter adapter;

        public KindKeyListener(KindAdapter a) {
            this.adapter = a;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (adapter != null && adapter.listener != null) {
                    int position = adapter.recyclerView.getChildLayoutPosition(v);
                    adapter.listener.onItemKeyCode(v, keyCode, event, position);
                }
            }

            return false;
        }
    }

    @Override
    public final KindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.live_kind_item, parent, false);
        return new KindViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(KindViewHolder holder, int position) {
        LiveKindObj obj = this.kinds.get(position);
        // The row layout's root view is cast to a TextView, so live_kind_item must have a TextView
        // root or this cast fails.
        TextView tv = (TextView) holder.itemView;
        String colname = obj.getColName();
        tv.setText(colname);

        int resId = R.drawable.kind_bg;

        // The background is set on every bind, which also resets a recycled view that was marked
        // while it showed a different position.
        if (position == selectedPosition) {
            resId = R.drawable.kind_item_f;
        }

        holder.itemView.setBackgroundResource(resId);
        // The listeners are reattached on each bind; the same three instances serve all rows and
        // look up the position when the event fires.
        holder.itemView.setOnFocusChangeListener(this.focusListener);
        holder.itemView.setOnClickListener(this.clickListener);
        holder.itemView.setOnKeyListener(this.keyListener);
    }

    @Override
    public final int getItemCount() {
        // This value is not derived from kinds. If count is 5 but kinds holds 3 entries, binding
        // position 3 throws IndexOutOfBoundsException.
        return this.count;
    }

    public final void setMarkedSelection(int position) {
        MLog.d("MASTLIB", "KindAdapter marketSel " + position);

        // findViewHolderForAdapterPosition returns null when that row is not currently laid out,
        // for example when it is scrolled off screen.
        KindViewHolder mvHolder = (KindViewHolder) this.recyclerView.findViewHolderForAdapterPosition(position);
        if (mvHolder != null) {
            // selectedPosition changes only when the holder exists. On the off-screen path it is
            // left as it was, and this method does not clear the background of the previously
            // marked row.
            selectedPosition = position;
            mvHolder.itemView.setBackgroundResource(R.drawable.kind_item_f);
        } else {
            MLog.e("MASTLIB", "KindAdapter marketSel mvHolder null");
            this.recyclerView.scrollToPosition(position);
            // The runnable is built with 0 here, while setSelection passes 1. post queues it on
            // the UI thread, so it runs after this method returns and after the scroll has been
            // requested.
            this.recyclerView.post(new PositionRunnable(this, position, 0));
        }
    }

    /**
     * Restores the plain kind_bg background on a row that is on screen but leaves selectedPosition
     * unchanged. A later rebind of that position therefore shows kind_item_f again. Off-screen
     * rows are skipped.
     */
    public final void resumeSelection(int position) {

        MLog.d("MASTLIB", "KindAdapter resumeSel " + position);
        KindViewHolder mvHolder = (KindViewHolder) this.recyclerView.findViewHolderForAdapterPosition(position);
        if (mvHolder != null) {
            mvHolder.itemView.setBackgroundResource(R.drawable.kind_bg);
        }
    }

    /**
     * Passes the row to Utils.focusV with true and gives it the plain kind_bg background without
     * touching selectedPosition. An off-screen row is scrolled to and handed to a PositionRunnable
     * built with 1.
     */
    public final void setSelection(int position) {
        MLog.d("MASTLIB", "KindAdapter setSelection " + position);

        KindViewHolder mvHolder = (KindViewHolder) this.recyclerView.findViewHolderForAdapterPosition(position);
        if (mvHolder != null) {
            MLog.d("MASTLIB", "KindAdapter setSelection mvHolder");
            Utils.focusV(mvHolder.itemView, true);
            mvHolder.itemView.setBackgroundResource(R.drawable.kind_bg);
        } else {

            MLog.e("MASTLIB", "KindAdapter setSelection mvHolder null");
            this.recyclerView.scrollToPosition(position);
            this.recyclerView.post(new PositionRunnable(this, position, 1));
        }
    }
}
