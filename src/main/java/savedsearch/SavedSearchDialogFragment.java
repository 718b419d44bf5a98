/*
 * Builds the dialog in which a user names a saved search and picks how often it is emailed, and
 * holds the state that its helper listeners read and write. onCreateDialog inflates the layout and
 * fills in the name, frequency and record count from the arguments. onStart loads the existing
 * saved searches once through the repository, builds the radio list of frequencies, and attaches
 * EmailFrequencyItemClickListener and SaveSearchClickListener. SearchCriteriaCallback later sets
 * loaded and savedSearches, which the save listener and isNameUnique rely on. onStart uses the
 * views created in onCreateDialog, so the dialog must be created first.
 */
package savedsearch;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.core.AppComponents;
import app.dispatch.CallbackDispatcher;
import app.savedsearch.SavedSearch;
import app.savedsearch3.LoadSavedSearchesTask;
import app.savedsearch3.SavedSearchRepository;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.base.SearchCriteria;

import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;
import ui.listitem.CheckedItem;

/**
 * Custom dialog for setting up a new Saved Search.
 */
public class SavedSearchDialogFragment extends BaseAlertFragment {

	public EditText nameEditText;
	public ListView emailFrequencyListView;

	/**
	 * Built once in onStart and kept, so checked states survive later onStart calls.
	 */
	public ArrayList<ListItem> frequencyItems;
	public String searchName;
	/**
	 * Index into frequencyItems, or -1 when none is chosen; EmailFrequencyItemClickListener writes
	 * it and the save listener checks it.
	 */
	public int frequency = -1;
	public SearchCriteria searchCriteria;
	public int numberOfRecords;
	public SearchEditTarget editTarget;
	/**
	 * Null until the load started in onStart succeeds with a non-null list.
	 */
	public ArrayList<SavedSearch> savedSearches;
	public SavedSearch savedSearch;

	public View dialogView;

	public SaveCompletionTarget saveCompletionTarget;

	public static final int UNSET = 0;

	public boolean isSavedSearch;

	/**
	 * Set by SearchCriteriaCallback on success or error; it gates saving an edit and stops onStart
	 * from loading again.
	 */
	public boolean loaded;

	public String userId;

	public static SavedSearchDialogFragment newInstance(SavedSearch savedSearch, CallbackDispatcher saveCompletionTarget, String userId) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("savedSearchCriteriaKey", savedSearch);
		// Marks the dialog as an edit so onStart shows the edit title. searchCriteriaKey is not
		// put here, so searchCriteria stays null for dialogs made this way.
		bundle.putBoolean("isSavedSearchKey", true);
		bundle.putString("USER_ID_KEY", userId);

		SavedSearchDialogFragment fragment = new SavedSearchDialogFragment();
		fragment.setArguments(bundle);
		fragment.saveCompletionTarget = saveCompletionTarget;
		fragment.editTarget = null;

