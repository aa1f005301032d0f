/*
 * Shows installed apps in a five-column grid, launches the clicked app, and reloads the list when
 * packages are added, replaced or removed. loadApps first disposes any load still running, then
 * runs AppListSubscriber on an io thread and installs the resulting SparseArray in the adapter on
 * the main thread. PackageChangeReceiver is registered in onStart and unregistered in onStopPage,
 * and it calls loadApps. AppItemListener is attached on resume; it launches apps, switches
 * clipping on up and down keys, and moves the focus border. onDestroyPage disposes the load and
 * clears the references that the adapter, receiver and listener hold to the page.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.adapters.AppAdapter;
import app.live.AppListSubscriber;

import com.privatra.lib.utils.Utils;
import com.soltalix.datas.AppObj;
import com.soltalix.pages.vod.views.FocusBorderFactory;
import com.soltalix.pages.vod.views.FocusBorderUtils;
import com.soltalix.pages.vod.views.MRecyclerView;

import java.util.ArrayList;

import base.BaseFragment;
import callbacks.ItemListener;
import decorations.AppGridItemDecoration;
import zzl.wonderfulmoon.tv.R;

public class AppGridPage extends BaseFragment {
    public AppAdapter adapter;
    public AppItemListener itemListener;
    public Disposable loadSubscription;
    public FocusBorderUtils focusBorder;
    public MRecyclerView recyclerView;
    public PackageChangeReceiver packageReceiver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three helpers are created here, before onCreateView, onStart and onResume use them.
        itemListener = new AppItemListener(this);
        adapter = new AppAdapter();
        packageReceiver = new PackageChangeReceiver(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        if (rootView == null) {
            rootView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_app_layout, parent, false);
            // The key "HomePageApp" registered here is the one onDestroyPage unregisters.
            focusBorder = FocusBorderFactory.Ins().reg("HomePageApp", rootView);

            recyclerView = rootView.findViewById(R.id.home_page_app_rv);
            recyclerView.setFocusBorder(focusBorder);
            // Five columns per row; onItemKeyCode uses the same 5 to detect the first row.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            recyclerView.addItemDecoration(new AppGridItemDecoration(getContext()));
            adapter.recyclerView = recyclerView;
            recyclerView.setAdapter(adapter);
            // Repeats the setFocusBorder call above.
            recyclerView.setFocusBorder(focusBorder);
            // The first load runs only on the first inflation; later reloads come from
            // PackageChangeReceiver.
            loadApps();
        }
        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The receiver lives from onStart until onStopPage, so package changes reload the list
        // only while the page is running.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of the three actions.
        filter.addDataScheme("package");
        getContext().registerReceiver(packageReceiver, filter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        adapter.addListener(itemListener);
        // Reselects the last clicked app, because onItemClick stores its position in
        // adapter.position.
        adapter.selectPosition(adapter.position);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStopPage() {
        // adapter is null after onDestroyPage, so the check keeps a stop that follows destroy from
        // failing.
        if (adapter != null) {
            adapter.delListener(itemListener);
        }
        // unregisterReceiver throws if the receiver is not registered, as when stop runs without a
        // matching onStart; the exception is ignored.
        try {
            getContext().unregisterReceiver(packageReceiver);
        } catch (Exception ignored) {}
    }

    @Override
    public final void onDestroyPage() {
        FocusBorderFactory.Ins().unReg("HomePageApp");
        // Disposing here means a load still in flight never delivers into the cleared adapter.
        if (loadSubscription != null) {
            loadSubscription.dispose();
            loadSubscription = null;
        }
        if (adapter != null) {
            adapter.recyclerView = null;
            ArrayList listeners = adapter.listeners;
            if (listeners != null) {
                listeners.clear();
                adapter.listeners = null;
            }
            // Dropping the app list and the adapter field lets the loaded data go with the page.
            adapter.apps = null;
            adapter = null;
        }
        if (packageReceiver != null) {
            // With page set to null, a broadcast that arrives late returns early in onReceive.
            packageReceiver.page = null;
            packageReceiver = null;
        }
        if (itemListener != null) {
            itemListener.page = null;
            itemListener = null;
        }
    }

    public final void loadApps() {
        // A reload can start while an earlier one is still running; disposing the old subscription
        // means only the newest result reaches the adapter.
        if (loadSubscription != null) {
            loadSubscription.dispose();
            loadSubscription = null;
        }
        Observable<SparseArray<AppObj>> taskChain = Observable.create(new AppListSubscriber(getContext())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Consumer<Object> loadAppConsumer = new Consumer<Object>() {
            @Override
            public final void accept(Object o) {
                SparseArray<AppObj> apps = (SparseArray<AppObj>) o;
                AppItemListener itemListener = AppGridPage.this.itemListener;
                if (itemListener != null) {
                    // Setting firstSelectPending again makes the next onItemSelected move the
                    // focus border whatever key came last.
                    itemListener.firstSelectPending = true;
                }
                // adapter is null after onDestroyPage, so a result that arrives late is dropped.
                if (adapter != null) {
                    adapter.apps = apps;
                    // position becomes 0 when apps were found and -1 when none were; for example,
                    // 12 apps give 0.
                    adapter.position = adapter.getItemCount() > 0 ? 0 : -1;
                    adapter.notifyDataSetChanged();
                    AppGridPage.this.adapter.selectPosition(0);
                }
            }
        };
        // The Disposable is kept so that the next loadApps and onDestroyPage can cancel this load.
        loadSubscription = taskChain.subscribe(loadAppConsumer);
    }

    public static final int origin = 0;

    public static final class AppItemListener implements ItemListener {
        /**
         * Stays true until the first selection after a load has moved the focus border.
         */
        public boolean firstSelectPending = true;
        /**
         * The last key reported by onItemKeyCode; onItemSelected reads it and resets it to 0.
         */
        public int lastKeyCode;
        public AppGridPage page;

        public AppItemListener(AppGridPage page) {
            this.page = page;
        }

        @Override // callbacks.ItemListener
        public final void onItemClick(View view, int position) {
            if (page != null) {
                AppAdapter adapter = page.adapter;
                // Storing the position lets onResume reselect this app later.
                adapter.position = position;
                // The position is checked against getItemCount before the app at that index is
                // read.
                AppObj app = position >= 0 && position < adapter.getItemCount() ? adapter.apps.get(position) : null;
                Utils.startApp(view.getContext(), app.getPackageName());
            }
        }

        @Override // callbacks.ItemListener
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
            // page is null once onDestroyPage has run, and key events are then ignored.
            if (page != null) {
                lastKeyCode = keyCode;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Let focused items draw past the page bounds while moving up.
                        page.rootView.setClipChildren(false);
                        page.rootView.setClipToPadding(false);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // With 5 columns, positions 0 to 4 form the first row. For example, down
                        // from position 3 turns clipping back on, while down from position 7
                        // leaves it as it was.
                        if (position < 5) {
                            page.rootView.setClipChildren(true);
                            page.rootView.setClipToPadding(true);
                        }
                        break;
                }
            }
        }

        @Override // callbacks.ItemListener
        public final void onItemSelected(View view, int position) {
            if (page != null) {
                // Move the focus border only on the first selection or on left/right moves.
                if (!firstSelectPending && KeyEvent.KEYCODE_DPAD_LEFT != lastKeyCode && KeyEvent.KEYCODE_DPAD_RIGHT != lastKeyCode) {
                    return;
                }
                firstSelectPending = false;
                // Resetting to 0 means a later selection with no left or right key before it, and
                // no pending first selection, returns early without moving the border.
                lastKeyCode = 0;
                page.focusBorder.exec(view);
            }
        }

        @Override // callbacks.ItemListener
        public final void onItemLongClick(View view, int position) {

        }
    }

    public static final class PackageChangeReceiver extends BroadcastReceiver {
        public AppGridPage page;

        public PackageChangeReceiver(AppGridPage page) {
            this.page = page;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // page is null after onDestroyPage, so a late broadcast does nothing.
            if (page == null) {
                return;
            }
            String action = intent.getAction();
            // The filter registered in onStart admits only these three actions; the check repeats
            // that condition before reloading.
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                    || Intent.ACTION_PACKAGE_REPLACED.equals(action)
                    || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                page.loadApps();
            }
        }
    }
}
