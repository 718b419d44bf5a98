/*
 * Controls the AMG section of the overview: the layout constructor finds its title, progress bar,
 * summary, info text and button and sets the title text, then one of two methods replaces the
 * loading state with a result. showTelreVio shows the summary and button and hands the
 * transaction's stats to the summary view, while showAmgUnavailable shows only the not-available
 * text. Both hide the progress bar, so either one ends the loading state.
 */
package app.overview;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.views.summary.SummaryView;

import amg.sales.SoldTransaction;
import app.rewards.web.RewardsWebFragment;

public final class AmgSectionHolder {
		public Object amgView;

		// Progress bar
		public ProgressBar progressBar;

		public KeyEvent.Callback infoView;

		public View viewAmgButton;

		public Object summaryView;

		public AmgSectionHolder(String amgView, FragmentActivity infoView, RewardsWebFragment summaryView, WebView webView, ProgressBar progressBar) {
			this.amgView = amgView;
			this.infoView = infoView;
			this.summaryView = summaryView;
			this.viewAmgButton = webView;
			this.progressBar = progressBar;
		}

		/**
		 * Casts the Object and view fields to SummaryView, Button and TextView, so they must hold
		 * those types, as the layout constructor sets them; the transaction must be non-null
		 * because its stats are read.
		 */
		public final void showTelreVio(final SoldTransaction transaction) {
			progressBar.setVisibility(View.GONE);
			((SummaryView) summaryView).setVisibility(View.VISIBLE);
			((Button) viewAmgButton).setVisibility(View.VISIBLE);
			((TextView) infoView).setVisibility(View.GONE);

			((SummaryView) summaryView).setTelreVio(transaction.getStats());
		}

		/**
		 * Hides the AMG stats and shows the "not available" text instead
		 */
		public final void showAmgUnavailable(final FragmentActivity activity) {
			// The exact inverse of showTelreVio, with the info text set to the not-available
			// string.
			progressBar.setVisibility(View.GONE);
			((SummaryView) summaryView).setVisibility(View.GONE);
			((Button) viewAmgButton).setVisibility(View.GONE);
			((TextView) infoView).setVisibility(View.VISIBLE);

			((TextView) infoView).setText(activity.getString(R.string.na));
		}

		public AmgSectionHolder(final FragmentActivity activity, final RelativeLayout parent) {
			amgView = (TextView) parent.findViewById(R.id.amgTextView);
			progressBar = (ProgressBar) parent.findViewById(R.id.amgProgress);
			summaryView = (SummaryView) parent.findViewById(R.id.amgSummaryView);
			infoView = (TextView) parent.findViewById(R.id.amgInfoTextView);
			viewAmgButton = (Button) parent.findViewById(R.id.viewAMGButton);

			((TextView) amgView).setText(activity.getString(R.string.amg));
		}
}
