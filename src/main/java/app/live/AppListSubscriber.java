/*
 * Builds a list of launchable apps installed on the device, leaving out this app, and emits it
 * once to an RxJava subscriber. subscribe first asks the package manager for activities that match
 * the standard launcher intent, then for those that match the TV leanback launcher intent. Each
 * match becomes an AppObj holding its label, package name and icon, stored in a SparseArray under
 * consecutive keys starting at 0. Packages found in the launcher pass are recorded so the leanback
 * pass skips them, and the whole scan runs synchronously inside subscribe.
 */
package app.live;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.soltalix.datas.AppObj;

import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class AppListSubscriber implements ObservableOnSubscribe<SparseArray<AppObj>> {
	public final Context context;

	public AppListSubscriber(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void subscribe(ObservableEmitter<SparseArray<AppObj>> emitter) {
		// Each key is apps.size() at the moment of insertion, so keys run 0, 1, 2, ... with no
		// gaps, and key order is discovery order: launcher matches first, then leanback-only ones.
		SparseArray apps = new SparseArray();
		String ownPackage = this.context.getPackageName();
		PackageManager packageManager = this.context.getPackageManager();
		Intent launcherIntent = new Intent();
		launcherIntent.setAction("android.intent.action.MAIN");
		launcherIntent.addCategory("android.intent.category.LAUNCHER");
		List<ResolveInfo> launcherActivities = packageManager.queryIntentActivities(launcherIntent, 0);
		Intent leanbackIntent = new Intent();
		leanbackIntent.setAction("android.intent.action.MAIN");
		leanbackIntent.addCategory("android.intent.category.LEANBACK_LAUNCHER");
		List<ResolveInfo> leanbackActivities = packageManager.queryIntentActivities(leanbackIntent, 0);
		// Only the keys matter; the map serves as a set of package names seen in the launcher
		// pass. The first loop never reads it, so a package with two launcher activities yields
		// two AppObj entries.
		SimpleArrayMap<String, String> seenPackages = new ArrayMap<>();
		if(launcherActivities != null) {
			if(!launcherActivities.isEmpty()) {
				for(ResolveInfo info : launcherActivities) {
					String packageName = info.activityInfo.packageName;
					if(packageName.equals(ownPackage)) {
						continue;
					}

					AppObj app = new AppObj();
					app.setName((info.loadLabel(packageManager)).toString());
					app.setPackageName(packageName);
					app.setIcon(info.loadIcon(packageManager));
					apps.put(apps.size(), app);
					seenPackages.put(packageName, packageName);
				}
			}
		}

		if(leanbackActivities != null) {
			if(!leanbackActivities.isEmpty()) {
				for(ResolveInfo info : leanbackActivities) {
					String packageName = info.activityInfo.packageName;
					// Checking seen packages first means an app with both a launcher and a
					// leanback activity is listed once, from the launcher pass.
					if(!seenPackages.containsKey(packageName)) {
						if(packageName.equals(ownPackage)) {
							continue;
						}

						AppObj app = new AppObj();
						app.setName((info.loadLabel(packageManager)).toString());
						app.setPackageName(info.activityInfo.packageName);
						app.setIcon(info.loadIcon(packageManager));
						apps.put(apps.size(), app);
					}
				}
			}
		}

		// One value is emitted, which may be an empty array, and then the stream completes.
		emitter.onNext(apps);
		emitter.onComplete();
	}
}
