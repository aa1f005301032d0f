/*
 * Collects a card id and password, hands them to a background login task, and then switches its
 * own view into an error or a success state through the public showErrorResult and
 * showSuccessResult. Views are looked up in onCreate, which show runs, so these methods only work
 * once the dialog has been shown. One click listener and one text watcher serve all the relevant
 * views, and each keeps a reference to the dialog until onStop releases it. Typing into either
 * field hides the error tip again.
 */
package com.soltalix.pages.live.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatra.lib.datas.CmsObj;
import com.privatra.lib.utils.Utils;
import com.soltalix.utils.AppMain;

import app.live.LiveManager;

import utils.ToastUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import zzl.wonderfulmoon.tv.R;

public class PayDialog extends Dialog {

    private static final String TAG = PayDialog.class.getSimpleName();

    private Button backV, okV;
    private EditText psV, idV;//密码输入框，id输入框
    private Button exitV;//退出按钮
    private TextView titleV;//title
    private FrameLayout errTipsRootV;//错误提示
    private LinearLayout btnRootV, idRootV, psRootV;
    private TextView resultV;//结果
    private MOnClickListener mOnClickListener;
    private MTextWatcher mTextWatcher;

    private InputMethodManager imm;


    public PayDialog(Context context) {
        this(context, R.style.MenuDialog);
    }

    public PayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    void focusIdField() {
        Utils.focusV(idV, true);
    }

    void focusBackButton() {
        Utils.focusV(backV, true);
    }

    /**
     * Shows the dialog, which runs onCreate, and then sizes its window from the pay_dialog_w and
     * pay_dialog_h dimensions.
     */
    public static PayDialog showPay(Context ctx) {
        PayDialog payDialog = new PayDialog(ctx);
        payDialog.show();

        Window dialogWindow = payDialog.getWindow();
        dialogWindow.setLayout((int) AppMain.res().getDimension(R.dimen.pay_dialog_w), (int) AppMain.res().getDimension(R.dimen.pay_dialog_h));

        return payDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_layout);

        mOnClickListener = new MOnClickListener(this);

        titleV = findViewById(R.id.pay_layout_title_v);
        idV = findViewById(R.id.pay_id_edit_v);

        psV = findViewById(R.id.pay_ps_edit_v);
        okV = findViewById(R.id.pay_ok_v);
        exitV = findViewById(R.id.pay_exit_v);

        errTipsRootV = findViewById(R.id.pay_layout_err_tips_rootv);
        resultV = findViewById(R.id.pay_result_v);
        backV = findViewById(R.id.pay_back_v);

        btnRootV = findViewById(R.id.pay_layout_btn_rootv);
        idRootV = findViewById(R.id.pay_layout_cardid_rootv);
        psRootV = findViewById(R.id.pay_layout_cardps_rootv);

        // The same watcher serves both fields, so typing in either one hides the error tip; the
        // assignment inside the call also stores it so onStop can release it.
        idV.addTextChangedListener(mTextWatcher = new MTextWatcher(this));
        psV.addTextChangedListener(mTextWatcher);

        //add for click listener.
        idV.setOnClickListener(mOnClickListener);
        // A click on either edit field goes to Utils.showKeyboardForView in the listener.
        psV.setOnClickListener(mOnClickListener);
        okV.setOnClickListener(mOnClickListener);
        exitV.setOnClickListener(mOnClickListener);
        backV.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Both helpers are released and dropped here, so their references to the dialog end when
        // it stops.
        if (null != mOnClickListener) {
            mOnClickListener.release();
            mOnClickListener = null;
        }

