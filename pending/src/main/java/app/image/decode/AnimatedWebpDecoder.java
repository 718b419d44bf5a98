/*
 * Decodes animated WebP data into a platform AnimatedImageDrawable through ImageDecoder and wraps
 * it as a Resource. Two nested ResourceDecoder adapters, one taking an InputStream and one a
 * ByteBuffer, check the image type in canHandle using the outer instance's parser list and byte
 * array pool. Both then route decode into the same static method. That method rejects any result
 * that is not animated, so a source that passes canHandle can still fail in decode.
 */
package app.image.decode;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import app.image.downsample.DownsampleListener;
import app.io.BitmapSizes;
import app.io.StreamUtils;
import app.pool.ArrayPool;
import app.resource.Resource;
import image.options.Options;
import image.options.ResourceDecoder;

public final class AnimatedWebpDecoder {

   public final List<ImageHeaderParser> parsers;
   public final ArrayPool byteArrayPool;

   public AnimatedWebpDecoder(List<ImageHeaderParser> parsers, ArrayPool byteArrayPool) {
      this.parsers = parsers;
      this.byteArrayPool = byteArrayPool;
   }

   public static AnimatedDrawableResource decode(
      ImageDecoder.Source source,
      int requestedWidth,
      int requestedHeight,
      Options options)
      throws IOException {
      // The listener gets the requested size and options and receives the image header callback
      // before the pixels are decoded.
      Drawable drawable =
         ImageDecoder.decodeDrawable(
            source,
            new DownsampleListener(
               requestedWidth,
               requestedHeight,
               options));
      // ImageDecoder returns an AnimatedImageDrawable only for animated content; a still image
      // comes back as another Drawable type and becomes an IOException here.
      if (!(drawable instanceof AnimatedImageDrawable)) {
         throw new IOException(
            "Received unexpected drawable type for animated webp, failing: " + drawable);
      } else {
         return new AnimatedDrawableResource((AnimatedImageDrawable) drawable);
      }
   }

   public static final class StreamWebpDecoder implements ResourceDecoder {
      public final AnimatedWebpDecoder decoder;

      public StreamWebpDecoder(AnimatedWebpDecoder decoder) {
         this.decoder = decoder;
      }

      @Override
      public Resource decode(Object source, int width, int height, Options options) throws IOException {
         InputStream inputStream = (InputStream) source;
         // The whole stream is read into one buffer so it can be given to
         // ImageDecoder.createSource as a ByteBuffer source.
         ByteBuffer byteBuffer = StreamUtils.toByteBuffer(inputStream);
         return this.decoder.decode(
            ImageDecoder.createSource(byteBuffer),
            width,
            height,
            options);
      }

      @Override
      public boolean canHandle(Object source, Options options) throws IOException {
         // Accepts the stream only when the type returned for it, given the shared pool and
         // parsers, equals ANIMATED_WEBP.
         return com.bumptech.glide.load.a_2
            .c(
               this.decoder.byteArrayPool,
               (InputStream) source,
               this.decoder.parsers)
            == ImageHeaderParser.ImageType.ANIMATED_WEBP;
      }
   }

   public static final class ByteBufferWebpDecoder implements ResourceDecoder {
      public final AnimatedWebpDecoder decoder;

      public ByteBufferWebpDecoder(AnimatedWebpDecoder decoder) {
         this.decoder = decoder;
      }

      @Override
      public Resource decode(Object source, int width, int height, Options options) throws IOException {
         ByteBuffer byteBuffer = (ByteBuffer) source;
         return this.decoder.decode(
            ImageDecoder.createSource(byteBuffer),
            width,
            height,
            options);
      }

      @Override
      public boolean canHandle(Object source, Options options) throws IOException {
         ByteBuffer byteBuffer = (ByteBuffer) source;
         return com.bumptech.glide.load.a_2.b(
            this.decoder.parsers,
            byteBuffer)
            == ImageHeaderParser.ImageType.ANIMATED_WEBP;
      }
   }

   public static final class AnimatedDrawableResource implements Resource {
      public final AnimatedImageDrawable drawable;

      public AnimatedDrawableResource(AnimatedImageDrawable drawable) {
         this.drawable = drawable;
      }

      @Override
      public Class<Drawable> getResourceClass() {
         return Drawable.class;
      }

      @Override
      public Object get() {
         return drawable;
      }

      @Override
      public int getSize() {
         // Twice the bytes of one ARGB_8888 bitmap at intrinsic size: if four bytes per pixel are
         // reported, a 100 by 50 drawable gives 2 * 4 * 100 * 50 = 40000.
         return 2
            * BitmapSizes.getBytesPerPixel(Bitmap.Config.ARGB_8888)
            * drawable.getIntrinsicWidth()
            * drawable.getIntrinsicHeight();
      }

      @Override
      public void recycle() {
         // Stopping playback and dropping the animation callbacks detaches listeners; the drawable
         // is not otherwise released.
         drawable.stop();
         drawable.clearAnimationCallbacks();
      }
   }
}
