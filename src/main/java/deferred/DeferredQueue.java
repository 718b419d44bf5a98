package deferred;

import java.util.ArrayList;
import java.util.List;

import app.events.EventListener;
import app.events.NoOpEventListener;
import results.ResultSink;

/**
 * Hands results to its delegate; while the delegate is still the no-op one, the results are also
 * kept in pending for the delegate that comes later.
 */
public final class DeferredQueue {
    public EventListener delegate = new NoOpEventListener();
    public final List<ResultSink> pending = new ArrayList<>();
}
