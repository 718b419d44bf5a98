/*
 * Runs one HTTPS call as a SafeTask and reports the outcome to a ResponseListener. execute calls
 * performRequest, which opens a connection for the subclass's getMethod, checks the certificate
 * pins, writes any body and reads the reply into HttpResponseData; dispatchResponse then calls
 * onSuccess or onFailure with the reply parsed by parseResponse. Params go into the URL query for
 * GET and for DELETE without a content type, and into a JSON or form body otherwise.
 * performRequest fills startTime, fullUrl and customX509TrustManager for later steps.
 * setLocalBroadcastManager must be called before execute, because started and finished broadcasts
 * go through it.
 */
package network.request;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.activity.j_2;

import app.net.pinning.PinningTrustManager;
import app.network2.ResponseListener;
import app.task.SafeTask;
import app.util.AppUtils;
import app.util.CookieCache;

import broadcast.BroadcastSender;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;

import net.sydalor.HttpResponseData;
import net.sydalor.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serializable because the finished broadcast puts the request itself into an Intent extra.
 */
public abstract class ApiRequest extends SafeTask implements Serializable {
    private static final long serialVersionUID = 1;

    /**
     * Copied onto the connection as request properties; entries with a null key or value are
     * skipped.
     */
    public Map<String, String> headers;

    /**
     * Sent as the URL query for GET and for DELETE with no content type, and as the body
     * otherwise; List values become repeated keys.
     */
    public Map<String, Object> params;

    /**
     * Must be set before execute, since every success and failure path calls it.
     */
    public ResponseListener listener;

    /**
     * Base address without added params; also the value sent in both broadcasts.
     */
    public String url;

    /**
     * Set when performRequest begins and read through getStartTime, for example by receivers of
     * the finished broadcast.
     */
    private long startTime;

    private BroadcastSender localBroadcastManager;

    private String userAgent;

    /**
     * A new instance is made on each performRequest and checks the pins once the connection is up.
     */
    private PinningTrustManager customX509TrustManager;

    private final ResponseParser responseParser;

    /**
     * Null means no Content-Type header and makes DELETE use the query string; when params are
     * non-empty and a body is built, it must be non-null.
     */
    private final String contentType;

    /**
     * Full address including the query; execute logs it on unexpected failures.
     */
    private String fullUrl;

    public ApiRequest(
            String url,
            String contentType,
            Map<String, Object> params,
            Map<String, String> headers,
            ResponseParser responseParser
    ) {
        this.url = url;
        this.contentType = contentType;
        this.headers = headers;
        this.params = params;
        this.responseParser = responseParser;
    }

