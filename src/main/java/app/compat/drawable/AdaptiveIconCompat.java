/*
 * Builds an adaptive icon straight from a content URI through the platform Icon API.
 */
package app.compat.drawable;

import android.graphics.drawable.Icon;
import android.net.Uri;

public final class AdaptiveIconCompat {

    public static Icon createAdaptiveIcon(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }

}
