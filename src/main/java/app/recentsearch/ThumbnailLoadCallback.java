package app.recentsearch;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import app.image2.ImageListener;

/**
 * Only a non-null bitmap replaces the placeholder set in getView. A failed or starting load leaves
 * the placeholder shown.
 */
public final class ThumbnailLoadCallback implements ImageListener {
	public final RecentSearchAdapter.ViewHolder holder;

	public ThumbnailLoadCallback(RecentSearchAdapter.ViewHolder holder) {
		this.holder = holder;
	}

	@Override
	@SuppressLint({"NewApi"})
	public final void onLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			this.holder.thumbnailView.setImageBitmap(bitmap);
		}
	}

	@Override
	public final void onLoadStart() {
	}

	@Override
	public final void onLoadFailed() {
	}
}
