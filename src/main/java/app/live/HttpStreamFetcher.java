package app.live;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

import u3.a0_2;
import u3.c0_2;
import u3.r_2;
import u3.v_2;
import u3.x_2;
import u3.y_2;

/**
 * Loads a URL through the call factory and hands the response body to Glide through the callback
 * set in loadData.
 */
public final class HttpStreamFetcher implements DataFetcher<InputStream>, u3.e_2 {
	public Map<String, String> headers;

	public m1.c_2 responseStream;
	public volatile x_2 call;
	public c0_2 response;
	public DataFetcher.DataCallback<? super InputStream> callback;
	public final u3.d_2.a_2 callFactory;
	public final x0.f_2 glideUrl;

	public HttpStreamFetcher(u3.d_2.a_2 callFactory, x0.f_2 glideUrl, Map<String, String> headers) {
		super();
		this.callFactory = callFactory;
		this.glideUrl = glideUrl;
		this.headers = headers;
	}

	@Override
	public Class<InputStream> getDataClass() {
		return InputStream.class;
	}

	@Override
	public r0.a_2 getDataSource() {
		return r0.a_2.REMOTE;
	}

	@Override
	public void cleanup() {
		try {
			InputStream stream = this.responseStream;
			if(stream != null) {
				stream.close();
			}
		}
		catch(IOException ignored) {
		}

		c0_2 body = this.response;
		if(body != null) {
			body.close();
		}

		this.callback = null;
	}

	@Override
	public void cancel() {
		// Reads the volatile field once, so the same call is checked and cancelled.
		x_2 pending = this.call;
		if(pending != null) {
			pending.a();
		}
	}

	@Override
	public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> dataCallback) {
		try {
			y_2.a_2 builder = new y_2.a_2();
			// Headers from the URL go in first, then the extra map passed to the constructor.
			builder.f(this.glideUrl.e());
			for(Map.Entry<String, String> entry : this.glideUrl.d().entrySet()) {
				builder.a(entry.getKey(), entry.getValue());
			}

			Map<String, String> extraHeaders = this.headers;
			if(extraHeaders != null) {
				for(Map.Entry<String, String> entry : extraHeaders.entrySet()) {
					builder.a(entry.getKey(), entry.getValue());
				}
			}

			builder.c("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/105.0.0.0 Safari/537.36");
			y_2 request = builder.b();
			// Stored before the call starts because c and d report through it.
			this.callback = dataCallback;
			this.call = ((x_2)((v_2)this.callFactory).a(request));
			this.call.b(this);
		}
		catch(Exception ignored) {
		}
	}

	@Override
	public void c(a0_2 result) {
		this.response = result.h;
		if(result.q()) {
			c0_2 body = this.response;
			// A successful response must carry a body; a missing one throws here instead of
			// reaching the callback.
			Objects.requireNonNull(body, "Argument must not be null");
			long length = body.q();
			InputStream stream = this.response.p();
			this.responseStream = new m1.c_2(stream, length);
			this.callback.onDataReady(this.responseStream);
		}
		else {
			// The first value of every request and response header is read but not used
			r_2 requestHeaders = result.b.c;
			for(String name : requestHeaders.e()) {
				String value = (String) requestHeaders.h(name).get(0);
			}

			r_2 responseHeaders = result.g;
			for(String name : responseHeaders.e()) {
				String value = (String) responseHeaders.h(name).get(0);
			}

			// Every non-success response becomes a load failure built from that response.
			this.callback.onLoadFailed(new p1.a_2(result.e, result.d, null));
		}
	}

	@Override
	public void d(IOException error) {
		// Transport errors go straight to the callback.
		this.callback.onLoadFailed(error);
	}

}
