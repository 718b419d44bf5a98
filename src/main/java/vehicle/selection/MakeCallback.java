/*
 * Turns the makes loaded by MakesSyncTask into SearchCriterion rows and hands them to the
 * fragment's showResults. On failure it reports an error titled with the make label instead. Both
 * paths stop once the fragment's activity is gone, because showResults and showError touch the
 * dialog's views.
 */
package vehicle.selection;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import amg.sales.AmgMake;
import amg.sales.SearchCriterion;
import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class MakeCallback
    implements ResultCallback2
{
    public final AmgSelectionFragment fragment;

    
    public MakeCallback(AmgSelectionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onError(ServiceError error)
    {
        if (!fragment.isActivityAlive()) return;

        fragment.showError(error, fragment.getString(R.string.make));
    }
    
    
    @Override
    public void onSuccess(Object obj)
    {
        final ArrayList<AmgMake> items = (ArrayList<AmgMake>)obj;
        // A null list returns without touching the UI. An empty list becomes null results, which
        // showResults shows as the not-found message.
        if (items == null || !fragment.isActivityAlive()) return;
        
        ArrayList<SearchCriterion> results = null;
        if (items.size() != 0)
        {
            results = new ArrayList<SearchCriterion>();
            for (AmgMake make : items)
            {
                // Each identifier must parse as an int, or parseInt throws. The row gets the id,
                // 0, the make's last model update time and its name.
                int id = Integer.parseInt(make.getIdentifier());
                String name = make.getName();
                long cacheMillis = make.getLastModelUpdateMillis();
                results.add(new SearchCriterion(id, 0, cacheMillis, name));
            }
        }
        fragment.showResults(results);
    }
}
