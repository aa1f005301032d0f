/*
 * Shows a dialog that flips a stored boolean setting after the user enters text equal to a value
 * queried through LIVEDBMgr. onCreate reads the current flag from ShareAdapter, labels the title
 * and OK button with the opposite action, and attaches one click listener and one text watcher. On
 * OK, a match with the trimmed input shows the result view and writes the flipped flag, while a
 * mismatch shows the error tips and clears the input. onStop releases both helpers so they drop
 * their reference to the dialog.
 */
package com.soltalix.pages.live.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatra.lib.utils.ShareAdapter;
import com.privatra.lib.utils.Utils;
import com.soltalix.datas.LiveInfoObject;
import com.soltalix.db.cls.LIVEDBMgr;
import com.soltalix.utils.AppMain;

import zzl.wonderfulmoon.tv.R;

public class CustomSetDialog extends Dialog {
    private static final String TAG = "CustomSetDialog";
    private EditText psV;
    private Button okV;
    private Button exitV;
    private Button backV;
    private MOnClickListener mOnClickListener;
    private MTextWatcher mTextWatcher;
    private FrameLayout errTipsRootV;
    private TextView titleV;
    private boolean openMode;
    private TextView resultV;
    private InputMethodManager imm;
    private String modeTitle;
    private LinearLayout btnRootV;
    private LinearLayout psRootV;

    public CustomSetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomSetDialog(Context ctx) {
        this(ctx, R.style.MenuDialog);
    }

    /**
     * Shows a new dialog in the MenuDialog style, then sizes its window from two dimension
     * resources.
     */
    public static CustomSetDialog showPay(Context context) {
        CustomSetDialog dialog = new CustomSetDialog(context);
        dialog.show();
        dialog.getWindow().setLayout((int) AppMain.res().getDimension(R.dimen.custom_set_dialog_w), (int) AppMain.res().getDimension(R.dimen.custom_set_dialog_h));
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_set_layout);
        mOnClickListener = new MOnClickListener(this);
        final Context context = getContext();
        final ShareAdapter shareAdapter = ShareAdapter.Ins(context);
        String openKey = context.getString(R.string.info_key_showtime_usr);
        openMode = shareAdapter.getB(openKey);

        titleV = findViewById(R.id.custom_set_layout_title_v);
        psV = findViewById(R.id.custom_set_ps_edit_v);
        okV = findViewById(R.id.custom_set_ok_v);
        exitV = findViewById(R.id.custom_set_exit_v);
        errTipsRootV = findViewById(R.id.custom_set_layout_err_tips_rootv);
        resultV = findViewById(R.id.custom_set_result_v);
        backV = findViewById(R.id.custom_set_back_v);
        btnRootV = findViewById(R.id.custom_set_layout_btn_rootv);
        psRootV = findViewById(R.id.custom_set_layout_cardps_rootv);

        // When the flag is on, the title and button offer to close; when it is off, they offer to
        // open.
        modeTitle = context.getString(openMode?R.string.close:R.string.open);
        titleV.setText(context.getString(R.string.custom_set_title_fmt, modeTitle));
        okV.setText(modeTitle);

        psV.addTextChangedListener(mTextWatcher = new MTextWatcher(this));
        psV.setOnClickListener(mOnClickListener);
        okV.setOnClickListener(mOnClickListener);
        exitV.setOnClickListener(mOnClickListener);
        backV.setOnClickListener(mOnClickListener);
    }

    /**
     * Called through post, so the focus request runs after the current event has finished.
     */
    void focusPsV() {
        Utils.focusV(psV, true);
    }

    void focusBackV() {
        Utils.focusV(backV, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mOnClickListener != null) {
            mOnClickListener.release();
            mOnClickListener = null;
        }
        if (mTextWatcher != null) {
            mTextWatcher.release();
            mTextWatcher = null;
        }
    }

    /**
     * The input is cleared and refocused for another try, and the tips hide again once text is
     * typed.
     */
    public void showErrorResult() {
        errTipsRootV.setVisibility(View.VISIBLE);
        psV.setText("");
        psV.post(this::focusPsV);
    }

    /**
     * Replaces the form with the result text and one back button, which gets focus.
     */
    public void showSuccessResult() {
        titleV.setVisibility(View.GONE);
        psRootV.setVisibility(View.GONE);
        btnRootV.setVisibility(View.GONE);
        errTipsRootV.setVisibility(View.GONE);
        resultV.setVisibility(View.VISIBLE);

        backV.setVisibility(View.VISIBLE);
        backV.post(this::focusBackV);

        final Context context = getContext();
        resultV.setText(context.getString(R.string.custom_set_result_fmt, modeTitle));

    }

    public static class MTextWatcher implements TextWatcher {
        private CustomSetDialog hostCls;

        public MTextWatcher(CustomSetDialog hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count > 0 only when characters are inserted, so deleting text, including the
            // setText("") in showErrorResult, keeps the tips visible.
            if (hostCls != null && count > 0) {
                hostCls.errTipsRootV.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnClickListener implements View.OnClickListener {
        private CustomSetDialog hostCls;

        public MOnClickListener(CustomSetDialog hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.custom_set_ps_edit_v:
                    Utils.showKeyboardForView(v);
                    break;
                case R.id.custom_set_ok_v: {
                    Context context = v.getContext();

                    // If no LiveInfoObject matches the name, info is null and every input fails.
                    LiveInfoObject obj = LIVEDBMgr.Ins().queryInfoObjectForName(context.getString(R.string.show_day_password));

                    String editPs = hostCls.psV.getText().toString().trim();
                    String info = obj != null ? obj.getInfo() : null;

                    // An empty input never matches. The value written is the inverse of the one
                    // read in onCreate, so each success flips the setting once.
                    if (!TextUtils.isEmpty(editPs) && editPs.equals(info)) {
                        hostCls.showSuccessResult();
                        String openKey = context.getString(R.string.info_key_showtime_usr);
                        ShareAdapter.Ins(context).setB(openKey, !hostCls.openMode);
                    }
                    else {
                        hostCls.showErrorResult();
                    }
                }
                break;
                case R.id.custom_set_exit_v:
                case R.id.custom_set_back_v:
                    hostCls.dismiss();
                    break;

            }
        }

        public void release() {
            hostCls = null;
        }
    }

}
