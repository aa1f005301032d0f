package com.soltalix;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cms.CmsServer;

/**
 * The start command (README): starts the CMS stand-in, launches MainActivity, allows the storage
 * permission as a user tapping Allow, runs through login and loading, prints the visible views
 * and the open dialogs and writes target/start.png. Surefire runs it only when named:
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        CmsServer.start();
        MainActivity activity = MainActivityTest.launch(true).get();
        boolean loaded = MainActivityTest.runUntil(() -> MainActivityTest.overlayGone(activity), 60000);
        // runUntil with a condition that never holds just runs the looper for one more second,
        // letting layout and drawing settle.
        MainActivityTest.runUntil(() -> false, 1000);
        System.out.println(loaded ? "== started" : "== still loading after 60 s");
        View window = activity.getWindow().getDecorView();
        print(window, "");
        // The qualifiers give 960 x 540 dp at xhdpi, which is 1920 x 1080 px. Native graphics mode
        // makes draw() paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that were dismissed, so only those still showing
            // are printed and drawn.
            if (dialog.isShowing()) {
                View view = dialog.getWindow().getDecorView();
                System.out.println("== dialog " + dialog.getClass().getSimpleName());
                print(view, "");
                // a dialog window shows centred over the activity
                canvas.save();
                // For example, an 800 px wide dialog on the 1920 px window is shifted right by
                // (1920 - 800) / 2 = 560 px.
                canvas.translate((window.getWidth() - view.getWidth()) / 2f, (window.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // The path is relative to the working directory, which is the project folder under Maven.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    /** Each shown view with an id or a text, indented by depth. */
    private static void print(View view, String indent) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // Views with neither an id nor a text are not printed, but their children are still
        // visited.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
