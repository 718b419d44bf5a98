package app.tutorial;

import app.handler.NextHandler;

/**
 * Handler set as the tutorial dialog's dismiss listener. notifyNext calls notifyNext on its next
 * field, cast to ChainedHandler, only when that field is non-null.
 */
public final class ChainedHandler implements NextHandler {
    public final NextHandler next = null;

    @Override
    public final void notifyNext() {
        if (next != null) {
            ChainedHandler c = (ChainedHandler) next;
            c.notifyNext();
        }
    }
}
