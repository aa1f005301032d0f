package callbacks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

/** The live screen's player: it plays in a host view and reports to its PlayerEventListeners. */
public interface LivePlayer {

    void initPlayer(ViewGroup rootV);

    /**
     * Each added listener hears the player's events until delListener removes it.
     */
    void addListener(PlayerEventListener l);

    void delListener(PlayerEventListener l);

    void setOnKeyListener(View.OnKeyListener onKeyListener);

    void setOnTouchListener(View.OnTouchListener onTouchListener);

    void setSettingsKeyPrefix(String keyPrefix);

    void onStart();

    void release();

    void setVideoPath(Context context, String pathUrl, String decStr, ArrayMap<String, String> headers);

    void stop();
}
