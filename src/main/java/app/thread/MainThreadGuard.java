/*
 * Process-wide TaskExecutor singleton that forwards disk-IO work and main-thread posts to a
 * DefaultTaskExecutor and reports whether the caller is on the main thread. getInstance creates it
 * lazily with double-checked locking on the volatile instance field.
 */
package app.thread;

import android.os.Looper;

import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import java.util.Objects;

public final class MainThreadGuard extends TaskExecutor {
    public static volatile MainThreadGuard instance;
    public DefaultTaskExecutor delegate;
    /**
     * Both executor methods forward to this field; it starts out as delegate, and because it is
     * public it can be swapped.
     */
    public TaskExecutor impl;

    public MainThreadGuard() {
        super();
        this.delegate = new DefaultTaskExecutor();
        this.impl = this.delegate;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        this.impl.executeOnDiskIO(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        this.impl.postToMainThread(runnable);
    }

    public final boolean isMainThread() {
        Objects.requireNonNull(this.impl);
        // Compares the main looper's thread with the current thread directly instead of asking
        // impl.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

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
