/*
 * Glide data fetcher that downloads a GlideUrl over OkHttp and gives the response body to Glide as
 * an InputStream. loadData builds the request from the URL's own headers plus optional extra
 * headers, stores Glide's callback and enqueues the call with this object as OkHttp's Callback.
 * onResponse or onFailure then reports through the stored callback. cancel stops the pending call,
 * and cleanup closes the stream and the body and clears the callback.
 */
package app.live;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpStreamFetcher implements DataFetcher<InputStream>, Callback {
	/**
	 * Extra headers sent after the GlideUrl's own; this may be null, in which case the URL's
	 * headers alone are used.
	 */
	public Map<String, String> headers;

	public InputStream responseStream;
	/**
	 * Volatile because cancel may run on a different thread from the one loadData set it on.
	 */
	public volatile Call call;
	public ResponseBody response;
	public DataFetcher.DataCallback<? super InputStream> callback;
	public final Call.Factory callFactory;
	public final GlideUrl glideUrl;

	public HttpStreamFetcher(Call.Factory callFactory, GlideUrl glideUrl, Map<String, String> headers) {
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
	public DataSource getDataSource() {
		return DataSource.REMOTE;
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

		ResponseBody body = this.response;
		if(body != null) {
			body.close();
		}

		this.callback = null;
	}

	@Override
	public void cancel() {
		Call pending = this.call;
		if(pending != null) {
			pending.cancel();
		}
	}

	@Override
	public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> dataCallback) {
		try {
			Request.Builder builder = new Request.Builder();
			builder.url(this.glideUrl.toStringUrl());
			for(Map.Entry<String, String> entry : this.glideUrl.getHeaders().entrySet()) {
				// addHeader appends, so a name that appears both here and in the extra map is sent
				// twice rather than replaced.
				builder.addHeader(entry.getKey(), entry.getValue());
			}

			Map<String, String> extraHeaders = this.headers;
			if(extraHeaders != null) {
				for(Map.Entry<String, String> entry : extraHeaders.entrySet()) {
					builder.addHeader(entry.getKey(), entry.getValue());
				}
			}

			// header() replaces any earlier value, so this User-Agent wins over one supplied in
			// either header map.
			builder.header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/105.0.0.0 Safari/537.36");
			Request request = builder.build();
			// Stored before the call starts because onResponse and onFailure report through it.
			this.callback = dataCallback;
			this.call = this.callFactory.newCall(request);
			this.call.enqueue(this);
		}
		catch(Exception error) {
			// A request that cannot be built or started fails the load, as a transport error does.
			dataCallback.onLoadFailed(error);
		}
	}

	@Override
	public void onResponse(Call call, Response result) {
		// The body is kept on both paths so that cleanup can close it.
		this.response = result.body();
		if(result.isSuccessful()) {
			ResponseBody body = this.response;
			Objects.requireNonNull(body, "Argument must not be null");
			long length = body.contentLength();
			InputStream stream = this.response.byteStream();
			// ContentLengthInputStream checks the bytes read against the declared length; a
			// contentLength of -1, meaning unknown, turns that check off.
			this.responseStream = ContentLengthInputStream.obtain(stream, length);
			this.callback.onDataReady(this.responseStream);
		}
		else {
			// The first value of every request and response header is read but not used
			Headers requestHeaders = result.request().headers();
			for(String name : requestHeaders.names()) {
				String value = requestHeaders.values(name).get(0);
			}

			Headers responseHeaders = result.headers();
			for(String name : responseHeaders.names()) {
				String value = responseHeaders.values(name).get(0);
			}

			// A non-2xx status becomes an HttpException that carries the status message and code.
			this.callback.onLoadFailed(new HttpException(result.message(), result.code(), null));
		}
	}

	@Override
	public void onFailure(Call call, IOException error) {
		// Network errors and cancelled calls both arrive here as an IOException.
		this.callback.onLoadFailed(error);
	}

}
