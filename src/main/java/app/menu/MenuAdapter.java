/*
 * Builds a fixed menu from two string-array resources and shows one SuperTextView row per name,
 * with the row at selectedPosition drawn in its shown state. Unlike the other adapters, this one
 * keeps a list of ItemListener objects. Each of its four event listeners resolves the row's layout
 * position through recyclerView and then calls every registered listener in list order. The item
 * count is taken from the names array in the constructor. setItemSelection flips the shown state
 * directly on a bound row without a rebind.
 */
package app.menu;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.privatra.lib.utils.MLog;
import com.soltalix.utils.AppMain;

import java.util.ArrayList;
import java.util.Iterator;

import callbacks.ItemListener;
import zzl.wonderfulmoon.tv.R;

public final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    public RecyclerView recyclerView;
    public MenuViewHolder holder;
    public String[] menuNames;
    public String[] menuValues;
    public ArrayList listeners;
    public LayoutInflater inflater;
    public int count;
    /**
     * -1 means no row is in the shown state when the menu is first bound.
     */
    public int selectedPosition = -1;
    public MenuFocusListener focusListener;
    public MenuClickListener clickListener;
    public MenuKeyListener keyListener;
    public MenuLongClickListener longClickListener;

    public MenuAdapter() {
        super();
        menuNames = AppMain.res().getStringArray(R.array.dec_name_arr);
        menuValues = AppMain.res().getStringArray(R.array.dec_val_arr);

        // The count is taken from the names array. With 6 names there are 6 rows, and
        // setItemSelection accepts positions 0 to 5.
        count = menuNames.length;
        listeners = new ArrayList();
        inflater = LayoutInflater.from(AppMain.ctx());

        focusListener = new MenuFocusListener(this);
        clickListener = new MenuClickListener(this);
        keyListener = new MenuKeyListener(this);
        longClickListener = new MenuLongClickListener(this);
    }

    public static final class MenuFocusListener implements View.OnFocusChangeListener {
        public MenuAdapter adapter;

        public MenuFocusListener(MenuAdapter a) {
            this.adapter = a;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && adapter != null) {
                // An exception thrown while resolving the position or inside a listener ends the
                // loop and is discarded, so listeners after the failing one do not receive this
                // focus event.
                try {
                    int position = adapter.recyclerView.getChildLayoutPosition(v);
                    ArrayList listeners = adapter.listeners;
                    Iterator iterator = listeners.iterator();

                    while (iterator.hasNext()) {
                        ((ItemListener) iterator.next()).onItemSelected(v, position);
                    }
                } catch (Exception err) {
                }

            }
        }
    }

    public static final class MenuClickListener implements View.OnClickListener {
        public MenuAdapter adapter;

        public MenuClickListener(MenuAdapter a) {
            this.adapter = a;
        }

        @Override
        public final void onClick(View v) {
            if (adapter != null) {
                try {
                    int position = adapter.recyclerView.getChildLayoutPosition(v);

                    ArrayList listeners = adapter.listeners;
                    Iterator iterator = listeners.iterator();

                    while (iterator.hasNext()) {
                        ((ItemListener) iterator.next()).onItemClick(v, position);
                    }
                } catch (Exception err) {
                }
            }
        }
    }

    public static final class MenuKeyListener implements View.OnKeyListener {
        public MenuAdapter adapter;

        public MenuKeyListener(MenuAdapter a) {
            this.adapter = a;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are passed to the listeners. false is returned in every case,
            // so default key handling such as focus movement still runs.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (adapter != null) {
                    try {
                        int position = adapter.recyclerView.getChildLayoutPosition(v);
                        ArrayList listeners = adapter.listeners;
                        Iterator iterator = listeners.iterator();

                        while (iterator.hasNext()) {

                            ((ItemListener) iterator.next()).onItemKeyCode(v, keyCode, event, position);
                        }
                    } catch (Exception err) {
                    }
                }
            }

            return false;
        }
    }

    public static final class MenuLongClickListener implements View.OnLongClickListener {
        public MenuAdapter adapter;

        public MenuLongClickListener(MenuAdapter a) {
            this.adapter = a;
        }

        @Override
        public final boolean onLongClick(View v) {
            if (adapter != null) {
                try {
                    int position = adapter.recyclerView.getChildLayoutPosition(v);
                    ArrayList listeners = adapter.listeners;
                    Iterator iterator = listeners.iterator();

                    while (iterator.hasNext()) {
                        ((ItemListener) iterator.next()).onItemLongClick(v, position);
                    }
                } catch (Exception err) {
                }
            }
            // The long press is consumed even with no listeners registered, so the row does not
            // also fire its click for the same press.
            return true;
        }
    }

    public void addOnAdapterItemListener(ItemListener listener) {
        if (this.listeners != null && listener != null) {
            // indexOf compares with equals, so a listener that is already present, or one equal to
            // it, is not added twice. Null listeners are ignored.
            int i = this.listeners.indexOf(listener);
            if (i < 0) {
                this.listeners.add(listener);
            }
        }

    }

    /**
     * Removes the matching entry. When all additions go through addOnAdapterItemListener there is
     * at most one match. Removing an absent or null listener does nothing.
     */
    public void delOnAdapterItemListener(ItemListener listener) {
        if (this.listeners != null && listener != null) {
            int i = this.listeners.indexOf(listener);
            if (i >= 0) {
                this.listeners.remove(listener);
            }
        }

    }

    public static final class MenuViewHolder extends RecyclerView.ViewHolder {
        public SuperTextView text;

        public MenuViewHolder(View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.menu_rv_item);
        }
    }

    @Override
    public final MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.layout_menu_rv_item, parent, false);
        return new MenuViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(MenuViewHolder holder, int position) {
        MLog.d("b", "onBindViewHolder");
        // The shown state is set on each bind, so a recycled row matches its new position rather
        // than the one it showed before.
        holder.text.setShowState(selectedPosition == position);

        holder.text.setText(this.menuNames[position]);
        // The same four listener instances are attached to every row on each bind and find the
        // row's position when an event fires.
        holder.itemView.setOnFocusChangeListener(this.focusListener);

        holder.itemView.setOnClickListener(this.clickListener);
        holder.itemView.setOnKeyListener(this.keyListener);
        holder.itemView.setOnLongClickListener(this.longClickListener);
    }

    /**
     * Out-of-range positions and rows that are not currently bound are ignored, leaving
     * selectedPosition unchanged. With state false, selectedPosition becomes -1 even if another
     * row was the selected one. With state true, the previously selected row keeps its shown state
     * until it is rebound or cleared by a call with false.
     */
    public final void setItemSelection(int position, boolean state) {
        if (position >= 0 && position < count) {
            MenuViewHolder mvHolder = (MenuViewHolder) this.recyclerView.findViewHolderForAdapterPosition(position);
            if (mvHolder != null) {
                if (state) {
                    selectedPosition = position;
                    mvHolder.text.setShowState(true);
                } else {
                    selectedPosition = -1;
                    mvHolder.text.setShowState(false);
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.count;
    }
}
