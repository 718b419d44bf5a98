/*
 * Loads catalog data for the current vehicle in the background and renders it as a flat list of
 * rows. Each category becomes a colored header row, optionally followed by a label per
 * subcategory, then one row per detail. startLoad hands the vehicle id, code and a callback to a
 * loader on the sync manager's executor. The callback then builds the rows, shows a no-information
 * state when nothing came back, or shows a load error.
 */
package catalog2;

import android.view.View;

import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.chrome.ChromeCategory;
import app.chrome.ChromeData;
import app.chrome.ChromeDetail;
import app.chrome.ChromeSubCategory;
import app.model.ServiceError;
import app.vehicle.sync.ChromeDataLoader;
import app.vehicle.sync.VehicleSyncManager;

import com.valnevex.marketplace.R;

import java.util.Collections;

import ui.widget.DarkStackedRow;
import ui.widget.LevelLabel;
import vehicledetails.BaseDetailsFragment;

public class VehicleListFragment extends BaseDetailsFragment
{
    /**
     * Indent level passed to every row added here, so all rows sit at the same level.
     */
    public static final int defaultLevel = 0;
    
    @Override
    public final void startLoad(boolean force)
    {
        super.startLoad(force);
        VehicleSyncManager syncManager = PartnerDrawerFragment.getVehicleSyncManager();
        long vehicleId = viewModel.vehicleId;
        String vehicleCode = viewModel.vin;
        ResultCallback2 callback = new ResultCallback2()
        {
            
            @Override
            public void onSuccess(Object data)
            {
                ChromeData result = (ChromeData) data;
                // Results can arrive after the screen is gone, so nothing is touched unless the
                // activity is still active.
                if (isActivityActive())
                {
                    if (result != null && result.hasData())
                    {
                        showEmptyState();
                        clearViews();
                        // Sorts the result's own lists in place, so the data held by result is
                        // reordered too; e.g. categories with display orders 3 and 1 end up in the
                        // order 1, 3.
                        Collections.sort(result.getData(), new MakeComparator());
                        for (ChromeCategory make : result.getData())
                        {
                            String catalogName = make.getName();
                            String legend = make.getDisclaimer();
                            DarkStackedRow catView = new DarkStackedRow(getActivity(), catalogName, legend);
                            catView.setVisibility(View.VISIBLE);
                            contentLayout.addView(catView);
                            catView.setBackgroundColor(getResources().getColor(R.color.MainColor));
                            Collections.sort(make.getSubCategories(), new ModelGroupComparator());
                            for (ChromeSubCategory group : make.getSubCategories())
                            {
                                // Subcategory label rows are optional per category, but each
                                // subcategory's details are rendered either way.
                                if (make.getShowSubCategories())
                                {
                                    addLabelRow(defaultLevel, group.getName()).setLevel(LevelLabel.Level.ONE);
                                }
                                for (ChromeDetail detail : group.getDetails())
                                {
                                    // Details with an attribute get a label and value row; the
                                    // others show only their value.
                                    if (detail.hasAttribute())
                                    {
                                        String label = detail.getAttribute();
                                        String value = detail.getValue();
                                        addDetailRow(defaultLevel, label, value);
                                    }
                                    else
                                    {
                                        String extraDetail = detail.getValue();
                                        addValueRow(defaultLevel, extraDetail);
                                    }
                                }
                            }
                        }
                        showDelayedContent();
                    }
                    else
                    {
                        // Reached for a null result as well as for one without data.
                        showNoInformation();
                    }
                }
            }
            
            @Override
            public void onError(ServiceError error)
            {
                // Skips the error display when hasError is already set.
                if (isActivityActive() && !hasError)
                {
                    showLoadError();
                }
            }
        };
        // The loader receives the force flag, vehicle id and code, and its outcome reaches the
        // callback above through onSuccess or onError.
        syncManager.executors.get(11).submit(new ChromeDataLoader(syncManager, force, vehicleId, callback, vehicleCode));
        
    }
}
