/*
 * Narrows Glide's RequestBuilder so that each chained option call returns CustomRequestBuilder
 * instead of the base type, letting call chains keep this type. Every override calls the same
 * method on RequestBuilder and casts the result. The cast holds because those methods return
 * either this builder or a clone of it, and a clone keeps the runtime class. Instances are created
 * by CustomRequestManager.as.
 */
package app.live;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class CustomRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * The arguments go straight to RequestBuilder; transcodeClass fixes the type the finished
     * request delivers, such as Bitmap or Drawable.
     */
    public CustomRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> load(Drawable drawable) {
        // For a drawable model, super.load applies diskCacheStrategyOf(DiskCacheStrategy.NONE) after
        // the model is set.
        return ((CustomRequestBuilder<TranscodeType>)super.load(drawable));
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> load(Object model) {
        // Object and String models both take the same loadGeneric path.
        return ((CustomRequestBuilder<TranscodeType>)super.load(model));
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> load(String model) {
        // The builder only records the String model; nothing is fetched until the request is
        // started on a target.
        return ((CustomRequestBuilder<TranscodeType>)super.load(model));
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> clone() {
        // The clone is a separate builder whose later option calls leave this one unchanged, so
        // one configured builder can seed several variants.
        return ((CustomRequestBuilder<TranscodeType>)super.clone());
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return ((CustomRequestBuilder<TranscodeType>)super.decode(resourceClass));
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return ((CustomRequestBuilder<TranscodeType>)super.diskCacheStrategy(strategy));
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> downsample(DownsampleStrategy mode) {
        return ((CustomRequestBuilder<TranscodeType>)super.downsample(mode));
    }

    /**
     * Once locked, changing an option on this builder throws IllegalStateException; clone it first
     * to derive a variant.
     */
    @Override
    public final CustomRequestBuilder<TranscodeType> lock() {
        return ((CustomRequestBuilder<TranscodeType>)super.lock());
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> optionalCenterCrop() {
        return ((CustomRequestBuilder<TranscodeType>)super.optionalCenterCrop());
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> optionalCenterInside() {
        return ((CustomRequestBuilder<TranscodeType>)super.optionalCenterInside());
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> optionalFitCenter() {
        return ((CustomRequestBuilder<TranscodeType>)super.optionalFitCenter());
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> override(int width, int height) {
        // Fixes the decode size in pixels instead of waiting for the target view to be measured.
        return ((CustomRequestBuilder<TranscodeType>)super.override(width, height));
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> priority(Priority priority) {
        return ((CustomRequestBuilder<TranscodeType>)super.priority(priority));
    }

    @Override
    public final <Y> CustomRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        // The Option object acts as the key, so setting the same Option again replaces its earlier
        // value.
        return ((CustomRequestBuilder<TranscodeType>)super.set(option, value));
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> signature(Key key) {
        return ((CustomRequestBuilder<TranscodeType>)super.signature(key));
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        // Passing true keeps the result out of the in-memory cache only; disk caching is governed
        // separately by diskCacheStrategy.
        return ((CustomRequestBuilder<TranscodeType>)super.skipMemoryCache(skip));
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return ((CustomRequestBuilder<TranscodeType>)super.useAnimationPool(flag));
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        // Replaces any listeners added earlier on this builder instead of appending, as
        // addListener would.
        return ((CustomRequestBuilder<TranscodeType>)super.listener(listener));
    }

    @Override
    public final CustomRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        // Only the fields that are explicitly set in options overwrite this builder's values; all
        // other settings keep their current values.
        return ((CustomRequestBuilder<TranscodeType>)super.apply(options));
    }

}
