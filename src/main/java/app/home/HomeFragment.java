/*
 * Builds the home screen once per fragment instance. It wires two horizontal RecyclerViews: a
 * movie row backed by VodUpAdapter and a tile row backed by VodDownAdapter. The tiles come from
 * resources at first. VOD categories from VODDBMgr are added when the presenter's message 0
 * reaches DataHandler. Row events reach the page through UpItemListener and DownItemListener,
 * which are attached in onResume and detached in onStopPage. Focus moves between the rows by
 * blocking one container's descendants and reopening the other at its kept position after layout.
 * onDestroyPage unregisters the focus border, disposes the MAC subscription and clears the
 * fragment references held by the handler and listeners, so late callbacks return early.
 */
package app.home;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import app.adapters.VodDownAdapter;
import app.adapters.VodUpAdapter;
import app.live2.LivePlayerFragment;
import app.live.LiveManager;
import app.presenters.MoviesPresenter;
import app.tasks.UiTask;
import app.vod.search.FavHistoryMoviesFragment;
import app.vod.search.MovieDetailsFragment;
import app.vod.search.MoviesPageFragment;
import app.vod.search.SearchPage;

import com.privatra.lib.datas.CmsObj;
import com.privatra.lib.utils.NetUtils;
import com.privatra.lib.utils.ShareAdapter;
import com.privatra.lib.utils.Utils;
import com.soltalix.BuildConfig;
import com.soltalix.base.BaseActivity;
import com.soltalix.datas.VodKind;
import com.soltalix.db.cls.VODDBMgr;
import com.soltalix.pages.vod.views.DownItemDecoration;
import com.soltalix.pages.vod.views.FocusBorderFactory;
import com.soltalix.pages.vod.views.FocusBorderUtils;
import com.soltalix.pages.vod.views.UpItemDecoration;
import com.soltalix.utils.AppMain;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;
import callbacks.ItemListener;
import zzl.wonderfulmoon.tv.R;

