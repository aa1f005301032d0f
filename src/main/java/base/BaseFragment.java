package base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;

import com.soltalix.MainActivity;

import app.live.FragmentRouter;

/**
 * Base of every page shown in the activity's fragment container. The page builds its root view
 * once (kept in rootView) through the two-argument onCreateView, gets its stop, pause and destroy
 * hooks from the matching lifecycle steps, and leaves FragmentRouter's page list when it is
 * destroyed, that is when it leaves the back stack.
 */
public abstract class BaseFragment extends Fragment
        implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    public ViewGroup rootView;
    public VelocityTracker velocityTracker;
    public TouchHelper touchHelper;
    public GestureDetectorCompat gestureDetector;

    /**
     * Builds or returns the page's view; rootView keeps it across view re-creation.
     */
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // savedInstanceState is not passed on to the page.
        return onCreateView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A touchHelper set after onStart is registered only at the next start. The activity must
        // be a MainActivity, or the cast throws.
        if (touchHelper != null) {
            ((MainActivity) getActivity()).regMainTouchListener(touchHelper);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page hook runs before the pause hook.
        onPagePause();
        pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so a stopped page receives no touches.
        if (touchHelper != null) {
            ((MainActivity) getActivity()).unregMainTouchListener(touchHelper);
        }
        onStopPage();
    }

    @Override
    public void onDestroy() {
        // The hooks run before the fields below are cleared, so they can still use them.
        onDestroyPage();
        release();
        if (velocityTracker != null) {
            // A recycled tracker must not be used again, hence the null.
            velocityTracker.recycle();
            velocityTracker = null;
        }
        if (touchHelper != null) {
            // A helper the activity still holds then returns false and no longer points at this
            // page.
            touchHelper.fragment = null;
            touchHelper = null;
        }
        gestureDetector = null;
        // A destroyed page is off the back stack, so the router's top is the page that shows.
        FragmentRouter.getInstance().remove(this);
        super.onDestroy();
    }

    public void onPagePause() {
    }

    public void pause() {
    }

    public void onStopPage() {
    }

    public void onDestroyPage() {
    }

    public void release() {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Passes the activity's touches to the page's gesture detector; registered with MainActivity
     * while the page is started.
     */
    public static class TouchHelper implements MainActivity.MainTouchListener {
        public BaseFragment fragment;

        public TouchHelper(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(MotionEvent event) {
            return fragment != null && fragment.gestureDetector != null && fragment.gestureDetector.onTouchEvent(event);
        }
    }
}
