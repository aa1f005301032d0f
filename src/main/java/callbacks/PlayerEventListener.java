package callbacks;

/**
 * What a LivePlayer reports to the live screen. The player's prepared event is onPrepared, its
 * info event onPlayerInfo; an error and a completion both end the current stream and are
 * onLoadStart and onLoadEnd.
 */
public interface PlayerEventListener {

    void onPrepared();

    void onLoadStart();

    void onLoadEnd();

    void onPlayerInfo(int what);
}
