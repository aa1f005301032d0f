/*
 * Shows a horizontal row of about-us entries and reacts to clicks on them. onCreate builds the
 * adapter and the click listener. onCreateView inflates the layout once, wires the focus border
 * and the recycler to the adapter, and starts loading the entries through AboutUsLoader. onResume
 * attaches the listener and restores the selection, and onStopPage detaches the listener.
 * onDestroyPage releases the focus border registration and clears the references between page,
 * adapter and listener, which is why the listener and the loader check for null.
 */
package app.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.adapters.SetAdapter;

import com.coorchice.library.SuperTextView;
import com.soltalix.pages.live.views.CustomSetDialog;
import com.soltalix.pages.vod.views.FocusBorderFactory;
import com.soltalix.pages.vod.views.FocusBorderUtils;
import com.soltalix.pages.vod.views.FocusRecyclerView;
import com.soltalix.pages.vod.views.HomePageSetItemDecoration;

import java.util.ArrayList;

import base.BaseFragment;
import callbacks.ItemListener;
import zzl.wonderfulmoon.tv.R;

public class AboutUsPage  extends BaseFragment  {
    public SetAdapter adapter;
    public ItemClickListener itemListener;
    public FocusRecyclerView recyclerView;

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Adding the listener here and removing it in onStopPage ties the registration to the
        // period in which the page is shown.
        this.adapter.addListener(this.itemListener);
        // adapter.position is set by clicks, so returning to the page reselects the last clicked
        // entry.
        this.adapter.selectPosition(this.adapter.position);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // rootView is kept across view recreation, so inflating, wiring and loading run only the
        // first time.
        if (this.rootView == null) {
            this.rootView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.home_page_set_layout, container, false);
            // The key "HomePageAboutUs" registered here is the one onDestroyPage unregisters.
            FocusBorderUtils focusBorder = FocusBorderFactory.Ins().reg("HomePageAboutUs", this.rootView);
            SuperTextView titleView = this.rootView.findViewById(R.id.home_page_set_title_v);
            titleView.setDrawable(this.getResources().getDrawable(R.drawable.ic_info_favourite, this.getActivity().getTheme()));
            titleView.setText(R.string.about_us);
            this.recyclerView = this.rootView.findViewById(R.id.home_page_set_rv);
            this.recyclerView.setFocusBorder(focusBorder);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
            this.recyclerView.addItemDecoration(new HomePageSetItemDecoration(this.getContext()));
            // The adapter was created in onCreate, so onCreate must have run before its recycler
            // and focus border are assigned here.
            this.adapter.recyclerView = this.recyclerView;
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.focusBorderUtils = focusBorder;
            // The loader both builds the list in the background and applies it on the main thread.
            Observable<Object> taskChain = Observable.create(new AboutUsLoader(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            // A second AboutUsLoader consumes the list on the main thread. Its null check on
            // page.adapter covers a result that arrives after onDestroyPage.
            taskChain.subscribe(new AboutUsLoader(this));
        }
        return this.rootView;
    }

    @Override
    public final void onStopPage() {
        // The field is copied into a local because onDestroyPage sets this.adapter to null.
        SetAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.delListener(this.itemListener);
        }
    }

    @Override
    public final void onDestroyPage() {
        FocusBorderFactory.Ins().unReg("HomePageAboutUs");
        SetAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.recyclerView = null;
            // Clearing and dropping the listener list leaves the adapter with no reference to the
            // page's listener.
            ArrayList listeners = adapter.listeners;
            if (listeners != null) {
                listeners.clear();
                adapter.listeners = null;
            }
            // Dropping kinds and the adapter field lets the loaded entries go with the page.
            adapter.kinds = null;
            this.adapter = null;
        }
        ItemClickListener itemListener = this.itemListener;
        if (itemListener != null) {
            // With page set to null, any click that still reaches this listener does nothing.
            itemListener.page = null;
            this.itemListener = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener and the adapter must exist before onCreateView and onResume, which use them
        // without null checks.
        this.itemListener = new ItemClickListener(this);
        this.adapter = new SetAdapter(this.getContext());
    }

    public static final class ItemClickListener implements ItemListener {
        public ItemClickListener(AboutUsPage page) {
            this.page = page;
        }

        @Override // callbacks.ItemListener
        public final void onItemClick(View view, int position) {
            AboutUsPage page = this.page;
            // page is null once onDestroyPage has run, and the click is then ignored.
            if (page != null) {
                // Position 0 opens the password dialog of CustomSetDialog; the other entries only
                // record the position.
                page.adapter.position = position;
                if (position == 0) {
                    CustomSetDialog.showPay(page.getActivity());
                }
            }
        }

        @Override // callbacks.ItemListener
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
        }

        @Override // callbacks.ItemListener
        public final void onItemLongClick(View view, int position) {
        }

        @Override // callbacks.ItemListener
        public final void onItemSelected(View view, int position) {
        }

        public AboutUsPage page;
    }
}
