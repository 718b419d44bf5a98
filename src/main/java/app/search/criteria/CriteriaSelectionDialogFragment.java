/*
 * Base dialog for choosing search criteria values. onCreateDialog inflates the layout and finds
 * the progress bar, list and message views, and then onStart calls the subclass's loadItems with
 * the provider's key. Subclasses report back through showItems or showNotFound, and showItems
 * calls setupList once a non-empty list arrives. The Done button runs submitSelection, Cancel only
 * dismisses the dialog, and Clear runs clearSelection while keeping the dialog open.
 */
package app.search.criteria;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.datasource.DataSource;
import app.error.ErrorMessageFragment;
import app.screens.AppScreen;
import app.search.SearchManager;
import app.search2.SearchCriteria;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

public abstract class CriteriaSelectionDialogFragment<T> extends ErrorMessageFragment {

	public SearchCriteria criteriaProvider;
	public ProgressBar progressBar;
	public ListView listView;
	public int groupId, itemId;
	public SelectionCallback<T> callback;
	/**
	 * Values to show as checked when setupList builds the adapter; subclasses pass them to
	 * checkItems.
	 */
	public ArrayList<T> selectedItems;
	/**
	 * The last non-empty list given to showItems; setupList and the "8888" expansion read it.
	 */
	public ArrayList<T> items;
	public TextView messageView;
	public View contentView;
	public AppScreen filterSettings;
	public DataSource dataService;
	public String criteriaName;
	/**
	 * Read by BasicCriteriaSelectionDialogFragment to choose which entries close the "osp" list.
	 */
	public boolean alternateOptions;

	/**
	 * Used as the ScreenName token by the subclasses' getScreenInfo; the dialog header shows
	 * criteriaName instead.
	 */
	public String title = "Selection";

	public static interface SelectionCallback<T> {

		void onSelected(ArrayList<T> items, int groupId, int itemId);

	}

	public CriteriaSelectionDialogFragment(int groupId, int itemId, SearchCriteria criteriaProvider,
			SearchManager dataService,
			CriteriaSelectionDialogFragment.SelectionCallback callback) {
		this.groupId = groupId;
		this.itemId = itemId;
		this.criteriaProvider = criteriaProvider;
		// The name is read once here and reused for the header and the not-found messages.
		this.criteriaName = criteriaProvider.getName();
		this.dataService = dataService;
		this.callback = callback;
	}

	@Override
	public final void onStart() {
		super.onStart();

		// Runs on every start, so returning to the dialog reloads its items.
		loadItems(criteriaProvider.getKey());
	}

	public final void showItems(ArrayList<T> items) {

		if (!isActivityAlive()) {
			return;
		}

		progressBar.setVisibility(View.GONE);

		// On null or empty input, the previous items are kept and the list view is not hidden,
		// unlike in showNotFound.
		if (items == null || items.isEmpty()) {
			messageView.setText(getString(R.string.criteriaNotFound, criteriaName));
			messageView.setVisibility(View.VISIBLE);
		} else {
			this.items = items;
			messageView.setVisibility(View.GONE);
			setupList();
		}
	}

	public final void showNotFound() {

		if (!isActivityAlive()) {
			return;
		}

		progressBar.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		messageView.setText(getString(R.string.criteriaNotFound, criteriaName));
		messageView.setVisibility(View.VISIBLE);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		LayoutInflater inflater = getActivity().getLayoutInflater();
		contentView = inflater.inflate(R.layout.search_criteria_selection_dialog_fragment_layout, null);

		// This local variable shadows the title field.
		TextView title = (TextView) contentView.findViewById(R.id.text1);
		title.setText(criteriaName);

		TextView selectOne = (TextView) contentView.findViewById(R.id.text2);
		selectOne.setText(getString(R.string.selectOneOrMoreMessage, criteriaName));

		progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
		listView = (ListView) contentView.findViewById(R.id.listView);
		messageView = (TextView) contentView.findViewById(R.id.messageTextView);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Done runs submitSelection and Cancel has no listener. The Clear button gets a
		// placeholder listener here and its real handler in onShow.
		builder.setView(contentView).setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				submitSelection();
			}
		}).setNegativeButton(R.string.cancel, null).setNeutralButton(R.string.clear, new NoOpClickListener());

		final AlertDialog dialog = builder.create();

		// The neutral button gets its own listener so that clearing does not dismiss the dialog
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {

				// The button exists only once the dialog is shown. A View.OnClickListener set on
				// it replaces the default handler, which would dismiss the dialog.
				final Button b = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						clearSelection();
					}
				});
			}
		});

		return dialog;
	}

	public abstract void clearSelection();

	public abstract void submitSelection();

	public abstract void setupList();

	public abstract void loadItems(String key);

	public static final class NoOpClickListener implements DialogInterface.OnClickListener {

		@Override
		public final void onClick(DialogInterface dialog, int which) {

		}

	}


}
