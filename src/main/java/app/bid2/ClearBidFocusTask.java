/*
 * Queued by the touch handler when no buying-as organization is set. It calls resetApp, drops
 * focus from the bid field and shows the dealership-required prompt.
 */
package app.bid2;

public final class ClearBidFocusTask implements Runnable {
    public final BidFragment fragment;

    public ClearBidFocusTask(final BidFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final BidFragment fragment = this.fragment;
        fragment.resetApp();
        fragment.bidInput.clearFocus();
        fragment.showDealershipRequired();
    }
}
