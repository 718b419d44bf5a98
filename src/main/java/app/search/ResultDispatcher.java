/*
 * Runnable that passes a stored ServiceError to the sync task's callback through onError, letting
 * a request failure be posted through the owner.
 */
package app.search;

import app.model.ServiceError;

public final class ResultDispatcher implements Runnable {

   public final SyncSearchCriteriaTask parent;
   public final ServiceError result;


   public ResultDispatcher(SyncSearchCriteriaTask parent, ServiceError result) {
      this.parent = parent;
      this.result = result;
   }

   @Override
   public final void run() {
      this.parent.callback.onError(this.result);
   }
}
