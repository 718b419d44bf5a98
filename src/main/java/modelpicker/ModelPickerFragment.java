/*
 * Shows the models of a selected make as a single-choice, sectioned list for quick search.
 * onCreateView reads its state (criteria mapping, make and previously chosen model) from the
 * arguments and then from saved state. showCriteria later builds the adapter, re-checks the
 * earlier model and installs a SelectionHandler. Through that handler the selection callback
 * reaches this fragment's listener.
 */
package modelpicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.inventory.VehicleMake;
import app.inventory.VehicleModel;
import app.quicksearch2.SearchSelectionFragment;
import app.screens.ScreenName;
import app.search2.SearchCriteria;

import java.io.Serializable;
import java.util.ArrayList;

import listeners.ModelListener;
import listeners.ModelListSelectionHandler;

public class ModelPickerFragment extends SearchSelectionFragment<VehicleModel> implements Serializable
{
    private ModelListener listener;
    private ModelHeaderAdapter adapter;
    private VehicleMake selectedMake;
    private VehicleModel previousSelectedModel;

    /**
     * Returns the make's identifier as the only criteria name, or null while no make is set.
     */
    @Override
    public final String[] getCriteriaNames()
    {
        return selectedMake != null ? new String[]
        {
            String.valueOf(selectedMake.getIdentifier())
        } : null;
    }
    
    @Override
    public final void showCriteria()
    {
        adapter = new ModelHeaderAdapter(getActivity(), criterias);
        if (previousSelectedModel != null)
        {
            ArrayList<VehicleModel> selection = new ArrayList<VehicleModel>();
            selection.add(previousSelectedModel);
            // Re-checks the earlier choice so the list opens with it selected.
            adapter.checkItems(selection);
        }
        adapter.singleChoice = true;
        // Selection callbacks cast this handler back to SelectionHandler and read the fragment's
        // listener through getListener.
        adapter.selectionListener = new SelectionHandler(this);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        listView.setFastScrollEnabled(false);
        addListFooter();
    }
    
    /**
     * A key absent from the bundle sets its field to null, overwriting any earlier value.
     */
    public final void restoreState(Bundle savedInstanceState)
    {
        mapping = (SearchCriteria) savedInstanceState.getSerializable("MODEL_MAPPING_KEY");
        selectedMake = (VehicleMake) savedInstanceState.getSerializable("SELECTED_MAKE_KEY");
        previousSelectedModel = (VehicleModel) savedInstanceState.getSerializable("SELECTED_MODEL_KEY");
    }

    public final void setListener(ModelListener listener)
    {
        this.listener = listener;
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
        if (getArguments() != null)
        {
            // Arguments are applied first and saved state second, so saved state wins when it
            // holds the keys.
            restoreState(getArguments());
        }
        // Saved state is applied only when it has the mapping key; otherwise the values from the
        // arguments stay.
        if (savedInstanceState != null && savedInstanceState.containsKey("MODEL_MAPPING_KEY"))
        {
            restoreState(savedInstanceState);
        }
        return view;
    }

    /**
     * Static accessor to the private listener, used by the selection callback in the same package.
     */
    public static ModelListener getListener(ModelPickerFragment fragment)
    {
        return fragment.listener;
    }

    public static class SelectionHandler implements ModelListSelectionHandler<VehicleModel>
    {
        public final ModelPickerFragment fragment;

        SelectionHandler(ModelPickerFragment fragment)
        {
            this.fragment = fragment;
        }
    }

}
