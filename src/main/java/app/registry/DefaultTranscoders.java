package app.registry;

import com.bumptech.glide.f_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import t0.k_2;
import t0.u_2;

public final class DefaultTranscoders {
	public static final u_2<?, ?, ?> DEFAULT_TRANSCODER;
	public final AtomicReference<m1.k_2> lastKey;
	public final j.a_2<m1.k_2, u_2<?, ?, ?>> transcoderCache;
	static {
		// Built once and shared by every instance; all of its classes are Object.
		u_2 defaultPath = new u_2(Object.class, Object.class, Object.class, Collections.singletonList(new k_2(Object.class, Object.class, Object.class, Collections.emptyList(), new f_2(), null)), null);
		DEFAULT_TRANSCODER = defaultPath;
	}

	public DefaultTranscoders() {
		super();
		this.transcoderCache = new j.a_2<>();
		// Each instance starts with an empty cache and no last key.
		this.lastKey = new AtomicReference<>();
	}
}
