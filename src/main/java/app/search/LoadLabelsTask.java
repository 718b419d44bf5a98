/*
 * Serves the "lbln" values for the current private label from the local store when their update
 * record exists and is not stale. Otherwise, or when the store returns null, it hands the same
 * owner and callback to a new FetchLabelsTask through owner.execute.
 */
package app.search;

import app.callback.ResultCallback2;
import app.db.search.SearchCriteriaValueDao;
import app.entity.BaseEntity;
import app.search.criteria.LocationLoadCallback;
import reporting.ErrorReporter;
import app.task.SafeTask;

import java.util.ArrayList;

public final class LoadLabelsTask extends SafeTask {

   public final SearchManager owner;
   public final ResultCallback2 callback;

   /**
    * The LocationLoadCallback is kept as a ResultCallback2, so the list and any error reach it
    * through that interface.
    */
   public LoadLabelsTask(SearchManager owner, LocationLoadCallback callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public final void execute() {
      BaseEntity lastUpdate = this.owner.dataCache.getCriteriaValueUpdate(this.owner.sessionManager.getPrivateLabelType(), "lbln");
      boolean cached = false;
      if (lastUpdate != null && !lastUpdate.isStale(this.owner.appConfig.auctionDateAndLaneSearchStaleTime)) {
         cached = true;
      }

      if (cached) {
         SearchCriteriaValueDao criteriaDao = (SearchCriteriaValueDao) this.owner.makeStore;
         int privateLabelId = this.owner.sessionManager.getPrivateLabelType();
         // A null result falls through to a network fetch even when the update record is fresh.
         ArrayList labels = criteriaDao.findValues("lbln", privateLabelId, true);
         if (labels != null) {
            SearchManager.deliverList(this.owner, this.callback, labels);
            return;
         }
      }

      SearchManager model = this.owner;
      ResultCallback2 callback = this.callback;
      model.execute(new FetchLabelsTask(model, callback));
   }

   @Override
   public final void onError(Exception exception) {
      SearchManager model = this.owner;
      // Unlike the fetch task, this reports without checking the callback for null.
      ErrorReporter.report(model.errorParser, null, exception, null, model, this.callback);
   }
}
