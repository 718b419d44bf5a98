/*
 * Names three encoding choices: the source data, the transformed result, or nothing.
 */
package image.options;

public enum EncodeStrategy {
    SOURCE,

    TRANSFORMED,

    NONE,
}
