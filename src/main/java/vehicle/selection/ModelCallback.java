/*
 * Turns the models fetched by FetchModelsTask for the chosen make into SearchCriterion rows and
 * passes them to showResults. Each row carries the model id, make id, last trim update time and
 * name. Errors show the not-found view titled with the model label, and a gone activity stops both
 * paths.
 */
package vehicle.selection;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import amg.sales.AmgModel;
import amg.sales.SearchCriterion;
import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class ModelCallback
    implements ResultCallback2
{

    public ModelCallback(AmgSelectionFragment fragment)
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
            fragment.showError(error, fragment.getString(R.string.model));
            return;
        }
    }

    @Override
    public void onSuccess(Object obj)
    {
        ArrayList arraylist = (ArrayList)obj;
        // Nothing happens when the list is null or the activity is gone. An empty list is passed
        // on as null, which showResults shows as not found.
        if (arraylist != null && fragment.isActivityAlive())
        {
            ArrayList<SearchCriterion> results = null;
            if (arraylist.size() != 0)
            {
                results = new ArrayList<SearchCriterion>();
                for (AmgModel model : (ArrayList<AmgModel>)arraylist)
                {
                    int modelId = Integer.parseInt(model.getIdentifier());
                    String name = model.getName();
                    // Both the model identifier and the make id arrive as strings that must parse
                    // as ints; otherwise NumberFormatException leaves onSuccess.
                    int makeId = Integer.parseInt(model.getMakeId());
                    long cacheMillis = model.getLastTrimUpdateMillis();
                    results.add(new SearchCriterion(modelId, makeId, cacheMillis, name));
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
