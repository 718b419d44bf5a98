/*
 * Validates the saved search dialog's name and frequency. It then saves either the edited search
 * or a new one built from the dialog's criteria, through a SaveSearchTask on the repository. After
 * a save it updates the completion and edit targets held by the dialog, logs an add or edit
 * analytics event according to isEdit, and dismisses the dialog. Every failed check shows an error
 * alert and leaves the dialog open.
 */
package savedsearch;

import android.os.Bundle;
import android.view.View;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import app.core.AppComponents;
import app.dispatch.CallbackDispatcher;
import app.savedsearch.SavedSearch;
import app.savedsearch3.SaveSearchTask;
import app.savedsearch3.SavedSearchRepository;
import app.search.base.SearchCriteria;
import app.search2.SearchCriteriaFragment;
import app.search2.SearchResultsFragment;

/**
 * Listener for the "Done" button on the Saved Search Dialog.
 */
public final class SaveSearchClickListener implements View.OnClickListener {

	public final SavedSearchDialogFragment dialog;

	/**
	 * Only chooses between the edit and add analytics events; the save path depends on whether the
	 * dialog has a savedSearch.
	 */
	public final boolean isEdit;

	public SaveSearchClickListener(SavedSearchDialogFragment dialog, boolean isEdit) {
		this.dialog = dialog;
		this.isEdit = isEdit;
	}

	@Override
	public final void onClick(View view) {
		boolean saved = false;

		if (dialog.nameEditText.getText() != null && dialog.nameEditText.getText().toString().trim().length() != 0) {
			String name = dialog.nameEditText.getText().toString();

			boolean nameIsValid = name != null && name.replaceAll(" ", "").replaceAll("\t", "").length() > 0;

			if (nameIsValid) {
				// -1 means no frequency has been chosen, both when the dialog starts and while no
				// row has been tapped.
				if (dialog.frequency < 0) {
					dialog.showErrorMessage(dialog.getActivity().getString(R.string.savedSearchDialogErrorMessageEmptyEmailFrequency));
				} else {
					String searchName = dialog.nameEditText.getText().toString().trim();

					if (dialog.savedSearch != null) {

						// Editing waits for the existing searches to load, because isNameUnique
						// checks against that list.
						if (!dialog.loaded) {
							dialog.showErrorMessage(dialog.getActivity().getString(R.string.savedSearchDialogErrorMessageLoadingInProgress));
							return;
						} else if (!dialog.isNameUnique(searchName)) {
							dialog.showErrorMessage(dialog.getActivity().getString(R.string.savedSearchDialogErrorMessageSameName));
							return;
						}

						dialog.savedSearch.setSearchCriteriaName(searchName);
						dialog.savedSearch.setFrequency(dialog.frequency);
						dialog.savedSearch.setCount(dialog.numberOfRecords);

						// Only ids above -9999 get buildConditions before saving.
						if (dialog.savedSearch.getSavedSearchId() > -9999) {
							dialog.savedSearch.buildConditions();
						}

						SavedSearchRepository repository = AppComponents.getInstance().serviceContainer.provideSavedSearchRepository();
						SavedSearch editedSearch = dialog.savedSearch;
						if (editedSearch != null) {
							int count = editedSearch.getCount();
							// The task receives the count just copied from numberOfRecords.
							repository.execute(new SaveSearchTask(repository, editedSearch, count));
						}

					} else {

						// New searches are not blocked by the loaded flag; in this case
						// isNameUnique also looks the name up in the database.
						if (!dialog.isNameUnique(searchName)) {
							dialog.showErrorMessage(dialog.getActivity().getString(R.string.savedSearchDialogErrorMessageSameName));
							return;
						}

						SavedSearchRepository repository = AppComponents.getInstance().serviceContainer.provideSavedSearchRepository();
						SearchCriteria criteria = dialog.searchCriteria;
						int frequency = dialog.frequency;
						int recordsFound = dialog.numberOfRecords;
						// With no criteria no task is queued, but the steps below still run and
						// the dialog still closes.
						if (criteria != null) {
							SavedSearch newSearch = new SavedSearch(criteria);
							newSearch.setSearchCriteriaName(searchName);
							newSearch.setFrequency(frequency);
							newSearch.setCount(recordsFound);
							int count = newSearch.getCount();
							repository.execute(new SaveSearchTask(repository, newSearch, count));
						}
					}

					if (dialog.saveCompletionTarget != null) {
						SavedSearch savedSearch = dialog.savedSearch;
						SearchCriteriaFragment searchCriteriaFragment = (SearchCriteriaFragment) ((CallbackDispatcher) dialog.saveCompletionTarget).target;
						// dialog.savedSearch is null on the new search path, so the done
						// navigation fires only after an edit.
						if (savedSearch != null) {
							NavigationEvent event = new NavigationEvent("SAVED_SEARCHES", "SAVE_SEARCH_CRITERIA_DONE");
							searchCriteriaFragment.listener.onNavigate(event, (BaseActivity) searchCriteriaFragment.getActivity());
						}
					}

					if (dialog.editTarget != null) {
						// Copies the saved name and frequency back into the results screen.
						SearchResultsFragment searchResultsFragment = (SearchResultsFragment) ((CallbackDispatcher) dialog.editTarget).target;
						searchResultsFragment.searchName = searchName;
						searchResultsFragment.searchFrequency = dialog.frequency;
					}

					saved = true;
				}
			} else {
				dialog.showErrorMessage(dialog.getActivity().getString(R.string.savedSearchDialogErrorMessageEmptyName));
			}
		} else {
			dialog.showErrorMessage(dialog.getActivity().getString(R.string.savedSearchDialogErrorMessageEmptyName));
		}

		// Analytics and dismissal happen only after a save; the error paths above skip both.
		if (saved) {
			Bundle bundle = new Bundle();
			bundle.putString(AnalyticsEvent.PARAM_TYPE.getCName(), "Classic");

			if (dialog.userId != null) {
				bundle.putString(AnalyticsEvent.PARAM_LOGIN_ID.getCName(), dialog.userId);
			}

			if (isEdit) {
				AppComponents.getInstance().analyticsTracker.logEventWithParams(AnalyticsEvent.EDIT_SAVED_SEARCH, bundle);
			} else {
				AppComponents.getInstance().analyticsTracker.logEventWithParams(AnalyticsEvent.ADD_SAVED_SEARCH, bundle);
			}

			dialog.dismiss();
		}
	}

}
