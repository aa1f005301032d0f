/*
 * Shows the account's payment details. A background task reads named records from the local
 * database and posts each non-empty value to a handler, which writes text into TextViews or loads
 * image URLs into ImageViews with Glide, choosing the view by array index. While the account
 * object reports it is expired, the back key cannot close the dialog; otherwise back plays a
 * shrink animation before dismissing. The input button opens a PayDialog and keeps it for
 * getPayDialog. onStop cancels the loading task and releases the handler and the listener.
 */
package com.soltalix.pages.live.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privatra.lib.datas.CmsObj;
import com.soltalix.datas.LiveInfoObject;
import com.soltalix.db.cls.LIVEDBMgr;
import com.soltalix.utils.AppMain;

import app.live.LiveManager;

import java.util.concurrent.Future;

import zzl.wonderfulmoon.tv.R;

public class PayDialogNew extends Dialog {

    private final String TAG = PayDialogNew.class.getSimpleName();

    private ObjectAnimator objAnim;

    private RelativeLayout payRootV;
    private Button inputV;
    private Button exitV;
    private TextView idV;
    private TextView[] infoVArr;
    private ImageView[] imgVArr;

    private PayDialog payDialog;


    private MOnClickListener mOnClickListener;

    private MHandler mHandler;

    /**
     * Message what codes; they also choose which LiveInfoObject value is sent, getUrl for images
     * and getInfo for text.
     */
    private static final int TEXT_V = 0;
    private static final int IMG_V = 1;

    /**
     * Parallel to textInfoNames: the record named at index i fills the view whose id is at index
     * i, so this array must be at least as long as the names array, whose length sizes infoVArr.
     */
    private int[] textInfoVids = new int[]{
            R.id.pay_url,//TEXT_V
            R.id.pay_wx,//TEXT_V
    };

    private int[] imgInfoVids = new int[]{
            R.id.img_l_v,//IMG_V
            R.id.zfb_r_v,//IMG_V
    };

    private String[] textInfoNames = new String[]{
            "web",//TEXT_V
            "wechat",//TEXT_V
    };

    /**
     * Set from the names array when the object is created, so it equals textInfoNames.length;
     * imgInfoNum is derived from imgInfoNames in the same way.
     */
    private int textInfoNum = textInfoNames.length;

    private String[] imgInfoNames = new String[]{
            "wximage",//IMG_V
            "zfbimage",//IMG_V
    };

    private int imgInfoNum = imgInfoNames.length;

    private SetViewValueTask setViewValueTaskObj;
    private Future<?> setViewValueTask;

    private boolean needPay;

    public PayDialogNew(Context context) {
        this(context, R.style.MenuDialog);
    }

    public PayDialogNew(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * setCancelable(false) is applied before show, but onCreate, run by show, then calls
     * setCancelable(!needPay), so an account that is not expired ends up with a cancelable dialog.
     */
    public static PayDialogNew showPay(Context ctx, Handler exHandler) {
        PayDialogNew payDialog = new PayDialogNew(ctx);
        payDialog.setCancelable(false);
        payDialog.setExHandler(exHandler);
        payDialog.show();

        Window dialogWindow = payDialog.getWindow();
        dialogWindow.setLayout((int) AppMain.res().getDimension(R.dimen.pay_root_w), (int) AppMain.res().getDimension(R.dimen.pay_root_h));

        return payDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_layout_new);

        // The no-argument Handler constructor binds to the looper of the thread running onCreate,
        // so handleMessage touches the views on that thread.
        mHandler = new MHandler(this);

        mOnClickListener = new MOnClickListener(this);

        payRootV = findViewById(R.id.pay_root);
        inputV = findViewById(R.id.pay_input);
        exitV = findViewById(R.id.pay_exit);

        infoVArr = new TextView[textInfoNum];
        imgVArr = new ImageView[imgInfoNum];

        for (int index = 0; index < textInfoNum; index++) {
            infoVArr[index] = findViewById(textInfoVids[index]);
        }

        for (int index = 0; index < imgInfoNum; index++) {
            imgVArr[index] = findViewById(imgInfoVids[index]);
        }

        LiveManager liveMgr = LiveManager.INSTANCE;
        setViewValueTaskObj = new SetViewValueTask(this);
        // Without an ioExecutor no task is submitted and the info views keep their layout
        // contents.
        setViewValueTask = liveMgr.ioExecutor == null ? null : liveMgr.ioExecutor.submit(setViewValueTaskObj);

        inputV.setOnClickListener(mOnClickListener);
        exitV.setOnClickListener(mOnClickListener);

        idV = findViewById(R.id.pay_id);

        CmsObj cmsObj = LiveManager.INSTANCE.getCmsObj();

        // needPay controls both whether the dialog can be cancelled and whether the back key
        // closes it.
        needPay = cmsObj.isExpired();

        setCancelable(!needPay);

        String userName = cmsObj.getUserName();

        if (TextUtils.isEmpty(userName)) {
            // An empty or null user name is replaced by this fixed text so that id_head still gets
            // an argument.
            userName = "XXX";
        }

        String idHeadInfo = AppMain.ctx().getString(R.string.id_head, userName);
        idV.setText(idHeadInfo);

        // Opens with a horizontal grow from zero to full width over 300 ms.
        objAnim = ObjectAnimator.ofFloat(payRootV, "scaleX", 0, 1);
        objAnim.setDuration(300);
        objAnim.start();
    }

