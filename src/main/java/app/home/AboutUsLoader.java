package app.home;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;

import app.adapters.SetAdapter;
import callbacks.ResultConsumer;

import com.soltalix.datas.VodKind;

import java.util.ArrayList;
import java.util.List;

import sources.SourceTask;
import tasks.TaskEmitter;
import tasks.TaskSource;
import zzl.wonderfulmoon.tv.R;

/**
 * Serves as both the background source that builds the about-us entries and the main-thread
 * consumer that puts them into the page adapter.
 */
public final class AboutUsLoader implements ResultConsumer, TaskSource {
    public final AboutUsPage page;

    @Override // callbacks.ResultConsumer
    public void accept(Object o) {
        List<VodKind> aboutUs = (List) o;
        SetAdapter adapter = this.page.adapter;
        if (adapter != null) {
            adapter.data = aboutUs;
            // Selection starts on the first entry, or -1 when the list is empty so no stale index
            // survives a refresh.
            adapter.position = adapter.dataCount() > 0 ? 0 : -1;
            adapter.refresh();
            this.page.adapter.selectPosition(0);
        }
    }

    @Override // tasks.TaskSource
    public void subscribe(TaskEmitter emitter) {
        Resources resources = this.page.p();
        String[] texts = resources.getStringArray(R.array.home_page_about_us_text_arr);
        String[] colors = resources.getStringArray(R.array.home_page_about_us_color_arr);
        TypedArray icons = resources.obtainTypedArray(R.array.home_page_about_us_icon_arr);
        List<VodKind> result = new ArrayList<>(texts.length);
        // The three resource arrays are indexed in step, so colors and icons need at least as many
        // entries as texts.
        for (int i = 0, size = texts.length; i < size; i++) {
            VodKind vodKind = new VodKind();
            vodKind.setName(texts[i]);
            vodKind.setTranName(vodKind.getName());
            // Color.parseColor throws IllegalArgumentException on a malformed color string, which
            // fails the whole load.
            vodKind.setBgRes(Color.parseColor(colors[i]));
            // An entry with no icon resource gets 0.
            vodKind.setIconRes(icons.getResourceId(i, 0));
            vodKind.setParent("KIND_HOME");
            result.add(vodKind);
        }
        // The cast assumes SourceTask passes its own emitter type here.
        SourceTask.SourceEmitter sourceEmitter = (SourceTask.SourceEmitter) emitter;
        sourceEmitter.emit(result);
        sourceEmitter.complete();
    }

    public AboutUsLoader(AboutUsPage page) {
        this.page = page;
    }
}
