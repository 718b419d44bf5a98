/*
 * Base dialog for choosing vehicle search criteria; it casts itself to AmgSelectionFragment
 * throughout. onCreateDialog builds the view and buttons from the filter key. onStart starts the
 * loading task for that key, or builds the year list directly. The task's callback then calls
 * showResults or showError to replace the progress bar with the list or a not-found message. Key 0
 * is years, 1 makes, 2 models, 3 trims, and other keys read lists from the criteria map.
 */
package vehicle.selection;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.Iterator;

import amg.sales.AmgMake;
import amg.sales.AmgModel;
import amg.sales.SearchCriterion;
import amg.search.FilterItem;
import app.task.RequestContext;
import app.base3.BranchClickListener;
import app.base3.SwitchClickListener;
import app.callback.ResultCallback2;
import app.error.ErrorMessageFragment;
import app.model.ServiceError;
import app.search.cache.CriteriaLoadTask;
import app.search.cache.FetchModelsTask;
import app.search.cache.FetchAmgTrimsTask;
import app.search.cache.MakesSyncTask;
import app.search.cache.SearchCache;
import app.search2.SelectionType;
import app.tasks.AsyncCallbacks;
import app.yearpicker.YearPickerFragment;
import checkable.adapters.SectionedCheckableAdapter;

