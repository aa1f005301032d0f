/*
 * Runs a side popup menu with exit, decoder and line entries in a right panel; choosing the
 * decoder or line entry opens a left panel whose single RecyclerView is given either the decoder
 * adapter or the line adapter. Item clicks from both adapters arrive at one shared listener, which
 * uses focusV to tell which list they came from and sends the choice as a Bundle message to the
 * handler set by attachHandler. D-pad focus moves between the panels by toggling each panel's
 * descendant focusability and posting runnables, so focus requests run after visibility and layout
 * changes. The static nested listeners keep a back-reference that release() clears, after which
 * their callbacks do nothing; the expected order is construct, attachHandler, show and updateLine
 * as needed, dismiss, then release.
 */
package com.soltalix.pages.live.views;

import app.codec.CodecUtils;
import app.home.PositionRunnable;
import app.menu.MenuAdapter;
import app.menu.MenuAdapter2;
import callbacks.ItemListener;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.privatra.lib.utils.ShareAdapter;
import com.privatra.lib.utils.Utils;
import com.soltalix.utils.AppMain;

import java.util.ArrayList;

import zzl.wonderfulmoon.tv.R;

public class MenuWindow {
    private static final String TAG = MenuWindow.class.getSimpleName();

    private Context       context;
    /**
     * Null until attachHandler is called and again after release; every outgoing message is sent
     * through it.
     */
    private Handler       handler;
    private PopupWindow   window;
    private View          rootV;
    private Button        exitV;//关闭按钮
    private SuperTextView decV;
    private SuperTextView lineV;
    private FrameLayout   leftRootV;
    private RelativeLayout rightRootV;
    private RecyclerView  rv;
    private SuperTextView[] decItemVArr;
    private MenuAdapter   decAdapter;
    private MenuAdapter2  lineAdapter;
    private View          focusV;//记录 切换软硬解 或者 切换线路 的焦点view

    private MOnClickListener       mOnClickListener;
    private MOnFocusChangeListener mOnFocusChangeListener;
    private MOnKeyListener         mOnKeyListener;
    private MOnDismissListener     mOnDismissListener;
    private MOnAdapterItemListener mOnAdapterItemListener;


    /**
     * Both adapters report to one item listener and draw into the same RecyclerView, so whichever
     * adapter showOrHideDecLayout installs decides what the list shows. The popup takes its width
     * from a dimension resource and the full parent height, and is focusable so it receives D-pad
     * keys. Only decV gets the focus listener, while decV and lineV both get the key listener that
     * opens the left panel.
     */
    public MenuWindow(Context context) {
        this.context = context;
        mOnClickListener = new MOnClickListener(this);
        mOnFocusChangeListener = new MOnFocusChangeListener(this);
        mOnKeyListener = new MOnKeyListener(this);
        lineAdapter = new MenuAdapter2();
        mOnAdapterItemListener = new MOnAdapterItemListener(this);
        lineAdapter.addOnAdapterItemListener(mOnAdapterItemListener);
        decAdapter = new MenuAdapter();
        decAdapter.addOnAdapterItemListener(mOnAdapterItemListener);

        Resources resources = context.getResources();
        rootV = LayoutInflater.from(context).inflate(R.layout.menu_layout, null);
        leftRootV = rootV.findViewById(R.id.menu_left_rootv);
        rightRootV = rootV.findViewById(R.id.menu_right_rootv);
        rv = rootV.findViewById(R.id.menu_rv);
        exitV = rootV.findViewById(R.id.menu_exit_v);
        decV = rootV.findViewById(R.id.menu_dec_v);
        lineV = rootV.findViewById(R.id.menu_line_v);
        exitV.setOnClickListener(mOnClickListener);
        decV.setOnClickListener(mOnClickListener);
        lineV.setOnClickListener(mOnClickListener);
        decV.setOnFocusChangeListener(mOnFocusChangeListener);
        decV.setOnKeyListener(mOnKeyListener);
        lineV.setOnKeyListener(mOnKeyListener);

        lineAdapter.recyclerView = rv;
        decAdapter.recyclerView = rv;
        rv.setLayoutManager(new LinearLayoutManager(decV.getContext(), RecyclerView.VERTICAL, false));
        window = new PopupWindow(rootV, (int) resources.getDimension(R.dimen.menu_layout_w), ViewGroup.LayoutParams.MATCH_PARENT);
        window.setTouchable(true);
        window.setFocusable(true);
        // A non-null background is set because on older platform releases PopupWindow needs one
        // for outside touches and Back to dismiss it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOnDismissListener(mOnDismissListener = (new MOnDismissListener(this)));
    }

