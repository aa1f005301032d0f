/*
 * A dialog in the shared DialogStyle theme that only shows the search tips layout; show creates
 * and displays it in one call.
 */
package com.soltalix.pages.vod.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import zzl.wonderfulmoon.tv.R;

public class SearchTipsDialog extends Dialog {
    private static final String TAG ="SearchTipsDialog";
    public SearchTipsDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    public static SearchTipsDialog show(Activity activity){
        SearchTipsDialog dialog = new SearchTipsDialog(activity);
        dialog.show();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set when the dialog is first shown, not in the constructor.
        setContentView(R.layout.vod_search_page_tips_layout);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
