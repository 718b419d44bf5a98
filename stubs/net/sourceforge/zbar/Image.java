/*
 * Stand-in for ZBar's Image (net.sourceforge.zbar, the ZBar Android bar code reader), which no
 * registry serves: a scanning device, so a plain stand-in. An image is a frame of grey pixels, one
 * byte each (format "Y800"), handed to ImageScanner.scanImage.
 */
package net.sourceforge.zbar;

public class Image {
    byte[] data;

    /** The stand-in reads the bytes alone, so the size and format are not kept. */
    public Image(int width, int height, String format) {
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