    //back exit;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: when payment is needed nothing happens, otherwise the root
        // shrinks horizontally over 400 ms and dismiss runs when the animation ends. Other keys
        // get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (!needPay) {
                    objAnim = ObjectAnimator.ofFloat(payRootV, "scaleX", 1, 0);
                    objAnim.setDuration(400);
                    objAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            dismiss();
                        }
                    });
                    objAnim.start();
                }

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();

        // cancel(true) interrupts the task if it is still running; the task releases itself in its
        // finally block, so the release below may find it already cleared.
        if (setViewValueTask != null) {
            setViewValueTask.cancel(true);
            setViewValueTask = null;
        }

        if (null != setViewValueTaskObj) {
            setViewValueTaskObj.release();
            setViewValueTaskObj = null;
        }

        if (null != mOnClickListener) {
            mOnClickListener.release();
            mOnClickListener = null;
        }

        if (null != mHandler) {
            mHandler.release();
            mHandler = null;
        }
    }

    /**
     * Returns the PayDialog opened by the last press on the input button, or null if none has been
     * opened.
     */
    public PayDialog getPayDialog() {
        return payDialog;
    }

    public void setExHandler(Handler exHandler) {
        this.exHandler = exHandler;
    }

    private Handler exHandler;

    /**
     * Sends image records first and then text records. A record that is missing or has an empty
     * value sends nothing, and its view keeps its current contents.
     */
    public static class SetViewValueTask implements Runnable {
        private PayDialogNew hostCls;
        private Message message;
        private LiveInfoObject infoObject;
        private String url;

        public SetViewValueTask(PayDialogNew hostCls) {
            this.hostCls = hostCls;
            infoObject = null;
            url = null;
        }

        public void release() {
            message = null;
            infoObject = null;
            url = null;
            hostCls = null;
        }

        @Override
        public void run() {
            try {
                int textInfoNum = hostCls.textInfoNum;

                int imgInfoNum = hostCls.imgInfoNum;

                for (int index = 0; index < imgInfoNum; index++) {
                    sendInfoMsg(IMG_V, index, hostCls.imgInfoNames[index]);
                }

                for (int index = 0; index < textInfoNum; index++) {
                    sendInfoMsg(TEXT_V, index, hostCls.textInfoNames[index]);
                }

                Thread.sleep(1L);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            } finally {
                // Running release in finally clears the host reference whether the loop completes
                // or throws.
                release();
            }
        }

        /**
         * what, arg1, infoName
         */
        public void sendInfoMsg(int what, int arg1, String infoName) {
            // message, infoObject and url are fields reused by every call, so each call overwrites
            // the values left by the previous record.
            infoObject = LIVEDBMgr.Ins().queryInfoObjectForName(infoName);

            url = null == infoObject ? null : (what == IMG_V ? infoObject.getUrl() : infoObject.getInfo());

            if (!TextUtils.isEmpty(url)) {
                // Message.obtain with a handler makes it the target; arg1 carries the index into
                // infoVArr or imgVArr and obj carries the string.
                message = Message.obtain(hostCls.mHandler, what);
                message.arg1 = arg1;
                message.obj = url;

                hostCls.mHandler.sendMessage(message);
            }
        }
    }

    /**
     * release, called from onStop, removes queued messages, and the null check in handleMessage
     * drops any message handled after that.
     */
    public static class MHandler extends Handler {
        private PayDialogNew hostCls;

        public MHandler(PayDialogNew hostCls) {
            this.hostCls = hostCls;
        }

        public void release() {
            removeCallbacksAndMessages(null);
            hostCls = null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == hostCls) {
                return;
            }

            switch (msg.what) {
                case TEXT_V: {
                    hostCls.infoVArr[msg.arg1].setText(msg.obj.toString());
                    break;
                }
                case IMG_V: {
                    // Glide loads the URL into the image view at the sent index, using the
                    // dialog's context.
                    Glide.with(hostCls.getContext()).load(msg.obj.toString()).into(hostCls.imgVArr[msg.arg1]);
                    break;
                }
            }
        }
    }

    public static class MOnClickListener implements View.OnClickListener {
        private PayDialogNew hostCls;

        public MOnClickListener(PayDialogNew hostCls) {
            this.hostCls = hostCls;
        }

        public void release() {
            hostCls = null;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pay_input: {
                    // Each press opens a new PayDialog and replaces the stored reference, and this
                    // dialog stays open underneath.
                    hostCls.payDialog = PayDialog.showPay(hostCls.getContext());
                    break;
                }
                case R.id.pay_exit: {
                    hostCls.dismiss();
                    break;
                }
            }
        }
    }
}
