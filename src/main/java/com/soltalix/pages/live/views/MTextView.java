/*
 * Paints a TextView-derived tile by hand rather than through TextView's own drawing: a background
 * drawable stretched over the view, then an optional icon scaled into a fixed slot, then one
 * caption line, so each layer covers the one before. Caption offsets, size, colours and the two
 * backgrounds come from styled attributes, while the icon slot comes from app dimension resources.
 * Focus changes swap the current background and caption colour between focus and default values
 * and redraw. Of the setters, only setImageDrawable, setMText and setTitleColor ask for a redraw;
 * the rest take effect at a later draw or focus change.
 */
package com.soltalix.pages.live.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.soltalix.utils.AppMain;

import zzl.wonderfulmoon.tv.R;

public class MTextView extends TextView {
    private static final String TAG = MTextView.class.getSimpleName();
    private String                    mText;
    private int                       mTitleDrawWidth;
    private int                       mTitleColor;
    private int                       mTitleBottomOffset;
    private int                       mTitleLeftOffset;
    private TextPaint                 mTextPaint;
    private Drawable                  mDrawable;
    private Drawable                  mDefDrawable;
    private Drawable                  mFocusDrawable;
    private Drawable                  mIconDrawable;
    /**
     * Icon slot size and offsets are read once per instance from the app's resources and truncated
     * to whole pixels; onDraw fits the icon inside this slot.
     */
    private int iconW  = (int) AppMain.res().getDimension(R.dimen.kind_item_oth_icon_w);
    private int iconH = (int) AppMain.res().getDimension(R.dimen.kind_item_oth_icon_h);
    private int iconLeftOffset = (int) AppMain.res().getDimension(R.dimen.kind_item_oth_icon_left_offset);
    private int iconTopOffset =  (int) AppMain.res().getDimension(R.dimen.kind_item_oth_icon_top_offset);
    private int                       mTitleSize;
    private int                       mTitleDefColor;
    private int                       mTitleFocusColor;
    private Paint                     rectPaint;

    public MTextView(Context context) {
        this(context, null, 0);
    }

    public MTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes missing from the XML fall back to 0 for offsets, width and size, to white for
        // the three colours, and to not bold.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MTextView, defStyle, 0);

