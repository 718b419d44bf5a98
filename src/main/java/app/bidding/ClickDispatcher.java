/*
 * Click handler whose owner, extra and payload change meaning with kind. Kind 0 passes extra as
 * the title and payload as the message to the fragment's showInfoDialog. The default kind looks up
 * the clicked result's watch-list status and hands the answer to a CallbackDispatcher bound to the
 * run-list presenter, view holder and result.
 */
package app.bidding;

import android.view.View;

import app.callbacks3.PartnerDrawerFragment;
import app.runlist.CallbackDispatcher;
import app.runlist.RunListResultsFragment;
import app.runlist2.SearchResultsAdapter;
import app.search3.SearchResultAdapter;

import auction.result.SearchResult;

import java.io.Serializable;

/**
 * Kind 0 shows an info dialog; any other kind asks the watch list status of a run-list result (the
 * row's watch icon), which then adds or removes it (app.runlist.CallbackDispatcher 0).
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Typed Serializable so it can hold either the dialog message String or a SearchResult.
     */
    public final Serializable payload;
    public final int kind;

    public final Object owner;
    public final Object extra;

    /**
     * The result parameter is stored as payload; the argument order is owner, extra, result, kind.
     */
    public ClickDispatcher(final Object owner, final Object extra, final Serializable result,
                            final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
        this.payload = result;
    }

    @Override
    public final void onClick(final View clicked) {
        switch (kind) {
            case 0:
                ((AutoBidDetailsFragment) owner).showInfoDialog(
                        (String) extra,
                        (String) payload);
                break;
            default: {
                SearchResultsAdapter adapter = (SearchResultsAdapter) owner;
                SearchResultAdapter.ViewHolder adapter2 = (SearchResultAdapter.ViewHolder) extra;
                SearchResult result = (SearchResult) payload;
                // The adapter's watch-list icon listener must be a RunListResultsFragment, or this
                // cast throws.
                RunListResultsFragment presenter = (RunListResultsFragment) adapter.getOnWatchListIconClickListener();
                PartnerDrawerFragment.getWatchListManager().getSearchResultWatchListStatus(result,
                        new CallbackDispatcher(presenter, adapter2, result, 0));
            }
            break;
        }
    }
}
