/*
 * Groups decoder entries into named buckets and answers which output classes can be reached from a
 * given input class. getBucket creates a bucket the first time its key is asked for and records
 * the key in keys, whose order is the order findTranscoders searches. Both methods are
 * synchronized on the instance.
 */
package app.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.bumptech.glide.load.ResourceDecoder;

public final class TranscoderRegistry {
	public static final class Entry<T, R> {
		public final Class<T> fromClass;
		public final Class<R> toClass;
		public final ResourceDecoder<T, R> transcoder;

		public Entry(Class<T> fromClass, Class<R> toClass, ResourceDecoder<T, R> transcoder) {
			super();
			this.fromClass = fromClass;
			this.toClass = toClass;
			this.transcoder = transcoder;
		}
	}

	public final ArrayList<String> keys;
	public final HashMap<String, List<Entry<?, ?>>> transcodersByKey;

	public TranscoderRegistry() {
		super();
		this.keys = new ArrayList();
		this.transcodersByKey = new HashMap();
	}

	public final synchronized List<Entry<?, ?>> getBucket(String key) {
		// keys holds each name once, in first-request order.
		if(!this.keys.contains(key)) {
			this.keys.add(key);
		}

		List<Entry<?, ?>> bucket = this.transcodersByKey.get(key);
		if(bucket == null) {
			bucket = new ArrayList<>();
			this.transcodersByKey.put(key, bucket);
		}

		return bucket;
	}

	public final synchronized <T, R> List<Class<R>> findTranscoders(Class<T> from, Class<R> to) {
		ArrayList result = new ArrayList();
		Iterator<String> keyIterator = this.keys.iterator();
		while(keyIterator.hasNext()) {
			List<Entry<?, ?>> bucket = this.transcodersByKey.get(keyIterator.next());
			if(bucket == null) {
				continue;
			}

			Iterator<Entry<?, ?>> entryIterator = bucket.iterator();
			while(entryIterator.hasNext()) {
				Entry<?, ?> entry = entryIterator.next();
				// An entry matches when it accepts from or one of its supertypes and produces to
				// or a subclass of it. For example, from=Bitmap and to=Object match an
				// Object-to-Drawable entry, which adds Drawable.
				if(entry.fromClass.isAssignableFrom(from)) {
					if(to.isAssignableFrom(entry.toClass)) {
						// Each output class is listed once, at its first match.
						if(result.contains(entry.toClass)) {
							continue;
						}

						result.add(entry.toClass);
					}
				}
			}
		}

		return result;
	}
}
