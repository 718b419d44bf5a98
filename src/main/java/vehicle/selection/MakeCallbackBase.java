/*
 * Callback for CriteriaLoadTask. It picks one list out of the loaded SearchCriterionMap by the
 * filter key given at construction (doors, drive trains, engines, sale dates, transmission or
 * exterior colors) and shows that list in the fragment.
 */
package vehicle.selection;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import amg.sales.SearchCriterion;
import amg.sales.SearchCriterionMap;
import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class MakeCallbackBase
    implements ResultCallback2
{
    public final AmgSelectionFragment fragment;
    public final int type;
    
    
    public MakeCallbackBase(AmgSelectionFragment fragment, int type)
    {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onError(ServiceError error)
    {
        if (!fragment.isActivityAlive()) return;
        
        // The error title is empty here, unlike the make, model and trim callbacks, which pass
        // their label.
        fragment.showError(error, "");
    }

    @Override
    public void onSuccess(Object obj)
    {
        final SearchCriterionMap map = (SearchCriterionMap)obj;
        
        if (!fragment.isActivityAlive()) return;
        
        ArrayList<SearchCriterion> criteria = null;
        
        switch (type)
        {
            case 6:
                criteria = map.getDoors();
                break;
            case 7:
                criteria = map.getDriveTrains();
                break;
            case 8:
                criteria = map.getEngines();
                break;
            case 10:
                criteria = map.getSaleDates();
                break;
            case 11:
                criteria = map.getTransmission();
                break;
            case 12:
                criteria = map.getExteriorColors();
                break;
            // Any other key leaves criteria null, which showResults turns into the not-found
            // message.
            default:
                break;
        }
        
        // Sale dates get no "all" entry
        if (criteria != null && type != 10)
        {
            // The "all" entry is inserted at index 0 with id -999999 and the localized text, so it
            // heads the shown list.
            criteria.add(0, new SearchCriterion(-999999, fragment.getString(R.string.all)));
        }
        
        fragment.showResults(criteria);
    }
}
