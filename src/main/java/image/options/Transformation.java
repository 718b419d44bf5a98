/*
 * A Key that turns a Resource into another Resource for a target width and height, given a
 * Context.
 */
package image.options;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation<T> extends Key {

    Resource<T> transform(
            Context context,
            Resource<T> resource,
            int outWidth,
            int outHeight);
}
