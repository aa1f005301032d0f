/*
 * Feeds a RecyclerView with itemCount rows, each labelled through R.string.line_fmt with its
 * 1-based position and highlighted when it equals selectedPosition. All row views share one
 * instance of each of the four listener classes; on focus gain, key down, click or long click they
 * look up the view's layout position in recyclerView and pass it to every registered ItemListener
 * in registration order. The adapter never assigns recyclerView or itemCount itself, so its owner
 * must set them. Exceptions during forwarding, including one from a null recyclerView, are
 * swallowed.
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

public final class MenuAdapter2 extends RecyclerView.Adapter {

    public RecyclerView recyclerView = null;
    public LayoutInflater inflater = null;
    
    /**
     * Registered ItemListener objects in add order, without duplicates; each event goes to all of
     * them in that order.
     */
    public ArrayList listeners = null;
    public FocusListener focusListener = null;         //焦点事件
    public KeyListener keyListener = null;             //按键事件
    public ClickListener clickListener = null;         //点击事件
    public LongClickListener longClickListener = null; //长按事件
      
    /**
     * -1 means no row is selected; onBindViewHolder compares each bound position with it, so the
     * highlight comes back when a row is rebound.
     */
    public int selectedPosition = -1;                  //被选中的position
    /**
     * getItemCount reports this value as is, and the adapter never changes it.
     */
    public int itemCount = 0;                          //item个数
    
    public ItemHolder holder = null;
    
    public MenuAdapter2() {

        listeners = new ArrayList();
        // Built once from the context AppMain.ctx() returns and reused to inflate every row.
        inflater = LayoutInflater.from(AppMain.ctx());
        
        // These instances are attached to every row in onBindViewHolder and reach recyclerView and
        // listeners through the adapter they hold.
        focusListener = new FocusListener(this);
        clickListener = new ClickListener(this);
        keyListener = new KeyListener(this);
        longClickListener = new LongClickListener(this); 
    }
    
    public static final class FocusListener implements View.OnFocusChangeListener {
        public MenuAdapter2 adapter = null;
        public FocusListener(MenuAdapter2 adapter2) {
            this.adapter = adapter2;
        }
        
        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            
            // Only gaining focus is reported; losing focus is ignored.
            if (hasFocus) {
                if (this.adapter != null) {
                    
                    try {
                        // The position is read when the event fires, not stored on the view, so a
                        // recycled view reports the row it shows now.
                        int itemPosition = this.adapter.recyclerView.getChildLayoutPosition(view);
                        Iterator iterator = this.adapter.listeners.iterator();
                        
                        while (iterator.hasNext()) {
                            ((ItemListener) iterator.next()).onItemSelected(view, itemPosition);
                        }
                    } 
                    catch(Exception ee) {}
                }
            }
        }        
    }
    
    public static final class KeyListener implements View.OnKeyListener {
        public MenuAdapter2 adapter = null;
        public KeyListener(MenuAdapter2 adapter2) {
            this.adapter = adapter2;
        }
        
        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            
            // Only ACTION_DOWN is forwarded, so the ACTION_UP of the same press is not reported.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (this.adapter != null) {
                    
                    try {
                        int itemPosition = this.adapter.recyclerView.getChildLayoutPosition(view);
                        Iterator iterator = this.adapter.listeners.iterator();
                        
                        while (iterator.hasNext()) {
                            ((ItemListener) iterator.next()).onItemKeyCode(view, keyCode, keyEvent, itemPosition);
                        }
                    } 
                    catch(Exception ex) {}
                }
            }
            
            // Returning false leaves the key unconsumed, so default handling such as focus
            // movement still runs after the listeners.
            return false;
        }
    }
    
    public static final class ClickListener implements View.OnClickListener {
        public MenuAdapter2 adapter = null;
        public ClickListener(MenuAdapter2 adapter2) {
            this.adapter = adapter2;
        }
        
        @Override
        public final void onClick(View view) {
            
            if (this.adapter != null) {
                
                try {
                    int itemPosition = this.adapter.recyclerView.getChildLayoutPosition(view);
                    Iterator iterator = this.adapter.listeners.iterator();
                    
                    while (iterator.hasNext()) {
                        ((ItemListener) iterator.next()).onItemClick(view, itemPosition);
                    }
                } 
                catch(Exception ex) {}
            }
        }
    }
    
    public static final class LongClickListener implements View.OnLongClickListener {
        public MenuAdapter2 adapter = null;
        public LongClickListener(MenuAdapter2 adapter2) {
            this.adapter = adapter2;
        }
        
        @Override
        public final boolean onLongClick(View view) {
            
            if (this.adapter != null) {
                
                try {
                    int itemPosition = this.adapter.recyclerView.getChildLayoutPosition(view);
                    Iterator iterator = this.adapter.listeners.iterator();
                    
                    while (iterator.hasNext()) {
                        ((ItemListener) iterator.next()).onItemLongClick(view, itemPosition);
                    }
                } 
                catch(Exception ex) {}
            }
            
            // Returning true marks the long press consumed, so Android does not also deliver a
            // click for it.
            return true;
        }
    }
    
    public static final class ItemHolder extends RecyclerView.ViewHolder {
        
        public SuperTextView textView = null;
        public ItemHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.menu_rv_item);
        }
    }

    public void addOnAdapterItemListener(ItemListener itemListener) {
        if (this.listeners != null && itemListener != null) {
            // indexOf compares with equals, so a listener equal to one already present is not
            // added again; null is ignored.
            if (this.listeners.indexOf(itemListener) < 0) {
                this.listeners.add(itemListener);
            }    
        }
    }

    public void delOnAdapterItemListener(ItemListener itemListener) {
        if(this.listeners != null && itemListener != null) {
            // remove(Object) drops the first equal entry; removing a listener never added does
            // nothing.
            if(this.listeners.indexOf(itemListener) >= 0) {
                this.listeners.remove(itemListener);
            }
        }
    }

    public final void setItemSelected(int selectedIndex, boolean isSelected) {
        
        // Indexes outside 0..itemCount-1 are ignored; recyclerView must be set, since a null one
        // throws here outside any try.
        if (selectedIndex >= 0 && selectedIndex < this.itemCount) { 
        
            // The holder is null when no view is bound at that position, e.g. a row scrolled off
            // screen, and then neither selectedPosition nor any highlight changes.
            ItemHolder holder = (ItemHolder) this.recyclerView.findViewHolderForAdapterPosition(selectedIndex);
            
            if (holder != null) {
                
                if (isSelected) {
                    
                    // Only this row's view is changed; a row highlighted earlier keeps its look
                    // until it is rebound or deselected here.
                    this.selectedPosition = selectedIndex;
                    holder.textView.setShowState(true);
                     
                } else {
                    
                    // Deselecting sets selectedPosition to -1 whichever row held it, e.g.
                    // selecting 3 and then deselecting a bound row 5 leaves none selected while
                    // row 3 still shows its highlight.
                    this.selectedPosition = -1;
                    holder.textView.setShowState(false);
                }
            }
        }
    }
    
    @Override
    public final int getItemCount() {
        return this.itemCount;
    }
    
    //创建item的ViewHolder
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        
        View view = this.inflater.inflate(R.layout.layout_menu_rv_item, viewGroup, false);
        return new ItemHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder)holder;
        
        MLog.d("f", "onBindViewHolder");
                
        // Sets the highlight on every bind, because a recycled view may still carry another row's
        // state.
        itemHolder.textView.setShowState(this.selectedPosition == position);
        // line_fmt receives position + 1, so position 0 is labelled as row 1.
        itemHolder.textView.setText(itemHolder.textView.getContext().getString(R.string.line_fmt, new Object[] {position + 1}));
        
        // The same shared listener objects are set on each bind, so a recycled view is simply
        // pointed at them again.
        itemHolder.itemView.setOnFocusChangeListener(this.focusListener);
        itemHolder.itemView.setOnClickListener(this.clickListener);
        itemHolder.itemView.setOnKeyListener(this.keyListener);
        itemHolder.itemView.setOnLongClickListener(this.longClickListener);
      
    }
}
