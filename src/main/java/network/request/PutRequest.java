/*
 * Selects PUT, which ApiRequest handles exactly like POST: params go into a JSON or form-encoded
 * body, and only the method name differs.
 */
package network.request;

import java.util.Map;

import net.sydalor.ResponseParser;

public final class PutRequest extends PostRequest {

    private static final long serialVersionUID = -2781416083129827669L;

    public PutRequest(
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
		return "PUT";
	}
}
