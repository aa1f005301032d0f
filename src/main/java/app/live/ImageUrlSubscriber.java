package app.live;

import android.text.TextUtils;

import com.privatra.lib.utils.NetUtils;
import com.soltalix.utils.AppMain;

import zzl.wonderfulmoon.tv.R;

public final class ImageUrlSubscriber implements l2.d_2<String> {
	public ImageUrlSubscriber() {
		super();
	}

	@Override
	public final void subscribe(l2.c_2<String> emitter) {
		// Emits at most one value, the trimmed URL of the first entry that resolves to non-empty
		// text, and completes even when none does.
		String trimmed = null;
		String[] imageUrls = AppMain.res().getStringArray(R.array.img_url_arr);
		int count = imageUrls.length;
		int i;
		for(i = 0; i < count; ++i) {
			String url = NetUtils.Ins().getUrl(imageUrls[i]);
			String source = imageUrls[i];
			if(!TextUtils.isEmpty(url)) {
				trimmed = url.trim();
				((s2.b_2.a_2) emitter).f(trimmed);
				break;
			}
		}

		((s2.b_2.a_2) emitter).c();
	}
}
