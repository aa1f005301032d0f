/*
 * Runs the app's main screen: it shows a login progress splash, drives login and data loading
 * through the LiveManager singleton, and brings UI work back to the main thread as MainHandler
 * messages. onCreate starts a two-second timer whose ticks advance the progress bar, while
 * requirePermissions and ConnReceiver call startLogin. MainDataListener turns login and readiness
 * callbacks into messages 38, 13 and 51, which finish the splash and close the pay dialog.
 * Broadcasts and login callbacks also open pay, reset and tips dialogs held in this activity's
 * fields. MainHandler and ConnReceiver reach the activity through a public field that
 * onDestroyCleanup nulls, after which they return at once.
 */
package com.soltalix;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privatra.lib.parsers.MarqueeParser;
import com.privatra.lib.utils.Utils;
import com.soltalix.base.BaseActivity;
import com.soltalix.datas.LiveChalObj;
import com.soltalix.db.cls.LIVEDBMgr;
import com.soltalix.pages.live.views.PayDialog;
import com.soltalix.pages.live.views.PayDialogNew;
import com.soltalix.pages.live.views.ResetUsrDialog;
import com.soltalix.pages.live.views.TipsDialog;
import com.soltalix.utils.AppMain;

import app.vod.search.VodPlayerPage;
import app.live.LiveManager;
import app.live.FragmentRouter;
import app.home.HomeFragment;
import app.tasks.UiTask;