    /**
     * Reads the interrupt flag without clearing it, so a cancelled task stops between stages
     * before more network or listener work.
     */
    public static void checkInterrupted() throws InterruptedException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException();
        }
    }

    /**
     * Gives one encoded pair per element joined by "&", for example key "id" with [1, 2] gives
     * "id=1&id=2"; an empty list gives "". Callers add the "&" that comes before the first pair.
     */
    public static String encodeListParam(String key, List<?> list) {
        int counter = 0;
        StringBuilder requestBodyBuilder = new StringBuilder();
        for (Object o : list) {
            try {
                requestBodyBuilder.append(URLEncoder.encode(key, "UTF-8"));
                requestBodyBuilder.append("=");
                requestBodyBuilder.append(URLEncoder.encode(o.toString(), "UTF-8"));

                if (counter < list.size() - 1) {
                    requestBodyBuilder.append("&");
                }
                counter++;
            } catch (UnsupportedEncodingException ignored) {
            }
        }

        return requestBodyBuilder.toString();
    }

    public abstract String getMethod();

    /**
     * connectionResponse stays null when performRequest throws. The listed exception types go
     * straight to the listener; any other is first logged with fullUrl, or url if fullUrl was not
     * set yet.
     */
    @Override
    public final void execute() throws Exception {
        HttpResponseData connectionResponse = null;
        try {
            connectionResponse = performRequest();
            dispatchResponse(connectionResponse);
        } catch (InterruptedException | SocketTimeoutException | UnknownHostException | SSLException | JSONException e) {
            listener.onFailure(connectionResponse, e, null);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(fullUrl)) {
                j_2.log(fullUrl);
            } else {
                j_2.log(url);
            }
            j_2.logException(e);
            listener.onFailure(connectionResponse, e, null);
        }
    }

    /**
     * Reports a failure with neither a response nor a parsed body.
     */
    @Override
    public final void onError(Exception exception) {
        listener.onFailure(null, exception, null);
    }

    /**
     * Installing the socket factory as the default affects each HttpsURLConnection opened
     * afterwards in the process, not only this one.
     */
    public final HttpResponseData performRequest() throws IOException, InterruptedException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        checkInterrupted();
        startTime = System.currentTimeMillis();

        SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
        customX509TrustManager = new PinningTrustManager();

        TrustManager[] trustManagers = new TrustManager[]{customX509TrustManager};
        sslContext.init(null, trustManagers, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

        HttpResponseData operationResponse = null;
        HttpsURLConnection con = null;
        BufferedOutputStream bos;
        StringBuilder requestBodyBuilder = null;
        // A method string other than these four leaves con null, so no request is made and null is
        // returned.
        switch (getMethod()) {
            case "GET":
                con = (HttpsURLConnection) new URL(buildUrlWithParams()).openConnection();
                applyConnectionSettings(con);

                break;
            case "POST":
                con = (HttpsURLConnection) new URL(url).openConnection();

                requestBodyBuilder = buildRequestBody();
                applyConnectionSettings(con);

                con.setDoOutput(true);
                con.setRequestMethod("POST");
                break;

            case "PUT":
                con = (HttpsURLConnection) new URL(url).openConnection();

                requestBodyBuilder = buildRequestBody();
                applyConnectionSettings(con);

                con.setDoOutput(true);
                con.setRequestMethod("PUT");
                break;

            case "DELETE":
                // With no content type, DELETE behaves like GET and puts params in the query;
                // otherwise it sends a body like POST.
                if (contentType == null) {
                    con = (HttpsURLConnection) new URL(buildUrlWithParams()).openConnection();
                    applyConnectionSettings(con);
                } else {
                    con = (HttpsURLConnection) new URL(url).openConnection();
                    requestBodyBuilder = buildRequestBody();
                    applyConnectionSettings(con);
                    con.setDoOutput(true);
                }

                con.setRequestMethod("DELETE");
                break;
        }

        if (con != null) {
            // Recorded before connecting so that logging in execute has the full query even if
            // connect fails.
            if (con.getURL() != null) {
                fullUrl = con.getURL().toString();
            }

            checkInterrupted();

            // Carries the base url, not fullUrl, so receivers can match it with the finished
            // broadcast.
            localBroadcastManager.sendBroadcast(
                    new Intent("HTTP_OPERATION_STARTED_BROADCAST")
                            .putExtra("HTTP_OPERATION_URL_KEY", url)
            );

            // Pins are verified after the handshake but before any body is written, so no data is
            // sent to a server that fails the check.
            con.connect();
            boolean isPinned = false;
            // An SSLException from verifyPins counts as not pinned; both cases end in the "Invalid
            // certificate" SSLException that execute passes on without logging.
            try {
                isPinned = customX509TrustManager.verifyPins(con, CookieCache.cookieMap);
            } catch (SSLException e) {
            }

            if (!isPinned) {
                con.disconnect();
                throw new SSLException("Invalid certificate");
            }

            try {
                // Non-null only for POST, PUT and DELETE with a content type; an empty builder
                // still sends an empty body.
                if (requestBodyBuilder != null) {
                    bos = new BufferedOutputStream(con.getOutputStream());
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(bos, "UTF-8"));
                    bw.write(requestBodyBuilder.toString());
                    bw.close();
                }
                BufferedInputStream bis;
                // Status 400 or higher is read from the error stream, because HttpURLConnection's
                // getInputStream throws for error statuses and the error body would be lost.
                if (con.getResponseCode() >= 400) {
                    bis = new BufferedInputStream(con.getErrorStream());
                } else {
                    bis = new BufferedInputStream(con.getInputStream());
                }

                operationResponse = new HttpResponseData();
                operationResponse.statusCode = con.getResponseCode();
                operationResponse.headers = con.getHeaderFields();
                // JSON replies are kept as text in body and image or text replies as raw bytes; a
                // missing or other content type leaves both unset, which makes parseResponse throw
                // if a parser is set.
                if (con.getContentType() != null) {
                    if (con.getContentType().contains("application/json")) {
                        operationResponse.body = AppUtils.readStreamLines(bis);
                    } else if (con.getContentType().contains("image") || con.getContentType().contains("text")) {
                        ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();
                        // Copies in 1024-byte chunks until read returns -1.
                        byte[] buffer = new byte[1024];
                        try {
                            while (true) {
                                int read = bis.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                bytesStream.write(buffer, 0, read);
                            }
                        } catch (IOException e) {
                            e.getMessage();
                            throw e;
                        }
                        operationResponse.bytes = bytesStream.toByteArray();
                    }
                }
            } finally {
                // Disconnects even when writing or reading throws; in that case the finished
                // broadcast below is not sent.
                con.disconnect();
            }

            localBroadcastManager.sendBroadcast(
                    new Intent("HTTP_OPERATION_FINISHED_BROADCAST")
                            .putExtra("HTTP_OPERATION_URL_KEY", url)
                            .putExtra("HTTP_OPERATION_KEY", this)
            );
        }

        return operationResponse;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    /**
     * Integer division accepts any 2xx status: 204 / 100 is 2, while 302 / 100 is 3 and goes to
     * onFailure. On success a parse error reaches execute, which reports it through onFailure. On
     * failure, an error body that is not JSON is reported as a JSONException instead.
     */
    public final void dispatchResponse(HttpResponseData connectionResponse) throws Exception {
        checkInterrupted();

        if (connectionResponse.statusCode / 100 == 2) {
            listener.onSuccess(connectionResponse, parseResponse(connectionResponse));
        } else {
            try {
                listener.onFailure(connectionResponse, null, parseResponse(connectionResponse));
            } catch (JSONException e) {
                listener.onFailure(connectionResponse, e, null);
            }
        }
    }


    /**
     * Only whether responseParser is set matters here. With one, the body must parse to a
     * JSONObject or JSONArray: a body of "42" yields an Integer and an empty body yields nothing,
     * and both throw JSONException. Without one, null is returned.
     */
    public final Object parseResponse(HttpResponseData connectionResponse) throws Exception {
        checkInterrupted();
        Object parsedObject = null;
        if (responseParser != null) {
            String json = null;
            try {
                json = connectionResponse.body;
            } catch (Exception e) {
                e.getMessage();
            }
            if (!TextUtils.isEmpty(json)) {
                parsedObject = new JSONTokener(json).nextValue();
                if (parsedObject instanceof JSONObject || parsedObject instanceof JSONArray) {
                    return parsedObject;
                }
            }
            throw new JSONException("Response is not a valid json string");
        }

        return parsedObject;
    }

    public final void setLocalBroadcastManager(BroadcastSender localBroadcastManager) {
        this.localBroadcastManager = localBroadcastManager;
    }

    public final void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * User-Agent and Content-Type are set after the caller's headers, so setRequestProperty
     * overrides any same-named header entry. Connect and read timeouts are 30 seconds each.
     */
    public final void applyConnectionSettings(HttpsURLConnection httpsURLConnection) {
        if (headers != null) {
            for (Map.Entry<String, String> p : headers.entrySet()) {
                if (p.getKey() != null && p.getValue() != null) {
                    httpsURLConnection.setRequestProperty(p.getKey(), p.getValue());
                }
            }
        }

        if (userAgent != null) {
            httpsURLConnection.setRequestProperty("User-Agent", userAgent);
        }

        if (contentType != null) {
            httpsURLConnection.setRequestProperty("Content-Type", contentType);
        }

        httpsURLConnection.setConnectTimeout(30000);
        httpsURLConnection.setReadTimeout(30000);
    }

    public final String buildUrlWithParams() {
        StringBuilder urlWithParamsBuilder = new StringBuilder();
        urlWithParamsBuilder.append(url);

        boolean isFirstParam;
        if (!url.contains("?")) {  //If the URL doesn't contain the "?" sign then it is the first GET parameter.
            urlWithParamsBuilder.append("?");
            isFirstParam = true;
        } else {
            isFirstParam = url.endsWith("?"); //If the URL already has a query, a "&" separator is needed unless it ends with "?".
        }

        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> p : params.entrySet()) {
                String paramKey = p.getKey();
                Object paramValue = p.getValue();

                if (paramKey != null && paramValue != null) {
                    boolean skipAppending = false;

                    // Names are compared in lower case, so a param "A" is dropped when the URL
                    // already holds "a=…".
                    if (url != null && url.length() != 0 && paramKey.length() != 0 && url.contains("?")) {
                        String enforcedParamKey = paramKey.toLowerCase();
                        Uri uri = Uri.parse(url.toLowerCase());
                        Set<String> queryParamsSet = uri.getQueryParameterNames();
                        skipAppending = queryParamsSet.contains(enforcedParamKey);
                    }

                    if (skipAppending) {
                        continue;
                    }

                    if (isFirstParam) {
                        isFirstParam = false;
                    } else {
                        urlWithParamsBuilder.append("&");
                    }

                    // region START - to multiplex
                    if (paramValue instanceof List<?>) {
                        urlWithParamsBuilder.append(encodeListParam(paramKey, (List<?>) paramValue));
                        continue;
                    }

                    // For these keys only, when the key has no ".", the value must be a String and
                    // is split on commas with surrounding spaces removed: "x, y ,z" gives
                    // "k=x&k=y&k=z".
                    boolean shouldSplit = !paramKey.isEmpty() &&
                            !paramKey.contains(".") &&
                            (
                                    paramKey.equals("mk") ||
                                            paramKey.equals("md") ||
                                            paramKey.equals("div") ||
                                            paramKey.equals("auch") ||
                                            paramKey.equals("pat") ||
                                            paramKey.equals("pao") ||
                                            paramKey.equals("slc") ||
                                            paramKey.equals("sl") ||
                                            paramKey.equals("tr") ||
                                            paramKey.equals("drt") ||
                                            paramKey.equals("en") ||
                                            paramKey.equals("flt") ||
                                            paramKey.equals("cle") ||
                                            paramKey.equals("rlet") ||
                                            paramKey.equals("ast") ||
                                            paramKey.equals("vt") ||
                                            paramKey.equals("ct") ||
                                            paramKey.equals("slt") ||
                                            paramKey.equals("rlad") ||
                                            paramKey.equals("lbln") ||
                                            paramKey.equals("slnm")
                            );
                    // endregion STOP

                    if (shouldSplit) {
                        List<String> items = Arrays.asList(((String) paramValue).split("\\s*,\\s*"));
                        urlWithParamsBuilder.append(encodeListParam(paramKey, items));
                        continue;
                    }

                    StringBuilder pairBuilder = new StringBuilder();
                    try {
                        pairBuilder.append(URLEncoder.encode(paramKey, "UTF-8"));
                        pairBuilder.append("=");
                        pairBuilder.append(URLEncoder.encode(paramValue.toString(), "UTF-8"));
                    } catch (UnsupportedEncodingException ignored) {
                    }

                    urlWithParamsBuilder.append(pairBuilder.toString());
                }
            }
        }

        return urlWithParamsBuilder.toString();
    }

    /**
     * Returns an empty builder for null or empty params, so performRequest still writes a
     * zero-length body. A JSON content type needs the JSON_ARRAY_KEY value to be a JSONArray; that
     * array is then the whole body, and any other params are not sent.
     */
    public final StringBuilder buildRequestBody() {
        StringBuilder requestParamsBuilder = new StringBuilder();
        if (params != null && params.size() > 0) {
            if (contentType.equalsIgnoreCase("application/json")) {
                if (params.containsKey("JSON_ARRAY_KEY")) {
                    JSONArray array = (JSONArray) params
                            .get("JSON_ARRAY_KEY");
                    if (array != null)
                        requestParamsBuilder.append((array));
                } else {
                    requestParamsBuilder.append(new JSONObject(params));
                }
            } else {
                // Form encoding joins key=value pairs with "&" and skips entries with a null key
                // or value.
                boolean isFirstParam = true;

                for (Map.Entry<String, Object> p : params.entrySet()) {
                    if (p.getKey() != null && p.getValue() != null) {
                        if (isFirstParam) {
                            isFirstParam = false;
                        } else {
                            requestParamsBuilder.append("&");
                        }

                        // region START - to multiplex
                        if (p.getValue() instanceof List<?>) {
                            requestParamsBuilder.append(encodeListParam(p.getKey(), (List<?>) p.getValue()));
                            continue;
                        }

                        // Unlike the query string, "ast" here matches in any case and splits on
                        // bare commas without trimming, so "a, b" gives "ast=a&ast=+b".
                        if (p.getKey().equalsIgnoreCase("ast")) {
                            List<String> items = Arrays.asList(p.getValue().toString().split(","));
                            requestParamsBuilder.append(encodeListParam(p.getKey(), items));
                            continue;
                        }
                        // endregion STOP

                        try {
                            requestParamsBuilder.append(URLEncoder.encode(p.getKey(), "utf-8"));
                            requestParamsBuilder.append("=");
                            requestParamsBuilder.append(URLEncoder.encode(p.getValue().toString(), "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return requestParamsBuilder;
    }

}
