/*
 * Inflates a small layout into itself and shows a status line for the current update state, plus a
 * progress bar while updating. The setters only store values; the text changes when updateDisplay
 * runs, either on attach or when the caller invokes it after changing state or date.
 */
package com.valnevex.marketplace.ui.views.lastupdatedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
 * This view is responsible to show the user info about the last date on which
 * market data were downloaded and up to date.
 */
public class LastUpdatedView extends RelativeLayout {

	// ============================================================================================================
	// Enumerations
	// ============================================================================================================

	public enum UpdateState {
		/**
		 * updateDisplay compares these numeric codes to choose the text.
		 */
		UpdatingState(1), UpdatedState(2), UpdateFailedState(3);

		private UpdateState(int state) {
			this.state = state;
		}

		private final int state;

		public final int getState() {
			return state;
		}
	}

	// ============================================================================================================
	// Members
	// ============================================================================================================

	public ProgressBar progressBar;
	public TextView lastUpdatedTextView;
	public UpdateState currentState;
	public Date lastUpdatedDate;
	/**
	 * When false, the progress bar stays hidden even in the updating state.
	 */
	public boolean includeProgressBar;

	// ============================================================================================================
	// Construction
	// ============================================================================================================

	public LastUpdatedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, inflate returns this view itself, so container is this.
		RelativeLayout container = (RelativeLayout) inflater.inflate(R.layout.last_updated_view_layout, this, true);
		progressBar = (ProgressBar) container.findViewById(R.id.lastUpdatedProgressBar);
		lastUpdatedTextView = (TextView) container.findViewById(R.id.lastUpdatedTextView);
		this.includeProgressBar = true;
	}

	// ============================================================================================================
	// Methods
	// ============================================================================================================

	public final void updateDisplay() {
		// A missing state is treated as updated and stored, so a view with no state shows the
		// last-updated label.
		if (currentState == null)
			currentState = UpdateState.UpdatedState;

		String layoutText = null;
		int progressBarVisibility = ProgressBar.GONE;

		if (currentState.getState() == UpdateState.UpdatingState.getState()) {
			layoutText = getContext().getString(R.string.lastUpdatedViewDownloadingData);
			// The bar is visible only here; every other state leaves it GONE.
			progressBarVisibility = includeProgressBar ? ProgressBar.VISIBLE : ProgressBar.GONE;
		}

		if (currentState.getState() == UpdateState.UpdatedState.getState()) {
			String dateFormat = getContext().getString(R.string.lastUpdatedViewLastUpdatedLabel);
			if (lastUpdatedDate == null) {
				// With no date, the label's format argument is filled with an empty string.
				layoutText = String.format(dateFormat, "");
			} else {
				// Uses the full English month name, a two-digit day, and 24-hour time with
				// seconds; a new formatter is built on every call.
				SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd 'at' HH:mm:ss", Locale.ENGLISH);
				layoutText = String.format(dateFormat, formatter.format(lastUpdatedDate));
			}
		}

		if (currentState.getState() == UpdateState.UpdateFailedState.getState()) {
			layoutText = getContext().getString(R.string.lastUpdatedViewCouldNotDownload);
		}

		progressBar.setVisibility(progressBarVisibility);
		lastUpdatedTextView.setText(layoutText);
	}

	// ============================================================================================================
	// Getters/Setters/InstantiationInitialization
	// ============================================================================================================

	public UpdateState getCurrentState() {
		return currentState;
	}

	public Date getLastUpdatedDate() {
		return lastUpdatedDate;
	}

	/**
	 * Does not redraw; call updateDisplay afterwards.
	 */
	public void setCurrentState(UpdateState currentState) {
		this.currentState = currentState;
	}

	public void setIncludeProgressBar(boolean includeProgressBar) {
		this.includeProgressBar = includeProgressBar;
	}

	public void setLastUpdatedDate(Date lastUpdatedDate) {
		this.lastUpdatedDate = lastUpdatedDate;
	}

	public void setLastUpdatedDate(long lastUpdatedDateMillis) {
		// Takes epoch milliseconds, as accepted by Date.
		this.lastUpdatedDate = new Date(lastUpdatedDateMillis);
	}

	// ============================================================================================================
	// Overrides
	// ============================================================================================================

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Refreshes on attach, so state set before attaching shows up without an extra call.
		updateDisplay();
	}
}
