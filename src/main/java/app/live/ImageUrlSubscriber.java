/*
 * Emits at most one string, the trimmed result of NetUtils.Ins().getUrl for the first img_url_arr
 * entry that yields a non-empty value, and then completes.
 */
package app.live;

import android.text.TextUtils;

import com.privatra.lib.utils.NetUtils;
import com.soltalix.utils.AppMain;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import zzl.wonderfulmoon.tv.R;

public final class ImageUrlSubscriber implements ObservableOnSubscribe<String> {
	public ImageUrlSubscriber() {
		super();
	}

	@Override
	public final void subscribe(ObservableEmitter<String> emitter) {
		String trimmed = null;
		String[] imageUrls = AppMain.res().getStringArray(R.array.img_url_arr);
		int count = imageUrls.length;
		int i;
		for(i = 0; i < count; ++i) {
			String url = NetUtils.Ins().getUrl(imageUrls[i]);
			if(!TextUtils.isEmpty(url)) {
				trimmed = url.trim();
				emitter.onNext(trimmed);
				break;
			}
		}

		// Completion is signalled even when no entry gave a URL, so subscribers see an empty
		// stream rather than an error.
		emitter.onComplete();
	}
}
