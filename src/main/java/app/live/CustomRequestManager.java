/*
 * Glide request manager that hands out CustomRequestBuilder instances and keeps its default
 * options as CustomRequestOptions. Every typed builder comes from as, and the base asBitmap and
 * asDrawable call as, so the casts in those overrides hold. setRequestOptions converts any plain
 * RequestOptions before storing it.
 */
package app.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class CustomRequestManager extends RequestManager {
    public CustomRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final <ResourceType> CustomRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Creating the subclass here is what makes the narrowing casts elsewhere in this class
        // valid.
        return new CustomRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public final CustomRequestBuilder<Bitmap> asBitmap() {
        // Bitmap requests start from the shared RequestManager bitmap decode options.
        return ((CustomRequestBuilder<Bitmap>)super.asBitmap());
    }

    @Override
    public final CustomRequestBuilder<Drawable> asDrawable() {
        return ((CustomRequestBuilder<Drawable>)super.asDrawable());
    }

    @Override
    public final CustomRequestBuilder<Drawable> load(Drawable drawable) {
        // Drawable loads go through asDrawable() first, so they get its builder setup.
        return this.asDrawable().load(drawable);
    }

    @Override
    public final CustomRequestBuilder<Drawable> load(String model) {
        return ((CustomRequestBuilder<Drawable>)super.load(model));
    }

    @Override
    protected final void setRequestOptions(RequestOptions options) {
        // Options that are already the custom type are stored as given. Any other RequestOptions
        // is merged into a fresh CustomRequestOptions, so the stored defaults are always the
        // custom type.
        if((options instanceof CustomRequestOptions)) {
            super.setRequestOptions(options);
        }
        else {
            super.setRequestOptions(new CustomRequestOptions().applyRequestOptions(options));
        }
    }

}
