package com.soltalix.pages.live.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import zzl.wonderfulmoon.tv.R;

/**
 * Full-width tips: a message and an optional second line. With exitApp set, closing it by its
 * button or by back also finishes the activity that owns it (for example after a login failure).
 */
public class TipsDialog extends Dialog {

    private TextView tips1V;
    private TextView tips2V;
    private View btnV;
    private String tips1;
    private String tips2;
    private boolean exitApp;
    private MOnClickListener mOnClickListener;

    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Without an owning activity, exitApp has no effect.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    /**
     * The texts are shown when the dialog is created, so they must be set before show().
     */
    public void setShowTips(String tips1, String tips2) {
        this.tips1 = tips1;
        this.tips2 = tips2;
    }

    /**
     * This is read only when the dialog closes, so it can be set at any time before that.
     */
    public void setExitApp(boolean exitApp) {
        this.exitApp = exitApp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips_dialog_layout);

        mOnClickListener = new MOnClickListener(this);
        tips1V = findViewById(R.id.tips1);
        tips2V = findViewById(R.id.tips2);
        btnV = findViewById(R.id.tips_btn_v);

        tips1V.setText(tips1);
        tips2V.setText(tips2);
        // A null or empty second line hides its view instead of leaving a blank row.
        tips2V.setVisibility(TextUtils.isEmpty(tips2) ? View.GONE : View.VISIBLE);
        btnV.setOnClickListener(mOnClickListener);
        // The button takes focus at once, so it is the one a key press selects.
        btnV.requestFocus();
    }

    /**
     * Back closes the dialog only when it is cancelable, and then leaves the app like the button.
     */
    @Override
    public void cancel() {
        super.cancel();
        exitIfNeeded();
    }

    private void exitIfNeeded() {
        Activity activity = getOwnerActivity();
        if (exitApp && activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Released so the listener no longer reaches the dialog once it has stopped.
        if (mOnClickListener != null) {
            mOnClickListener.release();
            mOnClickListener = null;
        }
    }

    public static class MOnClickListener implements View.OnClickListener {
        private TipsDialog hostCls;

        public MOnClickListener(TipsDialog hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            if (hostCls == null) {
                return;
            }
            // The dialog is kept in a local because dismiss runs onStop, which releases this
            // listener and clears hostCls.
            TipsDialog dialog = hostCls;
            dialog.dismiss();
            dialog.exitIfNeeded();
        }

        public void release() {
            hostCls = null;
        }
    }
}
