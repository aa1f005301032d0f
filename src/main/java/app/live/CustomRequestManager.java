package app.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public final class CustomRequestManager extends RequestManager {
    public CustomRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final RequestBuilder k(Class resourceClass) {
        // Every builder this manager makes is a CustomRequestBuilder; the casts in the other
        // methods rely on that.
        return new CustomRequestBuilder<>(this.b, this, resourceClass, this.c);
    }

    @Override
    public final RequestBuilder l() {
        // Bitmap requests start from the shared RequestManager.l options.
        return ((CustomRequestBuilder)this.k(Bitmap.class).w_4(RequestManager.l));
    }

    @Override
    public final RequestBuilder m() {
        return ((CustomRequestBuilder)super.m());
    }

    @Override
    public final RequestBuilder o(Drawable drawable) {
        // Drawable loads go through m() first, so they get its builder setup.
        return ((CustomRequestBuilder)this.m().C(drawable));
    }

    @Override
    public final RequestBuilder p(String model) {
        return ((CustomRequestBuilder)super.p(model));
    }

    @Override
    public final void s(i1.g_2 options) {
        // Stored options are always CustomRequestOptions; plain ones are applied onto a new
        // instance first.
        if((options instanceof CustomRequestOptions)) {
            super.s(options);
        }
        else {
            super.s(new CustomRequestOptions().applyRequestOptions(options));
        }
    }

}