/**
 * The home page: the device MAC, the user info, the search button, an upper row of movies and a
 * lower row of tiles that open the other pages.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Created in onCreate, so they outlive the view. onCreateView wires them only the first time.
     */
    public VodUpAdapter upAdapter;
    public VodDownAdapter downAdapter;
    public UpItemListener upItemListener;
    public DownItemListener downItemListener;
    /**
     * Runs on the main looper. onDestroyPage clears its queue and then sets it to null.
     */
    public DataHandler dataHandler;
    public FocusBorderUtils focusBorder;
    public FrameLayout upRoot;
    public FrameLayout downRoot;
    public RecyclerView upRecyclerView;
    public RecyclerView downRecyclerView;
    public TextView macView;
    public ImageView searchButton;
    public TextView usrIdView;
    public TextView usrDayView;
    public TextView verView;
    /**
     * Delivers the MAC to TitleConsumer on the main thread; it is disposed in onDestroyPage.
     */
    public Disposable macSubscription;
    public MoviesPresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler and both listeners hold this fragment until onDestroyPage clears their
        // references.
        dataHandler = new DataHandler(this);
        upItemListener = new UpItemListener(this);
        downItemListener = new DownItemListener(this);
        upAdapter = new VodUpAdapter();
        downAdapter = new VodDownAdapter(getContext());
        presenter = new MoviesPresenter();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // rootView is kept across view re-creation. Inflation, RecyclerView setup, the MAC request
        // and the home data request therefore happen once; later calls return the same tree.
        if (rootView == null) {
            rootView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_ex_layout, parent, false);
            // Registered under the same "HomePage" key that onDestroyPage passes to unReg. Both
            // adapters share this border.
            focusBorder = FocusBorderFactory.Ins().reg("HomePage", rootView);
            macView = rootView.findViewById(R.id.home_page_ex_mac_v);
            searchButton = rootView.findViewById(R.id.home_page_ex_search_img_v);
            usrIdView = rootView.findViewById(R.id.home_page_ex_usr_id_v);
            usrDayView = rootView.findViewById(R.id.home_page_ex_usr_day_v);
            verView = rootView.findViewById(R.id.home_page_ex_ver_v);
            upRoot = rootView.findViewById(R.id.home_page_ex_up_rootv);
            downRoot = rootView.findViewById(R.id.home_page_ex_down_rootv);
            upRecyclerView = rootView.findViewById(R.id.home_page_ex_up_rv);
            downRecyclerView = rootView.findViewById(R.id.home_page_ex_down_rv);

            upRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            upRecyclerView.addItemDecoration(new UpItemDecoration(getContext()));
            // The RecyclerView and the border are assigned before setAdapter, so both are in place
            // by the first bind.
            upAdapter.recyclerView = upRecyclerView;
            upAdapter.focusBorderUtils = focusBorder;
            upRecyclerView.setAdapter(upAdapter);

            downRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            downRecyclerView.addItemDecoration(new DownItemDecoration(getContext()));
            downAdapter.recyclerView = downRecyclerView;
            downAdapter.focusBorderUtils = focusBorder;
            // The resource tiles are in place before setAdapter. showVod later inserts the
            // categories into this same list.
            downAdapter.kinds = loadKinds(getResources());
            downRecyclerView.setAdapter(downAdapter);

            macSubscription = NetUtils.Ins().getSysMac().observeOn(AndroidSchedulers.mainThread()).subscribe(new TitleConsumer(this));
            // Each click creates a new SearchPage.
            searchButton.setOnClickListener(v -> openPage(new SearchPage()));
            // The VOD categories and the newest movies; message 0 shows them.
            presenter.requestHome(dataHandler, 0);
        }
        return rootView;
    }

    /**
     * The tiles of the lower row, from the home_page_kind_* arrays (indexed in step); the name is
     * the key of the page a tile opens.
     */
    public static List<VodKind> loadKinds(Resources resources) {
        // The four arrays are read at the same index i, so they must have the same length and
        // order. The names array sets the loop length.
        String[] names = resources.getStringArray(R.array.home_page_kind_name_arr);
        String[] texts = resources.getStringArray(R.array.home_page_kind_text_arr);
        String[] colors = resources.getStringArray(R.array.home_page_kind_color_arr);
        TypedArray icons = resources.obtainTypedArray(R.array.home_page_kind_icon_arr);
        List<VodKind> kinds = new ArrayList<>(names.length);
        for (int i = 0; i < names.length; i++) {
            VodKind kind = new VodKind();
            kind.setName(names[i]);
            kind.setTranName(texts[i]);
            // parseColor accepts strings such as #RRGGBB and throws IllegalArgumentException on a
            // malformed one.
            kind.setBgRes(Color.parseColor(colors[i]));
            // Gives 0 when the entry is not a resource reference.
            kind.setIconRes(icons.getResourceId(i, 0));
            kind.setParent("KIND_HOME");
            kinds.add(kind);
        }
        // Recycled only after the loop; the TypedArray must not be used after this.
        icons.recycle();
        return kinds;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Attached here and removed in onStopPage, so a page opened on top does not receive this
        // page's row events.
        upAdapter.addListener(upItemListener);
        downAdapter.addListener(downItemListener);
        // Re-read on every resume, so a change to the setting made on another page takes effect on
        // return.
        refreshUser();
        // The row that held the focus gets it again; the tiles hold it until the movie row has
        // movies and UP moves there.
        if (upAdapter.isEmpty() || upRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
            // Posted rather than run directly, so it runs after the current resume work on the
            // main looper.
            dataHandler.post(new UiTask(dataHandler.focusTask, 3));
        } else {
            restoreFocus(this, true);
        }
    }

    @Override
    public final void onStopPage() {
        if (upAdapter != null) {
            upAdapter.delListener(upItemListener);
        }
        if (downAdapter != null) {
            downAdapter.delListener(downItemListener);
        }
    }

    @Override
    public final void onDestroyPage() {
        // Uses the same key as the reg call in onCreateView.
        FocusBorderFactory.Ins().unReg("HomePage");
        if (macSubscription != null) {
            macSubscription.dispose();
            macSubscription = null;
        }
        if (dataHandler != null) {
            // Passing null removes every pending message and posted UiTask. The back reference is
            // then cleared.
            dataHandler.removeCallbacksAndMessages(null);
            dataHandler.fragment = null;
            dataHandler = null;
        }
        // The adapters may still hold these listeners; with fragment null, each of their callbacks
        // returns early.
        upItemListener.fragment = null;
        downItemListener.fragment = null;
    }

    /**
     * The newest movies in the upper row, and a tile for each VOD category before the favourites.
     */
    public final void showVod() {
        // Replaces the whole movie list from the database and rebinds the row.
        upAdapter.movies = VODDBMgr.Ins().queryMovies(MoviesPresenter.NEW_MOVIES);
        upAdapter.notifyDataSetChanged();
        List<VodKind> categories = VODDBMgr.Ins().queryKinds(MoviesPresenter.KIND_PARENT);
        // When queryKinds returns null, the tile list stays as it is.
        if (categories != null) {
            for (VodKind category : categories) {
                // Every category tile gets the same colour and icon, replacing what the database
                // supplied.
                category.setBgRes(getResources().getColor(R.color.home_vod_tile));
                category.setIconRes(R.drawable.home_vod_icon);
            }
            // Example: if "fav" is at index 3, the categories go in at 3 and fav moves right by
            // their number. With no "fav" tile, at reaches size() and the categories are appended.
            int at = 0;
            while (at < downAdapter.kinds.size() && !"fav".equals(downAdapter.kinds.get(at).getName())) {
                at++;
            }
            // Read before notifyDataSetChanged, because the rebind is what loses the focus.
            boolean held = downRoot.hasFocus();
            downAdapter.kinds.addAll(at, categories);
            downAdapter.notifyDataSetChanged();
            // The rebind drops the focus: the tiles that held it get it again at the kept position
            if (held) {
                restoreFocus(this, false);
            }
        }
    }

    /**
     * Shows the user id, the days left and the version while the info_key_showtime_usr setting
     * (flipped by CustomSetDialog) is on, and hides them otherwise.
     */
    public void refreshUser() {
        Resources res = AppMain.res();
        boolean show = ShareAdapter.Ins(AppMain.ctx()).getB(res.getString(R.string.info_key_showtime_usr));
        int visibility = show ? View.VISIBLE : View.GONE;
        usrIdView.setVisibility(visibility);
        usrDayView.setVisibility(visibility);
        verView.setVisibility(visibility);
        if (show) {
            // Read only when the info is shown; LiveManager's login writes the reply into this
            // same CmsObj.
            CmsObj cmsObj = LiveManager.INSTANCE.getCmsObj();
            usrIdView.setText(res.getString(R.string.user_id, cmsObj.getUserName()));
            usrDayView.setText(res.getString(R.string.day_tips, cmsObj.getExpire()));
            verView.setText(res.getString(R.string.ver_tips, BuildConfig.VERSION_NAME));
        }
    }

    /**
     * Opens a page over the home page; BACK brings the home page again.
     */
    public final void openPage(BaseFragment page) {
        ((BaseActivity) getActivity()).changeFragment(page);
    }

    /**
     * Takes the focus away from a row (up: the movie row, else the tiles); the adapter keeps its
     * position.
     */
    public static void blockFocus(HomeFragment fragment, boolean up) {
        // FOCUS_BLOCK_DESCENDANTS stops the row's children from taking focus. onResume checks this
        // flag to choose a row. The adapter's kept position is not touched, so restoreFocus can
        // return to it.
        FrameLayout container = up ? fragment.upRoot : fragment.downRoot;
        container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        Utils.changeFocusV(container, false, false);
    }

    /**
     * Gives the focus back to a row at its kept position, after layout.
     */
    public static void restoreFocus(HomeFragment fragment, boolean up) {
        FrameLayout container = up ? fragment.upRoot : fragment.downRoot;
        // The two adapters keep their positions in different fields: position for movies and
        // mSelectedPosition for tiles. The listeners' onItemSelected writes both.
        int position = up ? fragment.upAdapter.position : fragment.downAdapter.mSelectedPosition;
        Utils.changeFocusV(container, true, false);
        // Math.max turns an unset -1 into 0. The focus is applied in a posted FocusRunnable so
        // that it runs after the container's layout pass.
        container.post(new FocusRunnable(fragment, up, Math.max(position, 0), container));
    }

    public static final class DataHandler extends Handler {
        public HomeFragment fragment;
        public final FocusTask focusTask = new FocusTask();

        public DataHandler(HomeFragment fragment) {
            // Tied to the main looper, so handleMessage and every posted task run on the UI thread
            // whatever thread sends them.
            super(Looper.getMainLooper());
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is acted on. Anything delivered after onDestroyPage finds fragment
            // null.
            if (fragment != null && msg.what == 0) {
                fragment.showVod();
            }
        }

        /**
         * Target of UiTask 3: the focus leaves the movie row for the tiles.
         */
        public final class FocusTask {
            public DataHandler getHandler() {
                return DataHandler.this;
            }
        }
    }

    /**
     * Listens to the movie row.
     */
    public static final class UpItemListener implements ItemListener {
        public HomeFragment fragment;

        public UpItemListener(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onItemClick(View view, int position) {
            if (fragment != null) {
                // Opens the details of the movie at the clicked layout position in
                // upAdapter.movies.
                fragment.openPage(new MovieDetailsFragment(fragment.presenter, fragment.upAdapter.movies.get(position)));
            }
        }

        @Override
        public final void onItemLongClick(View view, int position) {
        }

        @Override
        public final void onItemSelected(View view, int position) {
            if (fragment != null) {
                // Kept so restoreFocus and onResume can return to this movie.
                fragment.upAdapter.position = position;
            }
        }

        /**
         * UP from the movie row goes to the search button, DOWN to the tiles.
         */
        @Override
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
            if (fragment == null) {
                return;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                fragment.dataHandler.post(new UiTask(this, 4));
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Posted to the handler, so the move to the tiles runs after the current key event
                // has finished.
                fragment.dataHandler.post(new UiTask(fragment.dataHandler.focusTask, 3));
            }
        }
    }

    /**
     * Listens to the tiles: a click opens the tile's page.
     */
    public static final class DownItemListener implements ItemListener {
        public HomeFragment fragment;

        public DownItemListener(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onItemClick(View view, int position) {
            if (fragment == null) {
                return;
            }
            // Saved before the page opens, so when the home page returns restoreFocus lands on
            // this tile.
            fragment.downAdapter.mSelectedPosition = position;
            VodKind kind = fragment.downAdapter.kinds.get(position);
            switch (kind.getName()) {
                case "live":
                    fragment.openPage(new LivePlayerFragment());
                    break;
                case "app":
                    fragment.openPage(new AppGridPage());
                    break;
                case "about":
                    fragment.openPage(new AboutUsPage());
                    break;
                case "fav":
                case "history":
                    // The page starts on the list its kind names.
                    VodKind list = new VodKind();
                    // Uses the tile's text from the text array, not its key. For example, the fav
                    // tile passes its text rather than "fav".
                    list.setName(kind.getTranName());
                    fragment.openPage(new FavHistoryMoviesFragment(fragment.presenter, list));
                    break;
                default:
                    // Any other name opens a category page only when the tile's parent is
                    // MoviesPresenter.KIND_PARENT; otherwise the click does nothing.
                    if (MoviesPresenter.KIND_PARENT.equals(kind.getParent())) {
                        fragment.openPage(new MoviesPageFragment(fragment.presenter, kind));
                    }
                    break;
            }
        }

        @Override
        public final void onItemLongClick(View view, int position) {
        }

        @Override
        public final void onItemSelected(View view, int position) {
            if (fragment != null) {
                fragment.downAdapter.mSelectedPosition = position;
            }
        }

        /**
         * UP from the tiles goes to the movie row, when it has movies.
         */
        @Override
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
            if (fragment != null && keyCode == KeyEvent.KEYCODE_DPAD_UP && !fragment.upAdapter.isEmpty()) {
                // The tiles are blocked first, so none of their children can keep or take the
                // focus while the movie row is reopened.
                blockFocus(fragment, false);
                restoreFocus(fragment, true);
            }
        }
    }
}
