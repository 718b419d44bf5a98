package i0;

import java.util.Comparator;

import app.analytics.AnalyticsEvent;

/**
 * Orders analytics events; kind 5 puts them in time order (the verbose upload log).
 */
public final class EventTimeComparator implements Comparator<Object> {
    public final int kind;

    public EventTimeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return Long.compare(((AnalyticsEvent) first).getTimestamp(), ((AnalyticsEvent) second).getTimestamp());
    }
}
