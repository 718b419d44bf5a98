/*
 * Holds the fields of one download, filled one by one on a Builder and copied into final fields by
 * the constructor, so a request cannot change once built.
 */
package app.download;

import android.net.Uri;

/**
 * One document to download: where from, with which token, and into which picked file.
 */
public final class ContentRequest {
    public final String url;
    public final String authToken;
    public final Uri fileLocationUri;
    public final String displayName;
    public final String documentName;

    public ContentRequest(Builder builder) {
        this.url = builder.url;
        // The builder's token and uri become authToken and fileLocationUri here.
        this.authToken = builder.token;
        this.fileLocationUri = builder.uri;
        this.displayName = builder.displayName;
        this.documentName = builder.documentName;
    }

    public static final class Builder {
        public String url;
        public String token;
        public Uri uri;
        public String displayName;
        public String documentName;
    }
}
