/*
 * RxJava Action that fills a CmsObj with the hosts from the def_url_arr string array, but only
 * when the object reports that it has no hosts yet.
 */
package app.live;

import com.privatra.lib.datas.CmsObj;
import com.soltalix.utils.AppMain;

import io.reactivex.functions.Action;

import zzl.wonderfulmoon.tv.R;

public final class DefaultUrlFallback implements Action {
	public final CmsObj cmsObj;

	public DefaultUrlFallback(CmsObj cmsObj) {
		super();
		this.cmsObj = cmsObj;
	}

	@Override
	public final void run() {
		if(!this.cmsObj.haveHosts()) {
			String[] defaultUrls = AppMain.res().getStringArray(R.array.def_url_arr);
			int count = defaultUrls.length;
			int i;
			// Hosts are added in the order the array lists them.
			for(i = 0; i < count; ++i) {
				this.cmsObj.addHost(defaultUrls[i]);
			}
		}
	}
}