        mText                 = array.getString(R.styleable.MTextView_caption);
        mTitleBottomOffset    = array.getDimensionPixelSize(R.styleable.MTextView_captionBottomOffset, 0);
        mTitleLeftOffset = array.getDimensionPixelSize(R.styleable.MTextView_captionLeftOffset, 0);
        mTitleDrawWidth = array.getDimensionPixelSize(R.styleable.MTextView_captionDrawWidth, 0);
        mDefDrawable          = array.getDrawable(R.styleable.MTextView_captionDefBg);
        mFocusDrawable        = array.getDrawable(R.styleable.MTextView_captionFocusBg);
        mTitleSize            = array.getDimensionPixelSize(R.styleable.MTextView_captionSize, 0);
        mTitleColor           = array.getColor(R.styleable.MTextView_captionColor, Color.WHITE);
        mTitleFocusColor      = array.getColor(R.styleable.MTextView_captionFocusColor, Color.WHITE);
        mTitleDefColor        = array.getColor(R.styleable.MTextView_captionDefColor, Color.WHITE);
        boolean isFontBold    = array.getBoolean(R.styleable.MTextView_captionBold, false);
        array.recycle();
        // One paint serves every caption draw; its colour is set again in each onDraw because
        // focus changes replace mTitleColor.
        mTextPaint = new TextPaint();
        mTextPaint.setColor(mTitleColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTitleSize);
        mTextPaint.setFakeBoldText(isFontBold);
        rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setColor(Color.BLACK);
        setSingleLine(true);
        // Makes the default background the current one until the first focus change; a null
        // default leaves no background, since setImageDrawable ignores null.
        setImageDrawable(mDefDrawable);
    }
    private int getChineseNums(String content){
        int chinese_len  = content.getBytes().length-content.length();
        return chinese_len/2;
    }
    private int getNoChineseNums(String content){
        int alllen = content.getBytes().length;
        int len = content.length();
        return len-(alllen-len)/2;
    }

    /**
     * super.onDraw is not called, so TextView's own text is never painted; only the background,
     * icon and caption drawn here appear.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int measuredWidth  = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        if (mDrawable != null) {
            mDrawable.setBounds(0, 0, measuredWidth, measuredHeight);
            mDrawable.draw(canvas);
        }
        if(mIconDrawable != null){
            int intrinsicWidth = mIconDrawable.getIntrinsicWidth();
            int intrinsicHeight = mIconDrawable.getIntrinsicHeight();

            // Scale ratios: a 200x100 icon in a 100x50 slot gives 2 and 2, so target 100x50; a
            // 400x100 icon gives 4 and 2, so target 100x25.
            float scaleW = (float)intrinsicWidth/iconW;
            float scaleH = (float)intrinsicHeight/iconH;
            float scaleTimes;
            // The larger ratio is used so the whole icon fits the slot with its aspect ratio kept;
            // an icon with no intrinsic size fills the slot.
            if(scaleH>scaleW){
                scaleTimes = scaleH;
            }else{
                scaleTimes = scaleW;
            }
            // Both intrinsic sizes must be positive for the ratio path; otherwise a ratio would be
            // zero or negative and the icon is stretched to the whole slot.
            boolean sized = intrinsicWidth > 0 && intrinsicHeight > 0;

            int targetW = sized ? (int)(intrinsicWidth/scaleTimes) : iconW;
            int targetH = sized ? (int)(intrinsicHeight/scaleTimes) : iconH;
            // These caps keep the drawn icon inside the slot whatever the ratios produce.
            if(targetW>iconW){
                targetW = iconW;
            }
            if(targetH>iconH){
                targetH = iconH;
            }
            // Centres the icon horizontally in a slot that starts at iconLeftOffset, and aligns
            // its top to iconTopOffset: slot 100 wide, icon 50 wide, offset 10 gives stx 50-25+10
            // = 35 and endx 85.
            int stxMax = iconW/2;
            int stxMin = targetW/2;
            int stx = stxMax - stxMin+iconLeftOffset;

            int endx = stx + targetW;
            int sty = iconTopOffset;
            int endy = sty + targetH;
            mIconDrawable.setBounds(stx, sty, endx, endy);
            mIconDrawable.draw(canvas);
        }
        if (!TextUtils.isEmpty(mText)) {
            int measureV  = (int)mTextPaint.measureText(mText);
            // If the caption is wider than the draw width, it is cut to mTitleDrawWidth/mTitleSize
            // characters, which treats each character as about mTitleSize wide: width 200 and size
            // 40 keep 5 characters. The cut string replaces mText, so later draws reuse it until
            // setMText is called.
            if(mTitleDrawWidth<measureV){
                int drawRange = mTitleDrawWidth/mTitleSize;
                if(drawRange<mText.length()){
                    mText = mText.substring(0,drawRange);
                }
            }
            measureV  = (int)mTextPaint.measureText(mText);
            // Centers the text within mTitleDrawWidth, not within the measured view width, then
            // shifts it by the left offset.
            int startX = (int)(mTitleDrawWidth/2-measureV/2.f+mTitleLeftOffset);
            // startY is the text baseline, so the caption's descenders fall below it: height 100
            // and bottom offset 20 put the baseline at 80.
            int startY = measuredHeight- mTitleBottomOffset;
            mTextPaint.setColor(mTitleColor);
            canvas.drawText(mText, startX, startY, mTextPaint);
        }
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Gaining focus selects the focus background and colour, and losing it selects the default
        // pair; invalidate then repaints with them.
        if (gainFocus) {
            mDrawable = mFocusDrawable;

            mTitleColor = mTitleFocusColor;
        } else {
            mDrawable = mDefDrawable;
            mTitleColor = mTitleDefColor;
        }
        invalidate();
    }

    public void setImageDrawable(Drawable drawable) {
        // A null drawable is ignored, so this call cannot clear the background; passing the
        // current drawable skips the redraw.
        if (drawable != null && mDrawable != drawable) {
            mDrawable = drawable;
            invalidate();
        }
    }

    public void setMText(CharSequence text) {
        mText = text != null ? text.toString() : null;
        invalidate();
    }

    /**
     * The value is stored as the caption colour for the next draw; the next focus change
     * overwrites it with the focus or default colour.
     */
    public void setTitleColor(int colorRes) {
        mTitleColor = colorRes;
        invalidate();
    }

    /**
     * Only stored: the shown background changes at the next focus change, because that is where
     * mDrawable is replaced.
     */
    public void setDefDrawable(Drawable drawable) {
        mDefDrawable = drawable;
    }

    public void setFocusDrawable(Drawable drawable) {
        mFocusDrawable = drawable;
    }

    /**
     * No invalidate here, so the icon first appears at the next draw the view gets for another
     * reason.
     */
    public void setIconDrawable(Drawable drawable) {
        mIconDrawable = drawable;
    }

    /**
     * Like setTitleFocusColor, this only stores the colour, which onFocusChanged copies into
     * mTitleColor.
     */
    public void setTitleDefColor(int colorRes) {
        mTitleDefColor = colorRes;
    }

    public void setTitleFocusColor(int colorRes) {
        mTitleFocusColor = colorRes;
    }



}
