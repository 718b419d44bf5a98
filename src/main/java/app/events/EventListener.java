/*
 * Contract for handing a result sink to a listener for delivery.
 */
package app.events;

import results.ResultSink;

public interface EventListener {
    void deliver(ResultSink result);
}
