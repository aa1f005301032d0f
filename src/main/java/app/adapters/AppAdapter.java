/*
 * Shows app entries from a SparseArray as rows with an icon and a name, and relays clicks, key
 * presses and focus gains to registered ItemListener objects. Every bound row shares the adapter's
 * single click, key and focus listener instances. Each of these finds the row's adapter position
 * through the recyclerView field and then loops over the listeners list. recyclerView is never
 * assigned in this class, so a caller must set it first. Until then selectPosition returns early,
 * and every row event throws inside the listeners and is swallowed.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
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
import com.soltalix.datas.AppObj;

import java.util.ArrayList;

import zzl.wonderfulmoon.tv.R;

public final class AppAdapter extends RecyclerView.Adapter
{
    /**
     * May be null, in which case getItemCount() reports zero rows.
     */
    public SparseArray<AppObj> apps;

    /**
     * Last index accepted by selectPosition; within this class it is only written, never read
     * back.
     */
    public int position;
    public RecyclerView recyclerView;
    public ClickListener clickListener  = new ClickListener(this);
    public KeyListener   keyListener    = new KeyListener(this);
    public FocusListener focusListener  = new FocusListener(this);
    /**
     * Kept in registration order; addListener rejects nulls and repeats, so each listener hears an
     * event once.
     */
    public ArrayList<ItemListener> listeners = new ArrayList<ItemListener>();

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
     * Ignores positions outside 0..getItemCount()-1; with 3 apps, a call with 3 or -1 returns
     * without touching position or scrolling. Otherwise it scrolls the row into view and posts a
     * PositionRunnable, which then runs on a later pass of the UI message queue, after the scroll
     * request.
     */
    public final void selectPosition(int position) {
        if (recyclerView == null || position < 0 || position >= getItemCount()) {
            return;
        }
        this.position = position;
        recyclerView.scrollToPosition(position);
        recyclerView.post(new PositionRunnable(this, position, 5));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_page_app_rv_item, viewGroup, false);
        return new AppViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AppViewHolder appViewHolder = (AppViewHolder) holder;
        // SparseArray.get returns null for a key with no entry, so apps must hold keys 0..size-1
        // with no gaps; a missing key leaves obj null and the next line throws.
        final AppObj obj = apps.get(position);
        final Drawable drawable = obj.getIcon();
        final int drawWidth = drawable.getIntrinsicWidth();
        final int drawHeight = drawable.getIntrinsicHeight();
        final int imgWidth = appViewHolder.icon.getWidth();
        final int imgHeight = appViewHolder.icon.getHeight();
        // Glide loads the Drawable into the icon view asynchronously, tied to the item view's
        // context.
        Glide.with(appViewHolder.itemView.getContext()).load(drawable).into(appViewHolder.icon);
        appViewHolder.title.setText(obj.getName());

        // The same listener objects serve every row; they tell rows apart by asking recyclerView
        // for the view's adapter position.
        appViewHolder.itemView.setOnClickListener(clickListener);
        appViewHolder.itemView.setOnKeyListener(keyListener);
        appViewHolder.itemView.setOnFocusChangeListener(focusListener);
    }

    @Override
    public final int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    public static final class AppViewHolder extends RecyclerView.ViewHolder
    {
        public TextView    title;
        public ImageView   icon ;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon  = itemView.findViewById(R.id.home_page_app_rv_item_img_v);
            title = itemView.findViewById(R.id.home_page_app_rv_item_text_v);
        }
    }

    public static final class FocusListener implements View.OnFocusChangeListener
    {
        public AppAdapter adapter;

        public FocusListener(AppAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (adapter != null) {
                try {
                    // A view with no adapter position yields NO_POSITION, the holder lookup
                    // returns null, and the dereference below throws into the empty catch, so no
                    // listener is told.
                    final int position = adapter.recyclerView.getChildAdapterPosition(view);
                    final AppAdapter.AppViewHolder holder = (AppAdapter.AppViewHolder) adapter.recyclerView.findViewHolderForAdapterPosition(position);
                    // The title's selected state follows focus, set on a gain and cleared on a
                    // loss; listeners hear only about gains.
                    holder.title.setSelected(hasFocus);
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
        public AppAdapter adapter;

        public KeyListener(AppAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is forwarded, so one press reaches listeners once rather than on
            // both down and up; a held key still repeats as further ACTION_DOWN events.
            if (adapter != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    final int position = adapter.recyclerView.getChildAdapterPosition(view);
                    for (ItemListener listener : adapter.listeners) {
                        listener.onItemKeyCode(view, keyCode, event, position);
                    }
                } catch (Exception e) {
                }
            }
            // Returning false leaves the event unconsumed, so default handling such as focus
            // movement still runs after listeners have seen it.
            return false;
        }
    }

    public static final class ClickListener implements View.OnClickListener
    {
        public AppAdapter adapter;

        public ClickListener(AppAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View view) {
            if (adapter != null) {
                try {
                    // The loop sits inside the try, so an exception from one listener ends the
                    // loop and later listeners miss that click.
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
