/*
 * Mutable holder for a response's status, multi-valued headers, text body and raw bytes.
 */
package net.sydalor;

import java.util.List;
import java.util.Map;

public final class HttpResponseData {
    public int statusCode;
    public Map<String, List<String>> headers;
    public String body;
    public byte[] bytes;
}
