package com.soltalix.views.focus;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * A border view, added to a layout that holds the focusable views, that animates its position and
 * size to wrap the focused view (scaled by Options) plus its own padding, and scales the
 * previously focused view back to 1.
 */
public abstract class AbsFocusBorder extends View implements FocusBorder {
    /**
     * One duration is used for the scale, move, resize and fade, so the border and the view finish
     * together.
     */
    protected long mAnimDuration = 200L;
    /**
     * Space around the view for the shadow and the border, plus the caller's offset.
     */
    protected RectF mPaddingRectF = new RectF();
    protected RectF mPaddingOfsetRectF = new RectF();
    protected RectF mFrameRectF = new RectF();
    private View mOldFocusView;
    private AnimatorSet mAnimatorSet;

    protected AbsFocusBorder(Context context, RectF paddingOffset) {
        super(context);
        if (paddingOffset != null) {
            mPaddingOfsetRectF.set(paddingOffset);
        }
        setFocusable(false);
        setClickable(false);
    }

    @Override
    public void onFocus(View focusView) {
        Options options = Options.Holder.INSTANCE;
        // A view that is focused again keeps its scale; only a different previous view is scaled
        // back to 1.
        if (mOldFocusView != null && mOldFocusView != focusView) {
            mOldFocusView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(mAnimDuration).start();
        }
        mOldFocusView = focusView;
        focusView.animate().scaleX(options.scaleX).scaleY(options.scaleY).setDuration(mAnimDuration).start();

        ViewGroup parent = (ViewGroup) getParent();
        // Without a parent the view is still scaled, but the border does not move.
        if (parent == null) {
            return;
        }
        // The view's frame in the border's parent, then grown about its centre by the scale.
        Rect rect = new Rect(0, 0, focusView.getWidth(), focusView.getHeight());
        // focusView must lie inside the border's parent, or this throws IllegalArgumentException.
        // getWidth and getHeight give the unscaled size, so the scale is applied by hand below.
        parent.offsetDescendantRectToMyCoords(focusView, rect);
        float width = rect.width() * options.scaleX;
        float height = rect.height() * options.scaleY;
        // A 100x50 view at (10, 20), with scale 1.1 and padding 5 on each side, gives left 0, top
        // 12.5 and a border of 120x65.
        float left = rect.left - (width - rect.width()) / 2 - mPaddingRectF.left;
        float top = rect.top - (height - rect.height()) / 2 - mPaddingRectF.top;
        int newWidth = (int) (width + mPaddingRectF.left + mPaddingRectF.right);
        int newHeight = (int) (height + mPaddingRectF.top + mPaddingRectF.bottom);

        // A running move is cancelled so two sets never animate the same properties; the new set
        // starts from wherever the old one stopped.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        // The layout position stays put and the move is done by translation relative to getLeft
        // and getTop. "width" and "height" animate through setWidth and setHeight below.
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), left - getLeft()),
                ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), top - getTop()),
                ObjectAnimator.ofInt(this, "width", getWidth(), newWidth),
                ObjectAnimator.ofInt(this, "height", getHeight(), newHeight));
        mAnimatorSet.setDuration(mAnimDuration);
        mAnimatorSet.start();
    }

    @Override
    public void setVisible(boolean visible) {
        animate().alpha(visible ? 1.0f : 0.0f).setDuration(mAnimDuration).start();
    }

    /**
     * Public so that ObjectAnimator can call it. It does nothing before the border has layout
     * params.
     */
    public void setWidth(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.width != width) {
            params.width = width;
            requestLayout();
        }
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            requestLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The inner frame is the border's size less its padding, which is the bounds of the scaled
        // view.
        mFrameRectF.set(mPaddingRectF.left, mPaddingRectF.top, w - mPaddingRectF.right, h - mPaddingRectF.bottom);
    }

    /**
     * The scale a focused view takes; one shared instance that the caller sets before onFocus.
     */
    public static class Options {
        public float scaleX = 1.0f;
        public float scaleY = 1.0f;

        public static class Holder {
            public static final Options INSTANCE = new Options();
        }
    }
}
