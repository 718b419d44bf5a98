package image.options;

import image.resource.Resource;

/**
 * Target size comes as outWidth and outHeight. As a Key it also feeds digests.
 */
public interface Transformation2<T> extends Key {

    Resource<T> transform(
            com.bumptech.glide.i_2 context,
            Resource<T> resource,
            int outWidth,
            int outHeight);
}
