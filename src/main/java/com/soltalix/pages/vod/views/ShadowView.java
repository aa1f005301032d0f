/*
 * Draws a decorative frame around a LinearLayout's children: a blurred outer shadow, a stroked
 * border and, while an animation runs, a diagonal gradient band swept across the frame. Padding
 * equal to shadow width plus border width keeps the children inside that margin, and onSizeChanged
 * builds the frame rectangle from the same padding. onDraw layers shadow, border, the layout's own
 * drawing and then the shimmer. The shimmer animator drives the property named shimmerTranslate
 * from -1 to 1. Its start and end callbacks toggle the flag that gates shimmer drawing, and the
 * start callback rebuilds the gradient to the current frame size.
 */
package com.soltalix.pages.vod.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.AdaptScreenUtils;
import zzl.wonderfulmoon.tv.R;

public class ShadowView extends LinearLayout {
    private static final int DEFAULT_ANIM_DURATION_TIME = 200;
    private static final int DEFAULT_SHIMMER_DURATION_TIME = 1000;
    private static final String TAG = "ShadowView";
    private long mAnimDuration;
    private Paint mBorderPaint;
    private int mBorderColor;
    private int mBorderWidth;
    /**
     * View bounds inset by mPaddingRectF on each side; shadow and border are drawn on it, and the
     * shimmer on it shrunk by mPaddingOfsetRectF.
     */
    public RectF mFrameRectF;
    /**
     * Per-side inset for the shimmer only; it starts at zero on every side, so the shimmer
     * rectangle equals the frame unless it is changed.
     */
    public RectF mPaddingOfsetRectF;
    public RectF mPaddingRectF;
    /**
     * Scratch rectangle shared by the draw helpers and setShimmerAnimating; its contents are valid
     * only within one call.
     */
    public RectF mTempRectF;
    private Paint mShadowPaint;
    private int mShadowColor;
    private int mShadowWidth;
    private float mRoundRadius;
    private boolean mShimmerAnimating;
    private ObjectAnimator mShimmerAnimator;
    private Matrix mShimmerGradientMatrix;
    private LinearGradient mShimmerLinearGradient;
    private Paint mShimmerPaint;
    /**
     * Fraction of the shimmer rectangle's width and height by which the gradient is shifted.
     */
    private float mShimmerTranslate;
    private long mShimmerDuration;
    private int mShimmerColor;
    private boolean mIsShimmerAnim;
    private float mScaleX;
    private float mScaleY;

    /**
     * Uses only the hard-coded defaults, reads no attributes and, unlike the attribute
     * constructor, keeps the default layer type.
     */
    public ShadowView(Context context) {
        super(context, null);
        this.mAnimDuration = DEFAULT_ANIM_DURATION_TIME;
        this.mShimmerDuration = DEFAULT_SHIMMER_DURATION_TIME;
        this.mShadowColor = Color.RED;
        this.mShadowWidth = 20;
        this.mBorderColor = Color.DKGRAY;
        this.mBorderWidth = 2;
        this.mRoundRadius = 0.0F;
        this.mFrameRectF = new RectF();
        this.mPaddingRectF = new RectF();
        this.mPaddingOfsetRectF = new RectF();
        this.mTempRectF = new RectF();
        this.mShimmerTranslate = 0.0F;
        this.mShimmerAnimating = false;
        this.mIsShimmerAnim = true;
        this.mShimmerColor = 1728053247;
        initPaint();
    }


    /**
     * Builds one animator on first call and reuses it, so mShimmerDuration must be final by then.
     * Over the run, the gradient moves from one full rectangle size up and left to one full size
     * down and right.
     */
    private ObjectAnimator getShimmerAnimator() {
        if (this.mShimmerAnimator == null) {
            this.mShimmerAnimator = ObjectAnimator.ofFloat(this, "shimmerTranslate", new float[]{-1.0F, 1.0F});
            this.mShimmerAnimator.setInterpolator(new LinearInterpolator());
            this.mShimmerAnimator.setDuration(this.mShimmerDuration);
            this.mShimmerAnimator.setStartDelay(400L);
            this.mShimmerAnimator.addListener(new AnimatorListenerAdapter() {
                // Clearing the flag stops onDrawShimmer from painting on later frames.
                public void onAnimationEnd(Animator animation) {
                    ShadowView.this.setShimmerAnimating(false);
                }

                // Setting the flag also rebuilds the gradient for the current shimmer rectangle.
                public void onAnimationStart(Animator animation) {
                    ShadowView.this.setShimmerAnimating(true);
                }
            });
        }
        return this.mShimmerAnimator;
    }

