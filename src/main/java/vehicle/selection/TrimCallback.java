/*
 * Turns trims fetched by FetchAmgTrimsTask into SearchCriterion rows of id and name only and
 * passes them to showResults. Errors show the not-found view titled with the trim label, and a
 * gone activity stops both paths.
 */
package vehicle.selection;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.Iterator;

import amg.sales.SearchCriterion;
import amg.sales.TrimOption;
import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class TrimCallback
    implements ResultCallback2
{

    public TrimCallback(AmgSelectionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onError(ServiceError error)
    {
        if (!fragment.isActivityAlive())
        {
            return;
        } else
        {
            fragment.showError(error, fragment.getString(R.string.trim));
            return;
        }
    }

    @Override
    public void onSuccess(Object obj)
    {
        ArrayList arraylist = (ArrayList)obj;
        if (arraylist != null && fragment.isActivityAlive())
        {
            ArrayList<SearchCriterion> results = null;
            // An empty list is passed on as null, which showResults reports as not found.
            if (arraylist.size() != 0)
            {
                results = new ArrayList<SearchCriterion>();
                Iterator iterator = arraylist.iterator();
                while (iterator.hasNext())
                {
                    TrimOption trim = (TrimOption)iterator.next();
                    // Each trim identifier must parse as an int, or NumberFormatException leaves
                    // onSuccess.
                    results.add(new SearchCriterion(Integer.parseInt(trim.getIdentifier()), trim.getName()));
                }
            }
            fragment.showResults(results);
            return;
        } else
        {
            return;
        }
    }

    public final AmgSelectionFragment fragment;
}
