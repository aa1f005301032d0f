/*
 * onCreate builds the handler and click listener. onCreateView inflates the page once and wires
 * the listener to the buttons. onResume either reuses details already in VODDBMgr or submits a
 * MoviesPresenter.DetailTask that reports to the handler. DetailsHandler code 0 fills the title,
 * tags, info rows, poster and episode grid, and loads the movieUrls that the play button and the
 * popup pass to VodPlayerPage. Favourite state is read and toggled through VODDBMgr. onPagePause
 * drops pending messages, the running task and the popup, and onDestroyPage cuts each
 * back-reference so late callbacks return early.
 */
package app.vod.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.privatra.lib.utils.Utils;
import com.soltalix.MainActivity;
import com.soltalix.datas.VodMovie;
import com.soltalix.datas.VodMovieDetails;
import com.soltalix.datas.VodMovieUrl;
import com.soltalix.db.cls.VODDBMgr;
import com.soltalix.pages.vod.views.VodMoviesDetailsJsItemDecoration;

import java.util.ArrayList;
import java.util.List;

import app.adapters.VodMovieUrlAdapter;
import app.listeners.SimpleItemListener;
import app.presenters.MoviesPresenter;
import app.tasks.UiTask;
import base.BaseFragment;
import zzl.wonderfulmoon.tv.R;

/**
 * Details page for one VOD movie: loads cached or fetched details, renders them, tracks the
 * favourite state and opens an episode picker popup. Helpers hold a back-reference to the
 * fragment, and onDestroyPage clears it.
 */
public final class MovieDetailsFragment extends BaseFragment {

    /**
     * The movie being shown: its key names the detail entry, it is the record toggled in
     * favourites, and it is passed to the player.
     */
    public VodMovie movie;
    /**
     * Null until a database query finds the details; onResume and the handler both retry the
     * query, and the play and select buttons read it.
     */
    public VodMovieDetails details;
    /**
     * Set by the handler from the details' parent on each code 0 render; the play button ignores
     * clicks while it is null or empty.
     */
    public List<VodMovieUrl> movieUrls;

    /**
     * jsPopup is built in onCreateView, while handler and clickListener are built in onCreate, so
     * the listener exists before onCreateView sets it on the buttons.
     */
    public JsPopup jsPopup;
    public DetailsHandler handler;
    public DetailsClickListener clickListener;

    /**
     * Looked up once when the root view is first inflated, and reused on later onCreateView calls.
     */
    public TextView titleView, jjView;
    public LinearLayout exTitleLayout, infoLayout;
    public ImageView imageView;
    public SuperTextView favButton;
    public FrameLayout playLayout, favLayout, selectLayout;

    /**
     * Runs DetailTask and is handed on to VodPlayerPage; onDestroyPage sets it to null, after
     * which onResume skips the fetch.
     */
    public MoviesPresenter detailsPresenter;

    /**
     * Runs before any view or handler exists, so this step only removes the stored detail; loading
     * waits for onResume.
     */
    public MovieDetailsFragment(MoviesPresenter detailsPresenter, final VodMovie movie) {
        this.movie = movie;
        this.detailsPresenter = detailsPresenter;
        // 清除详情缓存
        VODDBMgr.Ins().delMovieDetail(MoviesPresenter.getMovieKey(this.movie));
    }

