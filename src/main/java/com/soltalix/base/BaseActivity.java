package com.soltalix.base;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.live.FragmentRouter;
import com.bumptech.glide.h_2;
import ui.BaseFragment;

import java.util.Objects;

import zzl.wonderfulmoon.tv.R;

/**
 * Base for full-screen activities whose fragments share one container; lifecycle cleanup hooks run
 * at most once per stop or destroy.
 */
public class BaseActivity extends FragmentActivity {

    private static final String TAG = "BaseActivity";
    public boolean actRestarted;
    public boolean execDestroyed;
    public boolean execStoped;

    /**
     * Adds the fragment on top of the back stack with no tag; the router learns of it before the
     * transaction is committed.
     */
    public void changeFragment(BaseFragment baseFragment) {
        FragmentRouter.getInstance().setCurrentFragment(baseFragment);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The record is built directly instead of through beginTransaction, so it sets the
        // back-stack fields the builder methods would set.
        BackStackRecord backStackRecord = new BackStackRecord(supportFragmentManager);
        if (!backStackRecord.mAllowAddToBackStack) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        backStackRecord.mAddToBackStack = true;
        backStackRecord.mName = null;
        // Operation 2 adds the fragment over the existing one in main_fragment_container rather
        // than replacing it.
        backStackRecord.doAddOp(R.id.main_fragment_container, baseFragment, null, 2);
        backStackRecord.d();
    }

    /**
     * Same as changeFragment but tags the fragment so it can be found later by str; a null str
     * leaves it untagged.
     */
    public void changeFragmentTag(BaseFragment baseFragment, String str) {
        FragmentRouter.getInstance().setCurrentFragment(baseFragment);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        BackStackRecord backStackRecord = new BackStackRecord(supportFragmentManager);
        if (!backStackRecord.mAllowAddToBackStack) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        backStackRecord.mAddToBackStack = true;
        backStackRecord.mName = null;
        backStackRecord.doAddOp(R.id.main_fragment_container, baseFragment, str, 2);
        backStackRecord.d();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Fails fast with a NullPointerException here rather than passing null into h_2.a.
        Objects.requireNonNull(resources, "Argument 'resources' of type Resources (#0 out of 2, zero-based) is marked by @androidx.annotation.NonNull but got null for it");
        // The value scales with screen height: 72 at 1080 px, 48 at 720 px, 144 at 2160 px.
        h_2.a(resources, ((resources.getDisplayMetrics().heightPixels + 0) * 72.0f) / 1080);
        return resources;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Cleared on each create so a fresh instance never reports itself as restarted.
        this.actRestarted = false;
    }

    /**
     * Final so subclasses put teardown in onDestroyCleanup, which the flag limits to a single
     * call.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (!this.execDestroyed) {
            this.execDestroyed = true;
            onDestroyCleanup();
        }
    }

    public void onDestroyCleanup() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume because the system may restore the bars while the activity is
        // in the background.
        getWindow().getDecorView().setSystemUiVisibility(4102);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset on start so the next onStop runs onStopCleanup again; one cleanup per start/stop
        // cycle.
        this.execStoped = false;
    }

    /**
     * Final for the same reason as onDestroy; override onStopCleanup instead.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (!this.execStoped) {
            this.execStoped = true;
            onStopCleanup();
        }
    }

    public void onStopCleanup() {
    }

    public boolean isActRestarted() {
        return this.actRestarted;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public void setActRestarted(boolean actRestarted) {
        this.actRestarted = actRestarted;
    }
}
