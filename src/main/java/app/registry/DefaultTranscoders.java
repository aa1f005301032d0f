/*
 * Holds a shared fallback LoadPath and, per instance, a map and an atomic reference for looking up
 * load paths by MultiClassKey. DEFAULT_TRANSCODER maps Object to Object through one DecodePath.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class DefaultTranscoders {
	public static final LoadPath<?, ?, ?> DEFAULT_TRANSCODER;
	public final AtomicReference<MultiClassKey> lastKey;
	public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> transcoderCache;
	static {
		// The DecodePath has an empty decoder list, and UnitTranscoder returns its input
		// unchanged, so this path converts nothing.
		DEFAULT_TRANSCODER = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null)), null);
	}

	public DefaultTranscoders() {
		super();
		this.transcoderCache = new ArrayMap<>();
		this.lastKey = new AtomicReference<>();
	}
}
