package com.soltalix.views.focus;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A focus border painted as a blurred outer shadow and a stroked frame of the given colours and
 * widths.
 */
public class ColorFocusBorder extends AbsFocusBorder {
    private final Paint mShadowPaint;
    private final Paint mBorderPaint;
    private final int mShadowWidth;
    private final int mBorderWidth;

    public ColorFocusBorder(Context context, RectF paddingOffset, int shadowColor, int shadowWidth, int borderColor, int borderWidth) {
        super(context, paddingOffset);
        mShadowWidth = shadowWidth;
        mBorderWidth = borderWidth;
        mShadowPaint = new Paint();
        mShadowPaint.setColor(shadowColor);
        if (shadowWidth > 0) {
            // OUTER blurs only outside the rectangle, so the filled shadow never covers the view.
            mShadowPaint.setMaskFilter(new BlurMaskFilter(shadowWidth, BlurMaskFilter.Blur.OUTER));
        }
        mBorderPaint = new Paint();
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStrokeWidth(borderWidth);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The frame sits outside the view by the shadow and border widths plus the offset.
        int padding = shadowWidth + borderWidth;
        mPaddingRectF.set(padding + mPaddingOfsetRectF.left, padding + mPaddingOfsetRectF.top,
                padding + mPaddingOfsetRectF.right, padding + mPaddingOfsetRectF.bottom);
        // BlurMaskFilter is not applied under hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame is empty until the first size change, so nothing is drawn before layout.
        if (mFrameRectF.isEmpty()) {
            return;
        }
        RectF frame = new RectF(mFrameRectF);
        // A stroke is centred on its rectangle, so growing the rectangle by half the width puts
        // the stroke's inner edge on the frame: a width of 4 grows it by 2.
        frame.inset(-mBorderWidth / 2f, -mBorderWidth / 2f);
        if (mShadowWidth > 0) {
            canvas.drawRect(frame, mShadowPaint);
        }
        if (mBorderWidth > 0) {
            canvas.drawRect(frame, mBorderPaint);
        }
    }
}
