/*
 * Binds the channels of one list page to rows and reports every row event to a single
 * ItemListener. setData fixes count and lastIndex, which getItemCount, getChal and setSelection
 * bound themselves by. The constructor creates one instance of each of the four handler classes,
 * and every bound row shares them. Each handler reads the row's layout position from recyclerView,
 * which the owner sets. At bind time the host's currentChal decides which row shows the play
 * badge, so notifyDataSetChanged also refreshes that badge.
 */
package adapters;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privatra.lib.utils.Utils;
import com.soltalix.datas.LiveChalObj;
import com.soltalix.utils.AppMain;

import java.util.List;

import app.live2.LivePlayerFragment;
import callbacks.ItemListener;
import zzl.wonderfulmoon.tv.R;

/**
 * The channels of one page of the live channel list. Each row shows the channel number (or the
 * "playing" badge for the host's current channel), the name, and as its third child the favourite
 * mark. Row events go to the one ItemListener, tagged with the row's layout position.
 */
public final class ChalAdapter extends RecyclerView.Adapter<ChalAdapter.ChalViewHolder> {

    /**
     * Supplies currentChal at bind time; when it is null, no row shows the play badge.
     */
    public LivePlayerFragment host;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Each handler checks this for null, so row events that arrive before setOnAdapterItemListener
     * are dropped.
     */
    public ItemListener itemListener;
    /**
     * The owner sets this field. setSelection does nothing while it is null, and the handlers read
     * layout positions from it.
     */
    public RecyclerView recyclerView;
    public List<LiveChalObj> chals;
    /**
     * Row count of the page, and index of its last row (-1 when empty).
     */
    public int count;
    public int lastIndex = -1;
    /**
     * The row that last gained focus.
     */
    public View focusedView;
    /**
     * Every row is given these same four instances. Each handler finds its row from the View
     * passed to it, so binding creates no new listener objects.
     */
    public KeyHandler keyHandler;
    public ClickHandler clickHandler;
    public FocusHandler focusHandler;
    public LongClickHandler longClickHandler;

    public ChalAdapter(LivePlayerFragment host) {
        this.host = host;
        this.context = AppMain.ctx();
        this.inflater = LayoutInflater.from(context);
        this.keyHandler = new KeyHandler(this);
        this.clickHandler = new ClickHandler(this);
        this.focusHandler = new FocusHandler(this);
        this.longClickHandler = new LongClickHandler(this);
    }

    public void setOnAdapterItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * The list is kept as given; null counts as empty.
     */
    public final void setData(List<LiveChalObj> data) {
        this.chals = data;
        // Example: five channels give count 5 and lastIndex 4. A null list gives 0 and -1, so
        // getItemCount reports no rows.
        this.count = data == null ? 0 : data.size();
        this.lastIndex = count - 1;
        notifyDataSetChanged();
    }

    public final int indexOfChal(LiveChalObj chal) {
        // Uses the list's equals, so an equal but distinct LiveChalObj still matches. The result
        // is also -1 when no list is set.
        return chals == null ? -1 : chals.indexOf(chal);
    }

    public final LiveChalObj getChal(int position) {
        // A negative or out-of-range position returns null instead of throwing.
        if (chals == null || position < 0 || position >= count) {
            return null;
        }
        return chals.get(position);
    }

