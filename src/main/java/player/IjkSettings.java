package player;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The player settings an IjkVideoView plays with, kept in the default SharedPreferences. Each
 * player keeps its own settings under its own key prefix (the live player sets one, the VOD player
 * keeps the empty one), so the two never read each other's choices.
 */
public class IjkSettings {

    public static final int PV_PLAYER__AndroidMediaPlayer = 1;
    public static final int PV_PLAYER__IjkMediaPlayer = 2;

    public SharedPreferences sharedPreferences;
    public String keyPrefix = "";

    public IjkSettings(Context context) {
        // The application context is used, so the settings never hold an activity.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public String getKey(String key) {
        // The prefix is read on every call, so changing it switches to other keys: the prefix "p_"
        // gives "p_ASPECT_RATIO".
        return keyPrefix + key;
    }

    /** 1 Android MediaPlayer, 2 ijkplayer (also when none is stored). */
    public int getPlayerType() {
        return sharedPreferences.getInt(getKey("PLAYER_TYPE"), PV_PLAYER__IjkMediaPlayer);
    }
}
