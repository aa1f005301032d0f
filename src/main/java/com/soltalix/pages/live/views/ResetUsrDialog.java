/*
 * Collects an id, a password and a yzmV value, then submits a LiveManager.ResetUsrTask along with
 * the handler given at construction. The task and its Future are kept in shared fields on the
 * LiveManager singleton, so each press first cancels and releases whatever task is stored there,
 * even one started by another instance of this dialog. onStop drops the handler and releases the
 * click listener, and resetAllEditV empties all three fields.
 */
package com.soltalix.pages.live.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.privatra.lib.utils.Utils;
import com.soltalix.utils.AppMain;

import app.live.LiveManager;

import utils.ToastUtils;

import java.util.concurrent.Future;

import zzl.wonderfulmoon.tv.R;

public class ResetUsrDialog extends Dialog {

    private static final String TAG = ResetUsrDialog.class.getSimpleName();

    private Button okV;
    private EditText psV, idV, yzmV;//密码输入框，id输入框，验证码输入框
    private Button exitV;//退出按钮
    private MOnClickListener mOnClickListener;

    private Handler handler;


    /**
     * The handler is kept until onStop and is passed to each ResetUsrTask this dialog creates.
     */
    public ResetUsrDialog(Context context, Handler handler) {
        this(context, R.style.MenuDialog, handler);
    }

    public ResetUsrDialog(Context context, int themeResId, Handler handler) {
        super(context, themeResId);

        this.handler = handler;
    }

    /**
     * Shows the dialog, which runs onCreate, and then sizes its window from the reset_usr_dialog_w
     * and reset_usr_dialog_h dimensions.
     */
    public static ResetUsrDialog showPay(Context ctx, Handler handler) {
        ResetUsrDialog payDialog = new ResetUsrDialog(ctx, handler);
        payDialog.show();

        Window dialogWindow = payDialog.getWindow();
        dialogWindow.setLayout((int) AppMain.res().getDimension(R.dimen.reset_usr_dialog_w), (int) AppMain.res().getDimension(R.dimen.reset_usr_dialog_h));

        return payDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reset_usr_layout);

        mOnClickListener = new MOnClickListener(this);

        idV = findViewById(R.id.reset_usr_id_edit_v);

        psV = findViewById(R.id.reset_usr_ps_edit_v);
        yzmV = findViewById(R.id.reset_usr_yzm_edit_v);
        okV = findViewById(R.id.reset_usr_ok_v);
        exitV = findViewById(R.id.reset_usr_exit_v);

        //add for click listener.
        idV.setOnClickListener(mOnClickListener);
        psV.setOnClickListener(mOnClickListener);
        yzmV.setOnClickListener(mOnClickListener);
        okV.setOnClickListener(mOnClickListener);
        exitV.setOnClickListener(mOnClickListener);

    }

    @Override
    public void onStop() {
        super.onStop();

        // Clearing this field does not reach a ResetUsrTask that has already been created, because
        // the handler was passed to it as a constructor argument.
        handler = null;

        if (null != mOnClickListener) {
            mOnClickListener.release();
            mOnClickListener = null;
        }
    }

    /**
     * Public so that code outside the dialog can empty all three fields at once.
     */
    public void resetAllEditV() {
        idV.setText("");
        psV.setText("");
        yzmV.setText("");
    }

    public static class MOnClickListener implements View.OnClickListener {
        private ResetUsrDialog hostCls;

        public MOnClickListener(ResetUsrDialog hostCls) {
            this.hostCls = hostCls;
        }

        public void release() {
            hostCls = null;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reset_usr_id_edit_v: {
                    Utils.showKeyboardForView(v);
                    break;
                }
                case R.id.reset_usr_ps_edit_v: {
                    Utils.showKeyboardForView(v);
                    break;
                }
                case R.id.reset_usr_yzm_edit_v: {
                    Utils.showKeyboardForView(v);
                    break;
                }
                case R.id.reset_usr_ok_v: {
                    // Values are trimmed and sent even when empty; nothing here checks them.
                    String id = hostCls.idV.getText().toString().trim();
                    String ps = hostCls.psV.getText().toString().trim();
                    String yzm = hostCls.yzmV.getText().toString().trim();

                    final LiveManager livesMgr = LiveManager.INSTANCE;
                    Handler handler = hostCls.handler;

                    // cancel a running reset before starting a new one
                    Future<?> resetUsrFuture = livesMgr.resetUsrFuture;
                    if (resetUsrFuture != null) {
                        // cancel(true) interrupts a task that is still running and has no effect
                        // on one that has finished.
                        resetUsrFuture.cancel(true);
                    }

                    LiveManager.ResetUsrTask resetUsrTask = livesMgr.resetUsrTask;
                    if (resetUsrTask != null) {
                        resetUsrTask.release();
                        livesMgr.resetUsrTask = null;
                    }

                    // The new task goes into resetUsrTask inside the submit call and its Future
                    // into resetUsrFuture, so the next press can find and stop both.
                    livesMgr.resetUsrFuture = livesMgr.ioExecutor.submit(livesMgr.resetUsrTask = new LiveManager.ResetUsrTask(livesMgr, handler, id, ps, yzm));

                    // The toast only says the request was queued; this handler does not wait for
                    // the task.
                    ToastUtils.show(AppMain.res().getString(R.string.reseting));

                    break;
                }
                case R.id.reset_usr_exit_v: {
                    hostCls.dismiss();
                    break;
                }
            }
        }
    }
}
