package net.rentarex;

/**
 * What HttpRequest.execute read: the status code and the body text (null when there was none).
 */
public final class HttpResponse {
    public final int statusCode;
    public final String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
