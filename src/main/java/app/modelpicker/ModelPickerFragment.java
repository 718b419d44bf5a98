/*
 * Shows the models of a selected make as a single-choice list grouped by letter once search
 * results load, and pre-checks any model chosen earlier. The selected make, model and criteria
 * mapping are read first from the fragment arguments and then from saved state. A selection in the
 * list passes through ModelHeaderAdapter and ModelSelectionListener to this fragment's
 * selectionListener.
 */
package app.modelpicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import search.SearchResultsFragment;

import app.callbacks.LoadCallbacks;
import app.screens.ScreenName;
import app.search2.SearchCriteria;
import amg.sales.AmgMake;
import amg.sales.AmgModel;

import java.util.ArrayList;

public class ModelPickerFragment extends SearchResultsFragment<AmgModel>
{
	public ModelHeaderAdapter adapter;
	/**
	 * Must be assigned before the user picks a row, because the wrapper given to the adapter calls
	 * it without a null check.
	 */
	public LoadCallbacks selectionListener;
	public AmgMake selectedMake;
	public AmgModel selectedModel;
	
	@Override
	public final Object createAdapter()
	{
		return selectedMake;
	}

  @Override
  public final void onResultsLoaded()
	{	
	  adapter = new ModelHeaderAdapter(getActivity(), results);
	  
	  // markChecked takes a list, so the single restored model is wrapped in a one-element list.
	  if (selectedModel != null)
    {
  	  ArrayList<AmgModel> models = new ArrayList<AmgModel>();
  	  models.add(selectedModel);
  	  adapter.markChecked(models);
    }
	  
	  adapter.singleChoiceMode = true;
	  // A load of exactly one model arrives through onUpdate; any other count arrives through
	  // onStart2.
	  adapter.selectionListener2 = new LoadCallbacks()
    {
      @Override
      public final void onStart2()
      {
        selectionListener.onStart2();
      }

      @Override
      public final void onUpdate(AmgModel item) 
      {
        // Ignore null selections
        if (item != null) {
          selectionListener.onUpdate(item);
        }
      }
    };
        
    listView.setAdapter(adapter);
    listView.setVisibility(View.VISIBLE);
    listView.setFastScrollEnabled(false);
    addQuickSearchFooter();
	}

  public final void restoreSelection(Bundle args2)
  {
    // Bundle.getSerializable returns null for an absent key, so a missing entry clears the
    // matching field.
    criteriaMapping = (SearchCriteria)args2.getSerializable("MODEL_MAPPING_KEY");
    selectedMake = (AmgMake)args2.getSerializable("SELECTED_MAKE_KEY");
    selectedModel = (AmgModel)args2.getSerializable("SELECTED_MODEL_KEY");
  }

  @Override
  public final ScreenName getAnalyticsScreenName()
  {
    return ScreenName.QUICK_SEARCH_MODEL;
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
  {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    Bundle args = getArguments();
    
    if (args != null) {
      restoreSelection(args);
    }
    
    // Saved state is applied after the arguments only when it holds the selection keys, so it
    // then wins for every key.
    if (savedInstanceState != null && savedInstanceState.containsKey("MODEL_MAPPING_KEY")) {
      restoreSelection(savedInstanceState);
    }
    
    return view;
  }
}
