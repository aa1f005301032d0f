/*
 * Rx Action that deletes the stored movies saved under the host page's parent key. It reads the
 * key only when run, and does nothing when the reference is missing or the key is null or empty.
 */
package app.vod.search;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.soltalix.db.cls.VODDBMgr;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.functions.Action;

public final class ClearMoviesTask implements Action {
    public final MoviesPageFragment host;
    @Override
    public void run() {
        @Nullable final AtomicReference<String> k = host.parentKey;
        final String key;
        if (TextUtils.isEmpty(key = k == null ? null : k.get())) return;
        VODDBMgr.Ins().delMovies(key);
    }

    public ClearMoviesTask(MoviesPageFragment host) {
        this.host = host;
    }
}
