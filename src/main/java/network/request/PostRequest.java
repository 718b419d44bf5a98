/*
 * Selects POST, so ApiRequest writes params as a JSON or form-encoded body chosen by the content
 * type; DeleteRequest and PutRequest extend it.
 */
package network.request;

import java.util.Map;

import net.sydalor.ResponseParser;

public class PostRequest extends ApiRequest {

	private static final long serialVersionUID = 1;

	public PostRequest(
            String url,
            String contentType,
            Map<String, Object> params,
            Map<String, String> headers,
            ResponseParser responseParser
    ) {
		super(url, contentType, params, headers, responseParser);
	}

	@Override
	public String getMethod() {
		return "POST";
	}
}
