/*
 * Multi-select dialog for sale types in the weekly report. onStart runs SaleTypesSyncTask on the
 * SearchCache host with an EventsLoadCallback, which fills items and adapter and re-checks the
 * entries in selected. Done collects the checked types and passes them to the listener, or passes
 * null if no list has loaded. The listener is either the given EventTypeListener or, after the
 * system recreates the dialog, one built around the parent WeeklyReportFragment.
 */
package app.weekly;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import app.callbacks3.PartnerDrawerFragment;
import app.lansania.EventTypeListener;
import app.lansania.WeeklyReportFragment;
import app.error.ErrorMessageFragment;
import app.task.RequestContext;
import amg.sales.SaleType;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.cache.SaleTypesSyncTask;
import app.search.cache.SearchCache;
import app.selection2.CheckableAdapter;

import java.util.ArrayList;

public final class EventPickerDialog extends ErrorMessageFragment {

	/**
	 * Implemented by listeners that receive the selected sale types.
	 */
	public interface EventListener {
	}

	/**
	 * Inflated content view, set in onCreateDialog.
	 */
	public View view;

	/**
	 * Sale types sorted by name. EventsLoadCallback sets this only when a non-empty list loads;
	 * until then it is null.
	 */
	public ArrayList<SaleType> items;
	/** Listener that is set to receive operation result. */
	public EventListener listener;

	/** Progress bar widget. */
	public ProgressBar progressBar;

	/** Label for message display. */
	public TextView messageView;

	/** List view to display sale type list. */
	public ListView listView;

	/**
	 * Holds a SearchCache from either constructor. onStart casts it back to run the sync task.
	 */
	public final RequestContext host;

	/** Adapter for sale type list. */
	public CheckableAdapter adapter;

	/**
	 * Types to pre-check when the list loads. EventsLoadCallback matches them with contains, so
	 * SaleType equality decides which rows are checked.
	 */
	public ArrayList<SaleType> selected;

	public EventPickerDialog(SearchCache host, EventTypeListener listener) {
		this.host = host;
		this.listener = listener;
	}

	/**
	 * The system recreates the dialog through this, e.g. on a rotation; onCreateDialog then hands
	 * the chosen types to the report that holds it.
	 */
	public EventPickerDialog() {
		this(PartnerDrawerFragment.getSearchCache(), null);
	}

	@Override
	public AppScreen getErrorInfo() {
		return AppScreen.AMG;
	}

	@Override
	public ScreenName getScreenInfo() {
		return ScreenName.AMG_WEEKLY_EVENTS;
	}

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle bundle) {
		// The listener is null only after the no-argument constructor. In that case the parent
		// fragment must be a WeeklyReportFragment, or this cast fails.
		if (listener == null) listener = new EventTypeListener((WeeklyReportFragment) getParentFragment());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		view = inflater.inflate(R.layout.amg_weekly_sale_type_dialog_layout, null);

		TextView textView = view.findViewById(R.id.text1);
		textView.setText(getString(R.string.eventType));

		TextView textView2 = view.findViewById(R.id.text2);
		textView2.setText(getString(R.string.selectOneOrMoreMessage, getString(R.string.eventType)));

		progressBar = view.findViewById(R.id.progress);
		listView = view.findViewById(R.id.listView);
		messageView = view.findViewById(R.id.messageTextView);
		messageView.setText(getString(R.string.criteriaNotFound, getString(R.string.eventType)));

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

		dialog.setView(view).setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// adapter stays null until a non-empty list has loaded, so in that case the
				// listener receives null rather than an empty list.
				if (listener != null) {
					if (adapter != null) {
						ArrayList<SaleType> selected = new ArrayList<>();

						// checkedStates is indexed by position in adapter.items. For example, with
						// three types and positions 0 and 2 checked, the result holds the first
						// and third types.
						for (int i = 0; i < adapter.items.size(); i++) {
							if (adapter.checkedStates.get(i)) {
								selected.add(adapter.items.get(i));
							}
						}

						((EventTypeListener) listener).onEventsSelected(selected);
					} else {
						((EventTypeListener) listener).onEventsSelected(null);
					}
				}
			}
		}).setNegativeButton(R.string.cancel, null);

		return dialog.create();
	}

	@Override
	public void onStart() {
		super.onStart();

		SearchCache cache = (SearchCache) host;
		// The sync runs on every start, so each time the dialog becomes visible the list is loaded
		// again.
		cache.execute(new SaleTypesSyncTask(new EventsLoadCallback(this), cache));
	}
}
