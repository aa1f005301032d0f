/*
 * Stateless comparator for UrlInfo, shared through INSTANCE. Entries with equal getSort() values
 * compare as 0, so a stable sort keeps their earlier order.
 */
package app.sort;

import com.soltalix.datas.UrlInfo;

import java.util.Comparator;

public final class UrlInfoSortComparator implements Comparator<UrlInfo> {
	public static final UrlInfoSortComparator INSTANCE;

	static {
		INSTANCE = new UrlInfoSortComparator();
	}

	public UrlInfoSortComparator() {
	}

	@Override
	public final int compare(UrlInfo first, UrlInfo second) {
		// Orders by ascending getSort().
		return first.getSort() - second.getSort();
	}
}
