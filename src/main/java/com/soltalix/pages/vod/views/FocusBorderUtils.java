/*
 * Owns one focus border view and the style used to move it onto focused views. build adds a
 * ColorFocusBorder to a layout, with colors and widths taken from Params or from resource
 * defaults. exec later copies the current scale into the shared border options and then asks the
 * border to focus the target. disableScaleXY and enableScaleXY swap the live scale with a backup
 * copy, and release drops the border reference so that exec stops acting.
 */
package com.soltalix.pages.vod.views;

import app.codec.CodecUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.soltalix.views.focus.AbsFocusBorder;
import com.soltalix.views.focus.ColorFocusBorder;
import com.soltalix.views.focus.FocusBorder;

import java.util.Objects;

import zzl.wonderfulmoon.tv.R;

public class FocusBorderUtils {
    private static final String TAG = "FocusBorderUtils";
    /**
     * Set by build or setFocusBorder and cleared by release; exec does nothing while it is null.
     */
    private FocusBorder focusBorder;
    /**
     * Kept by reference, so scale changes made here also change the Params object the caller
     * passed to build or setParams.
     */
    private Params params;
    /**
     * Only its scale fields are used, as the values that enableScaleXY restores.
     */
    private Params paramsBK = null;
    private boolean enableScaleXY = true;

    public FocusBorderUtils() {
        this.paramsBK = new Params();
    }

    /**
     * Fallback style: white border, shadow from resources, 1.1 scale. A null
     * context leaves every field 0.
     */
    public static Params getDefaultParams(Context context) {
        Params params = new Params();
        if (context != null) {
            Resources resources = context.getResources();
            params.setBorderColor(Color.WHITE);
            params.setBorderWidth(AdaptScreenUtils.pt2Px(5.f));
            params.setShadowColor(resources.getColor(R.color.item_sel_shadow_color));
            params.setShadowWidth(AdaptScreenUtils.pt2Px(40.f));
            params.setScaleX(1.1f);
            params.setScaleY(1.1f);
        }
        return params;
    }

    public FocusBorderUtils build(ViewGroup borderLayout, Params params) {
        if (borderLayout == null) {
            // Nothing is stored for a null layout, so the object stays unbuilt and exec keeps
            // doing nothing.
            return null;
        }
        if (params == null) {
            params = getDefaultParams(borderLayout.getContext());
        }
        this.params = params;
        // The backup starts at the built scale, so an enable before any disable keeps it.
        this.paramsBK.setScaleX(params.getScaleX());
        this.paramsBK.setScaleY(params.getScaleY());
        // Colors and widths are read only here, so later changes to those Params fields do not
        // restyle this border; the scale, by contrast, is read again on every exec.
        ColorFocusBorder colorFocusBorder = new ColorFocusBorder(borderLayout.getContext(), new RectF(), this.params.getShadowColor(), this.params.getShadowWidth(), this.params.getBorderColor(), this.params.getBorderWidth());
        // Each call adds a new border view to the layout, so building the same instance twice
        // leaves two views, and only the last one is referenced.
        borderLayout.addView(colorFocusBorder, new ViewGroup.LayoutParams(1, 1));
        this.focusBorder = colorFocusBorder;
        return this;
    }

    /**
     * Example: a live scale of 1.1 is copied into the backup and the live scale becomes 1.0. A
     * second disable before any enable copies 1.0 into the backup, so the next enable restores
     * 1.0.
     */
    public void disableScaleXY() {
        // Before build or setParams there is no style to change, so the call does nothing.
        if (this.params != null) {
            this.paramsBK.setScaleX(this.params.getScaleX());
            this.paramsBK.setScaleY(this.params.getScaleY());
            this.params.setScaleX(1.f);
            this.params.setScaleY(1.f);
        }
    }

    /**
     * Restores the backed-up scale; before any disable the backup holds the scale set by build.
     */
    public void enableScaleXY() {
        if (this.params != null) {
            this.params.setScaleX(this.paramsBK.getScaleX());
            this.params.setScaleY(this.paramsBK.getScaleY());
        }
    }

    public void exec(View targetView) {
        Objects.toString(this.params);
        // When focusBorder is set, params must also be set, because the scale is read from params
        // below.
        if (this.focusBorder != null && targetView != null) {
            float scaleX = this.params.getScaleX();
            float scaleY = this.params.getScaleY();
            // Shared options instance read by the border when it moves to the target view
            AbsFocusBorder.Options config = AbsFocusBorder.Options.Holder.INSTANCE;
            // Every FocusBorderUtils shares this options object, so the scale must be written
            // right before onFocus; an exec on another instance in between would replace it.
            config.scaleX = scaleX;
            config.scaleY = scaleY;
            this.focusBorder.onFocus(targetView);
        }
    }

    public void setBorderColor(int borderColor) {
    }

    public void setBorderWidth(int borderWidth) {
    }

    public void setFocusBorder(FocusBorder focusBorder) {
        this.focusBorder = focusBorder;
    }

    /**
     * Swaps the style without touching the backup or the built border, so only the new scale takes
     * effect, on the next exec.
     */
    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * Changes only the live scale and leaves the backup as it is, so a later enableScaleXY
     * replaces this value with the backed-up one.
     */
    public void setScaleX(float scaleX) {
        if (this.params != null) {
            this.params.setScaleX(scaleX);
        }
    }

    public void setScaleY(float scaleY) {
        if (this.params != null) {
            this.params.setScaleY(scaleY);
        }
    }

    public void setShadowColor(int shadowColor) {
    }

    public void setShadowWidth(int shadowWidth) {
    }

    /**
     * Shows or hides the border view, and does nothing before build.
     */
    public void setVisibility(boolean enable) {
        if (this.focusBorder != null) {
            this.focusBorder.setVisible(enable);
        }
    }

    public FocusBorder getFocusBorder() {
        return this.focusBorder;
    }

    public Params getParams() {
        return this.params;
    }

    /**
     * Only forgets the border: the view that build added stays in its layout, and exec does
     * nothing until setFocusBorder or another build.
     */
    public void release() {
        this.focusBorder = null;
    }
    /**
     * Plain style holder: colors are packed ARGB ints, widths are in pixels as produced by pt2Px
     * in getDefaultParams, and fields that are never set stay 0.
     */
    public static class Params {
        private int borderColor;
        private int borderWidth;
        private int shadowColor;
        private int shadowWidth;
        private float scaleX;
        private float scaleY;

        public String toString() {
            return CodecUtils.newBuilder("Params{borderColor=").append(this.borderColor).append(", borderWidth=").append(this.borderWidth).append(", shadowColor=").append(this.shadowColor).append(", shadowWidth=").append(this.shadowWidth).append(", scaleX=").append(this.scaleX).append(", scaleY=").append(this.scaleY).append('}').toString();
        }

        public int getBorderColor() {
            return this.borderColor;
        }

        public int getBorderWidth() {
            return this.borderWidth;
        }

        public float getScaleX() {
            return this.scaleX;
        }

        public float getScaleY() {
            return this.scaleY;
        }

        public int getShadowColor() {
            return this.shadowColor;
        }

        public int getShadowWidth() {
            return this.shadowWidth;
        }

        public void setBorderColor(int borderColor) {
            this.borderColor = borderColor;
        }

        public void setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
        }

        public void setScaleX(float scaleX) {
            this.scaleX = scaleX;
        }

        public void setScaleY(float scaleY) {
            this.scaleY = scaleY;
        }

        public void setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
        }

        public void setShadowWidth(int shadowWidth) {
            this.shadowWidth = shadowWidth;
        }
    }
}
