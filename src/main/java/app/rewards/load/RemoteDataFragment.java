/*
 * Starts the base fragment's load, then submits a StatementsLoader for the view model's vehicle to
 * the sync manager's executor stored under 10, passing clearCache through; the callback updates
 * views only while the activity is active.
 */
package app.rewards.load;

import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.statement.Statements;
import app.vehicle.sync.StatementsLoader;
import app.vehicle.sync.VehicleSyncManager;
import vehicledetails.BaseDetailsFragment;

/**
 * Loads the statements for the shown vehicle on a sync executor and shows one row per statement.
 */
public class RemoteDataFragment extends BaseDetailsFragment {

   @Override
   public void startLoad(boolean clearCache) {
      super.startLoad(clearCache);

      VehicleSyncManager syncManager = PartnerDrawerFragment.getVehicleSyncManager();
      long vehicleId = viewModel.vehicleId;
      ResultCallback2 callback = new ResultCallback2() {
         @Override
         public void onError(ServiceError error) {
            if (isActivityActive() && !hasError) {
               showLoadError();
            }
         }

         @Override
         public void onSuccess(Object result) {
            Statements statements = (Statements) result;
            // Results that arrive after the activity has gone are dropped without touching any
            // view.
            if (!isActivityActive()) {
               return;
            }

            // With statements, old rows are cleared before one row is added per statement and the
            // content is revealed; a result without statements shows the no-information state
            // instead.
            if (statements.hasStatements()) {
               showEmptyState();
               clearViews();
               for (String statement : statements.getStatements()) {
                  addValueRow(0, statement);
               }
               showDelayedContent();
            } else {
               showNoInformation();
            }
         }
      };
      syncManager.executors.get(10).submit(new StatementsLoader(syncManager, clearCache, vehicleId, callback));
   }
}