    @Override
    public final @NonNull
    View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // Inflating only when rootView is null keeps the views, their listeners and any tag rows
        // already added when the view is recreated, which is why the handler checks child counts
        // before adding rows.
        if (rootView == null) {
            rootView = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vod_movie_details_page, viewGroup, false);
            titleView = rootView.findViewById(R.id.vod_movie_details_page_title_v);
            exTitleLayout = rootView.findViewById(R.id.vod_movie_details_page_ex_title_rootv);
            infoLayout = rootView.findViewById(R.id.vod_movie_details_page_info_rootv);
            imageView = rootView.findViewById(R.id.vod_movie_details_page_img_v);
            jjView = rootView.findViewById(R.id.vod_movie_details_page_jj_v);
            playLayout = rootView.findViewById(R.id.vod_movie_details_page_play_rootv);
            favLayout = rootView.findViewById(R.id.vod_movie_details_page_fav_rootv);
            favButton = rootView.findViewById(R.id.vod_movie_details_page_fav_v);
            selectLayout = rootView.findViewById(R.id.vod_movie_details_page_select_j_rootv);
            // clickListener must already exist from onCreate; all three buttons share it, and it
            // dispatches on the view id.
            playLayout.setOnClickListener(clickListener);
            favLayout.setOnClickListener(clickListener);
            selectLayout.setOnClickListener(clickListener);
        }
        // The popup is created lazily because it needs the host context.
        if (jsPopup == null) jsPopup = new JsPopup(this);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 查询详情数据
        if (null == details) details = VODDBMgr.Ins().queryMovieDetail(movie);
        // Still null means nothing is stored, so a fetch is started that reports to handler. When
        // details are present, code 0 goes to the handler at once, so rendering always follows the
        // same path.
        if (null == details) {
            MoviesPresenter p = detailsPresenter;
            if (p != null) {
                Context context = getContext();
                // Cancelling first keeps one detail task per presenter; the new future is kept so
                // that onPagePause can cancel it.
                p.cancel();
                p.future = p.executor.submit(new MoviesPresenter.DetailTask(context, movie, handler));
            }
        } else Utils.sendMsg(handler, 0);
        // 更新收藏状态
        refreshFavState();
    }

    /**
     * Shows the unfav label and icon when movie is null or has no favourite record, and the fav
     * pair otherwise. favButton must already be bound, so call this only after onCreateView.
     */
    public final void refreshFavState() {
        if ((null == movie ? null : VODDBMgr.Ins().queryFavMovie(movie)) == null) {
            favButton.setText(R.string.unfav);
            favButton.setDrawable(R.drawable.icon_unfav);
        } else {
            favButton.setText(R.string.fav);
            favButton.setDrawable(R.drawable.icon_fav);
        }
    }

    @Override
    public final void onPagePause() {
        // A null token removes every callback and message, so a pending code 0 cannot render while
        // the page is paused.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        MoviesPresenter p = detailsPresenter;
        // Cancels the detail fetch; onResume submits a new one if details are still missing.
        if (p != null) p.cancel();
        final JsPopup jsPopup = this.jsPopup;
        // Dismiss is called whether or not the popup is showing.
        if (jsPopup != null) jsPopup.popupWindow.dismiss();
    }

    @Override
    public final void onDestroyPage() {
        // Each helper's back-reference is set to null before its field is dropped, so a message,
        // click or item tap that arrives late sees null and returns without touching the fragment.
        detailsPresenter = null;
        final DetailsHandler handler = this.handler;
        if (handler != null) {
            handler.fragment = null;
            this.handler = null;
        }
        final JsPopup jsPopup = this.jsPopup;
        if (jsPopup != null) {
            final VodMovieUrlAdapter adapter = jsPopup.adapter;
            if (adapter != null) {
                // The adapter's own links to the recycler view and to its listener list are
                // cleared too, because the EpisodeClickListener is registered in that list.
                adapter.recyclerView = null;
                final ArrayList listeners = adapter.listeners;
                if (listeners != null) {
                    listeners.clear();
                    adapter.listeners = null;
                }
                jsPopup.adapter = null;
            }
            final JsPopup.EpisodeClickListener itemListener = jsPopup.itemListener;
            if (itemListener != null) {
                itemListener.popup = null;
                jsPopup.itemListener = null;
            }
            jsPopup.fragment = null;
            this.jsPopup = null;
        }
        final DetailsClickListener clickListener = this.clickListener;
        if (clickListener != null) {
            clickListener.fragment = null;
            this.clickListener = null;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both are created here, before onCreateView sets the listener on the buttons; the
        // no-argument Handler binds to the looper of the thread running onCreate.
        handler = new DetailsHandler(this);
        clickListener = new DetailsClickListener(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds one tag for the extra-title row: single-line, centred white text, padding and text
     * size taken from dimens, full row height and a left margin of margin pixels. The handler
     * passes 0 for the first tag and a dimen margin for the rest.
     */
    public static TextView createSecondTitleView(Context context, String title, int margin) {
        Resources resources = context.getResources();
        final int px = (int) resources.getDimension(R.dimen.vod_movie_details_page_ex_title_v_padding_lr);
        TextView textView = new TextView(context);
        textView.setId(View.generateViewId());
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(px, 0, px, 0);
        textView.setBackgroundResource(R.drawable.movie_details_page_second_title_bg);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.vod_movie_details_page_ex_title_textsize));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(margin, 0, 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setText(title);
        return textView;
    }

    /**
     * Handles the favourite, play and episode-select buttons by view id; a null fragment after
     * onDestroyPage ends the click at once.
     */
    public static final class DetailsClickListener implements View.OnClickListener {

        public MovieDetailsFragment fragment;

        public DetailsClickListener(MovieDetailsFragment f) {
            this.fragment = f;
        }

        @Override
        public void onClick(View v) {
            if (null == fragment) return;
            int id = v.getId();
            if (id == R.id.vod_movie_details_page_fav_rootv) {
                // Toggle: with no favourite record one is inserted, an existing record is deleted,
                // and then the button is redrawn from the database.
                if (VODDBMgr.Ins().queryFavMovie(fragment.movie) == null) VODDBMgr.Ins().insertFavMovie(fragment.movie, true);
                else VODDBMgr.Ins().delFavMovie(fragment.movie);
                fragment.refreshFavState();
            } else if (id == R.id.vod_movie_details_page_play_rootv) {
                // There is nothing to play until the details and a non-empty url list are loaded.
                if (fragment.details == null || fragment.movieUrls == null || fragment.movieUrls.isEmpty())
                    return;
                // The play history is looked up by the details' parent; indexOf uses equals to
                // find the same entry in the freshly loaded list.
                VodMovieUrl url = VODDBMgr.Ins().queryHistoryMovieUrl(fragment.details.getParent());
                int pos = url == null ? -1 : fragment.movieUrls.indexOf(url);
                // When there is no history or no match, playback starts at entry 0 and that
                // entry's own play state is left untouched.
                if (pos == -1) pos = 0;
                else {
                    // Restores the last played key, falling back to the first key when the stored
                    // key is not in the entry's key list. Example: a history entry at list
                    // position 3 whose key sits at index 2 sets entry 3 to play position 2, and
                    // the player opens at 3.
                    String lastPlayUrlKey = url.getPlayUrlKey();
                    int i = url.getUrlKeys().indexOf(lastPlayUrlKey);
                    if (i < 0) {
                        lastPlayUrlKey = url.getUrlKeys().get(0);
                        i = 0;
                    }
                    // The key and index are written onto the list's own instance, which is the
                    // object the player receives.
                    VodMovieUrl movieUrl = fragment.movieUrls.get(pos);
                    movieUrl.setPlayPos(i);
                    movieUrl.setPlayUrlKey(lastPlayUrlKey);
                }
                ((MainActivity) fragment.getActivity()).changeFragment(new VodPlayerPage(fragment.detailsPresenter, fragment.movie, fragment.details, fragment.movieUrls, pos));
            } else if (id == R.id.vod_movie_details_page_select_j_rootv) {
                // Uses the popup built in onCreateView, and that popup's fragment back-reference
                // for the root view and the details.
                final JsPopup popup = fragment.jsPopup;
                popup.popupWindow.showAtLocation(popup.fragment.rootView, Gravity.CENTER, 0, 0);
                // When entries are loaded, preselects the history entry's index or 0, with a
                // negative index clamped to 0. Example: getIndex 4 selects item 4, and no history
                // selects item 0.
                if (popup.adapter.getItemCount() > 0) {
                    VodMovieUrl url = VODDBMgr.Ins().queryHistoryMovieUrl(popup.fragment.details.getParent());
                    int index = url == null ? 0 : url.getIndex();
                    if (index < 0) index = 0;
                    popup.adapter.selectItem(index);
                }
            }
        }
    }

    /**
     * Renders the details page on the handler's looper. Code 0 is the only message handled and
     * other codes are ignored; the fragment field is read once per message, and null means the
     * page was destroyed.
     */
    public static final class DetailsHandler extends Handler {

        public MovieDetailsFragment fragment;

        public DetailsHandler(MovieDetailsFragment f) {
            this.fragment = f;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            MovieDetailsFragment fragment = this.fragment;
            if (fragment == null) return;
            switch (msg.what) {
                case 0:
                    // When details is still null the database is queried again; if that also
                    // returns null, all rendering is skipped and only the final UiTask is posted.
                    if (fragment.details == null)
                        fragment.details = VODDBMgr.Ins().queryMovieDetail(fragment.movie);
                    if (fragment.details != null) {
                        Context context = fragment.getContext();
                        Resources resources = fragment.getResources();
                        fragment.titleView.setText(fragment.details.getTitle());
                        fragment.jjView.setText(fragment.details.getJj());
                        final List<String> secondTitls = fragment.details.getSecondTitls();
                        final int secondTitleCount = secondTitls == null ? 0 : secondTitls.size();
                        // Tags are added only while the row is empty, so the code 0 sent on each
                        // onResume does not duplicate them. Example: three titles give a first tag
                        // with margin 0 and two tags with the dimen margin.
                        if (secondTitleCount > 0 && fragment.exTitleLayout.getChildCount() <= 0) {
                            LinearLayout titleLayout = fragment.exTitleLayout;
                            titleLayout.addView(createSecondTitleView(context, secondTitls.get(0), 0));
                            // 间距
                            int m = (int) resources.getDimension(R.dimen.vod_movie_details_page_ex_title_v_margin_l);
                            for (int i = 1; i < secondTitleCount; ++i)
                                titleLayout.addView(createSecondTitleView(context, secondTitls.get(i), m));
                        }
                        // The same empty-row guard applies to the info lines, with one row added
                        // per entry.
                        if (fragment.infoLayout.getChildCount() <= 0) {
                            List<String> infos = fragment.details.getInfos();
                            int infoCount = infos == null ? 0 : infos.size();
                            for (int i = 0; i < infoCount; ++i) {
                                LinearLayout infoLayout = fragment.infoLayout;
                                infoLayout.addView(createInfoTextView(context, infos.get(i)));
                            }
                        }
                        // 海报
                        Glide.with(fragment.getContext()).load(fragment.details.getImg()).into(fragment.imageView);
                        // 地址列表
                        fragment.movieUrls = VODDBMgr.Ins().queryMovieUrls(fragment.details.getParent());
                        final JsPopup popup = fragment.jsPopup;
                        VodMovie movie = popup.fragment.movie;
                        final String clsName = movie == null ? null : movie.getClsName();
                        final List<VodMovieUrl> list = popup.fragment.movieUrls;
                        // Three columns with item titles are used when the class name contains
                        // that category text and urls exist, and ten plain columns otherwise.
                        final boolean zongyi = !TextUtils.isEmpty(clsName) && clsName.contains("综艺") && list != null && !list.isEmpty();
                        popup.recyclerView.setLayoutManager(new GridLayoutManager(popup.fragment.getContext(), zongyi ? 3 : 10));
                        popup.titleView.setText(popup.fragment.movie.getTitle());
                        final VodMovieUrlAdapter adapter = popup.adapter;
                        adapter.showTitleText = zongyi;
                        adapter.urls = popup.fragment.movieUrls;
                        // Preselects entry 0 when the adapter reports items after urls is
                        // replaced; otherwise -1 marks no selection.
                        adapter.selectedPosition = popup.adapter.getItemCount() > 0 ? 0 : -1;
                        adapter.notifyDataSetChanged();
                    }
                    // Posted even when details stay null; UiTask with code 8 runs on the play
                    // button's queue after this message is handled.
                    fragment.playLayout.post(new UiTask(this, 8));
                    break;
                default:
                    break;
            }
        }

        /**
         * Builds one info row: single-line, left-aligned and vertically centred white text, cut
         * with an ellipsis at the end, at full width.
         */
        private static TextView createInfoTextView(Context context, String info) {
            Resources resources = context.getResources();
            TextView infoView = new TextView(context);
            infoView.setId(View.generateViewId());
            infoView.setSingleLine(true);
            infoView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            infoView.setTextColor(Color.WHITE);
            infoView.setEllipsize(TextUtils.TruncateAt.END);
            infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.vod_movie_details_page_info_textsize));
            infoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            infoView.setText(info);
            return infoView;
        }
    }

    /**
     * Episode picker, shown as a full-screen PopupWindow over a grid of VodMovieUrlAdapter items.
     * It is built from the fragment's context, so the fragment must be attached; the handler sets
     * the grid's layout and data when the details arrive.
     */
    public static final class JsPopup {

        public MovieDetailsFragment fragment;
        public EpisodeClickListener itemListener;

        public View contentView;
        public TextView titleView;
        public RecyclerView recyclerView;
        public PopupWindow popupWindow;
        public VodMovieUrlAdapter adapter;

        @SuppressLint("InflateParams")
        public JsPopup(final MovieDetailsFragment f) {
            fragment = f;
            final Context context = f.getContext();
            // Inflated without a parent because the PopupWindow hosts the view; the lint warning
            // is suppressed for that reason.
            contentView = LayoutInflater.from(context).inflate(R.layout.vod_movie_details_js_page, null);
            titleView = contentView.findViewById(R.id.vod_movie_details_js_title_v);
            recyclerView = contentView.findViewById(R.id.vod_movie_details_js_rv);
            recyclerView.addItemDecoration(new VodMoviesDetailsJsItemDecoration(context));
            recyclerView.setAdapter(adapter = new VodMovieUrlAdapter());
            adapter.recyclerView = recyclerView;
            // The adapter keeps both the recycler view and the item listener, and onDestroyPage
            // unhooks the two.
            adapter.addListener(itemListener = new EpisodeClickListener(this));
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable so that the popup takes key input while it is shown.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
        }

        /**
         * Opens VodPlayerPage at the tapped grid position with the fragment's current details and
         * urls, then dismisses the popup; after onDestroyPage the popup is null and taps do
         * nothing.
         */
        public static final class EpisodeClickListener extends SimpleItemListener {

            public JsPopup popup;

            public EpisodeClickListener(final JsPopup popup) {
                this.popup = popup;
            }

            @Override
            public void onItemClick(View view, int position) {
                final JsPopup popup = this.popup;
                if (popup != null) {
                    final MovieDetailsFragment fragment = popup.fragment;
                    ((MainActivity) fragment.getActivity()).changeFragment(new VodPlayerPage(fragment.detailsPresenter, fragment.movie, fragment.details, fragment.movieUrls, position));
                    popup.popupWindow.dismiss();
                }
            }
        }
    }
}
