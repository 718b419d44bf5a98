/*
 * An IOException that keeps an HTTP status code and also appends it to the message.
 */
package image.options;

import java.io.IOException;

public final class HttpException extends IOException {
    private static final long serialVersionUID = 1;
    private final int statusCode;

    public HttpException(int statusCode, String message, IOException cause) {
        // For example, message "Not found" with code 404 gives "Not found, status code: 404".
        super(message + ", status code: " + statusCode, cause);
        this.statusCode = statusCode;
    }
}