    /**
     * Must run after the color and width fields are final, because the paints copy them; both
     * constructors call it last. Padding on each side is shadow width plus border width, for
     * example 20 + 2 = 22 px with the code-only defaults.
     */
    private void initPaint() {
        this.mShadowPaint = new Paint();
        this.mShadowPaint.setColor(this.mShadowColor);
        // OUTER blur paints only outside the shape's edge, so the halo spreads mShadowWidth
        // outward without covering the frame.
        this.mShadowPaint.setMaskFilter(new BlurMaskFilter(this.mShadowWidth, BlurMaskFilter.Blur.OUTER));
        this.mBorderPaint = new Paint();
        this.mBorderPaint.setColor(this.mBorderColor);
        this.mBorderPaint.setStrokeWidth(this.mBorderWidth);
        this.mBorderPaint.setStyle(Paint.Style.STROKE);
        this.mBorderPaint.setMaskFilter(new BlurMaskFilter(0.5F, BlurMaskFilter.Blur.NORMAL));
        this.mShimmerPaint = new Paint();
        this.mShimmerGradientMatrix = new Matrix();
        int padding = this.mShadowWidth + this.mBorderWidth;
        this.mPaddingRectF.set(padding, padding, padding, padding);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Skipped when the border width is zero or negative. The stroke is centred on the frame edge,
     * so half its width falls inside the frame.
     */
    private void onDrawBorder(Canvas canvas) {
        if (this.mBorderWidth > 0) {
            canvas.save();
            this.mTempRectF.set(this.mFrameRectF);
            canvas.drawRoundRect(this.mTempRectF, this.mRoundRadius, this.mRoundRadius, this.mBorderPaint);
            canvas.restore();
        }
    }

    private void onDrawShadow(Canvas canvas) {
        if (this.mShadowWidth > 0) {
            canvas.save();
            // With rounded corners, the frame's interior inset by half the radius is clipped out,
            // so only a band inside the edge plus the outer halo is painted. For example, radius
            // 20 leaves a 10 px inner band.
            if (this.mRoundRadius > 0.0F) {
                canvas.clipRect(0, 0, getWidth(), getHeight());
                this.mTempRectF.set(this.mFrameRectF);
                this.mTempRectF.inset(this.mRoundRadius / 2.0F, this.mRoundRadius / 2.0F);
                canvas.clipRect(this.mTempRectF, Region.Op.DIFFERENCE);
            }
            canvas.drawRoundRect(this.mFrameRectF, this.mRoundRadius, this.mRoundRadius, this.mShadowPaint);
            canvas.restore();
        }
    }

    /**
     * The gradient is sized only when animation starts, so a resize during a sweep keeps the old
     * size until the next start. The gradient spans (0,0) to the rectangle's width and height,
     * with stops at 0, 0.2, 0.5, 0.8 and 1; CLAMP repeats the end colours beyond it.
     */
    private void setShimmerAnimating(boolean animating) {
        this.mShimmerAnimating = animating;
        if (this.mShimmerAnimating) {
            this.mTempRectF.set(this.mFrameRectF);
            this.mTempRectF.left += this.mPaddingOfsetRectF.left;
            this.mTempRectF.top += this.mPaddingOfsetRectF.top;
            this.mTempRectF.right -= this.mPaddingOfsetRectF.right;
            this.mTempRectF.bottom -= this.mPaddingOfsetRectF.bottom;
            this.mShimmerLinearGradient = new LinearGradient(0.0F, 0.0F, this.mTempRectF.width(), this.mTempRectF.height(), new int[]{16777215, 452984831, this.mShimmerColor, 452984831, 16777215}, new float[]{0.0F, 0.2F, 0.5F, 0.8F, 1.0F}, Shader.TileMode.CLAMP);
            this.mShimmerPaint.setShader(this.mShimmerLinearGradient);
        }
    }

    public boolean isInEditMode() {
        return true;
    }

    /**
     * Each step paints over the previous one: shadow, border, the LinearLayout's own drawing, then
     * the shimmer.
     */
    public void onDraw(Canvas canvas) {
        onDrawShadow(canvas);
        onDrawBorder(canvas);
        super.onDraw(canvas);
        onDrawShimmer(canvas);
    }

    /**
     * mShimmerLinearGradient is non-null here because setShimmerAnimating builds it in the same
     * call that raises the flag. For a 200x100 rectangle at translate 0.5, the gradient shifts 100
     * px right and 50 px down.
     */
    public void onDrawShimmer(Canvas canvas) {
        if (this.mShimmerAnimating) {
            canvas.save();
            this.mTempRectF.set(this.mFrameRectF);
            this.mTempRectF.left += this.mPaddingOfsetRectF.left;
            this.mTempRectF.top += this.mPaddingOfsetRectF.top;
            this.mTempRectF.right -= this.mPaddingOfsetRectF.right;
            this.mTempRectF.bottom -= this.mPaddingOfsetRectF.bottom;
            this.mShimmerGradientMatrix.setTranslate(this.mTempRectF.width() * this.mShimmerTranslate,
                    this.mTempRectF.height() * this.mShimmerTranslate);
            this.mShimmerLinearGradient.setLocalMatrix(this.mShimmerGradientMatrix);
            canvas.drawRoundRect(this.mTempRectF, this.mRoundRadius, this.mRoundRadius, this.mShimmerPaint);
            canvas.restore();
        }
    }

    /**
     * The frame is the bounds minus padding; for example, a 300x200 view with 22 px padding gives
     * the frame (22,22)-(278,178).
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if ((w != oldw) || (h != oldh)) {
            this.mFrameRectF.set(this.mPaddingRectF.left, this.mPaddingRectF.top, w - this.mPaddingRectF.right, h - this.mPaddingRectF.bottom);
        }
    }

    public ShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Assigns the same defaults as the code-only constructor, then overwrites border, shadow and
     * shimmer duration from XML. The attribute fallbacks differ from the field defaults (border
     * white rather than dark gray), so the fallbacks are what take effect.
     */
    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mAnimDuration = DEFAULT_ANIM_DURATION_TIME;
        this.mShimmerDuration = DEFAULT_SHIMMER_DURATION_TIME;
        this.mShadowColor = Color.RED;
        this.mShadowWidth = 20;
        this.mBorderColor = Color.DKGRAY;
        this.mBorderWidth = 2;
        this.mRoundRadius = 0.0F;
        this.mFrameRectF = new RectF();
        this.mPaddingRectF = new RectF();
        this.mPaddingOfsetRectF = new RectF();
        this.mTempRectF = new RectF();
        this.mShimmerTranslate = 0.0F;
        this.mShimmerAnimating = false;
        this.mIsShimmerAnim = true;
        this.mShimmerColor = 1728053247;

        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ShadowView, defStyleAttr, 0);
        mBorderColor = arr.getColor(R.styleable.ShadowView_sv_borderColor, Color.WHITE);
        // Fallback sizes go through AdaptScreenUtils.pt2Px, so they scale with the screen
        // adaptation; getDimensionPixelSize yields whole pixels.
        mBorderWidth = arr.getDimensionPixelSize(R.styleable.ShadowView_sv_borderWidth, AdaptScreenUtils.pt2Px(5f));
        mShadowColor = arr.getColor(R.styleable.ShadowView_sv_shadowColor, Color.parseColor("#FF03DAC5"));
        mShadowWidth = arr.getDimensionPixelSize(R.styleable.ShadowView_sv_shadowWidth, AdaptScreenUtils.pt2Px(50f));
        mShimmerDuration = arr.getInteger(R.styleable.ShadowView_sv_shimmerDuration, DEFAULT_SHIMMER_DURATION_TIME);

        this.mScaleX = arr.getFloat(R.styleable.ShadowView_sv_scaleX, 1.0F);
        this.mScaleY = arr.getFloat(R.styleable.ShadowView_sv_scaleY, 1.0F);
        arr.recycle();
        // Hardware-accelerated canvases before API 28 do not draw BlurMaskFilter, so the shadow
        // and border blur depend on this software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Runs after the attributes are read so the paints and padding use the XML values.
        initPaint();
    }
}
