/*
 * Shows a dialog with the app version, title, and the user name and expiry from LiveManager's
 * CmsObj, plus three actions. onCreate fills in the texts and posts focus to the exit button. A
 * click then either runs the host Activity's back handling and closes, just closes, or sends
 * message 35 to the Handler given at construction and closes. The back key closes the dialog
 * directly, and onStop releases the listener and clears the context.
 */
package com.soltalix.pages.live.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.live.LiveManager;

import com.privatra.lib.datas.CmsObj;
import com.privatra.lib.utils.Utils;
import com.soltalix.utils.AppMain;

import zzl.wonderfulmoon.tv.R;

public class ExitDialog extends Dialog {
    private TextView exitVersion;
    private TextView exitTitle;
    private TextView exitId;
    private TextView exitDay;
    private TextView exitExit;
    private TextView exitSetting;
    private TextView exitPay;
    private MOnClickListener mOnClickListener;
    private Handler handler;
    private Context ctx;

    public ExitDialog(Context ctx, int themeResId) {
        super(ctx, themeResId);
        this.ctx = ctx;
    }

    /**
     * Only this constructor sets handler, which the exit_pay click sends its message to.
     */
    public ExitDialog(Context ctx, Handler handler) {
        this(ctx, R.style.MenuDialog);
        this.handler = handler;
        this.ctx = ctx;
    }

    public ExitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.ctx = context;
    }


    /**
     * The button is made focusable in both modes so the request also succeeds in touch mode.
     */
    private void focusExitExit() {
        exitExit.setFocusable(true);
        exitExit.setFocusableInTouchMode(true);
        exitExit.requestFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_layout_new);
        mOnClickListener = new MOnClickListener(this);
        exitVersion = findViewById(R.id.exit_version);
        exitTitle = findViewById(R.id.exit_title);
        exitId = findViewById(R.id.exit_id);
        exitDay = findViewById(R.id.exit_day);
        exitExit = findViewById(R.id.exit_exit);
        exitSetting = findViewById(R.id.exit_setting);
        exitPay = findViewById(R.id.exit_pay);

        exitExit.setOnClickListener(mOnClickListener);
        exitSetting.setOnClickListener(mOnClickListener);
        exitPay.setOnClickListener(mOnClickListener);

        Resources res = ctx.getResources();
        String versionName;
        try {
            // If the package lookup fails, the version text keeps its layout value.
            versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            exitVersion.setText(AppMain.res().getString(R.string.ver_tips, versionName));
        } catch (PackageManager.NameNotFoundException ne) {
        }
        CmsObj cmsObj = LiveManager.INSTANCE.getCmsObj();
        exitTitle.setText(res.getString(R.string.exit_vanga, res.getString(R.string.app_name)));
        exitId.setText(res.getString(R.string.user_id, cmsObj.getUserName()));
        exitDay.setText(res.getString(R.string.day_tips, cmsObj.getExpire()));
        exitExit.post(this::focusExitExit);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes only this dialog and is consumed here rather than passed on.
            case KeyEvent.KEYCODE_BACK:
                ExitDialog.this.dismiss();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mOnClickListener != null) {
            mOnClickListener.release();
            mOnClickListener = null;
        }
        ctx = null;
    }

    public static class MOnClickListener implements View.OnClickListener {
        private ExitDialog hostCls;

        public MOnClickListener(ExitDialog hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            if (hostCls == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.exit_exit:
                    // ctx must be an Activity for this cast; its back handling runs first, then
                    // the dialog closes.
                    if (hostCls.ctx != null) {
                        Activity actv = (Activity) hostCls.ctx;
                        actv.onBackPressed();
                        hostCls.dismiss();
                    }
                    break;
                case R.id.exit_setting:
                    hostCls.dismiss();
                    break;
                case R.id.exit_pay:
                    Utils.sendMsg(hostCls.handler, 35);
                    hostCls.dismiss();
                    break;
            }
        }

        public void release() {
            hostCls = null;
        }
    }
}
