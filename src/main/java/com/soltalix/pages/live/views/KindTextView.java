/*
 * A TextView with three display states set by setCurStatus. In the selected-without-focus state it
 * paints a strip of the accent colour along the left edge, kind_item_sel_bg_color_w wide and as
 * tall as the view, beneath the text, and uses the same colour for the text. Every other state,
 * including unknown values, shows white text and no strip.
 */
package com.soltalix.pages.live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import zzl.wonderfulmoon.tv.R;

/**
 * 绘制矩形
 */
public class KindTextView extends TextView {

    private static final String TAG = KindTextView.class.getSimpleName();

    public static final int STATUS_NO_FOCUS = 0;
    public static final int STATUS_FOCUS = 1;
    public static final int STATUS_NO_FOCUS_AND_SEL = 2;

    private int curStatus;
    private Paint mPaint;
    private int selBgColorWidth;
    private int focusColor;

    public KindTextView(Context context) {
        this(context, null);
    }

    public KindTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KindTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        curStatus = STATUS_NO_FOCUS;
        // The dimension is resolved to pixels and truncated to an int.
        selBgColorWidth = (int)getResources().getDimension(R.dimen.kind_item_sel_bg_color_w);
        focusColor = Color.parseColor("#fd6232");
        mPaint = new Paint();
        mPaint.setColor(focusColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (curStatus == STATUS_NO_FOCUS_AND_SEL) {
            // The strip is drawn before super.onDraw so the text is painted over it.
            canvas.drawRect(0, 0, selBgColorWidth, getMeasuredHeight(), mPaint);
            canvas.save();
        }
        super.onDraw(canvas);
        // Same condition as the save above, so each save gets exactly one restore.
        if (curStatus == STATUS_NO_FOCUS_AND_SEL) {
            canvas.restore();
        }
    }

    public void setCurStatus(int cu) {
        curStatus = cu;
        if (curStatus == STATUS_NO_FOCUS_AND_SEL) {
            this.setTextColor(focusColor);
        } else {
            this.setTextColor(Color.WHITE);
        }
    }
}