    /**
     * Focuses the row; a position outside the page focuses the first row. If the row is not laid
     * out yet, the list scrolls to it and the focus is retried once after layout.
     */
    public final void setSelection(int position) {
        if (count <= 0 || recyclerView == null) {
            return;
        }
        // Example: with count 8, a position of 12 or -1 becomes 0, and 5 stays 5.
        final int pos = position < 0 || position >= count ? 0 : position;
        ChalViewHolder holder = (ChalViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder != null) {
            Utils.focusV(holder.itemView, true);
        } else {
            // Scrolling lays the row out on a later pass. The posted runnable runs after that
            // pass, re-reads recyclerView and looks the holder up again. If the holder is still
            // missing, the focus stays where it was and there is no further retry.
            recyclerView.scrollToPosition(pos);
            recyclerView.post(() -> {
                ChalViewHolder h = recyclerView == null ? null : (ChalViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
                if (h != null) {
                    Utils.focusV(h.itemView, true);
                }
            });
        }
    }

    public static final class ChalViewHolder extends RecyclerView.ViewHolder {
        public TextView badge;
        public TextView name;
        public View fav;

        public ChalViewHolder(View itemView) {
            super(itemView);
            badge = itemView.findViewById(R.id.list1_id);
            name = itemView.findViewById(R.id.list1_name);
            fav = itemView.findViewById(R.id.list1_fav);
        }
    }

    @Override
    public final ChalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.live_chal_item, parent, false);
        return new ChalViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(ChalViewHolder holder, int position) {
        LiveChalObj chal = chals.get(position);
        // The playing channel shows the play badge instead of its number.
        boolean playing = host != null && chal.equals(host.currentChal);
        // Empty text leaves the play drawable on its own; any other row shows getUiPos on the
        // plain badge background.
        holder.badge.setText(playing ? "" : String.valueOf(chal.getUiPos()));
        holder.badge.setBackgroundResource(playing ? R.drawable.chal_id_play : R.drawable.chal_id_bg);
        holder.name.setText(chal.getName());
        // GONE rather than INVISIBLE, so rows without the mark do not keep space for it.
        holder.fav.setVisibility(chal.getIsFav() ? View.VISIBLE : View.GONE);
        // Attached again on every bind, using the same shared handler instances.
        holder.itemView.setOnFocusChangeListener(focusHandler);
        holder.itemView.setOnClickListener(clickHandler);
        holder.itemView.setOnKeyListener(keyHandler);
        holder.itemView.setOnLongClickListener(longClickHandler);
    }

    @Override
    public final int getItemCount() {
        return count;
    }

    public static final class FocusHandler implements View.OnFocusChangeListener {
        public ChalAdapter adapter;

        public FocusHandler(ChalAdapter a) {
            this.adapter = a;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && adapter != null) {
                // Stored before the listener is called, so the listener can read focusedView. Only
                // gaining focus is reported; losing it is ignored.
                adapter.focusedView = v;
                if (adapter.itemListener != null) {
                    // getChildLayoutPosition returns RecyclerView.NO_POSITION (-1) for a view that
                    // is not laid out as a child.
                    adapter.itemListener.onItemSelected(v, adapter.recyclerView.getChildLayoutPosition(v));
                }
            }
        }
    }

    public static final class ClickHandler implements View.OnClickListener {
        public ChalAdapter adapter;

        public ClickHandler(ChalAdapter a) {
            this.adapter = a;
        }

        @Override
        public final void onClick(View v) {
            if (adapter != null && adapter.itemListener != null) {
                adapter.itemListener.onItemClick(v, adapter.recyclerView.getChildLayoutPosition(v));
            }
        }
    }

    public static final class KeyHandler implements View.OnKeyListener {
        public ChalAdapter adapter;

        public KeyHandler(ChalAdapter a) {
            this.adapter = a;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is forwarded, so each press reaches the listener once. Auto-repeat
            // events also arrive as ACTION_DOWN and are forwarded too.
            if (event.getAction() == KeyEvent.ACTION_DOWN && adapter != null && adapter.itemListener != null) {
                adapter.itemListener.onItemKeyCode(v, keyCode, event, adapter.recyclerView.getChildLayoutPosition(v));
            }
            // Returning false lets the framework still handle the key, for example D-pad focus
            // movement or turning the centre key into a click.
            return false;
        }
    }

    public static final class LongClickHandler implements View.OnLongClickListener {
        public ChalAdapter adapter;

        public LongClickHandler(ChalAdapter a) {
            this.adapter = a;
        }

        @Override
        public final boolean onLongClick(View v) {
            if (adapter != null && adapter.itemListener != null) {
                adapter.itemListener.onItemLongClick(v, adapter.recyclerView.getChildLayoutPosition(v));
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
