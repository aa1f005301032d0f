/*
 * Moves the right-list highlight from the kind's current index to position, but only while the
 * right list blocks descendant focus. In every case it then copies the selected position into
 * savedPosition and calls Utils.sendMsg with code 2 and 100L on the page's dataHandler.
 */
package app.vod.search;

import android.view.ViewGroup;

import com.privatra.lib.utils.Utils;
import com.soltalix.datas.VodKind;

public final class ScrollToKindTask implements Runnable {
    public final MoviesPageFragment.YearDialogListener holder;
    public final VodKind kind;
    public final int position;

    @Override
    public void run() {
        int oldPos = holder.host.rightAdapter.indexOf(kind);
        if (holder.host.rightRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
            holder.host.rightAdapter.unhighlightItem(oldPos);
            holder.host.rightAdapter.highlightItem(position);
        }
        holder.host.rightAdapter.savedPosition = holder.host.rightAdapter.selectedPosition;
        Utils.sendMsg(holder.host.dataHandler, 2, 100L);
    }

    public ScrollToKindTask(MoviesPageFragment.YearDialogListener holder, VodKind kind, int position) {
        this.holder = holder;
        this.kind = kind;
        this.position = position;
    }
}