public abstract class SelectionListFragment<T>
    extends ErrorMessageFragment
{
    /**
     * Empty type for the callback field; AmgSelectionFragment casts it to AsyncCallbacks to reach
     * the SearchFragment.
     */
    public static interface SelectableItems<T>
    {
    }


    public String title;
    public View contentView;
    public SelectableItems<T> callback;
    public ListView listView;
    public ProgressBar progressBar;
    public TextView messageView;
    
    public FilterItem criteria;
    public ArrayList<T> results;
    /**
     * Handed to every new adapter as checkedIds, so these ids start checked.
     */
    public ArrayList<Integer> selectedIds;

    /**
     * The make (key 2) or model (key 3) whose children are to be loaded. While it is null, onStart
     * starts no task for those keys and the progress bar stays.
     */
    public Object pendingValue;
    public RequestContext apiClient;
    
    public static final int FIRST_TYPE = 0;
    
    
    /**
     * criteria.getName() is read at once, so filterItem must not be null. The title feeds the
     * heading and the not-found messages.
     */
    public SelectionListFragment(FilterItem filterItem, SearchCache mFacade, AsyncCallbacks selectableItems)
    {
        pendingValue = null;
        criteria = filterItem;
        title = criteria.getName();
        apiClient = mFacade;
        callback = selectableItems;
    }

    public abstract void applySelection();
    
    /**
     * Needs onCreateDialog to have run first, because it sets progressBar, messageView and
     * listView.
     */
    public final void showResults(ArrayList<T> items)
    {
        progressBar.setVisibility(View.GONE);
        if (items == null || items.isEmpty())
        {
            messageView.setText(getString(R.string.criteriaNotFound, title));
            messageView.setVisibility(View.VISIBLE);
            if (getDialog() != null)
            {
                getDialog().onContentChanged();
            }
        }
        else
        {
            results = items;
            messageView.setVisibility(View.GONE);
            
            AmgSelectionFragment af = (AmgSelectionFragment)this;
            // Keys 1 to 3 allow one check. Keys 6, 7, 8, 11 and 12 are passed as sortable. Keys 0
            // and 10 are neither single-choice nor sortable.
            boolean onlySingleSelection = af.criteria.getKey() == 1 || 
                    af.criteria.getKey() == 2 || 
                    af.criteria.getKey() == 3 ? true : false;
            boolean sortable = af.criteria.getKey() == 6 ||
                    af.criteria.getKey() == 7 || 
                    af.criteria.getKey() == 8 ||
                    af.criteria.getKey() == 12 || 
                    af.criteria.getKey() == 11 ? true : false;
            af.adapter = new SectionedCheckableAdapter(af.getActivity(), af.results, onlySingleSelection, sortable);
            af.adapter.checkedIds = af.selectedIds;
            af.listView.setAdapter(af.adapter);
            af.listView.setVisibility(View.VISIBLE);
            // A SINGLE_SELECTION filter forces single selection on the adapter for any key, set
            // after the adapter is built.
            if (af.criteria.getType() == SelectionType.SINGLE_SELECTION)
            {
                af.adapter.singleSelect = true;
            }
            if (af.getDialog() != null)
            {
                af.getDialog().onContentChanged();
            }
        }
    }

    /**
     * title is the label inserted into the criteriaNotFound message shown in the error view.
     */
    public final void showError(ServiceError error, String title)
    {
        showErrorView(error, getString(R.string.criteriaNotFound, title));
    }

    
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        contentView = inflater.inflate(R.layout.search_criteria_selection_dialog_fragment_layout, null);

        TextView text1 = (TextView)contentView.findViewById(R.id.text1);
        text1.setText(title);
        TextView text2 = (TextView)contentView.findViewById(R.id.text2);
        // The single-choice lists for makes, models and trims hide the "select one or more" line.
        if (criteria.getKey() == 1 ||
                criteria.getKey() == 2 ||
                criteria.getKey() == 3)
        {
            text2.setVisibility(View.GONE);
        }
        else
        {
            text2.setText(getString(R.string.selectOneOrMoreMessage, title));
        }
        
        progressBar = (ProgressBar)contentView.findViewById(R.id.progress);
        listView = (ListView)contentView.findViewById(R.id.listView);
        messageView = (TextView)contentView.findViewById(R.id.messageTextView);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Key 10 (sale dates) routes Done to SwitchClickListener with code 5 and has no Clear
        // button. Every other key uses BranchClickListener code 2 and gets Clear.
        if (criteria.getKey() == 10)
        {
            builder.setView(contentView)
                   .setPositiveButton(R.string.done, new SwitchClickListener(this, 5))
                   .setNegativeButton(R.string.cancel, null);
            return builder.create();
        }
        
        builder.setView(contentView)
               .setPositiveButton(R.string.done, new BranchClickListener(this, 2))
               .setNegativeButton(R.string.cancel, null)
               .setNeutralButton(R.string.clear, new DismissClickListener(FIRST_TYPE));
        
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this, dialog));
        return dialog;
    }

    
    @Override
    public void onStart()
    {
        super.onStart();
        
        // The key is read here but used only by the last branch, which passes it to
        // MakeCallbackBase.
        int key = criteria.getKey();
        
        if (((AmgSelectionFragment)this).criteria.getKey() == 1)
        {
            SearchCache mFacade = (SearchCache)apiClient;
            ResultCallback2 callback0 = new MakeCallback(((AmgSelectionFragment)this));
            mFacade.execute(new MakesSyncTask(callback0, mFacade));
        }
        else if (((AmgSelectionFragment)this).criteria.getKey() == 2)
        {
            // Models need the chosen make in pendingValue and trims need the chosen model; without
            // it, no task runs.
            if (((AmgSelectionFragment)this).pendingValue != null)
            {
                SearchCache mFacade = (SearchCache)apiClient;
                AmgMake param = (AmgMake)((AmgSelectionFragment)this).pendingValue;
                ResultCallback2 callback0 = new ModelCallback(((AmgSelectionFragment)this));
                mFacade.execute(new FetchModelsTask(mFacade, param, callback0));
            }
        }
        else if (((AmgSelectionFragment)this).criteria.getKey() == 3)
        {
            if (((AmgSelectionFragment)this).pendingValue != null)
            {
                SearchCache mFacade = (SearchCache)apiClient;
                AmgModel param = (AmgModel)((AmgSelectionFragment)this).pendingValue;
                ResultCallback2 callback0 = new TrimCallback(((AmgSelectionFragment)this));
                mFacade.execute(new FetchAmgTrimsTask(mFacade, param, callback0));
            }
        }
        else if (((AmgSelectionFragment)this).criteria.getKey() == FIRST_TYPE)
        {
            // buildYearList receives 1900. Each year becomes a criterion with the year as id and
            // name and the current time as cache time; for example, 2015 gives id 2015 and name
            // "2015".
            int year = 1900;
            ArrayList<Integer> years = YearPickerFragment.buildYearList(year);
            ArrayList<SearchCriterion> results = null;
            if (years.size() != 0)
            {
                results = new ArrayList<SearchCriterion>();
                Iterator localIterator = years.iterator();
                while (localIterator.hasNext())
                {
                    year = ((Integer)localIterator.next()).intValue();
                    final String name = Integer.toString(year);
                    long cacheMillis = System.currentTimeMillis();
                    results.add(new SearchCriterion(year, 0, cacheMillis, name));
                }
            }
            ((AmgSelectionFragment)this).showResults(results);
        }
        else
        {
            // All other keys load the shared criteria map, and MakeCallbackBase picks out the list
            // for this key.
            SearchCache mFacade = (SearchCache)apiClient;
            ResultCallback2 callback0 = new MakeCallbackBase(((AmgSelectionFragment)this), key);
            mFacade.execute(new CriteriaLoadTask(callback0, mFacade));
        }
    }
}