    /**
     * The chosen line is sent as its adapter position under the line_index string key, with
     * message code 55.
     */
    private void handleLineChange(int line) {
        Bundle bundle = new Bundle();
        bundle.putInt(AppMain.res().getString(R.string.line_index), line);
        Utils.sendMsg(handler, bundle, 55);
    }

    /**
     * The choice is saved under dec_key before the message is sent, so showOrHideDecLayout can
     * read it back and preselect the same decoder the next time the panel opens.
     */
    private void handleSoftHardDecChange(String softHardDec) {
        ShareAdapter.Ins(context).setStr(AppMain.res().getString(R.string.dec_key), softHardDec);
        Bundle bundle = new Bundle();
        bundle.putString(AppMain.res().getString(R.string.dec_key), softHardDec);
        Utils.sendMsg(handler, bundle, 10);
    }

    /**
     * The decoder and line entries only open the left panel and return early, leaving the popup
     * up. The exit entry sends message 36, and then it, like any other id, reaches the post of
     * MenuWindowRunnable with action 1.
     */
    private void handleViewClicked(View v) {
        switch (v.getId()) {
            case R.id.menu_dec_v:
            case R.id.menu_line_v:
                showOrHideDecLayout(v, true);
                return;
            case R.id.menu_exit_v:
                Utils.sendMsg(handler, 36);
                break;
            default:
                break;
        }
        v.post(new MenuWindowRunnable(this,1));
    }
    /**
     * When showing, this records which entry opened the panel, makes the panel visible and
     * installs that entry's adapter; it does not change the panel's focusability, which callers
     * set. When hiding, it clears focus from the panel, blocks focus into it so the D-pad cannot
     * reach its rows, and makes it INVISIBLE, so it keeps its layout space.
     */
    private void showOrHideDecLayout(View focusV, boolean show) {
        if (show) {
            this.focusV = focusV;
            if (this.leftRootV.getVisibility() != View.VISIBLE) {
                this.leftRootV.setVisibility(View.VISIBLE);
            }
            if (this.focusV == decV) {
                // If the saved value is missing or cannot be converted, the exception is dropped
                // and the fallback code is used.
                int softhardDec = 6;
                try {
                    softhardDec = CodecUtils.fromName(ShareAdapter.Ins(context).getStr(AppMain.res().getString(R.string.dec_key)));
                } catch (Exception ignored) {
                }
                String decName = CodecUtils.urlEncoderName(softhardDec);
                // If no menu value matches the name, selectedPosition keeps its earlier value; the
                // range check below then resets it to 0 when it is out of bounds.
                for (int index = 0; index < decAdapter.count; index++) {
                    if (decAdapter.menuValues[index].equals(decName)) {
                        decAdapter.selectedPosition = index;
                        break;
                    }
                }
                int selected = decAdapter.selectedPosition;
                if (selected < 0 || selected >= decAdapter.count) {
                    decAdapter.selectedPosition = 0;
                }
                rv.setAdapter(decAdapter);
            } else if (this.focusV == lineV) {
                rv.setAdapter(lineAdapter);
            }
        } else {
            Utils.focusV(leftRootV, false);
            leftRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            if (leftRootV.getVisibility() != View.INVISIBLE) {
                leftRootV.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Also reached through MOnDismissListener, so a popup closed by Back or an outside touch hides
     * the left panel as well.
     */
    public void dismiss() {
        showOrHideDecLayout(null, false);
        if (window != null) {
            window.dismiss();
        }
    }

    /**
     * Dismisses first, while the views and adapters are still set, then drops the handler and
     * context. Each adapter's listener list is cleared and each listener's adapter reference is
     * nulled, cutting the links between adapters and listeners. The nested listeners lose their
     * host, so callbacks that are still queued become no-ops. After this, window is null, so show
     * does nothing and isShown returns false.
     */
    public void release(){
        dismiss();
        this.handler=null;
        this.context=null;

        if(decAdapter!=null) {
            decAdapter.recyclerView = null;
            ArrayList dataList = decAdapter.listeners;
            if(dataList!=null){
                dataList.clear();
                decAdapter.listeners = null;
            }
            MenuAdapter.MenuKeyListener keyListener = decAdapter.keyListener;
            if(keyListener!=null){
                keyListener.adapter = null;
                decAdapter.keyListener = null;
            }
            MenuAdapter.MenuClickListener clickListener = decAdapter.clickListener;
            if(clickListener!=null){
                clickListener.adapter = null;
                decAdapter.clickListener = null;
            }
            MenuAdapter.MenuFocusListener focusListener = decAdapter.focusListener;
            if(focusListener!=null){
                focusListener.adapter = null;
                decAdapter.focusListener = null;
            }
            MenuAdapter.MenuLongClickListener longClickListener = decAdapter.longClickListener;
            if(longClickListener!=null){
                longClickListener.adapter = null;
                decAdapter.longClickListener = null;
            }
            decAdapter = null;
        }
        if(lineAdapter!=null){
            lineAdapter.recyclerView = null;
            ArrayList dataList = lineAdapter.listeners;
            if(dataList!=null){
                dataList.clear();
                lineAdapter.listeners = null;
            }
            MenuAdapter2.KeyListener keyListener = lineAdapter.keyListener;
            if(keyListener!=null){
                keyListener.adapter = null;
                lineAdapter.keyListener = null;
            }
            MenuAdapter2.ClickListener clickListener = lineAdapter.clickListener;
            if(clickListener!=null){
                clickListener.adapter = null;
                lineAdapter.clickListener = null;
            }
            MenuAdapter2.FocusListener focusListener = lineAdapter.focusListener;
            if(focusListener!=null){
                focusListener.adapter = null;
                lineAdapter.focusListener = null;
            }
            MenuAdapter2.LongClickListener longClickListener = lineAdapter.longClickListener;
            if(longClickListener!=null){
                longClickListener.adapter = null;
                lineAdapter.longClickListener = null;
            }
            lineAdapter = null;
        }
        if(mOnClickListener!=null){
            mOnClickListener.release();
            mOnClickListener = null;
        }
        if(mOnFocusChangeListener!=null){
            mOnFocusChangeListener.release();
            mOnFocusChangeListener = null;
        }
        if(mOnKeyListener!=null){
            mOnKeyListener.release();
            mOnKeyListener = null;
        }
        if(mOnDismissListener!=null){
            mOnDismissListener.release();
            mOnDismissListener = null;
        }
        if(mOnAdapterItemListener!=null){
            mOnAdapterItemListener.release();
            mOnAdapterItemListener = null;
        }
        exitV = null;
        decV = null;
        leftRootV = null;
        rv = null;
        decItemVArr = null;
        window = null;
        rootV = null;
    }
    /**
     * Gravity.RIGHT anchors the popup to the parent's right edge. The right panel is opened to
     * focus again because opening the left panel blocked it. The runnable is posted on exitV so it
     * runs after the popup's views are attached.
     */
    public void show(View parent, boolean onlyLine) {
        if (window != null) {
            window.showAtLocation(parent, Gravity.RIGHT, 0, 0);
            // A line-only menu hides the decoder entry.
            decV.setVisibility(onlyLine ? View.GONE : View.VISIBLE);
            rightRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            if(exitV!=null) {
                exitV.post(new MenuWindowRunnable(this,0));
            }
        }
    }

    /**
     * The id is not range-checked here; doFocusLineItem falls back to row 0 when it is not below
     * total, and the Left key does not open the line list while total is 0.
     */
    public void updateLine(int total, int id) {
        lineAdapter.itemCount = total;
        lineAdapter.selectedPosition = id;
        lineAdapter.notifyDataSetChanged();
    }

    /**
     * Static entry point that reaches the private focusExit; it needs a window that has not been
     * released, because exitV is nulled by release.
     */
    public static void requestExitFocus(MenuWindow window) {
        window.focusExit();
    }

    private void focusExit() {
        Utils.focusV(exitV,true);
    }

    public void attachHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isShown() {
        return window != null && window.isShowing();
    }



    /**
     * Shared by both adapters, so focusV, not the adapter, decides which list a click belongs to.
     */
    public static class MOnAdapterItemListener implements ItemListener {
        private MenuWindow hostCls;

        public MOnAdapterItemListener(MenuWindow hostCls){
            this.hostCls = hostCls;
        }
        @Override
        public void onItemClick(View view, int position) {
            if(hostCls != null) {
                // A decoder choice moves the selection mark, saves and sends the value at that
                // position (an empty string if the position is out of range), and closes the whole
                // popup. A line choice moves the mark and sends the index but leaves the popup
                // open.
                if (hostCls.focusV == hostCls.decV) {
                    hostCls.decAdapter.setItemSelection(hostCls.decAdapter.selectedPosition, false);
                    hostCls.decAdapter.setItemSelection(position, true);
                    hostCls.handleSoftHardDecChange(position >= 0 && position < hostCls.decAdapter.count ?
                            hostCls.decAdapter.menuValues[position] : "");
                    hostCls.dismiss();
                } else if (hostCls.focusV == hostCls.lineV) {
                    hostCls.lineAdapter.setItemSelected(hostCls.lineAdapter.selectedPosition, false);
                    hostCls.lineAdapter.setItemSelected(position, true);
                    hostCls.handleLineChange(position);
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }

        @Override
        public void onItemSelected(View view, int position) {

        }

        @Override
        public void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
            if(hostCls != null) {
                switch (keyCode) {
                    // Right closes the left panel, opens the right panel to focus, and posts
                    // action 2 on rightRootV so it runs after those focusability changes apply;
                    // other keys are ignored.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        hostCls.showOrHideDecLayout(hostCls.focusV, false);
                        hostCls.rightRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        hostCls.rightRootV.post(new ListenerActionRunnable(this,2));
                        break;
                }
            }
        }
        public static void focusHostView(MOnAdapterItemListener listener) {
            listener.doFocusHostView();
        }

        /**
         * Focuses the entry that opened the left panel; it needs hostCls to still be set, that is,
         * it must run before release.
         */
        private void doFocusHostView() {
            Utils.focusV(hostCls.focusV, true);
        }

        public void release(){
            hostCls = null;
        }
    }

    public static class MOnClickListener implements View.OnClickListener {
        private MenuWindow hostCls;

        public MOnClickListener(MenuWindow hostCls){
            this.hostCls = hostCls;
        }
        @Override
        public void onClick(View v) {
            // Once release has run, clicks are ignored.
            if(hostCls == null){
                return;
            }
            hostCls.handleViewClicked(v);
        }
        public void release(){
            hostCls = null;
        }
    }

    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {
        private MenuWindow hostCls;

        public MOnFocusChangeListener(MenuWindow hostCls){
            this.hostCls = hostCls;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }

        public void release(){
            hostCls = null;
        }
    }

    public static class MOnKeyListener implements View.OnKeyListener {
        private MenuWindow hostCls;
        public MOnKeyListener(MenuWindow hostCls){
            this.hostCls = hostCls;
        }

        /**
         * A selected index that is not below count falls back to row 0. When that row has no bound
         * view holder, for example because it is scrolled off screen, the list scrolls to it and
         * PositionRunnable (mode 2) retries after layout; otherwise the row gets the list
         * background and is focused at once.
         */
        private void doFocusDecItem() {
            MenuAdapter adapter = hostCls.decAdapter;
            int id = hostCls.decAdapter.selectedPosition;
            id = id < adapter.count ? id : 0;
            adapter.holder = (MenuAdapter.MenuViewHolder) adapter.recyclerView.findViewHolderForAdapterPosition(id);
            if (adapter.holder == null) {
                adapter.recyclerView.scrollToPosition(id);
                adapter.recyclerView.post(new PositionRunnable(adapter, id, 2));
            } else {
                adapter.holder.itemView.setBackgroundResource(R.drawable.list_item_bg);
                Utils.focusV(adapter.holder.itemView,true);
            }
        }
        public static void focusDecItem(MOnKeyListener listener) {
            listener.doFocusDecItem();
        }

        /**
         * Same steps as doFocusDecItem for the line list, checked against itemCount and retried
         * with PositionRunnable mode 3.
         */
        private void doFocusLineItem() {
            MenuAdapter2 adapter = hostCls.lineAdapter;
            int id = hostCls.lineAdapter.selectedPosition;
            id = id < adapter.itemCount ? id : 0;
            adapter.holder = (MenuAdapter2.ItemHolder) adapter.recyclerView.findViewHolderForAdapterPosition(id);
            if (adapter.holder == null) {
                adapter.recyclerView.scrollToPosition(id);
                adapter.recyclerView.post(new PositionRunnable(adapter, id, 3));
            } else {
                adapter.holder.itemView.setBackgroundResource(R.drawable.list_item_bg);
                Utils.focusV(adapter.holder.itemView, true);
            }
        }

        public static void focusLineItem(MOnKeyListener listener) {
            listener.doFocusLineItem();
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(hostCls != null) {
                // Only non-UP events are handled, so one press opens the panel once, on the down
                // event.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT://向左
                            // The shared list is given this entry's adapter first, as a click
                            // would, since it may still hold the other entry's.
                            if (hostCls.decV == v) {
                                hostCls.showOrHideDecLayout(v, true);
                                // Order matters: focus is taken out of the right panel and its
                                // descendants are blocked before the left panel is opened, and the
                                // item focus is posted so it runs after the newly installed
                                // adapter has laid out.
                                Utils.focusV(hostCls.rightRootV,false);
                                hostCls.rightRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                hostCls.leftRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                hostCls.leftRootV.post(new MenuWindowKeyRunnable(this,0));
                            } else if (hostCls.lineV == v && hostCls.lineAdapter.itemCount > 0) {
                                hostCls.showOrHideDecLayout(v, true);
                                Utils.focusV(hostCls.rightRootV,false);
                                hostCls.rightRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                hostCls.leftRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                hostCls.leftRootV.post(new MenuWindowKeyRunnable(this,1));
                            }
                            break;
                    }
                }
            }
            // Returning false leaves the key unconsumed, so the platform's own handling of the
            // event still runs.
            return false;
        }
        public void release(){
            hostCls = null;
        }
    }
    public static class MOnDismissListener implements PopupWindow.OnDismissListener {
        private MenuWindow hostCls;
        public MOnDismissListener(MenuWindow hostCls){
            this.hostCls = hostCls;
        }

        /**
         * Routes any dismissal of the popup through MenuWindow.dismiss so the left panel is hidden
         * too; it does nothing after release.
         */
        @Override
        public void onDismiss() {
            if(hostCls != null) {
                hostCls.dismiss();
            }
        }
        public void release(){
            hostCls = null;
        }
    }
}
