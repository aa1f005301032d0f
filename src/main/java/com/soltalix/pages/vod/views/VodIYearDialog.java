/*
 * Asks for a year, accepts it only between 1900 and the current year, and passes it to a listener.
 * The static show helper creates the dialog, attaches the listener, shows it and then sizes its
 * window. onCreate inflates the layout and routes both buttons to one click handler, which
 * validates on OK and dismisses otherwise. onStop drops the listener, so results are reported only
 * before the dialog stops.
 */
package com.soltalix.pages.vod.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.soltalix.utils.AppMain;

import java.util.Calendar;

import utils.ToastUtils;
import zzl.wonderfulmoon.tv.R;

public class VodIYearDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "VodIYearDialog";
    private IYearListener iYearListener;
    private TextView titleV;
    private EditText inputV;
    private Button okV;
    private Button exitV;
    private final int minYear = 1900;
    /**
     * Read once when the dialog object is built, so the upper bound is the year at construction.
     */
    private final int maxYear = Calendar.getInstance().get(Calendar.YEAR);

    public VodIYearDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static VodIYearDialog show(Activity activity, IYearListener iYearListener) {
        VodIYearDialog dialog = new VodIYearDialog(activity, R.style.MenuDialog);
        dialog.setiYearListener(iYearListener);
        dialog.show();
        // Sets the window to 500 by 310 pt, converted to pixels by AdaptScreenUtils, after show()
        // has created the content.
        dialog.getWindow().setLayout(AdaptScreenUtils.pt2Px(500f), AdaptScreenUtils.pt2Px(310f));
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Only OK validates; any other click, such as cancel, falls straight through to dismiss.
        if (R.id.vod_i_year_dialog_ok_v == v.getId()) {
            String year = inputV.getText().toString();
            // Stays 0 when parsing fails on empty or non-numeric text, and 0 is below minYear, so
            // such input takes the error path.
            int yearInt = 0;
            try {
                yearInt = Integer.parseInt(year);
            } catch (Exception e) {
            }
            // Rejected input shows a toast, clears the field and returns without dismissing so the
            // user can retry. For example, 1899 or next year is rejected, while 1900 and the
            // current year pass.
            if (minYear > yearInt || maxYear < yearInt) {
                ToastUtils.showToast(getContext(), getContext().getString(R.string.input_err_tips), Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        AppMain.res().getDimensionPixelSize(R.dimen.toast_top_offset), AdaptScreenUtils.pt2Px(30f), AdaptScreenUtils.pt2Px(300f));
                inputV.setText("");
                return;
            }
            if (this.iYearListener != null) {
                this.iYearListener.onResult(yearInt);
            }
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_i_year_dialog_layout);
        titleV = findViewById(R.id.vod_i_year_dialog_title_v);
        inputV = findViewById(R.id.vod_i_year_dialog_edit_v);
        okV = findViewById(R.id.vod_i_year_dialog_ok_v);
        exitV = findViewById(R.id.vod_i_year_dialog_cancel_v);
        titleV.setText(getContext().getString(R.string.input_year_tips, minYear, maxYear));
        okV.setOnClickListener(VodIYearDialog.this);
        exitV.setOnClickListener(VodIYearDialog.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // With the listener cleared, any later click cannot report a result.
        this.iYearListener = null;
    }

    public void setiYearListener(IYearListener iYearListener) {
        this.iYearListener = iYearListener;
    }

    public interface IYearListener {
        void onResult(int year);
    }
}
