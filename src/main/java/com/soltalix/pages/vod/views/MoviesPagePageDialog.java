/*
 * A small page-jump dialog docked to the right of the screen, with a number field and a jump
 * button. show builds, places, animates and sizes the dialog; onCreate binds the views and the
 * click listener. A click parses the typed page, asks the topmost fragment in FragmentRouter to
 * load it when that fragment is a MoviesPageFragment, and then dismisses the dialog. onStop
 * detaches the listener from the dialog.
 */
package com.soltalix.pages.vod.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import com.blankj.utilcode.util.AdaptScreenUtils;

import app.vod.search.MoviesPageFragment;

import app.live.FragmentRouter;

import java.util.ArrayList;

import base.BaseFragment;

import zzl.wonderfulmoon.tv.R;

public class MoviesPagePageDialog extends Dialog {
    private static final String TAG = "MoviesPagePageDialog";
    private EditText inputV;
    private ImageButton jumpV;
    private MOnClickListener mOnClickListener;

    public MoviesPagePageDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    public MoviesPagePageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public MoviesPagePageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static MoviesPagePageDialog show(Activity activity){
        MoviesPagePageDialog dialog = new MoviesPagePageDialog(activity);
        // Gravity and animation are set before show. setLayout comes after show, which runs
        // onCreate and sets the content view first.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.RIGHT);
        dialogWindow.setWindowAnimations(R.style.MoviePagePageDialogAnim);
        dialog.show();
        // The size is given in pt and converted to px for the current screen.
        dialog.getWindow().setLayout(AdaptScreenUtils.pt2Px(540), AdaptScreenUtils.pt2Px(150));
        return dialog;
    }

    public static class MOnClickListener implements View.OnClickListener{

        private MoviesPagePageDialog hostCls;

        public MOnClickListener(MoviesPagePageDialog hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            if (hostCls != null){
                String page = hostCls.inputV.getText().toString();
                // Empty input does nothing and keeps the dialog open.
                if (!TextUtils.isEmpty(page)){
                    // Text that is not an integer, or any exception during the lookup or the load,
                    // is swallowed; the finally block dismisses the dialog whenever text is
                    // present.
                    try {
                        FragmentRouter  fragmentRouter = FragmentRouter.getInstance();
                        // The top of the router stack is at index flags-1. A count of 0 means
                        // there is no fragment.
                        BaseFragment fragment = fragmentRouter.flags == 0 ? null : (BaseFragment) ((ArrayList) fragmentRouter.values).get(fragmentRouter.flags-1);
                        // If any other fragment is on top, the page number is ignored.
                        if (fragment instanceof MoviesPageFragment){
                            ((MoviesPageFragment)fragment).loadPage(true, Integer.parseInt(page), true);
                        }
                    } catch (Exception e) {
                    }
                    finally {
                        hostCls.dismiss();
                    }
                }
            }
        }

        /**
         * Drops the link to the dialog, so later clicks do nothing.
         */
        public void release(){
            hostCls = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movies_page_page_dialog_layout);
        inputV = findViewById(R.id.movies_page_page_dialog_input_v);
        jumpV = findViewById(R.id.movies_page_page_dialog_btn_v);
        // The listener is kept in a field so that onStop can release it.
        jumpV.setOnClickListener(mOnClickListener = new MOnClickListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mOnClickListener != null){
            mOnClickListener.release();
            mOnClickListener=null;
        }
    }
}
