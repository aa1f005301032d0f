package app.live;

import a1.k_2;

import t0.l_2;

/**
 * Each override casts the superclass result back to this type, so chained calls keep returning
 * CustomRequestOptions.
 */
public final class CustomRequestOptions extends i1.g_2 {
    public CustomRequestOptions() {
        super();
    }

    @Override
    public final i1.a_2 a(i1.a_2 options) {
        return ((CustomRequestOptions)super.a(options));
    }

    @Override
    public final i1.a_2 b() {
        return ((CustomRequestOptions)super.b());
    }

    @Override
    public final i1.a_2 c_5() {
        return ((CustomRequestOptions)super.c_5());
    }

    /**
     * Delegates to c_5, so clone and c_5 give the same copy.
     */
    @Override
    public final Object clone() {
        return ((CustomRequestOptions)super.c_5());
    }

    @Override
    public final i1.a_2 d(Class resourceClass) {
        return ((CustomRequestOptions)super.d(resourceClass));
    }

    @Override
    public final i1.a_2 e(l_2 strategy) {
        return ((CustomRequestOptions)super.e(strategy));
    }

    @Override
    public final i1.a_2 f(k_2 mode) {
        return ((CustomRequestOptions)super.f(mode));
    }

    @Override
    public final i1.a_2 h() {
        // Sets u and returns this directly instead of calling the superclass method.
        this.u = true;
        return this;
    }

    @Override
    public final i1.a_2 i() {
        return ((CustomRequestOptions)super.i());
    }

    @Override
    public final i1.a_2 j() {
        return ((CustomRequestOptions)super.j());
    }

    @Override
    public final i1.a_2 k() {
        return ((CustomRequestOptions)super.k());
    }

    @Override
    public final i1.a_2 m(int width, int height) {
        return ((CustomRequestOptions)super.m(width, height));
    }

    @Override
    public final i1.a_2 n() {
        return ((CustomRequestOptions)super.n());
    }

    @Override
    public final i1.a_2 p(r0.f_2 option, Object value) {
        return ((CustomRequestOptions)super.p(option, value));
    }

    @Override
    public final i1.a_2 q(r0.e_2 key) {
        return ((CustomRequestOptions)super.q(key));
    }

    @Override
    public final i1.a_2 r() {
        return ((CustomRequestOptions)super.r());
    }

    @Override
    public final i1.a_2 u() {
        return ((CustomRequestOptions)super.u());
    }

    /**
     * Used by CustomRequestManager to turn plain options into this type.
     */
    public final CustomRequestOptions applyRequestOptions(i1.a_2<?> options) {
        return ((CustomRequestOptions)super.a(options));
    }

}
