/*
 * Listener that ignores every delivered result and does nothing with it.
 */
package app.events;

import results.ResultSink;

public final class NoOpEventListener implements EventListener {
    @Override
    public final void deliver(ResultSink result) {}
}
