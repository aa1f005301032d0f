package app.live2;

import com.soltalix.datas.LiveChalUrlObj;
import com.soltalix.db.cls.LIVEDBMgr;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

/**
 * Runs on the IO scheduler each time a stream has started: the line that is playing is recorded
 * as the channel's good line, so ChalUrlCallback.onChalLoaded starts the channel on it next time.
 */
public final class LoadTask implements MaybeOnSubscribe<LiveChalUrlObj> {

    public LivePlayerFragment.PlayerEventCallback callback;

    public LoadTask(LivePlayerFragment.PlayerEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void subscribe(MaybeEmitter<LiveChalUrlObj> emitter) {
        LivePlayerFragment owner = callback.owner;
        LiveChalUrlObj line = null;
        if (owner != null && owner.lineUrls != null && owner.lineIndex != null) {
            int index = owner.lineIndex.get();
            if (index >= 0 && index < owner.lineUrls.size()) {
                line = owner.lineUrls.get(index);
            }
        }
        if (line == null) {
            emitter.onComplete();
            return;
        }
        LIVEDBMgr.Ins().insertLiveChalUrlObjForHistory(line);
        emitter.onSuccess(line);
    }
}
