package com.soltalix.pages.live.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.privatra.lib.utils.Utils;
import com.soltalix.datas.LiveChalObj;
import com.soltalix.utils.AppMain;

import app.live.LiveManager;
import app.live2.LivePlayerFragment;
import utils.ToastUtils;

import zzl.wonderfulmoon.tv.R;

/**
 * Options for the highlighted channel of the channel list (opened with MENU): add it to or remove
 * it from the favourites. The list's auto-hide (message 14) is re-armed when the dialog closes.
 */
public class OpDialog extends Dialog {

    private TextView nameV;
    private TextView changeV;
    private TextView deleteV;
    private AbsHorChalListV listV;
    private LivePlayerFragment host;
    private View rowV;
    private MOnClickListener mOnClickListener;

    public OpDialog(Context context) {
        this(context, R.style.MenuDialog);
    }

    public OpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * rowV is the channel row the options are for; host.previousChal is its channel.
     */
    public void initDatas(AbsHorChalListV listV, LivePlayerFragment host, View rowV) {
        this.listV = listV;
        this.host = host;
        this.rowV = rowV;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_op_dialog);
        mOnClickListener = new MOnClickListener(this);
        nameV = findViewById(R.id.op_app_name);
        changeV = findViewById(R.id.op_change_btn);
        deleteV = findViewById(R.id.op_delete_btn);

        // Without a host or a channel, the name is empty and changeV is the action shown.
        LiveChalObj chal = host == null ? null : host.previousChal;
        boolean isFav = chal != null && chal.getIsFav();
        nameV.setText(chal == null ? "" : chal.getName());
        // Only the action that applies to the channel is offered.
        changeV.setVisibility(isFav ? View.GONE : View.VISIBLE);
        deleteV.setVisibility(isFav ? View.VISIBLE : View.GONE);
        changeV.setOnClickListener(mOnClickListener);
        deleteV.setOnClickListener(mOnClickListener);
        // Focus goes to whichever action is visible.
        Utils.focusV(isFav ? deleteV : changeV, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MENU closes the dialog as well and is consumed here.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (host != null) {
            // This runs on every close, whether by a button, MENU or back, so the list's auto-hide
            // is always re-armed 10 seconds (10 * 1000 ms) after the dialog goes.
            Utils.sendMsg(host.handler, 14, 10 * 1000);
        }
        if (mOnClickListener != null) {
            mOnClickListener.release();
            mOnClickListener = null;
        }
        // Once these are dropped, nothing of the list or the screen is reached after the dialog
        // has stopped.
        listV = null;
        host = null;
        rowV = null;
    }

    /**
     * Same rule as a long press in the list: favourites cannot be changed from the kind at index 1
     * once the account has expired.
     */
    private void toggleFav() {
        // This is reached only from onClick, which has already checked that host is not null.
        if (LiveManager.INSTANCE.isExpired() && host.savedIndex == 1) {
            ToastUtils.show(AppMain.ctx().getString(R.string.free_no_fav));
        } else {
            listV.handleChalInFavWrapper(true, rowV);
        }
    }

    /**
     * Static, and released in onStop, so a click that arrives after the dialog has stopped cannot
     * reach it.
     */
    public static class MOnClickListener implements View.OnClickListener {
        private OpDialog hostCls;

        public MOnClickListener(OpDialog hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            // After release, or without a channel, a click does nothing.
            if (hostCls == null || hostCls.host == null || hostCls.host.previousChal == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.op_change_btn:
                case R.id.op_delete_btn:
                    // toggleFav must come first: dismiss stops the dialog, and onStop clears host,
                    // listV and rowV and releases this listener.
                    hostCls.toggleFav();
                    hostCls.dismiss();
                    break;
            }
        }

        public void release() {
            hostCls = null;
        }
    }
}
