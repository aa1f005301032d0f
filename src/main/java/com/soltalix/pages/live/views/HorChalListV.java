/*
 * Shows the live-TV channel browser as a full-screen popup with three vertical lists side by side:
 * channel kinds, one page of channels from the live database, and the programme guide of the
 * highlighted channel. show() copies the host fragment's playing state (kind, page and channel,
 * eight channels per page) into pending fields. While the user browses, the adapter listeners
 * change only those pending fields, and a channel click copies them back and asks the host to
 * play. Focus moves between lists by blocking descendant focus on the inactive roots and posting
 * setSelection calls; flags make selection events from blocked lists do nothing. Guide data is
 * fetched and parsed on an io thread, each request disposing the previous one, and release() drops
 * every cross-reference at the end.
 */
package com.soltalix.pages.live.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.CommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privatra.lib.utils.MLog;
import com.privatra.lib.utils.NetUtils;
import com.privatra.lib.utils.ShareAdapter;
import com.privatra.lib.utils.Utils;
import com.soltalix.datas.LiveCacheKindObj;
import com.soltalix.datas.LiveChalObj;
import com.soltalix.datas.LiveEpgObj;
import com.soltalix.datas.LiveKindObj;
import com.soltalix.db.cls.LIVEDBMgr;
import com.soltalix.utils.AppMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import adapters.ChalAdapter;
import app.menu.EpgAdapter;
import app.menu.KindAdapter;
import callbacks.LivePlayerCallback;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import callbacks.ItemListener;
import app.live2.LivePlayerFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.live.LiveManager;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import utils.ToastUtils;

import zzl.wonderfulmoon.tv.R;

public class HorChalListV extends AbsHorChalListV {
    /**
     * Applied to a list's root either to let its rows take focus (the active list) or to keep
     * focus out of them (the inactive lists).
     */
    private static final int descendantFocusabilityFocus = ViewGroup.FOCUS_BEFORE_DESCENDANTS;
    private static final int descendantFocusabilityNoFocus = ViewGroup.FOCUS_BLOCK_DESCENDANTS;
    private static final String TAG = HorChalListV.class.getSimpleName();
    private LinearLayout rootV;
    private FrameLayout list1RootV, list2RootV, list3RootV;
    private RecyclerView list1RV, list2RV;
    RecyclerView list3RV;
    private LinearLayoutManager list1LMgr, list2LMgr, list3LMgr;
    private KindAdapter list1Adapter;
    private ChalAdapter list2Adapter;
    EpgAdapter epgAdapter;
    private PopupWindow window;
    private KOnAdapterItemListener kOnAdapterItemListener;
    private CCOnAdapterItemListener ccOnAdapterItemListener;
    private EpgAdapterItemListener epgAdapterItemListener;
    /**
     * One scroll listener per list; each only reschedules message 14 on the host handler while its
     * list scrolls.
     */
    private MOnScrollListener mOnScrollListenerRv1, mOnScrollListenerRv2, mOnScrollListenerRv3;
    private int list1SW, list1BW;
    private boolean isShown, isMobile;
    /**
     * True while a list's root blocks focus; the item listeners check these to ignore selection
     * events from a list that is not the active one.
     */
    private boolean list1NoFocus, list2NoFocus, list3NoFocus;
    private Handler handler = new Handler();
    /**
     * Delayed focus restore for the kind list, kept so that a newer request can cancel one still
     * pending on handler.
     */
    private Runnable task;
    //————————————————————
    private LivePlayerFragment hostCls;
    private LivePlayerCallback listWindowInterface;
    /**
     * Channel whose guide is shown or being fetched; getEpgTask clears the guide list only when
     * this changes.
     */
    private LiveChalObj epgLiveChalObj;
    /**
     * Guide row last scrolled to, or -1 after a channel change, so a repeated result with the same
     * selected row does not scroll again.
     */
    int epgSelIndex = 0;
    private Disposable epgLoad;
    /**
     * Set by the first show(), which alone calls resetUI from there; later opens rely on dismiss()
     * having run it.
     */
    private boolean firstReset;
    /**
     * Total vertical offset the centring code has applied to the guide list, undone with
     * scrollBy(0, -scrollY) when the guide switches channel.
     */
    int scrollY = 0;
    /**
     * Column names marking the all-channels and free-channels kinds; initChalData and loadChalData
     * compare the pending column name with them to pick the database query.
     */
    private String freeKindName = AppMain.res().getString(R.string.free_chal);
    private String allKindName = AppMain.res().getString(R.string.all_kind_name);

