/*
 * A centred popup that never takes input, showing a frame animation and a speed text. Each show
 * first starts a network speed task on LiveManager's executor, built with this window, then starts
 * the animation and shows the popup. updateLoadSpeed writes the text, and the isShown flag guards
 * against repeated show and dismiss calls.
 */
package com.soltalix.pages.live.views;

import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.live.LiveManager;

import com.privatra.lib.utils.MLog;
import com.soltalix.utils.AppMain;

import zzl.wonderfulmoon.tv.R;

public class LoadWindow {

    private ImageView loadImgV;
    private TextView loadSpeedV;
    private AnimationDrawable anim; /*播放动画就靠此类*/
    private PopupWindow window;
    /**
     * Tracked here, not read from window.isShowing, so a repeated show returns before submitting
     * another speed task.
     */
    private boolean isShown;

    public LoadWindow() {
        View rootView = LayoutInflater.from(AppMain.ctx()).inflate(R.layout.load_layout, null, false);
        loadImgV = rootView.findViewById(R.id.load_img);
        loadSpeedV = rootView.findViewById(R.id.load_speed);
        anim = (AnimationDrawable)loadImgV.getDrawable();

        window = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setTouchable(false);
        window.setFocusable(false);
    }

    public boolean isShown() {
        return isShown;
    }

    public void show(View parent, boolean requestFocus) {
        if (isShown) {
            return;
        }
        // 显示loading动画之前 在这里启动网络测速
        LiveManager manager = LiveManager.INSTANCE;
        MLog.d("ExActer", "execNetSpeed");
        // cancelNetSpeed runs before netSpeedTask and netSpeedFuture are overwritten with the new
        // task.
        manager.cancelNetSpeed();
        LiveManager.NetSpeedTask task = manager.netSpeedTask = new LiveManager.NetSpeedTask(manager, this);
        // The future is kept on the manager next to the task it runs.
        manager.netSpeedFuture = manager.executor.submit(task);
        isShown = true;
        anim.start();
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        // The animation is stopped even when the popup is not marked as shown.
        if (anim != null && anim.isRunning()) {
            anim.stop();
        }
        if (isShown) {
            isShown = false;
            window.dismiss();
        }
    }

    public void release() {
        dismiss();
        // After release, window and anim are null, so this object must not be shown again.
        window.setOnDismissListener(null);
        window = null;
        anim = null;
    }

    public void updateLoadSpeed(String speed) {
        loadSpeedV.setText(speed);
    }
}
