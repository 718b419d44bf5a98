/*
 * Read-only view of a listable channel entry's labels, images and enabled flag.
 */
package catalog;

import android.net.Uri;

public interface ChannelItem {
	String getCategory();

	Uri getImageUri();

	Uri getThumbnailUri();

	String getName();

	String getSubtitle();

	boolean isEnabled();
}
