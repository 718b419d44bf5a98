/*
 * Finishes the second loading stage for SavedSearchesFragment, holding the fragment and the
 * classic searches from the first stage. Success passes the results to onSearchesLoaded. On
 * failure it shows the classic searches alone, or puts the fragment into its failed state when
 * there are none.
 */
package app.savedsearches;

import android.view.View;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.views.lastupdatedview.LastUpdatedView;

import app.callback.ResultCallback2;
import app.model.ServiceError;

import java.util.ArrayList;
import java.util.Date;

public final class SavedSearchesLoadCallback implements ResultCallback2
{
  public final SavedSearchesFragment fragment;
  /**
   * Classic searches from the first stage, checked only on failure to decide whether anything can
   * still be shown.
   */
  public final ArrayList list;


  @Override
  public final void onError(ServiceError error)
  {
    if (!list.isEmpty()) {
      // classic searches are available, so show them without new wave searches
      SavedSearchesFragment.onSearchesLoaded(fragment, new ArrayList<>());
    }
    else {
      SavedSearchesFragment target = fragment;

      // Failure handling stops here once the activity is inactive.
      if (!target.isActivityActive()) {
        return;
      }
      target.progressBar.setVisibility(View.GONE);
      target.lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdateFailedState);
      LastUpdatedView lastupdatedview = target.lastUpdatedView;
      Date date = new Date(target.getRemoteConfig().getLastUpdateDate());
      lastupdatedview.setLastUpdatedDate(date);
      target.lastUpdatedView.updateDisplay();
      // loaded stays false, so the next onStart fetches again.
      target.loading = false;
      // A non-null savedSearches gets an alert over the current content. Otherwise the list is
      // hidden and the error goes into the message view.
      if (target.savedSearches != null) {
        target.showErrorAlert(error, target.getString(R.string.savedSearchesDownloadFailed));
      }
      else {

        target.listView.setVisibility(View.GONE);
        target.showMessageView(error, target.getString(R.string.savedSearchesDownloadFailed));
      }
    }
  }



  @Override
  public final void onSuccess(Object result)
  {
    ArrayList arraylist = (ArrayList) result;
    SavedSearchesFragment.onSearchesLoaded(fragment, arraylist);
  }

  public SavedSearchesLoadCallback(SavedSearchesFragment savedsearchesfragment, ArrayList arraylist)
  {
    fragment = savedsearchesfragment;
    list = arraylist;
  }
}
