/*
 * Request options subclass whose chainable setters call the superclass and cast the result back to
 * AppRequestOptions, so chains keep this type. AppRequestManager relies on the apply override to
 * turn options of any type into this one before storing them. Only clone and lock do work of their
 * own.
 */
package app.glide;

import app.glide.base.BaseOptions;
import app.glide.base.RequestOptionsBase;
import app.glide.downsample.DownsampleStrategy;
import app.glide.transform.Transformation;
import app.key.ObjectKey;
import image.options.Option;

public final class AppRequestOptions extends RequestOptionsBase {
    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Delegates to the superclass copy rather than clone, so clone and copy take the same
        // path; the declared CloneNotSupportedException is not thrown by this code itself.
        return (AppRequestOptions) super.copy();
    }

    @Override
    public final BaseOptions lock() {
        // Sets the inherited flag directly and returns this same instance rather than a copy.
        locked = true;
        return this;
    }

    @Override
    public final BaseOptions copy() {
        return (AppRequestOptions) super.copy();
    }

    @Override
    public final BaseOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public final BaseOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public final BaseOptions decode(Class className) {
        return (AppRequestOptions) super.decode(className);
    }

    @Override
    public final AppRequestOptions signature(ObjectKey key) {
        return (AppRequestOptions) super.signature(key);
    }

    @Override
    public final BaseOptions transform(Transformation transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    public final AppRequestOptions apply(BaseOptions<?> other) {
        // The values from other are merged onto this object through the superclass apply, and the
        // result is returned as AppRequestOptions.
        return (AppRequestOptions) super.apply(other);
    }

    @Override
    public final BaseOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @Override
    public final BaseOptions set(Option option, Object value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public final BaseOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    public final BaseOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public final BaseOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }
}
