package reporting;

import android.app.Activity;
import android.content.Intent;

import app.api.errors.ErrorParser;
import app.callback.ResultCallback2;
import app.task.RequestContext;
import app.util.RequestCode;
import net.sydalor.HttpResponseData;

/**
 * Static helpers shared by the tasks and screens: error delivery, activity starts for a result,
 * the stored login state, and a few string and number helpers.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    /**
     * Turns what a failed request left behind into a ServiceError and hands it to the callback on
     * the main thread. Fetches started with a null callback (their outcome is not reported) get
     * nothing, as SearchManager.deliverList does on success.
     */
    public static void report(ErrorParser errorParser, final HttpResponseData response, final Exception exception,
            final Object body, RequestContext requestContext, final ResultCallback2 callback) {
        if (callback == null) {
            return;
        }
        requestContext.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ErrorParser.fromResponse(response, exception, body));
            }
        });
    }

    public static void startForResult(RequestCode requestCode, Activity activity, Intent intent) {
        activity.startActivityForResult(intent, requestCode.getValue());
    }

    /**
     * The login state is stored as its number; "NA" (nothing stored yet) reads as 0.
     */
    public static int parseLoginState(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String formatLoginState(int loginState) {
        return Integer.toString(loginState);
    }

    /**
     * (end - start) * fraction + offset: the value at fraction between start and end when offset
     * is start.
     */
    public static float interpolate(float end, float start, float fraction, float offset) {
        return (end - start) * fraction + offset;
    }

    public static StringBuilder startBuilderTriple(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static String buildString(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
