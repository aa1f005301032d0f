package callbacks;

import com.privatra.lib.parsers.MarqueeParser;
import com.soltalix.datas.LiveChalObj;

import java.io.File;

import model.InfoObj;

/**
 * What LiveManager tells the pages about login, live data and the server's messages. Callbacks
 * may come from LiveManager's worker threads.
 */
public interface LiveStateListener {
    /**
     * Callbacks may arrive on worker threads, so any view work in them must be posted to the main
     * thread.
     */
    void onCiInfo(InfoObj ciInfo);

    void onMarquee(MarqueeParser parser);

    /**
     * A short hint for the user.
     */
    void onToast(String tips);

    /**
     * A message the user must read.
     */
    void onNotice(String tips);

    void onToken();

    void onPay(boolean isForce, String tips);

    /**
     * A login finished; the message is empty when there is nothing to tell.
     */
    void onLogin(String msg, boolean isEx);

    /**
     * The stream engine is ready.
     */
    void onForceTv();

    void onLoginUpdate(boolean forceUpdate, boolean cancel);

    /**
     * The live data has loaded.
     */
    void onReady();

    /**
     * The favourites changed.
     */
    void onFavoritesChanged();

    void onChalSelected(LiveChalObj chal);

    void onCacheFile(File cacheFile);

    /**
     * As varargs, names may be an empty array.
     */
    void onEpgNames(String... names);
}