		return fragment;
	}

	/**
	 * Returns false when the name clashes with another search. Search 12, named Boats, may keep
	 * the name Boats while it is edited, because its own id is skipped in the scan; any other
	 * loaded search named Boats makes the check fail. A new search is first checked against the
	 * database for the session's private label type.
	 */
	public final boolean isNameUnique(String text) {
		int savedSearchId = 0;

		// When editing, the search itself may keep its own name
		if (savedSearch != null) {
			savedSearchId = savedSearch.getSavedSearchId();

		} else {
			SavedSearchRepository repository = AppComponents.getInstance().serviceContainer.provideSavedSearchRepository();
			SavedSearch byUserAndSearchCriteriaName = repository.db.findByName(repository.sessionManager.getPrivateLabelType(), text);

			// Retrieve existing saved search with this name
			if (byUserAndSearchCriteriaName != null) {
				return false;
			}
		}

		// Check to make sure the name is unique
		if (savedSearches != null && savedSearches.size() != 0) {
			Iterator<SavedSearch> iterator = savedSearches.iterator();

			while (iterator.hasNext()) {
				SavedSearch search = iterator.next();

				// Names are compared case-sensitively with equals.
				if (search.getSavedSearchId() != savedSearchId && search.getSearchCriteriaName().equals(text)) {
					return false;
				}
			}
		}

		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		dialogView = getActivity().getLayoutInflater().inflate(R.layout.saved_search_name_dialog_fragment_layout, null);
		nameEditText = (EditText) dialogView.findViewById(R.id.nameEditText);
		emailFrequencyListView = (ListView) dialogView.findViewById(R.id.emailFrequencyListView);

		Bundle b = getArguments();
		if (b != null) {
			savedSearch = (SavedSearch) b.getSerializable("savedSearchCriteriaKey");
			userId = b.getString("USER_ID_KEY", "");

			// An edited search supplies its own name, frequency and count; otherwise these come
			// from separate argument keys, with -1 and 0 as defaults.
			if (savedSearch != null) {
				searchName = savedSearch.getSearchCriteriaName();
				frequency = savedSearch.getFrequency();
				numberOfRecords = savedSearch.getCount();

			} else {
				searchName = b.getString("searchNameKey", null);
				frequency = b.getInt("searchFrequencyKey", -1);
				numberOfRecords = b.getInt("numberOfRecordsFoundKey", 0);
			}

			searchCriteria = (SearchCriteria) b.getSerializable("searchCriteriaKey");

			if (searchName != null) {
				nameEditText.setText(searchName);
			}

			isSavedSearch = b.getBoolean("isSavedSearchKey", false);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder
			.setView(dialogView)
			.setTitle(R.string.savedSearchDialogTitle)
			.setPositiveButton(R.string.done, new ConfirmDialogListener())
			.setNegativeButton(R.string.cancel, null);

		AlertDialog dialog = builder.create();
		// Keeps the soft keyboard shown so the name can be typed at once.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		return dialog;
	}

	@Override
	public final void onStart() {
		super.onStart();

		// Get all saved searches so we can verify this one is unique
		if (!loaded) {
			SavedSearchRepository repository = AppComponents.getInstance().serviceContainer.provideSavedSearchRepository();
			SearchCriteriaCallback callback = new SearchCriteriaCallback(this);
			repository.execute(new LoadSavedSearchesTask(repository, callback));
		}

		Context context = null;
		float map = getDialog().getContext().getResources().getDisplayMetrics().density;
		int height = getDialog().getWindow().getAttributes().height;

		context = getDialog().getContext();
		// Convert the dp width to pixels
		int width = (int) ((context.getResources().getBoolean(R.bool.isTablet) ? 420 : 320) * map + 0.5F);

		getDialog().getWindow().setLayout(width, height);

		if (frequencyItems == null) {
			frequencyItems = new ArrayList<>();

			ArrayList<Integer> keys = new ArrayList<>();
			keys.addAll(SavedSearch.FREQUENCY_NAMES.keySet());
			// Sorting the keys in ascending order fixes the row order, so a frequency value is a
			// row position among the sorted keys.
			Collections.sort(keys, new IntegerComparator());

			for (Integer key : keys) {
				String name = getString(SavedSearch.FREQUENCY_NAMES.get(key).intValue());

				ListItem frequencyItem = new CheckedItem(name, R.layout.list_view_radio_button_row_item, false);
				frequencyItems.add(frequencyItem);
			}
		}

		DrawerAdapter adapter = new DrawerAdapter(getActivity(), LayoutInflater.from(getActivity()), frequencyItems);
		emailFrequencyListView.setAdapter(adapter);
		emailFrequencyListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		emailFrequencyListView.setVisibility(View.VISIBLE);

		if (frequency != -1) {
			// frequency must be a valid row index here; only -1 is skipped.
			CheckedItem checkedItem = (CheckedItem) frequencyItems.get(frequency);
			checkedItem.checked = true;

			DrawerAdapter drawerAdapter = (DrawerAdapter) emailFrequencyListView.getAdapter();
			drawerAdapter.notifyDataSetChanged();
		}

		emailFrequencyListView.setOnItemClickListener(new EmailFrequencyItemClickListener(this));

		// Manually fire an onContentChanged() event
		Dialog dialog = getDialog();
		dialog.onContentChanged();

		AlertDialog alertDialog = (AlertDialog) dialog;
		if (alertDialog != null) {
			boolean isEdit = false;
			// Sets the title and the analytics mode: an isSavedSearch argument or a present
			// searchNameKey means an edit, and anything else is a new search.
			if (isSavedSearch) {
				alertDialog.setTitle(getString(R.string.editSearchDialogTitle));
				isEdit = true;

			} else if (getArguments().getString("searchNameKey", null) == null) {
				alertDialog.setTitle(getString(R.string.savedSearchDialogTitle));

			} else {
				alertDialog.setTitle(getString(R.string.editSearchDialogTitle));
				isEdit = true;
			}

			// Setting the button's own listener after the dialog is shown stops it closing by
			// itself, so SaveSearchClickListener dismisses it only after a save.
			alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SaveSearchClickListener(this, isEdit));
		}
	}

	public static interface SearchEditTarget {
	}

	public static interface SaveCompletionTarget {
	}

	@Override
	public final AppScreen getErrorInfo() {
		return null;
	}

	@Override
	public final ScreenName getScreenInfo() {
		return null;
	}
}
