package app.overview;

import android.graphics.Bitmap;

import app.image2.ImageListener;

/**
 * Puts a loaded bitmap into the CybeRix image. Start and failure leave the view unchanged.
 */
public final class BitmapImageCallback implements ImageListener {
		public final CybeRixSectionHolder outerClass;

		public BitmapImageCallback(CybeRixSectionHolder outerClass) {
			this.outerClass = outerClass;
		}

		@Override
		public final void onLoaded(Bitmap bitmap) {
			outerClass.cybeRixImageView.setImageBitmap(bitmap);
		}

		@Override
		public final void onLoadStart() {
		}

		@Override
		public final void onLoadFailed() {
		}
}
