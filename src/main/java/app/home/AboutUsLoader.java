/*
 * Builds the entries of the about-us row from three parallel resource arrays and hands them to the
 * page's adapter. subscribe runs as the body of an Observable: it turns each text, with the color
 * and icon at the same index, into a VodKind, emits the whole list once and completes. accept
 * receives that list and installs it in the adapter. AboutUsPage creates a separate instance for
 * each role, so the two methods share only the page reference.
 */
package app.home;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;

import app.adapters.SetAdapter;

import com.soltalix.datas.VodKind;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import zzl.wonderfulmoon.tv.R;

public final class AboutUsLoader implements Consumer<Object>, ObservableOnSubscribe<Object> {
    public final AboutUsPage page;

    @Override // io.reactivex.functions.Consumer
    public void accept(Object o) {
        // The unchecked cast relies on subscribe emitting a List<VodKind>.
        List<VodKind> aboutUs = (List) o;
        SetAdapter adapter = this.page.adapter;
        // The adapter is null after onDestroyPage, so a list that arrives after the page is
        // destroyed is dropped.
        if (adapter != null) {
            adapter.kinds = aboutUs;
            // position becomes 0 when the list has items and -1 when it is empty; for example,
            // three entries give 0.
            adapter.position = adapter.getItemCount() > 0 ? 0 : -1;
            adapter.notifyDataSetChanged();
            this.page.adapter.selectPosition(0);
        }
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public void subscribe(ObservableEmitter<Object> emitter) {
        Resources resources = this.page.getResources();
        String[] texts = resources.getStringArray(R.array.home_page_about_us_text_arr);
        String[] colors = resources.getStringArray(R.array.home_page_about_us_color_arr);
        TypedArray icons = resources.obtainTypedArray(R.array.home_page_about_us_icon_arr);
        // The text array sets the entry count, and the color and icon arrays are read at the same
        // index i.
        List<VodKind> result = new ArrayList<>(texts.length);
        for (int i = 0, size = texts.length; i < size; i++) {
            VodKind vodKind = new VodKind();
            vodKind.setName(texts[i]);
            vodKind.setTranName(vodKind.getName());
            vodKind.setBgRes(Color.parseColor(colors[i]));
            // getResourceId returns the default 0 when index i holds no resource.
            vodKind.setIconRes(icons.getResourceId(i, 0));
            vodKind.setParent("KIND_HOME");
            result.add(vodKind);
        }
        // The TypedArray is recycled only after the loop, once no icon is read from it any more.
        icons.recycle();
        emitter.onNext(result);
        emitter.onComplete();
    }

    public AboutUsLoader(AboutUsPage page) {
        this.page = page;
    }
}
