/*
 * Extends the Glide request builder so that chained calls keep the AppRequestBuilder type: each
 * override calls the superclass version and casts the result back. Loading a GIF source and
 * loading a URL both go through the superclass F method, and apply and z_4 both go through the
 * superclass z_4. Only lock and copy do work here: lock sets the inherited locked flag itself, and
 * copy delegates to clone.
 */
package app.glide;

import android.content.Context;

import app.glide.base.BaseOptions;
import app.glide.base.TransitionOptions;
import app.glide.downsample.DownsampleStrategy;
import app.glide.transform.Transformation;
import app.key.ObjectKey;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import gif.GifSource;
import image.options.Option;

public final class AppRequestBuilder<TranscodeType> extends RequestBuilder {
    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final RequestBuilder E(GifSource gifDrawable) {
        // The cast assumes super.F returns an object of this runtime class; if it does not, a
        // ClassCastException is thrown here.
        return (AppRequestBuilder) super.F(gifDrawable);
    }

    @Override
    public final RequestBuilder load(String url) {
        return (AppRequestBuilder) super.F(url);
    }

    @Override
    public final BaseOptions lock() {
        // Sets the flag directly instead of calling the superclass lock, and returns this same
        // instance rather than a copy.
        locked = true;
        return this;
    }

    @Override
    public final BaseOptions copy() {
        // Goes through the clone override below, so the copy comes back already cast to
        // AppRequestBuilder.
        return clone();
    }

    @Override
    public final BaseOptions apply(BaseOptions options) {
        // Uses the same superclass z_4 path as the z_4 override, so apply and z_4 behave the same.
        return (AppRequestBuilder) super.z_4(options);
    }

    @Override
    public final RequestBuilder z_4(BaseOptions options) {
        return (AppRequestBuilder) super.z_4(options);
    }

    @Override
    public final RequestBuilder y(TransitionOptions transitionOptions) {
        return (AppRequestBuilder) super.y(transitionOptions);
    }

    @Override
    public final BaseOptions decode(Class className) {
        return (AppRequestBuilder) super.decode(className);
    }

    @Override
    public final BaseOptions transform(Transformation transformation) {
        return (AppRequestBuilder) super.transform(transformation);
    }

    @Override
    public final BaseOptions fitCenter() {
        return (AppRequestBuilder) super.fitCenter();
    }

    @Override
    public final BaseOptions dontAnimate() {
        return (AppRequestBuilder) super.dontAnimate();
    }

    @Override
    public final BaseOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestBuilder) super.downsample(strategy);
    }

    @Override
    public final AppRequestBuilder<TranscodeType> clone() {
        // The cast relies on the superclass clone producing an object of this runtime class.
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public final BaseOptions centerInside() {
        return (AppRequestBuilder) super.centerInside();
    }

    @Override
    public final BaseOptions dontTransform() {
        return (AppRequestBuilder) super.dontTransform();
    }

    @Override
    public final BaseOptions override(int width, int height) {
        return (AppRequestBuilder) super.override(width, height);
    }

    @Override
    public final BaseOptions signature(ObjectKey key) {
        return (AppRequestBuilder) super.signature(key);
    }

    @Override
    public final BaseOptions centerCrop() {
        return (AppRequestBuilder) super.centerCrop();
    }

    @Override
    public final BaseOptions circleCrop() {
        return (AppRequestBuilder) super.circleCrop();
    }

    @Override
    public final BaseOptions set(Option option, Object value) {
        return (AppRequestBuilder) super.set(option, value);
    }
}
