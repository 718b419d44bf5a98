/*
 * An Encoder for Resources that also chooses an EncodeStrategy from Options.
 */
package image.options;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
    EncodeStrategy getEncodeStrategy(Options options);
}
