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
                VodKindAdapter adapter = this.owner;
                int p = this.position;
                // A row that is off screen has no holder, so the task does nothing for it. Its
                // color comes from onBindViewHolder when it is bound.
                VodKindAdapter.KindViewHolder holder0 = (VodKindAdapter.KindViewHolder)adapter.recyclerView.findViewHolderForAdapterPosition(p);
                if (holder0 != null) {
                    adapter.applyTextColor(holder0.text);
                }
                return;
            case 1:
                VodKindAdapter adapter1 = this.owner;
                int p1 = this.position;
                VodKindAdapter.KindViewHolder holder1 = (VodKindAdapter.KindViewHolder)adapter1.recyclerView.findViewHolderForAdapterPosition(p1);
                if (holder1 != null) {
                    holder1.text.setTextColor(Color.WHITE);
                }
                return;
            default:
                VodKindAdapter adapter2 = this.owner;
                RecyclerView.ViewHolder holder = (VodKindAdapter.KindViewHolder)adapter2.recyclerView.findViewHolderForAdapterPosition(this.position);
                if (holder != null) {
                    Utils.changeFocusV(holder.itemView, true, true);
                }
        }
    }
}
