/*
 * Holds a window sticker's message and URL; isComplete reports whether both are present.
 */
package app.sticker;

import android.text.TextUtils;

import app.entity.BaseEntity;

public final class WindowSticker extends BaseEntity {

    private String message;
    private String url;

    public final String getMessage() {
        return message;
    }

    public final String getUrl() {
        return url;
    }

    public final boolean isComplete() {
        // TextUtils.isEmpty treats null and empty strings alike, so a message of "Ready" with a
        // null URL is incomplete.
        return !TextUtils.isEmpty(message)
                && !TextUtils.isEmpty(url);
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final String toString() {
        // Prints both fields, even when they are null.
        return "WindowSticker [message="
                + message + ", url="
                + url + "]";
    }
}
