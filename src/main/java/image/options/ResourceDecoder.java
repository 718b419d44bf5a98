/*
 * handles reports whether a source is accepted; decode turns it into a Resource for the requested
 * width and height.
 */
package image.options;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceDecoder<T, Z> {

    boolean handles(T source, Options options) throws IOException;

    Resource <Z> decode(T source, int width, int height, Options options)
            throws IOException;
}
