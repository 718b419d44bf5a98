package app.search5;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import app.image2.ImageListener;

/**
 * Only a successful load changes the image. Start and failure do nothing, so the placeholder
 * stays.
 */
public final class ThumbnailLoadCallback implements ImageListener {
	public final RecentSearchAdapter.RecentSearchViewHolder holder;
	public final String url;

	public ThumbnailLoadCallback(RecentSearchAdapter.RecentSearchViewHolder holder, String url) {
		this.holder = holder;
		this.url = url;
	}

	@Override
	public final void onLoadStart() {
	}

	@SuppressLint("NewApi")
	@Override
	public final void onLoaded(Bitmap image) {
		// A null bitmap leaves the current image in place, as does a row rebound to another search.
		if (image != null && url.equals(holder.thumbnail.getTag())) {
			holder.thumbnail.setImageBitmap(image);
		}
	}

	@Override
	public final void onLoadFailed() {
	}

}
