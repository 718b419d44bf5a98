/*
 * Selects GET, so ApiRequest adds params to the URL query and sends no body; a content type, if
 * given, is only sent as a header.
 */
package network.request;

import java.util.Map;

import net.sydalor.ResponseParser;

public final class GetRequest extends ApiRequest {

    private static final long serialVersionUID = 1;

    public GetRequest(
            String url,
            String contentType,
            Map<String, Object> params,
            Map<String, String> headers,
            ResponseParser responseParser
    ) {
        super(url, contentType, params, headers, responseParser);
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

}
