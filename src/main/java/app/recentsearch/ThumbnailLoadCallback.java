/*
 * Receives a recent-search thumbnail load. The bitmap is applied only while the row's tag still
 * names this URL. Load start and failure are ignored, so the placeholder set at bind time remains.
 */
package app.recentsearch;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import app.image2.ImageListener;

public final class ThumbnailLoadCallback implements ImageListener {
	public final RecentSearchAdapter.ViewHolder holder;
	public final String url;

	public ThumbnailLoadCallback(RecentSearchAdapter.ViewHolder holder, String url) {
		this.holder = holder;
		this.url = url;
	}

	@Override
	@SuppressLint({"NewApi"})
	public final void onLoaded(Bitmap bitmap) {
		// A row rebound to another search keeps that search's image.
		if (bitmap != null && url.equals(this.holder.thumbnailView.getTag())) {
			// A null bitmap also leaves the placeholder.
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
