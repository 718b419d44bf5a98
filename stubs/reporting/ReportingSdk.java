package reporting;

import android.content.Context;

/**
 * Stand-in for the crash reporting service's client: it is created once per process and keeps
 * its settings; no report leaves the device.
 */
public final class ReportingSdk {

    public static ReportingSdk instance;

    public final Context context;
    public final SdkConfig config;
    public boolean started;

    private ReportingSdk(Context context, SdkConfig config) {
        this.context = context;
        this.config = config;
    }

    public static ReportingSdk create(Context context, SdkConfig config) {
        return new ReportingSdk(context.getApplicationContext(), config);
    }

    public static void register(ReportingSdk sdk, Context context) {
        sdk.started = true;
    }
}
