package app.sort;

import com.soltalix.datas.UrlInfo;

import java.util.Comparator;

/**
 * Holds no state, so the shared INSTANCE can be reused anywhere.
 */
public final class UrlInfoSortComparator implements Comparator {
	public static final UrlInfoSortComparator INSTANCE;

	static {
		INSTANCE = new UrlInfoSortComparator();
	}

	public UrlInfoSortComparator() {
	}

	@Override
	public final int compare(Object first, Object second) {
		UrlInfo firstInfo = (UrlInfo) first;
		UrlInfo secondInfo = (UrlInfo) second;
		// Orders by ascending getSort(); both arguments must be UrlInfo or the casts throw
		// ClassCastException.
		return firstInfo.getSort() - secondInfo.getSort();
	}
}
