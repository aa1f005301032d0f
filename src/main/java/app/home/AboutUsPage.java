package app.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.SetAdapter;

import com.coorchice.library.SuperTextView;
import com.soltalix.pages.live.views.CustomSetDialog;
import com.soltalix.pages.vod.views.FocusBorderFactory;
import com.soltalix.pages.vod.views.FocusBorderUtils;
import com.soltalix.pages.vod.views.FocusRecyclerView;
import com.soltalix.pages.vod.views.HomePageSetItemDecoration;

import java.util.ArrayList;

import base.BaseFragment;
import functions.TaskKeys;
import listeners.ItemListener;
import mainthread.MainScheduler;
import observers.ConsumerObserver;
import schedulers.IoScheduler;
import sources.SourceTask;
import tasks.TaskChain;
import zzl.wonderfulmoon.tv.R;

public class AboutUsPage  extends BaseFragment  {
    public SetAdapter adapter;
    public ItemClickListener itemListener;
    public FocusRecyclerView recyclerView;

    @Override
    public final void J() {
        super.J();
    }

    @Override
    public final void H() {
        // Listeners are added here and removed in onStopPage, so each start/stop pair leaves the
        // adapter with no extra listener.
        this.D = true;
        this.adapter.addListener(this.itemListener);
        this.adapter.selectPosition(this.adapter.position);
    }

    @Override
    public final void G() {
        this.D = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup rootView) {
        if (this.rootView == null) {
            this.rootView = (ViewGroup) LayoutInflater.from(rootView.getContext()).inflate(R.layout.home_page_set_layout, rootView, false);
            FocusBorderUtils focusBorder = FocusBorderFactory.Ins().reg("HomePageAboutUs", this.rootView);
            SuperTextView titleView = (SuperTextView) this.rootView.findViewById(R.id.home_page_set_title_v);
            titleView.setDrawable(this.p().getDrawable(R.drawable.ic_info_favourite, this.d().getTheme()));
            titleView.setText(R.string.about_us);
            this.recyclerView = (FocusRecyclerView) this.rootView.findViewById(R.id.home_page_set_rv);
            this.recyclerView.setFocusBorder(focusBorder);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.g(), LinearLayoutManager.HORIZONTAL, false));
            this.recyclerView.addItemDecoration(new HomePageSetItemDecoration(this.g()));
            this.adapter.recyclerView = this.recyclerView;
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.focusBorder = focusBorder;
            // The loader both builds the list in the background and applies it on the main thread.
            TaskChain taskChain = (new SourceTask<>(new AboutUsLoader(this))).runOn(IoScheduler.INSTANCE).deliverOn(MainScheduler.get());
            // The subscription is not stored, so destroying the page does not cancel it; the
            // consumer checks the adapter for null instead.
            taskChain.start(new ConsumerObserver<>(new AboutUsLoader(this), TaskKeys.ERROR_HANDLER));
        }
        return this.rootView;
    }

    @Override
    public final void onStopPage() {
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
            ArrayList listeners = adapter.listeners;
            if (listeners != null) {
                listeners.clear();
                adapter.listeners = null;
            }
            adapter.data = null;
            this.adapter = null;
        }
        ItemClickListener itemListener = this.itemListener;
        if (itemListener != null) {
            itemListener.page = null;
            this.itemListener = null;
        }
    }

    @Override
    public final void z(Bundle savedInstanceState) {
        super.z(savedInstanceState);
        this.itemListener = new ItemClickListener(this);
        this.adapter = new SetAdapter(this.g());
    }

    public static final class ItemClickListener implements ItemListener {
        public ItemClickListener(AboutUsPage page) {
            this.page = page;
        }

        @Override // listeners.ItemListener
        public final void onItemClick(View view, int position) {
            AboutUsPage page = this.page;
            if (page != null) {
                // Position 0 opens the pay dialog; the other entries only record the position.
                page.adapter.position = position;
                if (position == 0) {
                    CustomSetDialog.showPay(page.d());
                }
            }
        }

        @Override // listeners.ItemListener
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
        }

        @Override // listeners.ItemListener
        public final void onItemLongClick(View view, int position) {
        }

        @Override // listeners.ItemListener
        public final void onItemSelected(View view, int position) {
        }

        public AboutUsPage page;
    }
}
