/*
 * Names two color spaces, sRGB and Display P3, as option values.
 */
package image.options;

public enum ColorSpace {
    SRGB,

    DISPLAY_P3,
}
