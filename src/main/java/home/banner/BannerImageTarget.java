package home.banner;

import android.widget.ImageView;

import banner.ImageLoadCallback;

/**
 * Ties an image load callback to one page's ImageView and its index in the banner list.
 */
public final class BannerImageTarget implements ImageLoadCallback {
	public final int position;
	public final ImageView imageView;
	public final HomeBannerScroller banner;

	public BannerImageTarget(HomeBannerScroller banner, ImageView imageView, int position) {
		this.banner = banner;
		this.imageView = imageView;
		this.position = position;
	}
}
