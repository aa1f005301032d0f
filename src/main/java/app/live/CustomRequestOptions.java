/*
 * RequestOptions subclass whose chained setters return CustomRequestOptions, so option chains keep
 * the narrow type. Each override calls the same RequestOptions method and casts the result. The
 * cast holds because those methods return this object, or a clone when auto-clone is on, and a
 * clone keeps the runtime class. CustomRequestManager converts the options it is given into this
 * type through applyRequestOptions.
 */
package app.live;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class CustomRequestOptions extends RequestOptions {
    public CustomRequestOptions() {
        super();
    }

    @Override
    public final CustomRequestOptions apply(BaseRequestOptions<?> options) {
        return ((CustomRequestOptions)super.apply(options));
    }

    @Override
    public final CustomRequestOptions autoClone() {
        // Locks this instance and makes later setter calls work on a clone instead of throwing, so
        // the shared original stays unchanged.
        return ((CustomRequestOptions)super.autoClone());
    }

    @Override
    public final CustomRequestOptions clone() {
        return ((CustomRequestOptions)super.clone());
    }

    @Override
    public final CustomRequestOptions decode(Class<?> resourceClass) {
        return ((CustomRequestOptions)super.decode(resourceClass));
    }

    @Override
    public final CustomRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return ((CustomRequestOptions)super.diskCacheStrategy(strategy));
    }

    @Override
    public final CustomRequestOptions downsample(DownsampleStrategy mode) {
        return ((CustomRequestOptions)super.downsample(mode));
    }

    @Override
    public final CustomRequestOptions lock() {
        // After locking, any setter throws IllegalStateException unless auto-clone has been
        // enabled.
        return ((CustomRequestOptions)super.lock());
    }

    @Override
    public final CustomRequestOptions optionalCenterCrop() {
        return ((CustomRequestOptions)super.optionalCenterCrop());
    }

    @Override
    public final CustomRequestOptions optionalCenterInside() {
        return ((CustomRequestOptions)super.optionalCenterInside());
    }

    @Override
    public final CustomRequestOptions optionalFitCenter() {
        return ((CustomRequestOptions)super.optionalFitCenter());
    }

    @Override
    public final CustomRequestOptions override(int width, int height) {
        return ((CustomRequestOptions)super.override(width, height));
    }

    @Override
    public final CustomRequestOptions priority(Priority priority) {
        return ((CustomRequestOptions)super.priority(priority));
    }

    @Override
    public final <Y> CustomRequestOptions set(Option<Y> option, Y value) {
        return ((CustomRequestOptions)super.set(option, value));
    }

    @Override
    public final CustomRequestOptions signature(Key key) {
        return ((CustomRequestOptions)super.signature(key));
    }

    @Override
    public final CustomRequestOptions skipMemoryCache(boolean skip) {
        return ((CustomRequestOptions)super.skipMemoryCache(skip));
    }

    @Override
    public final CustomRequestOptions useAnimationPool(boolean flag) {
        return ((CustomRequestOptions)super.useAnimationPool(flag));
    }

    public final CustomRequestOptions applyRequestOptions(BaseRequestOptions<?> options) {
        // Calls super.apply directly, so the merge is the same as apply: only fields set in
        // options overwrite values here. The method has its own name and overrides nothing.
        return ((CustomRequestOptions)super.apply(options));
    }

}
