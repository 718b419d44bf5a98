/*
 * Lists sold vehicles for the criteria from its arguments. onResume calls loadResults, which
 * fetches the first page through SoldSearchCallback; onScroll fetches further pages as the end of
 * the list comes into view. The callbacks and this fragment share vehicles, totalCount and the
 * flags loaded, loadingMore and allLoaded. The criteria's start is reset before a first page and
 * advanced by each page's size. Choosing a sort writes the matching server key into the criteria
 * and reloads from the start. Tapping a row turns every loaded vehicle into a search result and
 * sends a navigation event to open vehicle details.
 */
package app.amg;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.base3.BaseActivity;
import app.adapters.VehicleAdapter;
import amg.sales.InventorySearch;
import amg.sales.SoldTransaction;
import amg.sales.Vehicle;
import app.callbacks3.PartnerDrawerFragment;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.screens.AppScreen;
import app.screens.ScreenName;
import auction.result.SearchResult;
import app.selection.SelectionCallback;
import selectoption.SelectOption;
import app.util.AppUtils;

import java.util.ArrayList;

public class SoldResultsFragment extends SearchResultsFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
   public ListView listView;
   public ProgressBar progressBar;
   public ProgressBar footerProgressBar;
   /**
    * Set by showResults for a non-empty list and cleared by showError and by a new sort. While
    * set, loadResults redisplays the current list without a request, and scroll-page answers are
    * accepted only while it stays set.
    */
   public boolean loaded;
   /**
    * Set before each first-page or next-page request and cleared when its answer arrives. This
    * keeps onScroll from starting a second request in the meantime.
    */
   public boolean loadingMore;
   /**
    * Set when a page comes back shorter than requested, or when the list reaches totalCount; it
    * stops further scroll paging.
    */
   public boolean allLoaded;
   public VehicleAdapter adapter;
   public ArrayList<Vehicle> vehicles;
   public ArrayList<SelectOption> sortOptions2;
   public ArrayList<String> sortKeys;
   public int totalCount;
   /**
    * List scroll position, saved in onPause and on state save, and applied in showResults after
    * the adapter is set.
    */
   public Parcelable listState;

   @Override
   public final AppScreen getAnalyticsAppScreen() {
      return AppScreen.AMG;
   }

   /**
    * Stores the chosen index, sets the sort key at that same index, clears loaded and loads again
    * from the first page. For example, index 4 selects "soldAmt asc". sortKeys is filled by
    * getSortOptions, which the sort menu calls before showing this listener's dialog.
    */
   @Override
   public final SelectionCallback createSortListener() {
      return new SelectionCallback() {
         @Override
         public final void onIndexChanged(int index) {
            SoldResultsFragment fragment = SoldResultsFragment.this;
            fragment.sortIndex = index;
            fragment.criteria.setSortingCondition((String)fragment.sortKeys.get(fragment.sortIndex));
            SoldResultsFragment.this.loaded = false;
            SoldResultsFragment.this.loadResults();
         }

         @Override
         public final void onItemsChecked(boolean checked, int[] positions) {
         }
      };
   }

   @Override
   public final ArrayList<SelectOption> getSortOptions() {
      // The options are built once. sortKeys is filled only alongside them, and position n of each
      // list must refer to the same sort.
      if (this.sortOptions2 == null) {
         this.sortOptions2 = new ArrayList<>();
         this.sortOptions2.add(new SortOption(this.getString(R.string.soldDateAsc), 0));
         this.sortOptions2.add(new SortOption(this.getString(R.string.soldDateDesc), 1));
         this.sortOptions2.add(new SortOption(this.getString(R.string.auctionLocationAsc), 2));
         this.sortOptions2.add(new SortOption(this.getString(R.string.auctionLocationDesc), 3));
         this.sortOptions2.add(new SortOption(this.getString(R.string.priceAsc), 4));
         this.sortOptions2.add(new SortOption(this.getString(R.string.priceDesc), 5));
         this.sortOptions2.add(new SortOption(this.getString(R.string.odometerAsc), 6));
         this.sortOptions2.add(new SortOption(this.getString(R.string.odometerDesc), 7));
         // Sort conditions sent to the server, in the same order as the options above
         if (this.sortKeys == null) {
            this.sortKeys = new ArrayList<>();
            this.sortKeys.add("saleDate asc");
            this.sortKeys.add("saleDate desc");
            this.sortKeys.add("valnevexLcName asc");
            this.sortKeys.add("valnevexLcName desc");
            this.sortKeys.add("soldAmt asc");
            this.sortKeys.add("soldAmt desc");
            this.sortKeys.add("odm asc");
            this.sortKeys.add("odm desc");
         }
      }

      return this.sortOptions2;
   }

   @Override
   public final ScreenName getAnalyticsScreenName() {
      return ScreenName.AMG_SEARCH_RESULTS_SOLD;
   }

   @Override
   public final boolean shouldShowPartnerDrawer() {
      return false;
   }

   @Override
   public final int getDefaultSortIndex() {
      // Index 1 is sold date descending, matching the key "saleDate desc".
      return 1;
   }

   @Override
   public final boolean hasResults() {
      // Shows a "no results" info dialog itself before returning false, so callers only need to
      // check the result.
      if (this.vehicles != null && !this.vehicles.isEmpty()) {
         return true;
      } else {
         this.showInfoDialog(this.getString(R.string.sold), this.getString(R.string.noSearchResults));
         return false;
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (savedInstanceState != null) {
         this.listState = savedInstanceState.getParcelable("LIST_STATE");
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.amg_sold_fragment_layout, container, false);
      View footer = inflater.inflate(R.layout.list_view_footer_layout, null);
      this.footerProgressBar = (ProgressBar)footer.findViewById(R.id.footerProgressBar);
      this.progressBar = (ProgressBar)view.findViewById(R.id.progress);
      this.listView = (ListView)view.findViewById(R.id.listView);
      // The footer holds the small progress bar shown while a further page loads.
      this.listView.addFooterView(footer);
      if (this.getArguments() != null) {
         this.criteria = (InventorySearch)this.getArguments().getSerializable("amgSearchCriteria");
      }

      return view;
   }

   /**
    * A fresh load happens only when loaded is false. Otherwise the cached list is shown again, or
    * the error view is shown when the list is empty.
    */
   public final void loadResults() {
      if (!this.loaded) {
         this.progressBar.setVisibility(View.VISIBLE);
         this.listView.setVisibility(View.GONE);
         this.hideMessageView();
         if (this.criteria != null) {
            // Resets the start so the request fetches the first page. Setting loadingMore here
            // keeps onScroll from paging until SoldSearchCallback answers.
            this.criteria.resetStart();
            this.allLoaded = false;
            this.loadingMore = true;
            // A page size of 0 falls back to the app's recordsPerPage setting.
            if (this.criteria.getNumberOfRecords() == 0) {
               this.criteria.setNumberOfRecords(this.getAppSettings().recordsPerPage);
            }

            PartnerDrawerFragment.getSearchCache().loadSoldTransaction(this.criteria, new SoldSearchCallback(this, this.criteria));
         }

      } else if (this.vehicles != null && !this.vehicles.isEmpty()) {
         this.showResults(this.vehicles);
      } else {
         this.showError(null);
      }
   }

   public final void showResults(ArrayList<Vehicle> results) {
      if (this.isActivityActive()) {
         if (results != null && !results.isEmpty()) {
            this.vehicles = results;
            this.loaded = true;
            this.progressBar.setVisibility(View.GONE);
            // The adapter is created once; later loads hand it the new list and notify it.
            if (this.adapter == null) {
               this.adapter = new VehicleAdapter(this.getActivity(), this.vehicles);
            } else {
               this.adapter.vehicles = this.vehicles;
               this.adapter.notifyDataSetChanged();
            }

            this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            this.listView.setAdapter(this.adapter);
            this.listView.setVisibility(View.VISIBLE);
            this.listView.setOnItemClickListener(this);
            this.listView.setOnScrollListener(this);
            AppUtils.fadeIn(this.listView);
            // Applying the saved position after setAdapter returns the user to where they were
            // before a pause or recreation.
            if (this.listState != null) {
               this.listView.onRestoreInstanceState(this.listState);
            }

            // Rebuilds the host's menu so the chart option's enabled state reflects that data now
            // exists.
            this.getActivity().invalidateOptionsMenu();
         } else {
            this.showError(null);
         }
      }
   }

   public final void showError(ServiceError error) {
      if (this.isActivityActive()) {
         // Clearing loaded makes the next onResume try a fresh load.
         this.loaded = false;
         this.progressBar.setVisibility(View.GONE);
         this.listView.setVisibility(View.GONE);
         this.hideMessageView();
         // Both years non-zero means a year range was known, so the message is "no data found".
         // Otherwise it reports that the VIN or stock number could not be decoded.
         if (this.criteria.getYearFrom() != 0 && this.criteria.getYearTo() != 0) {
            this.showMessageView(error, this.getString(R.string.noAMGDataFound));
         } else {
            this.showMessageView(error, this.getString(R.string.unableToDecodeVinOrStockNum));
         }

         this.getActivity().invalidateOptionsMenu();
      }
   }

   @Override
   public final void onStart() {
      super.onStart();
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Each loaded vehicle is copied into a SearchResult field by field. A null vehicle becomes a
      // null entry, so positions still line up with the list rows.
      ArrayList<Vehicle> soldVehicles = this.vehicles;
      ArrayList<SearchResult> results = null;
      if (soldVehicles != null) {
         results = new ArrayList<>();
         for (Vehicle vehicle : soldVehicles) {
            SearchResult result;
            if (vehicle == null) {
               result = null;
            } else {
               result = new SearchResult();
               result.setVid(vehicle.getVid());
               result.setVin(vehicle.getVin());
               result.setYear(vehicle.getYearString());
               result.setMakeName(vehicle.getMkName());
               result.setModelName(vehicle.getMdName());
               result.setSeriesName(vehicle.getSDesc());
               result.setOdometer(vehicle.getOdm());
               result.setExteriorColor(vehicle.getColor());
               result.setEngine(vehicle.getEngName());
               result.setTransmission(vehicle.getTrnsmType());
               result.setRunlistEventDate(vehicle.getSaleDate());
               result.setRunlistLocationName(vehicle.getValnevexLcName());
               result.setHighBid(vehicle.getSoldAmt());
               result.setGrade(vehicle.getAmgDS());
            }

            results.add(result);
         }
      }

      // The footer row's position equals the list size, so tapping it returns without navigating.
      if (results == null || position >= results.size()) {
         return;
      }

      SearchResult selected = results.get(position);
      NavigationEvent event = new NavigationEvent("SEARCH", "OPEN_VEHICLE_DETAILS");
      event.putParam(selected.getVid(), "vehicleId");
      // The event carries the tapped vehicle's id along with the ids of every loaded result.
      event.putParam(SearchResult.toVidArray(results), "RESULTS_KEY");
      this.listener.onNavigationEvent(event, (BaseActivity)this.getActivity());
   }

   @Override
   public final void onPause() {
      super.onPause();
      if (this.listView != null) {
         // Capturing the position here lets showResults restore it when onResume reloads or
         // redisplays the list.
         this.listState = this.listView.onSaveInstanceState();
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      this.loadResults();
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if (this.listView != null) {
         outState.putParcelable("LIST_STATE", this.listView.onSaveInstanceState());
      }

   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
   }

   // Requests the next page once the end of the loaded list is reached
   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // Pages when the visible rows reach the second-to-last loaded row. For example, with 25
      // vehicles, a first visible row of 20 and 4 visible rows, 24 >= 24 triggers a request,
      // unless every page is loaded or a request is already running.
      if (this.vehicles != null && firstVisibleItem + visibleItemCount >= this.vehicles.size() - 1 && !this.allLoaded && !this.loadingMore) {
         this.loadingMore = true;
         this.footerProgressBar.setVisibility(View.VISIBLE);
         // A sort before the answer loads anew, so the answer is then left out: a sort clears
         // loaded, and its first page brings a new list.
         final ArrayList<Vehicle> shown = this.vehicles;
         PartnerDrawerFragment.getSearchCache().loadSoldTransaction(this.criteria, new ResultCallback2() {
            @Override
            public final void onError(ServiceError error) {
               if (SoldResultsFragment.this.isActivityActive() && SoldResultsFragment.this.loaded && SoldResultsFragment.this.vehicles == shown) {
                  SoldResultsFragment.this.loadingMore = false;
                  SoldResultsFragment.this.footerProgressBar.setVisibility(View.GONE);
                  SoldResultsFragment.this.showError(error);
               }
            }

            @Override
            public final void onSuccess(Object data) {
               SoldTransaction transaction = (SoldTransaction)data;
               if (SoldResultsFragment.this.isActivityActive() && SoldResultsFragment.this.loaded && SoldResultsFragment.this.vehicles == shown) {
                  SoldResultsFragment.this.loadingMore = false;
                  SoldResultsFragment.this.footerProgressBar.setVisibility(View.GONE);
                  if (transaction != null) {
                     if (transaction.getStats() != null) {
                        SoldResultsFragment.this.totalCount = transaction.getStats().getTotalRecords();
                     }

                     if (transaction.getVehicles() != null) {
                        // The start moves past the rows just received, so the next scroll request
                        // continues after them.
                        SoldResultsFragment.this.criteria.advanceStart(transaction.getVehicles().size());
                        SoldResultsFragment.this.vehicles.addAll(transaction.getVehicles());
                        // With totalCount 60, 50 shown and a page of 10, the list reaches 60 and
                        // paging stops.
                        if (SoldResultsFragment.this.vehicles.size() >= SoldResultsFragment.this.totalCount) {
                           SoldResultsFragment.this.allLoaded = true;
                        }

                        SoldResultsFragment.this.adapter.notifyDataSetChanged();
                     }
                  }
               }

            }
         });
      }

   }
}
