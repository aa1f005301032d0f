package app.adapters;

import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.privatra.lib.utils.Utils;

/**
 * Task posted to the list's RecyclerView that acts on one KindViewHolder by adapter position. mode
 * 0 applies normalColor, mode 1 sets the color to white, and any other mode focuses the row.
 */
public final class ItemColorTask implements Runnable {
    public final int mode;
    public final VodKindAdapter owner;
    public final int position;

    public ItemColorTask(VodKindAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                // A row that is off screen has no holder, so the task does nothing for it. Its
                // color comes from onBindViewHolder when it is bound.
                VodKindAdapter.KindViewHolder holder0 = (VodKindAdapter.KindViewHolder)owner.recyclerView.findViewHolderForAdapterPosition(position);
                if (holder0 != null) {
                    owner.applyTextColor(holder0.text);
                }
                return;
            case 1:
                VodKindAdapter.KindViewHolder holder1 = (VodKindAdapter.KindViewHolder)owner.recyclerView.findViewHolderForAdapterPosition(position);
                if (holder1 != null) {
                    holder1.text.setTextColor(Color.WHITE);
                }
                return;
            default:
                RecyclerView.ViewHolder holder = owner.recyclerView.findViewHolderForAdapterPosition(this.position);
                if (holder != null) {
                    Utils.changeFocusV(holder.itemView, true, true);
                }
        }
    }
}
