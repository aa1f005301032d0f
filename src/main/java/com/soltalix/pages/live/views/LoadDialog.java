/*
 * A loading dialog whose image drawable runs as a frame animation, with a text line beneath it.
 * The text is stored by updateLoadText and copied into the view in onCreate. onStop stops the
 * animation and drops the views and the stored text.
 */
package com.soltalix.pages.live.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import zzl.wonderfulmoon.tv.R;

public class LoadDialog extends Dialog {

    private static final String TAG = LoadDialog.class.getSimpleName();

    private ImageView loadImgV;
    private TextView loadTextV;
    private String mText;

    private AnimationDrawable anim; /*播放动画就靠此类*/

    public LoadDialog(Context context) {
        // Uses TIPS_DIALOG_STYLE when no theme is given.
        this(context, R.style.TIPS_DIALOG_STYLE);
    }

    public LoadDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_layout);

        loadImgV = findViewById(R.id.load_img);
        loadTextV = findViewById(R.id.load_speed);
        // A null mText shows an empty line.
        loadTextV.setText(mText);

        // The load_img drawable in load_layout must be an AnimationDrawable, or this cast throws.
        anim = (AnimationDrawable)loadImgV.getDrawable();
        anim.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (anim != null && anim.isRunning()) {
            anim.stop();
            anim = null;
        }
        loadImgV = null;
        loadTextV = null;
        mText = null;
    }

    public void updateLoadText(String text) {
        // Only stores the text; it appears when onCreate runs, so set it before the dialog is
        // first shown.
        mText = text;
    }
}
