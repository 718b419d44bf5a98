package app.download;

import android.net.Uri;

/** One file to download: the address, the auth token sent with it and the document that receives it. */
public class ContentRequest {

    public final String url;
    public final String authToken;
    public final Uri fileLocationUri;
    public final String displayName;

    public ContentRequest(Builder builder) {
        this.url = builder.url;
        this.authToken = builder.token;
        this.fileLocationUri = builder.uri;
        this.displayName = builder.displayName;
    }

    public static class Builder {
        public String url;
        public String token;
        public Uri uri;
        public String displayName;
    }
}
