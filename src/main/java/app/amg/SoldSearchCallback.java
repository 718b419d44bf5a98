/*
 * Handles the first page of a sold search for a SoldResultsFragment by replacing its vehicle list,
 * total count and paging flags, then showing the rows. Success and error are both ignored once the
 * fragment's activity is no longer active.
 */
package app.amg;

import amg.sales.InventorySearch;
import amg.sales.SoldTransaction;
import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class SoldSearchCallback implements ResultCallback2 {
   public final SoldResultsFragment owner;
   public final InventorySearch criteria;

   public SoldSearchCallback(SoldResultsFragment owner, InventorySearch criteria) {
      this.owner = owner;
      this.criteria = criteria;
   }

   @Override
   public final void onSuccess(Object data) {
      SoldTransaction transaction = (SoldTransaction)data;
      if (this.owner.isActivityActive()) {
         // Clearing this lets the fragment's onScroll start paging once rows are shown.
         this.owner.loadingMore = false;
         if (transaction != null) {
            if (transaction.getStats() != null) {
               this.owner.totalCount = transaction.getStats().getTotalRecords();
            }

            if (transaction.getVehicles() != null) {
               this.owner.vehicles = transaction.getVehicles();
               // A page shorter than the requested size ends paging; for example, asking for 25
               // and receiving 12 sets allLoaded.
               if (this.owner.vehicles.size() < this.criteria.getNumberOfRecords()) {
                  this.owner.allLoaded = true;
               }

               this.owner.showResults(this.owner.vehicles);
               this.owner.adapter.notifyDataSetChanged();
               // loadResults reset the start to the first page, so advancing by this page's size
               // points the next scroll request just past these rows.
               this.criteria.advanceStart(this.owner.vehicles.size());
            } else {
               // A transaction with no vehicle list is treated as an empty result and shows the
               // error view.
               this.owner.showError(null);
            }
         }
      }

   }

   @Override
   public final void onError(ServiceError error) {
      if (this.owner.isActivityActive()) {
         this.owner.loadingMore = false;
         this.owner.showError(error);
      }

   }
}
