/*
 * Stores a list of pairs, each Entry linking the data class an Encoder accepts to that encoder; no
 * method here searches the list.
 */
package app.registry;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;

public final class RegistryHolder {
	public static final class Entry<T> {
		public final Class<T> dataClass;
		public final Encoder<T> encoder;

		public Entry(Class<T> dataClass, Encoder<T> encoder) {
			super();
			this.dataClass = dataClass;
			this.encoder = encoder;
		}
	}

	public final ArrayList<Entry<?>> entries;

	public RegistryHolder() {
		super();
		this.entries = new ArrayList();
	}

}
