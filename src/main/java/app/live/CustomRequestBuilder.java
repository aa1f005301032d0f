package app.live;

import a1.k_2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import t0.l_2;

/**
 * Overrides cast superclass results back to this type, so chained calls keep returning
 * CustomRequestBuilder.
 */
public final class CustomRequestBuilder<TranscodeType> extends RequestBuilder {
    public CustomRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> c_5() {
        return ((CustomRequestBuilder)super.c_5());
    }

    @Override
    public final RequestBuilder C(Drawable drawable) {
        // For a drawable model, options from i1.g_2.v(l_2.a) are applied after the model is set.
        return ((CustomRequestBuilder)this.F(drawable).w_4(i1.g_2.v(l_2.a)));
    }

    @Override
    public final RequestBuilder D(Object model) {
        // Object and String models both take the same F path.
        return ((CustomRequestBuilder)this.F(model));
    }

    @Override
    public final RequestBuilder E(String model) {
        return ((CustomRequestBuilder)this.F(model));
    }

    @Override
    public final i1.a_2 a(i1.a_2 options) {
        // Routes to w_4, so a and w_4 apply options identically.
        return ((CustomRequestBuilder)super.w_4(options));
    }

    @Override
    public final Object clone() {
        // Delegates to c_5, so clone and c_5 give the same copy.
        return this.c_5();
    }

    @Override
    public final i1.a_2 d(Class resourceClass) {
        return ((CustomRequestBuilder)super.d(resourceClass));
    }

    @Override
    public final i1.a_2 e(l_2 strategy) {
        return ((CustomRequestBuilder)super.e(strategy));
    }

    @Override
    public final i1.a_2 f(k_2 mode) {
        return ((CustomRequestBuilder)super.f(mode));
    }

    @Override
    public final i1.a_2 h() {
        // Sets u and returns this directly instead of calling the superclass method.
        this.u = true;
        return this;
    }

    @Override
    public final i1.a_2 i() {
        return ((CustomRequestBuilder)super.i());
    }

    @Override
    public final i1.a_2 j() {
        return ((CustomRequestBuilder)super.j());
    }

    @Override
    public final i1.a_2 k() {
        return ((CustomRequestBuilder)super.k());
    }

    @Override
    public final i1.a_2 m(int width, int height) {
        return ((CustomRequestBuilder)super.m(width, height));
    }

    @Override
    public final i1.a_2 n() {
        return ((CustomRequestBuilder)super.n());
    }

    @Override
    public final i1.a_2 p(r0.f_2 option, Object value) {
        return ((CustomRequestBuilder)super.p(option, value));
    }

    @Override
    public final i1.a_2 q(r0.e_2 key) {
        return ((CustomRequestBuilder)super.q(key));
    }

    @Override
    public final i1.a_2 r() {
        return ((CustomRequestBuilder)super.r());
    }

    @Override
    public final i1.a_2 u() {
        return ((CustomRequestBuilder)super.u());
    }

    @Override
    public final RequestBuilder v(i1.f_2 listener) {
        return ((CustomRequestBuilder)super.v(listener));
    }

    @Override
    public final RequestBuilder w_4(i1.a_2 options) {
        return ((CustomRequestBuilder)super.w_4(options));
    }

}
