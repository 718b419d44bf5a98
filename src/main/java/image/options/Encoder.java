/*
 * Declares writing data of type T to a file under Options, returning a boolean.
 */
package image.options;

import java.io.File;

public interface Encoder<T> {
    boolean write(T data, File file, Options options);
}