    /**
     * Inflates the three-column layout, gives each list a vertical layout manager, its adapter and
     * its listener, then wraps the root in a full-screen PopupWindow. The channel adapter's
     * RecyclerView reference is set again by show() and the kind click handlers.
     */
    public HorChalListV(final LivePlayerFragment host) {
        hostCls = host;
        LayoutInflater inflater = LayoutInflater.from(AppMain.ctx());
        rootV = (LinearLayout) inflater.inflate(R.layout.live_hor_chal_list_v, null, false);
        list1RootV = rootV.findViewById(R.id.list1_root_v);
        list2RootV = rootV.findViewById(R.id.list2_root_v);
        list3RootV = rootV.findViewById(R.id.list3_root_v);
        list1RV = rootV.findViewById(R.id.list1_rv);
        list2RV = rootV.findViewById(R.id.list2_rv);
        list3RV = rootV.findViewById(R.id.list3_rv);
        Context context = hostCls.requireContext();
        // 给列表设置布局管理器
        list1LMgr = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        list2LMgr = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        list3LMgr = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        list1Adapter = new KindAdapter();
        list2Adapter = new ChalAdapter(hostCls);
        epgAdapter = new EpgAdapter();

        // The adapters scroll and look up view holders through these fields; release() clears the
        // first two again.
        list1Adapter.recyclerView = list1RV;
        list2Adapter.recyclerView = list2RV;
        epgAdapter.recyclerView = list3RV;

        // 给列表填充布局管理器
        list1RV.setLayoutManager(list1LMgr);
        list2RV.setLayoutManager(list2LMgr);
        list3RV.setLayoutManager(list3LMgr);

        // 设置item固定大小
        list1RV.setHasFixedSize(true);
        list2RV.setHasFixedSize(true);
        list3RV.setHasFixedSize(true);

        // 列表Adapter设置给列表
        list1RV.setAdapter(list1Adapter);
        list2RV.setAdapter(list2Adapter);
        list3RV.setAdapter(epgAdapter);

        Resources res = AppMain.res();
        // Kind column widths in pixels, read once from dimension resources.
        list1SW = (int) res.getDimension(R.dimen.list1_small_w);
        list1BW = (int) res.getDimension(R.dimen.list1_big_w);

        // 设置Adapter上简单事件的处理
        kOnAdapterItemListener = new KOnAdapterItemListener(this);
        list1Adapter.setOnAdapterItemListener(kOnAdapterItemListener);
        ccOnAdapterItemListener = new CCOnAdapterItemListener(this);
        list2Adapter.setOnAdapterItemListener(ccOnAdapterItemListener);
        epgAdapterItemListener = new EpgAdapterItemListener(this);
        epgAdapter.setOnAdapterItemListener(epgAdapterItemListener);

        // 设置列表滚动事件
        mOnScrollListenerRv1 = new MOnScrollListener(this);
        mOnScrollListenerRv2 = new MOnScrollListener(this);
        mOnScrollListenerRv3 = new MOnScrollListener(this);
        list1RV.addOnScrollListener(mOnScrollListenerRv1);
        list2RV.addOnScrollListener(mOnScrollListenerRv2);
        list3RV.addOnScrollListener(mOnScrollListenerRv3);

        // The window takes touch and key focus, and a dismissal the window performs by itself is
        // routed through dismiss() so the same cleanup runs.
        window = new PopupWindow(rootV, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOnDismissListener(() -> dismiss());

    }

    /**
     * Shows the guide of one channel from chals and fetches it in the background. A negative
     * newPos picks the host's playing channel if chals holds it, else the first entry, so chals
     * must not be empty; callers check size or count first. Any earlier fetch is disposed before
     * the new one starts, so only the latest channel's result reaches the adapter.
     */
    private void getEpgTask(List<LiveChalObj> chals, int newPos) {
        stopGetEpgTask();
        LiveChalObj newObj;
        if (newPos < 0) {
            LiveChalObj oldObj;
            // The playing channel counts only when this page contains it; otherwise the first
            // row's guide is shown.
            if (hostCls != null && hostCls.currentChal != null && chals.contains(hostCls.currentChal)) {
                oldObj = hostCls.currentChal;
            } else {
                oldObj = null;
            }

            if (oldObj == null) {
                oldObj = chals.get(0);
            }
            newObj = oldObj;
        } else {
            newObj = chals.get(newPos);
        }
        // Only a different channel clears the guide rows and undoes the centring scroll; asking
        // again for the same channel keeps the shown rows until the new result replaces them.
        if (epgLiveChalObj == null || !epgLiveChalObj.equals(newObj)) {
            epgAdapter.setData(null);
            list3RV.scrollBy(0, -scrollY);
            scrollY = 0;
            epgSelIndex = -1;
            epgLiveChalObj = newObj;
        }
        MaybeOnSubscribe<List<LiveEpgObj>> taskSource = new MaybeOnSubscribe<List<LiveEpgObj>>() {
            @Override
            public void subscribe(@NonNull MaybeEmitter<List<LiveEpgObj>> emitter) throws ParseException {
                // Guide times are HH:mm texts joined to the response's date and read as yyyy-MM-dd
                // HH:mm in GMT+8, giving epoch milliseconds for each start and end.
                String dateFormat = "yyyy-MM-dd HH:mm";
                int pendingLen = 9;
                SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.CHINA);
                format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                // The field is read when the task runs on the io thread, so it holds the channel
                // most recently set by getEpgTask.
                String url = epgLiveChalObj == null ? null : epgLiveChalObj.getEpgUrl();
                String response = NetUtils.Ins().getUrl(url, 3);
                JsonObject objs = null;
                // A response that does not parse as a JSON object leaves objs null, and the date
                // check below then decides whether any rows are built.
                try {
                    objs = JsonParser.parseString(response).getAsJsonObject();
                } catch (Exception ignored) {
                }
                String datesp = CommonUtils.getString(objs, "date");
                List<LiveEpgObj> epgs = null;
                // The response is used only if its date field contains a yyyy-MM-dd run; find()
                // accepts that run anywhere in the text.
                if (!TextUtils.isEmpty(datesp) && Pattern.compile("\\d{4}-\\d{2}-\\d{2}").matcher(datesp).find()) {
                    JsonArray epgArray = CommonUtils.getJsonArray(objs, "epg_data");
                    int size = epgArray == null ? 0 : epgArray.size();
                    epgs = new ArrayList<>(size);
                    StringBuilder sb = new StringBuilder();
                    Pattern pattern1 = Pattern.compile("\\d{2}:\\d{2}");
                    long current = System.currentTimeMillis();
                    JsonObject obj;
                    for (int i = 0; i < size; i++) {
                        obj = epgArray.get(i).getAsJsonObject();
                        String startsp = CommonUtils.getString(obj, "start");
                        String title = CommonUtils.getString(obj, "title");
                        String endsp = CommonUtils.getString(obj, "end");
                        // Entries missing a start, an end or a title are skipped rather than shown
                        // as partial rows.
                        if (TextUtils.isEmpty(startsp) || TextUtils.isEmpty(endsp) || TextUtils.isEmpty(title)) {
                            continue;
                        }
                        if (pattern1.matcher(startsp).find() && pattern1.matcher(endsp).find()) {
                            LiveEpgObj epg = new LiveEpgObj();
                            epg.setChalName(epgLiveChalObj.getName());
                            epg.setEpgName(title);
                            // The row label is start-end, so start 19:30 and end 20:00 give
                            // 19:30-20:00; the builder is emptied after each use so the next text
                            // starts empty.
                            sb.append(startsp).append("-").append(endsp);
                            epg.setDate(sb.toString());
                            sb.setLength(0);
                            sb.append(datesp).append(" ").append(startsp);
                            // A date and time the format cannot read throws ParseException, which
                            // Maybe.create delivers as an error, so the guide ends up cleared.
                            epg.setStartTime(format.parse(sb.toString()).getTime());
                            sb.setLength(0);
                            sb.append(datesp).append(" ").append(endsp);
                            epg.setEndTime(format.parse(sb.toString()).getTime());
                            sb.setLength(0);
                            epgs.add(epg);
                            epg.toString();
                            // The entry airing now, with start inclusive and end exclusive,
                            // becomes the selected row: its index in the list just added to.
                            if (current >= epg.getStartTime() && epg.getEndTime() > current) {
                                epgAdapter.selectedPosition = epgs.size() - 1;
                            }
                        }
                    }
                }
                // A disposed subscription means a newer channel request has taken over, so nothing
                // is emitted.
                if (emitter.isDisposed()) {
                    return;
                }
                // No usable rows, including a failed download or a bad date, end in onError, which
                // the error consumer turns into an empty guide list.
                if (epgs == null || epgs.isEmpty()) {
                    emitter.onError(new Throwable(""));
                } else {
                    // blank rows padding the end of the programme list
                    for (int j = 0; j < pendingLen; j++) {
                        LiveEpgObj obj = new LiveEpgObj();
                        obj.setChalName("");
                        epgs.add(obj);
                    }
                    emitter.onSuccess(epgs);
                }
                emitter.onComplete();
            }
        };
        // Download and parsing run on the io scheduler; results arrive on the main thread, where
        // the adapter and the list are touched.
        Maybe<List<LiveEpgObj>> taskChain = Maybe.create(taskSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Consumer<List<LiveEpgObj>> taskConsumer = new Consumer<List<LiveEpgObj>>() {
            @Override
            public void accept(List<LiveEpgObj> newData) {
                // Puts the rows in the adapter; selectedPosition was set during parsing if some
                // entry covers the current time.
                if (epgAdapter != null) {
                    epgAdapter.setData(newData);
                    int selPos = epgAdapter.selectedPosition;
                    // When the selected row is the one last scrolled to, the list is left where it
                    // is.
                    if (epgSelIndex == selPos) {
                        return;
                    }
                    epgSelIndex = epgAdapter.selectedPosition;
                    // scroll the current programme towards the middle of the list
                    Runnable runnable = () -> {
                        // With a 600 px list and 60 px rows, top is 270, and selected row 10 gives
                        // topC 600 - 270 = 330; the first scroll moves 330 px, so row 10 sits
                        // mid-list. A later, different selection while scrollY is non-zero moves
                        // one row height. A non-positive topC, as for rows near the top, leaves
                        // the list alone.
                        int listHeight = list3RV.getHeight();
                        int childHeight = list3RV.getChildAt(0).getHeight();
                        int scrollTop = list3RV.getScrollY();
                        int top = listHeight / 2 - childHeight / 2;
                        int topC = epgAdapter.selectedPosition * childHeight - top;
                        if (topC > 0) {
                            if (scrollY == 0) {
                                scrollY = topC;
                                list3RV.scrollBy(0, scrollY);
                            } else {
                                scrollY += childHeight;
                                list3RV.scrollBy(0, childHeight);
                            }
                        }
                    };
                    // Posted so that the heights are read after the list has laid out the rows
                    // just set.
                    list3RV.post(runnable);
                }
            }
        };
        // An empty or failed result leaves the guide list without rows.
        Consumer<Throwable> taskErrorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (epgAdapter != null) {
                    epgAdapter.setData(null);
                }
            }
        };
        // Kept so stopGetEpgTask can dispose it when another channel is requested.
        epgLoad = taskChain.subscribe(
                taskConsumer,
                taskErrorConsumer
        );
    }

    /**
     * The isShown check makes a second call do nothing. A call hides the window, removes message
     * 14 from the host handler and returns all three lists to the blocked-focus state through
     * resetUI.
     */
    @Override
    public void dismiss() {
        if (isShown) {
            window.dismiss();
            isShown = false;

            Utils.removeMsg(hostCls.handler, 14);
            resetUI();
        }
    }

    /**
     * Opens the option dialog for channel row v from the menu key. Message 14 is removed first,
     * and the dialog window is sized from the live_op_dialog dimensions once it is showing.
     */
    private void handleChalTips(View v) {
        if (hostCls == null) {
            return;
        }
        Utils.removeMsg(hostCls.handler, 14);
        OpDialog dialog = new OpDialog(hostCls.requireContext());
        dialog.initDatas(this, hostCls, v);
        dialog.show();
        int dialogW = (int) AppMain.res().getDimension(R.dimen.live_op_dialog_w);
        int dialogH = (int) AppMain.res().getDimension(R.dimen.live_op_dialog_h);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(dialogW, dialogH);
    }

    /**
     * Pending handler work is dropped first. The popup is then dismissed while hostCls and window
     * are still set. After that, each adapter and its key, click, focus and long-click helpers
     * drop their back-references, and so does each listener, so none keeps the fragment or views
     * reachable. show() needs handler and hostCls, which end up null, so this ends the object's
     * use.
     */
    @Override
    public void release() {

        if (handler != null) {
            if (task != null) {
                handler.removeCallbacks(task);
            }
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Must come before clearing hostCls and window below, since dismiss() and resetUI read
        // them.
        dismiss();

        if (list1Adapter != null) {
            list1Adapter.kinds = null;
            list1Adapter.recyclerView = null;
            list1Adapter.listener = null;
            KindAdapter.KindKeyListener keyHandler = list1Adapter.keyListener;
            if (keyHandler != null) {
                keyHandler.adapter = null;
            }
            KindAdapter.KindClickListener clickHandler = list1Adapter.clickListener;
            if (clickHandler != null) {
                clickHandler.adapter = null;
            }
            KindAdapter.KindFocusListener focusHandler = list1Adapter.focusListener;
            if (focusHandler != null) {
                focusHandler.adapter = null;
            }
            list1Adapter.keyListener = null;
            list1Adapter.clickListener = null;
            list1Adapter.focusListener = null;
            list1Adapter = null;
        }
        if (list2Adapter != null) {
            list2Adapter.host = null;
            list2Adapter.focusedView = null;
            list2Adapter.chals = null;
            list2Adapter.recyclerView = null;
            list2Adapter.itemListener = null;
            list2Adapter.context = null;
            ChalAdapter.KeyHandler keyHandler = list2Adapter.keyHandler;
            if (keyHandler != null) {
                keyHandler.adapter = null;
            }
            ChalAdapter.ClickHandler clickHandler = list2Adapter.clickHandler;
            if (clickHandler != null) {
                clickHandler.adapter = null;
            }
            ChalAdapter.FocusHandler focusHandler = list2Adapter.focusHandler;
            if (focusHandler != null) {
                focusHandler.adapter = null;
            }
            ChalAdapter.LongClickHandler longClickHandler = list2Adapter.longClickHandler;
            if (longClickHandler != null) {
                longClickHandler.adapter = null;
            }
            list2Adapter.longClickHandler = null;
            list2Adapter.keyHandler = null;
            list2Adapter.clickHandler = null;
            list2Adapter.focusHandler = null;
            list2Adapter = null;
        }

        if (kOnAdapterItemListener != null) {
            kOnAdapterItemListener.release();
            kOnAdapterItemListener = null;
        }

        if (ccOnAdapterItemListener != null) {
            ccOnAdapterItemListener.release();
            ccOnAdapterItemListener = null;
        }

        if (mOnScrollListenerRv1 != null) {
            mOnScrollListenerRv1.release();
            mOnScrollListenerRv1 = null;
        }

        if (mOnScrollListenerRv2 != null) {
            mOnScrollListenerRv2.release();
            mOnScrollListenerRv2 = null;
        }

        if (mOnScrollListenerRv3 != null) {
            mOnScrollListenerRv3.release();
            mOnScrollListenerRv3 = null;
        }
        list1LMgr = null;
        list2LMgr = null;
        list3LMgr = null;

        listWindowInterface = null;
        // The dismiss listener is removed before the window is dropped, so it no longer calls back
        // into this object.
        if (window != null) {
            window.setOnDismissListener(null);
            window = null;
        }
        rootV = null;
        hostCls = null;
        allKindName = null;
    }

    /////////////////////////
    private void initChalData() {

        // Fills the channel list with the pending page hostCls.listPageIndex. When
        // hostCls.switching is set the page comes from favourites; otherwise the pending column
        // chooses by name between all channels, free channels or a single column. A non-empty page
        // starts the guide fetch for the playing channel or the first row, and an empty one clears
        // the guide.
        List<LiveChalObj> pageChals;

        if (hostCls.switching) {
            pageChals = LIVEDBMgr.Ins().queryLiveFavList(isMobile, hostCls.listPageIndex);
        } else {

            String colName = hostCls.pendingCache.getColName();

            if (colName.equals(allKindName)) {
                pageChals = LIVEDBMgr.Ins().queryLiveChalsForAll(isMobile, hostCls.listPageIndex);
            } else if (colName.equals(freeKindName)) {
                pageChals = LIVEDBMgr.Ins().queryFreeLiveChals(isMobile, hostCls.listPageIndex);
            } else {
                pageChals = LIVEDBMgr.Ins()
                        .queryLiveChalsForCol(isMobile, hostCls.pendingCache.getColId(), hostCls.pendingCache.getColName(), hostCls.listPageIndex);
            }
        }

        list2Adapter.setData(pageChals);

        // The adapter's count decides here, since getEpgTask needs at least one channel.
        if (list2Adapter.count > 0) {
            getEpgTask(pageChals, -1);
        } else {
            if (epgAdapter != null) {
                epgAdapter.setData(null);
            }
        }
        // If the favourites page is empty and the kind list is not focusable yet, non-mobile
        // layouts hand focus to the kind list and reselect the saved kind after layout.
        if (hostCls.switching && pageChals.size() == 0 && !list1RootV.isFocusable()) {
            if (!isMobile) {

                list2RootV.setDescendantFocusability(descendantFocusabilityNoFocus);
                list2NoFocus = true;
                list1NoFocus = false;
                Utils.noFocus(list2RootV);
                Utils.focusV(list1RootV, true);
                list1RootV.setDescendantFocusability(descendantFocusabilityFocus);

                list1RV.post(this::refreshList1Adapter);
            }
        }
    }

    /**
     * Reloads the channel list for the pending kind at hostCls.listPageIndex, for kind changes and
     * paging keys. Favourites are recognised here by column id -1, while initChalData goes by the
     * switching flag. With loadNext set, selection of a row is posted: the top row when paging
     * forward, the bottom one when paging back, so the cursor continues in the direction of
     * travel.
     */
    private void loadChalData(boolean loadNext, boolean isAddDirection) {
        String logText;

        String colId = hostCls.pendingCache.getColId();
        String colName = hostCls.pendingCache.getColName();
        logText = String.format("loadChalData colId=%s colName=%s", colId, colName);

        List<LiveChalObj> pageChals;

        if (colId.equals((-1) + "")) {
            pageChals = LIVEDBMgr.Ins().queryLiveFavList(isMobile, hostCls.listPageIndex);
        } else {
            if (colName.equals(allKindName)) {
                pageChals = LIVEDBMgr.Ins().queryLiveChalsForAll(isMobile, hostCls.listPageIndex);
            } else if (colName.equals(freeKindName)) {
                pageChals = LIVEDBMgr.Ins().queryFreeLiveChals(isMobile, hostCls.listPageIndex);
            } else {
                pageChals = LIVEDBMgr.Ins().queryLiveChalsForCol(isMobile, colId, colName, hostCls.listPageIndex);
            }
        }

        list2Adapter.setData(pageChals);
        int rowIndex = 0;

        LiveChalObj activeChal = null;
        if (pageChals.size() > 0) {
            // rowIndex is still 0 here, so the first channel of the page becomes previousChal.
            activeChal = pageChals.get(rowIndex);
            hostCls.previousChal = activeChal;
            getEpgTask(pageChals, -1);
        } else {
            if (epgAdapter != null) {
                epgAdapter.setData(null);
            }
        }

        // For example, a page of 8 rows reached by paging up selects row 7; an empty page gives
        // -1.
        rowIndex = isAddDirection ? 0 : list2Adapter.count - 1;
        if (loadNext) {
            int position = rowIndex;
            list2RV.post(() -> selectList2Item(position));
        }
    }

    /**
     * Re-reads the current favourites page after the list has changed. A page index now past the
     * last page moves to the last page (with 3 pages, index 3 becomes 2), and the row offset then
     * moves to that page's last row. An offset past the rows now present is pulled back in the
     * same way, so an empty page gives pageOffset -1. The row is selected after layout.
     */
    public void updateFavList() {
        int pageNum = hostCls.pendingCache.getPageNum();
        boolean originIsLastPage;
        if (hostCls.listPageIndex >= pageNum) {
            hostCls.listPageIndex = pageNum - 1;
            originIsLastPage = true;
        } else {
            originIsLastPage = false;
        }
        initChalData();
        int children = list2Adapter.count;
        if (originIsLastPage || hostCls.pageOffset >= children) {
            hostCls.pageOffset = children - 1;
        }
        list2RV.post(this::selectList2Position);
    }

    /**
     * Puts the popup back in its closed state: channel list visible, all three lists blocked from
     * focus, and the kind list's selection cleared. switching is recomputed from the playing cache
     * and is true when its column name equals the favourites string; a missing or empty name
     * leaves switching as it was.
     */
    private void resetUI() {
        if (!list2RV.isShown()) {
            list2RV.setVisibility(View.VISIBLE);
        }
        list1NoFocus = list2NoFocus = list3NoFocus = true;
        list1RootV.setDescendantFocusability(descendantFocusabilityNoFocus);
        list2RootV.setDescendantFocusability(descendantFocusabilityNoFocus);
        list3RootV.setDescendantFocusability(descendantFocusabilityNoFocus);
        Utils.noFocus(list1RootV);
        Utils.noFocus(list2RootV);
        Utils.noFocus(list3RootV);
        LiveCacheKindObj cacheKindObj = hostCls == null ? null : hostCls.currentCache;
        String selName = cacheKindObj == null ? null : cacheKindObj.getColName();
        if (!TextUtils.isEmpty(selName)) {
            hostCls.switching = selName.equals(AppMain.res().getString(R.string.favorite));
        }
        list1Adapter.selectedPosition = -1;
    }

    /**
     * Disposes the running guide fetch, if any, so its result is dropped.
     */
    private void stopGetEpgTask() {
        if (epgLoad != null) {
            epgLoad.dispose();
            epgLoad = null;
        }
    }

    /**
     * Posted after layout; it reads savedIndex when it runs, not when it is posted.
     */
    void refreshList1Adapter() {
        list1Adapter.setSelection(hostCls.savedIndex);
    }

    void selectList2Position() {
        list2Adapter.setSelection(hostCls.pageOffset);
    }

    void selectList2Item(int position) {
        list2Adapter.setSelection(position);
    }
    ////////////////////////////

    void restoreList1Focus() {
        // Runs 300 ms after show() when the pending kind has no channels: the kind list takes
        // focus on the playing kind and is marked active.
        list1RootV.setDescendantFocusability(descendantFocusabilityFocus);
        list1Adapter.setSelection(hostCls.kindIndex);
        list1NoFocus = false;
    }

    void refreshList1Kind() {
        list1Adapter.setSelection(hostCls.savedIndex);
    }

    void focusList2Item(int position) {
        // Focus is unblocked before setSelection, so the selected row can take focus.
        list2RootV.setDescendantFocusability(descendantFocusabilityFocus);
        list2Adapter.setSelection(position);
        list2NoFocus = false;
    }

    void focusList2Row(int listPosition) {
        list2RootV.setDescendantFocusability(descendantFocusabilityFocus);
        list2Adapter.setSelection(listPosition);
        list2NoFocus = false;
    }

    public boolean isShown() {
        return isShown;
    }

    /**
     * Opens the popup at the left of v and starts a browse from the playing state. The kind
     * adapter is reloaded when its count is zero or differs from the host's kind list. The
     * favourites branch or the column branch then fills the channel list and posts focus to the
     * playing channel's row, or to the kind list when the pending kind has no channels.
     */
    @Override
    public void show(View v, boolean isMobile) {

        isShown = true;
        this.isMobile = isMobile;

        long beginTime = System.currentTimeMillis();
        // Called with savedIndex from the previous browse, before the next lines overwrite it.
        list1Adapter.resumeSelection(hostCls.savedIndex);
        hostCls.selectCache(hostCls.currentCache, this.isMobile);

        hostCls.savedIndex = hostCls.kindIndex;
        hostCls.lastPosition = hostCls.pageIndex;
        // Eight channels per page: chalIndex 19 gives page 19 / 8 = 2 and row 19 % 8 = 3.
        hostCls.pageOffset = hostCls.chalIndex.get() % 8;
        hostCls.lastLoadedIndex = hostCls.chalIndex.get() / 8;
        hostCls.listPageIndex = hostCls.lastLoadedIndex;

        hostCls.prevCKind = hostCls.selectedCKind;
        hostCls.prevKind = hostCls.selectedKind;
        // Browsing starts from the playing channel; the listeners change previousChal and the
        // prev* kinds until a click commits them.
        hostCls.previousChal = hostCls.currentChal;
        if (!firstReset) {
            firstReset = true;
            resetUI();
        }

        int adapterSize = list1Adapter.count;
        int dataSize = hostCls.kindList == null ? 0 : hostCls.kindList.size();
        if (adapterSize == 0 || adapterSize != dataSize) {
            list1Adapter.kinds = hostCls.kindList;
            list1Adapter.count = hostCls.kindList == null ? 0 : hostCls.kindList.size();
            list1Adapter.notifyDataSetChanged();
        }
        final String selName = hostCls.pendingCache.getColName();

        // Favourites branch; switching makes initChalData query the favourite list.
        if (selName.equals(AppMain.res().getString(R.string.favorite))) {

            list1Adapter.setMarkedSelection(hostCls.savedIndex);
            hostCls.switching = true;
            list2Adapter.recyclerView = list2RV;
            list2RV.setAdapter(list2Adapter);
            initChalData();
            final int chalNum = hostCls.pendingCache.getChalNum();
            int position;
            if (chalNum > 0) {

                Utils.focusV(list2RootV, true);

                // The row of the playing channel is found in the freshly loaded page and focused
                // after layout.
                position = list2Adapter.indexOfChal(hostCls.previousChal);
                list3RV.post(() -> focusList2Item(position));
            } else {
                if (!isMobile) {
                    list1RootV.setDescendantFocusability(descendantFocusabilityFocus);
                    Utils.focusV(list1RootV, true);
                    list1RV.post(this::refreshList1Kind);
                }
            }
        } else {
            list1Adapter.setMarkedSelection(hostCls.savedIndex);
            hostCls.switching = false;
            list2Adapter.recyclerView = list2RV;
            list2RV.setAdapter(list2Adapter);
            int childPosition;
            int chalNum = hostCls.pendingCache.getChalNum();
            if (chalNum > 0) {

                Utils.focusV(list2RootV, true);

                initChalData();

                childPosition = list2Adapter.indexOfChal(hostCls.previousChal);

                list2RV.post(() -> focusList2Row(childPosition));

            } else {
                initChalData();

                Utils.focusV(list1RootV, true);
                Utils.focusV(list1RV, true);
                // A restore still pending is cancelled before a new one is scheduled, so only the
                // latest one runs.
                if (task != null) {
                    handler.removeCallbacks(task);
                }
                task = this::restoreList1Focus;
                handler.postDelayed(task, 300);
            }
        }
        // After the window is shown, message 14 is scheduled ten seconds out, the same delay that
        // every interaction reschedules it with.
        window.showAtLocation(v, Gravity.LEFT, 0, 0);
        long endTime = System.currentTimeMillis();
        Utils.sendMsg(hostCls.handler, 14, 10 * 1000);
    }

    /**
     * Flips the favourite flag of previousChal, shows or hides the row view's third child to
     * match, and saves favourites on LiveManager's io executor. With toggle false nothing happens.
     */
    @Override
    public void handleChalInFavWrapper(boolean toggle, View view) {
        if (toggle) {
            LiveChalObj chalObj = hostCls.previousChal;
            chalObj.setIsFav(!chalObj.getIsFav());
            ((ViewGroup) view).getChildAt(2).setVisibility(hostCls.previousChal.getIsFav() ? View.VISIBLE : View.GONE);
            LiveManager manager = LiveManager.INSTANCE;
            manager.ioExecutor.execute(new LiveManager.FavoriteSaveTask(manager, hostCls));
        }
    }

    /**
     * Handles the kind list. It reaches the popup through hostCls and the fragment through
     * hostCls.hostCls, and after release() each ItemListener callback returns at once.
     */
    public static class KOnAdapterItemListener implements ItemListener {
        private HorChalListV hostCls;

        public KOnAdapterItemListener(HorChalListV host) {
            hostCls = host;
        }

        @Override
        public void onItemClick(View v, final int position) {
            if (hostCls == null) {
                return;
            }
            Utils.sendMsg(hostCls.hostCls.handler, 14, 10 * 1000);

            hostCls.list1Adapter.resumeSelection(hostCls.hostCls.savedIndex);

            hostCls.hostCls.savedIndex = position;
            hostCls.hostCls.listPageIndex = 0;
            hostCls.hostCls.prevKind = hostCls.hostCls.kindList.get(position);
            hostCls.hostCls.pageOffset = 0;
            hostCls.hostCls.switching = false;
            hostCls.list1Adapter.setMarkedSelection(position);
            if (!hostCls.list2RV.isShown()) {
                hostCls.list2RV.setVisibility(View.VISIBLE);
            }
            hostCls.hostCls.selectKind(hostCls.hostCls.prevKind, hostCls.isMobile);
            hostCls.list2RV.setAdapter(hostCls.list2Adapter);
            hostCls.list2Adapter.recyclerView = hostCls.list2RV;
            if (hostCls.hostCls.prevKind.getColId().equals((-1) + "")) {
                hostCls.hostCls.switching = true;
            }
            hostCls.loadChalData(false, false);
        }

        @Override
        public void onItemSelected(View view, final int position) {
            if (hostCls == null) {
                return;
            }
            String logText = String.format("list1Adapter onItemSelect list1NoFocus=%b", hostCls.list1NoFocus);

            Utils.sendMsg(hostCls.hostCls.handler, 14, 10 * 1000);
            if (hostCls.list1NoFocus) {
                return;
            }
            hostCls.hostCls.savedIndex = position;
            hostCls.hostCls.listPageIndex = 0;
            hostCls.hostCls.prevKind = hostCls.hostCls.kindList.get(position);
            hostCls.hostCls.pageOffset = 0;
            hostCls.hostCls.switching = false;

            hostCls.hostCls.selectKind(hostCls.hostCls.prevKind, hostCls.isMobile);
            hostCls.list2RV.setAdapter(hostCls.list2Adapter);
            hostCls.list2Adapter.recyclerView = hostCls.list2RV;
            if (hostCls.hostCls.prevKind.getColId().equals((-1) + "")) {
                hostCls.hostCls.switching = true;
            }
            hostCls.loadChalData(false, false);
        }

        private void refocusList2() {
            hostCls.list2RootV.setDescendantFocusability(descendantFocusabilityFocus);
            hostCls.list2Adapter.setSelection(hostCls.hostCls.pageOffset);
            hostCls.list2NoFocus = false;
        }

        @Override
        public void onItemKeyCode(View v, int keyCode, KeyEvent event, int position) {
            if (hostCls == null) {
                return;
            }

            Utils.sendMsg(hostCls.hostCls.handler, 14, 10 * 1000);
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (hostCls.list2RV.getChildCount() > 0) {
                    hostCls.list1RootV.setDescendantFocusability(descendantFocusabilityNoFocus);
                    Utils.noFocus(hostCls.list1RootV);
                    hostCls.list1NoFocus = true;
                    Utils.focusV(hostCls.list2RootV, true);
                    hostCls.list1Adapter.setMarkedSelection(hostCls.hostCls.savedIndex);
                    Runnable task = this::refocusList2;
                    hostCls.list2RootV.post(task);
                }
            }
        }

        @Override
        public void onItemLongClick(View v, final int position) {
            if (hostCls == null) {
                return;
            }
            Utils.sendMsg(hostCls.hostCls.handler, 14, 10 * 1000);
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * Guide list callbacks do nothing; the guide rows are shown but not acted on.
     */
    public static class EpgAdapterItemListener implements ItemListener {
        private HorChalListV hostCls;

        public EpgAdapterItemListener(HorChalListV horChalListV) {
            hostCls = horChalListV;
        }

        @Override
        public void onItemClick(View v, int position) {

        }

        @Override
        public void onItemSelected(View view, int position) {

        }

        @Override
        public void onItemKeyCode(View v, int keyCode, KeyEvent event, int position) {

        }

        @Override
        public void onItemLongClick(View v, int position) {

        }

        public void release() {
            hostCls = null;
        }

    }

    /**
     * Handles the channel list. Browsing updates the pending channel and its guide, paging keys
     * move through pages with wrap-around, and a click commits the pending state to the host.
     */
    public static class CCOnAdapterItemListener implements ItemListener {
        private HorChalListV hostCls;

        public CCOnAdapterItemListener(HorChalListV host) {
            hostCls = host;
        }

        /**
         * Runs 300 ms after the left key and returns focus to the kind list on position, which is
         * -1 when the pending kind is not in the list.
         */
        void refocusList1(int position) {
            Utils.focusV(hostCls.list1RV, true);
            hostCls.list1RootV.setDescendantFocusability(descendantFocusabilityFocus);
            hostCls.list1Adapter.setSelection(position);
            hostCls.list1NoFocus = false;
        }

        @Override
        public void onItemClick(View v, final int chalPos) {
            if (hostCls == null || hostCls.hostCls == null) {
                return;
            }
            Utils.sendMsg(hostCls.hostCls.handler, 14, 10 * 1000);
            final LiveChalObj newChalObj = hostCls.list2Adapter.getChal(chalPos);
            if (newChalObj != null && !newChalObj.equals(hostCls.hostCls.previousChal)) {
                hostCls.hostCls.pageOffset = chalPos;
                hostCls.hostCls.previousChal = newChalObj;
            }
            hostCls.hostCls.lastLoadedIndex = hostCls.hostCls.listPageIndex;
            String logText = String.format("onItemClick %s", hostCls.hostCls.previousChal);
            Utils.focusV(v, true);

            // swap the "playing" badge from the old channel to the new one
            ChalAdapter chalAdapter = hostCls.list2Adapter;
            LiveChalObj oldPlayChal = hostCls.hostCls.currentChal;
            LiveChalObj newPlayChal = hostCls.hostCls.previousChal;
            int oldPos = chalAdapter.chals.indexOf(oldPlayChal);
            if (oldPos >= 0) {
                ChalAdapter.ChalViewHolder oldHolder = (ChalAdapter.ChalViewHolder) chalAdapter.recyclerView
                        .findViewHolderForAdapterPosition(oldPos);
                if (oldHolder != null) {
                    oldHolder.badge.setText(String.valueOf(oldPlayChal.getUiPos()));
                    oldHolder.badge.setBackgroundResource(R.drawable.chal_id_bg);
                }
            }

            int curPos = chalAdapter.chals.indexOf(newPlayChal);
            if (curPos >= 0) {
                ChalAdapter.ChalViewHolder curHolder = (ChalAdapter.ChalViewHolder) chalAdapter.recyclerView
                        .findViewHolderForAdapterPosition(curPos);
                if (curHolder != null) {
                    curHolder.badge.setText("");
                    curHolder.badge.setBackgroundResource(R.drawable.chal_id_play);
                }
            }
            Object[] args = {oldPos, curPos};
            String text = String.format("markPlay oldPos=%d newPos=%d", args);

            // In the decoder column, the row index is stored under dec_key and messages 40 and 14
            // are sent to the host; the playing state is not touched.
            String colName = hostCls.hostCls.pendingCache.getColName();
            if (!TextUtils.isEmpty(colName) && colName.equals(AppMain.res().getString(R.string.decoder))) {
                ShareAdapter.Ins(AppMain.ctx()).setI(AppMain.res().getString(R.string.dec_key), chalPos);
                Utils.sendMsg(hostCls.hostCls.handler, 40);
                Utils.sendMsg(hostCls.hostCls.handler, 14);
                return;
            }

            // Commits the pending browse. Cache, kinds, kind index and page index become the
            // playing ones, and chalIndex takes the channel's list position and pageOffset its row
            // (list position 21 gives row 5). Then the host plays the channel.
            hostCls.hostCls.copyCache(hostCls.hostCls.pendingCache);
            hostCls.hostCls.selectedKind = hostCls.hostCls.prevKind;
            hostCls.hostCls.selectedCKind = hostCls.hostCls.prevCKind;
            hostCls.hostCls.chalIndex.set(hostCls.hostCls.previousChal.getListPos());
            hostCls.hostCls.pageOffset = hostCls.hostCls.chalIndex.get() % 8;
            hostCls.hostCls.kindIndex = hostCls.hostCls.savedIndex;
            hostCls.hostCls.pageIndex = hostCls.hostCls.lastPosition;
            hostCls.hostCls.loadChal(hostCls.hostCls.previousChal, true);
        }

        @Override
        public void onItemKeyCode(View v, int keyCode, KeyEvent event, int listPosition) {
            if (hostCls == null) {
                return;
            }
            Utils.sendMsg(hostCls.hostCls.handler, 14, 10 * 1000);
            int previousId;
            switch (keyCode) {
                // Next page, landing on its top row.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    previousId = (hostCls.hostCls.listPageIndex + 1);
                    hostCls.hostCls.listPageIndex = (previousId >= hostCls.hostCls.pendingCache.getPageNum() ? 0 : previousId);
                    hostCls.loadChalData(true, true);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (hostCls.hostCls.pageOffset == hostCls.list2Adapter.lastIndex) {
                        previousId = (hostCls.hostCls.listPageIndex + 1);
                        hostCls.hostCls.listPageIndex = (previousId >= hostCls.hostCls.pendingCache.getPageNum() ? 0 : previousId);
                        hostCls.loadChalData(true, true);
                    }
                    break;
                // Previous page, landing on its bottom row.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (hostCls.hostCls.pageOffset == 0) {
                        hostCls.hostCls.listPageIndex--;
                        hostCls.hostCls.listPageIndex = (hostCls.hostCls.listPageIndex < 0 ? hostCls.hostCls.pendingCache.getPageNum() - 1 : hostCls.hostCls.listPageIndex);
                        hostCls.loadChalData(true, false);
                    }
                    break;
                // Left hands focus back to the kind list. The channel list is blocked, and after
                // 300 ms the pending kind's row is selected; a task still pending is cancelled
                // first, so repeated presses leave one.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (hostCls.task != null) {
                        hostCls.handler.removeCallbacks(hostCls.task);
                    }
                    hostCls.list2RootV.setDescendantFocusability(descendantFocusabilityNoFocus);
                    hostCls.list2NoFocus = true;
                    Utils.noFocus(hostCls.list2RootV);
                    Utils.focusV(hostCls.list1RootV, true);
                    KindAdapter k1Adapter = hostCls.list1Adapter;
                    LiveKindObj source = hostCls.hostCls.prevKind;

                    String format = String.format("getItemPosInList %s", source);
                    MLog.d("e", format);

                    final int destItemCount = k1Adapter.count;
                    int destItemPos = -1;
                    if (destItemCount > 0) {
                        List<LiveKindObj> dataList = k1Adapter.kinds;
                        destItemPos = dataList.indexOf(source);
                    }

                    int itemPos = destItemPos;
                    hostCls.task = () -> refocusList1(itemPos);
                    hostCls.handler.postDelayed(hostCls.task, 300);
                    break;
                // Menu opens the option dialog for this row.
                case KeyEvent.KEYCODE_MENU:
                    hostCls.handleChalTips(v);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {

            if (hostCls == null) {
                return;
            }
            String colName = hostCls.hostCls.pendingCache.getColName();
            if (!TextUtils.isEmpty(colName) && colName.equals(AppMain.res().getString(R.string.decoder))) {
                return;
            }

            final LiveManager manager = LiveManager.INSTANCE;
            final boolean canFav = !(manager.isExpired() && hostCls.hostCls.savedIndex == 1);
            if (canFav) {
                hostCls.hostCls.pageOffset = position;
                hostCls.hostCls.previousChal = hostCls.list2Adapter.getChal(position);

                hostCls.handleChalInFavWrapper(true, v);
            } else {
                String text = AppMain.ctx().getString(R.string.free_no_fav);
                ToastUtils.show(text);
            }
        }

        @Override
        public void onItemSelected(View view, final int position) {
            if (hostCls == null) {
                return;
            }
            Object[] args = {hostCls.list3NoFocus, hostCls.list2NoFocus};
            String logText = String.format("list3Adapter list3NoFocus=%b list2NoFocus=%b", args);

            Utils.sendMsg(hostCls.hostCls.handler, 14, 10 * 1000);

            if (hostCls.list2NoFocus) {

                return;
            }

            String format = String.format("list3Adapter onItemSelect %d", position);

            hostCls.hostCls.pageOffset = position;
            hostCls.hostCls.previousChal = hostCls.list2Adapter.getChal(position);
            if (hostCls.hostCls.previousChal == null) {
                return;
            }

            String tt = String.format("onItemSelect %s", hostCls.hostCls.previousChal);

            hostCls.getEpgTask(hostCls.list2Adapter.chals, position);
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * Keeps message 14 rescheduled ten seconds ahead while any list scrolls or changes scroll
     * state; after release() it does nothing.
     */
    public static class MOnScrollListener extends RecyclerView.OnScrollListener {
        private HorChalListV hostCls;

        public MOnScrollListener(HorChalListV host) {
            hostCls = host;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (hostCls != null && hostCls.hostCls != null) {
                // On scroll change
                Utils.sendMsg(hostCls.hostCls.handler, 14, 10 * 1000);
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (hostCls != null && hostCls.hostCls != null) {
                // On scrolled
                Utils.sendMsg(hostCls.hostCls.handler, 14, 10 * 1000);
            }

        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * Stored on this object; release() clears it.
     */
    public void setListWindowInterface(LivePlayerCallback listWindowInterface) {
        this.listWindowInterface = listWindowInterface;
    }

}
