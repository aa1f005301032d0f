/*
 * Shows a list of LiveEpgObj entries as rows of name and date text, painting the row at
 * selectedPosition in a highlight color and every other row white. The four listener objects are
 * created once per adapter and attached to each row when its holder is built. Each listener maps
 * the row view back to a layout position through the adapter's recyclerView and forwards the event
 * to the single ItemListener. The owner must assign recyclerView before any row gets focus, a
 * click or a key, since every listener reads it.
 */
package app.menu;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.datas.LiveEpgObj;
import com.soltalix.utils.AppMain;

import java.util.List;

import callbacks.ItemListener;
import zzl.wonderfulmoon.tv.R;

public final class EpgAdapter extends RecyclerView.Adapter<EpgAdapter.EpgViewHolder> {
    public RecyclerView recyclerView;
    public ItemListener listener;
    public LayoutInflater inflater;
    public EpgFocusListener focusListener;
    public EpgClickListener clickListener;
    public EpgKeyListener keyListener;
    public EpgLongClickListener longClickListener;
    public List<LiveEpgObj> epgs;
    /**
     * Left at the default 0, so the first row is highlighted until the owner changes it. Changing
     * it repaints nothing by itself; rows only pick up the new value when they are rebound, for
     * example through setData.
     */
    public int selectedPosition;

    public EpgAdapter() {
        this.inflater = LayoutInflater.from(AppMain.ctx());
        this.focusListener = new EpgFocusListener(this);
        this.clickListener = new EpgClickListener(this);
        this.keyListener = new EpgKeyListener(this);
        this.longClickListener = new EpgLongClickListener(this);
    }

    /**
     * Stores the given list reference and rebinds every row; passing null makes getItemCount
     * report 0.
     */
    public final void setData(List<LiveEpgObj> data){
        this.epgs = data;
        this.notifyDataSetChanged();
    }

    public void setOnAdapterItemListener(ItemListener listener) {
        this.listener = listener;
    }

    public static final class EpgFocusListener implements View.OnFocusChangeListener {
        public EpgAdapter adapter;

        public EpgFocusListener(EpgAdapter a) {
            this.adapter = a;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus is reported; losing focus, and any event that arrives while no
            // ItemListener is set, is dropped.
            if (hasFocus && adapter != null && adapter.listener != null) {
                // getChildLayoutPosition can return RecyclerView.NO_POSITION (-1) for a view
                // without a layout position, and that value is passed on unchanged.
                int position = adapter.recyclerView.getChildLayoutPosition(v);
                adapter.listener.onItemSelected(v, position);
            }
        }
    }

    public static final class EpgClickListener implements View.OnClickListener {
        public EpgAdapter adapter;

        public EpgClickListener(EpgAdapter a) {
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

    public static final class EpgKeyListener implements View.OnKeyListener {
        public EpgAdapter adapter;

        public EpgKeyListener(EpgAdapter a) {
            this.adapter = a;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down is forwarded, so each press reaches the ItemListener once and not
            // again on release.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (adapter != null && adapter.listener != null) {
                    int position = adapter.recyclerView.getChildLayoutPosition(v);
                    adapter.listener.onItemKeyCode(v, keyCode, event, position);
                }
            }

            // Returning false leaves the event unconsumed, so the view's default key handling,
            // such as D-pad focus movement, still runs after the ItemListener.
            return false;
        }
    }

    public static final class EpgLongClickListener implements View.OnLongClickListener {
        public EpgAdapter adapter;

        public EpgLongClickListener(EpgAdapter a) {
            this.adapter = a;
        }

        @Override
        public final boolean onLongClick(View v) {
            if (adapter != null && adapter.listener != null) {
                int position = adapter.recyclerView.getChildLayoutPosition(v);
                adapter.listener.onItemLongClick(v, position);
            }

            // Returning true consumes the long press, so the row does not also fire its click
            // listener for the same press.
            return true;
        }
    }

    public static final class EpgViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView desc;

        public EpgViewHolder(View itemView, EpgAdapter a) {
            super(itemView);
            this.name = itemView.findViewById(R.id.epg_name);
            this.desc = itemView.findViewById(R.id.epg_desc);
            ImageView icon = itemView.findViewById(R.id.epg_icon);

            // The listeners are attached once here rather than on each bind, because the same four
            // instances serve every row and look up the position when the event fires.
            itemView.setOnClickListener(a.clickListener);
            itemView.setOnLongClickListener(a.longClickListener);
            itemView.setOnKeyListener(a.keyListener);
            itemView.setOnFocusChangeListener(a.focusListener);
        }
    }

    @Override
    public final EpgAdapter.EpgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.live_new_epg_item, parent, false);
        return new EpgAdapter.EpgViewHolder(itemView, this);
    }

    @Override
    public final void onBindViewHolder(EpgAdapter.EpgViewHolder holder, int position) {

        LiveEpgObj epgObj = this.epgs.get(position);
        // With selectedPosition 2, only position 2 gets the highlight color. Every other bound row
        // is set to white, which also clears a color that a recycled view carried from an earlier
        // row.
        boolean selected = (selectedPosition == position) ? true : false;

        holder.name.setText(epgObj.getEpgName());
        holder.desc.setText(epgObj.getDate());

        int color = Color.WHITE;
        if (selected) {
            color = Color.parseColor("#E65100");
        }

        holder.name.setTextColor(color);
        holder.desc.setTextColor(color);
    }

    @Override
    public final int getItemCount() {
        return this.epgs == null ? 0 : this.epgs.size();
    }
}
