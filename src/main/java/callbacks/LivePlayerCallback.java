package callbacks;

import android.view.GestureDetector;

/**
 * The live player page as its channel list sees it; the page takes its own gestures.
 */
public interface LivePlayerCallback extends GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
}
