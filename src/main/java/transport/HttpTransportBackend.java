package transport;

import com.google.firebase.encoders.DataEncoder;

import java.net.URL;

/**
 * The backend that posts event batches over HTTP (CallbackDispatcher kind 15 sends one request):
 * the encoder of the request body, the read timeout, and one request and its reply.
 */
public class HttpTransportBackend {
    public final DataEncoder dataEncoder;
    public final int readTimeout;

    public HttpTransportBackend(DataEncoder dataEncoder, int readTimeout) {
        this.dataEncoder = dataEncoder;
        this.readTimeout = readTimeout;
    }

    public static final class HttpRequest {
        public final URL url;
        public final Object requestBody;
        public final String apiKey;

        public HttpRequest(URL url, Object requestBody, String apiKey) {
            this.url = url;
            this.requestBody = requestBody;
            this.apiKey = apiKey;
        }
    }

    public static final class HttpResponse {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestMillis;

        public HttpResponse(int code, URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
