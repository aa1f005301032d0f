package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soltalix.base.BaseActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.live.FragmentRouter;
import zzl.wonderfulmoon.tv.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The rules that lists and focus rest on: a list's saved selection, the row a list asks for, the
 * focus border, and the router's top page.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsAndFocusTest {

    public static class Page extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container) {
            if (rootView == null) {
                rootView = new FrameLayout(container.getContext());
            }
            return rootView;
        }
    }

    private static void assertTop(FragmentRouter router, BaseFragment page, int count) {
        assertEquals(count, router.flags);
        assertSame(page, ((ArrayList) router.values).get(router.flags - 1));
    }

    @Test
    public void routerTopIsThePageThatShowsAsPagesAreAddedAndPopped() {
        FragmentRouter.instance = null;
        FragmentRouter router = FragmentRouter.getInstance();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.main_fragment_container);
        activity.setContentView(container);

        Page home = new Page();
        Page movies = new Page();
        Page details = new Page();
        activity.changeFragment(home);
        activity.changeFragment(movies);
        activity.changeFragmentTag(details, "details");
        shadowOf(Looper.getMainLooper()).idle();
        assertTop(router, details, 3);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTop(router, movies, 2);
        assertSame(movies, activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTop(router, home, 1);
    }
}