import callbacks.LiveStateListener;
import utils.ToastUtils;
import util.InitRunnable;
import androidx.collection.ArrayMap;
import io.reactivex.disposables.Disposable;
import cache.AppSingleton;
import runnable.ShowRunnable;
import model.InfoObj;
import callback.TextRunnable;
import callback.PayRunnable;
import base.BaseFragment;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import zzl.wonderfulmoon.tv.R;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "MainActivity";

    // FTP host
    private static final String HOST = "ftp.streambox.example";

    /**
     * Broadcast actions registered in onStart; ConnReceiver turns ACTION_PAY into message 35 (pay
     * dialog) and ACTION_RESET into message 49 (reset dialog).
     */
    public static final String ACTION_PAY = "action.com.utv.pay";
    public static final String ACTION_RESET = "action.com.utv.reset";

    private HomeFragment homePage;

    /**
     * Permissions that must all be held before startLogin proceeds; onPermissionsGranted compares
     * the granted count against this array's length.
     */
    private static final String[] perms = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Gate read by startLogin; set by requirePermissions and onPermissionsGranted, and cleared
     * whenever a check finds a permission missing.
     */
    private AtomicBoolean isPermissionOK;

    private ConnReceiver mReceiver;
    private MainDataListener mOnDataListener;
    private MainHandler mHandler;

    /**
     * Kept so messages 35 and 49 open at most one dialog of each kind while one is showing, and so
     * message 51 can dismiss the pay dialog.
     */
    private PayDialogNew payDialog;
    private ResetUsrDialog resetUsrDialog;

    private Process process;
    private Disposable logcatDisposable;
    private static final String LOG_F_PREFIX = "logcat-";

    private Disposable logCatSeeTaskDisposable;

    /**
     * Open tips dialogs keyed by tip type; showTips dismisses and replaces the previous dialog of
     * the same type.
     */
    private SparseArray<TipsDialog> tipsDialogArr;
    /**
     * Created in onCreate and reached by other classes only through getProgressDialogMap.
     */
    private ArrayMap<String, ProgressDialog> progressDialogMap;
    private SeekBar mSeekBar;
    private TextView mSeekTextV;
    private TextView startMacV;
    private ImageView startImgV;
    /**
     * Created together in onCreate and torn down together by cancelTimer.
     */
    private TickRunnable timerTask;
    private ScheduledFuture<?> scheduledFuture;
    private ScheduledExecutorService timerPool;

    private List<MainTouchListener> onMainTouchListeners;

    /**
     * Notified of each touch event that reaches the activity; onTouchEvent ignores the returned
     * boolean.
     */
    public interface MainTouchListener {
        boolean onTouch(MotionEvent event);
    }

    // Permission callback
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only a full grant sets the flag: with one entry in perms, a list with one granted
        // permission passes. Starting login is left to the @AfterPermissionGranted method, which
        // EasyPermissions runs again once every permission of request 10086 is granted.
        if (perms == null) return;
        if (perms.size() == MainActivity.perms.length) {
            isPermissionOK.set(true);
        }
    }

    // Permission denied callback
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial re-runs the check, which asks again or shows the rationale, unless a permission
        // was denied for good ("never ask again"): the system would deny each new request at once.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requirePermissions();
        }
    }

    // Check & request permissions
    @AfterPermissionGranted(10086)
    private void requirePermissions() {
        // With a permission missing, the gate closes and the user is asked, either after a
        // rationale or directly; on a grant EasyPermissions re-invokes this method, which then
        // takes the else branch and starts login.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            isPermissionOK.set(false);
            PermissionHelper<? extends Activity> requester = PermissionHelper.newInstance(this);
            String positive = requester.getContext().getString(android.R.string.ok);
            String negative = requester.getContext().getString(android.R.string.cancel);
            String[] requested = perms.clone();
            // Checked again against the requester's context; if everything is granted by now, the
            // code below reports a grant instead of asking.
            if (!EasyPermissions.hasPermissions(requester.getContext(), requested.clone())) {
                String[] toRequest = requested.clone();
                boolean showRationale = false;
                // The rationale is shown if the system wants one for any requested permission; its
                // text is empty and the theme argument is -1.
                for (String perm : toRequest) {
                    if (requester.shouldShowRequestPermissionRationale(perm)) {
                        showRationale = true;
                        break;
                    }
                }
                if (showRationale) {
                    requester.showRequestPermissionRationale("", positive, negative, -1, 10086, toRequest);
                    return;
                }
                // Without a rationale the system request goes out directly under the same code
                // 10086.
                requester.directRequestPermissions(10086, toRequest);
                return;
            }
            // already granted: report every permission as granted
            Object host = requester.getHost();
            String[] granted = requested.clone();
            // Every result code is PERMISSION_GRANTED, so the dispatch below reports every requested
            // permission as granted.
            int[] results = new int[granted.length];
            for (int i = 0; i < granted.length; i++) {
                results[i] = PackageManager.PERMISSION_GRANTED;
            }
            // Dispatching to the host runs onPermissionsGranted and, because the code is 10086,
            // this annotated method again, now with every permission held.
            EasyPermissions.onRequestPermissionsResult(10086, granted, results, host);
        } else {
            isPermissionOK.set(true);
            // has permissions
            if (Utils.isNetOK(this)) {
                startLogin();
            }
        }
    }

    // Send message to show tips
    public final void sendTipsMsg(int type, String tips1, String tips2, int reason) {
        // Case 21 of MainHandler reads these keys back; nothing here sets EXIT_APP, so that case
        // falls back to its default of true.
        Bundle bundle = new Bundle();
        bundle.putString("TIPS_1", tips1);
        bundle.putString("TIPS_2", tips2);
        bundle.putInt("TIPS_TYPE", type);
        Utils.sendMsg(mHandler, bundle, reason, 0L);
    }

    // Start login
    public final void startLogin() {
        // Login never starts before the permission gate opens, even though ConnReceiver can call
        // in as soon as the network connects.
        if (!isPermissionOK.get()) {
            return;
        }
        this.sendTipsMsg(1, null, null, 27);

        LiveManager live = LiveManager.INSTANCE;
        live.startForceInit();
        // A login task is started only while not logged in, and it gets mHandler to report to.
        if (!live.isLoginOk()) {
            live.startLoginTask(mHandler);
        }
    }

    // Timer tick
    public static final class TickRunnable implements Runnable {
        /**
         * Nulled by cancelTimer so the runnable no longer refers to the handler.
         */
        public Handler handler;

        public TickRunnable(Handler handler) {
            this.handler = handler;
        }

        @Override
        public final void run() {
            // Catching here keeps the periodic schedule alive: a ScheduledExecutorService stops
            // all further runs of a fixed-rate task once one run throws.
            try {
                Utils.sendMsg(handler, 37);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The future is cancelled and the pool shut down so no new tick fires, then the runnable's
     * handler reference is dropped. Each field is nulled after release, so calling this again, as
     * cases 38 and 13 and onDestroyCleanup do, does nothing more.
     */
    public final void cancelTimer() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
        if (timerPool != null) {
            timerPool.shutdownNow();
            timerPool = null;
        }
        if (timerTask != null) {
            timerTask.handler = null;
            timerTask = null;
        }
    }

    // Network state, pay and reset broadcasts
    public static final class ConnReceiver extends BroadcastReceiver {
        /**
         * Nulled by onDestroyCleanup; onReceive then returns without acting.
         */
        public MainActivity activity;

        public ConnReceiver(final MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (this.activity == null) {
                return;
            }
            String action = intent.getAction();
            // A connectivity change starts login only when a connected network exists and
            // permissions are granted.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) AppMain.ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = connectivityManager.getActiveNetworkInfo();
                if (net != null && net.isConnected() && activity.isPermissionOK.get()) {
                    activity.startLogin();
                }
            } else if (action.equals(ACTION_PAY)) {
                Utils.sendMsg(activity.mHandler, 35);
            } else if (action.equals(ACTION_RESET)) {
                Utils.sendMsg(activity.mHandler, 49);
            }
        }
    }

    // Main message handler
    public static final class MainHandler extends Handler {
        /**
         * Nulled by onDestroyCleanup so messages handled afterwards are ignored.
         */
        public MainActivity activity;

        public MainHandler(final MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (this.activity == null) {
                return;
            }
            // Runs on the main thread, whose looper this handler took when onCreate built it; work
            // from other threads reaches the UI by posting these codes.
            switch (msg.what) {
                case 21:
                    // show tips dialog
                    Bundle bundle = msg.getData();
                    String alert = bundle.getString("TIPS_1");
                    String tips2 = bundle.getString("TIPS_2");
                    int type = bundle.getInt("TIPS_TYPE");
                    // EXIT_APP defaults to true, and a tip can be cancelled only when it has no
                    // second line of text.
                    boolean needExitApp = bundle.getBoolean("EXIT_APP", true);
                    showTips(activity, type, alert, tips2, TextUtils.isEmpty(tips2), needExitApp);
                    break;
                case 35:
                    // show pay view
                    if (activity.payDialog == null || !activity.payDialog.isShowing()) {
                        activity.payDialog = PayDialogNew.showPay(activity, this);
                    }
                    break;
                case 36:
                    activity.onBackPressed();
                    break;
                case 37:
                    // update login progress
                    int progress = activity.mSeekBar.getProgress();
                    if (progress < 0) {
                        progress = 0;
                    } else {
                        progress += 2;
                    }
                    if (progress <= 90) {
                        activity.mSeekBar.setProgress(progress);
                        activity.mSeekTextV.setText(activity.getString(R.string.login_progress_fmt, progress));
                    }
                    break;
                case 38:
                    // login ok: stop the timer and show near-complete progress
                    activity.cancelTimer();
                    // 97 marks login done; the last step to 100 waits for the check in case 13,
                    // posted 2000 ms later.
                    progress = 97;
                    activity.mSeekBar.setProgress(progress);
                    activity.mSeekTextV.setText(activity.getString(R.string.login_progress_fmt, progress));
                    Utils.sendMsg(this, 13, 2000L);
                    break;
                case 13:
                    // hidden login progress view
                    LiveManager live = LiveManager.INSTANCE;
                    // The splash closes only once login succeeded and live data has arrived;
                    // otherwise this message is dropped and the splash stays until another 13
                    // passes the check.
                    if (live.isLoginOk() && live.hasLiveData) {
                        activity.mSeekBar.setProgress(100);
                        activity.mSeekTextV.setText(activity.getString(R.string.login_progress_fmt, 100));
                        activity.cancelTimer();
                        Utils.sendMsg(activity.mHandler, 14);
                        activity.mSeekTextV.setVisibility(View.GONE);
                        activity.mSeekBar.setVisibility(View.GONE);
                        activity.startMacV.setVisibility(View.GONE);
                        if (activity.startImgV != null) {
                            activity.startImgV.setVisibility(View.GONE);
                            // Nulling the reference lets later passes skip the image view.
                            activity.startImgV = null;
                        }
                        if (activity.mOnDataListener != null) {
                            activity.mOnDataListener.onToast(activity.getString(R.string.update_data));
                        }
                        if (activity.homePage != null) {
                            activity.homePage.refreshUser();
                        }
                        // An expired account gets the pay dialog right after the splash closes.
                        if (live.isExpired()) {
                            Utils.sendMsg(this, 35);
                        }
                    }
                    break;
                case 48:
                    // msg.obj carries a text that replaces the splash label only while that label
                    // is visible and the text is non-empty.
                    boolean isShown = activity.startMacV != null && activity.startMacV.isShown();
                    if (isShown) {
                        String mac = (String) msg.obj;
                        if (!TextUtils.isEmpty(mac)) {
                            activity.startMacV.setText(mac);
                        }
                    }
                    break;
                case 49:
                    // show reset usr view
                    if (activity.resetUsrDialog == null || !activity.resetUsrDialog.isShowing()) {
                        activity.resetUsrDialog = ResetUsrDialog.showPay(activity, this);
                    }
                    break;
                case 50:
                    // reset user result
                    int result = msg.arg1;
                    // arg1 holds the reset result: 0 closes the dialog, logs in again on this
                    // handler and shows a success toast; -3 and -2 map to their own error strings,
                    // and any other value maps to the generic reset error, with the dialog's
                    // inputs cleared.
                    if (result == 0) {
                        if (activity.resetUsrDialog != null) {
                            activity.resetUsrDialog.dismiss();
                        }
                        // relogin
                        LiveManager.INSTANCE.startLoginTask(this);
                        ToastUtils.show(AppMain.res().getString(R.string.reseting_ok));
                    } else {
                        if (activity.resetUsrDialog != null) {
                            activity.resetUsrDialog.resetAllEditV();
                        }
                        int resId = R.string.reseting_usr_err;
                        if (result == -3) {
                            resId = R.string.reseting_no_permissions;
                        } else if (result == -2) {
                            resId = R.string.reseting_yzm_err;
                        }
                        ToastUtils.show(activity.getString(resId));
                    }
                    break;
                case 51:
                    // The inner dialog shows its success result only when logged in; the pay
                    // dialog is dismissed and forgotten either way, so the next message 35 creates
                    // a new one.
                    if (activity.payDialog != null) {
                        PayDialog payDialog = activity.payDialog.getPayDialog();
                        LiveManager live2 = LiveManager.INSTANCE;
                        if (live2.isLoginOk() && payDialog != null) {
                            payDialog.showSuccessResult();
                        }
                        activity.payDialog.dismiss();
                        activity.payDialog = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives LiveManager's callbacks while registered (onStart adds it, onStopCleanup removes
     * it) and moves UI work onto the main thread through runOnUiThread or mHandler messages;
     * several callbacks are empty.
     */
    public static final class MainDataListener implements LiveStateListener {
        public MainActivity activity;

        public MainDataListener(final MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onToast(String msg) {
            if (activity != null && !TextUtils.isEmpty(msg)) {
                activity.runOnUiThread(new TextRunnable(this, msg, 0));
            }
        }

        @Override
        public final void onNotice(String msg) {
            if (activity != null && !TextUtils.isEmpty(msg)) {
                activity.runOnUiThread(new TextRunnable(this, msg, 1));
            }
        }

        @Override
        public final void onCiInfo(InfoObj infoObj) {
            final Activity activity = this.activity;
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new ShowRunnable(this, infoObj, 1));
        }

        @Override
        public final void onLoginUpdate(boolean forceUpdate, boolean cancel) {
        }

        @Override
        public final void onToken() {
        }

        @Override
        public final void onEpgNames(String... names) {
        }

        @Override
        public final void onForceTv() {
            Utils.sendMsg(activity.mHandler, 22, 0L);
        }

        @Override
        public final void onReady() {
            if (activity != null) {
                LiveManager live = LiveManager.INSTANCE;
                if (live.isLoginOk()) {
                    // A ready state with a valid login lets the splash jump to 97 through message
                    // 38.
                    Utils.sendMsg(activity.mHandler, 38);
                }
            }
        }

        @Override
        public final void onChalSelected(LiveChalObj liveChalObj) {

        }

        @Override
        public final void onMarquee(MarqueeParser marqueeParser) {
        }

        @Override
        public final void onFavoritesChanged() {

        }

        @Override
        public final void onLogin(String errMsg, boolean success) {

            LiveManager live = LiveManager.INSTANCE;
            live.isLoginOk();

            if (activity == null) {
                return;
            }

            // A failed login shows its error as a tip of type 0 through message 21.
            if (!live.isLoginOk()) {
                // login failed
                activity.sendTipsMsg(0, errMsg, null, 21);
            } else {
                // login ok
                if (activity.mOnDataListener != null) {
                    activity.mOnDataListener.onToast(activity.getString(R.string.reseting));
                }

                // An error text on a successful login is shown as a tip, and the data load is not
                // started.
                if (!TextUtils.isEmpty(errMsg)) {
                    activity.sendTipsMsg(0, errMsg, null, 21);
                } else {
                    // start loading data unless it is already in progress
                    if (!live.isLoadingData && !live.pendingStart && !live.pendingCancelAll) {
                        // A load starts only if none is running or pending. isLoadingData is true
                        // only around the submit, so it is pendingStart and pendingCancelAll that
                        // keep a later login from starting another DataTask while they stay true.
                        // The cached channel list and EPG are dropped before the task goes to
                        // ioExecutor.
                        live.isLoadingData = true;
                        live.cancelChannelList();
                        live.clearEpgCache();
                        live.pendingStart = true;
                        live.pendingCancelAll = true;
                        live.dataTask = new LiveManager.DataTask(live);
                        live.dataFuture = live.ioExecutor.submit(live.dataTask);
                        live.isLoadingData = false;
                    }

                    // The marquee is keyed by this activity's class; onStopCleanup stops it under
                    // the same key.
                    live.startMarquee(activity.getClass());
                    activity.sendTipsMsg(0, null, null, 27);
                    Utils.sendMsg(activity.mHandler, 12);
                }

                // Message 13 is posted on each successful login, with or without an error text, so
                // the splash can close as soon as data is present.
                Utils.sendMsg(activity.mHandler, 13);
            }
            // Message 51 is posted for failed logins too, closing any open pay dialog.
            Utils.sendMsg(activity.mHandler, 51);
        }


        @Override
        public final void onCacheFile(File file) {
            final Activity activity = this.activity;
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new UiTask(file, 1));
        }

        @Override
        public final void onPay(boolean isForce, String tips) {
            final Activity activity = this.activity;
            if (activity != null) {
                activity.runOnUiThread(new PayRunnable(this, tips, isForce));
            }
        }
    }

    // Release all resources
    @Override
    public final void onDestroyCleanup() {
        // The tick timer stops first so no tick is posted during teardown; then the LiveManager
        // singleton's listeners, task collections and both executors are emptied and dropped, the
        // database manager and disposables released, and the receiver and handler detached from
        // this activity.
        cancelTimer();
        LiveManager live = LiveManager.INSTANCE;
        live.cancelChannelList();
        live.clearEpgCache();
        if (live.playFuture != null) {
            live.playFuture.cancel(true);
            live.playFuture = null;
        }
        if (live.dataListeners != null) {
            live.dataListeners.clear();
            live.dataListeners = null;
        }
        if (live.playListeners != null) {
            live.playListeners.clear();
            live.playListeners = null;
        }

        if (live.marqueeFutures != null) {
            live.marqueeFutures.clear();
            live.marqueeFutures = null;
        }
        if (live.marqueeTasks != null) {
            live.marqueeTasks.clear();
            live.marqueeTasks = null;
        }
        if (live.ioExecutor != null) {
            // shutdownNow also interrupts tasks still running on these pools.
            live.ioExecutor.shutdownNow();
            live.ioExecutor = null;
        }
        if (live.cpuExecutor != null) {
            live.cpuExecutor.shutdownNow();
            live.cpuExecutor = null;
        }

        if (live.epgTasks != null) {
            live.epgTasks.clear();
            live.epgTasks = null;
        }
        if (live.epgFutures != null) {
            live.epgFutures.clear();
            live.epgFutures = null;
        }
        LIVEDBMgr.Ins().release();
        if (this.logcatDisposable != null) {
            this.logcatDisposable.dispose();
            this.logcatDisposable = null;
        }
        if (this.logCatSeeTaskDisposable != null) {
            this.logCatSeeTaskDisposable.dispose();
            this.logCatSeeTaskDisposable = null;
        }
        if (onMainTouchListeners != null) {
            onMainTouchListeners.clear();
            onMainTouchListeners = null;
        }
        if (mReceiver != null) {
            mReceiver.activity = null;
            mReceiver = null;
        }
        if (mHandler != null) {
            mHandler.activity = null;
            mHandler = null;
        }
        // Ends the whole process once cleanup is done.
        System.exit(0);
    }

    @Override
    public final void onStopCleanup() {
        // Stops the service that onStart started with the same intent.
        Intent intent = new Intent(this, com.gsoft.mitv.MainActivity.class);
        stopService(intent);
        if (mHandler != null) {
            // A null token removes every pending message and callback, including the delayed 13
            // posted by case 38.
            mHandler.removeCallbacksAndMessages(null);
        }
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, so that failure is swallowed.
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
        LiveManager live = LiveManager.INSTANCE;
        // Undoes onStart's addDataListener, so callbacks stop while the activity is stopped.
        live.delDataListener(mOnDataListener);
        live.stopMarquee(getClass());
    }

    @Override
    public void onBackPressed() {
        boolean isConsume = false;
        // top page of the fragment stack
        FragmentRouter router = FragmentRouter.getInstance();
        // The router keeps its page count in flags and the pages in values, so the top page is
        // values[flags - 1]; with no pages, page stays null and default back handling runs.
        int size = router.flags;
        final BaseFragment page;
        if (size == 0) {
            page = null;
        } else {
            ArrayList pages = (ArrayList) router.values;
            page = (BaseFragment) pages.get(size - 1);
        }
        if (page instanceof VodPlayerPage) {
            VodPlayerPage playerPage = (VodPlayerPage) page;
            // With the player controls visible, back posts message 6 to the player's handler and
            // moves focus to the video view, consuming the press instead of leaving the page.
            if (playerPage.ctrlRoot.isShown()) {
                Utils.sendMsg(playerPage.handler, 6);
                Utils.changeFocusV(playerPage.videoView, true, false);
                isConsume = true;
            }
            if (isConsume) {
                return;
            }
        } else if (page instanceof HomeFragment) {
            // Back on the home page ends the process outright.
            System.exit(0);
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Created before anything that can call startLogin, which reads it.
        isPermissionOK = new AtomicBoolean(false);

        onMainTouchListeners = new ArrayList<>();
        // Looked up before the timer starts, since each tick (message 37) reads mSeekBar and
        // mSeekTextV.
        mSeekBar = this.findViewById(R.id.main_start_progress_bar);
        mSeekTextV = this.findViewById(R.id.main_start_progress_text);
        startMacV = this.findViewById(R.id.main_start_mac_v);
        startImgV = this.findViewById(R.id.main_start_v);

        // clear glide cache
        if (AppSingleton.instance == null) {
            AppSingleton.instance = new AppSingleton();
        }
        try {
            // Glide's clearDiskCache must run off the main thread, so on the main thread a new
            // thread runs InitRunnable instead; elsewhere the disk cache is cleared here directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new InitRunnable()).start();
            } else {
                Glide.get(AppMain.ctx()).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppSingleton.instance == null) {
            AppSingleton.instance = new AppSingleton();
        }
        try {
            // clearMemory, by contrast, must run on the main thread, hence the opposite check.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(AppMain.ctx()).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mHandler
        mHandler = new MainHandler(this);
        mOnDataListener = new MainDataListener(this);
        tipsDialogArr = new SparseArray<>();
        progressDialogMap = new ArrayMap<>();
        // update timer
        timerTask = new TickRunnable(mHandler);
        timerPool = Executors.newSingleThreadScheduledExecutor();
        // The first tick fires at once, then one every 2 seconds until cancelTimer.
        scheduledFuture = timerPool.scheduleAtFixedRate(timerTask, 0L, 2L, TimeUnit.SECONDS);
        // mReceiver
        mReceiver = new MainActivity.ConnReceiver(this);
        // homePage
        homePage = new HomeFragment();
        // requirePermissions runs after mHandler and the receiver exist, since it may call
        // startLogin; the receiver is only registered later, in onStart.
        changeFragment(homePage);
        // require permissions
        requirePermissions();

        // idle thread (empty run)
        new IdleThread().start();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Starts the service that onStopCleanup stops again.
        Intent intent = new Intent(this, com.gsoft.mitv.MainActivity.class);
        startService(intent);

        LiveManager live = LiveManager.INSTANCE;
        live.addDataListener(mOnDataListener);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(ACTION_PAY);
        intentFilter.addAction(ACTION_RESET);
        // Registered here and unregistered in onStopCleanup, so broadcasts reach the activity only
        // between start and stop.
        registerReceiver(mReceiver, intentFilter);

        // On a restart the marquee resumes only when already logged in; onLogin starts it after a
        // fresh login.
        if (live.isLoginOk()) {
            live.startMarquee(getClass());
        }
    }

    public static void showTips(MainActivity activity, int id, String tips1, String tips2, boolean cancelable, boolean exitApp) {
        // A tip of the same type that is already open is dismissed and removed first, so at most
        // one dialog per type is tracked.
        int index = activity.tipsDialogArr.indexOfKey(id);
        if (index >= 0) {
            Dialog dialog = activity.tipsDialogArr.get(id);
            activity.tipsDialogArr.remove(id);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        TipsDialog dialog = new TipsDialog(activity, R.style.TIPS_DIALOG_STYLE);
        dialog.setShowTips(tips1, tips2);
        dialog.setCancelable(cancelable);
        dialog.setExitApp(exitApp);
        dialog.show();
        // The size is set after show(): the dialog spans the full width at the height of the
        // tips_dialog_h dimension.
        int height = (int) AppMain.res().getDimension(R.dimen.tips_dialog_h);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        activity.tipsDialogArr.put(id, dialog);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // With exactly one page in the router, back finishes the activity and consumes the
            // key; otherwise default handling leads to onBackPressed.
            if (FragmentRouter.getInstance().flags == 1) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every listener sees the event, and the event always goes on to the default handling.
        for (MainTouchListener listener : onMainTouchListeners) {
            if (listener != null) {
                listener.onTouch(event);
            }
        }
        return super.onTouchEvent(event);
    }

    public void regMainTouchListener(MainTouchListener listener) {
        if (listener != null) {
            // Duplicates are skipped, and once onDestroyCleanup has nulled the list, registration
            // does nothing.
            if (onMainTouchListeners != null && !onMainTouchListeners.contains(listener)) {
                onMainTouchListeners.add(listener);
            }
        }
    }

    public void unregMainTouchListener(MainTouchListener listener) {
        if (listener != null) {
            if (onMainTouchListeners != null) {
                onMainTouchListeners.remove(listener);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded so EasyPermissions can call onPermissionsGranted or onPermissionsDenied and,
        // on a full grant of request 10086, run requirePermissions again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // forward the result to the permission callbacks
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * These static accessors expose the activity's private state to other classes; the setters
     * return the dialog they store.
     */
    public static AtomicBoolean getPermissionOK(MainActivity activity) {
        return activity.isPermissionOK;
    }

    public static HomeFragment getHomePage(MainActivity activity) {
        return activity.homePage;
    }

    public static ResetUsrDialog getResetUsrDialog(MainActivity activity) {
        return activity.resetUsrDialog;
    }

    public static ResetUsrDialog setResetUsrDialog(MainActivity activity, ResetUsrDialog dialog) {
        activity.resetUsrDialog = dialog;
        return dialog;
    }

    public static ArrayMap getProgressDialogMap(MainActivity activity) {
        return activity.progressDialogMap;
    }

    public static MainHandler getHandler(MainActivity activity) {
        return activity.mHandler;
    }

    public static PayDialogNew getPayDialog(MainActivity activity) {
        return activity.payDialog;
    }

    public static PayDialogNew setPayDialog(MainActivity activity, PayDialogNew dialog) {
        activity.payDialog = dialog;
        return dialog;
    }

    public static SeekBar getSeekBar(MainActivity activity) {
        return activity.mSeekBar;
    }

    public static TextView getSeekTextView(MainActivity activity) {
        return activity.mSeekTextV;
    }

    public static TextView getStartMacView(MainActivity activity) {
        return activity.startMacV;
    }

    public static ImageView getStartImgView(MainActivity activity) {
        return activity.startImgV;
    }

    public static void clearStartImgView(MainActivity activity) {
        activity.startImgV = null;
    }

    public static MainDataListener getOnDataListener(MainActivity activity) {
        return activity.mOnDataListener;
    }
}
