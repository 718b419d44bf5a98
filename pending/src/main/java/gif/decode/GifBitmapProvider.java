package gif.decode;

/**
 * Bitmap provider for GIF decoding that holds the bitmap pool and the array pool.
 */
public final class GifBitmapProvider implements uh.a_2.a_3 {
    /**
     * Stores the bitmap and array pools that BufferGifDecoder received.
     */
    public final yh.c_2 bitmapPool;
    public final yh.b_2 arrayPool;

    public GifBitmapProvider(yh.c_2 bitmapPool, yh.b_2 arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }
}
