/*
 * Renders VodKind entries as rows with a background color, an icon and a translated label, and
 * forwards clicks, key presses and focus gains to registered ItemListener objects. The constructor
 * keeps the Context's Resources for icon lookups during binding. On a focus gain, the row view
 * goes first to the optional focusBorderUtils and then to each listener. The caller assigns
 * recyclerView and focusBorderUtils. Until recyclerView is set, selectPosition does nothing and
 * row events fail inside the listeners' try blocks.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ItemListener;
import app.home.PositionRunnable;

import com.coorchice.library.SuperTextView;
import com.soltalix.datas.VodKind;
import com.soltalix.pages.vod.views.FocusBorderUtils;

import java.util.ArrayList;
import java.util.List;

import zzl.wonderfulmoon.tv.R;

public final class VodDownAdapter extends RecyclerView.Adapter
{
    /**
     * May be null, in which case getItemCount() reports zero rows.
     */
    public List<VodKind> kinds;

    /**
     * Fixed at construction; every bind reuses it instead of fetching resources from the item
     * view.
     */
    public Resources resources;
    /**
     * Holds the last index accepted by selectPosition; rejected indexes leave it unchanged.
     */
    public int mSelectedPosition;
    public RecyclerView recyclerView;

    public ClickListener clickListener  = new ClickListener(this);
    public KeyListener   keyListener    = new KeyListener(this);
    public FocusListener focusListener  = new FocusListener(this);
    public ArrayList<ItemListener> listeners = new ArrayList<ItemListener>();

    /**
     * May stay null, in which case focus gains skip the border step.
     */
    public FocusBorderUtils focusBorderUtils;

    public VodDownAdapter(Context context) {
        this.resources = context.getResources();
    }

    /**
     * Rejects nulls and entries already present, so registering twice still delivers each event
     * once.
     */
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

    /**
     * Accepts only 0..getItemCount()-1; with kinds null or empty, every call returns early. An
     * accepted index is scrolled to, and a PositionRunnable is posted to run after that request.
     */
    public final void selectPosition(int position) {
        if (recyclerView == null || position < 0 || position >= getItemCount()) {
            return;
        }
        this.mSelectedPosition = position;
        recyclerView.scrollToPosition(position);
        recyclerView.post(new PositionRunnable(this, position, 8));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vod_home_down_rv_item, viewGroup, false);
        return new VodDownViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VodDownViewHolder viewHolder = (VodDownViewHolder) holder;
        final Resources resources = this.resources;
        final VodKind   kind = kinds.get(position);
        // The value from getBgRes() is used directly as a color int by setBackgroundColor, with no
        // resource lookup.
        viewHolder.itemView.setBackgroundColor(kind.getBgRes());
        // The icon is resolved with the item view's theme, so themed attributes in the drawable
        // match the hosting screen.
        viewHolder.label.setDrawable(resources.getDrawable(kind.getIconRes(), viewHolder.itemView.getContext().getTheme()));
        viewHolder.label.setText(kind.getTranName());

        // All rows share these three objects; the row is worked out from the view when an event
        // arrives.
        viewHolder.itemView.setOnClickListener(clickListener);
        viewHolder.itemView.setOnKeyListener(keyListener);
        viewHolder.itemView.setOnFocusChangeListener(focusListener);
    }

    @Override
    public final int getItemCount() {
        return kinds == null ? 0 : kinds.size();
    }

    public static final class VodDownViewHolder extends RecyclerView.ViewHolder
    {
        public SuperTextView label;

        public VodDownViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.vod_home_down_rv_item_v);
        }
    }

    public static final class FocusListener implements View.OnFocusChangeListener
    {
        public VodDownAdapter adapter;

        public FocusListener(VodDownAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (adapter != null) {
                try {
                    // A detached view yields NO_POSITION, the holder comes back null, and the
                    // exception thrown just below skips both the border move and the listeners.
                    final int position = adapter.recyclerView.getChildAdapterPosition(view);
                    final VodDownViewHolder holder = (VodDownViewHolder) adapter.recyclerView.findViewHolderForAdapterPosition(position);
                    // The border is moved before listeners are told, so they see it already on the
                    // focused row.
                    adapter.updateFocus(holder.itemView, hasFocus);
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

    // Moves the focus border onto the newly focused item.
    private void updateFocus(final View view, boolean hasFocus) {
        // Losses are ignored here, so the border stays on the last focused row until another row
        // gains focus.
        if (view != null && hasFocus) {
            if (focusBorderUtils != null) {
                focusBorderUtils.exec(view);
            }
        }
    }

    public static final class KeyListener implements View.OnKeyListener
    {
        public VodDownAdapter adapter;

        public KeyListener(VodDownAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            // Forwards down events only, so each press reaches listeners once instead of on both
            // down and up.
            if (adapter != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    final int position = adapter.recyclerView.getChildAdapterPosition(view);
                    for (ItemListener listener : adapter.listeners) {
                        listener.onItemKeyCode(view, keyCode, event, position);
                    }
                } catch (Exception e) {
                }
            }
            // Never consumes the key; default navigation continues after the listeners run.
            return false;
        }
    }

    public static final class ClickListener implements View.OnClickListener
    {
        public VodDownAdapter adapter;

        public ClickListener(VodDownAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View view) {
            if (adapter != null) {
                try {
                    // Listeners run in registration order inside one try, so an exception from any
                    // of them skips the rest.
                    final int position = adapter.recyclerView.getChildAdapterPosition(view);
                    for (ItemListener listener : adapter.listeners) {
                        listener.onItemClick(view, position);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