        if (null != mTextWatcher) {
            mTextWatcher.release();
            mTextWatcher = null;
        }
    }

    /**
     * Calling setText("") reports a change with count 0, so MTextWatcher leaves the error tip
     * visible; only newly typed characters hide it.
     */
    public void showErrorResult() {
        errTipsRootV.setVisibility(View.VISIBLE);

        idV.setText("");
        psV.setText("");

        // Posting makes the focus change run after the current callback and the text clearing have
        // finished.
        idV.post(this::focusIdField);
    }

    /**
     * Hides the title, both input rows, the button row and the error tip, and leaves only the
     * result text and a back button, which gets focus. The text shows today as the start date and
     * today plus the account's expire value, in days, as the end date.
     */
    public void showSuccessResult() {
        titleV.setVisibility(View.GONE);

        idRootV.setVisibility(View.GONE);
        psRootV.setVisibility(View.GONE);
        btnRootV.setVisibility(View.GONE);

        errTipsRootV.setVisibility(View.GONE);

        resultV.setVisibility(View.VISIBLE);
        backV.setVisibility(View.VISIBLE);

        backV.post(this::focusBackButton);

        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int expire;
        // Without an account object, expire is 0 and both dates shown are today.
        CmsObj cmsObj = LiveManager.INSTANCE.getCmsObj();

        if (cmsObj == null) {
            expire = 0;
        } else {
            expire = cmsObj.getExpire();
        }

        // Calendar.add with DATE carries over month and year boundaries; an expire of 30 gives a
        // date 30 days after today.
        calendar.add(Calendar.DATE, expire);

        // Single-digit months and days print without a leading zero; both dates use this pattern
        // and the default locale.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
        String res = AppMain.res().getString(R.string.pay_result_fmt, dateFormat.format(new Date()), dateFormat.format(calendar.getTime()));

        // first line bold and big, the rest small
        int newlineIndex = res.indexOf("\n");
        SpannableString spannableString = new SpannableString(res);
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        // Spans use character indexes: for a text of two letters, a newline and two letters, the
        // newline is at 2, so bold and the big size cover 0 to 2 and the small size covers 3 to 5.
        spannableString.setSpan(bold, 0, newlineIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan((int) AppMain.res().getDimension(R.dimen.pay_result_big_textSize)), 0, newlineIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan((int) AppMain.res().getDimension(R.dimen.pay_result_small_textSize)), newlineIndex + 1, res.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        resultV.setText(spannableString);
    }

    /**
     * Handles clicks for every view of the dialog by view id and holds the dialog only until
     * release.
     */
    public static class MOnClickListener implements View.OnClickListener {
        private PayDialog hostCls;

        public MOnClickListener(PayDialog hostCls) {
            this.hostCls = hostCls;
        }

        public void release() {
            hostCls = null;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pay_id_edit_v: {
                    Utils.showKeyboardForView(v);
                    break;
                }
                case R.id.pay_ps_edit_v: {
                    Utils.showKeyboardForView(v);
                    break;
                }
                // Trimmed id and password go to the login task even when empty. The dialog stays
                // open, so the result view can be shown on it when the login reports back.
                case R.id.pay_ok_v: {
                    String id = hostCls.idV.getText().toString().trim();
                    String ps = hostCls.psV.getText().toString().trim();

                    final LiveManager livesMgr = LiveManager.INSTANCE;

                    final LiveManager.LoginTask loginTask = livesMgr.new LoginTask(id, ps);
                    // LoginTask is an inner class of LiveManager and is created on its singleton;
                    // it runs on ioExecutor, and this handler returns without waiting for it.
                    livesMgr.ioExecutor.execute(loginTask);

                    ToastUtils.show(AppMain.res().getString(R.string.paying));

                    break;
                }
                // Exit, used before a result, and back, used after success, both just dismiss the
                // dialog.
                case R.id.pay_exit_v: {
                    hostCls.dismiss();
                    break;
                }
                case R.id.pay_back_v: {
                    hostCls.dismiss();
                    break;
                }
            }
        }
    }

    public static class MTextWatcher implements TextWatcher {

        private PayDialog hostCls;

        public MTextWatcher(PayDialog hostCls) {
            this.hostCls = hostCls;
        }

        public void release() {
            hostCls = null;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is the number of characters inserted, so deletions never hide the tip; the
            // null check skips the work once release has run.
            if (null != hostCls && count > 0) {
                hostCls.errTipsRootV.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
