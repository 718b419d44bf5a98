/*
 * Shows the results of one vehicle inventory search as a pager of up to three child pages:
 * summary, sold and available. Each page is built lazily from the same criteria, which arrive in
 * this fragment's arguments. When the criteria hold only a VIN, a trim lookup starts through the
 * shared search cache and the pager shows a single decoding page; showResultsDialog then offers a
 * list of trims, and onResume reopens it from the copy kept in savedData. One action item opens
 * save, sort and chart options; sort and chart act on the page tracked by currentTab.
 */
package app.amg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.chart.ChartActivity;

import amg.sales.InventorySearch;
import amg.sales.YearMakeModelTrim;
import app.callbacks3.PartnerDrawerFragment;
import app.listdialog.MultiChoiceListDialogFragment;
import app.ui.menu.SelectableMenuProvider;
import androidx.core.internal.view.SupportMenuItem;
import app.screens.AppScreen;
import app.screens.ScreenName;
import selectoption.SelectOption;
import app.util.AppUtils;
import vehicle.selection.YmmsSelectionDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class AmgSearchResultsFragment extends PartnerDrawerFragment implements ViewPager.OnPageChangeListener, SelectableMenuProvider.MenuSelectionListener {
   /**
    * Set once in the static block to the class's canonical name.
    */
   public static final String TAG;
   public ViewPager viewPager;
   public TextView titleTextView;
   public InventorySearch searchCriteria;
   public SelectableMenuProvider optionsMenuHelper;
   /**
    * Restored from the saved state or created empty in onCreateView, and stays null when there are
    * no arguments. It holds a trim list under "AMG_YMMS_DATA_KEY", which onResume reads. It is
    * cleared once the dialog shows, and onSaveInstanceState writes it only when non-empty.
    */
   public Bundle savedData;
   public AmgSummaryFragment summaryFragment;
   public SoldResultsFragment soldFragment;
   public AvailableResultsFragment availableFragment;
   public YmmsSelectionDialogFragment resultsDialog;
   public EditText nameEditText;
   public PagerTitleStrip pagerTitleStrip;
   /**
    * Page index: 0 is summary, 1 is sold, 2 is available. Set in onPageSelected, it decides
    * whether sort is offered, which page sort acts on, and whether chart is enabled.
    */
   public int currentTab = 0;

   @Override
   public final AppScreen getAnalyticsAppScreen() {
      return AppScreen.AMG;
   }

   /**
    * Returns null for null criteria or when either year is 0. Otherwise it joins the year or year
    * range with the make, model and trim names, skipping any part whose id is -999999 or lower or
    * whose name is null or empty. For example, years 2015 to 2018, make "Ford", model "F-150" and
    * no trim give "2015 - 2018 Ford F-150 ", with a trailing space.
    */
   public static String describeCriteria(InventorySearch criteria) {
      if (criteria == null) {
         return null;
      } else if (criteria.getYearFrom() != 0 && criteria.getYearTo() != 0) {
         StringBuilder builder = new StringBuilder();
         if (criteria.getYearFrom() > -999999) {
            builder.append(criteria.getYearFrom());
            // Equal years print once, so 2016 to 2016 gives "2016 ".
            if (criteria.getYearFrom() != criteria.getYearTo()) {
               builder.append(" - ");
               builder.append(criteria.getYearTo());
            }

            builder.append(" ");
         }

         if (criteria.getMakeId() > -999999 && criteria.getMakeName() != null && !criteria.getMakeName().isEmpty()) {
            builder.append(criteria.getMakeName());
            builder.append(" ");
         }

         if (criteria.getModelId() > -999999 && criteria.getModelName() != null && !criteria.getModelName().isEmpty()) {
            builder.append(criteria.getModelName());
            builder.append(" ");
         }

         if (criteria.getTrimId() > -999999 && criteria.getTrimName() != null && !criteria.getTrimName().isEmpty()) {
            builder.append(criteria.getTrimName());
         }

         return builder.toString();
      } else {
         return null;
      }
   }

   /**
    * Like the sold and summary getters below, it creates the page once with the criteria under
    * "amgSearchCriteria" and caches it. The pager, the menu and the chart therefore share one
    * instance per page, and instantiateItem overwrites the cache when the fragment manager
    * restores a different instance.
    */
   public final AvailableResultsFragment getAvailableFragment() {
      if (this.availableFragment == null) {
         Bundle arguments = new Bundle();
         arguments.putSerializable("amgSearchCriteria", this.searchCriteria);
         AvailableResultsFragment fragment = new AvailableResultsFragment();
         fragment.setArguments(arguments);
         this.availableFragment = fragment;
      }

      return this.availableFragment;
   }

   public final SoldResultsFragment getSoldFragment() {
      if (this.soldFragment == null) {
         Bundle arguments = new Bundle();
         arguments.putSerializable("amgSearchCriteria", this.searchCriteria);
         SoldResultsFragment fragment = new SoldResultsFragment();
         fragment.setArguments(arguments);
         this.soldFragment = fragment;
      }

      return this.soldFragment;
   }

   public final AmgSummaryFragment getSummaryFragment() {
      if (this.summaryFragment == null) {
         Bundle arguments = new Bundle();
         arguments.putSerializable("amgSearchCriteria", this.searchCriteria);
         AmgSummaryFragment fragment = new AmgSummaryFragment();
         fragment.setArguments(arguments);
         this.summaryFragment = fragment;
      }

      return this.summaryFragment;
   }

   public static AmgSearchResultsFragment newInstance() {
      return new AmgSearchResultsFragment();
   }

   /**
    * The criteria go under the key that onCreateView and every child page read. An instance from
    * newInstance has no arguments, so onCreateView leaves searchCriteria and savedData null.
    */
   public static AmgSearchResultsFragment createWithCriteria(InventorySearch criteria) {
      Bundle arguments = new Bundle();
      arguments.putSerializable("amgSearchCriteria", criteria);
      AmgSearchResultsFragment fragment = new AmgSearchResultsFragment();
      fragment.setArguments(arguments);
      return fragment;
   }

   @Override
   public final ScreenName getAnalyticsScreenName() {
      return ScreenName.AMG_SEARCH_RESULTS_SUMMARY;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without this call the options menu callbacks below are not invoked for this fragment.
      this.setHasOptionsMenu(true);
   }

   @Override
   public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      if (this.isActivityActive()) {
         super.onCreateOptionsMenu(menu, inflater);
         // Item 100 holds the save (3300), sort (4400) and chart (5500) options. These ids must
         // match onMenuItemClick and isOptionEnabled.
         MenuItem moreItem = menu.add(0, 100, 0, this.getString(R.string.more)).setIcon(R.drawable.ic_more);
         moreItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
         SelectableMenuProvider provider = new SelectableMenuProvider(this.getActivity());
         provider.addOption(3300, R.string.save, R.drawable.ic_action_save);
         // Sort is left out on the summary page. onPageSelected invalidates the menu, so this list
         // is rebuilt for each page.
         if (this.currentTab != 0) {
            provider.addOption(4400, R.string.sort, R.drawable.ic_action_sort);
         }

         provider.addOption(5500, R.string.chart, R.drawable.ic_amg);
         this.optionsMenuHelper = provider;
         // Routes option clicks and the isOptionEnabled checks to this fragment; onDestroy clears
         // the listener again.
         this.optionsMenuHelper.selectionListener = this;
         // The action provider can only be attached to a SupportMenuItem; with any other item the
         // three options have no provider.
         if (moreItem instanceof SupportMenuItem) {
            ((SupportMenuItem)moreItem).setSupportActionProvider(this.optionsMenuHelper);
         }

      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      boolean decoding = false;
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         // The criteria field keeps its previous value when the arguments carry no criteria.
         if (arguments.getSerializable("amgSearchCriteria") != null) {
            this.searchCriteria = (InventorySearch)this.getArguments().getSerializable("amgSearchCriteria");
         }

         // A saved bundle from a recreation takes priority, so a pending trim list survives
         // rotation.
         if (savedInstanceState != null && savedInstanceState.getBundle("AMG_SAVED_DATA_KEY") != null) {
            this.savedData = savedInstanceState.getBundle("AMG_SAVED_DATA_KEY");
         } else {
            this.savedData = new Bundle();
         }
      }

      // A search by VIN alone must be decoded into year, make and model first
      if (this.searchCriteria != null && this.searchCriteria.getVin() != null && this.searchCriteria.getVin().trim().length() > 0 && this.searchCriteria.getMakeId() == -999999 && this.searchCriteria.getModelId() == -999999 && this.searchCriteria.getYearFrom() == -999999 && this.searchCriteria.getYearTo() == -999999) {
         decoding = true;
      }

      if (decoding) {
         InventorySearch criteria = this.searchCriteria;
         // Starts the VIN trim lookup with a new YmmsResultsCallback that holds this fragment and
         // the criteria.
         PartnerDrawerFragment.getSearchCache().loadTrim(criteria, false, new YmmsResultsCallback(this, criteria, this));
      }

      View view = inflater.inflate(R.layout.amg_search_results_fragment_layout, container, false);
      this.viewPager = (ViewPager)view.findViewById(R.id.pager);
      ViewPager pager = this.viewPager;
    @SuppressWarnings("deprecation")
	ResultsPagerAdapter adapter = new ResultsPagerAdapter(this.getChildFragmentManager(), decoding);
      pager.setAdapter(adapter);
      this.viewPager.setOnPageChangeListener(this);
      // A pager never has more than three pages, so this limit keeps every page's view alive as
      // the user swipes.
      this.viewPager.setOffscreenPageLimit(3);
      this.pagerTitleStrip = (PagerTitleStrip)view.findViewById(R.id.pager_title_strip);
      this.titleTextView = (TextView)view.findViewById(R.id.titleTextView);
      AppUtils.styleTitleStrip(this.pagerTitleStrip, this.getActivity());
      // The title stays at its layout default when the criteria give no description, for example
      // when a year is 0.
      String title = describeCriteria(this.searchCriteria);
      if (title != null) {
         this.titleTextView.setText(title);
      }

      if (decoding) {
         this.runOnUiQueue(new androidx.activity.MainThreadTask(this, 12));
      }

      return view;
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Detaches the menu provider's listener so that no later menu callback reaches a destroyed
      // fragment.
      if (this.optionsMenuHelper != null) {
         this.optionsMenuHelper.selectionListener = null;
      }

   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      SearchResultsFragment tabFragment = null;
      switch(item.getItemId()) {
      case 3300:
         // Save asks for a name in a dialog. The EditText is kept in nameEditText and is replaced
         // each time the dialog opens.
         AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
         LayoutInflater layoutInflater = this.getActivity().getLayoutInflater();
         View dialogView = layoutInflater.inflate(R.layout.amg_save_name_dialog_layout, null);
         ((TextView)dialogView.findViewById(R.id.text1)).setText(this.getString(R.string.amgSaveSearchTitle));
         ((TextView)dialogView.findViewById(R.id.text2)).setText(this.getString(R.string.amgSaveSearchMessage));
         this.nameEditText = (EditText)dialogView.findViewById(R.id.nameEditText);
         builder.setView(dialogView).setPositiveButton(R.string.ok, new ConfirmClickListener(this)).setNegativeButton(R.string.cancel, new CancelClickListener());
         AlertDialog dialog = builder.create();
         dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
         dialog.show();
         // This runs after show() because the dialog's buttons exist only once it is shown. With
         // no saved name, OK starts disabled.
         if (this.searchCriteria != null && !TextUtils.isEmpty(this.searchCriteria.getName())) {
            this.nameEditText.setText(this.searchCriteria.getName());
         } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
         }

         this.nameEditText.addTextChangedListener(new NonEmptyTextWatcher(dialog));
         break;
      case 4400:
         // Sort is offered only on pages 1 and 2, so in practice this picks the sold or the
         // available page.
         switch(this.currentTab) {
         case 0:
            tabFragment = this.getSummaryFragment();
            break;
         case 1:
            tabFragment = this.getSoldFragment();
            break;
         case 2:
            tabFragment = this.getAvailableFragment();
         }

         // On the sold page, hasResults shows its own "no results" dialog and returns false when
         // the list is empty.
         if (tabFragment.hasResults()) {
            MultiChoiceListDialogFragment sortDialog = MultiChoiceListDialogFragment.newInstance(tabFragment.getString(R.string.sortBy));
            // getSortOptions returns a cached list whose checked states persist between opens. All
            // options are therefore cleared and only the current sortIndex is checked before
            // showing.
            tabFragment.sortOptions = tabFragment.getSortOptions();
            Iterator iterator = tabFragment.sortOptions.iterator();

            while(iterator.hasNext()) {
               SelectOption option = (SelectOption)iterator.next();
               option.setSelected(false);
            }

            tabFragment.sortOptions.get(tabFragment.sortIndex).setSelected(true);
            tabFragment.showPromo(ScreenName.AMG_SORT_ORDER, AppScreen.AMG);
            // The listener comes from the page itself, so choosing an option re-sorts and reloads
            // that page, not this fragment.
            sortDialog.showSingleChoice(tabFragment.getFragmentManager(), tabFragment.sortOptions, true, tabFragment.createSortListener());
         }
         break;
      case 5500:
         // Chart always receives both the sold and the available lists, whichever page is current.
         // Either list is null if that page has not loaded yet.
         Intent intent = new Intent(this.getActivity(), ChartActivity.class);
         Bundle extras = new Bundle();
         extras.putSerializable("amg_Vehicles_KEY", this.getSoldFragment().vehicles);
         extras.putSerializable("amg_Available_Vehicles_KEY", this.getAvailableFragment().vehicles);
         intent.putExtras(extras);
         this.startActivity(intent);
      }

      return true;
   }

   @Override
   public final void onPrepareOptionsMenu(Menu menu) {
      super.onPrepareOptionsMenu(menu);
      menu.setGroupVisible(0, true);
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.setActionBarSubtitle(this.getString(R.string.amg));
      // savedData can be null here when the fragment was created without arguments.
      if (this.savedData != null && !this.savedData.isEmpty()) {
         Object data = this.savedData.get("AMG_YMMS_DATA_KEY");
         // Only YearMakeModelTrim elements are copied into the typed list; any other element is
         // dropped.
         if (data != null && data instanceof ArrayList) {
            ArrayList<YearMakeModelTrim> trims = new ArrayList<>();
            Iterator iterator = ((ArrayList)data).iterator();

            while(iterator.hasNext()) {
               Object element = iterator.next();
               if (element instanceof YearMakeModelTrim) {
                  trims.add((YearMakeModelTrim)element);
               }
            }

            this.showResultsDialog(trims);
         }
      }

   }

   public final void showResultsDialog(ArrayList<YearMakeModelTrim> trims) {
      // Showing a dialog after the state is saved would throw, and an existing child under the
      // same tag means the dialog is already up, so both cases do nothing.
      if (!this.isStateSaved() && !this.hasChildFragment("AmgSearchResultsFragment")) {
         if (this.resultsDialog == null) {
            // One dialog instance, with its YmmSelectionListener, is reused; each call only swaps
            // its items.
            this.resultsDialog = new YmmsSelectionDialogFragment(new YmmSelectionListener(this));
         }

         YmmsSelectionDialogFragment dialog = this.resultsDialog;
         dialog.items = trims;
         dialog.show(this.getChildFragmentManager(), "AmgSearchResultsFragment");
         // Clearing the data after showing stops onResume from opening the dialog again. It also
         // means onSaveInstanceState stores nothing for it.
         this.savedData.clear();
      }
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if (this.savedData != null && !this.savedData.isEmpty()) {
         outState.putBundle("AMG_SAVED_DATA_KEY", this.savedData);
      }

   }

   @Override
   public final void onPageScrolled(int position, float offset, int offsetPixels) {
   }

   /**
    * Save and sort are always enabled; chart, and any other id, depends on the current page.
    * Summary needs telreVio, and sold and available need a non-empty vehicles list. Any other tab
    * index disables it. For example, on tab 1 with no sold vehicles, chart is disabled.
    */
   @Override
   public final boolean isOptionEnabled(int optionId) {
      boolean enabled = true;
      if (optionId != 3300 && optionId != 4400) {
         if (this.currentTab == 0) {
            if (this.getSummaryFragment().telreVio == null) {
               enabled = false;
            }
         } else if (this.currentTab == 1) {
            if (this.getSoldFragment().vehicles == null || this.getSoldFragment().vehicles.isEmpty()) {
               enabled = false;
            }
         } else if (this.currentTab == 2) {
            if (this.getAvailableFragment().vehicles == null || this.getAvailableFragment().vehicles.isEmpty()) {
               enabled = false;
            }
         } else {
            enabled = false;
         }
      }

      return enabled;
   }

   @Override
   public final boolean isOptionChecked(int optionId) {
      return false;
   }

   @Override
   public final boolean isCheckable() {
      return false;
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }

   @Override
   public final void onPageSelected(int position) {
      AppScreen screen = AppScreen.AMG;
      // currentTab is updated before the menu is invalidated, so the rebuilt menu sees the new
      // page when deciding whether to add sort.
      this.currentTab = position;
      Activity activity = this.getActivity();
      if (activity != null) {
         activity.invalidateOptionsMenu();
      }

      // Each page has its own promo screen name, all under the AMG app screen.
      switch(position) {
      case 0:
         this.showPromo(ScreenName.AMG_SEARCH_RESULTS_SUMMARY, screen);
         break;
      case 1:
         this.showPromo(ScreenName.AMG_SEARCH_RESULTS_SOLD, screen);
         break;
      case 2:
         this.showPromo(ScreenName.AMG_SEARCH_RESULTS_AVAILABLE, screen);
      }

   }

   static {
      TAG = AmgSearchResultsFragment.class.getCanonicalName();
   }

   public final class ResultsPagerAdapter extends FragmentPagerAdapter {
      /**
       * True while a VIN is being decoded; it limits the pager to one page titled as decoding.
       */
      public boolean isDecoding;

      @SuppressWarnings("deprecation")
	public ResultsPagerAdapter(FragmentManager manager, boolean decoding) {
         // Behavior 0 is FragmentPagerAdapter's legacy setUserVisibleHint mode.
         super(manager, 0);
         this.isDecoding = decoding;
      }

      @Override
      public final int getCount() {
         // One page while decoding, otherwise three.
         return this.isDecoding ? 1 : 3;
      }

      @Override
      public final Fragment getItem(int position) {
         Fragment fragment = null;
         switch(position) {
         case 0:
            fragment = AmgSearchResultsFragment.this.getSummaryFragment();
            break;
         case 1:
            fragment = AmgSearchResultsFragment.this.getSoldFragment();
            break;
         case 2:
            fragment = AmgSearchResultsFragment.this.getAvailableFragment();
         }

         return fragment;
      }

      @Override
      public final Object instantiateItem(ViewGroup container, int position) {
         // Restored pages come back from the fragment manager without getItem, so keep the
         // cached fields pointing at the pages actually shown.
         Object item = super.instantiateItem(container, position);
         switch(position) {
         case 0:
            AmgSearchResultsFragment.this.summaryFragment = (AmgSummaryFragment)item;
            break;
         case 1:
            AmgSearchResultsFragment.this.soldFragment = (SoldResultsFragment)item;
            break;
         case 2:
            AmgSearchResultsFragment.this.availableFragment = (AvailableResultsFragment)item;
         }

         return item;
      }

      @Override
      public final CharSequence getPageTitle(int position) {
         CharSequence title = null;
         // Position 0 shows the decoding title instead of the summary title while isDecoding is
         // set.
         if (this.isDecoding && position == 0) {
            title = AmgSearchResultsFragment.this.getString(R.string.decoding);
         } else {
            switch(position) {
            case 0:
               title = AmgSearchResultsFragment.this.getString(R.string.summary);
               break;
            case 1:
               title = AmgSearchResultsFragment.this.getString(R.string.sold);
               break;
            case 2:
               title = AmgSearchResultsFragment.this.getString(R.string.available);
            }
         }

         return title;
      }

      @Override
      public final int getItemPosition(Object object) {
         // -2 is PagerAdapter.POSITION_NONE. Every notifyDataSetChanged therefore makes the pager
         // rebuild each page instead of reusing its position.
         return -2;
      }
   }
}
