package com.soltalix.base;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.live.FragmentRouter;
import base.BaseFragment;
import com.blankj.utilcode.util.AdaptScreenUtils;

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
     * Puts the fragment on top of the back stack with no tag; the router learns of it before the
     * transaction is committed.
     */
    public void changeFragment(BaseFragment baseFragment) {
        FragmentRouter.getInstance().add(baseFragment);
        // The fragment replaces the one in main_fragment_container; back brings that one again.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, baseFragment, null).addToBackStack(null).commit();
    }

    /**
     * Same as changeFragment but tags the fragment so it can be found later by tag; a null tag
     * leaves it untagged.
     */
    public void changeFragmentTag(BaseFragment baseFragment, String tag) {
        FragmentRouter.getInstance().add(baseFragment);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, baseFragment, tag).addToBackStack(null).commit();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Fails fast with a NullPointerException here rather than passing null into adaptHeight.
        Objects.requireNonNull(resources, "Argument 'resources' of type Resources (#0 out of 2, zero-based) is marked by @androidx.annotation.NonNull but got null for it");
        // The pt unit scales with screen height: the design height is 1080 pt.
        return AdaptScreenUtils.adaptHeight(resources, 1080);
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
