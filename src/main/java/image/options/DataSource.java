/*
 * Names five sources of image data: local, remote, or one of three caches.
 */
package image.options;

public enum DataSource {
    LOCAL,

    REMOTE,

    DATA_DISK_CACHE,

    RESOURCE_DISK_CACHE,

    MEMORY_CACHE,
}
