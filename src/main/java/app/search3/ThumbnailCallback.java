/*
 * Receives image-cache events for one row's thumbnail request and keeps the holder and result it
 * was made for. Rows get recycled, so by the time a load ends the thumbnail's tag may refer to
 * another result. onLoaded and onLoadFailed therefore touch the image only when the tag is a
 * SearchResult whose thumbnail URL matches this request's URL. onLoadStart always sets the
 * placeholder.
 */
package app.search3;

import android.graphics.Bitmap;

import app.image2.ImageListener;
import auction.result.SearchResult;

import com.valnevex.marketplace.R;

public final class ThumbnailCallback implements ImageListener {
  private final SearchResultAdapter.ViewHolder holder;
  private final SearchResult result;

  public ThumbnailCallback(SearchResultAdapter.ViewHolder holder, SearchResult result){
    this.holder = holder;
    this.result = result;
  }
  @Override
  public final void onLoadStart() {
    holder.thumbnail.setImageResource(R.drawable.image_placeholder_small);
  }
  @Override
  public final void onLoadFailed() {
    // A failure resets the placeholder only if the row still shows a result with the same URL, so
    // a newer load is left alone.
    Object cashedResult = holder.thumbnail.getTag();
    if (result != null && result.getThumbnailUrl() != null && cashedResult != null
        && cashedResult.getClass() == SearchResult.class
        && result.getThumbnailUrl().equals(((SearchResult) cashedResult).getThumbnailUrl())) {
      holder.thumbnail.setImageResource(R.drawable.image_placeholder_small);
    }
  }
  @Override
  public final void onLoaded(Bitmap bitmap) {
    // Any missing piece, including a row whose tag was cleared, drops the bitmap without changing
    // the view.
    if ((holder == null) || (result == null) || (bitmap == null) || (holder.thumbnail
        .getTag() == null) || (result.getThumbnailUrl() == null)) {
      return;
    }

    // Only apply the bitmap if the row still shows the result it was requested for
    Object cashedResult = holder.thumbnail.getTag();
    if (cashedResult.getClass() == SearchResult.class && ((SearchResult) cashedResult)
        .getThumbnailUrl() != null && ((SearchResult) cashedResult).getThumbnailUrl()
        .equals(result.getThumbnailUrl())) {
      holder.thumbnail.setImageBitmap(bitmap);
    }
  }
}
