package app.thread;

import android.os.Looper;

import androidx.fragment.app.m_2;

import java.util.Objects;

public final class MainThreadGuard extends m_2 {
    public static volatile MainThreadGuard instance;
    public ThreadDelegate delegate;
    public ThreadDelegate impl;

    public MainThreadGuard() {
        super();
        this.delegate = new ThreadDelegate();
        this.impl = this.delegate;
    }

    public final boolean isMainThread() {
        Objects.requireNonNull(this.impl);
        // True only on the thread that owns the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Double-checked locking: the volatile field makes an instance built by one thread fully
     * visible to the others, and the locked re-check keeps it to a single instance.
     */
    public static MainThreadGuard getInstance() {
        if(MainThreadGuard.instance != null) {
            return MainThreadGuard.instance;
        }

        synchronized(MainThreadGuard.class) {
            if(MainThreadGuard.instance == null) {
                MainThreadGuard.instance = new MainThreadGuard();
            }
        }

        return MainThreadGuard.instance;
    }

}
