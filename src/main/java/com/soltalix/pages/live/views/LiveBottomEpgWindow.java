/*
 * A popup strip across the full width, of fixed height, shown yOffset pixels below the top of the
 * parent's window. It never takes touch or focus, so input goes to the screen underneath. loadData
 * writes the channel line and loadEpgNames appends programme names to it. release dismisses the
 * popup and drops the views.
 */
package com.soltalix.pages.live.views;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltalix.datas.LiveChalObj;
import com.soltalix.utils.AppMain;

import java.util.Objects;

import zzl.wonderfulmoon.tv.R;

public class LiveBottomEpgWindow {

    private static final String TAG = LiveBottomEpgWindow.class.getSimpleName();

    private RelativeLayout rootV;
    private PopupWindow window;
    private TextView chalV;
    private TextView expireV;
    private Resources resources;
    private int yOffset;

    public LiveBottomEpgWindow() {
        // Inflated without a parent; the popup constructor below sets its width and height.
        rootV = (RelativeLayout) LayoutInflater.from(AppMain.ctx()).inflate(R.layout.live_bottom_epg, null, false);
        chalV = rootV.findViewById(R.id.live_epg_chal_info_v);

        resources = rootV.getContext().getResources();
        yOffset = (int)resources.getDimension(R.dimen.live_epg_root_yOffset);

        window = new PopupWindow(rootV, ViewGroup.LayoutParams.MATCH_PARENT, (int) AppMain.res().getDimension(R.dimen.live_epg_root_h));
        window.setTouchable(false);
        window.setFocusable(false);
    }

    public boolean isShown() {
        return (null != window) && window.isShowing();
    }

    public void show(View parent, boolean requestFocus) {
        // A call while the popup is already showing does not move or reshow it.
        if (null != window && !isShown()) {
            window.showAtLocation(parent, Gravity.TOP, 0, yOffset);
        }
    }

    public void dismiss() {
        if (null != window  && window.isShowing()) {
            window.dismiss();
        }
    }

    public void loadData(LiveChalObj chalObj) {
        Objects.toString(chalObj);
        if (null == resources) {
            return;
        }

        // chalObj must be non-null; after release, chalV is null and this line is skipped.
        if (null != chalV) {
            // 补充位置信息
            chalV.setText(String.format("%s  %s", chalObj.getUiPos(), chalObj.getName()));
        }
    }

    /**
     * The current and next programme names follow the channel shown by loadData.
     */
    public void loadEpgNames(String... names) {
        // Appends to whatever is shown, so call it after loadData. For example, "3  News" plus
        // names A and B becomes "3  News  A  B"; calling it twice appends the names twice.
        if (null != chalV && null != names && names.length > 0) {
            chalV.setText(String.format("%s  %s", chalV.getText(), TextUtils.join("  ", names)));
        }
    }

    public void release() {
        dismiss();
        window = null;
        rootV = null;
        chalV = null;
        expireV = null;
    }
}
