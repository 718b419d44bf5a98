/*
 * Answers which target classes a given data class can reach, either directly or through a
 * registered transcoder. Callers fill the public entries list with TranscoderEntry objects, and
 * getTranscodeTypes scans it under the instance lock.
 */
package app.transcode;

import java.util.ArrayList;

public final class TranscoderRegistry {
    public static final class TranscoderEntry<Z, R> {
        public final Class<Z> dataClass;
        public final Class<R> transcodedClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public TranscoderEntry(Class<Z> dataClass, Class<R> transcodedClass, ResourceTranscoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.transcodedClass = transcodedClass;
            this.transcoder = transcoder;
        }
    }

    /**
     * Scanned in insertion order, so results list target classes in the order their first matching
     * entry was added.
     */
    public final ArrayList<TranscoderEntry<?, ?>> entries = new ArrayList<>();

    // Lists the classes assignable to resourceClass that data of dataClass can be transcoded to.
    @SuppressWarnings("unchecked")
    public final synchronized <Z, R> ArrayList<Class<R>> getTranscodeTypes(Class<Z> dataClass, Class<R> resourceClass) {
        ArrayList<Class<R>> result = new ArrayList<>();
        // When resourceClass already accepts dataClass, no transcoding is needed: the result holds
        // only resourceClass and the entries are never scanned.
        if (resourceClass.isAssignableFrom(dataClass))
            result.add(resourceClass);
        else {
            for (TranscoderEntry<?, ?> entry : entries) {
                // An entry matches if it accepts dataClass or a supertype of it and produces
                // something assignable to resourceClass; the contains check drops repeats, so two
                // Bitmap-to-byte[] entries yield byte[] once.
                if (entry.dataClass.isAssignableFrom(dataClass)
                        && resourceClass.isAssignableFrom(entry.transcodedClass)
                        && !result.contains(entry.transcodedClass)) {
                    result.add((Class<R>) entry.transcodedClass);
                }
            }
        }
        return result;
    }
}
