package androidx.emoji2.text;

import app.api.errors.ErrorParser;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import net.sydalor.HttpResponseData;

/**
 * Shared helpers that many classes call for the same few steps: closing a toString builder with
 * its last value, and handing a failed request to its callback.
 */
public final class SharedSteps {

    private SharedSteps() {
    }

    /**
     * Appends the last value and the closing text, then returns the whole text.
     */
    public static String appendStringAndString(StringBuilder builder, String value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    public static String appendObjectAndString(StringBuilder builder, Object value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    public static String appendBooleanAndString(StringBuilder builder, boolean value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /**
     * Builds the ServiceError of a failed request from the response, the exception and the body
     * (any of them may be null) and hands it to the callback's onError.
     */
    public static void notifyError(ErrorParser parser, HttpResponseData response, Exception exception, Object data,
                                   ResultCallback2 callback) {
        final ServiceError error = ErrorParser.fromResponse(response, exception, data);
        callback.onError(error);
    }
}
