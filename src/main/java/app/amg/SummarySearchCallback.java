/*
 * Handles the stats-only search for an AmgSummaryFragment. When stats arrive it stores them in
 * telreVio, records the criteria as a recent search through the search cache, reveals the summary
 * view and queues the first search-results tutorial. Missing stats or a service error show the
 * fragment's error view instead. Both outcomes are ignored once the fragment's activity is no
 * longer active.
 */
package app.amg;

import android.view.View;

import amg.sales.SoldTransaction;
import app.callbacks3.PartnerDrawerFragment;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.search.cache.SearchCache;
import app.search.cache.SaveRecentSearchTask;
import app.tutorial.TutorialManager;
import app.tutorial2.SearchResultsTutorial;
import app.util.AppUtils;

public final class SummarySearchCallback implements ResultCallback2 {
   public final AmgSummaryFragment fragment;

   public SummarySearchCallback(AmgSummaryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onSuccess(Object data) {
      SoldTransaction transaction = (SoldTransaction)data;
      if (this.fragment.isActivityActive()) {
         // statsOnly is set on success and on error alike.
         this.fragment.statsOnly = true;
         if (transaction != null && transaction.getStats() != null) {
            // A non-null telreVio is what enables the chart option while the summary page is
            // current.
            this.fragment.telreVio = transaction.getStats();
            SearchCache service = PartnerDrawerFragment.getSearchCache();
            // Only a search that returned stats is saved as a recent search.
            service.execute(new SaveRecentSearchTask(service, this.fragment.criteria));
            this.fragment.summaryView.setVisibility(View.VISIBLE);
            this.fragment.progressBar.setVisibility(View.GONE);
            this.fragment.summaryView.setTelreVio(this.fragment.telreVio);
            AppUtils.fadeIn(this.fragment.summaryView);
            TutorialManager tutorials = PartnerDrawerFragment.getTutorialManager();
            SearchResultsTutorial tutorial = new SearchResultsTutorial(0);
            // The tutorial is queued on the shared manager, which then shows any pending tutorials
            // over this fragment.
            tutorials.pendingTutorials.add(tutorial);
            tutorials.showTutorials(this.fragment);
         } else {
            this.fragment.showError(null);
         }
      }

   }

   @Override
   public final void onError(ServiceError error) {
      if (this.fragment.isActivityActive()) {
         this.fragment.statsOnly = true;
         this.fragment.showError(error);
      }

   }
}
