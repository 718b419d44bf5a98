package app.weekly;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import app.callbacks3.PartnerDrawerFragment;
import app.lansania.DatePickerListener;
import app.lansania.WeeklyReportFragment;
import app.error.ErrorMessageFragment;
import app.task.RequestContext;
import amg.sales.AmgLocation;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.cache.LocationsSyncTask;
import app.search.cache.SearchCache;

import java.util.ArrayList;

public final class LocationPickerDialog extends ErrorMessageFragment {

	/**
	 * Implemented by listeners that receive the selected location.
	 */
	public interface LocationListener2 {
	}

	public View view;

	public ArrayList<AmgLocation> items;
	/** Listener that is set to receive operation result. */
	public LocationListener2 listener;

	/** Progress bar widget. */
	public ProgressBar progressBar;

	/** Label for message display. */
	public TextView messageView;

	/** List view to display locations. */
	public ListView listView;

	/**
	 * This is always a SearchCache given through a constructor. onStart casts it back.
	 */
	public RequestContext host;

	public LocationPickerDialog(SearchCache host, DatePickerListener listener) {
		this.host = host;
		this.listener = listener;
	}

	/**
	 * The system recreates the dialog through this, e.g. on a rotation; onCreateDialog then hands
	 * the pick to the report that holds it.
	 */
	public LocationPickerDialog() {
		this(PartnerDrawerFragment.getSearchCache(), null);
	}

	@Override
	public AppScreen getErrorInfo() {
		return AppScreen.AMG;
	}

	@Override
	public ScreenName getScreenInfo() {
		return ScreenName.AMG_WEEKLY_LOCATIONS;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedState) {
		if (listener == null) listener = new DatePickerListener((WeeklyReportFragment) getParentFragment());
		// getActivity is expected to be non-null while the dialog is being created.
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The null root is fine because the AlertDialog supplies the parent for this view.
		view = inflater.inflate(R.layout.amg_weekly_locations_dialog_layout, null);

		TextView textView = view.findViewById(R.id.text1);
		textView.setText(getString(R.string.locations));
		TextView textView2 = view.findViewById(R.id.text2);
		textView2.setText(getString(R.string.selectOneMessage, getString(R.string.location)));

		progressBar = view.findViewById(R.id.progress);
		listView = view.findViewById(R.id.listView);
		messageView = view.findViewById(R.id.messageTextView);
		// The message is prepared here, but LocationsLoadCallback decides when to show it, on
		// error or on an empty result.
		messageView.setText(getString(R.string.criteriaNotFound, getString(R.string.location)));

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

		// A null listener on Cancel only dismisses the dialog, and no location is reported.
		dialog.setView(view).setNegativeButton(R.string.cancel, null);

		return dialog.create();
	}

	@Override
	public void onStart() {
		// Locations are requested on every start, so a restarted dialog loads them again and
		// rebuilds the list.
		super.onStart();

		SearchCache cache = (SearchCache) host;
		cache.execute(new LocationsSyncTask(new LocationsLoadCallback(this), cache));
	}

}
