/*
 * Performs one HTTPS GET and returns its status code and body. execute first appends the query
 * parameters to the URL with appendParams, opens the connection and sets 10-second timeouts and
 * every header. It then reads the whole body as UTF-8 from the normal stream or, for codes 400 and
 * up, from the error stream. The stream is closed and the connection dropped in a finally block,
 * so an IOException propagates and no response is returned.
 */
package net.rentarex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public final class HttpRequest {

    public final String url;
    /**
     * Starts empty; callers add String keys and values, each sent with addRequestProperty before
     * connect.
     */
    public final HashMap headers;
    public final Map<String, String> params;

    public HttpRequest(String url, HashMap params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap();
    }

    public final HttpResponse execute() throws IOException {
        HttpsURLConnection urlConnection = null;
        InputStream in = null;
        HttpResponse response = null;
        try {
            String urlget = appendParams(this.url, this.params);
            URL url = new URL(urlget);
            // The cast requires an https URL; any other scheme's connection fails the cast.
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setRequestMethod("GET");
            for (Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet()) {
                urlConnection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
            urlConnection.connect();

            // now read the content
            final int responseCode = urlConnection.getResponseCode();
            String responseContent = null;
            in = responseCode >= 400 ? urlConnection.getErrorStream() : urlConnection.getInputStream();
            if (in != null) {
                BufferedReader myReader = new BufferedReader(
                        new InputStreamReader(in, "UTF-8"));
                char[] buffer = new char[8192];
                StringBuilder stringBuilder = new StringBuilder();
                int numRead;
                // Reads in chunks of up to 8192 chars until read returns -1, so bodies of any
                // length are joined whole.
                while ((numRead = myReader.read(buffer)) != -1) {
                    stringBuilder.append(buffer, 0, numRead);
                }
                responseContent = stringBuilder.toString();
            }
            response = new HttpResponse(responseCode, responseContent);
        } finally {
            if (in != null) {
                in.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Reached only when the try block finished, so a returned response is never null.
        return response;
    }

    public static String appendParams(String url, Map params) throws UnsupportedEncodingException {
        final StringBuilder sb = new StringBuilder();
        // iterate on the params and build list of params
        Iterator it = params.entrySet().iterator();
        // The first pair is written apart so the string never starts with "&".
        if (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            sb.append((String) pair.getKey()).append("=").append(pair.getValue() != null ? URLEncoder.encode((String)pair.getValue(), "UTF-8") : "");
            while (it.hasNext()) {
                pair = (Map.Entry)it.next();
                sb.append("&").append((String) pair.getKey()).append("=").append(pair.getValue() != null ? URLEncoder.encode((String)pair.getValue(), "UTF-8") : "");
            }
        }
        String params_buffer = sb.toString();
        // An empty map, or one that builds no text, returns the URL unchanged.
        if (params_buffer.isEmpty()) {
            return url;
        }
        String result = url;
        if (result.contains("?")) {
            if (!result.endsWith("&")) {
                params_buffer = "&" + params_buffer;
            }
            result += params_buffer;
        } else {
            result += "?" + params_buffer;
        }
        return result;
    }
}
