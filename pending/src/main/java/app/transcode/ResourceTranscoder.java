/*
 * Converts a resource of type Z into a resource of type R.
 */
package app.transcode;

import image.options.Options;
import resource.Resource;

public interface ResourceTranscoder<Z, R> {

    public Resource<R> transcode(Resource<Z> resource, Options options);
}
