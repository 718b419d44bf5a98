package app.dorvetro;

import amg.sales.SoldStats;
import amg.sales.SoldTransaction;

import app.telrevio.TelreVioEntry;
import app.callback.ResultCallback2;
import app.model.ServiceError;

/**
 * <p>Receives the sold stats for one recent search. While the {@link DorveTroFragment} is still active,
 * the stats are stored in the {@code TelreVioEntry} and the fragment is refreshed on the main thread;
 * on an error or missing stats the list is hidden.</p>
 */
public final class TelreVioCallback implements ResultCallback2
{
    public final DorveTroFragment homeFragment;
    public final TelreVioEntry stat;

    public TelreVioCallback(final DorveTroFragment homeFragment, TelreVioEntry stat)
    {
        this.homeFragment = homeFragment;
        this.stat = stat;
    }

    @Override
    public void onError(final ServiceError pServiceError)
    {
        // An error for any single search hides the whole list. isActive is not checked here.
        homeFragment.setContentVisible(false);
    }

    @Override
    public void onSuccess(final Object pResultObject)
    {
        SoldTransaction soldTransaction = (SoldTransaction) pResultObject;
        // Results that arrive after the fragment is no longer active are dropped.
        if (homeFragment.isActivityActive())
        {
            if (soldTransaction != null && soldTransaction.getStats() != null)
            {
                SoldStats stats = soldTransaction.getStats();
                if (stats == null)
                {
                    homeFragment.setContentVisible(false);
                }
                else
                {
                    // Fills the entry that was added to the list before the request was made.
                    stat.setTelreVio(stats);
                    // The refresh is posted through the fragment's handler rather than run on the
                    // callback's own thread.
                    DorveTroFragment.refreshOnMainThread(homeFragment);
                }
            }
            else
            {
                homeFragment.setContentVisible(false);
            }
        }
    }
}
