package androidx.appcompat.widget;

import app.analytics.AnalyticsManager;
import app.events.upload.EventUploader;

/**
 * A single Runnable whose behaviour is chosen by kind. The target must be the type that kind
 * casts to, or run throws ClassCastException.
 */
public final class n1_2 implements Runnable {
    public final int kind;
    public final Object target;

    public n1_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 19:
                // The periodic flush of the logged events.
                ((AnalyticsManager) target).sendSessionEvent();
                return;
            case 20:
                // Every 300 s the analytics upload may try again after 10 failures.
                ((app.events.upload.EventUploader) target).failureCount = 0;
                return;
            default:
                throw new IllegalStateException("No task of kind " + kind);
        }
    }
}
