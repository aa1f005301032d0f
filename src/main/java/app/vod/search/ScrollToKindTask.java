package app.vod.search;

import android.view.ViewGroup;

import app.live.ViewUtils;
import com.soltalix.datas.VodKind;

/**
 * Deferred scroll step. The highlight is moved by hand only while the right list blocks focus;
 * otherwise focus itself shows the selection.
 */
public final class ScrollToKindTask implements Runnable {
    public final MoviesPageFragment.YearDialogListener holder;
    public final VodKind kind;
    public final int position;

    @Override
    public void run() {
        final MoviesPageFragment.YearDialogListener holder = this.holder;
        final VodKind kind = this.kind;
        final int position = this.position;
        int oldPos = holder.fragment.rightAdapter.indexOf(kind);
        if (holder.fragment.rightRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
            holder.fragment.rightAdapter.unhighlightItem(oldPos);
            holder.fragment.rightAdapter.highlightItem(position);
        }
        holder.fragment.rightAdapter.savedPosition = holder.fragment.rightAdapter.selectedPosition;
        // The current selection is saved, then message 2 is sent after 100 ms so the scroll
        // settles first.
        ViewUtils.sendDelayed(holder.fragment.dataHandler, 2, 100L);
    }

    public ScrollToKindTask(MoviesPageFragment.YearDialogListener holder, VodKind kind, int position) {
        this.holder = holder;
        this.kind = kind;
        this.position = position;
    }
}
