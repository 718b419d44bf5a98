/*
 * Names two preferred pixel formats, 32-bit ARGB or 16-bit RGB 565.
 */
package image.options;

public enum DecodeFormat {
    PREFER_ARGB_8888,

    PREFER_RGB_565,
}
