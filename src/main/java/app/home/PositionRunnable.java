/*
 * Runs one deferred row action, chosen by mode, on a target cast to the adapter or page type that
 * mode expects. A target of the wrong type fails with ClassCastException. Most cases look the row
 * up again by adapter position and do nothing while the list or the row is still missing. Mode 4
 * instead calls the page's centerAdapter directly. Modes 5 to 8 and 10 to 12 share one path that
 * only focuses the row, reaching the RecyclerView through recyclerViewOf.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

import com.privatra.lib.utils.Utils;

import app.adapters.AppAdapter;
import app.adapters.LanguageMenuAdapter;
import app.adapters.SetAdapter;
import app.adapters.VodDownAdapter;
import app.adapters.VodMovieAdapter;
import app.adapters.VodMovieUrlAdapter;
import app.adapters.VodUpAdapter;
import app.adapters.VodUrlTextAdapter;
import app.menu.KindAdapter;
import app.menu.MenuAdapter;
import app.menu.MenuAdapter2;
import app.vod.search.MoviesPageFragment;
import zzl.wonderfulmoon.tv.R;

/**
 * Posted by a list after it scrolled to a row that was not laid out yet: on the next frame it does
 * to that row what the list could not do at once. The mode says which list asked.
 */
public final class PositionRunnable implements Runnable {
    /**
     * The adapter or page for the mode. The fields are final, so one instance serves one retry.
     */
    public final Object target;
    public final int position;
    public final int mode;

    public PositionRunnable(Object target, int position, int mode) {
        this.target = target;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public final void run() {
        RecyclerView.ViewHolder holder;
        switch (mode) {
            case 0: {
                // The kind row gets the marked background.
                KindAdapter adapter = (KindAdapter) target;
                holder = adapter.recyclerView == null ? null : adapter.recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    // selectedPosition moves only when the row exists, so a row that is still
                    // missing leaves the old selection.
                    adapter.selectedPosition = position;
                    holder.itemView.setBackgroundResource(R.drawable.kind_item_f);
                }
                return;
            }
            case 1: {
                KindAdapter adapter = (KindAdapter) target;
                holder = adapter.recyclerView == null ? null : adapter.recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    Utils.focusV(holder.itemView, true);
                    // Mode 1 focuses the kind row and gives it the plain kind background instead
                    // of the marked one.
                    holder.itemView.setBackgroundResource(R.drawable.kind_bg);
                }
                return;
            }
            case 2: {
                MenuAdapter adapter = (MenuAdapter) target;
                if (adapter.recyclerView == null) {
                    return;
                }
                // The looked-up holder is stored in the adapter even when it is null, replacing
                // whatever holder it kept.
                adapter.holder = (MenuAdapter.MenuViewHolder) adapter.recyclerView.findViewHolderForAdapterPosition(position);
                if (adapter.holder != null) {
                    adapter.holder.itemView.setBackgroundResource(R.drawable.list_item_bg);
                    Utils.focusV(adapter.holder.itemView, true);
                }
                return;
            }
            case 3: {
                MenuAdapter2 adapter = (MenuAdapter2) target;
                if (adapter.recyclerView == null) {
                    return;
                }
                adapter.holder = (MenuAdapter2.ItemHolder) adapter.recyclerView.findViewHolderForAdapterPosition(position);
                if (adapter.holder != null) {
                    adapter.holder.itemView.setBackgroundResource(R.drawable.list_item_bg);
                    Utils.focusV(adapter.holder.itemView, true);
                }
                return;
            }
            case 4:
                // The category page's grid focuses the poster in the column it kept.
                ((MoviesPageFragment) target).centerAdapter.selectItem(position);
                // This case does no null check of its own; any check is up to selectItem.
                return;
            case 9: {
                // The upper home row also moves the focus border to the row.
                VodUpAdapter adapter = (VodUpAdapter) target;
                holder = adapter.recyclerView == null ? null : adapter.recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    ((VodUpAdapter.VodUpViewHolder) holder).updateFocus(adapter, true, true);
                }
                return;
            }
            // Modes that recyclerViewOf does not list, such as 13, get a null list and do nothing.
            default: {
                // Every other list focuses the row.
                RecyclerView recyclerView = recyclerViewOf(target, mode);
                holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    // changeFocusV is called with both flags true, unlike the false flags
                    // HomeFragment passes for containers.
                    Utils.changeFocusV(holder.itemView, true, true);
                }
            }
        }
    }

    /**
     * Maps each shared-path mode to its adapter's RecyclerView. Mode 9 is handled in run and is
     * not listed.
     */
    private static RecyclerView recyclerViewOf(Object target, int mode) {
        switch (mode) {
            case 5:
                return ((AppAdapter) target).recyclerView;
            case 6:
                return ((SetAdapter) target).recyclerView;
            case 7:
                return ((LanguageMenuAdapter) target).recyclerView;
            case 8:
                return ((VodDownAdapter) target).recyclerView;
            case 10:
                return ((VodMovieUrlAdapter) target).recyclerView;
            case 11:
                return ((VodMovieAdapter) target).recyclerView;
            case 12:
                return ((VodUrlTextAdapter) target).recyclerView;
            default:
                return null;
        }
    }
}
