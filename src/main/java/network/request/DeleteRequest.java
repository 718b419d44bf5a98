/*
 * Sends DELETE through ApiRequest. It reuses PostRequest's constructor, and a null content type
 * puts params in the query instead of a body.
 */
package network.request;

import java.util.Map;

import net.sydalor.ResponseParser;

public final class DeleteRequest extends PostRequest {

    private static final long serialVersionUID = 680141161568862029L;

    public DeleteRequest(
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
        return "DELETE";
    }
}
